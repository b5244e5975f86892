/*
 * Shows an order's contact details for editing and sends the edited values back to the server. On
 * creation it reads the "orderId" extra and runs QueryOrderContact in the background; on success
 * that task fills the text fields and then starts LoadRegionCodeTask, which fills both
 * country-code spinners and preselects the codes stored on the contact. The save button reads the
 * phone codes at the two spinner positions and passes them with the form text to
 * upDateOrderContact, which closes the screen on success. The canmodi flag limits how often a save
 * can be sent.
 */
package com.ixnorix.android.activities;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.ixnorix.android.activities.adapter.CheckableSpinnerAdapter;
import com.ixnorix.android.activities.base.BaseFragmentActivity;
import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.ApiDataProvider;
import com.ixnorix.android.phone.provider.UserProvider;
import com.ixnorix.android.phone.provider.entity.CountryCodeEntity;
import com.ixnorix.android.phone.provider.entity.OrderContactEntity;
import com.ixnorix.android.phone.provider.result.CountryCodeListDataResult;
import com.ixnorix.android.phone.provider.result.OrderContactResult;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.LogUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BookingPActivity extends BaseFragmentActivity{
    private Context mContext;
    private Intent intent;
    EditText name_ed,namepy_ed,email_ed,phone_ed,phone_2_ed;
    private HeaderView headerView;
    /**
     * Hold the extras read in initData; the form itself is filled from orderContactEntity once the
     * query returns.
     */
    private String name,namepy,email,phone,phone_2;
    private Button save_info;
    private CountryCodeListDataResult countryCodeListDataResult;
    /**
     * Shared by both spinners, so a selected position in either spinner indexes this list when the
     * save button reads a phone code.
     */
    List<CountryCodeEntity> listCountryCodes;
    Spinner countryCodeSpinner;
    /**
     * Cleared when an update is sent and set true again by a Timer 15 seconds (1000*15 ms) after
     * each click, so repeated clicks inside that window send nothing.
     */
    boolean canmodi =true;
    // spinner适配器
    CheckableSpinnerAdapter countryCodeAdapter;
    // 当前选中的国家
    CountryCodeEntity countryCode;
    Spinner countryCodeSpinner1;
    // 备用电话代码适配器
    CheckableSpinnerAdapter countryCodeAdapter1;
    private Boolean isModify;
    private OrderContactResult orderContactResult;
    /**
     * Set only when QueryOrderContact succeeds; until then the save button sends nothing and the
     * spinners are never filled.
     */
    OrderContactEntity orderContactEntity;
    @Override
    protected void destroyActivityImpl() {


    }

    @Override
    protected void createActivityImpl() {
        setContentView(R.layout.booking_activity);
        // initData only starts the background query; setDefaultdata later writes into the
        // EditTexts that initUI looks up here.
        initData();
        initUI();
    }

    private void initData(){
        mContext=this;
        intent=getIntent();
        if (intent!=null){
            name=intent.getStringExtra("name");
            namepy=intent.getStringExtra("namepy");
            email=intent.getStringExtra("email");
            phone=intent.getStringExtra("phone");
            phone_2=intent.getStringExtra("phone_2");
        }
        // A missing "orderId" extra falls back to 0, and the id is sent to the query as a string.
        new QueryOrderContact().execute(intent.getLongExtra("orderId",0)+"");
    }

    private void initUI(){
        headerView=(HeaderView)findViewById(R.id.header);
        headerView.initForModifyOrderDetail(R.string.modify_order_info);
        headerView.setHeaderGoBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        name_ed=(EditText)findViewById(R.id.name_ed);
        namepy_ed=(EditText)findViewById(R.id.namepy_ed);
        email_ed=(EditText)findViewById(R.id.email_ed);
        phone_ed=(EditText)findViewById(R.id.phone_ed);
        phone_2_ed=(EditText)findViewById(R.id.phone2_ed);
        save_info=(Button)findViewById(R.id.save_info);
        countryCodeSpinner = (Spinner) findViewById(R.id.user_phone_country_code);
        countryCodeSpinner1 = (Spinner) findViewById(R.id.user_phone2_country_code);
        save_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A save needs the flag open, the code list loaded and the contact loaded;
                // otherwise the click only schedules the timer below.
                if (canmodi && listCountryCodes != null && orderContactEntity != null) {
                    // The spinner position indexes listCountryCodes directly, e.g. with only the
                    // fallback entry, position 0 gives "86".
                    String phone_first=listCountryCodes.get(countryCodeSpinner.getSelectedItemPosition()).getPhoneCode();
                    String phone_second=listCountryCodes.get(countryCodeSpinner1.getSelectedItemPosition()).getPhoneCode();
                    // Argument order must match strings[0..7] in upDateOrderContact: name, pinyin
                    // name, first code, phone, second code, second phone, email, order id.
                    new upDateOrderContact().execute(name_ed.getText().toString(), namepy_ed.getText().toString(),
                            phone_first, phone_ed.getText().toString(), phone_second, phone_2_ed.getText().toString(),
                            email_ed.getText().toString(), orderContactEntity.getOrderId());
                    canmodi = false;
                }
                // A new Timer is made on every click, and its task runs on the timer's own thread
                // 15000 ms later, whether or not a request was sent.
                Timer timer=new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        canmodi = true;
                    }
                },1000*15);
            }
        });
    }

    /**
     * Copies the loaded contact into the text fields; the phone codes are applied separately once
     * the code list has loaded.
     */
    private void setDefaultdata(){
        name_ed.setText(orderContactEntity.getNameZh());
        namepy_ed.setText(orderContactEntity.getNameEn());
        email_ed.setText(orderContactEntity.getEmail());
        phone_ed.setText(orderContactEntity.getContactPhone());
        phone_2_ed.setText(orderContactEntity.getForeignPhone());
    }

    /**
     * Fetches the country phone code list, binds it to both spinners and selects the entries that
     * match the loaded contact.
     */
    protected class LoadRegionCodeTask extends IxnorixAsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... list) {
            UserProvider userProvider = new UserProvider();
            countryCodeListDataResult = userProvider.getCountryCodeListResult(mContext);
            return countryCodeListDataResult.isSuccess();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                listCountryCodes = countryCodeListDataResult.getDataList();
                // An empty list gets a single fallback entry, China with code "86", so each
                // spinner has at least one item; a null list throws here and is caught below.
                if (listCountryCodes.size() == 0) {
                    CountryCodeEntity lc = new CountryCodeEntity();
                    lc.setCountryName("中国");
                    lc.setPhoneCode("86");
                    listCountryCodes.add(lc);
                }
                // Two adapters over the same list let each spinner track its own checked position.
                countryCodeAdapter = new CheckableSpinnerAdapter(
                        mContext,
                        R.layout.spinner_item, listCountryCodes);
                countryCodeAdapter1 = new CheckableSpinnerAdapter(
                        mContext,
                        R.layout.spinner_item, listCountryCodes);
                countryCodeSpinner.setAdapter(countryCodeAdapter);
                countryCodeSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parent,
                                               View view, int position, long id) {
                        // Keeps the adapter's checked position in step with the selection; both
                        // spinners write the same countryCode field.
                        countryCode = listCountryCodes.get(position);
                        countryCodeAdapter.setCurrentPosion(position);
                    }

                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                countryCodeSpinner1.setAdapter(countryCodeAdapter1);
                countryCodeSpinner1.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parent,
                                               View view, int position, long id) {
                        countryCode = listCountryCodes.get(position);
                        countryCodeAdapter1.setCurrentPosion(position);
                    }

                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                // Every entry is checked, so if several share a code the last match wins; e.g.
                // codes ["1","86"] with contact code "86" select position 1.
                for (int i=0;i<listCountryCodes.size();i++){
                    if (listCountryCodes.get(i).getPhoneCode().equals(orderContactEntity.getPhoneCode())){
                        countryCodeSpinner.setSelection(i);
                    }
                    if (listCountryCodes.get(i).getPhoneCode().equals(orderContactEntity.getStandbyPhoneCode())){
                        countryCodeSpinner1.setSelection(i);
                    }
                }
            }catch (Exception e){
                // Any failure while binding is only logged, leaving the spinners as far as they
                // got.
                LogUtils.debug(getClass().getName(), e.getMessage(), e);
            }
            super.onPostExecute(result);
        }

    }

    /**
     * Sends the eight edited values to the server; the outcome is also kept in isModify.
     */
    protected class upDateOrderContact extends IxnorixAsyncTask<String,Void,Boolean>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            ApiDataProvider apiDataProvider=new ApiDataProvider();
            isModify=apiDataProvider.UpdateOrderContact(mContext,strings[0],strings[1],strings[2],
                    strings[3],strings[4],strings[5],strings[6],strings[7]);
            return isModify;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // Success shows a confirmation toast and closes the screen; failure keeps the form
            // open and asks the user to submit again.
            if (aBoolean){
                Toast.makeText(mContext,"修改成功",Toast.LENGTH_LONG).show();
                finish();
            }else{
                Toast.makeText(mContext,"修改失败，请重新提交",Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Loads the contact record for the order id passed as strings[0].
     */
    protected class QueryOrderContact extends IxnorixAsyncTask<String,Void,Boolean>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            ApiDataProvider apiDataProvider=new ApiDataProvider();
            orderContactResult=apiDataProvider.QueryOrderContactGetData(mContext,strings[0]);
            return orderContactResult.isSuccess();
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // On failure nothing else runs, so the form stays empty and orderContactEntity stays
            // null.
            if (aBoolean){
                orderContactEntity=orderContactResult.getOrderContactEntity();
                setDefaultdata();
                // Codes load only after the contact is known because preselection compares each
                // list entry against the contact's stored codes.
                new LoadRegionCodeTask().execute();
            }
        }
    }
}
