/*
 * Bundles reward figures in a DataResult: a symbol, total, pending and usable amounts kept as
 * strings, a withdraw flag, a StayRewardEntity and an agreement string. Each field has a plain
 * getter and setter with no checks or arithmetic.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.StayRewardEntity;

public class WinCheckDataResult extends DataResult {

    private static final long serialVersionUID = 1L;

    private String symbol;

    /**
     * Defaults to false, so isCanWithdraw reports false until setCanWithdraw(true) is called.
     */
    private boolean canWithdraw;

    /**
     * Amounts are strings, stored and returned exactly as set; this class never parses or sums
     * them, and each starts null.
     */
    private String totalReward;

    private String pendingReward;
    
    private String useableReward;

    /**
     * Null until setPreReward stores an entity.
     */
    private StayRewardEntity preReward;

    private String bonusAgreement;

    public String getBonusAgreement() {
        return bonusAgreement;
    }

    public void setBonusAgreement(String bonusAgreement) {
        this.bonusAgreement = bonusAgreement;
    }

    public boolean isCanWithdraw() {
        return canWithdraw;
    }

    public void setCanWithdraw(boolean canWithdraw) {
        this.canWithdraw = canWithdraw;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getTotalReward() {
        return totalReward;
    }

    public void setTotalReward(String totalReward) {
        this.totalReward = totalReward;
    }
    
    public String getUseableReward() {
		return useableReward;
	}

	public void setUseableReward(String useableReward) {
		this.useableReward = useableReward;
	}

	public String getPendingReward() {
        return pendingReward;
    }

    public void setPendingReward(String pendingReward) {
        this.pendingReward = pendingReward;
    }

    public StayRewardEntity getPreReward() {
        return preReward;
    }

    public void setPreReward(StayRewardEntity preReward) {
        this.preReward = preReward;
    }

}
