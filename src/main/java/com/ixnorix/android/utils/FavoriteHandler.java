/*
 * Keeps one product's favorite state in step with the server and reports results to a listener.
 * The caller first runs an initial check, then forwards taps. Every server call runs in a
 * FaveriteOperationTask, where a command string picks add, remove or validate. The background step
 * stores the command and the provider result in handler fields, and the UI-thread post step reads
 * them. A busy flag makes a new task cancel itself while another is running, and add or remove is
 * sent only after a validation call has succeeded.
 */
package com.ixnorix.android.utils;

import android.content.Context;
import android.widget.Toast;

import com.ixnorix.android.authen.AuthenService;
import com.ixnorix.android.phone.myinterface.FavoriteListener;
import com.ixnorix.android.phone.provider.ProductProvider;
import com.ixnorix.android.phone.provider.result.DataResult;
import com.ixnorix.android.phone.provider.result.FaveriteValidateDataResult;

public class FavoriteHandler {

	private Context mContext;
	private String cmd;
	/**
	 * Holds the latest add or remove result, and validation writes here too, so the failure branch
	 * can read one error code for any command.
	 */
	private DataResult faveriateDataResult;
	/**
	 * Set only by a validation call; clickFavorite will not add or remove until this holds a
	 * successful result.
	 */
	private FaveriteValidateDataResult faveriateValidateDataResult;

	private int productId = 0;
	private String ADD_CMD = "add";
	private String REMOVE_CMD = "remove";
	private String IS_FAVERIATE = "isFavirate";

	/**
	 * True from a task's pre-execute step until its post-execute step finishes; while it is set,
	 * newly started tasks cancel themselves.
	 */
	private boolean isFavoriteLoading;

	private FavoriteListener favoriteListener;

	public FavoriteHandler(Context context, int productId,
			FavoriteListener listener) {
		this.mContext = context;
		this.favoriteListener = listener;
		this.productId = productId;
	}

	/**
	 * Set by initLoadFavorite and cleared by the next post-execute step, so the 4003 logout
	 * handling applies only to the first result after the initial load.
	 */
	private boolean isFirstLoadFavoriteDetail = false;

	/**
	 * A product id of zero or less skips the load, so the listener receives nothing.
	 */
	public void initLoadFavorite() {
		if (productId > 0) {
			isFirstLoadFavoriteDetail = true;
			loadFavorite();
		}
	}

	/**
	 * isFavorite is the state the UI shows now: true sends a remove, false sends an add. Without a
	 * successful validation result the tap is not sent; a toast is shown and validation runs again
	 * instead.
	 */
	public void clickFavorite(final boolean isFavorite) {
		if (Setting.isLogin()) {
			if (faveriateValidateDataResult != null
					&& faveriateValidateDataResult.isSuccess()) {
				if (isFavorite) {
					favoriteRemove();
				} else {
					favoriteAdd();
				}
			} 
			else {
                Toast.makeText(mContext, "重新加载收藏信息，请稍后操作！", Toast.LENGTH_SHORT).show();
				loadFavorite();
			}
		} else {
			// When the user is not logged in, the same decision runs only after a successful
			// login; a failed login does nothing.
			AuthenService.login(mContext, new AuthenService.OnAuthenListener() {
				@Override
				public void onFinished(boolean success, String errorMsg) {
					if (success) {
						if (faveriateValidateDataResult != null
								&& faveriateValidateDataResult.isSuccess()) {
							if (isFavorite) {
								favoriteRemove();
							} else {
								favoriteAdd();
							}
						} 
						else {
                            Toast.makeText(mContext, "重新加载收藏信息，请稍后操作！", Toast.LENGTH_SHORT).show();
							loadFavorite();
						}
					}
				}
			});
		}
	}

	private void favoriteAdd() {
		Tracer.clickFavorite("favoriteAdd");
		new FaveriteOperationTask().execute(ADD_CMD);
	}

	private void favoriteRemove() {
		Tracer.clickFavorite("favoriteRemove");
		new FaveriteOperationTask().execute(REMOVE_CMD);
	}

