/*
 * Holds two int flags, showWB and showWX, each 0 until set. The class only stores and returns them
 * and gives no meaning to any value.
 */
package com.ixnorix.android.phone.provider.entity;

public class ShareControlerEntity extends BaseEntity {

    private static final long serialVersionUID = 1L;
    private int showWB;
    private int showWX;

    public int getShowWB() {
        return showWB;
    }

    public void setShowWB(int showWB) {
        this.showWB = showWB;
    }

    public int getShowWX() {
        return showWX;
    }

    public void setShowWX(int showWX) {
        this.showWX = showWX;
    }

}
