package com.pgyersdk.feedback;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.pgyersdk.utils.FileStore;
import com.pgyersdk.utils.Logger;
import com.pgyersdk.utils.PrefsUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

/**
 * 一次反馈：截取当前页面，显示反馈表单（对话框，或 FeedbackActivity），提交反馈。
 * Pgyer's feedback service is not rebuilt (vendor service): a submitted report is written to the
 * log, and the saved screenshot and voice files are deleted afterwards.
 */
public class FeedbackHelper {
    private static final String TAG = "PgyerFeedback";

    private static FeedbackHelper instance;
    /** Told where the screenshot went, or that it failed. */
    static FeedbackCallback callback;
    /** The feedback dialog while it is shown. */
    static DialogHolder dialogHolder;
    /** Handed to FeedbackActivity with the screenshot. */
    static boolean glSurface;

    static class DialogHolder {
        DialogInterface dialog;
    }

    WeakReference<Context> contextRef;
    String imagePath;
    /** True while the dialog form is used: a screenshot is then only recorded, not opened. */
    boolean keepAlive;
    LoginCheckClickListener loginCheck;
    /** A popup shown beside the form, closed with it. */
    PopupWindow pendingPopup;
    ProgressDialog progressDialog;
    File voiceFile;
    private ShutterSoundCallback shutterCallback;

    public static synchronized FeedbackHelper getInstance() {
        if (instance == null) {
            instance = new FeedbackHelper();
        }
        return instance;
    }

    public FeedbackHelper setCallback(ShutterSoundCallback shutterCallback) {
        this.shutterCallback = shutterCallback;
        return this;
    }

    public void setGLSurface(boolean glSurface) {
        FeedbackHelper.glSurface = glSurface;
    }

    /**
     * Keeps a dialog open after its button handler returns (close false), or lets it close again
     * (close true), through Dialog's showing flag.
     */
    static void dismissDialog(DialogInterface dialog, boolean close) {
        try {
            Field showing = Dialog.class.getDeclaredField("mShowing");
            showing.setAccessible(true);
            showing.set(dialog, close);
        } catch (Exception e) {
            Logger.log(TAG, "dismissDialog " + e);
        }
    }

    /** Takes the screenshot, then opens FeedbackActivity with it. */
    public void showActivity(Context context) {
        contextRef = new WeakReference<Context>(context);
        keepAlive = false;
        capture(context);
    }

    /** Takes the screenshot, then shows the form as a dialog over the page. */
    public void showDialog(Context context, boolean hideView) {
        contextRef = new WeakReference<Context>(context);
        keepAlive = true;
        capture(context);
        loginCheck = new LoginCheckClickListener(context);
        loginCheck.glSurface = glSurface;
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(loginCheck.getView())
                .setPositiveButton("Send", new BitmapDrawableTarget(this))
                .setNegativeButton("Close", new QiPopupClickListener(this, context))
                .setOnCancelListener(new QiPopupCloseListener(this, hideView))
                .setOnDismissListener(new QiDismissListener(this, hideView))
                .create();
        dialogHolder = new DialogHolder();
        dialogHolder.dialog = dialog;
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    /** Saves the page the context shows as a PNG and hands the result to UploadResultListener. */
    private void capture(Context context) {
        UploadResultListener listener = new UploadResultListener(this, context);
        if (shutterCallback != null) {
            shutterCallback.onStart();
        }
        try {
            View page = ((Activity) context).getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, page.getWidth()), Math.max(1, page.getHeight()),
                    Bitmap.Config.ARGB_8888);
            page.draw(new Canvas(bitmap));
            File file = new File(FileStore.getInstance().getDirectory(context), "screenshot_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            bitmap.recycle();
            listener.onUploaded(Uri.fromFile(file));
        } catch (Exception e) {
            listener.onUploadFailed(e);
        } finally {
            if (shutterCallback != null) {
                shutterCallback.onStop();
            }
        }
    }

    /**
     * Sends the report on a worker thread; FeedbackHandler then shows the outcome and ends the
     * session.
     */
    public void sendFeedback(Context context, final String selfMail, final String description, final File voice,
                             final String image, boolean fromActivity) {
        PrefsUtil.save("selfmail", selfMail);
        progressDialog = ProgressDialog.show(context, "", "...");
        VdsAgent.showDialog(progressDialog);
        final FeedbackHandler handler = new FeedbackHandler(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Logger.log(TAG, "feedback mail=" + selfMail + " description=" + description
                        + " voice=" + (voice != null ? voice.getPath() : "-") + " image=" + image);
                handler.sendEmptyMessage(20001);
            }
        }).start();
    }

    /** Ends the session: closes what is still shown and forgets the form. */
    public void destroy() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        DialogHolder holder = dialogHolder;
        if (holder != null && holder.dialog != null) {
            dismissDialog(holder.dialog, true);
            holder.dialog.dismiss();
        }
        dialogHolder = null;
        if (loginCheck != null) {
            loginCheck.close();
            loginCheck = null;
        }
        if (pendingPopup != null) {
            pendingPopup.dismiss();
            pendingPopup = null;
        }
        synchronized (FeedbackHelper.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