	private void loadFavorite() {
		new FaveriteOperationTask().execute(IS_FAVERIATE);
	}

	private void setFavoriteResult(boolean result) {
		if (favoriteListener != null) {
			favoriteListener.favoriteResult(result);
		}
	}

	private void setLoadFavoriteResult(boolean result) {
		if (favoriteListener != null) {
			favoriteListener.loadFavoritResult(result);
		}
	}

	protected class FaveriteOperationTask extends
			IxnorixAsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			// Cancelling here drops the new command instead of queueing it, so a tap made while a
			// load is running is lost.
			if (isFavoriteLoading) {
				this.cancel(true);
			} 
			else {
				isFavoriteLoading = true;
				super.onPreExecute();
			}
		}

		@Override
		protected Boolean doInBackground(String... args) {
			// Stored in the shared field so onPostExecute knows which command this result belongs
			// to.
			cmd = args[0];
			ProductProvider productProvider = new ProductProvider();
			if (ADD_CMD.equals(cmd)) {
				faveriateDataResult = productProvider.faveriteAddProduct(
						mContext, productId);
			}
			else if (REMOVE_CMD.equals(cmd)) {
				faveriateDataResult = productProvider.faveriteRemoveProduct(
						mContext, productId);
			}
			else if (IS_FAVERIATE.equals(cmd)) {
				faveriateValidateDataResult = productProvider
						.faveriteValidateProduct(mContext, productId);
				// Copied into the general result so an error code from validation is visible to
				// the failure branch.
				faveriateDataResult = faveriateValidateDataResult;
				return faveriateValidateDataResult.isSuccess();
			}
			return faveriateDataResult.isSuccess();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			try {
				// Read and cleared before branching, so every later task is treated as a non-first
				// load.
				boolean isFirstLoad = isFirstLoadFavoriteDetail;
				isFirstLoadFavoriteDetail = false;

				if (result != null && result) {
					if (ADD_CMD.equals(cmd)) {
                        Toast.makeText(mContext, "收藏成功！", Toast.LENGTH_SHORT).show();
						setFavoriteResult(true);
					} 
					else if (REMOVE_CMD.equals(cmd)) {
                        Toast.makeText(mContext, "取消收藏成功！", Toast.LENGTH_SHORT).show();
						setFavoriteResult(false);
					} 
					else if (IS_FAVERIATE.equals(cmd)) {
						// On success the listener gets the server's collected flag, not the call's
						// success flag.
						setLoadFavoriteResult(faveriateValidateDataResult
								.isCollected());
					}
				} 
				else {
					// Error code 4003 on the first result after initLoadFavorite logs the user out
					// with an empty callback; the listener is not notified in this branch.
					if (isFirstLoad
							&& faveriateDataResult.getErrorCode() == 4003) {
						AuthenService.logout(mContext,
								new AuthenService.OnAuthenListener() {
									@Override
									public void onFinished(boolean success,
											String errorMsg) {
									}
								});
						if (ADD_CMD.equals(cmd) || REMOVE_CMD.equals(cmd)) {
                            Toast.makeText(mContext, faveriateDataResult.getErrorMsg(), Toast.LENGTH_SHORT).show();
						}
					} 
					else {
						// A failed add reports false and a failed remove reports true, so the
						// listener goes back to the state it had before the tap.
						if (ADD_CMD.equals(cmd)) {
                            Toast.makeText(mContext, "收藏失败！", Toast.LENGTH_SHORT).show();
							setFavoriteResult(false);
						} 
						else if (REMOVE_CMD.equals(cmd)) {
                            Toast.makeText(mContext, "取消收藏失败！", Toast.LENGTH_SHORT).show();
							setFavoriteResult(true);
						} 
						else if (IS_FAVERIATE.equals(cmd)) {
							setLoadFavoriteResult(false);
						}
					}
				}
				isFavoriteLoading = false;
			} 
			catch (Exception e) {
				LogUtils.d(this.getClass().getName(), e.getMessage(), e);
			}

			super.onPostExecute(result);
		}

	}

}
