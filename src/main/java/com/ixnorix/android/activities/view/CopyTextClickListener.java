/*
 * Click handler that copies the order id shown in the order detail body view to the clipboard. It
 * confirms with a long toast, which is also reported to VdsAgent.
 */
package com.ixnorix.android.activities.view;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class CopyTextClickListener implements View.OnClickListener {

    final OrderDetailBodyView bodyView;

    CopyTextClickListener(OrderDetailBodyView view) {
        this.bodyView = view;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Uses the android.text.ClipboardManager type, whose setText stores plain text.
        ClipboardManager clipboard = (ClipboardManager) bodyView.context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Surrounding whitespace is trimmed, so " 123 " is copied as "123".
        clipboard.setText(bodyView.orderIdTextView.getText().toString().trim());
        Toast toast = Toast.makeText(bodyView.context, "复制成功", Toast.LENGTH_LONG);
        toast.show();
        VdsAgent.showToast(toast);
    }
}
