/*
 * Lists KefuEntity contact options inside a dialog. Each row shows a title, a detail line, an icon
 * chosen by the entity's type and a recommend badge, and taps go to KefuItemClickListener. The
 * constructor resolves userId and phone once through loadUserInfo. The listener and its login
 * callbacks read these, together with context, source, dialog, tag and extras, from the adapter's
 * package-private fields. Rows are inflated once and cached in a TelephoneHolder tag.
 */
package com.ixnorix.android.activities.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.KefuEntity;
import com.ixnorix.android.phone.provider.entity.UserInfoEntity;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.AppUtils;
import com.tp.common.StringUtils;

import java.util.List;

public class TelephoneAdapter extends BaseAdapter {

    private List<KefuEntity> kefus;
    Context context;
    String source;
    Dialog dialog;
    String userId;
    String phone;
    String tag;
    String[] extras;

    /**
     * Picks userId and phone in order. For a logged-in user with stored info, it takes the user id
     * and phone number, using the email when the phone is empty. Any field still empty then falls
     * back to AppUtils.getDiviceUuid(context) for the id and Build.MANUFACTURER for the phone, so
     * a logged-out user gets both fallbacks.
     */
    private void loadUserInfo() {
        UserInfoEntity entity = AppPrefs.getUserInfo();
        if (AppPrefs.isLogin() && entity != null) {
            userId = "" + entity.getUserId();
            phone = entity.getPhoneNum();
            //--------------------------兼容没有手机号码-----------------------------------
            if (StringUtils.isEmpty(phone)) {
                phone = entity.getEmail();
            }
        }
        if (StringUtils.isEmpty(userId)) {
            userId = AppUtils.getDiviceUuid(context);
        }
        if (StringUtils.isEmpty(phone)) {
            phone = Build.MANUFACTURER;
        }
    }

    public TelephoneAdapter(String[] extras, String tag, List<KefuEntity> kefus, Context context, String source, Dialog dialog) {
        this.kefus = kefus;
        this.context = context;
        // This runs before source, dialog, tag and extras are stored, which works because it reads
        // only context, set on the previous line.
        loadUserInfo();
        this.source = source;
        this.dialog = dialog;
        this.tag = tag;
        this.extras = extras;
    }

    @Override
    public boolean isEmpty() {
        return getRealCount() == 0;
    }

    public int getRealCount() {
        return kefus != null ? kefus.size() : 0;
    }

    @Override
    public int getCount() {
        return getRealCount();
    }

    @Override
    public Object getItem(int position) {
        return getRealCount() > 0 ? kefus.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        KefuEntity kefu = kefus.get(position);
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.telephone_item, null);
            TelephoneHolder holder = new TelephoneHolder();
            holder.country = (TextView) view.findViewById(R.id.country_name_view);
            holder.number = (TextView) view.findViewById(R.id.telephone_number_view);
            holder.line = view.findViewById(R.id.line);
            holder.recommend = (ImageView) view.findViewById(R.id.recomend);
            holder.icon = (ImageView) view.findViewById(R.id.icom);
            holder.container = (LinearLayout) view.findViewById(R.id.telephone_ll);
            view.setTag(holder);
        }

        TelephoneHolder holder = (TelephoneHolder) view.getTag();
        if (position == 0) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
        // Types 2, 1 and 3 bind the same title and detail and differ only in the icon. The same
        // type codes choose the action in KefuItemClickListener.
        if (kefu.getType() == 2) {
            holder.country.setText(kefu.getTitle());
            holder.number.setText(kefu.getDetail());
            holder.icon.setImageResource(R.drawable.telephone);
        } else if (kefu.getType() == 1) {
            holder.country.setText(kefu.getTitle());
            holder.number.setText(kefu.getDetail());
            holder.icon.setImageResource(R.drawable.xiaoneng);
        } else if (kefu.getType() == 3) {
            holder.country.setText(kefu.getTitle());
            holder.number.setText(kefu.getDetail());
            holder.icon.setImageResource(R.drawable.arago_net_call);
        }
        if (kefu.isRecommend()) {
            holder.recommend.setVisibility(View.VISIBLE);
        } else {
            holder.recommend.setVisibility(View.GONE);
        }
        // A new listener bound to this row's entity replaces any listener left from the view's
        // earlier use.
        view.setOnClickListener(new KefuItemClickListener(this, kefu));
        return view;
    }

    public static class TelephoneHolder {
        TextView country;
        TextView number;
        View line;
        ImageView recommend;
        ImageView icon;
        LinearLayout container;
    }
}
