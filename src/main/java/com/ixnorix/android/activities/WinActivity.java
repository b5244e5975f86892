/*
 * Shows the signed-in user's bonus totals and is the way into the withdrawal screen. Each onResume
 * calls loadData, which starts loadDataTask. The task fetches a WinCheckDataResult through
 * UserProvider into the shared checkResult field, then fills the amount views and enables winBtn
 * from isCanWithdraw. The click handlers read that same field, so they do nothing useful until a
 * load has finished. A failed load with error code 4003 triggers reLogin. reLogin sets
 * isGoUserLogin, so the next onResume skips its own load and the login callback starts the reload
 * instead.
 */
package com.ixnorix.android.activities;

import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnorix.android.account.LoginLauncher;
import com.ixnorix.android.activities.base.BaseFragmentActivity;
import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.UserProvider;
import com.ixnorix.android.phone.provider.entity.RewardDetailEntity;
import com.ixnorix.android.phone.provider.entity.StayRewardEntity;
import com.ixnorix.android.phone.provider.entity.UserInfoEntity;
import com.ixnorix.android.phone.provider.result.WinCheckDataResult;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.AppUtils;
import com.ixnorix.android.utils.DialogUtils;
import com.ixnorix.android.utils.LogUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renrovel.analytics.AnalyticsFacade;
import com.tp.common.StringUtils;

import java.util.List;

public class WinActivity extends BaseFragmentActivity {

	private View errorRefreshView, loadingView;
	private TextView priceView, usableBonusView, stayBonusView, tiaoJianView;
	private HeaderView headerView;
	private View winBtn;
	/**
	 * Written by the background task and read by the click handlers on the main thread; it stays
	 * null until the first task has run, which is why every handler checks it first.
	 */
	WinCheckDataResult checkResult;
	Context mContext;
	private View waitBonusView,goToWebView;
	private boolean isLoading;
	/**
	 * Set only by reLogin and cleared by the next onResume, so exactly one resume is skipped: the
	 * one on returning from the login screen, whose callback already runs the load.
	 */
	private boolean isGoUserLogin=false;//标志，退出当前页面后，是否再次登录过

	@Override
	protected void destroyActivityImpl() {
	}

	@Override
	protected void createActivityImpl() {
		mContext = this;
		setContentView(R.layout.win_activity);

		initView();
		setListener();
	}

	private void initView() {
				
		priceView = (TextView) findViewById(R.id.price_view);

		headerView = (HeaderView) findViewById(R.id.header_view);
		
		goToWebView=findViewById(R.id.go_to_web_view);
		
		winBtn = findViewById(R.id.confirmWinBtn);
	
		headerView.initForOther(R.string.my_win_title);

		errorRefreshView = findViewById(R.id.refresh_page);
		loadingView = findViewById(R.id.page_loading);
		waitBonusView = findViewById(R.id.wait_money);
		usableBonusView = (TextView) findViewById(R.id.can_use);
		stayBonusView = (TextView) findViewById(R.id.wait_use);
		tiaoJianView = (TextView) findViewById(R.id.manzu);
	}

