/*
 * Finds the device's city and notifies listeners, through one shared instance. startGetLoaction
 * starts the SDK location client with a 30-second timeout. The first fix stops the client, starts
 * side lookups for currency and destination data, and begins a chain of reverse-geocoding tasks
 * that ends in a region query. Each task stores its result in fields of this object for the next
 * step to read, and currentSource names the step in flight. Outcomes are posted as message codes
 * to a LocationHandler, which updates cityEntity and calls listeners on the main thread.
 */
package com.ixnorix.android.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixnorix.android.phone.provider.ApiDataProvider;
import com.ixnorix.android.phone.provider.entity.CityEntity;
import com.ixnorix.android.phone.provider.result.BaiduMapResult;
import com.ixnorix.android.phone.provider.result.DestLocateResult;
import com.ixnorix.android.phone.provider.result.GeogResult;
import com.ixnorix.android.phone.provider.result.GoogleMapResult;
import com.ixnorix.android.phone.provider.result.QueryRegionDataResult;
import com.ixnorix.android.phone.provider.result.SelectMoneyTypeResult;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;

public class LocationHelper {
    private double latitude;
    private double longitude;
    private String cityName;
    private String countryName;
    private static LocationHelper instance;
    private boolean hasCityMain;
    public CityEntity cityEntity;
    /**
     * Latest outcome code. It is set before each handler message, which reads it, and it is copied
     * into cityEntity's id when a run starts or fails.
     */
    public int locationCode;
    Context context;
    public static final int CODE_UNSET = -99999;
    public static final int CODE_FAILED = -1;
    /** 代表未知定位城市 */
    public static final int CODE_UNKNOWN_LOCATION = -2;
    public static final int CODE_SUCCESS = 200;
    /** 代表定位服务被关闭 */
    public static final int CODE_GPS_DISABLED = -3;

    public LocationClient locationClient;
    public BDLocationListener locationListener;

    private final int STATE_IDLE = 0;
    private final int STATE_LOCATING = 1;
    private final int STATE_DONE = 2;

    private String currentSource;

    public QueryRegionDataResult queryRegionResult;

    /**
     * Listeners keyed by a caller-chosen name; a repeated key replaces the earlier listener. The
     * concurrent map lets callers add or remove listeners while the handler iterates over them.
     */
    ConcurrentHashMap<String, LocationResultListener> listeners = new ConcurrentHashMap<String, LocationHelper.LocationResultListener>();

    /**
     * Preference key for the country whose currency was saved; its stored value also overrides the
     * country passed to the currency query.
     */
    private static final String SAVE_MONEY_TYPE_COUNTRY = "SAVE_MONEY_TYPE_COUNTRY";

    private DestLocateResult destLocateResult;

    GeogResult geogResult;

    public String homeUrl;

    /**
     * True from the start of a client run until message 0, message 1 or the timeout; while it is
     * set, startGetLoaction starts nothing new.
     */
    boolean locating;

    /**
     * The pending 30-second timeout, kept so that a new run or a received fix can cancel it.
     */
    private Timer timer;

    private Handler mainHandler;

    private SelectMoneyTypeResult moneyTypeResult;

    private ProvidersChangedReceiver providerReceiver;

    public LocationHelper() {
        context = AppGlobals.getContext();
        currentSource = "";
        latitude = 0;
        longitude = 0;
        locating = false;
        hasCityMain = false;
        locationCode = CODE_UNSET;
        locationClient = null;
        locationListener = new ReceiveLocationListener();
        cityName = "";
        countryName = "";
        cityEntity = new CityEntity(0, 0, 0, "");
    }

    public boolean isHasCityMain() {
        return hasCityMain;
    }

    public void setHasCityMain(boolean hasCityMain) {
        this.hasCityMain = hasCityMain;
    }

    public int getLocationcode() {
        return this.locationCode;
    }

    public void setLocationCity(CityEntity cityEntity) {
        this.cityEntity = cityEntity;
    }

