/*
 * Fetches transfer-booking lookup data (an airport list, resort and airport searches by keyword,
 * and vehicle options for a trip) by checking a cache first and the network second. Every public
 * method builds a request and its matching response parser, derives a cache name from its
 * arguments, and parses any cached bytes with their stored expiry. A cached success whose expiry
 * has not passed is returned without a request. Otherwise, when a network is available, the
 * request is sent up to three times, and a parsed success is written back under the same cache
 * name. Failures come back as error code and message fields on the returned result rather than as
 * exceptions.
 */
package com.ixnorix.android.phone.provider;

import android.content.Context;

import com.ixnorix.android.net.HttpReturn;
import com.ixnorix.android.phone.provider.result.AirPortListDataResult;
import com.ixnorix.android.phone.provider.result.AirportSearchListDataResult;
import com.ixnorix.android.phone.provider.result.ResortSearchListDataResult;
import com.ixnorix.android.phone.provider.result.VehicleListDataResult;
import com.ixnorix.android.request.AirportListRequest;
import com.ixnorix.android.request.AirportListRequest.AirportListResponse;
import com.ixnorix.android.request.IxnorixSession;
import com.ixnorix.android.request.SearchAirPortListRequest;
import com.ixnorix.android.request.SearchAirPortListRequest.SearchAirPortListResponse;
import com.ixnorix.android.request.SearchResortListRequest;
import com.ixnorix.android.request.SearchResortListRequest.SearchResortListResponse;
import com.ixnorix.android.request.VehicleListRequest;
import com.ixnorix.android.request.VehicleListRequest.VehicleListResponse;
import com.ixnorix.android.utils.CacheManager;
import com.ixnorix.android.utils.AppUtils;

import java.util.Date;

/**
 * Holds no fields, so each call works only on its own locals and on the cache kept by
 * CacheManager.
 */
public class TransferProvider {

