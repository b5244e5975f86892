/*
 * Runs a voice call to a service line. Setup wires the dial pad, the proximity wake lock, a worker
 * thread and the RtcEngine. It then logs in to signalling at once, or after login if the user is
 * not signed in. Once the invitation rings, onCallRinging posts the voice channel join to the
 * worker thread. The remote user joining starts the call timer, and the user leaving closes the
 * screen. endCall and cancelCall share the ended flag, so only the first teardown runs. Engine and
 * signalling work goes to workerHandler, and view changes go through runOnUiThread.
 */
package com.ixnorix.android.agora;

import android.app.AlertDialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.PowerManager;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixnorix.android.account.LoginLauncher;
import com.ixnorix.android.activities.base.BaseFragmentActivity;
import com.ixnorix.android.activities.view.DialNumberView;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.UserInfoEntity;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.AppPrefs;
import com.growingio.android.sdk.autoburry.VdsAgent;

import java.util.Timer;

import io.agora.NativeAgoraAPI;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

/**
 * 客服语音通话：登录信令后邀请客服 SIP 账号进频道，对方收到后加入语音频道，拨号盘可发按键、静音、免提、挂断。
 */
public class ChannelActivity extends BaseFragmentActivity {

    /** 接近传感器靠近时是否息屏 */
    static boolean proximityEnabled = true;

    int uid;
    /**
     * Dial pad digits are sent only while this is non-null.
     */
    String channelName;
    String phoneNumber;
    /**
     * Reset to 0 each time startCallTimer creates a timer.
     */
    int callSeconds;
    NativeAgoraAPI agoraApi;
    RtcEngine rtcEngine;
    TextView statusText;
    PowerManager.WakeLock proximityLock;

    private DialNumberView dialNumberView;
    private SensorManager sensorManager;
    private ProximitySensorListener proximityListener;
    /**
     * Engine and signalling join and leave tasks run on this thread, so the UI thread does not
     * wait on them.
     */
    private HandlerThread workerThread;
    private Handler workerHandler;
    /**
     * Stays null until the remote user joins. endCall cancels it and sets it back to null.
     */
    private Timer callTimer;
    /**
     * Set once in onCallRinging and never reset. It guards against a second join and picks the
     * wording and action of the back dialog.
     */
    private boolean channelJoined;
    /**
     * Set by whichever of endCall and cancelCall runs first. It makes both of them, onCallRinging
     * and startCallTimer into no-ops afterwards.
     */
    private boolean ended;

