/*
 * Supplies an airport list, resort and airport searches and a vehicle list, each through a byte
 * cache placed in front of an HTTP request. Every method first parses any cached bytes stored
 * under a key built from its name and arguments, and fills the result from them. It goes to the
 * network only when the response does not report success or its expiry date has passed, and only
 * if connectivity is reported. Network calls retry twice at one-second intervals on a non-200
 * status. A successful parse overwrites the result and stores the raw body with its time under the
 * same key, and failures surface as error fields on the result.
 */
package com.ixnorix.android.phone.provider;

import android.content.Context;

import com.ixnorix.android.net.HttpReturn;
import com.ixnorix.android.phone.provider.result.AirPortListDataResult;
import com.ixnorix.android.phone.provider.result.AirportSearchListDataResult;
import com.ixnorix.android.phone.provider.result.ResortSearchListDataResult;
import com.ixnorix.android.phone.provider.result.VehicleListDataResult;
import com.ixnorix.android.request.AirportListRequest;
import com.ixnorix.android.request.AirportSearchRequest;
import com.ixnorix.android.request.ResortSearchRequest;
import com.ixnorix.android.request.VehicleListRequest;
import com.ixnorix.android.request.ItripClient;
import com.ixnorix.android.utils.AppUtils;
import com.ixnorix.android.utils.CacheManager;

import java.util.Date;

public class TravelDataProvider {
    public AirPortListDataResult getAirPortListResult(Context context) {
        AirPortListDataResult result = new AirPortListDataResult();
        AirportListRequest request = new AirportListRequest(context);
        // The response object is created before the cache lookup so the freshness test below
        // always has an instance to ask, even when nothing was cached.
        AirportListRequest.AirportListResponse resp = new AirportListRequest.AirportListResponse(context);
        request.setData();
        // The key is fixed because this request takes no arguments, so there is one shared cache
        // entry.
        byte[] cacheData = CacheManager.readCacheByteArrayData("getAirPortListResult");
        if (cacheData != null) {
            // The cached blob holds the time passed to writeCacheByteArrayData together with the
            // body; these two calls split it back into time and payload.
            long time = CacheManager.getExpireTime(cacheData);
            byte[] data = CacheManager.getCacheDataWithOutExpire(cacheData);
            resp.parseFrom(data);
            // The stored time becomes the expiry, so the cached entry counts as fresh until that
            // moment passes.
            resp.setExpireDate(new Date(time));

            result.setSuccess(resp.isSuccess());
            if (resp.isSuccess()) {
                result.setPlates(resp.getPlates());
            } else {
                result.setErrorCode(resp.getErrorCode());
                result.setErrorMsg(resp.getErrorMessage());
            }

        }

        // Without cached bytes, resp is still the unparsed instance, so whether the request is
        // sent depends on what isSuccess reports for it. When the request is sent, data already
        // copied from the cache stays in the result unless the network reply replaces it.
        if (!resp.isSuccess() || resp.getExpireDate().before(new Date())) {
        	// With no network the request is skipped and the result holds only what the cache
        	// supplied, or nothing at all.
        	if(AppUtils.isNetworkAvailable(context)){
        		HttpReturn hp = ItripClient.execute(context, request);
            	// The request is sent at most three times, one second apart, until a 200 arrives.
            	int fc = 0;
            	while((hp.code != 200) && (fc < 2)) {
            		fc++;
            		try {
            			Thread.sleep(1000);
            		} catch (InterruptedException e1) {

            		}
            		hp = ItripClient.execute(context, request);
            	}
            	 try {
                     if (hp.code == 200) {
                         // A new response instance is parsed for the network body instead of
                         // reusing the one filled from the cache.
                         resp = new AirportListRequest.AirportListResponse(context);
                         resp.parseFrom(hp.bytes);
                         resp.setExpireDate(new Date(hp.time));

                         result.setSuccess(resp.isSuccess());
                         if (resp.isSuccess()) {
                             result.setPlates(resp.getPlates());
                             // The cache is written only when the server reports success, so an
                             // error reply never replaces a good cached entry.
                             CacheManager.writeCacheByteArrayData("getAirPortListResult", hp.time, hp.bytes);
                         } else {
                             result.setErrorCode(resp.getErrorCode());
                             result.setErrorMsg(resp.getErrorMessage());
                         }
                     } else {
                         // A non-200 reply only adds the error code and message; a success flag
                         // and plates set from the cache remain in place.
                         result.setErrorCode(hp.getCode());
                         result.setErrorMsg(hp.getErr());
                     }
                 } catch (Exception e) {
                     // Exceptions from parsing are printed and the method still returns the partly
                     // filled result.
                     e.printStackTrace();
                 }
            }
        }

        return result;
    }
    
