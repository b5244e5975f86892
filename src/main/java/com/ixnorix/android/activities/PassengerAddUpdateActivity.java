/*
 * Adds a new passenger or edits an existing one. It uses update mode when the intent carries a
 * serialized "passenger" extra and otherwise starts from an empty PassengerEntity. The form is
 * filled from that entity, and birthday and sex are chosen through a date picker and a list dialog
 * instead of typing. Saving validates the names and email, copies every field back into the entity
 * and hides the keyboard. A blocking loading dialog is then shown while a background task sends
 * the entity through UserProvider's add or update call. Success shows a toast and finishes;
 * failure shows the provider's error message.
 */
package com.ixnorix.android.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.ixnorix.android.activities.base.BaseFragmentActivity;
import com.ixnorix.android.activities.dialogs.YearMonthDayPickerDialog;
import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.activities.view.LoadingDialog;
import com.ixnorix.android.application.AppDataCache;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.UserProvider;
import com.ixnorix.android.phone.provider.entity.PassengerEntity;
import com.ixnorix.android.phone.provider.result.DataResult;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.AppUtils;
import com.ixnorix.android.utils.DialogUtils;
import com.ixnorix.android.utils.LogUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renrovel.analytics.AnalyticsFacade;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PassengerAddUpdateActivity extends BaseFragmentActivity {

	private EditText zFNameEditText;
	private EditText eFNameEditText;
	private EditText eGNameEditText;
	EditText birthdayEditText;
	EditText sexEditText;
	private EditText emailEditText;
	private View addBtn;
	private EditText phoneNumEditText;
	private EditText passportEditText;
	private EditText identityEditText;

	private EditText heightEditText;
	private EditText weightEditText;
	private PassengerEntity passenger;
	private HeaderView headerView;
	/**
	 * Holds the chosen gender text; this value, not the text of sexEditText, is what gets saved,
	 * and it stays empty unless the entity or the sex dialog supplies one.
	 */
	String sex = "";
	/**
	 * Read by the background task to choose between passengerUpdate and passengerAdd.
	 */
	private boolean updateFlag;
	Context mContext;
	YearMonthDayPickerDialog selectDateDialog;
	private LoadingDialog loadingDialog;
	/**
	 * True while a save request is in flight, so a second task started meanwhile cancels itself.
	 */
	private boolean isLoading = false;

	@Override
	protected void destroyActivityImpl() {
	}

	@Override
	protected void createActivityImpl() {
		this.mContext = this;
		setContentView(R.layout.passenger_add_update_activity);
		// initView must come first, since initData and setListener both use the views it looks up.
		initView();
		initData();
		setListener();
	}

	private void initData() {
		Intent intent = getIntent();
		if (intent.hasExtra("passenger")) {
			passenger = (PassengerEntity) intent.getSerializableExtra("passenger");
			// Edits are later written into this same entity before it is sent to the update call.
			updateFlag = true;
			headerView.initForOther(R.string.update_passenger);
		} else {
			// 创建一个新的passenger
			passenger = new PassengerEntity();
			updateFlag = false;
			headerView.initForOther(R.string.add_passenger);
		}
		zFNameEditText.setText(passenger.getNameZh());
		eFNameEditText.setText(passenger.getEnFamilyName());
		eGNameEditText.setText(passenger.getEnGivenName());
		birthdayEditText.setText(passenger.getBirthday());
		emailEditText.setText(passenger.getEmail());
		phoneNumEditText.setText(passenger.getCellphone());
		passportEditText.setText(passenger.getPassport());
		identityEditText.setText(passenger.getIdentitycard());
		heightEditText.setText(passenger.getHeight());
		weightEditText.setText(passenger.getWeight());
		sexEditText.setText(passenger.getSex());
		if (!TextUtils.isEmpty(passenger.getSex())){
			sex = passenger.getSex();
		}
		// The loading placeholder is hidden only after every field has been filled.
		findViewById(R.id.page_loading).setVisibility(View.GONE);
	}

	private void initView() {
		zFNameEditText = (EditText) findViewById(R.id.passenger_zh_family_name_edit_text);
		eFNameEditText = (EditText) findViewById(R.id.passenger_en_family_name_edit_text);
		eGNameEditText = (EditText) findViewById(R.id.passenger_en_given_name_edit_text);
		birthdayEditText = (EditText) findViewById(R.id.passenger_birthday_edit_text);
		sexEditText = (EditText) findViewById(R.id.passenger_sex_edit_text);
		emailEditText = (EditText) findViewById(R.id.passenger_email_edit_text);
		phoneNumEditText = (EditText) findViewById(R.id.passenger_phone_num_edit_text);
		passportEditText = (EditText) findViewById(R.id.passenger_passport_id_edit_text);
		identityEditText = (EditText) findViewById(R.id.passenger_identity_id_edit_text);
		weightEditText = (EditText) findViewById(R.id.passenger_weight_edit_text);
		heightEditText = (EditText) findViewById(R.id.passenger_height_edit_text);
		headerView = (HeaderView) findViewById(R.id.header_view);
		addBtn = findViewById(R.id.addBtn);
	}

	private void setListener() {
		addBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				updatePassenger();
			}
		});
		headerView.setHeaderGoBackClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				finish();
			}
		});

		// Returning true consumes every touch, so the field never takes focus or opens the
		// keyboard and acts as a button for the date picker.
		birthdayEditText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A press while the picker is showing closes it; otherwise a new picker is built
				// and shown.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (selectDateDialog != null && selectDateDialog.isShowing()) {
						selectDateDialog.dismiss();
					} else {
						YearMonthDayPickerDialog.YearMonthDayPickerDialogBuilder builder = new YearMonthDayPickerDialog.YearMonthDayPickerDialogBuilder(mContext);
						builder.setConfirmListener(new YearMonthDayPickerDialog.YearMonthDayConfirmListener() {

							@Override
							public void onConfirmClick(String date) {
								// A null date from the picker leaves the current birthday text
								// unchanged.
								if (date != null) {
									birthdayEditText.setText(date);
								}
							}
						});
						builder.setYearCount(100);
						builder.setOffCurrentYear(30);

						// Preselects the picker with the current birthday when it parses as
						// yyyy-MM-dd. For example, "1990-05-17" gives year 1990, month 4 + 1 = 5
						// because Calendar months count from zero, and day 17.
						String birthday = birthdayEditText.getText().toString();
						if (!TextUtils.isEmpty(birthday)) {
							SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
							try {
								Date date = simpleDateFormat.parse(birthday);
								long timeInMillis = date.getTime();
								Calendar calendar = Calendar.getInstance();
								calendar.setTimeInMillis(timeInMillis);

								int year = calendar.get(Calendar.YEAR);
								int month = calendar.get(Calendar.MONTH) + 1;
								int day = calendar.get(Calendar.DAY_OF_MONTH);
								builder.setYear(year);
								builder.setMonth(month);
								builder.setDay(day);
							} catch (ParseException e) {
								e.printStackTrace();
							}
						}
						selectDateDialog = builder.create();
						YearMonthDayPickerDialog dialog = selectDateDialog;
						dialog.show();
						VdsAgent.showDialog(dialog);

					}
				}
				return true;
			}
		});

		sexEditText.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Like the birthday field, this consumes all touches and opens a list
						// dialog on each press instead of editing text.
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									mContext)
									.setTitle(R.string.select_sex_title)
									.setItems(R.array.select_sex_operations,
											new DialogInterface.OnClickListener() {
												@Override
												@Instrumented
												public void onClick(
														DialogInterface dialog,
														int which) {
													VdsAgent.onClick(this, dialog, which);
													// List positions 0 and 1 map to the first two
													// entries of AppDataCache.genderList, which supply
													// both the saved value and the displayed text; any
													// other position changes nothing.
													switch (which) {
													case 0:
														sex = AppDataCache.genderList
																.get(0);
														sexEditText.setText(sex);
														break;
													case 1:
														sex = AppDataCache.genderList
																.get(1);
														sexEditText.setText(sex);
														break;
													}
												}
											});
							AlertDialog alert = builder.show();
							VdsAgent.showAlertDialogBuilder(builder, alert);
						}
						return true;
					}
				});
	}

	/**
	 * Validation runs in order and stops at the first failure. The Chinese name is required, the
	 * English family and given names are checked only when non-empty, and so is the email. Only
	 * after all checks pass are the fields copied into passenger and the save started.
	 */
	final void updatePassenger() {
		// when press add button do save action
		String nameZh = zFNameEditText.getText().toString().trim();
		String enFN = eFNameEditText.getText().toString().trim();
		String enGN = eGNameEditText.getText().toString().trim();
		if (TextUtils.isEmpty(nameZh)) {
			DialogUtils.showTipDialog(mContext, "请输入中文姓名(拼音)。");
			return;
		} else {
			// Each validator result is treated as valid when 0; otherwise it is passed straight to
			// showTipDialog. An empty name is accepted whatever its validator returns, because of
			// the isEmpty checks below.
			int validateEnFN_Result = AppUtils.validateEnFamilyName(enFN,true);
			int validateEnGN_Result = AppUtils.validateEnGivenName(enGN,true);
			if (validateEnFN_Result != 0 && !TextUtils.isEmpty(enFN)) {
				DialogUtils.showTipDialog(mContext, validateEnFN_Result);
				return;
			} else if (validateEnGN_Result != 0 && !TextUtils.isEmpty(enGN)) {
				DialogUtils.showTipDialog(mContext, validateEnGN_Result);
			} else {
				String email = emailEditText.getText().toString().trim();
				if (!TextUtils.isEmpty(email) && !AppUtils.isEmail(email)) {
					DialogUtils.showTipDialog(mContext,R.string.email_is_error);
					return;
				} else {
					// Every field is trimmed and written into passenger before the request. If the
					// request later fails, the in-memory entity still carries the edits.
					passenger.setBirthday(birthdayEditText.getText().toString()
							.trim());
					passenger.setCellphone(phoneNumEditText.getText().toString()
							.trim());
					passenger.setEmail(emailEditText.getText().toString().trim());
					passenger.setEnFamilyName(enFN);
					passenger.setEnGivenName(enGN);
					passenger.setHeight(heightEditText.getText().toString()
							.trim());
					passenger.setIdentitycard(identityEditText.getText().toString().trim());
					passenger.setPassport(passportEditText.getText().toString()
							.trim());
					passenger.setSex(sex);
					passenger.setWeight(weightEditText.getText().toString()
							.trim());
					passenger.setNameZh(nameZh);
					InputMethodManager imm = (InputMethodManager) mContext
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					boolean result = imm.hideSoftInputFromWindow(zFNameEditText
							.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);// 若尚未隐藏软键盘，则暂停runAsyncTask方法以等待软键盘被关闭；若软键盘已经被隐藏，则继续运行runAsyncTask方法。
					if (result) {// 此返回值为显示/隐藏软键盘处理是否成功的结果
						AppGlobals.getMainHandler().postDelayed(
								new Runnable() {

									@Override
									public void run() {
										runAsyncTask();
									}
								},
								250L);// 软键盘关闭需要一定时间
					} else {
						runAsyncTask();
					}
				}
			}
		}
	}

	public void runAsyncTask() {
		// Ignores a repeated save while an earlier loading dialog is still showing, which covers
		// double taps made after the request has begun.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			return;
		}
		loadingDialog = new LoadingDialog(mContext);
		loadingDialog.setMessage(getString(R.string.user_manage_loading));
		// Not cancelable, so the user cannot close it before onPostExecute dismisses it.
		loadingDialog.setCancelable(false);
		LoadingDialog dialog = loadingDialog;
		dialog.show();
		VdsAgent.showDialog(dialog);
		// The "" argument is never read by doInBackground, which takes everything from the
		// activity's fields.
		new operationPassengerTask().execute("");
	}

	@Override
	protected void onResume() {
		AnalyticsFacade.countView("添加修改旅客信息");
		super.onResume();
	}

	/**
	 * Sends the add or update request off the UI thread. passengerOperationResult carries the
	 * provider's result from doInBackground to onPostExecute, where its error message is shown on
	 * failure.
	 */
	protected class operationPassengerTask extends
			IxnorixAsyncTask<String, Void, Boolean> {

		DataResult passengerOperationResult;

		@Override
		protected void onPreExecute() {

			// Second guard against overlapping saves: a task started while isLoading is still true
			// cancels itself instead of sending another request.
			if (isLoading) {
				cancel(true);
			} else {
				isLoading = true;
				super.onPreExecute();
			}
		}

		@Override
		protected Boolean doInBackground(String... params) {
			UserProvider userProvider = new UserProvider();
			if (updateFlag) {
				passengerOperationResult = userProvider.passengerUpdate(
						mContext, passenger);
			} else {
				passengerOperationResult = userProvider.passengerAdd(mContext,
						passenger);
			}
			// The returned boolean only reports success; the error text is read later from
			// passengerOperationResult.
			return passengerOperationResult.isSuccess();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			try {
				// isLoading is cleared and the dialog dismissed before the result is handled, so a
				// failed save can be retried from the form.
				isLoading = false;
				loadingDialog.dismiss();
				if (result) {

					Toast toast = Toast.makeText(mContext, R.string.save_success,
							Toast.LENGTH_SHORT);
					toast.show();
					VdsAgent.showToast(toast);
					finish();

				} else {
					DialogUtils.showTipDialog(mContext,
							passengerOperationResult.getErrorMsg());
				}
			} catch (Exception e) {
				// Exceptions thrown while handling the result are logged rather than rethrown, and
				// super.onPostExecute still runs afterwards.
				LogUtils.debug(this.getClass().getName(), e.getMessage(), e);
			}
			super.onPostExecute(result);
		}
	}
}
