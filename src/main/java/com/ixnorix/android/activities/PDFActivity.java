/*
 * Shows a PDF file whose path is passed in the "path" intent extra, using a PdfWebView under a
 * header with a back button.
 */
package com.ixnorix.android.activities;

import com.ixnorix.android.activities.base.BaseActivityGroup;
import com.ixnorix.android.activities.view.AboutProductDetailView.pdfWebView.PdfWebView;
import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.phone.R;

public class PDFActivity extends BaseActivityGroup {


    private PdfWebView pdfWebView;
    private HeaderView header_view;

    @Override
    protected void destroyActivityImpl() {

    }


    @Override
    protected void createActivityImpl() {

        setContentView(R.layout.pdf_avtivity);
        pdfWebView= (PdfWebView) findViewById(R.id.webview);
        header_view = (HeaderView) findViewById(R.id.header_view);
        header_view.initGoBack();
        // A missing extra gives a null path, which is passed on unchanged.
        String path = getIntent().getStringExtra("path");
        pdfWebView.loadFilePath(path);
    }
}
