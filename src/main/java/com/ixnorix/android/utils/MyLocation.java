/*
 * Resolves the device's current city and reports the outcome to registered listeners through one
 * shared instance. startGetLoaction starts a Baidu LocationClient with a 30-second timeout. The
 * first fix stops the client and starts a chain of LoadContentTask steps: "our_net" runs directly
 * when the fix carries a city name, otherwise "google" runs, then "baidu" if that fails, and
 * either success leads on to "our_net". Every outcome is posted to a main-thread Handler, which
 * updates locationCity and calls each listener with locationcode. When location services are off,
 * a broadcast receiver restarts the lookup once they are turned on.
 */
package com.ixnorix.android.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.ProductProvider;
import com.ixnorix.android.phone.provider.entity.CityEntity;
import com.ixnorix.android.phone.provider.result.BaiduMapResult;
import com.ixnorix.android.phone.provider.result.DestLocateResult;
import com.ixnorix.android.phone.provider.result.GoogleMapResult;
import com.ixnorix.android.phone.provider.result.QueryRegionDataResult;
import com.ixnorix.android.phone.provider.result.SelectMoneyTypeResult;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class MyLocation {
	/**
	 * Message codes for the Handler: success, failure, and the in-progress notice posted at each
	 * start.
	 */
	private final int  LOCATION_SUCCESS_MSG=0;
	private final int  LOCATION_FAILE_MSG=1;
    private final int  LOCATION_START=2;
    /**
     * Keyed by a caller-chosen string; a ConcurrentHashMap lets listeners be added or removed
     * while the Handler iterates it.
     */
    private ConcurrentHashMap<String,MyLocationListener> listener = new ConcurrentHashMap<String,MyLocationListener>();
    private Context mContext = null;
	private String cmd  = "";
	private double lat = 0;
	private double lng = 0;
	private boolean isLocationing = false ;
	private boolean hasCityMain = false;
	private SelectMoneyTypeResult searchMoneyTypeResult;
	/**
	 * Holds one of the codes below and is the value every listener receives; start and failure
	 * also copy it into locationCity's city id, so a negative id there means no city was resolved.
	 */
	public int locationcode = locationingId ;
	public static final int locationFailId = -1; 
	public static final int locationSuccess = 1;
	public static final int locationingId = -99999;
	public static final int locationSuccessNoData = -2;
	public static final int locationFailIdWithOutLocationSerVice = -3;
	public String homeUrl;
	public boolean isHasCityMain() {
		return hasCityMain;
	}

	public void setHasCityMain(boolean hasCityMain) {
		this.hasCityMain = hasCityMain;
	}

	/**
	 * Set from the Baidu fix, possibly replaced by the google or baidu reverse lookup, then used
	 * as the query for the "our_net" step.
	 */
	private String cityName;
	private static MyLocation myLocation ;
	/**
	 * Region data from the "our_net" step, read by the success branch of the Handler and by
	 * doAfterLoadContentTask.
	 */
	public QueryRegionDataResult result ;
	
	public int getLocationcode() {
		return locationcode;
	}
	public CityEntity locationCity;
	public  void setLocationCity(CityEntity locationCity) {
		this.locationCity = locationCity;
	}

	/**
	 * The context argument is not used; the constructor takes IxnorixApp's context.
	 */
	public static MyLocation getMyLocation(Context context){
		// Created lazily on first call; the constructor reads AppGlobals' context and a string
		// resource, so that context must already exist.
		if(myLocation==null)
		{
			myLocation = new MyLocation();
		}
		return myLocation;
	}
	
	public String getHomeUrl(){
		return homeUrl;
	}
 
	public LocationClient mLocationClient = null;
	public BDLocationListener baiduLocListener = new BaiduLocationListener();
	private Handler handler;
	public MyLocation(){
		mContext = AppGlobals.getContext();
		locationCity = new CityEntity(0, 0, 0, mContext.getString(R.string.location_doing));
		// Bound to the main looper, so locationCity updates and listener callbacks run on the main
		// thread even when the message comes from the Timer thread.
		handler = new Handler(Looper.getMainLooper()){
			@Override
			public void handleMessage(Message msg) {
				Iterator iter ;
				Map.Entry entry ;
				switch (msg.what){
				case LOCATION_SUCCESS_MSG:
					locationCity.setCityId(result.getCityId());
					locationCity.setCountryId(result.getCountryId());
					locationCity.setRegionId(result.getRegionId());
					// A city id of 0 in the region data means no city matched, so a generic
					// destination label is shown instead of a name.
					if(locationCity.getCityId()==0)
					{
						locationCity.setCityName(mContext.getString(R.string.mu_de_di_string));
					}
					else
					{
						locationCity.setCityName(result.getCityName());
					}
					if(listener!=null)
						{
						   iter = listener.entrySet().iterator();
						   while(iter.hasNext()){
							   entry = (Map.Entry) iter.next();
							   MyLocationListener value = (MyLocationListener) entry.getValue();
							   value.getMyLoactionResult(locationcode);
						   }
					   	}
					// Clearing the flag lets the next startGetLoaction begin a new request;
					// location service is evidently on, so the provider receiver is no longer
					// needed.
					isLocationing = false;
					unRegistGpsStatusReceiver();
					break;
				case LOCATION_FAILE_MSG:
					locationCity.setCityId(locationcode);
					if(locationcode==locationSuccessNoData){
						locationCity.setCityName(mContext.getString(R.string.unkown_your_loaction_and_refresh_string));
						unRegistGpsStatusReceiver();
					}
					else if(locationcode==locationFailIdWithOutLocationSerVice){
						locationCity.setCityName(mContext.getString(R.string.unknow_you_location_and_open_gps));
						registGpsStatusReceiver();
					}
					else
					{
						locationCity.setCityName(mContext.getString(R.string.unkown_your_loaction_and_refresh_string));
						unRegistGpsStatusReceiver();
					}
					if(listener!=null)
						{
						   iter = listener.entrySet().iterator();
						   while(iter.hasNext()){
							   entry = (Map.Entry) iter.next();
							   MyLocationListener value = (MyLocationListener) entry.getValue();
							   value.getMyLoactionResult(locationcode);
						   }
						}
					isLocationing = false;
					break;
				// Only notifies listeners with the in-progress code; no state changes here.
				case LOCATION_START:
					if(listener!=null){
						 iter = listener.entrySet().iterator();
						 while(iter.hasNext()){
							   entry = (Map.Entry) iter.next();
							   MyLocationListener value = (MyLocationListener) entry.getValue();
							   value.getMyLoactionResult(locationcode);
						}
					}
					break;
				}
			}
		};
	}
	/**
	 * Always resets locationCity and notifies listeners of the in-progress state, even when a
	 * request is already running; a new request starts only when none is in flight. With services
	 * off it fails at once with -3 and never touches the Baidu client.
	 */
	public void startGetLoaction(){
		locationcode = locationingId ;
		locationCity.setCityId(locationcode);
		locationCity.setCityName(mContext.getString(R.string.location_doing));
		handler.sendEmptyMessage(LOCATION_START);
		if(!isLocationing){
			if(!AppUtils.isLocationServiceOpen(mContext)){
				locationcode = locationFailIdWithOutLocationSerVice ;
				handler.sendEmptyMessage(LOCATION_FAILE_MSG);
			}
			else{
				isLocationing = true;
				registAndRequestBDlocationListenter();
			}
		}
	}
	
	/**
	 * Needs mLocationClient to exist, which holds once registAndRequestBDlocationListenter has
	 * run.
	 */
	private void unRegistAndStopBDLocationListenter(){
		this.mLocationClient.unRegisterLocationListener(baiduLocListener);
		this.mLocationClient.stop();
	}
	
	private void registAndRequestBDlocationListenter(){
		// The client is built once and reused. Its options set battery-saving mode, a 5000 ms scan
		// span, and address data so the fix carries a city and a country.
		if(mLocationClient==null){
			mLocationClient = new LocationClient(mContext.getApplicationContext());//create location client object 
			LocationClientOption option = new LocationClientOption();
			option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);//setLocationMode
			option.setScanSpan(5000);
			option.setIsNeedAddress(true);
			mLocationClient.setLocOption(option);
		}
		// The listener is registered on every request because each fix or timeout unregisters it.
		mLocationClient.registerLocationListener(baiduLocListener);
		mLocationClient.start();
		mLocationClient.requestLocation();
		// If no fix arrives within 30*1000 = 30000 ms, this stops the client and reports failure:
		// code -3 if services were turned off meanwhile, otherwise -1.
		TimerTask  timerTask = new  TimerTask(){

			@Override
			public void run() {
				unRegistAndStopBDLocationListenter();
				isLocationing = false;
				locationcode = locationFailId;
				if(!AppUtils.isLocationServiceOpen(mContext)){
					locationcode = locationFailIdWithOutLocationSerVice;
				}
				handler.sendEmptyMessage(LOCATION_FAILE_MSG);
			}};
			// Cancelling the previous timer ensures only the newest request's timeout can fire.
			if(lastTimer!=null){
				lastTimer.cancel();
				lastTimer = null;
			}
			Timer timer = new Timer();
			timer.schedule(timerTask, 30*1000);  
			lastTimer = timer;
	}
	private Timer lastTimer;
	public  class BaiduLocationListener implements BDLocationListener{
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null location is ignored, so the timeout still decides the outcome.
			if(location!=null)
			{
				if(lastTimer!=null){
					lastTimer.cancel();
					lastTimer = null;
				}
				updateToBaiduNewLocation(location);
			}
		}
	}
	
	/**
	 * The first fix ends the Baidu session. The currency and destination-page tasks run
	 * independently of the lookup chain, and an empty city name sends the coordinates to the
	 * "google" reverse lookup.
	 */
	private	 void updateToBaiduNewLocation(BDLocation location) {
		if (location != null) {
			lat = location.getLatitude();  
			lng = location.getLongitude();  
			unRegistAndStopBDLocationListenter();
			cityName = location.getCity();
			new SelectCountryInfo().execute(location.getCountry());
			new HasCityMain().execute(location.getCity(),location.getCountry());
			if (!TextUtils.isEmpty(location.getCity())) {
				runAsyncTask("our_net");
			} else {
				runAsyncTask("google");
			}
		}		
	}
	/**
	 * Reusing a key replaces the earlier listener.
	 */
	public void addListener(String key,MyLocationListener listener){
		this.listener.put(key, listener);
	}
	public void removeListener(String key){
		this.listener.remove(key);
	}
	public void clearListener(){
		this.listener.clear();
	}
	public interface MyLocationListener {
		public void getMyLoactionResult(int responseCode);
	}
	/**
	 * Takes city and country. On success it saves the destination page flag, name and spelling to
	 * Setting, and hasCityMain becomes true only when that flag equals 1.
	 */
	public  class HasCityMain extends  IxnorixAsyncTask<String, Void, Boolean>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Boolean doInBackground(String... params) {
			ProductProvider provider = new ProductProvider();
			destLocateResult = provider.getQueryLocateData(mContext, params[0],params[1]);
			return destLocateResult.isSuccess();
		}
		@Override
		protected void onPostExecute(Boolean result) {
			try {
				if (result) {
					Setting.putInt("BEFOR_EXISTDESTPAGE_NAME",
							destLocateResult.getExistDestPage());
					Setting.putString("BEFOR_CITYORCOUNTRY_NAME",
							destLocateResult.getDestName());
					Setting.putString("BEFOR_destSpelling_NAME",
							destLocateResult.getDestSpelling());
					if(destLocateResult.getExistDestPage()==1){
						hasCityMain = true;
					}else{
						hasCityMain = false;
					}
				}
			} catch (Exception e) {
				LogUtils.d(this.getClass().getName(), e.getMessage(), e);
			}
		}
	}
	
	/**
	 * Queries by the saved country when one exists, otherwise by the located country. Settings are
	 * written only while the stored country reads "0", the default when unset, so an earlier saved
	 * choice is kept.
	 */
	protected  class SelectCountryInfo extends IxnorixAsyncTask<String, Void, Boolean>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Boolean doInBackground(String... params) {
			ProductProvider provider = new ProductProvider();
			searchMoneyTypeResult = provider.MoneySearched(mContext,Setting.getString("SAVE_MONEY_TYPE_COUNTRY",params[0]));
			return searchMoneyTypeResult.isSuccess();
		}
		@Override
		protected void onPostExecute(Boolean result) {
			try {
				if (result) {
					if(Setting.getString("SAVE_MONEY_TYPE_COUNTRY","0").equals("0")){
						Setting.putInt("CURRENCY",
								searchMoneyTypeResult.getMoneyTpyeEntity()
								.getCurrencyId());
						Setting.putString("CURRENCY_NAME",
								searchMoneyTypeResult.getMoneyTpyeEntity()
								.getCurrencyName());
						Setting.putString("SAVE_MONEY_TYPE_COUNTRY",searchMoneyTypeResult
								.getMoneyTpyeEntity().getCountryNameZh());
						Setting.putString("CURRENCY_TYPE",
								searchMoneyTypeResult.getMoneyTpyeEntity()
								.getSymbol());
					}
				} 
			} catch (Exception e) {
				LogUtils.d(this.getClass().getName(), e.getMessage(), e);
			}
		}
	} 
	/**
	 * Runs one step of the lookup chain chosen by cmd. isLoading is an outer field shared by all
	 * instances, so a task started while another is marked loading cancels itself.
	 */
	protected class LoadContentTask extends IxnorixAsyncTask<String, Void, Boolean> {
	
		@Override
		protected void onPreExecute() {
			if (isLoading) {
				cancel(true);
			} else {
				isLoading = true;
				super.onPreExecute();
			}
		}

		@Override
		protected Boolean doInBackground(String... params) {
			ProductProvider productProvider = new ProductProvider();
			// Written to the outer field, which onPostExecute reads back to pick the next step.
			cmd = params[0];
			Boolean result = false;
			// "google" and "baidu" turn lat/lng into cityName; "our_net" fetches region data for
			// cityName; any other command yields false.
			if (cmd.equals("google")) {
				GoogleMapResult result1 = productProvider.getGoogleMapResult(mContext, lat, lng);
				if (result1.isSuccess()) {
					cityName = result1.getGoogleMapData().getCityName();
				}
				result = result1.isSuccess();
			} else if (cmd.equals("baidu")) {
				BaiduMapResult result1 = productProvider.getBaiduMapResult(mContext, lat, lng);
				if (result1.isSuccess()) {
					cityName = result1.getBaiduMapData().getCityName();
				}
				result = result1.isSuccess();
			} else if (cmd.equals("our_net")) {
				MyLocation.this.result = productProvider.getQueryRegionData(mContext, cityName);
				result = MyLocation.this.result.isSuccess() ;
			} 
			return result;
		}
		@Override
		protected void onPostExecute(Boolean result) {
			LogUtils.i(this.getClass().getName(),"go==onPostExecute" + cmd + result);
			try {
				// Cleared before the next step starts, so a chained task is not cancelled by its
				// own predecessor.
				isLoading = false;
				if (result) {
					doAfterLoadContentTask(cmd);
				} else {
					doAfterLoadContentTaskFail(cmd);
				}
			} catch (Exception e) {
				LogUtils.d(this.getClass().getName(), e.getMessage(), e);
			}
			super.onPostExecute(result);
		}
	}

	public void runAsyncTask(String cmd) {
		this.cmd = cmd;
		new LoadContentTask().execute(cmd);
	}

	private boolean isLoading;

	/**
	 * A success from "google" or "baidu" moves on to "our_net"; an "our_net" success finishes with
	 * locationSuccess and homeUrl.
	 */
	private void doAfterLoadContentTask(String cmd) {
		if (cmd.equals("google")) {
			runAsyncTask("our_net");
		} else if (cmd.equals("baidu")) {
			runAsyncTask("our_net");
		} else if (cmd.equals("our_net")) {
			locationcode =locationSuccess;
			homeUrl = this.result.getHomeUrl();
			handler.sendEmptyMessage(LOCATION_SUCCESS_MSG);
		}
		LogUtils.i(this.getClass().getName(),"go==doAfterLoadContentTask==" + cmd);
	}
	
	/**
	 * Fallback order: a "google" failure tries "baidu"; a "baidu" or "our_net" failure ends with
	 * -1. Example: an empty city leads to "google" failing, "baidu" succeeding and "our_net"
	 * succeeding, so listeners receive 1.
	 */
	private void doAfterLoadContentTaskFail(String cmd) {
		LogUtils.i(this.getClass().getName(),"go==doAfterLoadContentTaskFail==" + cmd);
		if (cmd.equals("google")) {
			runAsyncTask("baidu");
		} else if (cmd.equals("baidu")) {
			locationcode =locationFailId;
			handler.sendEmptyMessage(LOCATION_FAILE_MSG);
		} else if (cmd.equals("our_net")) {
			locationcode =locationFailId;
			handler.sendEmptyMessage(LOCATION_FAILE_MSG);
		}

	}
	
	private GpsStatusReceiver gpsStatusReceiver;
	private void registGpsStatusReceiver(){
		// The null check keeps the receiver from being registered twice.
		if(gpsStatusReceiver==null){
			gpsStatusReceiver = new GpsStatusReceiver();
			IntentFilter intentFilter = new IntentFilter("android.location.PROVIDERS_CHANGED");
			mContext.registerReceiver(gpsStatusReceiver, intentFilter);
		}
	}
	
	private void unRegistGpsStatusReceiver(){
		// Does nothing when no receiver is registered, so the success and failure branches can
		// call it unconditionally.
		if(gpsStatusReceiver!=null){
			mContext.unregisterReceiver(gpsStatusReceiver);
			gpsStatusReceiver = null;
		}
	}
	
	private class GpsStatusReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Re-reads the service state rather than the intent's contents.
			boolean isEnable = AppUtils.isLocationServiceOpen(mContext);
			onGpsStatusChanged(isEnable);
		}
	};
	
	private void onGpsStatusChanged(boolean isEnable){
		// Only enabling restarts the lookup; turning services off is ignored.
		if(isEnable){
			startGetLoaction();
		}
	}
	private DestLocateResult destLocateResult;
}
