/*
 * Holds one ShareGetMoneyEntity for a share response; its field is named shareEntity, as in
 * AppShareDataResult, though its type differs.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.ShareGetMoneyEntity;

public class AppShareWithMoneyDataResult extends DataResult {
    private static final long serialVersionUID = -6797576242402922056L;
    private ShareGetMoneyEntity shareEntity;

    /**
     * Because a new entity is created here, getShareEntity is non-null by default.
     */
    public AppShareWithMoneyDataResult() {
        shareEntity = new ShareGetMoneyEntity();
    }

    public ShareGetMoneyEntity getShareEntity() {
        return shareEntity;
    }

    public void setShareEntity(ShareGetMoneyEntity shareEntity) {
        this.shareEntity = shareEntity;
    }
}
