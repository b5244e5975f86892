/*
 * Lets a user pick one of a fixed list of server environments, edit its four base addresses and
 * apply them to the running app. initData fills urlList and spinnerList in step, so each spinner
 * position matches one ChangeUrlEntity. Selecting a position copies that entity's addresses into
 * the four edit fields and sets hostType. The change button trims and checks those fields, then
 * writes them and hostType both to ItripClient and to AppPrefs. Other controls clear web storage,
 * toggle and save logging, and open the scanner screen when camera permission is granted.
 */
package com.ixnorix.android.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnorix.android.activities.adapter.CheckableSpinnerAdapter;
import com.ixnorix.android.activities.base.BaseFragmentActivity;
import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.application.SampleApplicationLike;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.ChangeUrlEntity;
import com.ixnorix.android.request.ItripClient;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.LogUtils;
import com.tencent.smtt.sdk.WebStorage;

import java.util.ArrayList;
import java.util.List;

public class ChangeUrlActivity extends BaseFragmentActivity implements OnClickListener {
	private final String TAG=getClass().getName();
	private TextView clear;
	private Spinner typeSpinner;
	private EditText city_select;
	private EditText country_select;
	private CheckBox debugView;
	private HeaderView headerView;
	private View changeView;
	private ImageView header_scanning;
	EditText hostView;
	EditText picView;
	EditText wapView;
	EditText payView;
	Context mContext;
	CheckableSpinnerAdapter typeAdapter;
	/**
	 * Parallel to spinnerList: entry i holds the addresses for spinner label i, and the selection
	 * listener indexes it directly by spinner position.
	 */
	List<ChangeUrlEntity> urlList = new ArrayList<ChangeUrlEntity>();
	private List<String> spinnerList = new ArrayList<String>();
	/**
	 * True only while spinner position 0 is the last selection; editing the text fields by hand
	 * does not change it, and the change button saves whatever value it holds.
	 */
	boolean hostType =true;