    /**
     * Returns the shared instance, creating it on the first call.
     */
    public static LocationHelper getMyLocation(Context appContext) {
        if (instance == null) {
            instance = new LocationHelper();
        }
        return instance;
    }

    public String getHomeUrl() {
        return homeUrl;
    }

    /**
     * Each call resets the code and notifies listeners with CODE_UNSET through message 2, even
     * when a run is already in progress. Only when idle does it start the client or, with the
     * location service off, report CODE_GPS_DISABLED through message 1.
     */
    public void startGetLoaction() {
        locationCode = CODE_UNSET;
        cityEntity.setCityId(locationCode);
        handler.sendEmptyMessage(2);
        if (!locating) {
            if (AppUtils.isLocationServiceOpen(context)) {
                locating = true;
                startLocationClient();
            } else {
                locationCode = CODE_GPS_DISABLED;
                handler.sendEmptyMessage(1);
            }
        }
    }

    public void setMainHandler(Handler mainHandler) {
        this.mainHandler = mainHandler;
    }

    public static interface LocationResultListener {
        void getMyLoactionResult(int cdoe);
    }

    /**
     * Unregisters the listener before stopping, so no further fixes reach onLocationReceived; the
     * client must already have been created by startLocationClient.
     */
    final void stopLocating() {
        locationClient.unRegisterLocationListener(locationListener);
        locationClient.stop();
    }

    /**
     * The client is built and configured only once; later runs reuse it with the same options.
     */
    private void startLocationClient() {
        if (null == locationClient) {
            locationClient = new LocationClient(context.getApplicationContext());
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
            option.setScanSpan(5000);// 5秒扫描1次
            option.setIsNeedAddress(true);// 需要地址信息
            locationClient.setLocOption(option);
        }
        locationClient.registerLocationListener(locationListener);
        locationClient.start();
        locationClient.requestLocation();
        //30秒连接时间
        LocationTimeoutTask task = new LocationTimeoutTask(this);
        // Cancels any earlier timeout so that only the newest run can fail by timeout; the local
        // timer is then stored in the field so the fix listener can cancel it.
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        Timer timer = new Timer();
        timer.schedule(task, 30000);
        this.timer = timer;
    }

    public class ReceiveLocationListener implements BDLocationListener {
        @Override
        @Instrumented
        public void onReceiveLocation(BDLocation location) {
            VdsAgent.onReceiveLocation(this, location);
            // Only a non-null fix cancels the timeout, so null callbacks leave the 30-second
            // deadline running.
            if (null != location) {
                if (null != timer) {
                    timer.cancel();
                    timer = null;
                }
                onLocationReceived(location);
            }
        }
    }

    private void onLocationReceived(BDLocation location) {
        if (location != null) {
            this.latitude = location.getLatitude();
            this.longitude = location.getLongitude();
            // Stopping here keeps later scans from delivering more fixes in this run.
            stopLocating();
            cityName = location.getCity();
            countryName = location.getCountry();
            // These two lookups are separate from the city chain; their results go to preferences
            // and hasCityMain, not to the outcome code.
            new MoneyTypeTask().execute(new String[]{location.getCountry()});
            new DestLocateTask().execute(new String[]{location.getCity(), location.getCountry()});
            // 先判断后台有没有，如果百度有数据的话，先去后台取数据。
            if (TextUtils.isEmpty(location.getCity())) {
                // With no city name from the SDK, the chain first reverse-geocodes the
                // coordinates, for example empty city → google → our_net on success, or google →
                // baidu on failure.
                runAsyncTask("google");
            } else {
                runAsyncTask("our_net");
            }
        }
    }

    public void addListener(String key, LocationResultListener listener2) {
        listeners.put(key, listener2);
    }

    public void removeListener(String key) {
        listeners.remove(key);
    }

    public void clearListener() {
        listeners.clear();
    }

    public class DestLocateTask extends IxnorixAsyncTask {

