// Stand-in for Pgyer's feedback screen: the vendor's screen is not rebuilt; it closes at once.
package com.pgyersdk.activity;

import android.app.Activity;
import android.os.Bundle;

public class FeedbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
