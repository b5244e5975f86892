/*
 * Splash screen that shows a random cached image, counts down, then opens Main. At start it
 * requests any missing permissions, then shows a cached image or goes straight to Main when none
 * is cached, and starts a three-second countdown thread. A skip label and the countdown both start
 * Main. The isFinish flag prevents Main from being started twice. Meanwhile LoadImageUrlTask
 * fetches the current image list, and loadImageFromNetWork caches those images and records them
 * for later launches.
 */
package com.ixnorix.android.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnorix.android.activities.base.BaseFragmentActivity;
import com.ixnorix.android.image.AsyncImageLoader;
import com.ixnorix.android.net.HttpReturn;
import com.ixnorix.android.phone.Main;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.LoadingImageUrlEntity.LoadingImageEntity;
import com.ixnorix.android.request.ItripClient;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.AppUtils;
import com.ixnorix.android.utils.CacheManager;
import com.ixnorix.android.utils.LogUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renrovel.analytics.GrowingTracker;

import datetime.StringHelper.StringUtils;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class LoadingActivity extends BaseFragmentActivity {
	/**
	 * Set to this activity in createActivityImpl; used by the click handlers, the countdown thread
	 * and LoadImageUrlTask.
	 */
	Context context;
	TextView jumpTextView;
	private ImageView loadingImageView;
	/**
	 * Requested with request code 16 when any of them is not granted.
	 */
	private String[] permissions = { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
			android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION,
			android.Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, };
    /**
     * Seconds left before Main opens automatically; the countdown thread lowers it once per
     * second.
     */
    int jumpCount=3;
	/**
	 * Set after Main has been started and this activity finished, so later triggers do nothing.
	 */
	boolean isFinish=false;

	@Override
	protected void destroyActivityImpl() {

	}

	@Override
	protected void createActivityImpl() {
		LogUtils.d("thisMain","进入启动页");
		context=this;
		if (!AppUtils.checkCallingOrPermissionGranted(context,permissions)){
			// The request does not block, so the layout and countdown proceed while the dialog is
			// open.
			ActivityCompat.requestPermissions(this, permissions, 16);
		}
		setContentView(R.layout.act_loading);
		loadingImageView = (ImageView) findViewById(R.id.load_image);
		jumpTextView = (TextView) findViewById(R.id.jump_tv);
		jumpTextView.setClickable(true);
		// When no cached image exists, this call can already open Main and finish before the
		// countdown starts.
		loadImageFromLocal();
		loadingImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// imgEntity is non-null only when loadImageFromLocal picked a cached entry.
				if (imgEntity != null) {
					if (!StringUtils.isEmpty(imgEntity.getUrl())) {
						String url = imgEntity.getUrl();
						// Links beginning with "itrip" are routed inside the app; any other link
						// opens as a web page.
						if (url.startsWith("itrip")) {
							AppUtils.goToUri(context, url);
						} else {
							AppUtils.goToWebUrl(context, url);
						}
						// Records the banner click as a tracking trajectory and event, with the
						// fixed values declared at the end of the class.
						GrowingTracker.TrajectoryBuild(convert_page, convert_module, convert_module_content);
						try {
							GrowingTracker.initUserInfo().put(gr_value, convert_module_content);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						GrowingTracker.track(eventName);

					}
				}
			}
		});
		jumpCountDown();
		jumpTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);

				if(!isFinish){
					startActivity(new Intent(context, Main.class));
					finish();
					isFinish=true;
				}
			}
		});
		// Refreshes the image list so that later launches can show new images.
		getLoadingImageUrl();
	}

	private void jumpCountDown() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Each pass sleeps one second, decrements and posts the label update to the UI
				// thread. Starting at 3, the label shows 2, 1, 0, and then the loop ends. An
				// interrupted sleep still counts as a second.
				while (jumpCount>0){
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					jumpCount--;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							jumpTextView.setText("跳过 "+jumpCount+"s");
						}
					});

				}
				// Runs on the background thread; skipped when the skip label or loadImageFromLocal
				// already opened Main.
				if(!isFinish){
					startActivity(new Intent(context, Main.class));
					finish();
					isFinish=true;
				}
			}
		}).start();
	}

    /**
     * The entry shown on screen; its URL is used when the image is tapped.
     */
    LoadingImageEntity imgEntity=null;
	private void loadImageFromLocal() {
		List<LoadingImageEntity> list = AppPrefs.getNoExpiredLoadedLoadingImageUrls();
		if (list.size() > 0) {
			// 每次随机取一张
			int index = (int) Math.round(Math.random() * (list.size() - 1));
             imgEntity=list.get(index);
			// Reads only from the local cache, with no download.
			Drawable drawable = AsyncImageLoader.getDrawableFromLocal(list.get(index).getImg(), null);
			if (drawable != null) {
				if (loadingImageView.getVisibility() == View.VISIBLE) {
					ViewGroup.LayoutParams lp = loadingImageView.getLayoutParams();
					// The height is 1.5 times the screen width, for example 1080 wide gives 1620.
					lp.height = AppUtils.getDisplayMetrics(this).widthPixels * 3 / 2;
					loadingImageView.setLayoutParams(lp);
					loadingImageView.setBackgroundDrawable(drawable);
				}
			} else {
				// The chosen image is missing from the cache, so the record of downloaded images
				// is cleared for loadImageFromNetWork to rebuild, and an empty drawable is shown.
				AppPrefs.saveLoadedLoadingImageUrls(new ArrayList<LoadingImageEntity>());
				ViewGroup.LayoutParams lp = loadingImageView.getLayoutParams();
				lp.height = AppUtils.getDisplayMetrics(this).widthPixels * 3 / 2;
				loadingImageView.setLayoutParams(lp);
				loadingImageView.setBackgroundDrawable(new BitmapDrawable());
			}
		} else {
			// Nothing cached yet, so there is nothing to display and Main opens immediately.
			ViewGroup.LayoutParams lp = loadingImageView.getLayoutParams();
			lp.height = AppUtils.getDisplayMetrics(this).widthPixels * 3 / 2;
			loadingImageView.setLayoutParams(lp);
			loadingImageView.setBackgroundDrawable(new BitmapDrawable());
			if(!isFinish){
				startActivity(new Intent(context, Main.class));
				finish();
				isFinish=true;
			}
		}
	}

	private void getLoadingImageUrl() {
		new LoadImageUrlTask(this).execute();
	}

	/**
	 * Runs on the business handler, not the UI thread. For each entry, an image already in the
	 * local cache is only recorded. Otherwise it is downloaded, and on HTTP 200 its bytes are
	 * written to the cache and it is recorded. Failed downloads are skipped silently.
	 */
	final void loadImageFromNetWork(final List<LoadingImageEntity> list) {
		AppGlobals.getBusiness1Handler().post(new Runnable() {

			@Override
			public void run() {
				for (int i = 0; i < list.size(); i++) {
					final String url = list.get(i).getImg();
					Drawable drawable = AsyncImageLoader.getDrawableFromLocal(url, null);
					if (drawable != null) {
						// The stored list is read, extended and saved again for each image. An
						// entry whose img URL is already present is not added twice.
						List<LoadingImageEntity> loadList = AppPrefs.getLoadedLoadingImageUrls();
						boolean isContains = false;
						for (int j = 0; j < loadList.size(); j++) {
							if (url.equals(loadList.get(j).getImg())) {
								isContains = true;
								break;
							}
						}
						if (!isContains)
							loadList.add(list.get(i));
						AppPrefs.saveLoadedLoadingImageUrls(loadList);
					} else {
						HttpReturn hr = null;
						try {

							hr = ItripClient.execute(context, url);
							if (hr.code == 200) {
								final HttpReturn hrs = hr;
								new Thread(new Runnable() {
									@Override
									public void run() {
										// The cache write happens on its own thread, and the
										// handler loop does not wait for it.
										CacheManager.writeCacheData(url, hrs.bytes);
									}
								}).start();
								List<LoadingImageEntity> loadList = AppPrefs.getLoadedLoadingImageUrls();
								boolean isContains = false;
								for (int j = 0; j < loadList.size(); j++) {
									if (url.equals(loadList.get(j).getImg())) {
										isContains = true;
										break;
									}
								}
								if (!isContains)
									loadList.add(list.get(i));
								AppPrefs.saveLoadedLoadingImageUrls(loadList);
							}
						} catch (Exception e) {
							// catch不做处理
						}
					}
				}
			}
		});
	}

	/**
	 * Fixed page, module, content, event-name and key values passed to GrowingTracker when the
	 * splash image is tapped.
	 */
	private final String convert_page = "开屏";
	private final String convert_module = "开屏";
	private final String convert_module_content = "QDbanner";
	private final String eventName = "app_open_banner";
	private final String gr_value = "banner_id";
}
