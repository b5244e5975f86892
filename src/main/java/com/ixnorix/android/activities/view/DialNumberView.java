/*
 * Shows a three-column dial pad grid: the key labels from the dial_numbers string array come
 * first, followed by three control cells for mute, hang-up and speaker. init reads the system
 * setting for DTMF tones and, when it is on, creates one ToneGenerator on the DTMF stream, which
 * playTone uses under toneLock. Callers register click and check listeners through the setters.
 * They push mute or speaker state in with setMuteChecked and setSpeakerChecked, which rebind the
 * grid through DialPadAdapter. Cell listeners are built around the adapter, whose dialView field
 * leads back to this view.
 */
package com.ixnorix.android.activities.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnorix.android.phone.R;
import com.tp.util.StringUtils;

import java.util.HashMap;

/**
 * @category 拨号View
 */
public class DialNumberView extends GridView {

    /**
     * Created in init and kept so the mute and speaker setters can trigger a rebind of every cell.
     */
    DialPadAdapter adapter;

    // 数列
    private String[] dialNumbers;

    // 数字点击事件
    View.OnClickListener numberClickListener;

    // 挂断点击事件
    View.OnClickListener hungUpClickListener;

    // 扬声器 状态选中监听
    CompoundButton.OnCheckedChangeListener speakerCheckedListener;

    // 静音 状态选中监听
    CompoundButton.OnCheckedChangeListener muteCheckedListener;

    // 静音
    boolean muteChecked;

    // 扬声器
    boolean speakerChecked;

    private Context context;

    /**
     * Settings.System stores 1 for an enabled DTMF setting; used as the fallback too, so a missing
     * setting counts as enabled.
     */
    private static final int DEFAULT_FLAG = 1;
    private static final int TONE_DURATION_MS = 120;
    /**
     * Static, so the setting read by the most recently constructed instance applies to every
     * instance.
     */
    private static boolean toneEnabled;
    private ToneGenerator toneGenerator;
    /**
     * Guards the null check and use of toneGenerator in playTone, and its creation in init.
     */
    private Object toneLock = new Object();

    /**
     * Values match the ToneGenerator DTMF constants, e.g. "*" is TONE_DTMF_S (10) and "#" is
     * TONE_DTMF_P (11), the kind of int playTone passes to startTone.
     */
    static final HashMap<String, Integer> KEY_CODES = new HashMap<>();
    static {
        KEY_CODES.put("1", DEFAULT_FLAG);
        KEY_CODES.put("2", 2);
        KEY_CODES.put("3", 3);
        KEY_CODES.put("4", 4);
        KEY_CODES.put("5", 5);
        KEY_CODES.put("6", 6);
        KEY_CODES.put("7", 7);
        KEY_CODES.put("8", 8);
        KEY_CODES.put("9", 9);
        KEY_CODES.put("0", 0);
        KEY_CODES.put("#", 11);
        KEY_CODES.put("*", 10);
    }

    Handler handler = new DialNumberHandler(this);

