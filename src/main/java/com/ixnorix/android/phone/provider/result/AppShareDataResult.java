/*
 * Holds one ShareEntity for a share response.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.ShareEntity;

public class AppShareDataResult extends DataResult {
    private static final long serialVersionUID = -2641102281061519084L;
    private ShareEntity shareEntity;

    /**
     * The constructor creates an empty ShareEntity, so getShareEntity returns non-null unless a
     * setter passes null.
     */
    public AppShareDataResult() {
        shareEntity = new ShareEntity();
    }

    public ShareEntity getShareEntity() {
        return shareEntity;
    }

    public void setShareEntity(ShareEntity shareEntity) {
        this.shareEntity = shareEntity;
    }
}
