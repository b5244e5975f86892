/*
 * Collects search hot words, three lists of Banner, lists of YouWanted and HotsInSesson items, and
 * single surprise, background, activity, flash sale and recommend objects in one mutable holder.
 * Each setter stores its argument unchanged, so lists are shared with the caller rather than
 * copied. A getter returns null for any field whose setter was never called, so callers check
 * before iterating.
 */
package com.ixnorix.android.phone.provider.entity.MainData;

import com.ixnorix.android.phone.provider.entity.BaseEntity;
import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.Banner;

import java.util.List;

public class Result extends BaseEntity {

    /**
     * hotWords holds plain Strings, unlike the other lists, which hold entity objects.
     */
    private List<String> hotWords;
    private Surprise surprise;
    /**
     * banners, navs and handpickHits all use the same Banner type from the OriginalListEntitiy
     * package that Products.getAdpEntity returns, so code that handles a Banner applies to items
     * from any of the three lists.
     */
    private List<Banner> banners;
    private List<Banner> navs;
    private Background background;
    private Activity activity;
    private List<Banner> handpickHits;
    private FlashSale flashSale;
    private List<YouWanted> youWanted;
    private List<HotsInSesson> hotsInSesson;
    private Recommend recommend;

    public void setHotWords(List<String> hotWords) {
        this.hotWords = hotWords;
    }

    public List<String> getHotWords() {
        return hotWords;
    }

    public void setSurprise(Surprise surprise) {
        this.surprise = surprise;
    }

    public Surprise getSurprise() {
        return surprise;
    }

    public void setBanners(List<Banner> banners) {
        this.banners = banners;
    }

    public List<Banner> getBanners() {
        return banners;
    }

    public void setNavs(List<Banner> navs) {
        this.navs = navs;
    }

    public List<Banner> getNavs() {
        return navs;
    }

    public void setBackground(Background background) {
        this.background = background;
    }

    public Background getBackground() {
        return background;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setHandpickHits(List<Banner> handpickHits) {
        this.handpickHits = handpickHits;
    }

    public List<Banner> getHandpickHits() {
        return handpickHits;
    }

    public void setFlashSale(FlashSale flashSale) {
        this.flashSale = flashSale;
    }

    public FlashSale getFlashSale() {
        return flashSale;
    }

    public void setYouWanted(List<YouWanted> youWanted) {
        this.youWanted = youWanted;
    }

    public List<YouWanted> getYouWanted() {
        return youWanted;
    }

    public void setHotsInSesson(List<HotsInSesson> hotsInSesson) {
        this.hotsInSesson = hotsInSesson;
    }

    public List<HotsInSesson> getHotsInSesson() {
        return hotsInSesson;
    }

    public void setRecommend(Recommend recommend) {
        this.recommend = recommend;
    }

    public Recommend getRecommend() {
        return recommend;
    }

}
