package com.ixnorix.android.application;

import android.content.Context;

import com.ixnorix.android.phone.Main;
import com.ixnorix.android.phone.provider.ProductProvider;
import com.ixnorix.android.phone.provider.UserManageProvider;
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
import com.ixnorix.android.utils.IxnorixApp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide holder for reference data fetched once at startup. Each list starts empty and keeps
 * its previous value until a fetch succeeds, so readers never get null from these lists.
 */
public class IxnorixParams {

    public static List<KefuEntity> telPhoneList = new ArrayList<KefuEntity>();
    public static List<String> sexList;
    /**
     * Set only after a successful fetch; while false, a later LoadTelephone call fetches again.
     */
    public static boolean isTelephoneLoaded = false;

    public static SearchMoneyTypeResult caechsearchMoneyTypeResult;
    public static List<CreditCardTypeEntity> creaditCardTypeList = new ArrayList<CreditCardTypeEntity>();
    public static boolean isCreditCardTypeLoaded = false;

    public static List<CountryCodeEntity> countryCodeList = new ArrayList<CountryCodeEntity>();
    public static boolean isCountryCodeLoaded = false;
    public static List<CurrencyEntity> currencyEntityList = new ArrayList<CurrencyEntity>();

    public static OrderCancelOptionResult cancelOption;
    public static boolean isCancelOptionLoaded = false;
    public static List<RegionEntity> regionList = new ArrayList<RegionEntity>();
    public static boolean isRegionLoaded = false;
    public static String channelNo = "3000";
    /**
     * Listener for the region load started in loadRegions; it is called on the main handler with
     * the result.
     */
    public static Main.RegionsLoadListener getLoadRegionsListener() {
        return loadRegionsListener;
    }

    public static List<PlateWithCityAirPortEntity> airPortList;

    public static File webViewCacheDir;

    public static Main.RegionsLoadListener loadRegionsListener;

    public static void setLoadRegionsListener(Main.RegionsLoadListener loadRegionsListener) {
        IxnorixParams.loadRegionsListener = loadRegionsListener;
    }

    /**
     * initSexList runs synchronously. The other loaders only post work to the business handler and
     * return before any data arrives.
     */
    public static void loadParams(final Context mContext){
        initSexList();
        LoadTelephone(mContext);
        loadCancelOption(mContext);
        loadCreditType(mContext);
        loadCountryTypes(mContext);
        loadRegions(mContext);
    }

    public static File getWebViewCacheDir(Context mContext) {
        // Created once and cached. The application context gives every caller the same directory
        // whatever Context it passes.
        if( webViewCacheDir == null ) {
            webViewCacheDir = mContext.getApplicationContext().getDir( "webview", Context.MODE_APPEND );
        }
        return webViewCacheDir;
    }

    /**
     * Replaces the list on each call, so calling loadParams again does not duplicate the entries.
     */
    private static void initSexList() {
        sexList = new ArrayList<String>();
        sexList.add("男");
        sexList.add("女");
    }

    public static void loadCreditType(final Context mContext) {
        IxnorixApp.getBusinessHandler().post(new Runnable() {
            @Override
            public void run() {
                // Checked inside the posted task, so repeated calls before completion still queue
                // tasks. Each task skips its fetch once an earlier one has succeeded.
                if ( !isCreditCardTypeLoaded ) {
                    ProductProvider providor = new ProductProvider();
                    CreditCardTypeListDataResult creditTypeListDataResult = providor.getCreditTypeList(mContext);
                    // One retry after a failed first attempt. If both attempts fail, the old list
                    // stays and the flag stays false.
                    if (creditTypeListDataResult.isSuccess()) {
                        creaditCardTypeList = creditTypeListDataResult.getDataList();
                    } else {
                        creditTypeListDataResult = providor.getCreditTypeList(mContext);
                        if (creditTypeListDataResult.isSuccess()) {
                            creaditCardTypeList = creditTypeListDataResult.getDataList();
                        }
                    }
                    // The result of the last attempt decides the flag. A failure leaves it open
                    // for a later call to retry.
                    if (creditTypeListDataResult.isSuccess()) {
                        isCreditCardTypeLoaded = true;
                    }
                }
            }
        });
    }

