// Stand-in for Xiaoneng (Ntalker) chat's OnCustomMsgListener: fills the view of a custom chat message.
package cn.xiaoneng.uiapi;

import android.view.View;

public interface OnCustomMsgListener {

    void setCustomViewFromDB(View view, int type, String[] values);
}
