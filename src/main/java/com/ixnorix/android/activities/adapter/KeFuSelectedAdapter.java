/*
 * Shows a choice of customer-service groups inside a dialog. Tapping a group starts a chat through
 * XNChatUtils for that group, traces the user and then dismisses the dialog. The user identity is
 * resolved once in the constructor: a logged-in user's id and phone number, with email as the
 * fallback for the name, then the device UUID for the id and the device manufacturer for the name.
 * Every row's click handler reuses these values together with the content, origin and product info
 * passed in.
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
import com.ixnorix.android.utils.Setting;
import com.ixnorix.android.utils.AppUtils;
import com.ixnorix.android.utils.XNChatUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tp.util.TextUtil;

import java.util.List;

public class KeFuSelectedAdapter extends BaseAdapter{

    private Context mContext;
    private List<XNGroupEntity> groups;
    private String userName;
    private String userId;
    private String content;
    private String from;
    private String[] productInfo;
    private Dialog dialog;
    public KeFuSelectedAdapter(Context context, List<XNGroupEntity> groups, String content, Dialog dialog,String from,String[] productInfo){
        this.mContext = context;
        this.content = content;
        this.dialog = dialog;
        this.groups = groups;
        this.from = from;
        this.productInfo =productInfo;
        initData();
    }
    /**
     * Each fallback applies only when the earlier sources left the value empty; for example, a
     * logged-out user gets the device UUID as the id and Build.MANUFACTURER as the name.
     */
    private void initData() {
        UserInfoEntity userinfo = Setting.getUserInfo();
        if (Setting.isLogin() && userinfo != null) {
            // Concatenating with an empty string turns the numeric user id into a String.
            userId = "" + userinfo.getUserId();
            userName = userinfo.getPhoneNum();
            if (TextUtil.isEmpty(userName)) {
                userName = userinfo.getEmail();
            }
        }
        if (TextUtil.isEmpty(userId)) {
            userId = AppUtils.getDiviceUuid(mContext);
        }
        if (TextUtil.isEmpty(userName)) {
            userName = Build.MANUFACTURER;
        }
    }
    @Override
    public boolean isEmpty() {
        return getRealCount() == 0;
    }

    public int getRealCount(){
        return null==groups ?0:groups.size();
    }

    @Override
    public int getCount() {
        return getRealCount();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a position past the end of the list instead of throwing.
        return position>=groups.size()?null:groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        ViewHolder holder;
        View mConvertView = convertview;
        if(mConvertView == null){
            mConvertView = LayoutInflater.from(mContext).inflate(
                    R.layout.kefu_select_item, null);
            holder = new ViewHolder();
            holder.line = mConvertView.findViewById(R.id.line);
            holder.kefuAirTextView = (TextView)mConvertView.findViewById(R.id.select_kefu);
            mConvertView.setTag(holder);
        }
        holder = (ViewHolder) mConvertView.getTag();
        // The divider is hidden only for the first row, so dividers appear between entries; both
        // states are set because rows are recycled.
        if(position == 0){
            holder.line.setVisibility(View.GONE);
        }else{
            holder.line.setVisibility(View.VISIBLE);
        }
        final XNGroupEntity group = groups.get(position);
        holder.kefuAirTextView.setText(group.getTitle());
        // The listener is attached to the text view, not the whole row, and captures this
        // position's group.
        holder.kefuAirTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The chat is started before the user is traced, and the dialog the adapter was
                // given is closed afterwards.
                XNChatUtils.startXNChat(mContext,userId,userName,content,group.getGroupId(),from,productInfo);
                XNChatUtils.traceUser(mContext, userName, content, from);
                dialog.dismiss();
            }
        });
        return mConvertView;
    }


    public static class ViewHolder {
        TextView kefuAirTextView;
        View line;
    }
}
