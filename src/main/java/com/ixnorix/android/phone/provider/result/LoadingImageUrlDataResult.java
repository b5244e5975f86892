/*
 * Attaches a single LoadingImageUrlEntity to DataResult through the loadingImageEntity field.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.LoadingImageUrlEntity;

public class LoadingImageUrlDataResult extends DataResult {
	private static final long serialVersionUID = -2641102281061519084L;

	/**
	 * Has no initializer, so it reads as null until setLoadingImageEntity stores a value.
	 */
	private LoadingImageUrlEntity loadingImageEntity;

	public LoadingImageUrlEntity getLoadingImageEntity() {
		return loadingImageEntity;
	}

	public void setLoadingImageEntity(LoadingImageUrlEntity loadingImageEntity) {
		this.loadingImageEntity = loadingImageEntity;
	}
	
}