	public ResortSearchListDataResult searchResorts(Context context, String keyword, String destination, int page, int limit) {
        ResortSearchListDataResult result = new ResortSearchListDataResult();
        ResortSearchRequest request = new ResortSearchRequest(context);
        ResortSearchRequest.ResortSearchResponse resp = new ResortSearchRequest.ResortSearchResponse(context);
		request.setData(keyword, destination, page, limit);
		// Every argument goes into the key, so each query and page has its own entry; a null value
		// concatenates as the text null, giving for example searchResorts:beach:null:1:20.
		String key = "searchResorts" + ":" + keyword + ":" + destination + ":" + page + ":" + limit;
        byte[] cacheData = CacheManager.readCacheByteArrayData(key);

        if (cacheData != null) {
            long time = CacheManager.getExpireTime(cacheData);
            byte[] data = CacheManager.getCacheDataWithOutExpire(cacheData);
            resp.parseFrom(data);
            resp.setExpireDate(new Date(time));

            result.setSuccess(resp.isSuccess());
            if (resp.isSuccess()) {
                result.setResortList(resp.getResorts());
                result.setSuccess(resp.isSuccess());
                // Completion here uses the count reported by the response rather than the list
                // size. With limit 20, a count of 7 gives finished, while a count of 20 does not.
                result.setFinished(resp.getCount() < limit ? true : false);
                // Limit and page are echoed into the result unchanged from the arguments.
                result.setLimit(limit);
                result.setPage(page);
            } else {
                result.setErrorCode(resp.getErrorCode());
                result.setErrorMsg(resp.getErrorMessage());
            }

        }

        // Same freshness rule as the airport list: refetch when the response does not report
        // success or has expired, and only when the network is reported available.
        if (!resp.isSuccess() || resp.getExpireDate().before(new Date())) {
        	if(AppUtils.isNetworkAvailable(context)){
        		HttpReturn hp = ItripClient.execute(context, request);
            	int fc = 0;
            	while((hp.code != 200) && (fc < 2)) {
            		fc++;
            		try {
            			Thread.sleep(1000);
            		} catch (InterruptedException e1) {

            		}
            		hp = ItripClient.execute(context, request);
            	}
            	 try {
                     if (hp.code == 200) {
                         resp = new ResortSearchRequest.ResortSearchResponse(context);
                         resp.parseFrom(hp.bytes);
                         resp.setExpireDate(new Date(hp.time));

                         result.setSuccess(resp.isSuccess());
                         if (resp.isSuccess()) {
                             result.setResortList(resp.getResorts());
                             result.setSuccess(resp.isSuccess());
                             result.setFinished(resp.getCount() < limit ? true : false);
                             result.setLimit(limit);
                             result.setPage(page);
                             // The raw body is stored under the same key that was read, together
                             // with the reply's time as its expiry.
                             CacheManager.writeCacheByteArrayData(key, hp.time, hp.bytes);
                         } else {
                             result.setErrorCode(resp.getErrorCode());
                             result.setErrorMsg(resp.getErrorMessage());
                         }

                     } else {
                         // On a final non-200 status the HTTP code and error text are recorded,
                         // but cached results already in place are not cleared.
                         result.setErrorCode(hp.getCode());
                         result.setErrorMsg(hp.getErr());
                     }
                 } catch (Exception e) {
                     e.printStackTrace();
                 }
            }
        }

		return result;
    }
	
	public AirportSearchListDataResult searchAirports(Context context, String keyword, int page, int limit) {
		AirportSearchListDataResult result = new AirportSearchListDataResult();
        AirportSearchRequest request = new AirportSearchRequest(context);
        AirportSearchRequest.AirportSearchResponse resp = new AirportSearchRequest.AirportSearchResponse(context);
		request.setData(keyword, page, limit);
		// The key combines keyword, page and limit. Keyword "lon" with page 2 and limit 10 gives
		// searchAirports:lon:2:10.
		String key = "searchAirports" + ":" + keyword + ":" + page + ":" + limit;
        byte[] cacheData = CacheManager.readCacheByteArrayData(key);

        if (cacheData != null) {
            long time = CacheManager.getExpireTime(cacheData);
            byte[] data = CacheManager.getCacheDataWithOutExpire(cacheData);
            resp.parseFrom(data);
            resp.setExpireDate(new Date(time));
            result.setSuccess(resp.isSuccess());
            if (resp.isSuccess()) {
                result.setAirportsList(resp.getAirports());
                result.setSuccess(resp.isSuccess());
                // Completion compares the number of airports returned with the limit: 10 requested
                // and 4 returned gives true.
                result.setFinished(resp.getAirports().size() < limit ? true : false);
                result.setLimit(limit);
                result.setPage(page);
            } else {
                result.setErrorCode(resp.getErrorCode());
                result.setErrorMsg(resp.getErrorMessage());
            }
        }

        // A refetch happens only when the cached response is unsuccessful or expired and
        // connectivity is reported.
        if (!resp.isSuccess() || resp.getExpireDate().before(new Date())) {
        	if(AppUtils.isNetworkAvailable(context)){
        		HttpReturn hp = ItripClient.execute(context, request);
            	int fc = 0;
            	while((hp.code != 200) && (fc < 2)) {
            		fc++;
            		try {
            			Thread.sleep(1000);
            		} catch (InterruptedException e1) {

            		}
            		hp = ItripClient.execute(context, request);
            	}
            	 try {
                     if (hp.code == 200) {
                         // A fresh response instance parses the network body so the cached parse
                         // is not reused.
                         resp = new AirportSearchRequest.AirportSearchResponse(context);
                         resp.parseFrom(hp.bytes);
                         resp.setExpireDate(new Date(hp.time));
                         result.setSuccess(resp.isSuccess());
                         if (resp.isSuccess()) {
                             result.setAirportsList(resp.getAirports());
                             result.setSuccess(resp.isSuccess());
                             result.setFinished(resp.getAirports().size() < limit ? true : false);
                             result.setLimit(limit);
                             result.setPage(page);
                             // Only successful replies are cached, keeping any earlier good entry
                             // otherwise.
                             CacheManager.writeCacheByteArrayData(key, hp.time, hp.bytes);
                         } else {
                             result.setErrorCode(resp.getErrorCode());
                             result.setErrorMsg(resp.getErrorMessage());
                         }

                     } else {
                         result.setErrorCode(hp.getCode());
                         result.setErrorMsg(hp.getErr());
                     }
                 } catch (Exception e) {
                     // Parse errors are printed and the partly filled result is still returned.
                     e.printStackTrace();
                 }
            }
        }

		return result;
    }
	
