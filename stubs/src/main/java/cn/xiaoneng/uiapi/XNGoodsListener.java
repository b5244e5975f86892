// Stand-in for Xiaoneng (Ntalker) chat's XNGoodsListener: wires the goods bar of the chat head.
package cn.xiaoneng.uiapi;

import android.view.View;

public interface XNGoodsListener {

    void setViewByIDListener(View view);
}
