/*
 * Plays the video whose path arrives in the "path" intent extra. The player is configured from the
 * "mediaCodec" and "liveStreaming" extras, and a MediaController is attached. A top-anchored popup
 * holding a back button follows the controller: it appears when the controller reports it is shown
 * and is dismissed when the controller hides. Playback follows the lifecycle: it starts in
 * onResume, pauses in onPause and stops in onDestroy. mIsActivityPaused is set by the same
 * callbacks and suppresses toast tips. Orientation changes are forwarded to the controller, and
 * the back button leaves landscape before it finishes the activity.
 */
package com.ixnorix.android.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.ixnorix.android.activities.base.BaseActivityGroup;
import com.ixnorix.android.activities.plvideowidget.MediaController;
import com.ixnorix.android.phone.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.widget.PLVideoView;

public class PLVideoViewActivity extends BaseActivityGroup {
    private static final String TAG = PLVideoViewActivity.class.getSimpleName();
    TranslateAnimation anim;
    TranslateAnimation anim2;
    Toast mToast = null;
    private String mVideoPath = null;
    private int mDisplayAspectRatio = 1;
    /**
     * Starts as true, so any tip requested before the first onResume is dropped.
     */
    private boolean mIsActivityPaused = true;
    private FrameLayout mRootView;
    private LinearLayout videoBack;
    private LinearLayout videoFullscreen;
    private FrameLayout mRootView2;
    ImageView back;
    ImageView fullscreen;
    private View popView;
    private Context mContext;
    PopupWindow pop;
    private PLVideoView mVideoView;
    private MediaController mMediaController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pl_video_view);
        mContext = this;
        mVideoView = (PLVideoView) findViewById(R.id.VideoView);
        View loadingView = findViewById(R.id.LoadingView);
        mRootView = (FrameLayout) findViewById(R.id.mRootView);
        mVideoView.setBufferingIndicator(loadingView);

        // 1 -> hw codec enable, 0 -> disable
        int codec = getIntent().getIntExtra("mediaCodec", 1);

        Intent intent = getIntent();
        String path = intent.getStringExtra("path");
        mVideoPath = path;
        AVOptions options = new AVOptions();
        // Defaults to 0 when the extra is absent; the same value also decides whether the
        // MediaController below is built in its live mode.
        int isLiveStreaming = getIntent().getIntExtra("liveStreaming", 0);

        // the unit of timeout is ms
        options.setInteger("timeout", 10*1000);
        // The timeout above works out to 10 * 1000 = 10000 ms, ten seconds; the live flag and
        // codec choice are passed through unchanged from the intent.
        options.setInteger("live-streaming", isLiveStreaming);
        options.setInteger("mediacodec", codec);
        mVideoView.setAVOptions(options);
        mVideoView.setVideoPath(mVideoPath);

        // The third argument is true only when liveStreaming equals exactly 1; any other value,
        // such as 0 or 2, gives false.
        mMediaController = new MediaController(this,false,isLiveStreaming == 1);
        mVideoView.setMediaController(mMediaController);

        // Must run after mMediaController is created, because initPopWindow registers its shown
        // and hidden listeners on it.
        initPopWindow();
    }

    /**
     * 界面绑定
     */
    private void initPopWindow() {
        popView = LayoutInflater.from(mContext).inflate(
                R.layout.pop_share, null);
        videoBack = (LinearLayout) popView.findViewById(R.id.back);
        back = (ImageView) popView.findViewById(R.id.back_iv);
        videoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // In landscape the back button only returns to portrait; a second press, now in
                // portrait, finishes the activity.
                if(getRequestedOrientation()==ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }else {
                    finish();
                }
            }
        });

        // 创建PopupWindow对象，指定宽度和高度
        pop = new PopupWindow(popView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置不获取焦点
        pop.setFocusable(false);
        // 设置可以触摸弹出框以外的区域
        pop.setOutsideTouchable(true);

        // Ties popup visibility to the controller, so the back button appears and disappears
        // together with the playback controls.
        mMediaController.setOnShownListener(new MediaController.OnShownListener() {
            @Override
            public void onShown() {
                showPop();
            }
        });

        mMediaController.setOnHiddenListener(new MediaController.OnHiddenListener() {
            @Override
            public void onHidden() {
                pop.dismiss();
            }
        });

    }

    /**
     * 弹出PopupWindow
     */
    final void showPop() {
        // 设置PopupWindow显示在顶部
        if (!pop.isShowing()) {
            // The isShowing check above avoids calling showAtLocation on a popup that is already
            // showing; it is anchored to the top of mRootView with no offset.
            pop.showAtLocation(mRootView, Gravity.TOP, 0, 0);
            VdsAgent.showAtLocation(pop, mRootView, Gravity.TOP, 0, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        mIsActivityPaused = false;
        // Any exception from start is printed and swallowed, so resuming the activity does not
        // fail on a playback error.
        try {
            mVideoView.start();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        mToast = null;
        mIsActivityPaused = true;
        mVideoView.pause();

    }

    @Override
    protected void destroyActivityImpl() {

    }

    @Override
    protected void createActivityImpl() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mVideoView.stopPlayback();
    }

    /**
     * Shows tips only while resumed; on the UI thread it cancels the previous toast before showing
     * the new one, so at most one tip from this method is visible at a time.
     */
    private void showToastTips(final String tips) {
        if (mIsActivityPaused) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mToast != null) {
                    mToast.cancel();
                }
                mToast = Toast.makeText(PLVideoViewActivity.this, tips, Toast.LENGTH_SHORT);
                Toast toast = mToast;
                toast.show();
                VdsAgent.showToast(toast);
            }
        });
    }



    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only portrait and landscape are forwarded to the controller; any other orientation value
        // is ignored.
        if (newConfig.orientation == this.getResources().getConfiguration().ORIENTATION_PORTRAIT){
            mMediaController.onPortrait(newConfig.orientation);
        }else if (newConfig.orientation == this.getResources().getConfiguration().ORIENTATION_LANDSCAPE){
            mMediaController.onLandscape(newConfig.orientation);
        }
    }
}
