package com.ixnorix.android.activities.view.AboutProductDetailView.pdfWebView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Base64;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Shows a local PDF file: its pages are rendered to pictures and laid out one below the other in
 * the web view, which can be zoomed.
 */
public class PdfWebView extends WebView {

    String filePath;
    private String shownPath;

    public PdfWebView(Context context) {
        super(context);
        init();
    }

    public PdfWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setBuiltInZoomControls(true);
        getSettings().setDisplayZoomControls(false);
        setWebViewClient(new PdfWebViewClient(this));
    }

    /**
     * Shows the file unless it is already shown; a null or unreadable file shows an empty page.
     */
    public void loadFilePath(String path) {
        filePath = path;
        if (path == null || path.equals(shownPath)) {
            return;
        }
        shownPath = path;
        StringBuilder html = new StringBuilder("<html><body style=\"margin:0;background:#ccc\">");
        try {
            ParcelFileDescriptor fd = ParcelFileDescriptor.open(new File(path.replace("file://", "")), ParcelFileDescriptor.MODE_READ_ONLY);
            PdfRenderer renderer = new PdfRenderer(fd);
            for (int i = 0; i < renderer.getPageCount(); i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                Bitmap bitmap = Bitmap.createBitmap(page.getWidth() * 2, page.getHeight() * 2, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                page.close();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                html.append("<img style=\"width:100%;margin-bottom:4px\" src=\"data:image/png;base64,")
                        .append(Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)).append("\"/>");
            }
            renderer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        html.append("</body></html>");
        loadDataWithBaseURL(null, html.toString(), "text/html", "utf-8", null);
    }
}