	private void setListener() {
		
		goToWebView.setOnClickListener(new OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// The link opens only when a result exists and its agreement URL is non-empty;
				// otherwise the tap has no effect.
				if (checkResult != null && !TextUtils.isEmpty(checkResult.getBonusAgreement())) {
					AppUtils.goToWebUrl(mContext,
							checkResult.getBonusAgreement(),
							getResources().getString(R.string.how_to_get_win));
				}
			}
		});
		winBtn.setOnClickListener(new OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// The withdraw check is repeated here because a later load can replace checkResult
				// after the button was enabled.
				if (checkResult != null && checkResult.isCanWithdraw())
					goToWinApplyView();
			}
		});

		/* 点击刷新 */
		errorRefreshView.setOnClickListener(new OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				runAsyncTask();
			}
		});
		headerView.setHeaderGoBackClickListener(new OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Instrumentation's synchronous key injection refuses to run on the main
				// application thread, so a worker thread sends a real BACK key. The activity then
				// handles it as a hardware back press; any failure is ignored.
				new Thread() {
					@Override
					public void run() {
						try {
							Instrumentation inst = new Instrumentation();
							inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);

						} catch (Exception e) {

						}
					}
				}.start();
			}
		});

		waitBonusView.setOnClickListener(new OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);

				if (checkResult == null) {
					return;
				}
				StayRewardEntity stayReward = checkResult.getPreReward();
				if (stayReward != null) {
					List<RewardDetailEntity> infos = stayReward.getDetail();
					// An empty or null detail list gets the same toast as a missing pre-reward, so
					// the dialog opens only when there is at least one entry.
					if (infos == null || infos.size() == 0) {
						Toast toast = Toast.makeText(mContext, "暂无待发放奖金信息",
								Toast.LENGTH_SHORT);
						toast.show();
						VdsAgent.showToast(toast);
						return;
					}
					DialogUtils.showWinBonusDialog(mContext, stayReward);
				} else {
					Toast toast = Toast.makeText(mContext, "暂无待发放奖金信息",
							Toast.LENGTH_SHORT);
					toast.show();
					VdsAgent.showToast(toast);
				}
			}
		});
	}

	private void loadData() {
		runAsyncTask();
	}

	/**
	 * There are three outcomes. With no stored user it shows a toast. A user without a phone
	 * number goes through phone binding, and the apply screen opens only if binding reports
	 * success. Otherwise the apply screen opens directly.
	 */
	final void goToWinApplyView() {
		final UserInfoEntity info = AppPrefs.getUserInfo();
		if (info == null) {
			Toast toast = Toast.makeText(this, "请重新登录", Toast.LENGTH_SHORT);
			toast.show();
			VdsAgent.showToast(toast);
		} else if (StringUtils.isEmpty(info.getPhoneNum())) {
			LoginLauncher.loginBindPhone(mContext,
					new LoginLauncher.LogoutListener() {

						@Override
						public void onFinished(boolean result, String errorInfo) {
							if (result) {
								mContext.startActivity(new Intent(mContext,
										WinApplyActivity.class));
							}
						}
					}, "下次关联", 1);
		} else {
			mContext.startActivity(new Intent(mContext, WinApplyActivity.class));
		}
	}

	public void reLogin() {
		isGoUserLogin=true;
		// The login step runs whatever logout reports; a successful login reloads the data, and a
		// failed or declined one closes this screen.
		LoginLauncher.logout(mContext, new LoginLauncher.LogoutListener() {

			@Override
			public void onFinished(boolean result, String errorInfo) {
				LoginLauncher.login(mContext, new LoginLauncher.LogoutListener() {
					@Override
					public void onFinished(boolean result, String errorInfo) {
						if (result) {
							runAsyncTask();
						} else {
							finish();
						}
					}
				});
			}
		});
	}

	@Override
	protected void onResume() {
		AnalyticsFacade.countView("我的奖金");
		super.onResume();
		if (!isGoUserLogin) {
			loadData();
		} else {
			isGoUserLogin = false;
		}
	}

	public void runAsyncTask() {
		new loadDataTask().execute("");
	}

	protected class loadDataTask extends IxnorixAsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			// The flag keeps two loads from overlapping: a task started while one is running
			// cancels itself. The flag is cleared again only in onPostExecute.
			if (isLoading) {
				this.cancel(true);
			} else {

				loadingView.setVisibility(View.VISIBLE);
				errorRefreshView.setVisibility(View.GONE);
				isLoading = true;
				super.onPreExecute();
			}
		}

		@Override
		protected Boolean doInBackground(String... params) {
			UserProvider provider = new UserProvider();
			// The shared field is assigned from the background thread, so handlers may see the new
			// result before the views are updated.
			checkResult = provider.getWinCheckResult(mContext);
			return checkResult.isSuccess();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			try {
				isLoading = false;
				loadingView.setVisibility(View.GONE);
				if (result) {

					usableBonusView.setText(checkResult.getSymbol() + checkResult.getUseableReward());
					stayBonusView.setText( 
							checkResult.getSymbol() + checkResult.getPendingReward());
					priceView.setText( checkResult.getSymbol()
								+ checkResult.getTotalReward());
					// The 100 here is fixed text joined to the currency symbol; it is not the
					// value used for isCanWithdraw.
					tiaoJianView.setText("可提现奖金，满" + checkResult.getSymbol() + "100即可提现");
					winBtn.setEnabled(checkResult.isCanWithdraw());
				} else {
					errorRefreshView.setVisibility(View.VISIBLE);

					// Every failure shows the refresh view; error code 4003 also starts the
					// logout-and-login sequence.
					if (checkResult.getErrorCode() == 4003) {
						reLogin();
					}
				}
			} catch (Exception e) {
				LogUtils.debug(getClass().getName(), e.getMessage(), e);
				errorRefreshView.setVisibility(View.VISIBLE);
			}
			super.onPostExecute(result);
		}

	}

}
