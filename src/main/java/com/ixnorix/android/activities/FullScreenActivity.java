/*
 * Shows a swipeable full-screen gallery of images passed in by Intent extras, with a position
 * counter and an optional title and description bar. createActivityImpl sets things up in a fixed
 * order: initUI inflates the layout and finds the views, initData reads the extras, fills and
 * positions the gallery and sets the text, and setListener attaches the swipe listener. A single
 * tap on the gallery closes the activity. The screen size is kept in static fields.
 */
package com.ixnorix.android.activities;

import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnorix.android.activities.base.BaseFragmentActivity;
import com.ixnorix.android.activities.view.detailfullscreen.FullscreenImageAdapter;
import com.ixnorix.android.activities.view.detailfullscreen.MyGallery;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.utils.ImageUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renrovel.analytics.AnalyticsFacade;

/**
 * 本类不再使用
 */
@Deprecated
public class FullScreenActivity extends BaseFragmentActivity {

	/**
	 * Image addresses from the "pics" extra; their count is the total shown in both counters.
	 */
	private String[] pics;
	/**
	 * Indexed in parallel with pics by gallery position, and read only when the "descs" extra is
	 * present.
	 */
	private String[] descs;
	private String[] titles;

	/**
	 * Static, so each new instance overwrites the values seen through the class; set in initData.
	 */
	public static int screenWidth;
	public static int screenHeight;

	private MyGallery gallery;
	private TextView titleView;
	private TextView descView;

	/**
	 * Shown only when there is no description bar, while progressView2 always gets the same
	 * "n/total" text.
	 */
	private TextView progressView;
	private TextView progressView2;
	private View bottomLL;

	@Override
	protected void createActivityImpl() {
		// initData writes to the views that initUI finds, so reversing these calls would hit null
		// views.
		initUI();

		initData();

		setListener();

	}

	@Override
	protected void destroyActivityImpl() {

	}

	private void initData() {
		Intent intent = getIntent();
		pics = intent.getStringArrayExtra("pics");
		// Without images the viewer cannot show anything, so it shows a toast, finishes and
		// returns before touching the gallery.
		if (pics == null) {
			Toast toast = Toast.makeText(this, "发生异常错误啦，请稍候再试！", Toast.LENGTH_SHORT);
			toast.show();
			VdsAgent.showToast(toast);
			finish();
			return;
		}
		// titles is read only inside this branch, so descriptions and titles are both present or
		// both left null.
		if (intent.hasExtra("descs")) {
			descs = intent.getStringArrayExtra("descs");
			titles = intent.getStringArrayExtra("titles");
		}
		// Falls back to the first image when no position is given.
		int postion = intent.getIntExtra("position", 0);

		gallery.setAdapter(new FullscreenImageAdapter(this, pics));
		gallery.setSelection(postion);
		// A single tap anywhere on the gallery closes the viewer.
		gallery.setSingleTapUpListener(new SingleTapUpListener() {
			@Override
			public boolean mySingleTapUp() {
				FullScreenActivity.this.finish();
				return true;
			}
		});

		screenWidth = ImageUtils.getScreenWidth(this);
		screenHeight = ImageUtils.getScreenHeight(this);

		// With descriptions, the bottom bar replaces the first counter; otherwise the bar is
		// hidden and the counter is shown.
		if (descs != null) {
			descView.setText(descs[postion]);
			titleView.setText(titles[postion]);
			bottomLL.setVisibility(View.VISIBLE);
			progressView.setVisibility(View.GONE);
		} else {
			bottomLL.setVisibility(View.GONE);
			progressView.setVisibility(View.VISIBLE);
		}
		// Positions are zero-based, so position 2 of 5 images shows "3/5".
		progressView.setText((postion + 1) + "/" + pics.length);

		progressView2.setText((postion + 1) + "/" + pics.length);
	}

	private void setListener() {
		gallery.setOnItemSelectedListener(new GalleryChangeListener());
	}

	private void initUI() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.full_screen_activity);
		gallery = (MyGallery) findViewById(R.id.gallery);
		progressView = (TextView) findViewById(R.id.progressTextView);
		progressView2 = (TextView) findViewById(R.id.progressTextView2);

		titleView = (TextView) findViewById(R.id.image_title);
		descView = (TextView) findViewById(R.id.image_desc);
		bottomLL = findViewById(R.id.bottom_ll);

		gallery.setVerticalFadingEdgeEnabled(false);
		gallery.setHorizontalFadingEdgeEnabled(false);

	}

	/**
	 * Keeps the description, the title and both counters in step with the image the user has
	 * swiped to.
	 */
	private class GalleryChangeListener implements AdapterView.OnItemSelectedListener {
		@Override
		@Instrumented
		public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {
			VdsAgent.onItemSelected(this, parent, view, position, id);
			if (descs != null) {
				descView.setText(descs[position]);
				titleView.setText(titles[position]);
			}
			progressView.setText((position + 1) + "/" + pics.length);
			progressView2.setText((position + 1) + "/" + pics.length);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	/**
	 * Implemented here only to close the activity and return true; it is handed to MyGallery
	 * through setSingleTapUpListener.
	 */
	public interface SingleTapUpListener {
		public boolean mySingleTapUp();
	}

	@Override
	protected void onResume() {
		// Counts a page view each time the viewer comes to the foreground, before the base class
		// resumes.
		AnalyticsFacade.countView("查看大图");
		super.onResume();
	}

}
