/*
 * Adds four text values to everything ShareEntity already carries: an SMS description, a share
 * message, a share code and a highlight string. Each is stored and returned unchanged, and any one
 * left unset reads as null. No text is combined or formatted here.
 */
package com.ixnorix.android.phone.provider.entity;

public class ShareGetMoneyEntity extends ShareEntity {

    private static final long serialVersionUID = -2495310845440308283L;
    private String smsDesc;
    private String shareMsg;
    private String shareCode;
    private String shareHighlight;


    public String getSmsDesc() {
        return smsDesc;
    }

    public void setSmsDesc(String smsDesc) {
        this.smsDesc = smsDesc;
    }

    public String getShareMsg() {
        return shareMsg;
    }

    public void setShareMsg(String shareMsg) {
        this.shareMsg = shareMsg;
    }

    public String getShareCode() {
        return shareCode;
    }

    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
    }

    public String getShareHighlight() {
        return shareHighlight;
    }

    public void setShareHighlight(String shareHighlight) {
        this.shareHighlight = shareHighlight;
    }
}
