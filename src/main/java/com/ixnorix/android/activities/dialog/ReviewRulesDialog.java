/*
 * Shows a rules page from the web host inside a dialog. Builder.create() inflates a layout holding
 * a WebView, applies the shared WebViewHelper settings, loads the rules URL and wires a close
 * button. The dialog closes from that button or from a touch outside it.
 */
package com.ixnorix.android.activities.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import com.ixnorix.android.activities.webview.WebViewHelper;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.request.IxnorixSession;

public class ReviewRulesDialog extends Dialog {

	public ReviewRulesDialog(Context context, int theme) {
        super(context, theme);
    }


	public static class Builder {
        private Context context;
        private View closeView;
        /**
         * The URL is built when the Builder is constructed, so it uses whatever host
         * IxnorixSession returns at that moment.
         */
        private String url = IxnorixSession.getsItripWapHost() + "image/remarkRule.html";
        private WebView webView;

        public Builder(Context context){ 
            this.context = context;
        }

        @SuppressLint("InflateParams")
		public ReviewRulesDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final ReviewRulesDialog dialog = new ReviewRulesDialog(context,
                    R.style.KeFu_Dialog);
            View layout = inflater.inflate(R.layout.review_rules_dialog, null);
            closeView = layout.findViewById(R.id.close_image);
            webView = (WebView)layout.findViewById(R.id.web_view);
            // setOverScrollMode exists from API level 9, hence the version check before calling
            // it.
            if(android.os.Build.VERSION.SDK_INT >= 9){
            	webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            }
            // Settings are applied before loadUrl so the first page load already uses them.
            WebViewHelper.setWebViewSetting(webView);
            webView.loadUrl(url);
            dialog.setContentView(layout);
            dialog.setCanceledOnTouchOutside(true);
           
            closeView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            
            return dialog;
        }
    }
}
