/*
 * Serializable holder for a stay reward: a list of RewardDetailEntity entries plus a separate
 * total amount kept as a string. The total is set on its own and is not computed from the detail
 * list.
 */
package com.ixnorix.android.phone.provider.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class StayRewardEntity implements Serializable {
   
    private static final long serialVersionUID = 1L;
    private ArrayList<RewardDetailEntity> detail;
    /**
     * 入住前奖励总金额
     */
    private String preRewardAmount;

    public ArrayList<RewardDetailEntity> getDetail() {
        return detail;
    }

    public void setDetail(ArrayList<RewardDetailEntity> detail) {
        this.detail = detail;
    }

    public String getPreRewardAmount() {
        return preRewardAmount;
    }

    public void setPreRewardAmount(String preRewardAmount) {
        this.preRewardAmount = preRewardAmount;
    }

}
