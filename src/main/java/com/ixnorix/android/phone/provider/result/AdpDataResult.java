/*
 * Bundles several banner lists with lists of hot travel positions and attention products for one
 * response. Every list starts as an empty ArrayList, so getters return a non-null list unless a
 * setter was given null. Setters swap the whole list reference, and getters hand back the live
 * list, so changes a caller makes show up here.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.AttentionProductEntity;
import com.ixnorix.android.phone.provider.entity.HotTravelEntity;
import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.Banner;

import java.util.ArrayList;
import java.util.List;

public class AdpDataResult extends DataResult {

	private static final long serialVersionUID = -2641102281061519084L;
	private List<Banner> bannerList = new ArrayList<Banner>();
	/**
	 * bannerses is a list separate from bannerList, with its own accessor pair; nothing here
	 * merges the two.
	 */
	private List<Banner> bannerses = new ArrayList<Banner>();
	/**
	 * kjdhList, sycxList and sjzxList also hold Banner objects and differ only in which field and
	 * accessors reach them.
	 */
	private List<Banner> kjdhList = new ArrayList<Banner>();
	private List<Banner> sycxList = new ArrayList<Banner>();
	private List<Banner> sjzxList = new ArrayList<Banner>();
	private List<HotTravelEntity> positionList = new ArrayList<HotTravelEntity>();
	private List<AttentionProductEntity> attentionList = new ArrayList<AttentionProductEntity>();

	public List<Banner> getBannerses() {
		return bannerses;
	}

	public void setBannerses(List<Banner> bannerses) {
		this.bannerses = bannerses;
	}

	public List<AttentionProductEntity> getAttentionList() {
		return attentionList;
	}

	public void setAttentionList(List<AttentionProductEntity> attentionList) {
		this.attentionList = attentionList;
	}

	public List<HotTravelEntity> getPositionList() {
		return positionList;
	}

	public void setPositionList(List<HotTravelEntity> positionList) {
		this.positionList = positionList;
	}

	public void setBannerList(List<Banner> bannerList) {
		this.bannerList = bannerList;
	}

	public List<Banner> getKjdhList() {
		return kjdhList;
	}

	public void setKjdhList(List<Banner> kjdhList) {
		this.kjdhList = kjdhList;
	}

	public List<Banner> getSycxList() {
		return sycxList;
	}

	public void setSycxList(List<Banner> sycxList) {
		this.sycxList = sycxList;
	}

	public List<Banner> getSjzxList() {
		return sjzxList;
	}

	public void setSjzxList(List<Banner> sjzxList) {
		this.sjzxList = sjzxList;
	}

	public List<Banner> getBannerList() {
		return bannerList;
	}
}