	@Override
	protected void createActivityImpl() {
		// Kept so the anonymous listeners below can show toasts and start activities with this
		// activity.
		mContext=this;
		setContentView(R.layout.activity_chang_url);
		// initUI must run first because setListner and initData use the views it looks up.
		initUI();
		setListner();
		// Runs after setListner, so the selection listener is already attached when the adapter
		// and first selection are set. The listener reads typeAdapter and urlList, which only
		// exist once this method has filled them.
		initData();
	}
	@Override
	protected void destroyActivityImpl() {

	}
	private void initUI(){
		clear=(TextView) findViewById(R.id.clear);
		typeSpinner = (Spinner) findViewById(R.id.url_select);
		city_select=(EditText) findViewById(R.id.city_select);
		country_select=(EditText) findViewById(R.id.country_select);
		debugView = (CheckBox) findViewById(R.id.debug);
		headerView = (HeaderView) findViewById(R.id.header_view);
		changeView = findViewById(R.id.change);
		hostView = (EditText) findViewById(R.id.url_host);
		wapView = (EditText) findViewById(R.id.url_wap);
		picView = (EditText) findViewById(R.id.url_pic);
		payView = (EditText) findViewById(R.id.url_pay);
		header_scanning = (ImageView) findViewById(R.id.header_scanning);

		// This runs before setListner attaches the check listener, so showing the current log
		// state here does not write to AppPrefs.
		debugView.setChecked(LogUtils.isLog());
		headerView.initForChangeUrl("更换环境");
	}

	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
		}
	}
	private void setListner(){
		clear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletes all data held by the SDK's WebStorage; it does not touch the address
				// fields or saved preferences.
				WebStorage.getInstance().deleteAllData();
			}
		});
		headerView.setHeaderGoBackClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		typeSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
									   int arg2, long arg3) {
				// Tells the adapter which row to show as checked before the fields are
				// overwritten.
				typeAdapter.setCurrentPosion(arg2);
				// Throws IndexOutOfBoundsException if spinnerList ever has more labels than
				// urlList has entries, so both lists must be added to together.
				ChangeUrlEntity entity = urlList.get(arg2);
				hostView.setText(entity.getsItripRequestHost());
				wapView.setText(entity.getsItripWapHost());
				picView.setText(entity.getsItripUploadFilePath());
				payView.setText(entity.getsItripPayHost());
				// For example, choosing "预发布" at position 1 sets hostType to false, and choosing
				// position 0 sets it back to true.
				if (arg2!=0)
				   hostType = false;
				else
                   hostType = true;
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});

		debugView.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Sets the live LogUtils flag and the saved preference together, so logging stays
				// as chosen the next time it is read from AppPrefs.
				if (isChecked) {
					LogUtils.setIsLog(true);
					AppPrefs.setLogEnable(true);

				} else {
					LogUtils.setIsLog(false);
					AppPrefs.setLogEnable(false);

				}
			}
		});

		changeView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Trimming first means a field holding only spaces counts as empty in the checks
				// below.
				String hostUrl = hostView.getText().toString().trim();
				String picUrl = picView.getText().toString().trim();
				String wapUrl = wapView.getText().toString().trim();
				String payUrl = payView.getText().toString().trim();
				// The checks run in the order host, file, wap, pay, and the first empty one
				// returns early with nothing applied. For example, a filled host with a file field
				// of "  " shows the file-address toast and writes no values.
				if(TextUtils.isEmpty(hostUrl)){
					Toast.makeText(mContext, "请输入主地址", Toast.LENGTH_SHORT).show();
					return;
				}
				if (TextUtils.isEmpty(picUrl)) {
					Toast.makeText(mContext, "请输入文件地址", Toast.LENGTH_SHORT).show();

					return;
				}
				if (TextUtils.isEmpty(wapUrl)) {
					Toast.makeText(mContext, "请输入wap地址", Toast.LENGTH_SHORT).show();
					return;
				}
				if (TextUtils.isEmpty(payUrl)) {
					Toast.makeText(mContext, "请输入pay地址", Toast.LENGTH_SHORT).show();

					return;
				}
				// The same four values and flag go to both ItripClient and AppPrefs. Change
				// both groups together or they will disagree.
				ItripClient.setsItripWapHost(wapUrl);
				ItripClient.setsItripUploadFilePath(picUrl);
				ItripClient.setsItripRequestHost(hostUrl);
				ItripClient.setsItripPayHost(payUrl);
				// Saves the flag from the last spinner choice, not from the typed text, so
				// position 0 with edited addresses still stores true.
				ItripClient.setsItripWapHostType(hostType);
				AppPrefs.setItripHost(hostUrl);
				AppPrefs.setItripPic(picUrl);
				AppPrefs.setItripWap(wapUrl);
				AppPrefs.setItripPay(payUrl);
				AppPrefs.setItripHostIsTrue(hostType);
				// Shown after every write, with no check that the values are well-formed URLs.
				Toast.makeText(mContext, "切换成功", Toast.LENGTH_SHORT).show();
			}
		});
		header_scanning.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks permission through the application context and, if it is missing,
				// requests it through the main activity. The request result is therefore delivered
				// to that activity's onRequestPermissionsResult, not to this one.
				if (ContextCompat.checkSelfPermission(SampleApplicationLike.getAppContext(),
						Manifest.permission.CAMERA)
						!= PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(SampleApplicationLike.getMainActivity(),
							new String[]{Manifest.permission.CAMERA},
							32);
					// the result is ignored; the hint toast is always shown
					ActivityCompat.shouldShowRequestPermissionRationale(SampleApplicationLike.getMainActivity(),
							Manifest.permission.CAMERA);
					// The scanner is not opened in this branch; the user has to tap again once
					// permission has been granted.
					Toast.makeText(mContext,"请打开拍照权限",Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent();
					intent.setClass(mContext, MipcaActivityCapture.class);
					// If MipcaActivityCapture is already in the task, the activities above it are
					// cleared and that instance is brought to the front.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mContext.startActivity(intent);
				}
			}
		});

	}
	private void initData(){
		// Each block creates an entity, adds its label and then adds the entity, so both lists
		// grow by one per environment and keep the same index. The first block added becomes
		// position 0, the only one for which hostType is true.
		ChangeUrlEntity entity = new ChangeUrlEntity();
		spinnerList.add("正式环境");
		//正式
		entity.setsItripRequestHost("https://mobile.tourhost.example/");
		entity.setsItripUploadFilePath("https://www.tourhost.example/main/appImage/uploadpic");
		entity.setsItripWapHost("https://m.tourhost.example/");
		entity.setsItripPayHost("https://pay.tourhost.example/");
		urlList.add(entity);

		ChangeUrlEntity entity1 = new ChangeUrlEntity();
		spinnerList.add("预发布");
		entity1.setsItripRequestHost("https://mopre.tourhost.example/");
		entity1.setsItripUploadFilePath("https://pre.tourhost.example/main/appImage/uploadpic");
		entity1.setsItripWapHost("https://mpre.tourhost.example/");
		entity1.setsItripPayHost("https://paypre.tourhost.example/");
		urlList.add(entity1);


		ChangeUrlEntity entity11 = new ChangeUrlEntity();
		spinnerList.add("预发布2");
		entity11.setsItripRequestHost("https://mopre2.tourhost.example/");
		entity11.setsItripUploadFilePath("https://pre.tourhost.example/main/appImage/uploadpic");
		entity11.setsItripWapHost("https://mpre2.tourhost.example/");
		entity11.setsItripPayHost("https://paypre2.tourhost.example/");
		urlList.add(entity11);

		//dt1
		ChangeUrlEntity entity2 = new ChangeUrlEntity();
		spinnerList.add("Dt1");
		entity2.setsItripRequestHost("https://dt1-mobile.tourhost.example/");
		entity2.setsItripUploadFilePath("https://pre.tourhost.example/main/appImage/uploadpic");
		entity2.setsItripWapHost("https://dt1-m.tourhost.example/");
		entity2.setsItripPayHost("https://dt1-pay.tourhost.example/");
		urlList.add(entity2);

		ChangeUrlEntity entity3 = new ChangeUrlEntity();
		spinnerList.add("Dt2");
		entity3.setsItripRequestHost("https://dt2-mobile.tourhost.example/");
		entity3.setsItripUploadFilePath("https://pre.tourhost.example/main/appImage/uploadpic");
		entity3.setsItripWapHost("https://dt2-m.tourhost.example/");
		entity3.setsItripPayHost("https://dt2-pay.tourhost.example/");
		urlList.add(entity3);


		ChangeUrlEntity entity4 = new ChangeUrlEntity();
		spinnerList.add("预发布3");
		entity4.setsItripRequestHost("https://mopre3.tourhost.example/");
		// From this entry onward the upload path uses a different directory from the entries
		// before it.
		entity4.setsItripUploadFilePath("https://pre.tourhost.example/image/uploadpic2");
		entity4.setsItripWapHost("https://mpre3.tourhost.example/");
		entity4.setsItripPayHost("https://paypre3.tourhost.example/");
		urlList.add(entity4);


		ChangeUrlEntity entity5 = new ChangeUrlEntity();
		spinnerList.add("测试11");
		// Entries from here to the end use http instead of https for all four addresses.
		entity5.setsItripRequestHost("http://testmobile11.tourhost.example/");
		entity5.setsItripUploadFilePath("http://pre.tourhost.example/image/uploadpic2");
		entity5.setsItripWapHost("http://testwap11.tourhost.example/");
		entity5.setsItripPayHost("http://testpay11.tourhost.example/");
		urlList.add(entity5);

		ChangeUrlEntity entity6 = new ChangeUrlEntity();
		spinnerList.add("测试12");
		entity6.setsItripRequestHost("http://testmobile12.tourhost.example/");
		entity6.setsItripUploadFilePath("http://pre.tourhost.example/image/uploadpic2");
		entity6.setsItripWapHost("http://testwap12.tourhost.example/");
		entity6.setsItripPayHost("http://testpay12.tourhost.example/");
		urlList.add(entity6);

		ChangeUrlEntity entity7 = new ChangeUrlEntity();
		spinnerList.add("测试13");
		entity7.setsItripRequestHost("http://testmobile13.tourhost.example/");
		entity7.setsItripUploadFilePath("http://pre.tourhost.example/image/uploadpic2");
		entity7.setsItripWapHost("http://testwap13.tourhost.example/");
		entity7.setsItripPayHost("http://testpay13.tourhost.example/");
		urlList.add(entity7);

		ChangeUrlEntity entity8 = new ChangeUrlEntity();
		spinnerList.add("测试14");
		entity8.setsItripRequestHost("http://testmobile14.tourhost.example/");
		entity8.setsItripUploadFilePath("http://pre.tourhost.example/image/uploadpic2");
		entity8.setsItripWapHost("http://testwap14.tourhost.example/");
		entity8.setsItripPayHost("http://testpay14.tourhost.example/");
		urlList.add(entity8);

		ChangeUrlEntity entity9 = new ChangeUrlEntity();
		spinnerList.add("测试21");
		entity9.setsItripRequestHost("http://testmobile21.tourhost.example/");
		entity9.setsItripUploadFilePath("http://pre.tourhost.example/image/uploadpic2");
		entity9.setsItripWapHost("http://testwap21.tourhost.example/");
		entity9.setsItripPayHost("http://testpay21.tourhost.example/");
		urlList.add(entity9);

		ChangeUrlEntity entity10 = new ChangeUrlEntity();
		spinnerList.add("测试22");
		entity10.setsItripRequestHost("http://testmobile22.tourhost.example/");
		entity10.setsItripUploadFilePath("http://pre.tourhost.example/image/uploadpic2");
		entity10.setsItripWapHost("http://testwap22.tourhost.example/");
		entity10.setsItripPayHost("http://testpay22.tourhost.example/");
		urlList.add(entity10);

		ChangeUrlEntity entity111 = new ChangeUrlEntity();
		spinnerList.add("测试23");
		entity111.setsItripRequestHost("http://testmobile23.tourhost.example/");
		entity111.setsItripUploadFilePath("http://pre.tourhost.example/image/uploadpic2");
		entity111.setsItripWapHost("http://testwap23.tourhost.example/");
		entity111.setsItripPayHost("http://testpay23.tourhost.example/");
		urlList.add(entity111);

		ChangeUrlEntity entity112 = new ChangeUrlEntity();
		spinnerList.add("测试24");
		entity112.setsItripRequestHost("http://testmobile24.tourhost.example/");
		entity112.setsItripUploadFilePath("http://pre.tourhost.example/image/uploadpic2");
		entity112.setsItripWapHost("http://testwap24.tourhost.example/");
		entity112.setsItripPayHost("http://testpay24.tourhost.example/");
		urlList.add(entity112);

		ChangeUrlEntity entity114 = new ChangeUrlEntity();
		spinnerList.add("测试31");
		entity114.setsItripRequestHost("http://testmobile31.tourhost.example/");
		entity114.setsItripUploadFilePath("http://pre.tourhost.example/image/uploadpic2");
		entity114.setsItripWapHost("http://testwap31.tourhost.example/");
		entity114.setsItripPayHost("http://testpay31.tourhost.example/");
		urlList.add(entity114);

		ChangeUrlEntity entity113 = new ChangeUrlEntity();
		spinnerList.add("测试32");
		entity113.setsItripRequestHost("http://testmobile32.tourhost.example/");
		entity113.setsItripUploadFilePath("http://pre.tourhost.example/image/uploadpic2");
		entity113.setsItripWapHost("http://testwap32.tourhost.example/");
		entity113.setsItripPayHost("http://testpay32.tourhost.example/");
		urlList.add(entity113);

		// Built only after both lists are complete, so the spinner shows every label in
		// spinnerList.
		typeAdapter = new CheckableSpinnerAdapter(mContext, R.layout.spinner_item, spinnerList);
		typeSpinner.setAdapter(typeAdapter);
		// Starts on the first entry, which matches hostType's initial true value.
		typeSpinner.setSelection(0);
	}
}
