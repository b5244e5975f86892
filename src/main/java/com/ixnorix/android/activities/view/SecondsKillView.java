/*
 * Promotion banner that shows a countdown and a horizontally scrolling list of flash-sale
 * products. setViewData binds an entity and starts a background thread that decrements
 * remainingSeconds each second, while a main-looper handler redraws hours, minutes and seconds.
 * When the countdown ends or the data is stale, getDataFromNet runs FetchSecondKillTask. Its
 * result rebinds the view, retries up to twice, or, for status -1, stops timing and collapses the
 * view step by step through ScrollHandler. Several fields are package-private so these helper
 * classes read and write them directly.
 */
package com.ixnorix.android.activities.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.ApiDataProvider;
import com.ixnorix.android.phone.provider.entity.SecondsKillMainEntity;
import com.ixnorix.android.phone.provider.result.SecondKillMainResult;
import com.ixnorix.android.image.ImageUtil;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.ImageUtils;
import com.ixnorix.android.utils.LogUtils;

import java.util.List;

/**
 * 促销活动View
 */
public class SecondsKillView extends RelativeLayout {

	/**
	 * Passed to the scroller as its step count, and also the item count at which the adapter
	 * appends a tail tile.
	 */
	private static final int SCROLL_STEP_COUNT = 2;
	private final int initialFlag = 1;
	private SecondsKillAdapter adapter;
	private MyHorizontalScrollView scrollView;
	private Context context;
	private TextView labelText;
	public TextView hourText;
	public TextView minutesText;
	public TextView secondsText;
	private TextView titleText;
	private TextView changCiText;
	private SecondKillMainResult result;
	/**
	 * Read by the click and end-of-scroll listeners for address, title and group id. It is
	 * replaced both by setViewData and by the background fetch.
	 */
	SecondsKillMainEntity entity;

	// 收起时的偏移量
	int dragOffset = 0;
	/**
	 * Pixels added to dragOffset per collapse step.
	 */
	private final int dragStep = 20;

	// 秒杀时间
	private long endTime;	
	/**
	 * Seconds left in the countdown. The timer thread decrements it and the main thread reads it
	 * to redraw.
	 */
	long remainingSeconds;
	
	/**
	 * 秒表计时handler
	 */
	Handler timerHandler = new CountdownHandler2(this, Looper.getMainLooper());
	/**
	 * One thread per view instance; setViewData starts it only when isAlive reports false.
	 */
	private Thread timerThread = new Thread(new CountdownRunnable2(this));
	/**
	 * Captured just before collapsing, so ScrollHandler's stop test uses the height at that
	 * moment.
	 */
	int height;
	
	/**
	 * Once stopTiming sets this, the timer loop exits after its current sleep; nothing in this
	 * class sets it back to false.
	 */
	boolean stopped = false;

	/**
	 * 高度变化刷新
	 */
	Handler scrollHandler = new ScrollHandler(this, Looper.getMainLooper());

	public SecondsKillView(Context context) {
		super(context);
		this.context = context;
		// 初始化
		initViews();
	}

