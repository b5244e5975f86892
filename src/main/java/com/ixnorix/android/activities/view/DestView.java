/*
 * Hosts the destination picker screen: it inflates dest_view, sets up the header in one of two
 * search modes chosen by first, and fills its lists from two background tasks. DestListTask runs
 * once per initForLoad to load the destination list into listView and listView2, while
 * DestSearchTask is started by startSearch whenever the search key changes and shows matches in
 * listView3 or noDataView. Both tasks share the loading flag and the pageLoading and refreshPage
 * views, and hand results over through the destListResult and destSearchResult fields.
 * setSearchVisible, resetSearchLayout and resume move the view in and out of search mode.
 */
package com.ixnorix.android.activities.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ixnorix.android.activities.adapter.DestSearchAdapter;
import com.ixnorix.android.activities.adapter.LocationDestAdapter;
import com.ixnorix.android.activities.adapter.StateAdapter;
import com.ixnorix.android.activities.view.callback.ViewLifecycle;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.ApiDataProvider;
import com.ixnorix.android.phone.provider.result.DestListDataResult;
import com.ixnorix.android.phone.provider.result.DestSearchDataResult;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.LogUtils;
import compat.fullscreen.notch.tools.FullScreenProvider;

public class DestView extends RelativeLayout implements ViewLifecycle {

	Context context;

	private ListView listView, listView2, listView3;

	private EditText searchEdit;

	private DestListDataResult destListResult;

	private DestSearchDataResult destSearchResult;

	private String searchKey;

	MainHeaderView header;

	/**
	 * Chooses where search input lives: true puts it in the header, with notch padding, and false
	 * shows the in-body search box and a header cancel button. Only the (Context, boolean)
	 * constructor sets it before initViews reads it; the XML constructors keep true.
	 */
	private boolean first = true;

	private View refreshPage, pageLoading, searchInputView, refreshView, hideView, noDataView;

	private boolean searchMode;
	/**
	 * Shared by both tasks: each task's onPreExecute cancels itself when this is set, and a task
	 * clears it only when it finishes uncancelled.
	 */
	private boolean loading;

	private DestSearchTask searchTask;

	/**
	 * Guards initForLoad so the destination list loads once; setIsInit(false) allows another load.
	 */
	private boolean initialized = false;

	public boolean isFrist() {
		return first;
	}

	public void setIsFrist(boolean isFrist) {
		this.first = isFrist;
	}

	public void setIsNeedShowOpenLocSever(boolean isNeedShowOpenLocSever) {
		this.needShowOpenLocSever = isNeedShowOpenLocSever;
	}

	private boolean needShowOpenLocSever;

	public DestView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	public DestView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	/**
	 * Only this constructor wires input listeners, through addListeners after initViews, because
	 * addListeners needs searchEdit, refreshView and hideView already looked up.
	 */
	public DestView(Context context, boolean isFrist) {
		super(context);
		this.context = context;
		this.first = isFrist;
		initViews();
		addListeners();
	}

	private Handler mainHandler;

	public void setMainHandler(Handler mainHandler) {
		this.mainHandler = mainHandler;
	}

	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View v = inflater.inflate(R.layout.dest_view, this, true);

		searchInputView = this.findViewById(R.id.search_input_view);