    @Override
    protected void createActivityImpl() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_channel);
        statusText = (TextView) findViewById(R.id.status_text);
        dialNumberView = (DialNumberView) findViewById(R.id.dial_number_view);
        dialNumberView.setNumberClickListener(new DigitClickListener(this));
        dialNumberView.setHungUpClickListener(new EndCallClickListener(this));
        dialNumberView.setMuteOnCheckedChangeListener(new MuteAudioListener(this));
        dialNumberView.setSpeakerOnCheckedChangeListener(new SpeakerphoneListener(this));

        UserInfoEntity user = AppPrefs.getUserInfo();
        // Falls back to an empty string when no user info is stored. The value is the account that
        // joinCall logs in with.
        phoneNumber = user != null ? user.getPhoneNum() : "";

        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        proximityLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "ixnorix:call");
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        proximityListener = new ProximitySensorListener(this);

        // The worker must exist before the engine check below, because the endCall there posts to
        // workerHandler.
        workerThread = new HandlerThread("agora");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());

        agoraApi = new NativeAgoraAPI();
        // joinCall replaces this callback with AgoraCallback once login starts.
        agoraApi.callbackSet(new ReconnectCallback(this));
        try {
            rtcEngine = RtcEngine.create(getApplicationContext(), "YOUR_AGORA_KEY", new RtcEventHandler());
        } catch (Throwable e) {
            // Also a missing native voice library: the call cannot be made.
            e.printStackTrace();
        }
        if (rtcEngine == null) {
            // With no engine, endCall skips the RTC leave but still leaves signalling, shows the
            // end and finishes after one second.
            endCall();
            return;
        }
        runOnUiThread(new PrepareStatusRunnable(this));
        if (AppPrefs.isLogin()) {
            joinCall();
        } else {
            LoginLauncher.login(this, new RequestFinishedCallback(this));
        }
    }

    @Override
    protected void destroyActivityImpl() {
        if (callTimer != null) {
            callTimer.cancel();
        }
        // Releasing a reference-counted wake lock that is not held throws, hence the isHeld check.
        if (proximityLock.isHeld()) {
            proximityLock.release();
        }
        workerThread.quit();
        if (rtcEngine != null) {
            RtcEngine.destroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is registered in onResume and removed in onPause, so the sensor is heard
        // only while the screen is in front. Devices without a proximity sensor skip registration.
        Sensor proximity = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        if (proximity != null) {
            sensorManager.registerListener(proximityListener, proximity, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    protected void onPause() {
        sensorManager.unregisterListener(proximityListener);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Before the voice channel is up, leaving cancels the invitation; afterwards it hangs up.
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_title)
                .setMessage(channelJoined ? "确定结束通话吗？" : "确定取消呼叫吗？")
                .setPositiveButton(R.string.dialog_ok, channelJoined
                        ? new EndCallDialogListener(this) : new SecondaryActionListener(this))
                .setNegativeButton(R.string.cancel, null);
        VdsAgent.showAlertDialogBuilder(builder, builder.show());
    }

    /**
     * Logs in to the signalling service; the login callback invites the service line.
     */
    void joinCall() {
        agoraApi.callbackSet(new AgoraCallback(this));
        agoraApi.login("YOUR_AGORA_KEY", phoneNumber, "_no_need_token", 0, AppGlobals.deviceId);
    }

    /**
     * The service line has the invitation: join the voice channel once.
     */
    void onCallRinging() {
        // A ring that arrives after hang-up or after the first join is ignored.
        if (!channelJoined && !ended) {
            channelJoined = true;
            workerHandler.post(new JoinChannelRunnable(this));
        }
    }

    /**
     * Runs on the worker thread before joining the channel.
     */
    void prepareCall() {
        runOnUiThread(new PrepareStatusRunnable(this));
        // Each call starts on the earpiece with the microphone unmuted.
        rtcEngine.setEnableSpeakerphone(false);
        rtcEngine.muteLocalAudioStream(false);
    }

    /**
     * A key of the dial pad goes to the service line as a DTMF message.
     */
    void onDigitPressed(String digit) {
        if (channelName != null) {
            // The digit is placed straight into the JSON text, so the digit "5" is sent as
            // {"dtmf":"5"}.
            agoraApi.messageInstantSend("YOUR_SIP_ACCOUNT", 0, "{\"dtmf\":\"" + digit + "\"}", "");
        }
    }

    void onInviteEnded() {
        runOnUiThread(new FinishIfAliveRunnable(this));
    }

    /**
     * Hangs up: leaves the voice channel and the signalling channel, shows the end and closes.
     */
    void endCall() {
        if (ended) {
            return;
        }
        ended = true;
        // Clearing the reference together with the ended flag keeps startCallTimer from starting a
        // new timer after hang-up.
        if (callTimer != null) {
            callTimer.cancel();
            callTimer = null;
        }
        if (rtcEngine != null) {
            workerHandler.post(new LeaveRtcRunnable(this));
        }
        workerHandler.post(new LeaveChannelRunnable(this));
        runOnUiThread(new CallEndedRunnable(this));
        runOnUiThread(new ClearKeepScreenOnRunnable(this));
        // The one-second delay keeps the end status on screen before the activity closes.
        AppGlobals.getMainHandler().postDelayed(new FinishActivityRunnable(this), 1000L);
    }

    /**
     * Gives up before the call is answered: the invitation ends and the screen closes at once.
     */
    void cancelCall() {
        if (ended) {
            return;
        }
        ended = true;
        // Unlike endCall, this posts no RTC leave and finishes at once, without the one-second
        // delay.
        workerHandler.post(new LeaveChannelRunnable(this));
        runOnUiThread(new ClearKeepScreenOnRunnable(this));
        finish();
    }

    /**
     * The call time runs from the moment the service line is in the voice channel.
     */
    final void startCallTimer() {
        if (callTimer == null && !ended) {
            callSeconds = 0;
            callTimer = new Timer();
            // The first tick comes after 1000 ms and then one every 1000 ms, on the Timer's own
            // thread.
            callTimer.schedule(new CallTimerTask(this), 1000L, 1000L);
        }
    }

    class RtcEventHandler extends IRtcEngineEventHandler {

        @Override
        public void onUserJoined(int uid, int elapsed) {
            // The timer is started on the UI thread, the thread on which endCall cancels it from
            // the shown UI paths.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startCallTimer();
                }
            });
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            // The remote side leaving the channel closes the screen through the same runnable that
            // onInviteEnded uses.
            runOnUiThread(new FinishIfAliveRunnable(ChannelActivity.this));
        }
    }
}