    public DialNumberView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public DialNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public DialNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        try {
            // A stored 0 disables tones; any value other than 1 also reads as disabled.
            toneEnabled = Settings.System.getInt(this.context.getContentResolver(),
                    Settings.System.DTMF_TONE_WHEN_DIALING, DEFAULT_FLAG) == DEFAULT_FLAG;
            synchronized (this.toneLock) {
                if (toneEnabled && toneGenerator == null) {
                    // Volume 80 on the 0–100 scale; the next line points the hardware volume keys
                    // at the same DTMF stream.
                    toneGenerator = new ToneGenerator(AudioManager.STREAM_DTMF, 80);
                    ((Activity) this.context).setVolumeControlStream(AudioManager.STREAM_DTMF);
                }
            }
        } catch (Exception e) {
            // Reached if the context is not an Activity or the generator cannot be created; the
            // pad then works with no tones.
            toneEnabled = false;
            toneGenerator = null;
        }
        // The length of this array decides how many key cells come before the three control cells.
        dialNumbers = StringUtils.getStringArray(R.array.dial_numbers);
        adapter = new DialPadAdapter();
        setNumColumns(3);
        setAdapter(adapter);
        setSelector(R.color.transparent);
    }

    /**
     * MeasureSpec keeps its mode in the top two bits, so the size is shifted right by two to fit;
     * AT_MOST with this size lets every row be measured, so the grid itself never scrolls.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Let the grid take its full height so it can sit inside a scrolling parent
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    public void setMuteOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener muteCheckedListener) {
        this.muteCheckedListener = muteCheckedListener;
    }

    public void setHungUpClickListener(View.OnClickListener hungUpClickListener) {
        this.hungUpClickListener = hungUpClickListener;
    }

    public void setSpeakerOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener speakerCheckedListener) {
        this.speakerCheckedListener = speakerCheckedListener;
    }

    public void setNumberClickListener(View.OnClickListener numberClickListener) {
        this.numberClickListener = numberClickListener;
    }

    public void setMuteChecked(boolean muteChecked) {
        this.muteChecked = muteChecked;
        // Rebinding re-runs getView, which copies muteChecked into the mute checkbox.
        adapter.notifyDataSetChanged();
    }
    public void setSpeakerChecked(boolean speakerChecked) {
        this.speakerChecked = speakerChecked;
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns without sound when tones are disabled, the ringer is silent or vibrate, or no
     * generator exists; otherwise plays the tone for 120 ms.
     */
    final void playTone(int tone) {
        if (!toneEnabled) {
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = audioManager.getRingerMode();
        if ((ringerMode == AudioManager.RINGER_MODE_SILENT) || (ringerMode == AudioManager.RINGER_MODE_VIBRATE)) {
            return;
        }
        synchronized (toneLock) {
            if (toneGenerator == null) {
                return;
            }

            toneGenerator.startTone(tone, TONE_DURATION_MS);
        }
    }

    /**
     * Key cells and control cells share one layout, whose icon, text and checkbox are shown or
     * hidden per position.
     */
    public class DialPadAdapter extends BaseAdapter {
        final DialNumberView dialView = DialNumberView.this;

        @Override
        public int getCount() {
            // Three slots follow the keys: with 12 labels the count is 15, and positions 12, 13
            // and 14 become mute, hang-up and speaker.
            return dialNumbers.length + 3;
        }

        @Override
        public Object getItem(int position) {
            // There are no item objects; a cell is identified only by its position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled cell keeps its holder in the tag, so the findViewById lookups run only on
            // first inflation.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(DialNumberView.this.context).inflate(R.layout.dial_number_layout, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.image_icon);
                holder.text = (TextView) convertView.findViewById(R.id.text_view);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (position < dialNumbers.length) {
                String number = dialNumbers[position];
                // Each branch sets the visibility of every child, because a recycled cell may last
                // have been bound as another kind of cell.
                holder.checkBox.setVisibility(View.GONE);
                holder.icon.setVisibility(View.GONE);
                holder.text.setVisibility(View.VISIBLE);
                holder.text.setText(number);
                // A fresh listener is made on every bind and is given the adapter, not the label.
                holder.text.setOnClickListener(new DialKeyClickListener(this));
            } else if (position >= dialNumbers.length) {
                holder.text.setVisibility(View.GONE);
                // Turns the absolute position into an offset 0–2 among the control cells.
                position -= dialNumbers.length;
                if (position == 0) {
                    holder.icon.setVisibility(View.GONE);
                    holder.checkBox.setVisibility(View.VISIBLE);
                    // The state comes from muteChecked, so a rebind after setMuteChecked shows the
                    // new value.
                    holder.checkBox.setChecked(muteChecked);
                    holder.checkBox.setBackgroundResource(R.drawable.ic_room_mute_btn_selector);
                    holder.checkBox.setOnCheckedChangeListener(new DialNumberCheckedListener(this));
                } else if (position == 1) {
                    holder.icon.setVisibility(View.VISIBLE);
                    holder.checkBox.setVisibility(View.GONE);
                    holder.icon.setBackgroundResource(R.drawable.ic_room_hung_up_btn_selector);
                    // The hang-up cell uses the icon instead of a checkbox, since it has no on or
                    // off state.
                    holder.icon.setOnClickListener(new DialNumberButtonClickListener(this));
                } else if (position == 2) {
                    holder.icon.setVisibility(View.GONE);
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.checkBox.setBackgroundResource(R.drawable.ic_room_loudspeaker_btn_selector);
                    // The state comes from speakerChecked, kept in step by setSpeakerChecked.
                    holder.checkBox.setChecked(speakerChecked);
                    holder.checkBox.setOnCheckedChangeListener(new DialNumberSecondCheckedListener(this));
                }
            }
            return convertView;
        }
    }

    public class ViewHolder {
        public ImageView icon;
        public TextView text;
        public CheckBox checkBox;
    }
}
