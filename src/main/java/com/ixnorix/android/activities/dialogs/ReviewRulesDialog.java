/*
 * Shows a dialog whose content is a WebView loading a rules page from the wap host. The builder
 * inflates the layout, configures the WebView through WebViewHelper and starts the load. It also
 * wires both the close image and touches outside the dialog to close it.
 */
package com.ixnorix.android.activities.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;

import com.ixnorix.android.activities.webview.WebViewHelper;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.request.ItripClient;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tencent.smtt.sdk.WebView;

public class ReviewRulesDialog extends Dialog {

    public ReviewRulesDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class ReviewRulesDialogBuilder {
        private Context context;
        private WebView webView;
        /**
         * The URL is built from ItripClient's wap host when the builder is constructed, so a later
         * host change does not affect an existing builder.
         */
        private String url = ItripClient.getsItripWapHost() + "image/remarkRule.html";
        
        private View closeImage;

        public ReviewRulesDialogBuilder(Context context) {
            this.context = context;
        }

        @SuppressLint("InflateParams")
        public ReviewRulesDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ReviewRulesDialog dialog = new ReviewRulesDialog(context, R.style.KeFu_Dialog);
            View layout = inflater.inflate(R.layout.review_rules_dialog, null);
            closeImage = layout.findViewById(R.id.close_image);
            webView = (WebView) layout.findViewById(R.id.web_view);
            // setOverScrollMode exists from API 9 onward, so older devices skip this call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
            }
            WebViewHelper.setWebViewSetting(webView);
            webView.loadUrl(url);
            // Reports to VdsAgent the same URL that loadUrl was given.
            VdsAgent.loadUrl((View) webView, url);
            dialog.setContentView(layout);
            // Touching outside the dialog also cancels it, in addition to the close image.
            dialog.setCanceledOnTouchOutside(true);
            closeImage.setOnClickListener(new ReviewCloseClickListener(this, dialog));
            return dialog;
        }
    }
}