    public static void loadCancelOption(final Context mContext) {
        IxnorixApp.getBusinessHandler().post(new Runnable() {
            @Override
            public void run() {
                if ( !isCancelOptionLoaded ) {
                    ProductProvider providor = new ProductProvider();
                    // This field holds the raw result even on failure, so it can be non-null while
                    // isCancelOptionLoaded is false.
                    cancelOption = providor.getOrderCancelOption(mContext);
                    if ( ! cancelOption.isSuccess() ) {
                        cancelOption = providor.getOrderCancelOption(mContext);
                    }
                    if (cancelOption.isSuccess()) {
                        isCancelOptionLoaded = true;
                    }
                }
            }
        });
    }

    public static void LoadTelephone(final Context mContext) {
        IxnorixApp.getBusinessHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!isTelephoneLoaded) {
                    ProductProvider providor = new ProductProvider();
                    TelPhoneListDataResult telPhoneListDataResult = providor.getTelPhoneList(mContext);
                    if (telPhoneListDataResult.isSuccess()) {
                        telPhoneList = telPhoneListDataResult.getDataList();
                    } else {
                        telPhoneListDataResult = providor.getTelPhoneList(mContext);
                        if (telPhoneListDataResult.isSuccess()) {
                            telPhoneList = telPhoneListDataResult.getDataList();
                        }
                    }
                    if (telPhoneListDataResult.isSuccess()) {
                        isTelephoneLoaded = true;
                    }
                }
            }
        });
    }

    public static void loadCountryTypes(final Context mContext){
        IxnorixApp.getBusinessHandler().post(new Runnable() {
            @Override
            public void run() {
                if ( !isCountryCodeLoaded ) {
                    UserManageProvider userManageProvider = new UserManageProvider();
                    // Country codes come from UserManageProvider, unlike the other lists, which
                    // use ProductProvider.
                    CountryCodeListDataResult countryCodeListDataResult = userManageProvider.getCountryCodeListResult(mContext);
                    if (countryCodeListDataResult.isSuccess()) {
                        countryCodeList = countryCodeListDataResult.getDataList();
                    } else {
                        countryCodeListDataResult = userManageProvider.getCountryCodeListResult(mContext);
                        if (countryCodeListDataResult.isSuccess()) {
                            countryCodeList = countryCodeListDataResult.getDataList();
                        }
                    }
                    if (countryCodeListDataResult.isSuccess()) {
                        isCountryCodeLoaded = true;
                    }
                }
            }
        });

    }

    public static void loadRegions(final Context mContext) {
        IxnorixApp.getBusinessHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!isRegionLoaded) {
                    ProductProvider providor = new ProductProvider();
                    RegionDataResult regionDataResult = providor.getRegionData(mContext);
                    if (regionDataResult.isSuccess()) {
                        regionList = regionDataResult.getRegionBigList();
                    } else {
                        regionDataResult = providor.getRegionData(mContext);
                        if (regionDataResult.isSuccess()) {
                            regionList = regionDataResult.getRegionBigList();
                        }
                    }
                    // The listener is told of both success and failure, always on the main
                    // handler, so it may update UI directly.
                    if (regionDataResult.isSuccess()) {
                        isRegionLoaded = true;
                        if (loadRegionsListener != null) {
                            IxnorixApp.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    // Checked again because the listener can be replaced or
                                    // cleared between posting and running.
                                    if (loadRegionsListener != null) {
                                        loadRegionsListener.getRegions(true);
                                    }
                                }
                            });

                        }
                    } else {
                        if (loadRegionsListener != null) {
                            IxnorixApp.getMainHandler().post(new Runnable() {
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

    public static List<CurrencyEntity> getCurrencyEntityList() {
        return currencyEntityList;
    }

    /**
     * No defensive copy is made, so the caller's list is stored and shared as it is.
     */
    public static void setCurrencyEntityList(List<CurrencyEntity> currencyEntityList) {
        IxnorixParams.currencyEntityList = currencyEntityList;
    }
}
