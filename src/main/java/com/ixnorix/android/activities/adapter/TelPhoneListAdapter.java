/*
 * Lists customer-service phone numbers by country and, on a tap, shows a call dialog for the first
 * number of that entry, then dismisses the hosting dialog. Placing a call needs CALL_PHONE.
 * Without that permission the adapter asks for it through the main activity and shows a toast
 * instead. The constructor also fills userId and userName from the login state.
 */
package com.ixnorix.android.activities.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnorix.android.activities.dialog.CallTelephoneDialog;
import com.ixnorix.android.application.SampleApplicationLike;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.KefuEntity;
import com.ixnorix.android.phone.provider.entity.UserInfoEntity;
import com.ixnorix.android.utils.Setting;
import com.ixnorix.android.utils.AppUtils;
import com.ixnorix.android.utils.Tracer;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tp.util.TextUtil;

import java.util.HashMap;
import java.util.List;

public class TelPhoneListAdapter extends BaseAdapter {

    /**
     * Each entry needs at least one number, since both the row and the call use index 0 of
     * getTelephones.
     */
    private List<KefuEntity.TelPhoneEntity>               mTelPhoneEnties;

    private Context                    mContext;
    private String content;
    /**
     * Dialog that hosts this list; it may be null and is dismissed after each tap.
     */
    private Dialog dialog;
    private String userId;
    private String userName;

    /**
     * The logged-in user's id is used, together with the phone number, or the e-mail when the
     * phone is empty. Empty values fall back to AppUtils.getDiviceUuid and the device manufacturer.
     */
    private void initData() {

        UserInfoEntity userinfo = Setting.getUserInfo();
        if (Setting.isLogin() && userinfo != null) {
            // Concatenation turns the id into text; a phone number is preferred and the e-mail is
            // used only when the phone is empty.
            userId = userinfo.getUserId() + "";
            userName = userinfo.getPhoneNum();
            if (TextUtil.isEmpty(userName)) {
                userName = userinfo.getEmail();
            }
        }
        if (TextUtil.isEmpty(userId)) {
            userId = AppUtils.getDiviceUuid(mContext);
        }
        if (TextUtil.isEmpty(userName)) {
            userName = android.os.Build.MANUFACTURER;
        }
    }

    public TelPhoneListAdapter(List<KefuEntity.TelPhoneEntity> telPhoneEnties, Context context, String content, Dialog dialog) {
        mTelPhoneEnties = telPhoneEnties;
        mContext = context;
        // initData runs before content and dialog are assigned, which is fine because it reads
        // only mContext, already set.
        initData();
        this.content = content;
        this.dialog = dialog;
    }

    @Override
    public boolean isEmpty() {
        return getRealCount() == 0;
    }

    public int getRealCount() {
        return mTelPhoneEnties != null ? mTelPhoneEnties.size() : 0;

    }

    @Override
    public int getCount() {
        return getRealCount();
    }

    @Override
    public Object getItem(int position) {
        return getRealCount() > 0 ? mTelPhoneEnties.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup paremtView) {
        View mConvertView = convertView;
        final KefuEntity.TelPhoneEntity telPhone = mTelPhoneEnties.get(position);
        if (mConvertView == null) {
            mConvertView = LayoutInflater.from(mContext).inflate(R.layout.telephone_item, null);
            ViewHolder holder = new ViewHolder();
            holder.countryNameView = (TextView)mConvertView.findViewById(R.id.country_name_view);
            holder.telephoneNumberView = (TextView)mConvertView.findViewById(R.id.telephone_number_view);
            holder.line = mConvertView.findViewById(R.id.line);
            holder.recomend = (ImageView) mConvertView.findViewById(R.id.recomend);
            holder.icon = (ImageView) mConvertView.findViewById(R.id.icom);
            mConvertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder)mConvertView.getTag();

        // The divider is hidden on the first row only, so lines appear only between rows.
        if (position == 0) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
        holder.countryNameView.setText(telPhone.getCountry());
        holder.telephoneNumberView.setText(telPhone.getTelephones().get(0));
        holder.icon.setImageResource(R.drawable.telephone);

        // A tap tries the call first, then dismisses the host dialog whether or not permission was
        // granted.
        mConvertView.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                callTelephone(telPhone);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        return mConvertView;
    }

    /**
     * The package manager check against the app's package decides on older systems. On Android 6.0
     * and later the runtime check replaces its result.
     */
    private void callTelephone(KefuEntity.TelPhoneEntity telPhone) {
        boolean permission = false;
        if(mContext.getPackageManager().checkPermission("android.permission.CALL_PHONE","com.ixnorix.android.phone") == PackageManager.PERMISSION_GRANTED){
            permission = true;
        }else{
            permission = false;
        }
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            if(ContextCompat.checkSelfPermission(mContext,"android.permission.CALL_PHONE")== PackageManager.PERMISSION_GRANTED){
                permission = true;
            }else{
                permission = false;
            }
        }
        if(permission){
            // show() runs before initData, so the dialog gets its content after it appears.
            // Country and first number are also passed to Tracer.openTelNumberDialog.
            CallTelephoneDialog callTelephoneDialog = new CallTelephoneDialog(
                    mContext, R.style.Telephone_Dialog);
            callTelephoneDialog.show();
            callTelephoneDialog.initData(telPhone);

            HashMap<String, String> params = new HashMap();
            params.put("telCoutry",telPhone.getCountry());
            params.put("telNumber",telPhone.getTelephones().get(0));
            Tracer.openTelNumberDialog(params);
        }else{
            // The request goes through the main activity from SampleApplicationLike with request
            // code 8, so that activity gets the result. The call returns at once, and the toast
            // asks the user to enable calling.
            ActivityCompat.requestPermissions(SampleApplicationLike.getMainActivity(),new String[]{"android.permission.CALL_PHONE"},8);
            ActivityCompat.shouldShowRequestPermissionRationale(SampleApplicationLike.getMainActivity(),
                    "android.permission.CALL_PHONE");
            Toast toast = Toast.makeText(SampleApplicationLike.getAppContext(),"请开启电话拨打权限",Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast(toast);
            }
        }
    }

    public static class ViewHolder{
        TextView countryNameView;
        TextView telephoneNumberView;
        View line;
        ImageView recomend;
        ImageView icon;

    }


}
