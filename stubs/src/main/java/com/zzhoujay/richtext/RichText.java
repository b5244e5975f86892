// Stand-in for RichText (com.zzhoujay.richtext): the app renders no rich text through it, so there is no cache to clear.
package com.zzhoujay.richtext;

import android.content.Context;

public class RichText {

    public static void clear(Context context) {
    }

    public static void recycle() {
    }
}