	public VehicleListDataResult getVehicleList(Context context, String airportId, int transferType,
            String locationCode, String locationDate, String locationTime, String language, int adults, int children,
            int minAge, int maxAge, int page, int limit) {
        VehicleListDataResult result = new VehicleListDataResult();
        VehicleListRequest request = new VehicleListRequest(context);
        VehicleListRequest.VehicleListResponse resp = new VehicleListRequest.VehicleListResponse(context);
		// All twelve arguments are passed to the request in the same order as the method
		// signature.
		request.setData(airportId, transferType, locationCode, locationDate, locationTime, language, adults, children, minAge, maxAge, page, limit);
		// Every request argument is part of the key, so each combination has its own cached entry.
		String key = "getVehicleList" + ":" + airportId + ":" + transferType
				+ ":" + locationCode + ":" + locationDate + ":" + locationTime + ":" + language
				+ ":" + adults + ":" + children + ":" + minAge 
				+ ":" + maxAge + ":" + page + ":" + limit;
        // Lookup uses the full argument key, so changing any one value, such as children from 0 to
        // 1, misses the earlier entry.
        byte[] cacheData = CacheManager.readCacheByteArrayData(key);
        if (cacheData != null) {
            long time = CacheManager.getExpireTime(cacheData);
            byte[] data = CacheManager.getCacheDataWithOutExpire(cacheData);
            resp.parseFrom(data);
            resp.setExpireDate(new Date(time));

            result.setSuccess(resp.isSuccess());
            if (resp.isSuccess()) {
                result.setVehicle(resp.getVehicles());
                result.setSuccess(resp.isSuccess());
                // The page is finished when fewer vehicles than the limit come back: limit 15 with
                // 15 vehicles leaves it false.
                result.setFinished(resp.getVehicles().size() < limit ? true : false);
                result.setLimit(limit);
                result.setPage(page);
            } else {
                result.setErrorCode(resp.getErrorCode());
                result.setErrorMsg(resp.getErrorMessage());
            }
        }

        // A cached, successful and unexpired vehicle list is returned without any network call.
        if (!resp.isSuccess() || resp.getExpireDate().before(new Date())) {
        	if(AppUtils.isNetworkAvailable(context)){
        		// Up to three sends, one second apart, while the status stays other than 200.
        		HttpReturn hp = ItripClient.execute(context, request);
            	int fc = 0;
            	while((hp.code != 200) && (fc < 2)) {
            		fc++;
            		try {
            			Thread.sleep(1000);
            		} catch (InterruptedException e1) {

            		}
            		hp = ItripClient.execute(context, request);
            	}
            	 try {
                     if (hp.code == 200) {
                         // The network body is parsed into a new response instance rather than the
                         // one filled from the cache.
                         resp = new VehicleListRequest.VehicleListResponse(context);
                         resp.parseFrom(hp.bytes);
                         resp.setExpireDate(new Date(hp.time));
                         result.setSuccess(resp.isSuccess());
                         if (resp.isSuccess()) {
                             result.setVehicle(resp.getVehicles());
                             result.setSuccess(resp.isSuccess());
                             result.setFinished(resp.getVehicles().size() < limit ? true : false);
                             result.setLimit(limit);
                             result.setPage(page);
                             // On success the raw body and its time replace the cached entry for
                             // this exact argument combination.
                             CacheManager.writeCacheByteArrayData(key, hp.time, hp.bytes);
                         } else {
                             result.setErrorCode(resp.getErrorCode());
                             result.setErrorMsg(resp.getErrorMessage());
                         }

                     } else {
                         result.setErrorCode(hp.getCode());
                         // After the final failed attempt the HTTP status and error text are
                         // copied into the result.
                         result.setErrorMsg(hp.getErr());
                     }
                 } catch (Exception e) {
                     // Any exception while parsing is printed, and the result goes back with
                     // whatever had been set.
                     e.printStackTrace();
                 }
            }
        }

		return result;
    }
}