	/**
	 * Inflates the layout attached to this view and caches its child views. An exception is
	 * printed, and any views not yet found stay null.
	 */
	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = null;
		try {
			view = inflater.inflate(R.layout.seconds_kill_main_layout, this, true);
			scrollView = (MyHorizontalScrollView) view.findViewById(R.id.seconds_kill_content);
			titleText = (TextView) view.findViewById(R.id.seconds_kill_lable);
			changCiText = (TextView) view.findViewById(R.id.seconds_kill_chang_ci);
			labelText = (TextView) view.findViewById(R.id.time_show_lable);
			hourText = (TextView) view.findViewById(R.id.time_hour);
			minutesText = (TextView) view.findViewById(R.id.time_minutes);
			secondsText = (TextView) view.findViewById(R.id.time_seconds);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebinds the title, session text, label and countdown, then branches on remaining seconds. A
	 * positive count starts the timer if needed and zero refetches. A negative count refetches
	 * unless status is -1, which stops timing. A new adapter and end-of-scroll listener are
	 * installed on every call.
	 */
	public void setViewData(SecondsKillMainEntity entity) {
		this.entity = entity;
		titleText.setText(makeItalicSpan(this.entity.getTitle()));
		changCiText.setText(makeItalicSpan((this.entity.getChangCi())));
		labelText.setText(this.entity.getLabel());
		remainingSeconds = this.entity.getRemaining();

		// Stores the end as absolute epoch seconds so computeTimeCount can detect drift; for
		// example, now 1000 plus 90 remaining gives 1090.
		endTime = System.currentTimeMillis() / 1000 + remainingSeconds;
		if (remainingSeconds > 0) {
			setTimeCount(remainingSeconds);
			if (!timerThread.isAlive()) {
				timerThread.start();
			}
		} else if (remainingSeconds == 0) {
			// 倒计时结束
			getDataFromNet();
			setTimeCount(remainingSeconds);
		} else {
			// Status -1 is the same value handleEntity and onResult treat as the activity having
			// ended.
			if (this.entity.getStatus() != -1) {
				getDataFromNet();
			} else {
				stopTiming();
			}
		}

		// The adapter constructor reads entity.getItems(), so this must follow the assignment of
		// entity above.
		adapter = new SecondsKillAdapter();
		scrollView.setDragListener(new MoveToEndListener(this));
		scrollView.initDatas(adapter, SCROLL_STEP_COUNT);
	}

	/**
	 * 停止计时
	 */
	public void stopTiming() {
		// Removing pending message 1 drops redraws already queued on the main looper.
		stopped = true;
		timerHandler.removeMessages(1);
	}
	
	/**
	 * 计算秒表时间差
	 */
	public void computeTimeCount() {
		// Wall-clock seconds left; for example, endTime 1090 at now 1050 gives 40. A counter of 43
		// differs by 3 and triggers a refetch, while 41 differs by 1 and is tolerated.
		long currentRemainingTime = endTime - System.currentTimeMillis() / 1000;
		long timeDiff = remainingSeconds - currentRemainingTime;

		// 刷新下数据
		if (timeDiff < -1 || timeDiff > 1) {
			getDataFromNet();
		}
		
		LogUtils.i(getClass().getName(), "go==computeTimeCount==" + timeDiff);
	}

	/**
	 * 秒表计时
	 */
	public void setTimeCount(long totalSeconds) {
		// For example, 3725 seconds gives hour 1, minutes 2 and seconds 5, shown as 01, 02 and 05.
		// Hours are not capped, so 100 or more prints every digit.
		long hour = totalSeconds / (60 * 60);
		long minutes = totalSeconds % (60 * 60) / 60;
		long seconds = totalSeconds % 60;
		if (hour < 10) {
			hourText.setText("0" + hour);
		} else {
			hourText.setText("" + hour);
		}
		if (minutes < 10) {
			minutesText.setText("0" + minutes);
		} else {
			minutesText.setText("" + minutes);
		}
		if (seconds < 10) {
			secondsText.setText("0" + seconds);
		} else {
			secondsText.setText("" + seconds);
		}
	}

	private SpannableString makeItalicSpan(String source) {
		SpannableString ret = new SpannableString(source);
		StyleSpan italicSpan = new StyleSpan(Typeface.ITALIC);
		// The italic span covers the whole string from index 0 to its length.
		ret.setSpan(italicSpan, 0, source.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		return ret;
	}

	/**
	 * 获取活动页
	 */
	public void getDataFromNet() {
		// Resets the retry budget so each fresh request gets its full number of retries.
		retryCount = 0;
		(new FetchSecondKillTask()).execute("");
	}

	/**
	 * Keeps fetches from overlapping: a task started while this is true cancels itself in
	 * onPreExecute.
	 */
	private boolean loading = false;
	private int retryCount = 0;
	/**
	 * With a limit of 2, one failing request is followed by at most two retries, so there are
	 * three attempts in all.
	 */
	private static int RETRY_LIMIT = 2;

	private void retryFetch() {
		if (retryCount < RETRY_LIMIT) {
			retryCount++;
			(new FetchSecondKillTask()).execute("");
		}
	}

	/**
	 * 获取秒杀数据
	 */
	protected class FetchSecondKillTask extends IxnorixAsyncTask {

		@Override
		protected Object doInBackground(Object[] params) {
			return fetchData((String[]) params);
		}

		@Override
		protected void onPostExecute(Object value) {
			onResult((Boolean) value);
		}

		@Override
		protected void onPreExecute() {
			// A task cancelled here leaves loading set, because the running task is the one that
			// clears it.
			if (loading) {
				cancel(true);
			} else {
				loading = true;
				super.onPreExecute();
			}
		}

		/**
		 * Runs off the UI thread and overwrites the shared result and entity fields. onResult then
		 * reads entity on the UI thread and handles a null entity.
		 */
		protected Boolean fetchData(String... channelId) {
			ApiDataProvider provider = new ApiDataProvider();
			result = provider.getMainSecondKillData(context);
			entity = result.getSecondKillMainItem();
			return result.isSuccess();
		}

		protected void onResult(Boolean success) {
			try {
				// Cleared first so the task started by retryFetch is not cancelled by its own
				// onPreExecute.
				loading = false;
				// Success with an entity rebinds through handleEntity. Otherwise status -1
				// collapses the view and any other failure retries.
				if (success && entity != null) {
					handleEntity();
				} else {
					if (entity != null && entity.getStatus() == -1) {
						doWhenActivityEnd();
					} else {
						retryFetch();
					}
				}
			} catch (Exception e) {
				LogUtils.d(this.getClass().getName(), e.getMessage(), e);
			}
			super.onPostExecute(success);
		}
	}

	/**
	 * Status -1 ends the activity. A non-empty item list rebinds the view, and an empty or null
	 * list refetches, which resets the retry count.
	 */
	private void handleEntity() {
		if (entity.getStatus() == -1) {
			doWhenActivityEnd();
		} else {
			if (entity.getItems() != null && entity.getItems().size() > 0) {
				setViewData(entity);
			} else {
				getDataFromNet();
			}
		}
	}
	
	/**
	 * 活动结束时调用
	 */
	public void doWhenActivityEnd() {
		// Stops the timer and records the current height before the first collapse step, because
		// ScrollHandler's stop test depends on that height.
		stopTiming();
		height = getHeight();
		scrollOut();
	}

	/**
	 * Each call adds 20 to dragOffset and posts message 2 after 10 ms. ScrollHandler calls back
	 * here until its stop test holds, so the offset runs 20, 40, 60 and so on.
	 */
	final void scrollOut() {
		dragOffset += dragStep;
		scrollHandler.sendEmptyMessageDelayed(2, 10);
	}


	/**
	 * Takes its item list from the entity at construction time. Positions below items.size() are
	 * products and position items.size() is the tail tile.
	 */
	public class SecondsKillAdapter extends BaseAdapter {
		private List<SecondsKillMainEntity.SecondsKillMainItem> items = null;

		public SecondsKillAdapter() {
			items = entity.getItems();
		}

		// 供点击监听访问所属的View
		SecondsKillView getSecondsKillView() {
			return SecondsKillView.this;
		}

		@Override
		public int getCount() {
			int count = (items == null ? 0 : items.size());
			// For example, 3 items give a count of 4, with positions 0 to 2 as products and 3 as
			// the tail; 1 item gives a count of 1 and no tail.
			if (count >= SCROLL_STEP_COUNT) {
				// 两个及以上时末尾多一个尾部项
				count += 1;
			}
			return count;
		}

		@Override
		public Object getItem(int i) {
			return items.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			if (position == items.size()) {
				return 2;
			} else {
				return 1;
			}
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View view, ViewGroup viewgroup) {
			// First use builds a view and a holder sized from ImageUtils; recycled views reuse the
			// holder stored in the tag.
			SecondsKillViewHolder holder = null;

			String productId = "";
			if (view == null) {
				holder = new SecondsKillViewHolder();
				// The tail tile keeps the product image height, takes one product width overall
				// and gives its content layout half of that width.
				if (position == items.size()) {
					view = LayoutInflater.from(context).inflate(R.layout.seconds_kill_content_tail_item, null);
					holder.contentLayout = view.findViewById(com.huawei.hms.R.id.content_layout);
					holder.image = (ImageView) view.findViewById(R.id.seconds_kill_img);
					holder.titleText = (TextView) view.findViewById(com.huawei.hms.R.id.title);
					holder.priceText = (TextView) view.findViewById(R.id.price);

					int paddingleft = context.getResources().getDimensionPixelSize(R.dimen.product_item_pading_right);
					int paddingRight = context.getResources().getDimensionPixelSize(R.dimen.product_item_pading_right);
					int offset = context.getResources().getDimensionPixelSize(R.dimen.seconds_kill_main_content_space_horitical);
					// The total horizontal inset handed to the size helper is the padding read
					// twice plus the spacing; for example, 8 + 8 + 10 gives 26.
					int width = paddingleft + paddingRight + offset;
					ImageUtils.ImageSize size = ImageUtils.getMainSecondsKillItemBitmapSize(context, width);
					ViewGroup.LayoutParams params = holder.image.getLayoutParams();
					params.height = size.height;
					holder.image.setLayoutParams(params);
					AbsListView.LayoutParams imageviewParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
					imageviewParams.width = size.width;
					view.setLayoutParams(imageviewParams);
					
					AbsListView.LayoutParams l = (AbsListView.LayoutParams) holder.contentLayout.getLayoutParams();
					l.width = size.width / 2;
					holder.contentLayout.setLayoutParams(l);
				} else {
					view = LayoutInflater.from(context).inflate(R.layout.seconds_kill_content_item, null);
					holder.image = (ImageView) view.findViewById(R.id.seconds_kill_img);
					holder.titleText = (TextView) view.findViewById(com.huawei.hms.R.id.title);
					holder.priceText = (TextView) view.findViewById(R.id.price);
					int paddingleft = context.getResources().getDimensionPixelSize(R.dimen.product_item_pading_right);
					int paddingRight = context.getResources().getDimensionPixelSize(R.dimen.product_item_pading_right);
					int offset = context.getResources().getDimensionPixelSize(R.dimen.seconds_kill_main_content_space_horitical);
					int width = paddingleft + paddingRight + offset;
					ImageUtils.ImageSize size = ImageUtils.getMainSecondsKillItemBitmapSize(context, width);
					ViewGroup.LayoutParams params = holder.image.getLayoutParams();
					params.width = size.width;
					params.height = size.height;
					holder.image.setLayoutParams(params);
					
					LinearLayout.LayoutParams imageviewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					imageviewParams.width = size.width;
					// The right margin spaces consecutive product tiles.
					imageviewParams.rightMargin = offset;
					view.setLayoutParams(imageviewParams);
				}
				view.setTag(holder);
			} else {
				holder = (SecondsKillViewHolder) view.getTag();
			}

			// The tail hides its children as INVISIBLE, so it still takes up layout space.
			if (position == items.size()) {
				holder.image.setVisibility(View.INVISIBLE);
				holder.titleText.setVisibility(View.INVISIBLE);
				holder.priceText.setVisibility(View.INVISIBLE);
			} else {
				final SecondsKillMainEntity.SecondsKillMainItem item = items.get(position);
				// The image is tagged with its URL before ImageUtil.setDrawable is called for it.
				holder.image.setTag(item.getImg());
				ImageUtil.setDrawable(holder.image, item.getImg());
				holder.titleText.setVisibility(View.VISIBLE);
				holder.priceText.setVisibility(View.VISIBLE);
				
				holder.titleText.setText(item.getTitle());
				holder.priceText.setText("秒杀价：" + item.getPrice());
				productId = item.getProductId();
			}
			// A new listener is made on every bind so a recycled view carries the current product
			// id.
			view.setOnClickListener(new ItemClickListener(this, productId));

			return view;
		}
	}

	/**
	 * contentLayout is set only for the tail tile; product tiles leave it null.
	 */
	public class SecondsKillViewHolder {
		public ImageView image;
		public TextView titleText;
		public TextView priceText;
		public View contentLayout;
	}


}