    /**
     * Returns the airport list, read from the response through getPlates. The cache name is a
     * fixed string, so all calls share one entry. The calling thread is blocked for each request
     * and for up to two one-second sleeps between retries.
     */
    public AirPortListDataResult getAirPortListResult(Context mContext) {
        AirPortListDataResult result = new AirPortListDataResult();
        AirportListRequest request = new AirportListRequest(mContext);
        AirportListResponse res = new AirportListResponse(mContext);
        request.setData();
        String cacheFileName = "getAirPortListResult";
        byte[] cacheData = CacheManager.readCacheByteArrayData(cacheFileName);
        if (cacheData != null) {
            // The stored bytes carry an expiry time along with the payload. It is read first and
            // then stripped off, so that parseFrom sees only the response body.
            long expire = CacheManager.getExpireTime(cacheData);
            cacheData = CacheManager.getCacheDataWithOutExpire(cacheData);
            res.parseFrom(cacheData);
            res.setExpireDate(new Date(expire));
            result.setSuccess(res.isSuccess());
            if (res.isSuccess()) {
                result.setPlates(res.getPlates());
            } else {
                result.setErrorCode(res.getErrorCode());
                result.setErrorMsg(res.getErrorMessage());
            }
        }
        // An expiry equal to or later than the current time counts as fresh, and the cached result
        // is returned with no request. A cached failure never stops here, because isSuccess must
        // be true.
        if (res.isSuccess() && !res.getExpireDate().before(new Date())) {
            return result;
        }
        // Without a network the caller gets whatever the cache step produced: a stale cached
        // result, or a result with nothing set if no entry existed.
        if (!AppUtils.isNetworkAvailable(mContext)) {
            return result;
        }
        HttpReturn ret = IxnorixSession.execute(mContext, request);
        int count = 0;
        // The count is compared before it increments. The checks see 0 and then 1 and pass, then
        // see 2 and stop. That gives at most two retries after the first attempt: three calls and
        // about two seconds of sleep in all.
        while (ret.code != 200 && (count++) < 2) {
            try {
                // An interrupt during the pause is ignored, and the retry still runs.
                Thread.sleep(1000);
            } catch (InterruptedException e1) {
            }
            ret = IxnorixSession.execute(mContext, request);
        }
        try {
            if (ret.code == 200) {
                // A new parser takes the network bytes instead of the one that may already hold
                // cached data.
                res = new AirportListResponse(mContext);
                res.parseFrom(ret.bytes);
                // ret.time is taken as the expiry here, and the same value is handed to the cache
                // write below together with the raw bytes.
                res.setExpireDate(new Date(ret.time));
                result.setSuccess(res.isSuccess());
                if (res.isSuccess()) {
                    result.setPlates(res.getPlates());
                    // Only successful responses are cached. The raw bytes are stored rather than
                    // the parsed list, so each later read parses them again.
                    CacheManager.writeCacheByteArrayData(cacheFileName, ret.time, ret.bytes);
                } else {
                    result.setErrorCode(res.getErrorCode());
                    result.setErrorMsg(res.getErrorMessage());
                }
            } else {
                // When no attempt returned 200, a stale cached result loaded earlier keeps its
                // success flag and list, and only the error code and message are added to it.
                result.setErrorCode(ret.getCode());
                result.setErrorMsg(ret.getErr());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 搜索结果 keyword 搜索词 airportId 机场ID page 页码 limit 页大小
     */
    public ResortSearchListDataResult searchResorts(Context mContext, String keyword, String airportId,
            int page, int limit) {
        ResortSearchListDataResult listDataResult = new ResortSearchListDataResult();
        SearchResortListRequest request = new SearchResortListRequest(mContext);
        SearchResortListResponse res = new SearchResortListResponse(mContext);
        request.setData(keyword, airportId, page, limit);
        // 读取缓存数据
        String cacheFileName = "searchResorts:" + keyword + ":" + airportId + ":" + page + ":" + limit;
        byte[] cacheData = CacheManager.readCacheByteArrayData(cacheFileName);
        if (cacheData != null) {
            long expire = CacheManager.getExpireTime(cacheData);
            cacheData = CacheManager.getCacheDataWithOutExpire(cacheData);
            res.parseFrom(cacheData);
            res.setExpireDate(new Date(expire));
            listDataResult.setSuccess(res.isSuccess());
            if (res.isSuccess()) {
                listDataResult.setResortList(res.getResorts());
                listDataResult.setSuccess(res.isSuccess());
                // The last-page test uses the count reported in the response. With limit 20, a
                // count of 7 marks the list finished. A count of exactly 20 leaves it open, so a
                // further page may be requested and come back short or empty.
                listDataResult.setFinished(res.getCount() < limit);
                listDataResult.setLimit(limit);
                listDataResult.setPage(page);
            } else {
                listDataResult.setErrorCode(res.getErrorCode());
                listDataResult.setErrorMsg(res.getErrorMessage());
            }

        }
        if (res.isSuccess() && !res.getExpireDate().before(new Date())) {
            return listDataResult;
        }
        if (!AppUtils.isNetworkAvailable(mContext)) {
            return listDataResult;
        }
        HttpReturn ret = IxnorixSession.execute(mContext, request);
        int count = 0;
        while (ret.code != 200 && (count++) < 2) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e1) {
            }
            ret = IxnorixSession.execute(mContext, request);
        }
        try {
            if (ret.code == 200) {
                res = new SearchResortListResponse(mContext);
                res.parseFrom(ret.bytes);
                res.setExpireDate(new Date(ret.time));
                listDataResult.setSuccess(res.isSuccess());
                if (res.isSuccess()) {
                    listDataResult.setResortList(res.getResorts());
                    listDataResult.setSuccess(res.isSuccess());
                    listDataResult.setFinished(res.getCount() < limit);
                    listDataResult.setLimit(limit);
                    listDataResult.setPage(page);
                    CacheManager.writeCacheByteArrayData(cacheFileName, ret.time, ret.bytes);
                } else {
                    listDataResult.setErrorCode(res.getErrorCode());
                    listDataResult.setErrorMsg(res.getErrorMessage());
                }
            } else {
                listDataResult.setErrorCode(ret.getCode());
                listDataResult.setErrorMsg(ret.getErr());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listDataResult;
    }

    /**
     * 搜索机场 keyword 搜索词 page 页码 limit 页大小
     */
    public AirportSearchListDataResult searchAirports(Context mContext, String keyword, int page, int limit) {
        AirportSearchListDataResult listDataResult = new AirportSearchListDataResult();
        SearchAirPortListRequest request = new SearchAirPortListRequest(mContext);
        SearchAirPortListResponse res = new SearchAirPortListResponse(mContext);
        request.setData(keyword, page, limit);
        // 读取缓存数据
        String cacheFileName = "searchAirports:" + keyword + ":" + page + ":" + limit;
        byte[] cacheData = CacheManager.readCacheByteArrayData(cacheFileName);
        if (cacheData != null) {
            long expire = CacheManager.getExpireTime(cacheData);
            cacheData = CacheManager.getCacheDataWithOutExpire(cacheData);
            res.parseFrom(cacheData);
            res.setExpireDate(new Date(expire));
            listDataResult.setSuccess(res.isSuccess());
            if (res.isSuccess()) {
                listDataResult.setAirportsList(res.getAirports());
                listDataResult.setSuccess(res.isSuccess());
                // Unlike the resort search, the finished flag here comes from the size of the
                // parsed airport list. With limit 10, ten results leave more pages possible, while
                // nine end the list.
                listDataResult.setFinished(res.getAirports().size() < limit);
                listDataResult.setLimit(limit);
                listDataResult.setPage(page);
            } else {
                listDataResult.setErrorCode(res.getErrorCode());
                listDataResult.setErrorMsg(res.getErrorMessage());
            }
        }
        if (res.isSuccess() && !res.getExpireDate().before(new Date())) {
            return listDataResult;
        }
        if (!AppUtils.isNetworkAvailable(mContext)) {
            return listDataResult;
        }
        // 请求数据
        HttpReturn ret = IxnorixSession.execute(mContext, request);
        int count = 0;
        while (ret.code != 200 && (count++) < 2) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e1) {
            }
            ret = IxnorixSession.execute(mContext, request);
        }
        try {
            if (ret.code == 200) {
                res = new SearchAirPortListResponse(mContext);
                res.parseFrom(ret.bytes);
                res.setExpireDate(new Date(ret.time));
                listDataResult.setSuccess(res.isSuccess());
                if (res.isSuccess()) {
                    listDataResult.setAirportsList(res.getAirports());
                    listDataResult.setSuccess(res.isSuccess());
                    listDataResult.setFinished(res.getAirports().size() < limit);
                    listDataResult.setLimit(limit);
                    listDataResult.setPage(page);
                    CacheManager.writeCacheByteArrayData(cacheFileName, ret.time, ret.bytes);
                } else {
                    listDataResult.setErrorCode(res.getErrorCode());
                    listDataResult.setErrorMsg(res.getErrorMessage());
                }
            } else {
                listDataResult.setErrorCode(ret.getCode());
                listDataResult.setErrorMsg(ret.getErr());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listDataResult;
    }

    /**
     * 航班接机信息 airportCode 机场代码 airportId 机场Id airportLag 机场标示 arriveTime 到达时间
     * resortId 度假村Id resortCode 度假村代码 page 页码 limit 页大小
     */

    public VehicleListDataResult getVehicleList(Context mContext, String airportCode, int airportId,
            String airportLag, String arriveTime, String resortId, String resortCode, int adult, int child,
            int baby, int transferType, int page, int limit) {
        // Looks up vehicles for one trip. The trip is described by the airport and resort fields,
        // an arrival time, passenger counts split into adult, child and baby, a transferType and
        // paging values, and all of them are passed to the request unchanged.
        VehicleListDataResult listDataResult = new VehicleListDataResult();
        VehicleListRequest request = new VehicleListRequest(mContext);
        VehicleListResponse res = new VehicleListResponse(mContext);
        request.setData(airportCode, airportId, airportLag, arriveTime, resortId, resortCode, adult, child,
                baby, transferType, page, limit);
        // A change in the passenger counts, the transfer type or the page produces a separate
        // cache entry.
        String cacheFileName = "getVehicleList:" + airportCode + ":" + airportCode + ":" + arriveTime + ":"
                + resortId + ":" + adult + ":" + child + ":" + baby + ":" + transferType + ":" + page + ":"
                + limit;
        byte[] cacheData = CacheManager.readCacheByteArrayData(cacheFileName);
        if (cacheData != null) {
            long expire = CacheManager.getExpireTime(cacheData);
            cacheData = CacheManager.getCacheDataWithOutExpire(cacheData);
            res.parseFrom(cacheData);
            res.setExpireDate(new Date(expire));
            listDataResult.setSuccess(res.isSuccess());
            if (res.isSuccess()) {
                listDataResult.setVehicle(res.getVehicles());
                listDataResult.setSuccess(res.isSuccess());
                // The list is finished when fewer vehicles than limit come back; for example, 3
                // vehicles with limit 10.
                listDataResult.setFinished(res.getVehicles().size() < limit);
                listDataResult.setLimit(limit);
                listDataResult.setPage(page);
            } else {
                listDataResult.setErrorCode(res.getErrorCode());
                listDataResult.setErrorMsg(res.getErrorMessage());
            }
        }
        // A repeat search with the same key makes no request until the stored expiry passes.
        if (res.isSuccess() && !res.getExpireDate().before(new Date())) {
            return listDataResult;
        }
        if (!AppUtils.isNetworkAvailable(mContext)) {
            return listDataResult;
        }
        HttpReturn ret = IxnorixSession.execute(mContext, request);
        int count = 0;
        while (ret.code != 200 && (count++) < 2) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e1) {
            }
            ret = IxnorixSession.execute(mContext, request);
        }
        try {
            if (ret.code == 200) {
                res = new VehicleListResponse(mContext);
                res.parseFrom(ret.bytes);
                res.setExpireDate(new Date(ret.time));
                listDataResult.setSuccess(res.isSuccess());
                if (res.isSuccess()) {
                    listDataResult.setVehicle(res.getVehicles());
                    listDataResult.setSuccess(res.isSuccess());
                    listDataResult.setFinished(res.getVehicles().size() < limit);
                    listDataResult.setLimit(limit);
                    listDataResult.setPage(page);
                    // Written under the same key that is read above, so the next identical call
                    // within the expiry window is answered by the fresh-cache check.
                    CacheManager.writeCacheByteArrayData(cacheFileName, ret.time, ret.bytes);
                } else {
                    listDataResult.setErrorCode(res.getErrorCode());
                    listDataResult.setErrorMsg(res.getErrorMessage());
                }
            } else {
                listDataResult.setErrorCode(ret.getCode());
                listDataResult.setErrorMsg(ret.getErr());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each field on the result reflects the last source that set it: network data replaces
        // cached data only when a 200 response parses as a success.
        return listDataResult;
    }

}
