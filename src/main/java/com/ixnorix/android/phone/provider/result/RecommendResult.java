/*
 * Wraps one MainData.Recommend in a DataResult; getRecommend returns null until setRecommend
 * stores one.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.MainData.Recommend;

public class RecommendResult extends DataResult {

	private Recommend recommend;

	public Recommend getRecommend() {
		return recommend;
	}

	public void setRecommend(Recommend recommend) {
		this.recommend = recommend;
	}
}
