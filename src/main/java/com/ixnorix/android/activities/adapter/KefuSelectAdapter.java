/*
 * Lists XNGroupEntity entries inside a dialog; each row shows the group title, and a tap starts a
 * chat for that group through KefuChatClickListener. The constructor stores the context, dialog,
 * source, tag and extras, then resolves userId and phone once with loadUserInfo. The listener
 * reads these package-private fields directly from the adapter. Rows are inflated once and cached
 * in a KefuSelectHolder tag.
 */
package com.ixnorix.android.activities.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.UserInfoEntity;
import com.ixnorix.android.phone.provider.entity.XNGroupEntity;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.AppUtils;
import com.tp.common.StringUtils;

import java.util.List;

public class KefuSelectAdapter extends BaseAdapter {

    private List<XNGroupEntity> groups;
    Context context;
    String source;
    Dialog dialog;
    String userId;
    String phone;
    String tag;
    String[] extras;

    /**
     * Fills userId and phone with fallbacks: a logged-in user's id and phone number, or the email
     * when the phone is empty, then AppUtils.getDiviceUuid and Build.MANUFACTURER for anything
     * still empty. For example, a logged-in user with no phone keeps the email as phone, while a
     * logged-out user gets the device value and the manufacturer name.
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
        // This needs context, which the constructor assigns before calling loadUserInfo.
        if (StringUtils.isEmpty(userId)) {
            userId = AppUtils.getDiviceUuid(context);
        }
        if (StringUtils.isEmpty(phone)) {
            phone = Build.MANUFACTURER;
        }
    }

    public KefuSelectAdapter(Context context, List<XNGroupEntity> groups, String source, Dialog dialog, String tag, String[] extras) {
        this.context = context;
        this.source = source;
        this.dialog = dialog;
        this.groups = groups;
        this.tag = tag;
        this.extras = extras;
        loadUserInfo();
    }

    @Override
    public boolean isEmpty() {
        return getRealCount() == 0;
    }

    public int getRealCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getCount() {
        return getRealCount();
    }

    @Override
    public Object getItem(int position) {
        return position >= groups.size() ? null : groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.kefu_select_item, null);
            KefuSelectHolder holder = new KefuSelectHolder();
            holder.line = view.findViewById(R.id.line);
            holder.text = (TextView) view.findViewById(R.id.select_kefu);
            view.setTag(holder);
        }

        KefuSelectHolder holder = (KefuSelectHolder) view.getTag();
        // The divider is hidden only on the first row. Other rows set it visible, since a recycled
        // view may have it hidden.
        if (position == 0) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
        XNGroupEntity entity = groups.get(position);
        holder.text.setText(entity.getTitle());
        holder.text.setOnClickListener(new KefuChatClickListener(this, entity));
        return view;
    }

    public static class KefuSelectHolder {
        View line;
        TextView text;
    }
}
