// Stand-in for Pgyer's Overlay: the floating feedback view, when one is shown.
package com.pgyersdk.widget;

import android.view.View;

public class Overlay {

    public static View view;
}
