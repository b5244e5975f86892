/*
 * Keeps app-wide lookup data in static fields: customer service phone entries, gender labels,
 * credit card types, country codes, order cancel options, regions and currencies. loadParams fills
 * the gender list at once and posts the five server loads to AppGlobals' business handler. Each
 * load runs only while its loaded flag is false, tries its request at most twice and sets the flag
 * only on success, so a failed load can be started again later. The region load also reports its
 * outcome to loadRegionsListener, posted on the main handler.
 */
package com.ixnorix.android.application;

import android.content.Context;

import com.ixnorix.android.phone.Main;
import com.ixnorix.android.phone.provider.ApiDataProvider;
import com.ixnorix.android.phone.provider.UserProvider;
import com.ixnorix.android.phone.provider.entity.CountryCodeEntity;
import com.ixnorix.android.phone.provider.entity.CreditCardTypeEntity;
import com.ixnorix.android.phone.provider.entity.CurrencyEntity;
import com.ixnorix.android.phone.provider.entity.KefuEntity;
import com.ixnorix.android.phone.provider.entity.PlateWithCityAirPortEntity;
import com.ixnorix.android.phone.provider.entity.RegionEntity;
import com.ixnorix.android.phone.provider.result.CountryCodeListDataResult;
import com.ixnorix.android.phone.provider.result.CreditCardTypeListDataResult;
import com.ixnorix.android.phone.provider.result.OrderCancelOptionResult;
import com.ixnorix.android.phone.provider.result.RegionDataResult;
import com.ixnorix.android.phone.provider.result.SearchMoneyTypeResult;
import com.ixnorix.android.phone.provider.result.TelPhoneListDataResult;
import com.ixnorix.android.utils.AppGlobals;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppDataCache {

    /**
     * Starts empty and is replaced by the server's list once LoadTelephone succeeds;
     * telephoneLoaded tells callers whether that has happened.
     */
    public static List<KefuEntity> kefuList = new ArrayList<KefuEntity>();
    /**
     * Null until initSexList runs from loadParams.
     */
    public static List<String> genderList;
    public static boolean telephoneLoaded = false;

    public static SearchMoneyTypeResult searchMoneyType;
    public static List<CreditCardTypeEntity> creditCardTypes = new ArrayList<CreditCardTypeEntity>();
    /**
     * Set only after a successful request; once true, later loadCreditType calls skip the request
     * entirely.
     */
    public static boolean creditCardTypeLoaded = false;

    public static List<CountryCodeEntity> countryCodes = new ArrayList<CountryCodeEntity>();
    public static boolean countryCodeLoaded = false;
    public static List<CurrencyEntity> currencyEntityList = new ArrayList<CurrencyEntity>();

    public static OrderCancelOptionResult orderCancelOption;
    public static boolean orderCancelLoaded = false;
    public static List<RegionEntity> regions = new ArrayList<RegionEntity>();
    public static boolean regionLoaded = false;
    public static String defaultDelay = "3000";
    public static Main.RegionListener getLoadRegionsListener() {
        return loadRegionsListener;
    }

    public static List<PlateWithCityAirPortEntity> plateCityAirPorts;

    public static File webViewCacheDir;

    /**
     * Read on the business handler before posting and read again on the main thread, so a listener
     * cleared in between is not called.
     */
    public static Main.RegionListener loadRegionsListener;

    public static void setLoadRegionsListener(Main.RegionListener loadRegionsListener) {
        AppDataCache.loadRegionsListener = loadRegionsListener;
    }

    /**
     * Returns before any request finishes. initSexList runs synchronously, and the other five
     * loads are only queued, in the order written, on the business handler.
     */
    public static void loadParams(final Context mContext){
        initSexList();
        LoadTelephone(mContext);
        loadCancelOption(mContext);
        loadCreditType(mContext);
        loadCountryTypes(mContext);
        loadRegions(mContext);
    }

    /**
     * Created on the first call with the application context and cached in the static field, so
     * later calls return the same File and ignore their context argument.
     */
    public static File getWebViewCacheDir(Context mContext) {
        if( webViewCacheDir == null ) {
            webViewCacheDir = mContext.getApplicationContext().getDir( "webview", Context.MODE_APPEND );
        }
        return webViewCacheDir;
    }

    /**
     * Builds a new two-entry list on each call instead of appending, so repeated loadParams calls
     * never duplicate the labels.
     */
    private static void initSexList() {
        genderList = new ArrayList<String>();
        genderList.add("男");
        genderList.add("女");
    }

    /**
     * The list changes only on a successful result. If both tries fail it keeps its previous
     * value, which is empty at start, and creditCardTypeLoaded stays false. Example: first request
     * fails, retry succeeds, so the list is replaced and the flag becomes true.
     */
    public static void loadCreditType(final Context mContext) {
        AppGlobals.getBusinessHandler().post(new Runnable() {
            @Override
            public void run() {
                if ( !creditCardTypeLoaded ) {
                    ApiDataProvider providor = new ApiDataProvider();
                    CreditCardTypeListDataResult creditTypeListDataResult = providor.getCreditTypeList(mContext);
                    if (creditTypeListDataResult.isSuccess()) {
                        creditCardTypes = creditTypeListDataResult.getDataList();
                    } else {
                        creditTypeListDataResult = providor.getCreditTypeList(mContext);
                        if (creditTypeListDataResult.isSuccess()) {
                            creditCardTypes = creditTypeListDataResult.getDataList();
                        }
                    }
                    // Tests whichever result ran last, the retry's if the first request failed, so
                    // the flag matches the data actually stored.
                    if (creditTypeListDataResult.isSuccess()) {
                        creditCardTypeLoaded = true;
                    }
                }
            }
        });
    }

    public static void loadCancelOption(final Context mContext) {
        AppGlobals.getBusinessHandler().post(new Runnable() {
            @Override
            public void run() {
                if ( !orderCancelLoaded ) {
                    ApiDataProvider providor = new ApiDataProvider();
                    // This field holds the raw result even on failure, so it can be non-null while
                    // orderCancelLoaded is false.
                    orderCancelOption = providor.getOrderCancelOption(mContext);
                    // One retry only; a second failure leaves orderCancelOption holding the failed
                    // result.
                    if ( ! orderCancelOption.isSuccess() ) {
                        orderCancelOption = providor.getOrderCancelOption(mContext);
                    }
                    if (orderCancelOption.isSuccess()) {
                        orderCancelLoaded = true;
                    }
                }
            }
        });
    }

    /**
     * Same pattern as loadCreditType for the customer service list: at most two requests, with
     * kefuList replaced and telephoneLoaded set only on success.
     */
    public static void LoadTelephone(final Context mContext) {
        AppGlobals.getBusinessHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!telephoneLoaded) {
                    ApiDataProvider providor = new ApiDataProvider();
                    TelPhoneListDataResult telPhoneListDataResult = providor.getTelPhoneList(mContext);
                    if (telPhoneListDataResult.isSuccess()) {
                        kefuList = telPhoneListDataResult.getDataList();
                    } else {
                        telPhoneListDataResult = providor.getTelPhoneList(mContext);
                        if (telPhoneListDataResult.isSuccess()) {
                            kefuList = telPhoneListDataResult.getDataList();
                        }
                    }
                    if (telPhoneListDataResult.isSuccess()) {
                        telephoneLoaded = true;
                    }
                }
            }
        });
    }

    /**
     * Same two-try pattern; countryCodes keeps its previous list if both tries fail.
     */
    public static void loadCountryTypes(final Context mContext){
        AppGlobals.getBusinessHandler().post(new Runnable() {
            @Override
            public void run() {
                if ( !countryCodeLoaded ) {
                    UserProvider userProvider = new UserProvider();
                    // Country codes come from UserProvider, unlike the other lists, which
                    // use ApiDataProvider.
                    CountryCodeListDataResult countryCodeListDataResult = userProvider.getCountryCodeListResult(mContext);
                    if (countryCodeListDataResult.isSuccess()) {
                        countryCodes = countryCodeListDataResult.getDataList();
                    } else {
                        countryCodeListDataResult = userProvider.getCountryCodeListResult(mContext);
                        if (countryCodeListDataResult.isSuccess()) {
                            countryCodes = countryCodeListDataResult.getDataList();
                        }
                    }
                    if (countryCodeListDataResult.isSuccess()) {
                        countryCodeLoaded = true;
                    }
                }
            }
        });

    }

    /**
     * Unlike the other loads, this one reports its outcome, and only after a request was made. If
     * regionLoaded is already true nothing is posted and the listener hears nothing.
     */
    public static void loadRegions(final Context mContext) {
        AppGlobals.getBusinessHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!regionLoaded) {
                    ApiDataProvider providor = new ApiDataProvider();
                    RegionDataResult regionDataResult = providor.getRegionData(mContext);
                    if (regionDataResult.isSuccess()) {
                        // Regions are taken from getRegionBigList of the result.
                        regions = regionDataResult.getRegionBigList();
                    } else {
                        regionDataResult = providor.getRegionData(mContext);
                        if (regionDataResult.isSuccess()) {
                            regions = regionDataResult.getRegionBigList();
                        }
                    }
                    // regionLoaded and regions are set on the business handler before the
                    // main-thread post, so the listener sees the new list when getRegions(true)
                    // runs.
                    if (regionDataResult.isSuccess()) {
                        regionLoaded = true;
                        // This check only skips posting when no listener is set; the posted
                        // runnable checks again because the field may change before it runs.
                        if (loadRegionsListener != null) {
                            AppGlobals.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (loadRegionsListener != null) {
                                        loadRegionsListener.getRegions(true);
                                    }
                                }
                            });

                        }
                    } else {
                        // getRegions(false) is sent only after both tries failed; regions keeps
                        // its earlier value and a later loadRegions call tries again.
                        if (loadRegionsListener != null) {
                            AppGlobals.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (loadRegionsListener != null) {
                                        loadRegionsListener.getRegions(false);
                                    }
                                }
                            });

                        }
                    }
                }
            }
        });

    }

    /**
     * Returns the stored list itself, empty until setCurrencyEntityList supplies one; no loader in
     * this class fills it.
     */
    public static List<CurrencyEntity> getCurrencyEntityList() {
        return currencyEntityList;
    }

    /**
     * Replaces the shared reference, so every later caller of getCurrencyEntityList sees the new
     * list.
     */
    public static void setCurrencyEntityList(List<CurrencyEntity> currencyEntityList) {
        AppDataCache.currencyEntityList = currencyEntityList;
    }
}