		header = (MainHeaderView) v.findViewById(R.id.header_view);
		// All lookups share this try, so an exception in header setup, such as the Activity cast
		// below when context is not an Activity, is printed and leaves the later view fields null.
		try {

			if (!first) {
				header.initForDest("切换目的地");

				header.setOnCancelTxtBtnClickListener(new DestCityClickListener(this));

				searchInputView.setVisibility(View.VISIBLE);

			} else {
				header.initForDest(new DestEnterKeyListener(this), new DestTouchShowKeyboardListener(this),
						textWatcher);

				// 处理刘海屏适配
				boolean iscustom = FullScreenProvider.getFullScreenTools().isNotchScreen(((Activity)context).getWindow());
				if (iscustom) {
					int notchHeight = FullScreenProvider.getFullScreenTools().getNotchHeight(((Activity)context).getWindow());
					RelativeLayout.LayoutParams pmap = (RelativeLayout.LayoutParams) header.getLayoutParams();
					// Example: a notch of 80 px adds 40 px to the header height and 40 px of top
					// padding, so the header content starts below half the notch.
					pmap.height = pmap.height + (notchHeight / 2);
					header.setPadding(0,notchHeight / 2,0,0);
					header.setLayoutParams(pmap);
				}
			}

			listView = (ListView) v.findViewById(R.id.listView);
			listView2 = (ListView) v.findViewById(R.id.listView2);

			listView3 = (ListView) v.findViewById(R.id.listView3);
			hideView = v.findViewById(R.id.hide_view);
			refreshPage = v.findViewById(R.id.refresh_page);
			pageLoading = v.findViewById(R.id.page_loading1);
			refreshView = v.findViewById(R.id.refresh);

			noDataView = v.findViewById(R.id.no_data_view);

			searchEdit = (EditText) v.findViewById(R.id.search_edit_tv);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Entering search mode only shows hideView; leaving it also hides the result list and the
	 * no-data view, so no stale results stay on screen.
	 */
	final void setSearchVisible(boolean visible) {

		searchMode = visible;
		if (searchMode) {

			hideView.setVisibility(View.VISIBLE);

		} else {
			hideView.setVisibility(View.GONE);

			listView3.setVisibility(View.GONE);
			noDataView.setVisibility(View.GONE);
		}
	}

	public void setHideCancel(boolean isHide) {
		header.hidCancelText(isHide);
	}

	private void addListeners() {
		searchEdit.setOnKeyListener(new DestDelayedEnterKeyListener(this));
		searchEdit.setOnTouchListener(new DestTouchShowSearchListener(this));
		searchEdit.addTextChangedListener(textWatcher);
		refreshView.setOnClickListener(new DestSearchClickListener(this));
		hideView.setOnClickListener(new DestCancelClickListener(this));
	}

	/**
	 * Field initializers run before the constructor body, so this watcher already exists when
	 * initViews passes it to the header.
	 */
	private TextWatcher textWatcher = new DestSearchTextWatcher(this);

	/**
	 * Returns true when a search layout was open and has now been closed, and false when there was
	 * nothing to close.
	 */
	public boolean resetSearchLayout() {

		if (searchMode) {
			setSearchVisible(false);
			return true;

		} else {
			return false;
		}
	}

	public void setIsInit(boolean b) {
		this.initialized = b;
	}

	/**
	 * listView lists every entry of the loaded result and gets listView2 through StateAdapter,
	 * while listView2 is built from the first entry, so the list must be non-empty. The
	 * transparent ColorDrawable removes the selection highlight from both lists.
	 */
	private void bindDestLists() {

		ColorDrawable dw = new ColorDrawable(0);

		StateAdapter adapter = new StateAdapter(context, destListResult.getDestList(), listView2);
		listView.setSelector(dw);
		listView.setAdapter(adapter);

		LocationDestAdapter adapter2 = new LocationDestAdapter(context, destListResult.getDestList().get(0));
		listView2.setSelector(dw);
		listView2.setAdapter(adapter2);
	}

	@Override
	public void initForLoad() {
		if (!initialized) {
			initialized = true;
			new DestListTask().execute(new String[] {});
		}

	}

	@Override
	public void resume() {
		// Clears both the body and header search text and leaves search mode each time the view
		// resumes.
		searchEdit.setText("");
		header.clearSearchText();
		setSearchVisible(false);
	}

	@Override
	public void pause() {
	}

	@Override
	public void destroy() {
	}

	/**
	 * Builds a new adapter for each result; a null or empty list shows noDataView instead of
	 * listView3.
	 */
	private void showSearchResult() {
		if (destSearchResult.getDestList() != null && destSearchResult.getDestList().size() > 0) {
			DestSearchAdapter adapter = new DestSearchAdapter(context, destSearchResult.getDestList());
			listView3.setAdapter(adapter);
			listView3.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);

		} else {
			noDataView.setVisibility(View.VISIBLE);
			listView3.setVisibility(View.GONE);
		}

	}

