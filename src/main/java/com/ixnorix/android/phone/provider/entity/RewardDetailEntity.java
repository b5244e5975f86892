/*
 * Serializable record of one reward entry: its source, the accumulated and maximum bonus amounts,
 * and when it was obtained, all kept as strings. StayRewardEntity collects these in a list.
 */
package com.ixnorix.android.phone.provider.entity;

import java.io.Serializable;

public class RewardDetailEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    private String source;
    /**
     * 累计奖励
     */
    private String acumBonus;
    /**
     * 最多奖励
     */
    private String maxBonus;
    /**
     * 获得时间
     */
    private String getTime;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getAcumBonus() {
        return acumBonus;
    }

    public void setAcumBonus(String acumBonus) {
        this.acumBonus = acumBonus;
    }

    /**
     * Named getGetTime because the field itself is getTime, and the standard bean prefix is added
     * on top.
     */
    public String getGetTime() {
        return getTime;
    }

    public void setGetTime(String getTime) {
        this.getTime = getTime;
    }

    public String getMaxBonus() {
        return maxBonus;
    }

    public void setMaxBonus(String maxBonus) {
        this.maxBonus = maxBonus;
    }

}
