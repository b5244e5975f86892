/*
 * Turns message 1 from the last code box's watcher into a login attempt. It joins codeDigits into
 * verifyCode and, only when all six slots are non-empty, shows loading and starts PhoneLoginTask.
 */
package com.ixnorix.android.activities.fragment;

import android.os.Handler;
import android.os.Message;

import datetime.util.StringUtils;

class VerifyCodeHandler extends Handler {
    final VerifyCodeFragment fragment;

    VerifyCodeHandler(VerifyCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        switch (msg.what) {
            case 1: { //输入数字时触发
                //判断所有输入都不为空
                fragment.verifyCode = "";
                for(int i = 0; i < fragment.codeDigits.length; i++){
                    // The first empty slot returns early and leaves verifyCode partly built; for
                    // example, digits 1, 2, empty, 4, 5, 6 leave "12" and send nothing.
                    if(StringUtils.isEmpty(fragment.codeDigits[i])){
                        return;
                    }
                    fragment.verifyCode += fragment.codeDigits[i];
                }
                fragment.showLoading();
                fragment.new PhoneLoginTask().execute(new String[0]);
                break;
            }
        }
    }

}