        @Override
        protected Boolean doInBackground(Object... params) {
            return queryLocateData((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            saveDestInfo((Boolean) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Boolean queryLocateData(String... params) {
            ApiDataProvider provider = new ApiDataProvider();
            // Queries by city and then country, the order passed in from onLocationReceived; the
            // result stays in a field for saveDestInfo.
            destLocateResult = provider.getQueryLocateData(context, params[0],params[1]);
            return destLocateResult.isSuccess();
        }

        protected void saveDestInfo(Boolean ret) {
        	try {
        		// A false or null result writes nothing, because null fails unboxing and is caught
        		// below. For example, existDestPage 1 sets hasCityMain to true, and any other
        		// value sets it to false.
        		if (ret) {
        			AppPrefs.putInt("BEFOR_EXISTDESTPAGE_NAME", destLocateResult.getExistDestPage());
        			AppPrefs.putString("BEFOR_CITYORCOUNTRY_NAME", destLocateResult.getDestName());
        			AppPrefs.putString("BEFOR_destSpelling_NAME", destLocateResult.getDestSpelling());
            		if (destLocateResult.getExistDestPage() == 1) {
            			setHasCityMain(true);
            		}else {
            			setHasCityMain(false);
            		}
        		}
        	} catch (Exception e) {
        		LogUtils.d(getClass().getName(), e.getMessage(), e);
        	}
        }

    }

    /**
     * Records the source before the task runs so that onLocationQueried and the chain steps can
     * branch on it.
     */
    public void runAsyncTask(String src) {
        currentSource = src;
        new MapLocateTask().execute(new String[]{src});
    }

    protected class MapLocateTask extends IxnorixAsyncTask {
        @Override
        protected Boolean doInBackground(Object... params) {
            return queryLocation((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onLocationQueried((Boolean) result);
        }

        @Override
        protected void onPreExecute() {
            // fetching is shared by all map tasks, so a second task started while another is in
            // flight cancels itself and leaves the chain to the first.
            if (fetching) {
                cancel(true);
            } else {
                fetching = true;
                super.onPreExecute();
            }
        }

        protected Boolean queryLocation(String... params) {
            ApiDataProvider provider = new ApiDataProvider();
            boolean success = false;
            currentSource = params[0];
            // The google and baidu sources only replace cityName from the coordinates. The our_net
            // source then queries region data with cityName and countryName and keeps geogResult
            // for message 0; any other source returns false.
            if (currentSource.equals("google")) {
                GoogleMapResult result = provider.getGoogleMapResult(context, latitude, longitude);
                if (result.isSuccess()) {
                    cityName = result.getGoogleMapData().getCityName();
                }
                success = result.isSuccess();
            } else if (currentSource.equals("baidu")) {
                BaiduMapResult result = provider.getBaiduMapResult(context, latitude, longitude);
                if (result.isSuccess()) {
                    cityName = result.getBaiduMapData().getCityName();
                }
                success = result.isSuccess();
            } else if (currentSource.equals("our_net")) {
                geogResult = provider.getQueryRegionData(context, cityName, countryName);
                success = geogResult.isSuccess();
            }
            return success;
        }

        protected void onLocationQueried(Boolean success) {
            LogUtils.i(getClass().getName(), "go==onPostExecute" + currentSource + success);
            try {
                // Cleared before the next step runs, so the task that step starts is not cancelled
                // by its own fetching check.
                fetching = false;
                if (success) {
                    onTaskSuccess(currentSource);
                } else {
                    onTaskFailure(currentSource);
                }
            } catch (Exception e) {
                LogUtils.d(getClass().getName(), e.getMessage(), e);
            }
            super.onPostExecute(success);
        }
    }

    /**
     * Chain steps: google or baidu success moves on to our_net, and our_net success sets
     * CODE_SUCCESS and posts message 0.
     */
    private void onTaskSuccess(String source) {
        if (source.equals("google")) {
            runAsyncTask("our_net");
        } else if (source.equals("baidu")) {
            runAsyncTask("our_net");
        } else if (source.equals("our_net")) {
            locationCode = CODE_SUCCESS;
            handler.sendEmptyMessage(0);
        }
        LogUtils.i(getClass().getName(), "go==doAfterLoadContentTask==" + source);
    }

    /**
     * A google failure falls back to baidu; a baidu or our_net failure ends the run with
     * CODE_FAILED and message 1.
     */
    private void onTaskFailure(String source) {
        LogUtils.i(getClass().getName(), "go==doAfterLoadContentTaskFail==" + source);
        if (source.equals("google")) {
            runAsyncTask("baidu");
        } else if (source.equals("baidu")) {
            locationCode = CODE_FAILED;
            handler.sendEmptyMessage(1);
        } else if (source.equals("our_net")) {
            locationCode = CODE_FAILED;
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Bound to the main looper, so all outcome handling and listener calls run on the main thread
     * whichever thread posts the message.
     */
    Handler handler = new LocationHandler(this,Looper.getMainLooper());

    private boolean fetching = false;

    protected class MoneyTypeTask extends IxnorixAsyncTask {
        @Override
        protected Boolean doInBackground(Object... params) {
            return queryMoneyType((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            saveMoneyType((Boolean) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Boolean queryMoneyType(String... params) {
            ApiDataProvider provider = new ApiDataProvider();
            // A country saved under SAVE_MONEY_TYPE_COUNTRY wins over the located one; the located
            // country is only the default when none is saved.
            moneyTypeResult = provider.MoneySearched(context, AppPrefs.getString(SAVE_MONEY_TYPE_COUNTRY, params[0]));
            return moneyTypeResult.isSuccess();
        }

        protected void saveMoneyType(Boolean ret) {
            try {
                if (ret) {
                    // Currency prefs are written only while the saved country is absent or "0", so
                    // the first successful lookup sticks; mainHandler then gets message 1 after 4
                    // seconds. mainHandler must be set beforehand, or the send throws after the
                    // prefs are written and the exception is logged.
                    if(AppPrefs.getString(LocationHelper.SAVE_MONEY_TYPE_COUNTRY,"0").equals("0")){
                		AppPrefs.putInt("CURRENCY", moneyTypeResult.getMoneyTpyeEntity()
                						.getCurrencyId());
                		AppPrefs.putString("CURRENCY_NAME", moneyTypeResult
                						.getMoneyTpyeEntity().getCurrencyName());
                		AppPrefs.putString(SAVE_MONEY_TYPE_COUNTRY, moneyTypeResult.getMoneyTpyeEntity()
                						.getCountryNameZh());
                		AppPrefs.putString("CURRENCY_TYPE", moneyTypeResult
                							.getMoneyTpyeEntity().getSymbol());
                		mainHandler.sendEmptyMessageDelayed(1, 4000);
                	}
                }
            } catch (Exception e) {
                  LogUtils.d(getClass().getName(), e.getMessage(), e);
              }
        }
    }


    private class ProvidersChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the service state through the helper's context, not the receiver's. A change
            // that turns the service on restarts locating, and one that turns it off does nothing.
            boolean sys = AppUtils.isLocationServiceOpen(LocationHelper.this.context);
            onLocationServiceChanged(sys);
        }
    }

    /**
     * The null check means repeated calls register only one receiver.
     */
    final void registerProvidersReceiver() {
        if (providerReceiver == null) {
            providerReceiver = new ProvidersChangedReceiver();
            IntentFilter filter = new IntentFilter("android.location.PROVIDERS_CHANGED");
            context.registerReceiver(providerReceiver, filter);
        }
    }

    /**
     * Nulls the field after unregistering so that a later register call creates a fresh receiver;
     * does nothing when no receiver is registered.
     */
    final void unregisterProvidersReceiver() {
        if (providerReceiver != null) {
            context.unregisterReceiver(providerReceiver);
            providerReceiver = null;
        }
    }

    private void onLocationServiceChanged(boolean enabled) {
        if (enabled) {
            startGetLoaction();
        }
    }

}
