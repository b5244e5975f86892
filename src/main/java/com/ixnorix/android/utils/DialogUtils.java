/*
 * Static helpers that build and show the app's dialogs and toasts from a caller's Context. Many of
 * them construct a dialog class or builder, call show(), and then pass the dialog to
 * VdsAgent.showDialog. The tip, input and toast-dialog helpers first require an Activity that is
 * not finishing, and return without showing anything otherwise. The share helpers build a UMWeb
 * page and attach WeixinCircleShareListener and WeixinShareClickListener as button handlers. The
 * customer-service helpers depend on AppDataCache having loaded phone data, and the static
 * loading-dialog field is the only state shared between calls.
 */
package com.ixnorix.android.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.ixnorix.android.activities.dialogs.GradeDialog;
import com.ixnorix.android.activities.dialogs.GridTouchDialog;
import com.ixnorix.android.activities.dialogs.IntroduceDialog;
import com.ixnorix.android.activities.dialogs.KefuSelectDialog;
import com.ixnorix.android.activities.dialogs.NewUserNaviDialog;
import com.ixnorix.android.activities.dialogs.ReviewRulesDialog;
import com.ixnorix.android.activities.dialogs.ShareDialog;
import com.ixnorix.android.activities.dialogs.ShareV2Dialog;
import com.ixnorix.android.activities.dialogs.TelephoneDialog2;
import com.ixnorix.android.activities.dialogs.ToastDialog;
import com.ixnorix.android.activities.dialogs.WinBonusDialog;
import com.ixnorix.android.activities.view.ItripIntroduceNaviView;
import com.ixnorix.android.activities.view.LoadingDialog;
import com.ixnorix.android.activities.view.MessageDialog;
import com.ixnorix.android.application.AppDataCache;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.PosterEntity;
import com.ixnorix.android.phone.provider.entity.ShareEntity;
import com.ixnorix.android.phone.provider.entity.StayRewardEntity;
import com.ixnorix.android.phone.provider.entity.XNGroupEntity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import datetime.util.StringUtils;

/**
 * Dialog工具类
 */
public class DialogUtils {
    /**
     * Static, so there is one loading-dialog reference across all callers; cancelProgressDialog
     * dismisses it and resets it to null.
     */
    private static LoadingDialog dialog;