	/**
	 * Reads the key from the body box when first is false and from the header otherwise; a key
	 * equal to the last one does nothing. Example: typing "ab" while the "a" search is still
	 * loading cancels the "a" task and starts one for "ab".
	 */
	final void startSearch() {
		String s;
		if (!isFrist()) {
			s = searchEdit.getText().toString();
		} else {
			s = header.getSearchKey();
		}
		if (!s.equals(searchKey)) {

			// A newer key replaces a search still in flight.
			if (searchTask != null && !searchTask.isCancelled() && loading) {
				searchTask.cancel(true);
				// Clearing loading matters because the new task's onPreExecute would otherwise see
				// it set and cancel itself.
				loading = false;
			}
			searchKey = s;
			// An empty key starts no task and hides the list, the spinner and the retry page;
			// searchKey becomes empty, so clearing the box again does nothing.
			if (!TextUtils.isEmpty(searchKey)) {
				searchTask = new DestSearchTask();
				searchTask.execute(new String[] {});

			} else {
				listView3.setVisibility(View.GONE);
				pageLoading.setVisibility(View.GONE);
				refreshPage.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * loadInBackground fills destListResult and returns its success flag; onLoadResult then binds
	 * the lists or shows the retry page.
	 */
	protected class DestListTask extends IxnorixAsyncTask {

		@Override
		protected Object doInBackground(Object[] params) {
			return loadInBackground((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onLoadResult((Boolean) result);
		}

		@Override
		protected void onPreExecute() {
			// If another task is marked loading, this task cancels itself; its result handler then
			// skips all UI work because isCancelled() is true.
			if (loading) {
				this.cancel(true);
			}

			refreshPage.setVisibility(View.GONE);
			pageLoading.setVisibility(View.VISIBLE);

			loading = true;
			super.onPreExecute();
		}

		protected Boolean loadInBackground(String... params) {
			ApiDataProvider provider = new ApiDataProvider();
			// The field carries the loaded data from this step to bindDestLists, which
			// onLoadResult calls.
			destListResult = provider.getDestList(context);

			return destListResult.isSuccess();
		}

		protected void onLoadResult(Boolean result) {

			try {

				// A cancelled task leaves loading and the views unchanged; an uncancelled one
				// clears loading and the spinner whether it succeeded or not, and a failure shows
				// refreshPage.
				if (!this.isCancelled()) {
					if (result != null && result) {
						bindDestLists();
						refreshPage.setVisibility(View.GONE);
						pageLoading.setVisibility(View.GONE);
					} else {
						refreshPage.setVisibility(View.VISIBLE);

					}
					loading = false;
					pageLoading.setVisibility(View.GONE);
				}
			} catch (Exception ex) {
				// Exceptions from binding are only logged, and super.onPostExecute still runs
				// afterwards.
				LogUtils.debug(getClass().getName(), ex.getMessage(), ex);
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * Follows the same flow as DestListTask, but queries the current searchKey and shows the
	 * results in listView3.
	 */
	protected class DestSearchTask extends IxnorixAsyncTask {

		@Override
		protected Object doInBackground(Object[] params) {
			return searchInBackground((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onSearchResult((Boolean) result);
		}

		@Override
		protected void onPreExecute() {
			if (loading) {
				this.cancel(true);
			}

			refreshPage.setVisibility(View.GONE);
			pageLoading.setVisibility(View.VISIBLE);

			loading = true;
			super.onPreExecute();
		}

		protected Boolean searchInBackground(String... params) {
			ApiDataProvider provider = new ApiDataProvider();
			// Reads the searchKey field when it runs, not a copy taken in startSearch.
			destSearchResult = provider.destSearch(context, searchKey);

			return destSearchResult.isSuccess();
		}

		protected void onSearchResult(Boolean result) {

			try {

				if (!this.isCancelled()) {
					// A successful reply with an empty list still lands here, and showSearchResult
					// then shows noDataView.
					if (result != null && result) {
						showSearchResult();
						refreshPage.setVisibility(View.GONE);
						pageLoading.setVisibility(View.GONE);
					} else {
						refreshPage.setVisibility(View.VISIBLE);

					}

					loading = false;
					pageLoading.setVisibility(View.GONE);
				}
			} catch (Exception ex) {
				LogUtils.debug(getClass().getName(), ex.getMessage(), ex);
			}
			super.onPostExecute(result);
		}

	}

}
