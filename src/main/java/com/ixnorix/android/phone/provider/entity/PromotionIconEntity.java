/*
 * Holds four Banner values side by side, one for each promotion slot named by its field. Banner is
 * the nested type imported from OriginalListEntitiy. Each getter returns the stored reference
 * unchanged, and any slot left unset reads as null.
 */
package com.ixnorix.android.phone.provider.entity;

import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.Banner;

public class PromotionIconEntity extends BaseEntity {

    /**
     * Field names keep their underscore form, and the accessor names follow them exactly.
     */
    private Banner promotion_dest_index;
    private Banner promotion_discovery;
    private Banner promotion_index;
    private Banner promotion_product_list;
    public Banner getPromotion_dest_index() {
        return promotion_dest_index;
    }
    public void setPromotion_dest_index(Banner promotion_dest_index) {
        this.promotion_dest_index = promotion_dest_index;
    }
    public Banner getPromotion_discovery() {
        return promotion_discovery;
    }
    public void setPromotion_discovery(Banner promotion_discovery) {
        this.promotion_discovery = promotion_discovery;
    }
    public Banner getPromotion_index() {
        return promotion_index;
    }
    public void setPromotion_index(Banner promotion_index) {
        this.promotion_index = promotion_index;
    }
    public Banner getPromotion_product_list() {
        return promotion_product_list;
    }
    public void setPromotion_product_list(Banner promotion_product_list) {
        this.promotion_product_list = promotion_product_list;
    }
}