    /**
     * 显示自定义提示对话框
     * 
     * @param context
     *            上下文
     * @param message
     *            消息内容
     */
    public static void showTipDialog(Context context, String message) {
        // A non-Activity context, such as an application context, shows nothing. An Activity that
        // is finishing is also skipped, so no dialog is attached to a window that is closing.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
            // This form cannot be cancelled and passes a null listener to the OK button, so
            // pressing OK runs no caller code.
            new MessageDialog.Builder(context).setTitle(R.string.dialog_title)
                    .setMessage(message).setCancelable(false)
                    .setPositiveButton(R.string.ok, null).create().show();
        }
    }

    /**
     * 显示自定义提示对话框
     *
     * @param context
     *            上下文
     * @param message
     *            消息内容
     */
    public static void showaaaDialog(Context context, String message) {
        // Uses the same Activity and finishing guard as the tip dialogs, but sets no title.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
            EditText editText=new EditText(context);
            // ViewGroup.LayoutParams takes raw pixels, so the field is 100 by 50 pixels whatever
            // the screen density is.
            editText.setLayoutParams(new ViewGroup.LayoutParams(100,50));
            // The EditText is the dialog's content view, and ChangeUrlClickListener receives that
            // same instance so it can read the text when OK is pressed.
            new MessageDialog.Builder(context).setView(editText)
                    .setMessage(message).setCancelable(false)
                    .setPositiveButton(R.string.ok, new ChangeUrlClickListener(editText, context)).create().show();
        }
    }

    /**
     * 显示自定义提示对话框
     *
     * @param context
     *            上下文
     * @param message
     *            资源ID
     */
    public static void showTipDialog(Context context, int message) {
        // Here the message is a string resource ID passed to setMessage(int); the guard and the
        // fixed non-cancelable setting match the String version.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
            new MessageDialog.Builder(context).setTitle(R.string.dialog_title)
                    .setMessage(message).setCancelable(false)
                    .setPositiveButton(R.string.ok, null).create().show();
        }
    }

    /**
     * 显示自定义提示对话框
     * 
     * @param context
     *            上下文
     * @param message
     *            消息内容
     */
    public static void showTipDialog(Context context, String message,
                                     DialogInterface.OnClickListener listener) {
        // Makes the dialog cancelable by default, unlike the message-only form above, which fixes
        // cancelable to false.
        showTipDialog(context, message, true, listener);
    }

    /**
     * 显示自定义提示对话框
     * 
     * @param context
     *            上下文
     * @param message
     *            消息内容
     */
    public static void showTipDialog(Context context, String message,
                                     boolean cancelable,
                                     DialogInterface.OnClickListener listener) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
            // The caller decides whether the dialog can be cancelled and what the OK button runs;
            // a null listener is passed through unchanged.
            new MessageDialog.Builder(context).setTitle(R.string.dialog_title)
                    .setMessage(message).setCancelable(cancelable)
                    .setPositiveButton(R.string.ok, listener).create().show();
        }
    }

    /**
     * 显示自定义提示对话框
     * 
     * @param context
     *            上下文
     * @param message
     *            资源ID
     */
    public static void showTipDialog(Context context, int message,
                                     DialogInterface.OnClickListener listener) {
        // Resource-ID counterpart of the listener overload; it also defaults cancelable to true.
        showTipDialog(context, message, true, listener);
    }

    /**
     * 显示自定义提示对话框
     * 
     * @param context
     *            上下文
     * @param message
     *            资源ID
     */
    public static void showTipDialog(Context context, int message,
                                     boolean cancelable,
                                     DialogInterface.OnClickListener listener) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
            new MessageDialog.Builder(context).setTitle(R.string.dialog_title)
                    .setMessage(message).setCancelable(cancelable)
                    .setPositiveButton(R.string.ok, listener).create().show();
        }
    }



    /**
     * 显示自定义toastdialog对话框
     *
     * @param context
     *            上下文
     * @param message
     *            内容
     */
    public static void showToastDialog(Context context, String message) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
            // No timer delay is set here, unlike the overload that takes a duration.
            ToastDialog mDialog1 = new ToastDialog(context);
            mDialog1.setMsg(message);
            mDialog1.show();
            VdsAgent.showDialog((Dialog) mDialog1);
        }
    }

    /**
     * 显示客服电话对话框
     * 
     * @param context
     *            上下文
     * @param channel
     *            渠道
     * @param name
     *            子渠道名称
     */
    public static void showKeFuDialog(Context context, String channel,
                                      String name) {
        // The phone dialog is built only once AppDataCache reports phone data as loaded. Otherwise
        // the user gets a short toast saying data is still loading and a load is started, so a
        // later tap can succeed. There is no Activity guard on this path.
        if (AppDataCache.telephoneLoaded) {
            TelephoneDialog2 mDialog = new TelephoneDialog2(context,
                    R.style.KeFu_Dialog, name, channel);
            mDialog.show();
            VdsAgent.showDialog((Dialog) mDialog);

            // The analytics event carries the channel under the key "from" and is recorded only
            // when the dialog is actually shown.
            HashMap<String, String> keys = new HashMap<String, String>();
            keys.put("from", channel);
            AnalyticsEvents.openTelDialog(keys);
        } else {
            Toast toast = Toast.makeText(context, "数据正在加载，请稍后重试", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
            AppDataCache.LoadTelephone(context);
        }
    }

    /**
     * 显示客服电话对话框
     * 
     * @param context
     * @param channel
     * @param name
     * @param num
     *            电话号码列表
     */
    public static void showKeFuDialog(Context context, String channel,
                                      String name, String[] num) {
        // Same flow as the overload above, except the caller's number array is passed to
        // TelephoneDialog2.
        if (AppDataCache.telephoneLoaded) {
            TelephoneDialog2 mDialog = new TelephoneDialog2(context,
                    R.style.KeFu_Dialog, name, channel, num);
            mDialog.show();
            VdsAgent.showDialog((Dialog) mDialog);
            HashMap<String, String> keys = new HashMap<String, String>();
            keys.put("from", channel);
            AnalyticsEvents.openTelDialog(keys);
        } else {
            Toast toast = Toast.makeText(context, "数据正在加载，请稍后重试", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
            AppDataCache.LoadTelephone(context);
        }
    }

    /**
     * 显示活动块图片对话框
     * 
     * @param context
     *            上下文
     * @param listeners
     *            目标事件
     */
    public static void showActivityDialog(Context context,
                                          Map<Integer, GridTouchDialog.OnSectionTouchListener> listeners) {
        // The listener map is handed to GridTouchDialog unchanged, and the dialog interprets its
        // integer keys.
        GridTouchDialog mDialog = new GridTouchDialog(context,
                R.style.KeFu_Dialog);
        mDialog.setAction(listeners);
        mDialog.show();
        VdsAgent.showDialog((Dialog) mDialog);
    }

    /**
     * 订单分享
     * @param context   context
     * @param entity     分享内容
     * @param poster     海报内容
     */
    public static void showOrderShareV2Dialog(Context context,
                                              ShareEntity entity,
                                              PosterEntity poster,
                                              String desc,
                                              UMShareListener umShareListener) {
        // The ShareHelper is used only by the WeChat-friend listener, for its mini-program branch.
        ShareHelper mShare = new ShareHelper(context, entity, umShareListener);

        UMWeb web = new UMWeb(entity.getUrl());
        UMImage umImage;
        // With an empty share image the bundled default drawable is the thumbnail; otherwise
        // UMImage is built from the entity's image string.
        if (StringUtils.isEmpty(entity.getShareImage())) {
            umImage = new UMImage(context, R.drawable.share_defalut_bg);
        } else {
            umImage = new UMImage(context, entity.getShareImage());
        }
        web.setTitle(entity.getTitle());// 标题
        web.setThumb(umImage);// 缩略图
        web.setDescription(entity.getWeixinDesc());// 描述

        // The Moments listener gets only the web page, while the friend listener also gets the
        // entity and helper so it can choose a mini-program share.
        ShareV2Dialog.ShareV2DialogBuilder builder = new ShareV2Dialog.ShareV2DialogBuilder(context);
        builder.setPoster(poster);
        builder.setWeiXinCircleListener(new WeixinCircleShareListener(context, umShareListener, web));
        builder.setWeiXinListener(new WeixinShareClickListener(entity, context, umShareListener, web, mShare));
        ShareV2Dialog mDialog = builder.create();
        mDialog.show();
        VdsAgent.showDialog((Dialog) mDialog);
    }

    /**
     * 网页分享：微信好友、朋友圈
     */
    public static void showShareDialog(Context context, String url, UMShareListener umShareListener, String title) {
        // Builds a minimal ShareEntity from the URL and title, with the title also used as the
        // WeChat description, so the friend listener gets the same kind of input as in the order
        // share. The thumbnail is always the default drawable.
        ShareEntity entity = new ShareEntity();
        entity.setUrl(url);
        entity.setTitle(title);
        entity.setWeixinDesc(title);
        ShareHelper mShare = new ShareHelper(context, entity, umShareListener);
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setThumb(new UMImage(context, R.drawable.share_defalut_bg));
        web.setDescription(title);

        ShareDialog.ShareDialogBuilder builder = new ShareDialog.ShareDialogBuilder(context);
        builder.setWeiXinCircleListener(new WeixinCircleShareListener(context, umShareListener, web));
        builder.setWeiXinListener(new WeixinShareClickListener(entity, context, umShareListener, web, mShare));
        ShareDialog mDialog = builder.create();
        mDialog.show();
        VdsAgent.showDialog((Dialog) mDialog);
    }

    /**
     * 收藏成功提示；有链接时接着提供分享
     */
    public static void showCollectShareDialog(Context context, String message, String image, String title,
                                              UMShareListener umShareListener, String url) {
        // With an empty URL only the message appears, as a toast dialog. With a URL the share
        // dialog is shown instead and the message is not displayed.
        if (StringUtils.isEmpty(url)) {
            showToastDialog(context, message);
        } else {
            showShareDialog(context, url, umShareListener, title);
        }
    }

    /**
     * 通知权限提示（设置页），show 时记录提示时间
     */
    public static void showAgreeDialog(Context context, String title, String message, boolean cancelable, String page) {
        // Uses the MessageDialog from the dialogs package, written out in full because the
        // view-package MessageDialog is the imported one, and builds it directly from the title
        // and message.
        com.ixnorix.android.activities.dialogs.MessageDialog mDialog = new com.ixnorix.android.activities.dialogs.MessageDialog(context, title, message);
        mDialog.setCancelable(cancelable);
        mDialog.show();
    }

    /**
     * duration: Toast.LENGTH_SHORT or Toast.LENGTH_LONG
     */
    public static void showToastDialog(Context context, String message, int duration) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
            ToastDialog mDialog1 = new ToastDialog(context);
            mDialog1.setMsg(message);
            // Example: Toast.LENGTH_LONG gives 3500 ms; LENGTH_SHORT, or any other int, gives 2000
            // ms.
            mDialog1.setTimerDelay(duration == Toast.LENGTH_LONG ? 3500 : 2000);
            mDialog1.show();
            VdsAgent.showDialog((Dialog) mDialog1);
        }
    }

    /**
     * 关闭加载对话框
     */
    public static void cancelProgressDialog() {
        // The dialog is dismissed only if it is showing, but the reference is cleared either way,
        // so repeated calls do nothing further.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /**
     * 领取奖励对话框
     * @param context
     */
    public static void showWinBonusDialog(Context context, StayRewardEntity entity) {
        // Like the other custom dialogs below, this one is shown without the Activity guard used
        // by the tip dialogs.
        WinBonusDialog mDialog = new WinBonusDialog(context,
                R.style.KeFu_Dialog, entity);
        mDialog.show();
        VdsAgent.showDialog((Dialog) mDialog);
    }

    /**
     *
     * @param context
     * @param country_list 国家
     * @param selected 选中手机号
     * @param from_name 话务渠道
     * @param number 其他电话
     */
    public static void showKeFuSelectedAirDialog(Context context, List<XNGroupEntity> country_list, String selected,
                                                 String from_name, String[] number) {
        // All arguments reach KefuSelectDialog unchanged; selected and number are interpreted
        // there.
        KefuSelectDialog mDialog = new KefuSelectDialog(context,
                R.style.KeFu_Dialog, country_list, selected, from_name, number);
        mDialog.show();
        VdsAgent.showDialog((Dialog) mDialog);
    }

    /**
     * 显示点评评分准则对话框
     * @param context
     */
    public static void showReviewRulesDialog(Context context) {
        ReviewRulesDialog reviewRulesDialog = new ReviewRulesDialog.ReviewRulesDialogBuilder(context).create();
        reviewRulesDialog.show();
        VdsAgent.showDialog((Dialog) reviewRulesDialog);
    }

    /**
     * 显示介绍页
     * @param context
     * @param current 显示哪一张
     * @param list datalist
     */
    public static void showItripIntroduceDialog(Context context, int current, List<ItripIntroduceNaviView.ItripIntroduceEntity> list) {
        // The start index and data list are set on the builder before create(), so the dialog is
        // built with both.
        IntroduceDialog dialog = new IntroduceDialog.IntroduceDialogBuilder(context)
                .setCurrent(current)
                .setDataList(list)
                .create();
        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
    }

    /**
     * 显示介绍页
     * @param context
     * @param id
     */
    public static void showItripIntroduceDialog(Context context, String id) {
        // This overload lets the builder create the dialog from an id instead of an explicit list.
        IntroduceDialog dialog = new IntroduceDialog.IntroduceDialogBuilder(context)
                .create(id);
        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
    }

    /**
     * 显示新手用户指引页面
     * @param context
     */
    public static void showNewUserNaviDialog(Context context) {
        NewUserNaviDialog dialog = new NewUserNaviDialog.NewUserNaviDialogBuilder(context)
                .create();
        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
    }

    /**
     * 显示订单点评
     * @param context
     * @param order_code
     * @param product_id
     */
    public static void showGradeDialog(Context context,
                                       String order_code,
                                       String product_id) {
        GradeDialog dialog = new GradeDialog(context);
        // The order code and product id are set before show(), so the dialog has them when it
        // appears.
        dialog.setData(order_code, product_id);
        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
    }
    public static void mesggageDialog(Context context,String title,String email){
        // Shown without VdsAgent.showDialog and with default cancelability;
        // NotificationPromptRunnable uses it for its notification prompt.
        com.ixnorix.android.activities.dialogs.MessageDialog mDialog=new com.ixnorix.android.activities.dialogs.MessageDialog(context,title,email);
        mDialog.show();

    }

}
