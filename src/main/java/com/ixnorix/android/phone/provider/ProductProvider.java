/*
 * Fetches app data from the server through one request/response pair per call, and copies the
 * parsed outcome into a result object: a success flag, a payload, or an error code and message.
 * Most network calls go through IxnorixSession.execute. A call that does not return HTTP 200 is
 * retried up to twice, with a one second pause before each retry. A group of cache-first methods
 * reads CacheManager before going to the network and refreshes only when the stored reply failed
 * or has expired. Several list methods store the raw reply under a per-user key, which a matching
 * FromCache method later parses without a network call. The two map lookups skip the session and
 * use a plain HTTP GET through doGet.
 */
package com.ixnorix.android.phone.provider;

import android.content.Context;

import com.ixnorix.android.net.HttpReturn;
import com.ixnorix.android.phone.provider.entity.CommentEntity;
import com.ixnorix.android.phone.provider.entity.CommentSubmitEntity;
import com.ixnorix.android.phone.provider.entity.CouponConfigDataEntity;
import com.ixnorix.android.phone.provider.entity.CouponEntity;
import com.ixnorix.android.phone.provider.entity.CouponTypeTowEntity;
import com.ixnorix.android.phone.provider.entity.HotKeyEntity;
import com.ixnorix.android.phone.provider.entity.MainData.MainData;
import com.ixnorix.android.phone.provider.entity.OrderEntity;
import com.ixnorix.android.phone.provider.entity.OrderTypeEntity;
import com.ixnorix.android.phone.provider.entity.ProductDetailCommentEntity;
import com.ixnorix.android.phone.provider.entity.ProductEntity;
import com.ixnorix.android.phone.provider.entity.TicketEntity;
import com.ixnorix.android.phone.provider.entity.TravelEntity;
import com.ixnorix.android.phone.provider.result.BaiduMapResult;
import com.ixnorix.android.phone.provider.result.BannerListDataResult;
import com.ixnorix.android.phone.provider.result.CommentListDataResult;
import com.ixnorix.android.phone.provider.result.CouponConfigDataResult;
import com.ixnorix.android.phone.provider.result.CouponListDataResult;
import com.ixnorix.android.phone.provider.result.CouponListTowDataResult;
import com.ixnorix.android.phone.provider.result.CreditCardTypeListDataResult;
import com.ixnorix.android.phone.provider.result.CurrencyListDataResult;
import com.ixnorix.android.phone.provider.result.DataResult;
import com.ixnorix.android.phone.provider.result.DestHomeResult;
import com.ixnorix.android.phone.provider.result.DestListDataResult;
import com.ixnorix.android.phone.provider.result.DestLocateResult;
import com.ixnorix.android.phone.provider.result.DestSearchDataResult;
import com.ixnorix.android.phone.provider.result.FaveriteValidateDataResult;
import com.ixnorix.android.phone.provider.result.GoogleMapResult;
import com.ixnorix.android.phone.provider.result.HotKeyResult;
import com.ixnorix.android.phone.provider.result.LoadingImageUrlDataResult;
import com.ixnorix.android.phone.provider.result.NewSelectionsDataResult;
import com.ixnorix.android.phone.provider.result.OrderCancelOptionResult;
import com.ixnorix.android.phone.provider.result.OrderContactResult;
import com.ixnorix.android.phone.provider.result.OrderDetailDataResult;
import com.ixnorix.android.phone.provider.result.OrderInfoResult;
import com.ixnorix.android.phone.provider.result.OrderListDataResult;
import com.ixnorix.android.phone.provider.result.OrderPayInfoDataResult;
import com.ixnorix.android.phone.provider.result.OrderShareAlertResult;
import com.ixnorix.android.phone.provider.result.OrderTypeListDataResult;
import com.ixnorix.android.phone.provider.result.OriginalListResult;
import com.ixnorix.android.phone.provider.result.PayAlipayOrderStringDataResult;
import com.ixnorix.android.phone.provider.result.PaySuccessResult;
import com.ixnorix.android.phone.provider.result.PayUnionOrderNumberDataResult;
import com.ixnorix.android.phone.provider.result.PayWeixinOrderStringDataResult;
import com.ixnorix.android.phone.provider.result.ProductDetailBaseInfoDataResult;
import com.ixnorix.android.phone.provider.result.ProductDetailBookingNoticeDataResult;
import com.ixnorix.android.phone.provider.result.ProductDetailCommentListDataResult;
import com.ixnorix.android.phone.provider.result.ProductDetailDataResult;
import com.ixnorix.android.phone.provider.result.ProductDetailFeeDataResult;
import com.ixnorix.android.phone.provider.result.ProductDetailIntroduceDataResult;
import com.ixnorix.android.phone.provider.result.ProductListDataResult;
import com.ixnorix.android.phone.provider.result.ProductListInTravelDetailResult;
import com.ixnorix.android.phone.provider.result.ProductSeconcDetailBaseInfoResult;
import com.ixnorix.android.phone.provider.result.QueryRegionDataResult;
import com.ixnorix.android.phone.provider.result.RecommendResult;
import com.ixnorix.android.phone.provider.result.RegionDataResult;
import com.ixnorix.android.phone.provider.result.SearchMoneyTypeResult;
import com.ixnorix.android.phone.provider.result.SecondKillMainResult;
import com.ixnorix.android.phone.provider.result.SelectMoneyTypeResult;
import com.ixnorix.android.phone.provider.result.SelectionDataResult;
import com.ixnorix.android.phone.provider.result.TelPhoneListDataResult;
import com.ixnorix.android.phone.provider.result.TicketListDataResult;
import com.ixnorix.android.phone.provider.result.TravelDetailDataResult;
import com.ixnorix.android.phone.provider.result.TravelFirstDataResult;
import com.ixnorix.android.phone.provider.result.TravelListDataResult;
import com.ixnorix.android.phone.provider.result.TravelLogRecommentResult;
import com.ixnorix.android.phone.provider.result.TravelLogResult;
import com.ixnorix.android.phone.provider.result.UploadFileDataResult;
import com.ixnorix.android.request.ActivitiesRequest;
import com.ixnorix.android.request.AdpRequest;
import com.ixnorix.android.request.IxnorixSession;
import com.ixnorix.android.request.BaiduMapRequest;
import com.ixnorix.android.request.CityHomeRequest;
import com.ixnorix.android.request.CityHotRequest;
import com.ixnorix.android.request.CollectProductRequest;
import com.ixnorix.android.request.CommentListRequest;
import com.ixnorix.android.request.CommentPraiseRequest;
import com.ixnorix.android.request.CommentSubmitRequest;
import com.ixnorix.android.request.CounponAddRequest;
import com.ixnorix.android.request.CouponConfigTypeRequest;
import com.ixnorix.android.request.CouponListRequest;
import com.ixnorix.android.request.CouponListTowRequest;
import com.ixnorix.android.request.CreditCardPayRequest;
import com.ixnorix.android.request.CreditCardTypeListRequest;
import com.ixnorix.android.request.CurrencyListRequest;
import com.ixnorix.android.request.DestListRequest;
import com.ixnorix.android.request.DestSearchRequest;
import com.ixnorix.android.request.FavoriteAddRequest;
import com.ixnorix.android.request.FavoriteRemoveRequest;
import com.ixnorix.android.request.FavoriteValidateRequest;
import com.ixnorix.android.request.GoogleMapRequest;
import com.ixnorix.android.request.GwcCountRequest;
import com.ixnorix.android.request.LoadingImageUrlRequest;
import com.ixnorix.android.request.MoneyTyoeListRequst;
import com.ixnorix.android.request.NewSelectionsRequest;
import com.ixnorix.android.request.OrderCancelOptionRequest;
import com.ixnorix.android.request.OrderCancelRequest;
import com.ixnorix.android.request.OrderDetailRequest;
import com.ixnorix.android.request.OrderInfoRequest;
import com.ixnorix.android.request.OrderPayInfoRequest;
import com.ixnorix.android.request.OrderRequest;
import com.ixnorix.android.request.OrderShareAlertRequest;
import com.ixnorix.android.request.OrderTypeRequest;
import com.ixnorix.android.request.OriginalListRequest;
import com.ixnorix.android.request.PayAlipayOrderStringRequest;
import com.ixnorix.android.request.PayOrderByAdyenRequest;
import com.ixnorix.android.request.PaySuccessRequest;
import com.ixnorix.android.request.PayUnionOrderNumberRequest;
import com.ixnorix.android.request.PayWeixinOrderStringRequest;
import com.ixnorix.android.request.ProductDetailBaseInfoRequest;
import com.ixnorix.android.request.ProductDetailBookingNoticeRequest;
import com.ixnorix.android.request.ProductDetailCommentListRequest;
import com.ixnorix.android.request.ProductDetailFeeRequest;
import com.ixnorix.android.request.ProductDetailIntroduceRequest;
import com.ixnorix.android.request.ProductDetailRecommendCommentListRequest;
import com.ixnorix.android.request.ProductDetailRequest;
import com.ixnorix.android.request.ProductHistoryListRequest;
import com.ixnorix.android.request.ProductListInTravelDetailRequest;
import com.ixnorix.android.request.ProductListPageRequest;
import com.ixnorix.android.request.ProductNewListRequest;
import com.ixnorix.android.request.ProductSecondKillDetailBaseInfoRequest;
import com.ixnorix.android.request.QueryLocatRequest;
import com.ixnorix.android.request.QueryOrderContactRequest;
import com.ixnorix.android.request.QueryRegionRequest;
import com.ixnorix.android.request.RecommentBannerRequest;
import com.ixnorix.android.request.RecommentProductRequest;
import com.ixnorix.android.request.RegionRequest;
import com.ixnorix.android.request.ReviewRequest;
import com.ixnorix.android.request.SearchListRequest;
import com.ixnorix.android.request.SecondKillMainRequest;
import com.ixnorix.android.request.SelectMoneyTypeRequst;
import com.ixnorix.android.request.SelectionsRequest;
import com.ixnorix.android.request.TelPhoneListRequest;
import com.ixnorix.android.request.TicketListRequest;
import com.ixnorix.android.request.TravelDetailRequest;
import com.ixnorix.android.request.TravelFirstRequest;
import com.ixnorix.android.request.TravelListRequest;
import com.ixnorix.android.request.TravelLogRecommentRequest;
import com.ixnorix.android.request.TravelLogRequest;
import com.ixnorix.android.request.UpdateOrderContactRequest;
import com.ixnorix.android.request.UploadFileResponse;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.BitmapUtil;
import com.ixnorix.android.utils.CacheManager;
import com.ixnorix.android.utils.LogUtils;
import com.ixnorix.android.utils.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The class has no fields, so an instance holds nothing between calls and can be shared. What does
 * persist lives in CacheManager entries and in the static AppGlobals.userCenterBaseInfo, which
 * supplies the user ID for per-user cache keys. The methods come in three shapes. Cache-first
 * readers check CacheManager and then the network. Network-only callers go straight to the server,
 * and some of them also store the body. FromCache readers only replay stored bodies. Every network
 * method blocks the calling thread for its attempts and pauses.
 */
public class ProductProvider {

    // get recommentation banner list
    public BannerListDataResult getRecommentBannerListResult(Context mContext) {
        // Cache-first flow. A stored body is parsed into res and copied into result. The network
        // is asked only when that parse did not report success or its stored expiry has passed. A
        // good network reply then overwrites both the result fields and the cache entry. The same
        // shape recurs in the activities, loading image, recommend, product detail, ADP and travel
        // list methods.
        BannerListDataResult result = new BannerListDataResult();
        RecommentBannerRequest request = new RecommentBannerRequest(mContext);
        RecommentBannerRequest.RecommentBannerResponse res = new RecommentBannerRequest.RecommentBannerResponse(mContext);

        // The request is filled before anything else so that the single request object can be
        // resent unchanged by every attempt in the retry loop below.
        request.setData();

        // The key is a fixed string, so every caller reads and refreshes one shared banner entry.
        String cacheId = "getRecommentBannerListResult";
        byte[] data = CacheManager.readCacheByteArrayData(cacheId);

        // The stored record holds an expiry time as well as the reply body. getExpireTime reads
        // the time, and getCacheDataWithOutExpire returns just the body. Only that body may reach
        // parseFrom.
        if (data != null) {
            long expire = CacheManager.getExpireTime(data);
            data = CacheManager.getCacheDataWithOutExpire(data);
            res.parseFrom(data);
            // Setting the stored expiry on res lets the staleness test below decide whether to
            // refresh. An expired list still fills result first, so it is what the caller gets if
            // the refresh cannot run.
            res.setExpireDate(new Date(expire));
            result.setSuccess(res.isSuccess());
            if (res.isSuccess()) {
                result.setBannerList(res.getBanners());
            } else {
                result.setErrorCode(res.getErrorCode());
                result.setErrorMsg(res.getErrorMessage());
            }
        }

        // Refresh when the cached parse did not succeed or its expiry lies in the past. For
        // example, an expiry of 10:00 checked at 10:05 refreshes, while one of 10:30 does not. The
        // || operator stops before getExpireDate() whenever isSuccess() is false.
        if (!res.isSuccess() || res.getExpireDate().before(new Date())) {
            // When no network is reported, no request is sent and result keeps whatever the cache
            // supplied, which may be a stale list with success still true.
            if (AppUtils.isNetworkAvailable(mContext)) {
                HttpReturn ret = IxnorixSession.execute(mContext, request);
                int i = 0;
                // The test i++ < 2 passes for i = 0 and i = 1, so at most two resends follow the
                // first try: three attempts in all, with roughly two seconds of pauses. A 200
                // reply ends the loop at once.
                while (ret.code != 200 && i++ < 2) {
                    try {
                        // An interrupt during the pause is caught and dropped, so it only shortens
                        // the wait and the resend still takes place.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                    ret = IxnorixSession.execute(mContext, request);
                }
                try {
                    if (ret.code == 200) {
                        // A new response object parses the network body, so fields parsed earlier
                        // from the cache into res cannot mix into the fresh values.
                        RecommentBannerRequest.RecommentBannerResponse res1 = new RecommentBannerRequest.RecommentBannerResponse(mContext);
                        res1.parseFrom(ret.bytes);
                        res1.setExpireDate(new Date(ret.time));
                        // This overwrites the success flag taken from the cache. A server-side
                        // failure therefore reports false, even though a banner list copied from
                        // the cache may still be in result.
                        result.setSuccess(res1.isSuccess());
                        if (res1.isSuccess()) {
                            result.setBannerList(res1.getBanners());
                            // Only a body that parsed as a success is written back, with ret.time
                            // stored as its expiry. An error reply never replaces an earlier good
                            // entry, and the next call refreshes again.
                            CacheManager.writeCacheByteArrayData(cacheId,ret.time,ret.bytes);
                        } else {
                            result.setErrorCode(res1.getErrorCode());
                            result.setErrorMsg(res1.getErrorMessage());
                        }
                    } else {
                        // After a cache hit, this branch adds the HTTP error code and text but
                        // leaves the cached success flag and banners in result, so the caller can
                        // see both stale data and the failed refresh.
                        result.setErrorCode(ret.getCode());
                        result.setErrorMsg(ret.getErr());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    // get activities banner list
    public BannerListDataResult getActivitiesListResult(Context mContext) {
        // The same cache-first flow as getRecommentBannerListResult, but with ActivitiesRequest
        // and its own fixed key. The two banner sets are therefore stored, expired and refreshed
        // separately, and both end up in a BannerListDataResult.
        BannerListDataResult result = new BannerListDataResult();
        ActivitiesRequest request = new ActivitiesRequest(mContext);
        ActivitiesRequest.ActivitiesResponse res = new ActivitiesRequest.ActivitiesResponse(mContext);

        request.setData();

        // A fixed key, so there is one activities entry for all callers and users.
        String cacheId = "getActivitiesListResult";
        byte[] data = CacheManager.readCacheByteArrayData(cacheId);

        // No stored activities reply: res stays unparsed, and whether the network is tried then
        // depends only on what a fresh response reports from isSuccess().
        if (data != null) {
            long expire = CacheManager.getExpireTime(data);
            data = CacheManager.getCacheDataWithOutExpire(data);
            res.parseFrom(data);
            res.setExpireDate(new Date(expire));
            result.setSuccess(res.isSuccess());
            if (res.isSuccess()) {
                result.setBannerList(res.getBanners());
            } else {
                result.setErrorCode(res.getErrorCode());
                result.setErrorMsg(res.getErrorMessage());
            }
        }

        // A refresh happens on a cached failure or a past expiry. A fresh, successful cached list
        // returns without any network use.
        if (!res.isSuccess() || res.getExpireDate().before(new Date())) {
            if (AppUtils.isNetworkAvailable(mContext)) {
                HttpReturn ret = IxnorixSession.execute(mContext, request);
                int i = 0;
                // Up to three attempts one second apart, as in the banner method. The thread
                // sleeps between attempts.
                while (ret.code != 200 && i++ < 2) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                    ret = IxnorixSession.execute(mContext, request);
                }
                try {
                    if (ret.code == 200) {
                        ActivitiesRequest.ActivitiesResponse res1 = new ActivitiesRequest.ActivitiesResponse(mContext);
                        res1.parseFrom(ret.bytes);
                        res1.setExpireDate(new Date(ret.time));
                        result.setSuccess(res1.isSuccess());
                        if (res1.isSuccess()) {
                            result.setBannerList(res1.getBanners());
                            // The cache entry changes only on a successful parse, with the reply's
                            // time as the new expiry.
                            CacheManager.writeCacheByteArrayData(cacheId,ret.time,ret.bytes);
                        } else {
                            result.setErrorCode(res1.getErrorCode());
                            result.setErrorMsg(res1.getErrorMessage());
                        }
                    } else {
                        // A transport-level failure puts the session's code and error text into
                        // result, alongside any values the cache supplied.
                        result.setErrorCode(ret.getCode());
                        result.setErrorMsg(ret.getErr());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Cache-first like the banner methods, but both the request and the key carry version. Version
     * 7 reads and writes "getLoadingImageUrl7", so a new version starts with no stored entry and
     * forces a network call.
     */
    public LoadingImageUrlDataResult getLoadingImageUrl(Context mContext, long version) {
        LoadingImageUrlDataResult result = new LoadingImageUrlDataResult();
        LoadingImageUrlRequest request = new LoadingImageUrlRequest();
        LoadingImageUrlRequest.LoadingImageUrlResponse res = new LoadingImageUrlRequest.LoadingImageUrlResponse(mContext);

        request.setData(version);

        // The version is appended to the key as decimal digits, so each version has its own entry
        // and older ones are simply no longer read.
        String cacheId = "getLoadingImageUrl" + version;
        byte[] data = CacheManager.readCacheByteArrayData(cacheId);

        if (data != null) {
            long expire = CacheManager.getExpireTime(data);
            data = CacheManager.getCacheDataWithOutExpire(data);
            res.parseFrom(data);
            res.setExpireDate(new Date(expire));
            // Unlike the other cache-first methods, the success flag is written only inside the
            // success branch. A failed cached parse leaves success at whatever
            // LoadingImageUrlDataResult starts with and fills only the error fields.
            if (res.isSuccess()) {
                result.setSuccess(res.isSuccess());
                result.setLoadingImageEntity(res.getLoadingImageUrlEntity());
            } else {
                result.setErrorCode(res.getErrorCode());
                result.setErrorMsg(res.getErrorMessage());
            }
        }

        // Refresh rule as elsewhere: cached failure or past expiry. An unexpired good entry skips
        // the network.
        if (!res.isSuccess() || res.getExpireDate().before(new Date())) {
            if (AppUtils.isNetworkAvailable(mContext)) {
                HttpReturn ret = IxnorixSession.execute(mContext, request);
                int i = 0;
                // Three attempts at most, paused one second apart.
                while (ret.code != 200 && i++ < 2) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                    ret = IxnorixSession.execute(mContext, request);
                }
                try {
                    if (ret.code == 200) {
                        LoadingImageUrlRequest.LoadingImageUrlResponse res1 = new LoadingImageUrlRequest.LoadingImageUrlResponse(mContext);
                        res1.parseFrom(ret.bytes);
                        res1.setExpireDate(new Date(ret.time));
                        // The same success-only write of the flag applies to the network reply. A
                        // server failure sets the error code and message but never writes success
                        // false.
                        if (res1.isSuccess()) {
                            result.setSuccess(res1.isSuccess());
                            result.setLoadingImageEntity(res1.getLoadingImageUrlEntity());
                            // A good reply replaces the entry for this version only; other
                            // versions' entries are left as they are.
                            CacheManager.writeCacheByteArrayData(cacheId,ret.time,ret.bytes);
                        } else {
                            result.setErrorCode(res1.getErrorCode());
                            result.setErrorMsg(res1.getErrorMessage());
                        }
                    } else {
                        // A non-200 final attempt records the transport code and text, while any
                        // cached image entity already copied stays in the result.
                        result.setErrorCode(ret.getCode());
                        result.setErrorMsg(ret.getErr());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    // get recommend product list
    public RecommendResult getRecommentProductResult(Context mContext, int id, int page, int limit,String cids) {
        // Cache-first recommendation lookup. All four arguments go to the request, but the key
        // joins only id, page and limit as bare digits: id 5, page 1, limit 10 gives
        // "getRecommentProductResult5110". Calls that differ only in cids therefore read and write
        // the same entry.
        RecommendResult listDataResult = new RecommendResult();
        List<ProductEntity> productList = new ArrayList<>();
        RecommentProductRequest request = new RecommentProductRequest(mContext);
        RecommentProductRequest.RecommentProductResponse res = new RecommentProductRequest.RecommentProductResponse(mContext);

        request.setData(id, page, limit,cids);
        // The parts are string-concatenated with no separator, so the key is the decimal digits of
        // each number run together.
        String cacheId = "getRecommentProductResult" + id+page+limit;
        byte[] data = CacheManager.readCacheByteArrayData(cacheId);
        if (data != null) {
            long expire = CacheManager.getExpireTime(data);
            data = CacheManager.getCacheDataWithOutExpire(data);
            res.parseFrom(data);
            res.setExpireDate(new Date(expire));
            // The success flag comes from the cached parse. The payload handed to the caller is
            // the whole parsed result passed to setRecommend.
            listDataResult.setSuccess(res.isSuccess());
            if (res.isSuccess()) {
                productList = res.getmProducts();
                listDataResult.setSuccess(res.isSuccess());
                listDataResult.setRecommend(res.getResult());
            } else {
                listDataResult.setErrorCode(res.getErrorCode());
                listDataResult.setErrorMsg(res.getErrorMessage());
            }
        }

        // Refresh when the cached reply failed or its expiry has passed. Otherwise the cached
        // recommendation is returned as is.
        if (!res.isSuccess() || res.getExpireDate().before(new Date())) {
            if (AppUtils.isNetworkAvailable(mContext)) {
                HttpReturn ret = IxnorixSession.execute(mContext, request);
                int i = 0;
                // Up to two resends after the first attempt, each after a one second sleep.
                while (ret.code != 200 && i++ < 2) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                    ret = IxnorixSession.execute(mContext, request);
                }
                try {
                    if (ret.code == 200) {
                        RecommentProductRequest.RecommentProductResponse res1 = new RecommentProductRequest.RecommentProductResponse(mContext);
                        res1.parseFrom(ret.bytes);
                        res1.setExpireDate(new Date(ret.time));
                        // The network reply's flag overwrites the cached one, so a server failure
                        // returns false even after a cache hit.
                        listDataResult.setSuccess(res1.isSuccess());
                        if (res1.isSuccess()) {
                            productList = res1.getmProducts();
                            listDataResult.setSuccess(res1.isSuccess());
                            listDataResult.setRecommend(res1.getResult());
                            // The raw body is cached only after a successful parse, under the same
                            // digit-joined key used for the read.
                            CacheManager.writeCacheByteArrayData(cacheId,ret.time,ret.bytes);
                        } else {
                            listDataResult.setErrorCode(res1.getErrorCode());
                            listDataResult.setErrorMsg(res1.getErrorMessage());
                        }
                    } else {
                        // If all attempts fail at the transport level, the last HTTP code and
                        // error text are reported.
                        listDataResult.setErrorCode(ret.getCode());
                        listDataResult.setErrorMsg(ret.getErr());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return listDataResult;
    }

    // get productDetailInfo
    public ProductDetailDataResult getProductDetail(Context mContext, int productId) {
        // Cache-first product detail. This method sends ProductDetailBaseInfoRequest and stores it
        // under "getProductDetail" plus the product ID, for example "getProductDetail42".
        // getProductDetailBaseInfo below pairs the other way round, using ProductDetailRequest
        // under its own key, so the two never share an entry.
        ProductDetailDataResult detailDataResult = new ProductDetailDataResult();
        ProductDetailBaseInfoRequest request = new ProductDetailBaseInfoRequest(mContext);
        ProductDetailBaseInfoRequest.ProductDetailBaseInfoResponse res = new ProductDetailBaseInfoRequest.ProductDetailBaseInfoResponse(mContext);

        request.setData(productId);

        // One entry per product ID. Other products' entries are unaffected.
        String cacheId = "getProductDetail" + productId;
        byte[] data = CacheManager.readCacheByteArrayData(cacheId);

        if (data != null) {
            long expire = CacheManager.getExpireTime(data);
            data = CacheManager.getCacheDataWithOutExpire(data);
            res.parseFrom(data);
            res.setExpireDate(new Date(expire));
            detailDataResult.setSuccess(res.isSuccess());
            if (res.isSuccess()) {
                detailDataResult.setProductDetailInfo(res.getProductDetail());
            } else {
                detailDataResult.setErrorCode(res.getErrorCode());
                detailDataResult.setErrorMsg(res.getErrorMessage());
            }
        }
        // Network only when the cached copy failed to parse as a success or has expired.
        if (!res.isSuccess() || res.getExpireDate().before(new Date())) {
            if (AppUtils.isNetworkAvailable(mContext)) {
                HttpReturn ret = IxnorixSession.execute(mContext, request);
                int i = 0;
                // Three tries at most, one second apart, blocking the caller throughout.
                while (ret.code != 200 && i++ < 2) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                    ret = IxnorixSession.execute(mContext, request);
                }
                try {
                    if (ret.code == 200) {
                        ProductDetailBaseInfoRequest.ProductDetailBaseInfoResponse res1 = new ProductDetailBaseInfoRequest.ProductDetailBaseInfoResponse(mContext);
                        res1.parseFrom(ret.bytes);
                        res1.setExpireDate(new Date(ret.time));
                        detailDataResult.setSuccess(res1.isSuccess());
                        if (res1.isSuccess()) {
                            // The detail entity is read from the fresh response and the cache is
                            // updated in the same branch, so the stored entry always matches what
                            // was returned.
                            detailDataResult.setProductDetailInfo(res1.getProductDetail());
                            CacheManager.writeCacheByteArrayData(cacheId,ret.time,ret.bytes);
                        } else {
                            detailDataResult.setErrorCode(res1.getErrorCode());
                            detailDataResult.setErrorMsg(res1.getErrorMessage());
                        }
                    } else {
                        // The transport error is added on top of any cached detail already set.
                        detailDataResult.setErrorCode(ret.getCode());
                        detailDataResult.setErrorMsg(ret.getErr());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return detailDataResult;
    }

    // get productDetailBaseInfo
    public ProductDetailBaseInfoDataResult getProductDetailBaseInfo(Context mContext, int productId) {
        // Cache-first base info keyed as "getProductDetailBaseInfo" plus the product ID, for
        // example "getProductDetailBaseInfo42". It is sent with ProductDetailRequest, and its
        // entity comes from getmProductDetail.
        ProductDetailBaseInfoDataResult detailDataResult = new ProductDetailBaseInfoDataResult();
        ProductDetailRequest request = new ProductDetailRequest(mContext);
        ProductDetailRequest.ProductDetailResponse res = new ProductDetailRequest.ProductDetailResponse(mContext);

        request.setData(productId);
        String cacheId = "getProductDetailBaseInfo" + productId;
        byte[] data = CacheManager.readCacheByteArrayData(cacheId);

        // The cached body is parsed only after its expiry header has been split off. The header
        // value then becomes res's expire date.
        if (data != null) {
            long expire = CacheManager.getExpireTime(data);
            data = CacheManager.getCacheDataWithOutExpire(data);
            res.parseFrom(data);
            res.setExpireDate(new Date(expire));
            detailDataResult.setSuccess(res.isSuccess());
            if (res.isSuccess()) {
                detailDataResult.setProductDetailBaseInfo(res.getmProductDetail());
            } else {
                detailDataResult.setErrorCode(res.getErrorCode());
                detailDataResult.setErrorMsg(res.getErrorMessage());
            }
        }
        // Refresh when the cached copy did not succeed or its expiry has passed.
        if (!res.isSuccess() || res.getExpireDate().before(new Date())) {
            if (AppUtils.isNetworkAvailable(mContext)) {
                HttpReturn ret = IxnorixSession.execute(mContext, request);
                int i = 0;
                // The same three-attempt loop with one second pauses.
                while (ret.code != 200 && i++ < 2) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                    ret = IxnorixSession.execute(mContext, request);
                }
                try {
                    if (ret.code == 200) {
                        ProductDetailRequest.ProductDetailResponse res1 = new ProductDetailRequest.ProductDetailResponse(mContext);
                        res1.parseFrom(ret.bytes);
                        res1.setExpireDate(new Date(ret.time));
                        detailDataResult.setSuccess(res1.isSuccess());
                        if (res1.isSuccess()) {
                            detailDataResult.setProductDetailBaseInfo(res1.getmProductDetail());
                            // The entry is written only when the fresh body parsed as a success.
                            CacheManager.writeCacheByteArrayData(cacheId,ret.time,ret.bytes);
                        } else {
                            detailDataResult.setErrorCode(res1.getErrorCode());
                            detailDataResult.setErrorMsg(res1.getErrorMessage());
                        }
                    } else {
                        // When every attempt fails at the transport level, the HTTP code and error
                        // text are reported.
                        detailDataResult.setErrorCode(ret.getCode());
                        detailDataResult.setErrorMsg(ret.getErr());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return detailDataResult;
    }

    // get second kill product base info (not cached)
    public ProductSeconcDetailBaseInfoResult getProductSecondKillDetailBaseInfo(Context mContext, int productId, int memberId) {
        // Network only: memberId goes into the request with productId. Nothing is read from or
        // written to CacheManager, and there is no network-availability check, so offline the
        // retry loop still runs all its attempts and pauses.
        ProductSeconcDetailBaseInfoResult detailDataResult = new ProductSeconcDetailBaseInfoResult();
        ProductSecondKillDetailBaseInfoRequest request = new ProductSecondKillDetailBaseInfoRequest(mContext);
        ProductSecondKillDetailBaseInfoRequest.ProductSecondKillDetailBaseInfoResponse res = new ProductSecondKillDetailBaseInfoRequest.ProductSecondKillDetailBaseInfoResponse(mContext);

        request.setData(productId, memberId);
        HttpReturn ret = IxnorixSession.execute(mContext, request);
        int i = 0;
        // The first send plus up to two resends after one second pauses. Any 200 reply ends the
        // loop.
        while (ret.code != 200 && i++ < 2) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            ret = IxnorixSession.execute(mContext, request);
        }
        try {
            if (ret.code == 200) {
                ProductSecondKillDetailBaseInfoRequest.ProductSecondKillDetailBaseInfoResponse res1 = new ProductSecondKillDetailBaseInfoRequest.ProductSecondKillDetailBaseInfoResponse(mContext);
                res1.parseFrom(ret.bytes);
                res1.setExpireDate(new Date(ret.time));
                // The flag comes straight from the server reply. On failure the error code and
                // message are copied and the detail entity is left unset.
                detailDataResult.setSuccess(res1.isSuccess());
                if (res1.isSuccess()) {
                    detailDataResult.setProductDetailBaseInfo(res1.getProductDetail());
                } else {
                    detailDataResult.setErrorCode(res1.getErrorCode());
                    detailDataResult.setErrorMsg(res1.getErrorMessage());
                }
            } else {
                // A non-200 final attempt puts the transport code and error text into the result.
                detailDataResult.setErrorCode(ret.getCode());
                detailDataResult.setErrorMsg(ret.getErr());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detailDataResult;
    }

    // get productDetailIntroduce
    public ProductDetailIntroduceDataResult getProductDetailIntroduce(Context mContext, int productId) {
        // Cache-first product introduction keyed "getProductDetailIntroduce" plus the product ID,
        // following the same read, expiry test, retry and success-only write as the other detail
        // parts.
        ProductDetailIntroduceDataResult detailDataResult = new ProductDetailIntroduceDataResult();
        ProductDetailIntroduceRequest request = new ProductDetailIntroduceRequest(mContext);
        ProductDetailIntroduceRequest.ProductDetailIntroduceResponse res = new ProductDetailIntroduceRequest.ProductDetailIntroduceResponse(mContext);

        request.setData(productId);

        // For example, product 42 maps to "getProductDetailIntroduce42".
        String cacheId = "getProductDetailIntroduce" + productId;
        byte[] data = CacheManager.readCacheByteArrayData(cacheId);

        if (data != null) {
            long expire = CacheManager.getExpireTime(data);
            data = CacheManager.getCacheDataWithOutExpire(data);
            res.parseFrom(data);
            res.setExpireDate(new Date(expire));
            detailDataResult.setSuccess(res.isSuccess());
            if (res.isSuccess()) {
                detailDataResult.setIntroduceEntity(res.getIntroduceEntity());
            } else {
                detailDataResult.setErrorCode(res.getErrorCode());
                detailDataResult.setErrorMsg(res.getErrorMessage());
            }
        }
        // The network is used only on a cached failure or a past expiry, and only when a network
        // is reported.
        if (!res.isSuccess() || res.getExpireDate().before(new Date())) {
            if (AppUtils.isNetworkAvailable(mContext)) {
                HttpReturn ret = IxnorixSession.execute(mContext, request);
                int i = 0;
                // Up to three attempts, pausing one second between them.
                while (ret.code != 200 && i++ < 2) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                    ret = IxnorixSession.execute(mContext, request);
                }
                try {
                    if (ret.code == 200) {
                        ProductDetailIntroduceRequest.ProductDetailIntroduceResponse res1 = new ProductDetailIntroduceRequest.ProductDetailIntroduceResponse(mContext);
                        res1.parseFrom(ret.bytes);
                        res1.setExpireDate(new Date(ret.time));
                        detailDataResult.setSuccess(res1.isSuccess());
                        if (res1.isSuccess()) {
                            detailDataResult.setIntroduceEntity(res1.getIntroduceEntity());
                            // The cache is refreshed only after the introduce entity has been
                            // taken from a successful parse.
                            CacheManager.writeCacheByteArrayData(cacheId,ret.time,ret.bytes);
                        } else {
                            detailDataResult.setErrorCode(res1.getErrorCode());
                            detailDataResult.setErrorMsg(res1.getErrorMessage());
                        }
                    } else {
                        // Transport failure: the last HTTP code and text are reported next to any
                        // cached introduce entity.
                        detailDataResult.setErrorCode(ret.getCode());
                        detailDataResult.setErrorMsg(ret.getErr());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return detailDataResult;
    }

    // get productDetailFee
    public ProductDetailFeeDataResult getProductDetailFee(Context mContext, int productId) {
        // Cache-first fee details keyed "getProductDetailFee" plus the product ID, for example
        // "getProductDetailFee42". The rest matches the other detail parts.
        ProductDetailFeeDataResult detailDataResult = new ProductDetailFeeDataResult();
        ProductDetailFeeRequest request = new ProductDetailFeeRequest(mContext);
        ProductDetailFeeRequest.ProductDetailFeeResponse res = new ProductDetailFeeRequest.ProductDetailFeeResponse(mContext);

        request.setData(productId);

        String cacheId = "getProductDetailFee" + productId;
        byte[] data = CacheManager.readCacheByteArrayData(cacheId);

        // A stored fee reply is split into expiry and body before parsing, and the expiry is then
        // attached to res for the staleness test.
        if (data != null) {
            long expire = CacheManager.getExpireTime(data);
            data = CacheManager.getCacheDataWithOutExpire(data);
            res.parseFrom(data);
            res.setExpireDate(new Date(expire));
            detailDataResult.setSuccess(res.isSuccess());
            if (res.isSuccess()) {
                detailDataResult.setFeeEntity(res.getFee());
            } else {
                detailDataResult.setErrorCode(res.getErrorCode());
                detailDataResult.setErrorMsg(res.getErrorMessage());
            }
        }

        // Refresh only on a cached failure or a past expiry.
        if (!res.isSuccess() || res.getExpireDate().before(new Date())) {
            if (AppUtils.isNetworkAvailable(mContext)) {
                HttpReturn ret = IxnorixSession.execute(mContext, request);
                int i = 0;
                // Three attempts at most, one second apart.
                while (ret.code != 200 && i++ < 2) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                    ret = IxnorixSession.execute(mContext, request);
                }
                try {
                    if (ret.code == 200) {
                        ProductDetailFeeRequest.ProductDetailFeeResponse res1 = new ProductDetailFeeRequest.ProductDetailFeeResponse(mContext);
                        res1.parseFrom(ret.bytes);
                        res1.setExpireDate(new Date(ret.time));
                        detailDataResult.setSuccess(res1.isSuccess());
                        if (res1.isSuccess()) {
                            detailDataResult.setFeeEntity(res1.getFee());
                            // A successful fee reply replaces the stored entry for this product.
                            CacheManager.writeCacheByteArrayData(cacheId,ret.time,ret.bytes);
                        } else {
                            detailDataResult.setErrorCode(res1.getErrorCode());
                            detailDataResult.setErrorMsg(res1.getErrorMessage());
                        }
                    } else {
                        // When all attempts fail, the transport code and error text are reported.
                        detailDataResult.setErrorCode(ret.getCode());
                        detailDataResult.setErrorMsg(ret.getErr());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return detailDataResult;
    }

    // get productDetailBookingNotice
    public ProductDetailBookingNoticeDataResult getProductDetailBookingNotice(Context mContext, int productId) {
        // Cache-first booking notice keyed "getProductDetailBookingNotice" plus the product ID,
        // for example "getProductDetailBookingNotice42", using the same refresh and write rules as
        // the other product detail parts.
        ProductDetailBookingNoticeDataResult detailDataResult = new ProductDetailBookingNoticeDataResult();
        ProductDetailBookingNoticeRequest request = new ProductDetailBookingNoticeRequest(mContext);
        ProductDetailBookingNoticeRequest.ProductDetailBookingNoticeResponse res = new ProductDetailBookingNoticeRequest.ProductDetailBookingNoticeResponse(mContext);

        request.setData(productId);

        String cacheId = "getProductDetailBookingNotice" + productId;
        byte[] data = CacheManager.readCacheByteArrayData(cacheId);

        // Cached notice bodies are parsed with their expiry header removed.
        if (data != null) {
            long expire = CacheManager.getExpireTime(data);
            data = CacheManager.getCacheDataWithOutExpire(data);
            res.parseFrom(data);
            res.setExpireDate(new Date(expire));
            detailDataResult.setSuccess(res.isSuccess());
            if (res.isSuccess()) {
                detailDataResult.setBookingNotice(res.getBookingNoticeEntity());
            } else {
                detailDataResult.setErrorCode(res.getErrorCode());
                detailDataResult.setErrorMsg(res.getErrorMessage());
            }
        }
        // The network is tried only on a cached failure or a past expiry, and only when a network
        // is available.
        if (!res.isSuccess() || res.getExpireDate().before(new Date())) {
            if (AppUtils.isNetworkAvailable(mContext)) {
                HttpReturn ret = IxnorixSession.execute(mContext, request);
                int i = 0;
                // Up to two resends with one second pauses in between.
                while (ret.code != 200 && i++ < 2) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                    ret = IxnorixSession.execute(mContext, request);
                }
                try {
                    if (ret.code == 200) {
                        ProductDetailBookingNoticeRequest.ProductDetailBookingNoticeResponse res1 = new ProductDetailBookingNoticeRequest.ProductDetailBookingNoticeResponse(mContext);
                        res1.parseFrom(ret.bytes);
                        res1.setExpireDate(new Date(ret.time));
                        detailDataResult.setSuccess(res1.isSuccess());
                        if (res1.isSuccess()) {
                            detailDataResult.setBookingNotice(res1.getBookingNoticeEntity());
                            // The stored notice is replaced only by a reply that parsed as a
                            // success.
                            CacheManager.writeCacheByteArrayData(cacheId,ret.time,ret.bytes);
                        } else {
                            detailDataResult.setErrorCode(res1.getErrorCode());
                            detailDataResult.setErrorMsg(res1.getErrorMessage());
                        }
                    } else {
                        // A transport failure adds the HTTP code and error text to the result.
                        detailDataResult.setErrorCode(ret.getCode());
                        detailDataResult.setErrorMsg(ret.getErr());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return detailDataResult;
    }

    // get productListResult List
    public ProductListDataResult getProductListResult(Context mContext, int type, List<Integer> tagIds, Integer regionId, Integer countryId, Integer cityId, Integer sortType, Integer sortOrder, int page, int limit) {
        // Network-only product list for one page. The filter arguments go to the request
        // unchanged, and nothing is cached. The result records page and limit so the caller can
        // ask for the next page.
        ProductListDataResult listDataResult = new ProductListDataResult();
        List<ProductEntity> productList = new ArrayList<>();
        ProductNewListRequest request = new ProductNewListRequest(mContext);
        request.setData(type, tagIds, regionId, countryId, cityId, sortType, sortOrder, page, limit);
        HttpReturn ret = IxnorixSession.execute(mContext, request);
        int i = 0;
        // First send plus at most two resends, each after sleeping one second on the calling
        // thread.
        while (ret.code != 200 && i++ < 2) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            ret = IxnorixSession.execute(mContext, request);
        }
        try {
            if (ret.code == 200) {
                ProductNewListRequest.ProductNewListResponse res = new ProductNewListRequest.ProductNewListResponse(mContext);
                res.parseFrom(ret.bytes);
                res.setExpireDate(new Date(ret.time));
                listDataResult.setSuccess(res.isSuccess());
                if (res.isSuccess()) {
                    productList = res.getmProducts();
                    listDataResult.setSuccess(res.isSuccess());
                    // A short page marks the end. With limit 20, a page of 20 products gives
                    // finished false, while 13 gives true. With limit 0 the test size < 0 never
                    // holds, so finished stays false.
                    listDataResult.setFinished(productList.size() < limit);
                    listDataResult.setmProducts(productList);
                    listDataResult.setLimit(limit);
                    listDataResult.setPage(page);
                } else {
                    listDataResult.setErrorCode(res.getErrorCode());
                    listDataResult.setErrorMsg(res.getErrorMessage());
                }
            } else {
                // The last transport code and error text are reported when no attempt returned
                // 200.
                listDataResult.setErrorCode(ret.getCode());
                listDataResult.setErrorMsg(ret.getErr());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listDataResult;
    }

    // get collected product list
    public ProductListDataResult getCollectProductResult(Context mContext, int page, int limit) {
        // Network-only page of collected products. Paging is by page and limit, with the same
        // end-of-list rule as getProductListResult.
        ProductListDataResult listDataResult = new ProductListDataResult();
        List<ProductEntity> productList = new ArrayList<>();
        CollectProductRequest request = new CollectProductRequest(mContext);
        request.setData(page,limit);
        HttpReturn ret = IxnorixSession.execute(mContext, request);
        int i = 0;
        // Three attempts at most, one second apart.
        while (ret.code != 200 && i++ < 2) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            ret = IxnorixSession.execute(mContext, request);
        }
        try {
            if (ret.code == 200) {
                CollectProductRequest.CollectProductResponse res = new CollectProductRequest.CollectProductResponse(mContext);
                res.parseFrom(ret.bytes);
                res.setExpireDate(new Date(ret.time));
                listDataResult.setSuccess(res.isSuccess());
                if (res.isSuccess()) {
                    productList = res.getmProducts();
                    listDataResult.setSuccess(res.isSuccess());
                    // A page shorter than limit ends the list. For example, limit 10 with 4 items
                    // sets finished true.
                    listDataResult.setFinished(productList.size() < limit);
                    listDataResult.setmProducts(productList);
                    listDataResult.setLimit(limit);
                    listDataResult.setPage(page);
                } else {
                    listDataResult.setErrorCode(res.getErrorCode());
                    listDataResult.setErrorMsg(res.getErrorMessage());
                }
            } else {
                // Transport failure: the HTTP code and error text go to the result.
                listDataResult.setErrorCode(ret.getCode());
                listDataResult.setErrorMsg(ret.getErr());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listDataResult;
    }
    // get search result product list
    public ProductListDataResult getSearchResult(Context mContext, String searchKey, int page, int limit) {
        // Network-only search: searchKey, page and limit are sent, and the reply is turned into a
        // paged product list without caching.
        ProductListDataResult listDataResult = new ProductListDataResult();
        List<ProductEntity> productList = new ArrayList<>();
        SearchListRequest request = new SearchListRequest(mContext);
        request.setData(searchKey,page,limit);
        HttpReturn ret = IxnorixSession.execute(mContext, request);
        int i = 0;
        // The same retry loop: up to three sends, one second apart.
        while (ret.code != 200 && i++ < 2) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            ret = IxnorixSession.execute(mContext, request);
        }
        try {
            if (ret.code == 200) {
                SearchListRequest.SearchListResponse res = new SearchListRequest.SearchListResponse(mContext);
                res.parseFrom(ret.bytes);
                res.setExpireDate(new Date(ret.time));
                listDataResult.setSuccess(res.isSuccess());
                if (res.isSuccess()) {
                    productList = res.getmProducts();
                    listDataResult.setSuccess(res.isSuccess());
                    // finished is true once fewer than limit products come back. With limit 15, a
                    // reply of 15 means another page may follow.
                    listDataResult.setFinished(productList.size() < limit);
                    listDataResult.setmProducts(productList);
                    listDataResult.setLimit(limit);
                    listDataResult.setPage(page);
                } else {
                    listDataResult.setErrorCode(res.getErrorCode());
                    listDataResult.setErrorMsg(res.getErrorMessage());
                }
            } else {
                // No 200 reply after the attempts: the HTTP code and error text are reported.
                listDataResult.setErrorCode(ret.getCode());
                listDataResult.setErrorMsg(ret.getErr());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listDataResult;
    }

    // get search hot key words
    public HotKeyResult getSearchHotKeyWrodResult(Context mContext, String py) {
        // Network-only hot keyword lookup for the py argument. The same CityHotRequest is used by
        // getCityHotData, which returns the entity itself instead of wrapping it.
        HotKeyResult listDataResult = new HotKeyResult();
        CityHotRequest request = new CityHotRequest(mContext);
        request.setData(py);
        HttpReturn ret = IxnorixSession.execute(mContext, request);
        int i = 0;
        // Up to three attempts with one second pauses.
        while (ret.code != 200 && i++ < 2) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            ret = IxnorixSession.execute(mContext, request);
        }
        try {
            if (ret.code == 200) {
                CityHotRequest.CityHotResponse res = new CityHotRequest.CityHotResponse(mContext);
                res.parseFrom(ret.bytes);
                res.setExpireDate(new Date(ret.time));
                // The success flag is written onto the object returned by getDataList() as well
                // as, on success, onto the result itself. A null from getDataList() would throw
                // here and be caught below, so nothing further would be set.
                listDataResult.getDataList().setSuccess(res.isSuccess());
                if (res.isSuccess()) {
                    listDataResult.setSuccess(res.isSuccess());
                    // The parsed hot-word entity is handed over through setmProducts.
                    listDataResult.setmProducts( res.getCityHotWordResult());
                } else {
                    listDataResult.setErrorCode(res.getErrorCode());
                    listDataResult.setErrorMsg(res.getErrorMessage());
                }
            } else {
                // A non-200 final attempt records the transport code and error text.
                listDataResult.setErrorCode(ret.getCode());
                listDataResult.setErrorMsg(ret.getErr());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listDataResult;
    }
    // get orderListResult List
    public OrderListDataResult getOrderListResult(Context mContext, int type, int page, int limit) {
        // Network-only paged order list for one order type. The reply is also stored per user for
        // getOrderListResultFromCache, and the banner from the reply is copied along with the
        // orders.
        OrderListDataResult listDataResult = new OrderListDataResult();
        List<OrderEntity.OrderList> orderList = new ArrayList<>();
        OrderRequest request = new OrderRequest(mContext);
        request.setData(type, page, limit);
        HttpReturn ret = IxnorixSession.execute(mContext, request);
        int i = 0;
        // First send plus two resends at most, each after a one second sleep.
        while (ret.code != 200 && i++ < 2) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            ret = IxnorixSession.execute(mContext, request);
        }
        try {
            if (ret.code == 200) {
                OrderRequest.OrderResponse res = new OrderRequest.OrderResponse(mContext);

                // The raw body is written before it is parsed and whatever it says. A server
                // failure reply therefore also replaces the stored order list; only the HTTP 200
                // check guards the write. Nothing is written while AppGlobals.userCenterBaseInfo is null.
                if (AppGlobals.userCenterBaseInfo != null) {
                    // The key joins the user ID and the order type as text: user 42 with type 3
                    // gives "getOrderList423". getOrderListResultFromCache builds it the same way
                    // to read it back.
                    String cacheId = "getOrderList" + AppGlobals.userCenterBaseInfo.getUserCenterBaseInfo().getUserInfo().getUserId() + type;
                    CacheManager.writeCacheByteArrayData(cacheId,ret.time,ret.bytes);
                }
                res.parseFrom(ret.bytes);
                res.setExpireDate(new Date(ret.time));
                listDataResult.setSuccess(res.isSuccess());
                if (res.isSuccess()) {
                    orderList = res.getOrders();
                    listDataResult.setSuccess(res.isSuccess());
                    // A page with fewer orders than limit marks the end. For example, limit 10
                    // with 10 orders leaves finished false.
                    listDataResult.setFinished(orderList.size() < limit);
                    listDataResult.setOrderList(orderList);
                    listDataResult.setLimit(limit);
                    listDataResult.setPage(page);
                    // The banner is copied only on success, together with the orders.
                    listDataResult.setBanner(res.getBanner());
                } else {
                    listDataResult.setErrorCode(res.getErrorCode());
                    listDataResult.setErrorMsg(res.getErrorMessage());
                }
            } else {
                // When every attempt fails at the transport level, the HTTP code and error text
                // are reported.
                listDataResult.setErrorCode(ret.getCode());
                listDataResult.setErrorMsg(ret.getErr());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listDataResult;
    }

    /**
     * Replays the last stored order list for the current user and type without any network use.
     * The stored expiry is dropped and never checked, so an entry of any age is used. With no
     * logged-in user info or no entry, the result is returned untouched.
     */
    public OrderListDataResult getOrderListResultFromCache(Context mContext, int type){
        OrderListDataResult listDataResult = new OrderListDataResult();
        if (AppGlobals.userCenterBaseInfo != null) {
            // The same key formula as getOrderListResult, so the user and type must match the
            // earlier fetch.
            String cacheId = "getOrderList" + AppGlobals.userCenterBaseInfo.getUserCenterBaseInfo().getUserInfo().getUserId() + type;
            byte[] data = CacheManager.readCacheByteArrayData(cacheId);
            if (data != null) {
                // The expiry header is stripped and discarded. Only the body is parsed.
                data = CacheManager.getCacheDataWithOutExpire(data);
                OrderRequest.OrderResponse res = new OrderRequest.OrderResponse(mContext);
                res.parseFrom(data);
                listDataResult.setOrderList(res.getOrders());
                // Only a non-empty list counts as a hit. A stored reply with zero orders, or a
                // stored error reply, is reported as not successful, and no error code is set
                // either way.
                if (listDataResult.getDataList() != null && listDataResult.getDataList().size() > 0) {
                    listDataResult.setSuccess(true);
                }
            }
        }
        return listDataResult;
    }

    /**
     * Network-only list of order types, with no request parameters. The raw body is stored under a
     * fixed key before parsing, as the source for getOrderTypeListResultFromCache.
     */
    public OrderTypeListDataResult getOrderTypeListResult(Context mContext) {
        OrderTypeListDataResult listDataResult = new OrderTypeListDataResult();
        List<OrderTypeEntity> orderList = new ArrayList<>();
        OrderTypeRequest request = new OrderTypeRequest(mContext);
        HttpReturn ret = IxnorixSession.execute(mContext, request);
        int i = 0;
        // Up to three attempts, one second apart.
        while (ret.code != 200 && i++ < 2) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            ret = IxnorixSession.execute(mContext, request);
        }
        try {
            if (ret.code == 200) {
                OrderTypeRequest.OrderTypeResponse res = new OrderTypeRequest.OrderTypeResponse(mContext);
                String cacheId = "getOrderTypeList";
                // The write happens before the parse and regardless of the server's verdict, so a
                // failure reply also replaces the stored type list.
                CacheManager.writeCacheByteArrayData(cacheId,ret.time,ret.bytes);
                res.parseFrom(ret.bytes);
                res.setExpireDate(new Date(ret.time));
                listDataResult.setSuccess(res.isSuccess());
                if (res.isSuccess()) {
                    orderList = res.getOrderTypes();

                    listDataResult.setSuccess(res.isSuccess());
                    // The type list is not paged, so finished is always true on success, and the
                    // tab to select comes from the same reply.
                    listDataResult.setFinished(true);
                    listDataResult.setOrderTypeList(orderList);
                    listDataResult.setSelectTab(res.getSelectTab());
                } else {
                    listDataResult.setErrorCode(res.getErrorCode());
                    listDataResult.setErrorMsg(res.getErrorMessage());
                }
            } else {
                // Transport failure: the last HTTP code and error text are reported.
                listDataResult.setErrorCode(ret.getCode());
                listDataResult.setErrorMsg(ret.getErr());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listDataResult;
    }

    /**
     * Replays the stored order type list, ignoring its expiry. Unlike the other FromCache readers,
     * it sets success false explicitly when the entry is missing or parses to an empty list.
     */
    public OrderTypeListDataResult getOrderTypeListResultFromCache(Context mContext){
        OrderTypeListDataResult listDataResult = new OrderTypeListDataResult();
        String cacheId = "getOrderTypeList";
        byte[] data = CacheManager.readCacheByteArrayData(cacheId);
        if (data != null) {
            // The expiry part of the record is discarded, so the list is used however old it is.
            data = CacheManager.getCacheDataWithOutExpire(data);
            OrderTypeRequest.OrderTypeResponse res = new OrderTypeRequest.OrderTypeResponse(mContext);
            res.parseFrom(data);
            listDataResult.setOrderTypeList(res.getOrderTypes());
            // Success requires at least one order type in the parsed list.
            if (listDataResult.getDataList() != null && listDataResult.getDataList().size() > 0) {
                listDataResult.setSuccess(true);
            }else{
                listDataResult.setSuccess(false);
            }
        }else{
            listDataResult.setSuccess(false);
        }
        return listDataResult;
    }

    /**
     * 获取订单取消选项
     * @param mContext
     * @return
     */
    public OrderCancelOptionResult getOrderCancelOption(Context mContext){
        // Network-only fetch of the cancel reasons and tips. The raw reply is also stored under a
        // fixed key before parsing, whatever the server says.
        OrderCancelOptionResult listDataResult = new OrderCancelOptionResult();
        OrderCancelOptionRequest request = new OrderCancelOptionRequest(mContext);
        HttpReturn ret = IxnorixSession.execute(mContext, request);
        int i = 0;
        // Three attempts at most, pausing one second between them.
        while (ret.code != 200 && i++ < 2) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            ret = IxnorixSession.execute(mContext, request);
        }
        try {
            if (ret.code == 200) {
                OrderCancelOptionRequest.OrderCancelOptionResponse res = new OrderCancelOptionRequest.OrderCancelOptionResponse(mContext);
                String cacheId = "getOrderCancelOption";
                // The body is stored before parsing and without a user part in the key, so every
                // account shares this one entry.
                CacheManager.writeCacheByteArrayData(cacheId,ret.time,ret.bytes);
                res.parseFrom(ret.bytes);
                res.setExpireDate(new Date(ret.time));
                listDataResult.setSuccess(res.isSuccess());
                if (res.isSuccess()) {
                    listDataResult.setSuccess(res.isSuccess());
                    // The reasons and tips are both copied only from a successful reply.
                    listDataResult.setReasonList(res.getReasonList());
                    listDataResult.setTipList(res.getTipList());
                } else {
                    listDataResult.setErrorCode(res.getErrorCode());
                    listDataResult.setErrorMsg(res.getErrorMessage());
                }
            } else {
                // A non-200 final attempt reports the HTTP code and error text.
                listDataResult.setErrorCode(ret.getCode());
                listDataResult.setErrorMsg(ret.getErr());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listDataResult;
    }

    /**
     * 取消订单
     * @param mContext
     * @param orderId
     * @param itemId
     * @param reasonId
     * @param reason
     * @return
     */
    public DataResult cancelOrder(Context mContext,long orderId,String itemId,int reasonId,String reason) {
        // Sends the cancel for one order item with a reason ID and free text. The outcome is only
        // a success flag or error details. The raw reply is written under one fixed key, so each
        // cancellation overwrites the previous stored reply.
        DataResult dataResult = new DataResult();
        OrderCancelRequest request = new OrderCancelRequest(mContext);
        request.setData(orderId,itemId,reasonId,reason);
        HttpReturn ret = IxnorixSession.execute(mContext, request);
        int i = 0;
        // A non-200 reply triggers a resend, so the same cancel request can reach the server up to
        // three times, one second apart.
        while (ret.code != 200 && i++ < 2) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            ret = IxnorixSession.execute(mContext, request);
        }
        try {
            if (ret.code == 200) {
                OrderCancelRequest.OrderCancelResponse res = new OrderCancelRequest.OrderCancelResponse(mContext);
                String cacheId = "cancelOrder";
                // The body is written before parsing, so a failure reply is stored as well.
                CacheManager.writeCacheByteArrayData(cacheId,ret.time,ret.bytes);
                res.parseFrom(ret.bytes);
                res.setExpireDate(new Date(ret.time));
                dataResult.setSuccess(res.isSuccess());
                if (res.isSuccess()) {
                    // Nothing besides the flag is taken from a successful cancel reply.
                    dataResult.setSuccess(res.isSuccess());
                } else {
                    dataResult.setErrorCode(res.getErrorCode());
                    dataResult.setErrorMsg(res.getErrorMessage());
                }
            } else {
                // The transport code and error text are reported when no attempt returned 200.
                dataResult.setErrorCode(ret.getCode());
                dataResult.setErrorMsg(ret.getErr());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataResult;
    }

    /**
     * 获取精选列表
     * @param mContext
     * @param type
     * @return
     */
    public SelectionDataResult getSelections(Context mContext, int type) {
        // Network-only fetch of the selection data for one type. Nothing is cached, and the
        // selection is copied only on success.
        SelectionDataResult selectionDataResult = new SelectionDataResult();
        SelectionsRequest request = new SelectionsRequest(mContext);
        request.setData(type);
        HttpReturn ret = IxnorixSession.execute(mContext, request);
        int i = 0;
        // Up to three attempts, one second apart.
        while (ret.code != 200 && i++ < 2) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            ret = IxnorixSession.execute(mContext, request);
        }
        try {
            if (ret.code == 200) {
                SelectionsRequest.SelectionsResponse res = new SelectionsRequest.SelectionsResponse(mContext);
                res.parseFrom(ret.bytes);
                res.setExpireDate(new Date(ret.time));
                selectionDataResult.setSuccess(res.isSuccess());
                if (res.isSuccess()) {
                    selectionDataResult.setSuccess(res.isSuccess());
                    // The parsed selection is copied into the result only when the reply reports
                    // success.
                    selectionDataResult.setSelection(res.getSelection());
                } else {
                    selectionDataResult.setErrorCode(res.getErrorCode());
                    selectionDataResult.setErrorMsg(res.getErrorMessage());
                }
            } else {
                // Transport failure: the HTTP code and error text go to the result.
                selectionDataResult.setErrorCode(ret.getCode());
                selectionDataResult.setErrorMsg(ret.getErr());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return selectionDataResult;
    }

    /**
     * Network-only paged coupon list for one type. The raw body is also stored per user and type
     * before parsing, and getCouponListResultFromCache reads it back.
     */
    public CouponListDataResult getCouponListResult(Context mContext, int page, int limit, int type) {
        CouponListDataResult listDataResult = new CouponListDataResult();
        CouponListRequest request = new CouponListRequest(mContext);
        request.setData(page, limit, type);
        HttpReturn ret = IxnorixSession.execute(mContext, request);
        int i = 0;
        // First send plus at most two resends, with one second sleeps.
        while (ret.code != 200 && i++ < 2) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            ret = IxnorixSession.execute(mContext, request);
        }
        try {
            if (ret.code == 200) {
                CouponListRequest.CouponListResponse res = new CouponListRequest.CouponListResponse(mContext);
                if (AppGlobals.userCenterBaseInfo != null) {
                    // User 42 with type 1 gives "getCouponList421". The write happens before
                    // parsing, so a failure reply is stored too.
                    String cacheId = "getCouponList" + AppGlobals.userCenterBaseInfo.getUserCenterBaseInfo().getUserInfo().getUserId() + type;
                    CacheManager.writeCacheByteArrayData(cacheId,ret.time,ret.bytes);
                }
                res.parseFrom(ret.bytes);
                res.setExpireDate(new Date(ret.time));
                listDataResult.setSuccess(res.isSuccess());
                if (res.isSuccess()) {
                    List<CouponEntity> couponList =  res.getCoupons();
                    listDataResult.setSuccess(res.isSuccess());
                    // With limit 20, a page of 8 coupons sets finished true, and a full page of 20
                    // leaves it false.
                    listDataResult.setFinished(couponList.size() < limit);
                    listDataResult.setCounponList(couponList);
                    listDataResult.setLimit(limit);
                    listDataResult.setPage(page);
                } else {
                    listDataResult.setErrorCode(res.getErrorCode());
                    listDataResult.setErrorMsg(res.getErrorMessage());
                }
            } else {
                // A non-200 final attempt records the transport code and error text.
                listDataResult.setErrorCode(ret.getCode());
                listDataResult.setErrorMsg(ret.getErr());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listDataResult;
    }

    /**
     * An overload that adds couponTypeId and returns CouponListTowDataResult. couponTypeId decides
     * which per-user cache key, if any, receives the raw body.
     */
    public CouponListTowDataResult getCouponListResult(Context mContext, int page, int limit, int type, int couponTypeId) {
        CouponListTowDataResult listDataResult = new CouponListTowDataResult();
        CouponListTowRequest request = new CouponListTowRequest(mContext);
        request.setData(page, limit, type,couponTypeId);
        HttpReturn ret = IxnorixSession.execute(mContext, request);
        int i = 0;
        // Three attempts at most, one second apart.
        while (ret.code != 200 && i++ < 2) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            ret = IxnorixSession.execute(mContext, request);
        }
        try {
            if (ret.code == 200) {
                CouponListTowRequest.CouponListTowResponse res = new CouponListTowRequest.CouponListTowResponse(mContext);
                // couponTypeId 2 stores under "getCouponListTow" plus the user ID and type, which
                // getCouponListTowResultFromCache reads. couponTypeId 1 stores under the same key
                // as the first overload, which getCouponListResultFromCache reads. Any other value
                // stores nothing.
                if (AppGlobals.userCenterBaseInfo != null && couponTypeId==2){
                    String cacheId = "getCouponListTow" + AppGlobals.userCenterBaseInfo.getUserCenterBaseInfo().getUserInfo().getUserId() + type;
                    CacheManager.writeCacheByteArrayData(cacheId,ret.time,ret.bytes);
                }else if(AppGlobals.userCenterBaseInfo != null && couponTypeId==1){
                    String cacheId = "getCouponList" + AppGlobals.userCenterBaseInfo.getUserCenterBaseInfo().getUserInfo().getUserId() + type;
                    CacheManager.writeCacheByteArrayData(cacheId,ret.time,ret.bytes);
                }
                res.parseFrom(ret.bytes);
                res.setExpireDate(new Date(ret.time));
                listDataResult.setSuccess(res.isSuccess());
                if (res.isSuccess()) {
                    List<CouponTypeTowEntity> couponList =  res.getCouponTows();
                    listDataResult.setSuccess(res.isSuccess());
                    // A page shorter than limit sets finished true, as in the first overload.
                    listDataResult.setFinished(couponList.size() < limit);
                    listDataResult.setCounponList(couponList);
                    listDataResult.setLimit(limit);
                    listDataResult.setPage(page);
                } else {
                    listDataResult.setErrorCode(res.getErrorCode());
                    listDataResult.setErrorMsg(res.getErrorMessage());
                }
            } else {
                // Transport failure: the HTTP code and error text are reported.
                listDataResult.setErrorCode(ret.getCode());
                listDataResult.setErrorMsg(ret.getErr());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listDataResult;
    }
    /**
     * Network-only fetch of the coupon type configuration. The raw body is stored per user before
     * parsing, and the parsed list is copied into the result only on success.
     */
    public CouponConfigDataResult  getCouponListTypeResult(Context mContext){
        CouponConfigDataResult listDataResult = new CouponConfigDataResult();
        CouponConfigTypeRequest request = new CouponConfigTypeRequest(mContext);
        request.setData();
        HttpReturn ret = IxnorixSession.execute(mContext, request);
        int i = 0;
        // The same retry loop: up to three sends, one second apart.
        while (ret.code != 200 && i++ < 2) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            ret = IxnorixSession.execute(mContext, request);
        }
        try {
            if (ret.code == 200) {
                CouponConfigTypeRequest.CouponConfigTypeResponse res = new CouponConfigTypeRequest.CouponConfigTypeResponse(mContext);
                if (AppGlobals.userCenterBaseInfo != null) {
                    // This key is "getCouponList" plus the user ID with no type appended. User 42
                    // gives "getCouponList42".
                    String cacheId = "getCouponList" + AppGlobals.userCenterBaseInfo.getUserCenterBaseInfo().getUserInfo().getUserId();
                    CacheManager.writeCacheByteArrayData(cacheId,ret.time,ret.bytes);
                }
                res.parseFrom(ret.bytes);
                res.setExpireDate(new Date(ret.time));
                listDataResult.setSuccess(res.isSuccess());
                if (res.isSuccess()) {
                    List<CouponConfigDataEntity>  couponList =  res.getCoupons();
                    listDataResult.setSuccess(res.isSuccess());
                    // The configuration list is passed to setCounponListType only when the server
                    // reports success.
                    listDataResult.setCounponListType(couponList);
                } else {
                    listDataResult.setErrorCode(res.getErrorCode());
                    listDataResult.setErrorMsg(res.getErrorMessage());
                }
            } else {
                // If no attempt returned 200, the last HTTP code and error text are reported.
                listDataResult.setErrorCode(ret.getCode());
                listDataResult.setErrorMsg(ret.getErr());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listDataResult;
    }

    /**
     * Replays the stored coupon list for the current user and type, ignoring its expiry. Success
     * is set only when at least one coupon parses out. Otherwise the result is returned as
     * created.
     */
    public CouponListDataResult getCouponListResultFromCache(Context mContext,int type){
        CouponListDataResult listDataResult = new CouponListDataResult();
        if (AppGlobals.userCenterBaseInfo != null) {
            // The key must match the one written by getCouponListResult, or by the overload with
            // couponTypeId 1, for the same type.
            String cacheId = "getCouponList" + AppGlobals.userCenterBaseInfo.getUserCenterBaseInfo().getUserInfo().getUserId() + type;
            byte[] data = CacheManager.readCacheByteArrayData(cacheId);
            if (data != null) {
                data = CacheManager.getCacheDataWithOutExpire(data);
                CouponListRequest.CouponListResponse res = new CouponListRequest.CouponListResponse(mContext);
                res.parseFrom(data);
                listDataResult.setCounponList(res.getCoupons());
                // An empty list is treated the same as no entry: success is not set and no error
                // is recorded.
                if (listDataResult.getDataList() != null && listDataResult.getDataList().size() != 0) {
                    listDataResult.setSuccess(true);
                }
            }
        }
        return listDataResult;
    }
    /**
     * Replays the entry stored by the couponTypeId 2 overload, parsing it with
     * CouponListTowResponse. The expiry is ignored, and success requires a non-empty list.
     */
    public CouponListTowDataResult getCouponListTowResultFromCache(Context mContext,int type){
        CouponListTowDataResult listDataResult = new CouponListTowDataResult();
        if (AppGlobals.userCenterBaseInfo != null) {
            // "getCouponListTow" plus the user ID and type, for example "getCouponListTow421" for
            // user 42 and type 1.
            String cacheId = "getCouponListTow" + AppGlobals.userCenterBaseInfo.getUserCenterBaseInfo().getUserInfo().getUserId() + type;
            byte[] data = CacheManager.readCacheByteArrayData(cacheId);
            if (data != null) {
                data = CacheManager.getCacheDataWithOutExpire(data);
                CouponListTowRequest.CouponListTowResponse res = new CouponListTowRequest.CouponListTowResponse(mContext);
                res.parseFrom(data);
                listDataResult.setCounponList(res.getCouponTows());
                // Without any coupon in the parsed list, success stays unset.
                if (listDataResult.getDataList() != null && listDataResult.getDataList().size() != 0) {
                    listDataResult.setSuccess(true);
                }
            }
        }
        return listDataResult;
    }
    /**
     * Network-only paged ticket list. The raw body is stored per user, but without page or type,
     * so each fetched page replaces the previous one and getTicketListResultFromCache returns
     * whichever page came last.
     */
    public TicketListDataResult getTicketListResult(Context mContext, int page, int limit) {
        TicketListDataResult listDataResult = new TicketListDataResult();
        TicketListRequest request = new TicketListRequest(mContext);
        request.setData(page, limit);
        HttpReturn ret = IxnorixSession.execute(mContext, request);
        int i = 0;
        // Up to three attempts with one second pauses in between.
        while (ret.code != 200 && i++ < 2) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            ret = IxnorixSession.execute(mContext, request);
        }
        try {
            if (ret.code == 200) {
                TicketListRequest.TicketListResponse res = new TicketListRequest.TicketListResponse(mContext);
                if (AppGlobals.userCenterBaseInfo != null){
                    String cacheId = "getTicketList" + AppGlobals.userCenterBaseInfo.getUserCenterBaseInfo().getUserInfo().getUserId();
                    // The key is "getTicketList" plus the user ID. The write happens before
                    // parsing, so a failure reply is stored as well.
                    CacheManager.writeCacheByteArrayData(cacheId,ret.time,ret.getBytes());
                }
                res.parseFrom(ret.bytes);
                res.setExpireDate(new Date(ret.time));
                listDataResult.setSuccess(res.isSuccess());
                if (res.isSuccess()) {
                    List<TicketEntity> ticketList = res.getTickets();
                    listDataResult.setSuccess(res.isSuccess());
                    // With limit 10, a page of 3 tickets ends the list.
                    listDataResult.setFinished(ticketList.size() < limit);
                    listDataResult.setTicketList(ticketList);
                    listDataResult.setLimit(limit);
                    listDataResult.setPage(page);
                } else {
                    listDataResult.setErrorCode(res.getErrorCode());
                    listDataResult.setErrorMsg(res.getErrorMessage());
                }
            } else {
                // No 200 reply after the attempts: the HTTP code and error text are reported.
                listDataResult.setErrorCode(ret.getCode());
                listDataResult.setErrorMsg(ret.getErr());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listDataResult;
    }

    /**
     * Replays the most recently stored ticket page for the current user, ignoring expiry. Success
     * requires at least one ticket. A missing entry or missing user info leaves the result as
     * created.
     */
    public TicketListDataResult getTicketListResultFromCache(Context mContext){
        TicketListDataResult listDataResult = new TicketListDataResult();
        if (AppGlobals.userCenterBaseInfo != null) {
            String cacheId = "getTicketList" + AppGlobals.userCenterBaseInfo.getUserCenterBaseInfo().getUserInfo().getUserId();
            byte[] data = CacheManager.readCacheByteArrayData(cacheId);
            if (data != null) {
                // The expiry header is removed and dropped before the body is parsed.
                data = CacheManager.getCacheDataWithOutExpire(data);
                TicketListRequest.TicketListResponse res = new TicketListRequest.TicketListResponse(mContext);
                res.parseFrom(data);
                listDataResult.setTicketList(res.getTickets());
                // Zero parsed tickets leaves success unset, just like a missing entry.
                if (listDataResult.getDataList() != null && listDataResult.getDataList().size() != 0) {
                    listDataResult.setSuccess(true);
                }
            }
        }
        return listDataResult;
    }

   /**
    * Adds a product to the favourites and reports only success or error details. A non-200 reply
    * is resent, so the add can reach the server up to three times.
    */
   public  DataResult faveriteAddProduct(Context mContext, int productId){
        DataResult result =new DataResult();
        FavoriteAddRequest request = new FavoriteAddRequest(mContext);
        request.setData(productId);
        HttpReturn ret = IxnorixSession.execute(mContext, request);
        int i = 0;
        // Three attempts at most, pausing one second between them.
        while (ret.code != 200 && i++ < 2) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            ret = IxnorixSession.execute(mContext, request);
        }
        try {
            if (ret.code == 200) {
                FavoriteAddRequest.FavoriteAddResponse res = new FavoriteAddRequest.FavoriteAddResponse(mContext);
                res.parseFrom(ret.bytes);
                res.setExpireDate(new Date(ret.time));
                result.setSuccess(res.isSuccess());
                // Error details are copied only on a server-side failure. On success, only the
                // flag is set.
                if (!res.isSuccess()) {
                    result.setErrorCode(res.getErrorCode());
                    result.setErrorMsg(res.getErrorMessage());
                }
            } else {
                // A transport failure leaves success at DataResult's starting value and fills the
                // code and error text.
                result.setErrorCode(ret.getCode());
                result.setErrorMsg(ret.getErr());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

   }

    /**
     * Removes a product from the favourites, with the same single-flag outcome and retry behaviour
     * as faveriteAddProduct.
     */
    public  DataResult faveriteRemoveProduct(Context mContext,int productId){

        DataResult result =new DataResult();
        FavoriteRemoveRequest request = new FavoriteRemoveRequest(mContext);
        request.setData(productId);
        HttpReturn ret = IxnorixSession.execute(mContext, request);
        int i = 0;
        // Up to two resends after the first try, one second apart.
        while (ret.code != 200 && i++ < 2) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            ret = IxnorixSession.execute(mContext, request);
        }
        try {
            if (ret.code == 200) {
                FavoriteRemoveRequest.FavoriteRemoveResponse res = new FavoriteRemoveRequest.FavoriteRemoveResponse(mContext);
                res.parseFrom(ret.bytes);
                res.setExpireDate(new Date(ret.time));
                result.setSuccess(res.isSuccess());
                // Server-side failure: its code and message are copied.
                if (!res.isSuccess()) {
                    result.setErrorCode(res.getErrorCode());
                    result.setErrorMsg(res.getErrorMessage());
                }
            } else {
                // When no attempt returned 200, the transport code and error text are reported.
                result.setErrorCode(ret.getCode());
                result.setErrorMsg(ret.getErr());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Asks whether a product is in the favourites. The collected flag is copied whenever a 200
     * reply parses, even if the server reports failure, so callers should check success first.
     */
    public  FaveriteValidateDataResult  faveriteValidateProduct(Context mContext,int productId){
        FaveriteValidateDataResult result =new FaveriteValidateDataResult();
        FavoriteValidateRequest request = new FavoriteValidateRequest(mContext);
        request.setData(productId);
        HttpReturn ret = IxnorixSession.execute(mContext, request);
        int i = 0;
        // The retry loop: three attempts at most, one second apart.
        while (ret.code != 200 && i++ < 2) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            ret = IxnorixSession.execute(mContext, request);
        }
        try {
            if (ret.code == 200) {
                FavoriteValidateRequest.FavoriteValidateResponse res = new FavoriteValidateRequest.FavoriteValidateResponse(mContext);
                res.parseFrom(ret.bytes);
                res.setExpireDate(new Date(ret.time));
                result.setSuccess(res.isSuccess());
                // This is copied before the success check and so also carries whatever a failure
                // reply parses to.
                result.setCollected(res.isCollected());
                if (!res.isSuccess()) {
                    result.setErrorCode(res.getErrorCode());
                    result.setErrorMsg(res.getErrorMessage());
                }
            } else {
                // A transport failure reports the HTTP code and error text. collected stays at its
                // starting value.
                result.setErrorCode(ret.getCode());
                result.setErrorMsg(ret.getErr());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Network-only fetch of the phone number list. The request takes no parameters, and the list
     * is copied on any parsed 200 reply.
     */
    public TelPhoneListDataResult getTelPhoneList(Context mContext) {
        TelPhoneListDataResult result = new TelPhoneListDataResult();
        TelPhoneListRequest request = new TelPhoneListRequest(mContext);
        HttpReturn ret = IxnorixSession.execute(mContext, request);
        int i = 0;
        // Up to three attempts with one second sleeps.
        while (ret.code != 200 && i++ < 2) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            ret = IxnorixSession.execute(mContext, request);
        }
        try {
            if (ret.code == 200) {
                TelPhoneListRequest.TelPhoneListResponse res = new TelPhoneListRequest.TelPhoneListResponse(mContext);
                res.parseFrom(ret.bytes);
                res.setExpireDate(new Date(ret.time));
                result.setSuccess(res.isSuccess());
                // The list is set before success is checked, so a failure reply still hands over
                // whatever list it parsed to.
                result.setTelPhoneList(res.getmTelPhoneList());
                if (!res.isSuccess()) {
                    result.setErrorCode(res.getErrorCode());
                    result.setErrorMsg(res.getErrorMessage());
                }
            } else {
                // Transport failure: the HTTP code and error text are reported.
                result.setErrorCode(ret.getCode());
                result.setErrorMsg(ret.getErr());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Network-only fetch of the credit card type list, with no request parameters. The list is
     * copied on any parsed 200 reply.
     */
    public CreditCardTypeListDataResult getCreditTypeList(Context mContext) {
        CreditCardTypeListDataResult result = new CreditCardTypeListDataResult();
        CreditCardTypeListRequest request = new CreditCardTypeListRequest(mContext);
        HttpReturn ret = IxnorixSession.execute(mContext, request);
        int i = 0;
        // First send plus at most two resends, one second apart.
        while (ret.code != 200 && i++ < 2) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            ret = IxnorixSession.execute(mContext, request);
        }
        try {
            if (ret.code == 200) {
                CreditCardTypeListRequest.CreditCardTypeListResponse res = new CreditCardTypeListRequest.CreditCardTypeListResponse(mContext);
                res.parseFrom(ret.bytes);
                res.setExpireDate(new Date(ret.time));
                result.setSuccess(res.isSuccess());
                // Copied before the success check, so even a failure reply passes its parsed list
                // through.
                result.setCreditCardTypeList(res.getmCreditTypeList());
                if (!res.isSuccess()) {
                    result.setErrorCode(res.getErrorCode());
                    result.setErrorMsg(res.getErrorMessage());
                }
            } else {
                // When all attempts fail, the last HTTP code and error text are reported.
                result.setErrorCode(ret.getCode());
                result.setErrorMsg(ret.getErr());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Requests an order number for the union payment of one order in the given currency ID, which
     * is passed as a String. The number is copied from any parsed 200 reply.
     */
    public PayUnionOrderNumberDataResult getPayUnionOrderNumber(Context mContext, long orderId, String currencyId) {
        PayUnionOrderNumberDataResult result = new PayUnionOrderNumberDataResult();
        PayUnionOrderNumberRequest request = new PayUnionOrderNumberRequest(mContext);
        request.setData(orderId,currencyId);
        HttpReturn ret = IxnorixSession.execute(mContext, request);
        int i = 0;
        // Three attempts at most, one second apart. A non-200 reply leads to the same request
        // being resent.
        while (ret.code != 200 && i++ < 2) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            ret = IxnorixSession.execute(mContext, request);
        }
        try {
            if (ret.code == 200) {
                PayUnionOrderNumberRequest.PayedOrderNumberResponse res = new PayUnionOrderNumberRequest.PayedOrderNumberResponse(mContext);
                res.parseFrom(ret.bytes);
                res.setExpireDate(new Date(ret.time));
                result.setSuccess(res.isSuccess());
                // Set regardless of success, so on a server failure it holds whatever the failure
                // reply parsed to.
                result.setOrderNumber(res.getOrderNumber());
                if (!res.isSuccess()) {
                    result.setErrorCode(res.getErrorCode());
                    result.setErrorMsg(res.getErrorMessage());
                }
            } else {
                // A transport failure records the HTTP code and error text.
                result.setErrorCode(ret.getCode());
                result.setErrorMsg(ret.getErr());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Fetches the payment details of one order in the requested currency code. The nine payment
     * fields are copied from any parsed 200 reply, and error details are added only when the
     * server reports failure.
     */
    public OrderPayInfoDataResult getOrderPayInfo(Context mContext, long orderId, String currencyCode) {
        OrderPayInfoDataResult result = new OrderPayInfoDataResult();
        OrderPayInfoRequest request = new OrderPayInfoRequest(mContext);
        request.setData(orderId,currencyCode);
        HttpReturn ret = IxnorixSession.execute(mContext, request);
        int i = 0;
        // Up to three attempts with one second pauses.
        while (ret.code != 200 && i++ < 2) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            ret = IxnorixSession.execute(mContext, request);
        }
        try {
            if (ret.code == 200) {
                OrderPayInfoRequest.OrderPayInfoResponse res = new OrderPayInfoRequest.OrderPayInfoResponse(mContext);
                res.parseFrom(ret.bytes);
                res.setExpireDate(new Date(ret.time));
                result.setSuccess(res.isSuccess());
                // All nine fields from symbol through the SDK flag are copied before success is
                // checked, so callers must test success before trusting them.
                result.setSymbol(res.getSymbol());
                result.setPrice(res.getPrice());
                result.setCanSwitch(res.isCanSwitch());
                result.setCurrencyCode(res.getCurrencyCode());
                result.setCurrencyName(res.getCurrencyName());
                result.setPaymentWay(res.getPaymentWay());
                result.setShowMessage(res.getShowMessage());
                result.setCurrencyId(res.getCurrencyId());
                result.setIsUseSdk(res.isUseSdk());
                if (!res.isSuccess()) {
                    result.setErrorCode(res.getErrorCode());
                    result.setErrorMsg(res.getErrorMessage());
                }
            } else {
                // No 200 reply: the transport code and error text are reported, and the payment
                // fields stay unset.
                result.setErrorCode(ret.getCode());
                result.setErrorMsg(ret.getErr());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Network-only currency list with no request parameters. The list is copied only when the
     * server reports success.
     */
    public CurrencyListDataResult getOrderCurrencyList(Context mContext) {
        CurrencyListDataResult result = new CurrencyListDataResult();
        CurrencyListRequest request = new CurrencyListRequest(mContext);
        HttpReturn ret = IxnorixSession.execute(mContext, request);
        int i = 0;
        // Three attempts at most, one second apart.
        while (ret.code != 200 && i++ < 2) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            ret = IxnorixSession.execute(mContext, request);
        }
        try {
            if (ret.code == 200) {
                CurrencyListRequest.CurrencyListResponse res = new CurrencyListRequest.CurrencyListResponse(mContext);
                res.parseFrom(ret.bytes);
                res.setExpireDate(new Date(ret.time));
                result.setSuccess(res.isSuccess());
                if (!res.isSuccess()) {
                    result.setErrorCode(res.getErrorCode());
                    result.setErrorMsg(res.getErrorMessage());
                } else {
                    // Only the success branch hands over the list. A failure reply gives error
                    // details only.
                    result.setCurrencyList(res.getCurrencyList());
                }
            } else {
                // A transport failure reports the HTTP code and error text.
                result.setErrorCode(ret.getCode());
                result.setErrorMsg(ret.getErr());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // single attempt, no retry
    public DataResult payOrderByAdyen(Context mContext, String orderId, String adyenEncryptedData, String currencyCode,String cardNo,String cardHolderName,String expirationDate) {
        // The six string arguments go to the request in the order given, including the encrypted
        // card data and the card fields. The outcome is reported only as a success flag or error
        // details.
        DataResult result = new DataResult();
        PayOrderByAdyenRequest request = new PayOrderByAdyenRequest(mContext);
        request.setData(orderId,adyenEncryptedData,currencyCode,cardNo,cardHolderName,expirationDate);
        // A single send: any non-200 goes straight into the error fields, as in creaditCardPay
        // below.
        HttpReturn ret = IxnorixSession.execute(mContext, request);
        try {
            // The parsing is the same as in the retried calls. Only the number of sends differs.
            if (ret.code == 200) {
                PayOrderByAdyenRequest.PayOrderByAdyenResponse res = new PayOrderByAdyenRequest.PayOrderByAdyenResponse(mContext);
                res.parseFrom(ret.bytes);
                res.setExpireDate(new Date(ret.time));
                result.setSuccess(res.isSuccess());
                if (!res.isSuccess()) {
                    result.setErrorCode(res.getErrorCode());
                    result.setErrorMsg(res.getErrorMessage());
                }
            } else {
                // Transport failure after the one send: the HTTP code and error text are reported.
                result.setErrorCode(ret.getCode());
                result.setErrorMsg(ret.getErr());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Network-only fetch of the order string for an Alipay payment of one order. The string is
     * copied from any parsed 200 reply.
     */
    public PayAlipayOrderStringDataResult getPayAlipayOrderString(Context mContext, long orderId) {
        PayAlipayOrderStringDataResult result = new PayAlipayOrderStringDataResult();
        PayAlipayOrderStringRequest request = new PayAlipayOrderStringRequest(mContext);
        request.setData(orderId);
        HttpReturn ret = IxnorixSession.execute(mContext, request);
        int i = 0;
        // Up to three attempts, pausing one second before each resend.
        while (ret.code != 200 && i++ < 2) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            ret = IxnorixSession.execute(mContext, request);
        }
        try {
            if (ret.code == 200) {
                PayAlipayOrderStringRequest.PayAlipayOrderStringResponse res = new PayAlipayOrderStringRequest.PayAlipayOrderStringResponse(mContext);
                res.parseFrom(ret.bytes);
                res.setExpireDate(new Date(ret.time));
                result.setSuccess(res.isSuccess());
                // Set before the success check, so a failure reply still provides whatever string
                // it parsed to.
                result.setOrderString(res.getOrderString());
                if (!res.isSuccess()) {
                    result.setErrorCode(res.getErrorCode());
                    result.setErrorMsg(res.getErrorMessage());
                }
            } else {
                // The HTTP code and error text are reported when no attempt returned 200.
                result.setErrorCode(ret.getCode());
                result.setErrorMsg(ret.getErr());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Network-only fetch of the WeChat payment string for one order, parsed by
     * PayWeixinOrderChargeResponse. Otherwise it mirrors getPayAlipayOrderString.
     */
    public PayWeixinOrderStringDataResult getPayWeixinOrderString(Context mContext, long orderId) {
        PayWeixinOrderStringDataResult result = new PayWeixinOrderStringDataResult();
        PayWeixinOrderStringRequest request = new PayWeixinOrderStringRequest(mContext);
        request.setData(orderId);
        HttpReturn ret = IxnorixSession.execute(mContext, request);
        int i = 0;
        // Three attempts at most, one second apart.
        while (ret.code != 200 && i++ < 2) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            ret = IxnorixSession.execute(mContext, request);
        }
        try {
            if (ret.code == 200) {
                PayWeixinOrderStringRequest.PayWeixinOrderChargeResponse res = new PayWeixinOrderStringRequest.PayWeixinOrderChargeResponse(mContext);
                res.parseFrom(ret.bytes);
                res.setExpireDate(new Date(ret.time));
                result.setSuccess(res.isSuccess());
                // Copied before success is checked, as in the Alipay call.
                result.setOrderString(res.getOrderString());
                if (!res.isSuccess()) {
                    result.setErrorCode(res.getErrorCode());
                    result.setErrorMsg(res.getErrorMessage());
                }
            } else {
                // Transport failure: the last code and error text are reported.
                result.setErrorCode(ret.getCode());
                result.setErrorMsg(ret.getErr());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Network-only order detail for one order ID. Nothing is cached, and the detail is copied only
     * on success.
     */
    public OrderDetailDataResult getOrderDetail(Context mContext, long orderId) {
        OrderDetailDataResult detailDataResult = new OrderDetailDataResult();
        OrderDetailRequest request = new OrderDetailRequest(mContext);
        request.setData(orderId);
        HttpReturn ret = IxnorixSession.execute(mContext, request);
        int i = 0;
        // Up to two resends after the first attempt, with one second pauses.
        while (ret.code != 200 && i++ < 2) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            ret = IxnorixSession.execute(mContext, request);
        }
        try {
            if (ret.code == 200) {
                OrderDetailRequest.OrderDetailResponse res = new OrderDetailRequest.OrderDetailResponse(mContext);
                res.parseFrom(ret.bytes);
                res.setExpireDate(new Date(ret.time));
                detailDataResult.setSuccess(res.isSuccess());
                if (res.isSuccess()) {
                    // The detail is set only from a successful reply.
                    detailDataResult.setOrderDetail(res.getOrderDetail());
                } else {
                    detailDataResult.setErrorCode(res.getErrorCode());
                    detailDataResult.setErrorMsg(res.getErrorMessage());
                }
            } else {
                // When every attempt fails, the transport code and error text are reported.
                detailDataResult.setErrorCode(ret.getCode());
                detailDataResult.setErrorMsg(ret.getErr());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return detailDataResult;
    }

    /**
     * Sent once, like payOrderByAdyen: the loop allows no resend, so a reply other than 200 goes
     * straight into the error fields, as the server may have taken the payment all the same.
     */
    public DataResult creaditCardPay(Context mContext, long orderId, String ccType, String cardNo, String ccName, String validPeriod) {
        // Card type, number, holder name and valid period go to the request with the order ID. The
        // result is only a success flag or error details.
        DataResult result = new DataResult();
        CreditCardPayRequest request = new CreditCardPayRequest(mContext);
        request.setData(orderId, ccType, cardNo, ccName, validPeriod);
        HttpReturn ret = IxnorixSession.execute(mContext, request);
        int i = 0;
        // i++ < 0 is already false at i = 0, so the loop body never runs. Raising that bound would
        // make the card payment request repeatable.
        while (ret.code != 200 && i++ < 0) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            ret = IxnorixSession.execute(mContext, request);
        }
        try {
            if (ret.code == 200) {
                CreditCardPayRequest.CreditCardPayResponse res = new CreditCardPayRequest.CreditCardPayResponse(mContext);
                res.parseFrom(ret.bytes);
                res.setExpireDate(new Date(ret.time));
                // The flag comes from the one reply. Error details follow only on a server-side
                // failure.
                result.setSuccess(res.isSuccess());
                if (!res.isSuccess()) {
                    result.setErrorCode(res.getErrorCode());
                    result.setErrorMsg(res.getErrorMessage());
                }
            } else {
                // A non-200 single send reports the HTTP code and error text.
                result.setErrorCode(ret.getCode());
                result.setErrorMsg(ret.getErr());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Redeems a coupon code. A non-200 reply is resent, so the same code can be submitted up to
     * three times, one second apart.
     */
    public DataResult couponAdd(Context mContext, String code) {
        DataResult result = new DataResult();
        CounponAddRequest request = new CounponAddRequest(mContext);
        request.setData(code);
        HttpReturn ret = IxnorixSession.execute(mContext, request);
        int i = 0;
        // Three attempts at most. The thread sleeps between them.
        while (ret.code != 200 && i++ < 2) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            ret = IxnorixSession.execute(mContext, request);
        }
        try {
            if (ret.code == 200) {
                CounponAddRequest.CouponAddResponse res = new CounponAddRequest.CouponAddResponse(mContext);
                res.parseFrom(ret.bytes);
                res.setExpireDate(new Date(ret.time));
                result.setSuccess(res.isSuccess());
                // Only a server-side failure fills the error fields.
                if (!res.isSuccess()) {
                    result.setErrorCode(res.getErrorCode());
                    result.setErrorMsg(res.getErrorMessage());
                }
            } else {
                // Transport failure: the last HTTP code and error text are reported.
                result.setErrorCode(ret.getCode());
                result.setErrorMsg(ret.getErr());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Network-only paged list of the user's comments in one status. The raw body is stored per
     * user and status before parsing, and getCommentListResultFromCache reads it back.
     */
    public CommentListDataResult getCommentListResult(Context mContext, int status, int page, int limit) {
        CommentListDataResult listDataResult = new CommentListDataResult();
        CommentListRequest request = new CommentListRequest(mContext);
        request.setData(status, page, limit);
        HttpReturn ret = IxnorixSession.execute(mContext, request);
        int i = 0;
        // Up to three sends, one second apart.
        while (ret.code != 200 && i++ < 2) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            ret = IxnorixSession.execute(mContext, request);
        }
        try {
            if (ret.code == 200) {
                CommentListRequest.CommentListResponse res = new CommentListRequest.CommentListResponse(mContext);
                if (AppGlobals.userCenterBaseInfo != null) {
                    // User 42 with status 0 gives "getCommentList420". The write happens before
                    // parsing, so a failure reply is stored too.
                    String cacheId = "getCommentList" + AppGlobals.userCenterBaseInfo.getUserCenterBaseInfo().getUserInfo().getUserId() + status;
                    CacheManager.writeCacheByteArrayData(cacheId,ret.time,ret.bytes);
                }
                res.parseFrom(ret.bytes);
                res.setExpireDate(new Date(ret.time));
                listDataResult.setSuccess(res.isSuccess());
                if (res.isSuccess()) {
                    List<CommentEntity> commentList =  res.getDatas();
                    listDataResult.setSuccess(res.isSuccess());
                    // A page shorter than limit ends the list. The comments are handed over
                    // through setCounponList.
                    listDataResult.setFinished(commentList.size() < limit);
                    listDataResult.setCounponList(commentList);
                    listDataResult.setLimit(limit);
                    listDataResult.setPage(page);
                } else {
                    listDataResult.setErrorCode(res.getErrorCode());
                    listDataResult.setErrorMsg(res.getErrorMessage());
                }
            } else {
                // No 200 reply: the HTTP code and error text are reported.
                listDataResult.setErrorCode(ret.getCode());
                listDataResult.setErrorMsg(ret.getErr());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listDataResult;
    }

    /**
     * Replays the stored comment list for the current user and status, ignoring expiry. Success is
     * set only when at least one comment parses out.
     */
    public CommentListDataResult getCommentListResultFromCache(Context mContext,int status){
        CommentListDataResult listDataResult = new CommentListDataResult();
        if (AppGlobals.userCenterBaseInfo != null) {
            // The key matches getCommentListResult's, so the status must match the earlier fetch.
            String cacheId = "getCommentList" + AppGlobals.userCenterBaseInfo.getUserCenterBaseInfo().getUserInfo().getUserId() + status;
            byte[] data = CacheManager.readCacheByteArrayData(cacheId);
            if (data != null) {
                data = CacheManager.getCacheDataWithOutExpire(data);
                CommentListRequest.CommentListResponse res = new CommentListRequest.CommentListResponse(mContext);
                res.parseFrom(data);
                listDataResult.setCounponList(res.getDatas());
                // An empty parsed list is treated as a miss: success stays unset and no error is
                // recorded.
                if (listDataResult.getDataList() != null && listDataResult.getDataList().size() != 0) {
                    listDataResult.setSuccess(true);
                }
            }
        }
        return listDataResult;
    }

    /**
     * Network-only paged comment list for one product. Nothing is cached, and paging follows the
     * short-page rule.
     */
    public ProductDetailCommentListDataResult getProductDetailCommentListResult(Context mContext, int productId, int page, int limit) {
        ProductDetailCommentListDataResult listDataResult = new ProductDetailCommentListDataResult();
        ProductDetailCommentListRequest request = new ProductDetailCommentListRequest(mContext);
        request.setData(productId, page, limit);
        HttpReturn ret = IxnorixSession.execute(mContext, request);
        int i = 0;
        // Three attempts at most, one second apart.
        while (ret.code != 200 && i++ < 2) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            ret = IxnorixSession.execute(mContext, request);
        }
        try {
            if (ret.code == 200) {
                ProductDetailCommentListRequest.ProductDetailCommentListResponse res = new ProductDetailCommentListRequest.ProductDetailCommentListResponse(mContext);
                res.parseFrom(ret.bytes);
                res.setExpireDate(new Date(ret.time));
                listDataResult.setSuccess(res.isSuccess());
                if (res.isSuccess()) {
                    List<ProductDetailCommentEntity> commentList = res.getDatas();
                    listDataResult.setSuccess(res.isSuccess());
                    // With limit 5, a reply of 5 comments leaves finished false, while 2 sets it
                    // true.
                    listDataResult.setFinished(commentList.size() < limit);
                    listDataResult.setDataList(commentList);
                    listDataResult.setLimit(limit);
                    listDataResult.setPage(page);
                } else {
                    listDataResult.setErrorCode(res.getErrorCode());
                    listDataResult.setErrorMsg(res.getErrorMessage());
                }
            } else {
                // A transport failure reports the HTTP code and error text.
                listDataResult.setErrorCode(ret.getCode());
                listDataResult.setErrorMsg(ret.getErr());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listDataResult;
    }
    /**
     * Network-only recommended comments for one product. It sends
     * ProductDetailRecommendCommentListRequest but parses with ProductDetailCommentListResponse,
     * and since it takes no page or limit it always reports finished true on success.
     */
    public ProductDetailCommentListDataResult getProductDetailRecommendCommentListResult(Context mContext, int productId) {
        ProductDetailCommentListDataResult listDataResult = new ProductDetailCommentListDataResult();
        ProductDetailRecommendCommentListRequest request = new ProductDetailRecommendCommentListRequest(mContext);
        request.setData(productId);
        HttpReturn ret = IxnorixSession.execute(mContext, request);
        int i = 0;
        // Up to three attempts, pausing one second between them.
        while (ret.code != 200 && i++ < 2) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            ret = IxnorixSession.execute(mContext, request);
        }
        try {
            if (ret.code == 200) {
                ProductDetailCommentListRequest.ProductDetailCommentListResponse res = new ProductDetailCommentListRequest.ProductDetailCommentListResponse(mContext);
                res.parseFrom(ret.bytes);
                res.setExpireDate(new Date(ret.time));
                listDataResult.setSuccess(res.isSuccess());
                if (res.isSuccess()) {
                    List<ProductDetailCommentEntity> commentList = res.getDatas();
                    listDataResult.setSuccess(res.isSuccess());
                    // No paging here, so the single reply is the complete list.
                    listDataResult.setFinished(true);
                    listDataResult.setDataList(commentList);
                } else {
                    listDataResult.setErrorCode(res.getErrorCode());
                    listDataResult.setErrorMsg(res.getErrorMessage());
                }
            } else {
                // When no attempt returned 200, the last HTTP code and error text are reported.
                listDataResult.setErrorCode(ret.getCode());
                listDataResult.setErrorMsg(ret.getErr());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listDataResult;
    }

    /**
     * Submits a comment built by the caller and reports success or error details. A non-200 reply
     * is resent, so the same submission can be sent up to three times.
     */
    public DataResult submitComment(Context mContext, CommentSubmitEntity commentSubmitEntity) {
        DataResult result = new DataResult();
        CommentSubmitRequest request = new CommentSubmitRequest(mContext);
        request.setData(commentSubmitEntity);
        HttpReturn ret = IxnorixSession.execute(mContext, request);
        int i = 0;
        // The retry loop: three attempts at most, one second apart.
        while (ret.code != 200 && i++ < 2) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            ret = IxnorixSession.execute(mContext, request);
        }
        try {
            if (ret.code == 200) {
                CommentSubmitRequest.CommentSubmitResponse res = new CommentSubmitRequest.CommentSubmitResponse(mContext);
                res.parseFrom(ret.bytes);
                res.setExpireDate(new Date(ret.time));
                result.setSuccess(res.isSuccess());
                // Error details are copied only for a server-side failure.
                if (!res.isSuccess()) {
                    result.setErrorCode(res.getErrorCode());
                    result.setErrorMsg(res.getErrorMessage());
                }
            } else {
                // Transport failure: the HTTP code and error text are reported.
                result.setErrorCode(ret.getCode());
                result.setErrorMsg(ret.getErr());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Uses the path-based execute with the upload endpoint from IxnorixSession, not a request
     * object.
     */
    public UploadFileDataResult uploadFile(Context mContext, String filePath) {
        UploadFileDataResult result = new UploadFileDataResult();
        // filePath is the local file to send. Each resend rebuilds the call from the same endpoint
        // and path.
        HttpReturn ret = IxnorixSession.execute(mContext, IxnorixSession.getsItripUploadFilePath(), filePath);
        int i = 0;
        // Up to three attempts, one second apart. Every retry sends the file again.
        while (ret.code != 200 && i++ < 2) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            ret = IxnorixSession.execute(mContext, IxnorixSession.getsItripUploadFilePath(), filePath);
        }
        try {
            if (ret.code == 200) {
                UploadFileResponse res = new UploadFileResponse(mContext);

                res.parseFrom(ret.bytes);
                res.setExpireDate(new Date(ret.time));
                result.setSuccess(res.isSuccess());
                if (!res.isSuccess()) {
                    result.setErrorCode(res.getErrorCode());
                    result.setErrorMsg(res.getErrorMessage());
                }
                // The image URL is copied after the success check whatever its outcome, so a
                // failed upload may still carry a parsed value.
                result.setUriPath(res.getImageUrl());
            } else {
                // A transport failure reports the HTTP code and error text, and no URL is set.
                result.setErrorCode(ret.getCode());
                result.setErrorMsg(ret.getErr());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // using compress file
    public UploadFileDataResult uploadCompressFile(Context mContext, String sourceFilePath) {
        // Uploads a compressed copy of the source image to the same endpoint as uploadFile. The
        // copy is made once, before the first attempt, and that one path is reused for every
        // resend.
        UploadFileDataResult result = new UploadFileDataResult();
        // BitmapUtil produces the path of the compressed file that is actually sent. The source
        // path itself is never uploaded.
        String filePath = BitmapUtil.getCompressImagePath(mContext, sourceFilePath, 720);
        HttpReturn ret = IxnorixSession.execute(mContext, IxnorixSession.getsItripUploadFilePath(), filePath);
        int i = 0;
        // Three attempts at most, pausing one second between them.
        while (ret.code != 200 && i++ < 2) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            ret = IxnorixSession.execute(mContext, IxnorixSession.getsItripUploadFilePath(), filePath);
        }
        try {
            if (ret.code == 200) {
                UploadFileResponse res = new UploadFileResponse(mContext);

                res.parseFrom(ret.bytes);
                res.setExpireDate(new Date(ret.time));
                result.setSuccess(res.isSuccess());
                if (!res.isSuccess()) {
                    result.setErrorCode(res.getErrorCode());
                    result.setErrorMsg(res.getErrorMessage());
                }
                // As in uploadFile, the URL is copied whether or not the server reported success.
                result.setUriPath(res.getImageUrl());
            } else {
                // When no attempt returned 200, the transport code and error text are reported.
                result.setErrorCode(ret.getCode());
                result.setErrorMsg(ret.getErr());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Sends a praise for one review ID and reports only success or error details. Because of the
     * retry loop, a non-200 reply can lead to the praise being sent up to three times.
     */
    public DataResult praiseComment(Context mContext, int reviewId) {
        DataResult result = new DataResult();
        CommentPraiseRequest request = new CommentPraiseRequest(mContext);
        request.setData(reviewId);
        HttpReturn ret = IxnorixSession.execute(mContext, request);
        int i = 0;
        // Up to two resends after the first try, one second apart.
        while (ret.code != 200 && i++ < 2) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            ret = IxnorixSession.execute(mContext, request);
        }
        try {
            if (ret.code == 200) {
                CommentPraiseRequest.CommentPraiseResponse res = new CommentPraiseRequest.CommentPraiseResponse(mContext);
                res.parseFrom(ret.bytes);
                res.setExpireDate(new Date(ret.time));
                result.setSuccess(res.isSuccess());
                // Server-side failure: its code and message are copied.
                if (!res.isSuccess()) {
                    result.setErrorCode(res.getErrorCode());
                    result.setErrorMsg(res.getErrorMessage());
                }
            } else {
                // Transport failure: the HTTP code and error text are reported.
                result.setErrorCode(ret.getCode());
                result.setErrorMsg(ret.getErr());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Cache-first ADP data keyed "getMainAdpData" plus the ID, for example "getMainAdpData3" for
     * ID 3. Unlike the other cache-first methods, it never sets an error code or message, either
     * from the cache, from a failure reply, or from a transport failure. Callers only see the
     * success flag and result.
     */
    public MainData getMainAdpData(Context mContext, int id) {
        MainData adpDataResult = new MainData();
        AdpRequest request = new AdpRequest(mContext);
        AdpRequest.AdpResponse res = new AdpRequest.AdpResponse(mContext);

        request.setData(id);
        // The ID is appended as digits, so each ID has its own stored entry.
        String cacheId = "getMainAdpData" + id;
        byte[] data = CacheManager.readCacheByteArrayData(cacheId);
        if (data != null) {
            long expire = CacheManager.getExpireTime(data);
            data = CacheManager.getCacheDataWithOutExpire(data);
            res.parseFrom(data);
            res.setExpireDate(new Date(expire));
            // The cached flag is copied, but the result is copied only when it is true. A stored
            // failure just yields success false.
            adpDataResult.setSuccess(res.isSuccess());
            if (res.isSuccess()) {
                adpDataResult.setSuccess(res.isSuccess());
                adpDataResult.setResult(res.getResult());
            }
        }

        // Refresh on a cached failure or a past expiry, provided a network is available.
        if (!res.isSuccess() || res.getExpireDate().before(new Date())) {
            if (AppUtils.isNetworkAvailable(mContext)) {
                HttpReturn ret = IxnorixSession.execute(mContext, request);
                int i = 0;
                // Three attempts at most, with one second sleeps.
                while (ret.code != 200 && i++ < 2) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                    ret = IxnorixSession.execute(mContext, request);
                }
                try {
                    if (ret.code == 200) {
                        AdpRequest.AdpResponse res1 = new AdpRequest.AdpResponse(mContext);
                        res1.parseFrom(ret.bytes);
                        res1.setExpireDate(new Date(ret.time));
                        adpDataResult.setSuccess(res1.isSuccess());
                        if (res1.isSuccess()) {
                            adpDataResult.setSuccess(res1.isSuccess());
                            adpDataResult.setResult(res1.getResult());
                            // The stored entry is replaced only by a successful reply. Other
                            // replies leave the cache and the cached values in place.
                            CacheManager.writeCacheByteArrayData(cacheId,ret.time,ret.bytes);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return adpDataResult;
    }

    /**
     * Network-only fetch of the main second-kill data. The item is copied from a failure reply
     * too, next to the error code and message.
     */
    public SecondKillMainResult getMainSecondKillData(Context mContext) {
        SecondKillMainResult secondKillMainResult = new SecondKillMainResult();
        SecondKillMainRequest request = new SecondKillMainRequest(mContext);
        HttpReturn ret = IxnorixSession.execute(mContext, request);
        int i = 0;
        // Up to three attempts, one second apart.
        while (ret.code != 200 && i++ < 2) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            ret = IxnorixSession.execute(mContext, request);
        }
        try {
            if (ret.code == 200) {
                SecondKillMainRequest.SecondKillMainResponse res = new SecondKillMainRequest.SecondKillMainResponse(mContext);
                res.parseFrom(ret.bytes);
                res.setExpireDate(new Date(ret.time));
                secondKillMainResult.setSuccess(res.isSuccess());
                if (res.isSuccess()) {
                    secondKillMainResult.setSuccess(res.isSuccess());
                    secondKillMainResult.setSecondKillMainItem( res.getSecondKillMainItem());
                } else {
                    // Even when the server reports failure, whatever item it parsed to is handed
                    // over.
                    secondKillMainResult.setSecondKillMainItem(res.getSecondKillMainItem());
                    secondKillMainResult.setErrorCode(res.getErrorCode());
                    secondKillMainResult.setErrorMsg(res.getErrorMessage());
                }
            } else {
                // No 200 reply: the transport code and error text are reported.
                secondKillMainResult.setErrorCode(ret.getCode());
                secondKillMainResult.setErrorMsg(ret.getErr());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return secondKillMainResult;
    }
    /**
     * Network-only region list with no request parameters. The list is copied only on success.
     */
    public RegionDataResult getRegionData(Context mContext){
        RegionDataResult regionDataResult = new RegionDataResult();
        RegionRequest request = new RegionRequest(mContext);

        HttpReturn ret = IxnorixSession.execute(mContext, request);
        int i = 0;
        // Three attempts at most, pausing one second between them.
        while (ret.code != 200 && i++ < 2) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            ret = IxnorixSession.execute(mContext, request);
        }
        try {
            if (ret.code == 200) {
                RegionRequest.RegionResponse res = new RegionRequest.RegionResponse(mContext);
                res.parseFrom(ret.bytes);
                res.setExpireDate(new Date(ret.time));
                regionDataResult.setSuccess(res.isSuccess());
                if (res.isSuccess()) {
                    regionDataResult.setSuccess(res.isSuccess());
                    // The parsed list is handed over through setRegionBigList.
                    regionDataResult.setRegionBigList( res.getRegionList());
                } else {
                    regionDataResult.setErrorCode(res.getErrorCode());
                    regionDataResult.setErrorMsg(res.getErrorMessage());
                }
            } else {
                // A transport failure reports the HTTP code and error text.
                regionDataResult.setErrorCode(ret.getCode());
                regionDataResult.setErrorMsg(ret.getErr());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return regionDataResult;
    }

    /**
     * Looks up the region data for a city name. On success it copies five fields: city ID, city
     * name, country ID, region ID and home URL.
     */
    public QueryRegionDataResult getQueryRegionData(Context mContext,String cityName){
        QueryRegionDataResult queryRegionDataResult = new QueryRegionDataResult();
        QueryRegionRequest request = new QueryRegionRequest(mContext);
        request.setData(cityName);
        HttpReturn ret = IxnorixSession.execute(mContext, request);
        int i = 0;
        // Up to two resends after the first try, one second apart.
        while (ret.code != 200 && i++ < 2) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            ret = IxnorixSession.execute(mContext, request);
        }
        try {
            if (ret.code == 200) {
                QueryRegionRequest.QueryRegionResponse res = new QueryRegionRequest.QueryRegionResponse(mContext);
                res.parseFrom(ret.bytes);
                res.setExpireDate(new Date(ret.time));
                queryRegionDataResult.setSuccess(res.isSuccess());
                if (res.isSuccess()) {
                    queryRegionDataResult.setSuccess(res.isSuccess());
                    // All five location fields come from the same successful reply and are left
                    // unset on failure.
                    queryRegionDataResult.setCityId(res.getCityId());
                    queryRegionDataResult.setCityName( res.getCityName());
                    queryRegionDataResult.setCountryId(res.getCountryId());
                    queryRegionDataResult.setRegionId(res.getRegionId());
                    queryRegionDataResult.setHomeUrl(res.getHomeUrl());
                } else {
                    queryRegionDataResult.setErrorCode(res.getErrorCode());
                    queryRegionDataResult.setErrorMsg(res.getErrorMessage());
                }
            } else {
                // When no attempt returned 200, the last HTTP code and error text are reported.
                queryRegionDataResult.setErrorCode(ret.getCode());
                queryRegionDataResult.setErrorMsg(ret.getErr());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return queryRegionDataResult;
    }

    //get travel more list
    public TravelListDataResult getTravelMore(Context mContext, int page, int limit) {
        // Cache-first paged travel list keyed by page and limit joined as digits: page 2, limit 10
        // gives "getTravelMore210". Unlike the other cache-first methods, finished, page and limit
        // are computed from the cached reply as well, so the paging state is complete even
        // offline.
        TravelListDataResult travelListDataResult = new TravelListDataResult();
        TravelListRequest request = new TravelListRequest(mContext);
        TravelListRequest.TravelListResponse res = new TravelListRequest.TravelListResponse(mContext);

        request.setData(page, limit);

        // No separator is used, so the key is just the digits of page followed by those of limit.
        String cacheId = "getTravelMore" + page+limit;
        byte[] data = CacheManager.readCacheByteArrayData(cacheId);

        if (data != null) {
            long expire = CacheManager.getExpireTime(data);
            data = CacheManager.getCacheDataWithOutExpire(data);
            res.parseFrom(data);
            res.setExpireDate(new Date(expire));
            travelListDataResult.setSuccess(res.isSuccess());
            if (res.isSuccess()) {
                travelListDataResult.setSuccess(res.isSuccess());
                List<TravelEntity> productList = res.getTravelList();
                travelListDataResult.setSuccess(res.isSuccess());
                // A cached page shorter than limit is treated as the end of the list, just as a
                // fresh one would be.
                travelListDataResult.setFinished(productList.size() < limit);
                travelListDataResult.setTravelList(productList);
                travelListDataResult.setLimit(limit);
                travelListDataResult.setPage(page);
            } else {
                travelListDataResult.setErrorCode(res.getErrorCode());
                travelListDataResult.setErrorMsg(res.getErrorMessage());
            }
        }

        // Refresh only when the cached page failed or has expired, and only if a network is
        // available.
        if (!res.isSuccess() || res.getExpireDate().before(new Date())) {
            if (AppUtils.isNetworkAvailable(mContext)) {
                HttpReturn ret = IxnorixSession.execute(mContext, request);
                int i = 0;
                // Three attempts at most, one second apart.
                while (ret.code != 200 && i++ < 2) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                    ret = IxnorixSession.execute(mContext, request);
                }
                try {
                    if (ret.code == 200) {
                        TravelListRequest.TravelListResponse res1 = new TravelListRequest.TravelListResponse(mContext);
                        res1.parseFrom(ret.bytes);
                        res1.setExpireDate(new Date(ret.time));
                        travelListDataResult.setSuccess(res1.isSuccess());
                        if (res1.isSuccess()) {
                            travelListDataResult.setSuccess(res1.isSuccess());
                            List<TravelEntity> productList = res1.getTravelList();
                            travelListDataResult.setSuccess(res1.isSuccess());
                            // The paging fields are recomputed from the fresh reply, replacing the
                            // cached ones.
                            travelListDataResult.setFinished(productList.size() < limit);
                            travelListDataResult.setTravelList(productList);
                            travelListDataResult.setLimit(limit);
                            travelListDataResult.setPage(page);
                            // A successful fresh page replaces the stored one under the same key.
                            CacheManager.writeCacheByteArrayData(cacheId,ret.time,ret.bytes);
                        } else {
                            travelListDataResult.setErrorCode(res1.getErrorCode());
                            travelListDataResult.setErrorMsg(res1.getErrorMessage());
                        }
                    } else {
                        // A transport failure adds the HTTP code and error text. Any cached page
                        // already set stays in the result.
                        travelListDataResult.setErrorCode(ret.getCode());
                        travelListDataResult.setErrorMsg(ret.getErr());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return travelListDataResult;
    }

    //get product list in travel detail
   public ProductListInTravelDetailResult getProductListInTravelDetai(Context mContext, int travelId, int page, int limit) {
       // Cache-first paged products of one travel entry, keyed by travel ID, page and limit joined
       // as digits: travel 8, page 1, limit 10 gives "getProductListInTravelDetai8110".
       ProductListInTravelDetailResult  travelListDataResult = new ProductListInTravelDetailResult();
        ProductListInTravelDetailRequest request = new ProductListInTravelDetailRequest(mContext);
       ProductListInTravelDetailRequest.ProductListInTravelDetailResponse res = new ProductListInTravelDetailRequest.ProductListInTravelDetailResponse(mContext);

        request.setData(travelId, page, limit);

        // The three numbers are concatenated directly, with no separators.
        String cacheId = "getProductListInTravelDetai" + travelId+page+limit;
        byte[] data = CacheManager.readCacheByteArrayData(cacheId);

        if (data != null) {
            long expire = CacheManager.getExpireTime(data);
            data = CacheManager.getCacheDataWithOutExpire(data);
            res.parseFrom(data);
            res.setExpireDate(new Date(expire));
            travelListDataResult.setSuccess(res.isSuccess());
            if (res.isSuccess()) {
                List<ProductEntity> productList = res.getmProducts();
                travelListDataResult.setSuccess(res.isSuccess());
                // Paging is worked out from the cached reply too, so a short cached page already
                // reports finished.
                travelListDataResult.setFinished(productList.size() < limit);
                travelListDataResult.setmProducts(productList);
                travelListDataResult.setLimit(limit);
                travelListDataResult.setPage(page);
            } else {
                travelListDataResult.setErrorCode(res.getErrorCode());
                travelListDataResult.setErrorMsg(res.getErrorMessage());
            }
        }

        // Refresh on a cached failure or a past expiry, and only when a network is reported.
        if (!res.isSuccess() || res.getExpireDate().before(new Date())) {
            if (AppUtils.isNetworkAvailable(mContext)) {
                HttpReturn ret = IxnorixSession.execute(mContext, request);
                int i = 0;
                // Up to three attempts, pausing one second before each resend.
                while (ret.code != 200 && i++ < 2) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                    ret = IxnorixSession.execute(mContext, request);
                }
                try {
                    if (ret.code == 200) {
                        ProductListInTravelDetailRequest.ProductListInTravelDetailResponse res1 = new ProductListInTravelDetailRequest.ProductListInTravelDetailResponse(mContext);
                        res1.parseFrom(ret.bytes);
                        res1.setExpireDate(new Date(ret.time));
                        travelListDataResult.setSuccess(res1.isSuccess());
                        if (res1.isSuccess()) {
                            List<ProductEntity> productList = res1.getmProducts();
                            travelListDataResult.setSuccess(res1.isSuccess());
                            travelListDataResult.setFinished(productList.size() < limit);
                            travelListDataResult.setmProducts(productList);
                            travelListDataResult.setLimit(limit);
                            travelListDataResult.setPage(page);
                            // Only a successful fresh reply is stored, with its time as the new
                            // expiry.
                            CacheManager.writeCacheByteArrayData(cacheId,ret.time,ret.bytes);
                        } else {
                            travelListDataResult.setErrorCode(res1.getErrorCode());
                            travelListDataResult.setErrorMsg(res1.getErrorMessage());
                        }
                    } else {
                        // When all attempts fail, the transport code and error text are reported.
                        travelListDataResult.setErrorCode(ret.getCode());
                        travelListDataResult.setErrorMsg(ret.getErr());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return travelListDataResult;
    }

    //get travel detail
    public TravelDetailDataResult getTravelDetail(Context mContext, int travelId) {
        // Network-only detail of one travel entry. Nothing is cached, and the detail is copied
        // only on success.
        TravelDetailDataResult detailDataResult = new TravelDetailDataResult();
        TravelDetailRequest request = new TravelDetailRequest(mContext);
        request.setData(travelId);
        HttpReturn ret = IxnorixSession.execute(mContext, request);
        int i = 0;
        // Three attempts at most, one second apart.
        while (ret.code != 200 && i++ < 2) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            ret = IxnorixSession.execute(mContext, request);
        }
        try {
            if (ret.code == 200) {
                TravelDetailRequest.TravelDetailResponse res = new TravelDetailRequest.TravelDetailResponse(mContext);
                res.parseFrom(ret.bytes);
                res.setExpireDate(new Date(ret.time));
                detailDataResult.setSuccess(res.isSuccess());
                if (res.isSuccess()) {
                    // A successful reply fills the detail. A failure reply fills only the error
                    // fields.
                    detailDataResult.setTravelDetail(res.getTravelDetail());
                } else {
                    detailDataResult.setErrorCode(res.getErrorCode());
                    detailDataResult.setErrorMsg(res.getErrorMessage());
                }
            } else {
                // Transport failure: the HTTP code and error text are reported.
                detailDataResult.setErrorCode(ret.getCode());
                detailDataResult.setErrorMsg(ret.getErr());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return detailDataResult;
    }

    /**
     * Network-only fetch of the first travel data, with no request parameters. The travel is
     * copied only on success.
     */
    public TravelFirstDataResult getTravelFirst(Context mContext) {
        TravelFirstDataResult firstDataResult = new TravelFirstDataResult();
        TravelFirstRequest request = new TravelFirstRequest(mContext);
        HttpReturn ret = IxnorixSession.execute(mContext, request);
        int i = 0;
        // Up to three attempts with one second pauses.
        while (ret.code != 200 && i++ < 2) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            ret = IxnorixSession.execute(mContext, request);
        }
        try {
            if (ret.code == 200) {
                TravelFirstRequest.TravelFirstResponse res = new TravelFirstRequest.TravelFirstResponse(mContext);
                res.parseFrom(ret.bytes);
                res.setExpireDate(new Date(ret.time));
                firstDataResult.setSuccess(res.isSuccess());
                if (res.isSuccess()) {
                    // The parsed travel is set only when the server reports success.
                    firstDataResult.setTravel(res.getTravel());
                } else {
                    firstDataResult.setErrorCode(res.getErrorCode());
                    firstDataResult.setErrorMsg(res.getErrorMessage());
                }
            } else {
                // When no attempt returned 200, the last code and error text are reported.
                firstDataResult.setErrorCode(ret.getCode());
                firstDataResult.setErrorMsg(ret.getErr());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return firstDataResult;
    }

    /**
     * Network-only selection data for a type narrowed by region, country and city IDs. Nothing is
     * cached.
     */
    public NewSelectionsDataResult getNewSelections(Context mContext, int type,int regionId,int countryId,int cityId) {
        NewSelectionsDataResult selectionDataResult = new NewSelectionsDataResult();
        NewSelectionsRequest request = new NewSelectionsRequest(mContext);
        request.setData(type,regionId,countryId,cityId);
        HttpReturn ret = IxnorixSession.execute(mContext, request);
        int i = 0;
        // Three attempts at most, one second apart.
        while (ret.code != 200 && i++ < 2) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            ret = IxnorixSession.execute(mContext, request);
        }
        try {
            if (ret.code == 200) {
                NewSelectionsRequest.NewSelectionsResponse res = new NewSelectionsRequest.NewSelectionsResponse(mContext);
                res.parseFrom(ret.bytes);
                res.setExpireDate(new Date(ret.time));
                selectionDataResult.setSuccess(res.isSuccess());
                if (res.isSuccess()) {
                    selectionDataResult.setSuccess(res.isSuccess());
                    // The parsed selection goes to setSelectionsEntity only on success.
                    selectionDataResult.setSelectionsEntity(res.getSelection());
                } else {
                    selectionDataResult.setErrorCode(res.getErrorCode());
                    selectionDataResult.setErrorMsg(res.getErrorMessage());
                }
            } else {
                // A transport failure reports the HTTP code and error text.
                selectionDataResult.setErrorCode(ret.getCode());
                selectionDataResult.setErrorMsg(ret.getErr());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return selectionDataResult;
    }

    // get browsing history product list
    public ProductListDataResult getProductHistoryListResult(Context mContext,List<String> productIdList){
            // Fetches the products for a list of product IDs in one request. Since the whole list
            // is asked for at once, success always sets finished true, and page and limit are left
            // unset.
            ProductListDataResult listDataResult = new ProductListDataResult();
            List<ProductEntity> productList = new ArrayList<>();
            ProductHistoryListRequest request = new ProductHistoryListRequest(mContext);
            request.setData(productIdList);
            HttpReturn ret = IxnorixSession.execute(mContext, request);
            int i = 0;
            // Up to three attempts, one second apart.
            while (ret.code != 200 && i++ < 2) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
                ret = IxnorixSession.execute(mContext, request);
            }
            try {
                if (ret.code == 200) {
                    ProductHistoryListRequest.ProductHistoryListResponse res = new ProductHistoryListRequest.ProductHistoryListResponse(mContext);
                    res.parseFrom(ret.bytes);
                    res.setExpireDate(new Date(ret.time));
                    listDataResult.setSuccess(res.isSuccess());
                    if (res.isSuccess()) {
                        productList = res.getmProducts();
                        listDataResult.setSuccess(res.isSuccess());
                        // One reply covers every requested ID, so there is no further page to
                        // load.
                        listDataResult.setFinished(true);
                        listDataResult.setmProducts(productList);
                    } else {
                        listDataResult.setErrorCode(res.getErrorCode());
                        listDataResult.setErrorMsg(res.getErrorMessage());
                    }
                } else {
                    // When no attempt returned 200, the transport code and error text are
                    // reported.
                    listDataResult.setErrorCode(ret.getCode());
                    listDataResult.setErrorMsg(ret.getErr());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return listDataResult;
        }

    // get travel log recommended product list
    public TravelLogRecommentResult getTravelLogRecommentListResult(Context mContext,int page,int limit,String params){
        // Network-only recommended products for a travel log, given a page, a limit and a params
        // string. The result gets the products, a short-page finished flag and the label, but no
        // page or limit.
        TravelLogRecommentResult listDataResult = new TravelLogRecommentResult();
        List<ProductEntity> productList = new ArrayList<>();
        TravelLogRecommentRequest request = new TravelLogRecommentRequest(mContext);
        request.setData(page,limit,params);
        HttpReturn ret = IxnorixSession.execute(mContext, request);
        int i = 0;
        // Three attempts at most, pausing one second between them.
        while (ret.code != 200 && i++ < 2) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            ret = IxnorixSession.execute(mContext, request);
        }
        try {
            if (ret.code == 200) {
                TravelLogRecommentRequest.TravelLogRecommentResponse res = new TravelLogRecommentRequest.TravelLogRecommentResponse(mContext);
                res.parseFrom(ret.bytes);
                res.setExpireDate(new Date(ret.time));
                listDataResult.setSuccess(res.isSuccess());
                if (res.isSuccess()) {
                    productList = res.getmProducts();
                    listDataResult.setSuccess(res.isSuccess());
                    // With limit 10, a reply of 6 products sets finished true.
                    listDataResult.setFinished(productList.size() < limit);
                    listDataResult.setmProducts(productList);
                    // The label travels with the products and is set only on success.
                    listDataResult.setLable(res.getLable());
                } else {
                    listDataResult.setErrorCode(res.getErrorCode());
                    listDataResult.setErrorMsg(res.getErrorMessage());
                }
            } else {
                // Transport failure: the HTTP code and error text are reported.
                listDataResult.setErrorCode(ret.getCode());
                listDataResult.setErrorMsg(ret.getErr());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listDataResult;
    }

    /**
     * Network-only travel log list with no request parameters. The parsed list goes to
     * setTravelLogHelper only on success.
     */
    public TravelLogResult getTravelLogResult(Context mContext){
        TravelLogResult listDataResult = new TravelLogResult();
        TravelLogRequest request = new TravelLogRequest(mContext);
        HttpReturn ret = IxnorixSession.execute(mContext, request);
        int i = 0;
        // Up to two resends after the first attempt, one second apart.
        while (ret.code != 200 && i++ < 2) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            ret = IxnorixSession.execute(mContext, request);
        }
        try {
            if (ret.code == 200) {
                TravelLogRequest.TravelLogResponse res = new TravelLogRequest.TravelLogResponse(mContext);
                res.parseFrom(ret.bytes);
                res.setExpireDate(new Date(ret.time));
                listDataResult.setSuccess(res.isSuccess());
                if (res.isSuccess()) {
                    listDataResult.setSuccess(res.isSuccess());
                    // Only a successful reply fills the travel log list.
                    listDataResult.setTravelLogHelper(res.getTravelLogList());
                } else {
                    listDataResult.setErrorCode(res.getErrorCode());
                    listDataResult.setErrorMsg(res.getErrorMessage());
                }
            } else {
                // No 200 reply: the transport code and error text are reported.
                listDataResult.setErrorCode(ret.getCode());
                listDataResult.setErrorMsg(ret.getErr());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listDataResult;
    }

    /**
     * Bypasses IxnorixSession and its retries: one plain GET through doGet to the URL built by
     * BaiduMapRequest.
     */
    public BaiduMapResult getBaiduMapResult(Context mContext,double lat,double lng){
        BaiduMapResult baiduMapResult = new BaiduMapResult();
        BaiduMapRequest request = new BaiduMapRequest(mContext);
        request.setData(lat, lng);
        // A fresh HttpReturn stands in for the session's reply, so the parsing code below can test
        // code as the session-based methods do.
        HttpReturn ret = new HttpReturn();
        byte[] bytes = doGet(request.getUrl());
        // Only a non-null body is treated as HTTP 200. A null from doGet leaves ret as
        // constructed, so the else branch reports its initial code and error text.
        if (bytes != null) {
            ret.code = 200;
            ret.bytes = bytes;
        }
        try {
            if (ret.code == 200) {
                BaiduMapRequest.BaiduMapResponse res = new BaiduMapRequest.BaiduMapResponse(mContext);
                res.parseFrom(ret.bytes);
                res.setExpireDate(new Date(ret.time));
                // A map reply that parses without success fills the error fields from the
                // response.
                baiduMapResult.setSuccess(res.isSuccess());
                if (res.isSuccess()) {
                    baiduMapResult.setSuccess(res.isSuccess());
                    baiduMapResult.setBaiduMapData(res.getBaiduMap());
                } else {
                    baiduMapResult.setErrorCode(res.getErrorCode());
                    baiduMapResult.setErrorMsg(res.getErrorMessage());
                }
            } else {
                // This covers any doGet failure: a non-200 status, a redirect, a timeout or an I/O
                // error.
                baiduMapResult.setErrorCode(ret.getCode());
                baiduMapResult.setErrorMsg(ret.getErr());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baiduMapResult;
    }
    // plain GET, returns the body on HTTP 200, otherwise null
    public   static byte[] doGet(String url) {
        // Runs one blocking GET on the calling thread. The whole body is collected in memory and
        // returned only for HTTP 200, with no retry.
        try {
            URL hurl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection)hurl.openConnection();
            // Waits up to five seconds for the connection and two seconds per read before a
            // timeout exception ends the call with null.
            conn.setConnectTimeout(5*1000);
            conn.setReadTimeout(2*1000);
            conn.setDoInput(true);
            conn.setRequestMethod("GET");
            // Redirects are not followed, so a 3xx reply is not 200 and the method returns null.
            conn.setInstanceFollowRedirects(false);
            conn.connect();
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            // Any status other than 200 skips the read and falls through to the final null.
            if(conn.getResponseCode()==HttpURLConnection.HTTP_OK){
                InputStream inStream = conn.getInputStream();
                byte[] buffer = new byte[1024];
                int len = 0;
                // The stream is copied in chunks of up to 1024 bytes until read returns -1 at end
                // of stream.
                while((len =inStream.read(buffer)) != -1){
                    outStream.write(buffer, 0, len);
                }
                outStream.close();
                return outStream.toByteArray();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached on a non-200 status or after any caught exception. Callers treat null as
        // failure.
        return null;
    }
    /**
     * Reverse-geocodes a latitude and longitude through the map URL built by GoogleMapRequest. A
     * reachability probe of the URL's host runs first, and only if the host answers, or the probe
     * cannot run, does doGet fetch the reply.
     */
    public GoogleMapResult getGoogleMapResult(Context mContext,double lat,double lng){
        GoogleMapResult googleMapResult = new GoogleMapResult();
        GoogleMapRequest request = new GoogleMapRequest(mContext);
        request.setData(lat,lng);
        LogUtils.i(getClass().getName(),"go==getGoogleMapResult");
        // give up early when the map host is unreachable
        try {
            URL hurl = new URL(request.getUrl());
            // isReachable waits up to 3000 milliseconds, so an unreachable host costs about three
            // seconds before the method gives up.
            boolean status = InetAddress.getByName(hurl.getHost()).isReachable(3000);
            if(!status){
                // Returned with no error fields and success as created, so callers cannot tell an
                // unreachable host apart from an empty reply.
                return googleMapResult;
            }
        } catch (MalformedURLException | UnknownHostException e) {
        }catch (IOException e) {

        }
        HttpReturn ret = new HttpReturn();
       // The URL is built a second time from the request for the actual GET, which gets doGet's
       // own timeouts.
       byte[] bytes = doGet(request.getUrl());
        if (bytes != null) {
            // A non-null body is treated as HTTP 200, as in getBaiduMapResult.
            ret.code = 200;
            ret.bytes = bytes;
        }
        try {
            if (ret.code == 200) {
                GoogleMapRequest.GoogleMapResponse res = new GoogleMapRequest.GoogleMapResponse(mContext);
                res.parseFrom(ret.bytes);
                res.setExpireDate(new Date(ret.time));
                googleMapResult.setSuccess(res.isSuccess());
                if (res.isSuccess()) {
                    googleMapResult.setSuccess(res.isSuccess());
                    googleMapResult.setGoogleMapData(res.getGoogleMap());
                } else {
                    googleMapResult.setErrorCode(res.getErrorCode());
                    googleMapResult.setErrorMsg(res.getErrorMessage());
                }
            } else {
                // A failed GET reports the initial code and error text of the locally made
                // HttpReturn.
                googleMapResult.setErrorCode(ret.getCode());
                googleMapResult.setErrorMsg(ret.getErr());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return googleMapResult;
    }
    /**
     * Network-only fetch of the pay-success data for one order ID given as a String. The data is
     * copied only on success.
     */
    public PaySuccessResult getPaySuccessData(Context mContext, String orderId) {
        PaySuccessResult firstDataResult = new PaySuccessResult();
        PaySuccessRequest request = new PaySuccessRequest(mContext);
        request.setData(orderId);
        HttpReturn ret = IxnorixSession.execute(mContext, request);
        int i = 0;
        // Three attempts at most, one second apart.
        while (ret.code != 200 && i++ < 2) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            ret = IxnorixSession.execute(mContext, request);
        }
        try {
            if (ret.code == 200) {
                PaySuccessRequest.PaySuccessResponse res = new PaySuccessRequest.PaySuccessResponse(mContext);
                res.parseFrom(ret.bytes);
                res.setExpireDate(new Date(ret.time));
                firstDataResult.setSuccess(res.isSuccess());
                if (res.isSuccess()) {
                    // The payload is set only from a successful reply.
                    firstDataResult.setPaySuccess(res.getPaySuccessData());
                } else {
                    firstDataResult.setErrorCode(res.getErrorCode());
                    firstDataResult.setErrorMsg(res.getErrorMessage());
                }
            } else {
                // A transport failure reports the HTTP code and error text.
                firstDataResult.setErrorCode(ret.getCode());
                firstDataResult.setErrorMsg(ret.getErr());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return firstDataResult;
    }

    /**
     * Fetches the share alert data for a list of order IDs in one request. The payload is read
     * through the response's getPaySuccessData and stored with setOrderShareAlert.
     */
    public OrderShareAlertResult getOrderShareAlertData(Context mContext, List<String> orderId) {
        OrderShareAlertResult firstDataResult = new OrderShareAlertResult();
        OrderShareAlertRequest request = new OrderShareAlertRequest(mContext);
        request.setData(orderId);
        HttpReturn ret = IxnorixSession.execute(mContext, request);
        int i = 0;
        // Up to three attempts, pausing one second before each resend.
        while (ret.code != 200 && i++ < 2) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            ret = IxnorixSession.execute(mContext, request);
        }
        try {
            if (ret.code == 200) {
                OrderShareAlertRequest.OrderShareAlertResponse res = new OrderShareAlertRequest.OrderShareAlertResponse(mContext);
                res.parseFrom(ret.bytes);
                res.setExpireDate(new Date(ret.time));
                firstDataResult.setSuccess(res.isSuccess());
                if (res.isSuccess()) {
                    // Set only on success. A failure reply fills the error fields instead.
                    firstDataResult.setOrderShareAlert(res.getPaySuccessData());
                } else {
                    firstDataResult.setErrorCode(res.getErrorCode());
                    firstDataResult.setErrorMsg(res.getErrorMessage());
                }
            } else {
                // When no attempt returned 200, the transport code and error text are reported.
                firstDataResult.setErrorCode(ret.getCode());
                firstDataResult.setErrorMsg(ret.getErr());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return firstDataResult;
    }
    /**
     * Network-only order info for one order ID given as a String. The info entity is copied only
     * on success.
     */
    public OrderInfoResult getOrderInfotData(Context mContext, String orderId) {
        OrderInfoResult firstDataResult = new OrderInfoResult();
        OrderInfoRequest request = new OrderInfoRequest(mContext);
        request.setData(orderId);
        HttpReturn ret = IxnorixSession.execute(mContext, request);
        int i = 0;
        // Three attempts at most, one second apart.
        while (ret.code != 200 && i++ < 2) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            ret = IxnorixSession.execute(mContext, request);
        }
        try {
            if (ret.code == 200) {
                OrderInfoRequest.OrderInfoResponse res = new OrderInfoRequest.OrderInfoResponse(mContext);
                res.parseFrom(ret.bytes);
                res.setExpireDate(new Date(ret.time));
                firstDataResult.setSuccess(res.isSuccess());
                if (res.isSuccess()) {
                    // The parsed info entity is copied into the result only when the server
                    // reports success.
                    firstDataResult.setOrderInfo(res.getOrderInfoEntity());
                } else {
                    firstDataResult.setErrorCode(res.getErrorCode());
                    firstDataResult.setErrorMsg(res.getErrorMessage());
                }
            } else {
                // Transport failure: the last HTTP code and error text are reported.
                firstDataResult.setErrorCode(ret.getCode());
                firstDataResult.setErrorMsg(ret.getErr());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return firstDataResult;
    }

    // get dest list
    public DestListDataResult getDestList(Context mContext) {
        // Network-only destination list with no parameters. The response's state list becomes the
        // destination list in the result.
        DestListDataResult listDataResult = new DestListDataResult();
        DestListRequest request = new DestListRequest(mContext);
        HttpReturn ret = IxnorixSession.execute(mContext, request);
        int i = 0;
        // Up to three attempts with one second pauses.
        while (ret.code != 200 && i++ < 2) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            ret = IxnorixSession.execute(mContext, request);
        }
        try {
            if (ret.code == 200) {
                DestListRequest.DestListResponse res = new DestListRequest.DestListResponse(mContext);
                res.parseFrom(ret.bytes);
                res.setExpireDate(new Date(ret.time));
                listDataResult.setSuccess(res.isSuccess());
                if (res.isSuccess()) {
                    listDataResult.setSuccess(res.isSuccess());
                    // The parsed state list is what the caller receives as the destination list.
                    listDataResult.setDestList(res.getStateList());
                } else {
                    listDataResult.setErrorCode(res.getErrorCode());
                    listDataResult.setErrorMsg(res.getErrorMessage());
                }
            } else {
                // No 200 reply: the HTTP code and error text are reported.
                listDataResult.setErrorCode(ret.getCode());
                listDataResult.setErrorMsg(ret.getErr());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listDataResult;
    }

    // search dest list by key
    public DestSearchDataResult destSearch(Context mContext,String key) {
        // Searches destinations by a key string. Nothing is cached, and the list is copied only on
        // success.
        DestSearchDataResult listDataResult = new DestSearchDataResult();
        DestSearchRequest request = new DestSearchRequest(mContext);
        request.setData(key);
        HttpReturn ret = IxnorixSession.execute(mContext, request);
        int i = 0;
        // Three attempts at most, one second apart.
        while (ret.code != 200 && i++ < 2) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            ret = IxnorixSession.execute(mContext, request);
        }
        try {
            if (ret.code == 200) {
                DestSearchRequest.DestSearchResponse res = new DestSearchRequest.DestSearchResponse(mContext);
                res.parseFrom(ret.bytes);
                res.setExpireDate(new Date(ret.time));
                listDataResult.setSuccess(res.isSuccess());
                if (res.isSuccess()) {
                    listDataResult.setSuccess(res.isSuccess());
                    // The matches are set only from a successful reply.
                    listDataResult.setDestList(res.getDestList());
                } else {
                    listDataResult.setErrorCode(res.getErrorCode());
                    listDataResult.setErrorMsg(res.getErrorMessage());
                }
            } else {
                // A transport failure reports the HTTP code and error text.
                listDataResult.setErrorCode(ret.getCode());
                listDataResult.setErrorMsg(ret.getErr());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listDataResult;
    }

    public SearchMoneyTypeResult MoneySearchList(Context mContext){
        // Network-only currency type list. The nested response class
        // MoneyTyoeListRequst.SearchMoneyTypeResult shares its simple name with this method's
        // result type, so the qualified name is what tells them apart in the code below.
        SearchMoneyTypeResult listDataResult = new SearchMoneyTypeResult();
        MoneyTyoeListRequst request = new MoneyTyoeListRequst(mContext);
        HttpReturn ret = IxnorixSession.execute(mContext,request);
        int i = 0;
        // Up to three attempts, one second apart.
        while (ret.code != 200 && i++ < 2) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            ret = IxnorixSession.execute(mContext, request);
        }
        try {
            if (ret.code == 200) {
                // This is the nested response type of the request class, not the result object
                // built above.
                MoneyTyoeListRequst.SearchMoneyTypeResult  res = new MoneyTyoeListRequst.SearchMoneyTypeResult(mContext);
                res.parseFrom(ret.bytes);
                res.setExpireDate(new Date(ret.time));
                listDataResult.setSuccess(res.isSuccess());
                if (res.isSuccess()) {
                    listDataResult.setSuccess(res.isSuccess());
                    // The entity is copied into the result only on success.
                    listDataResult.setMoneyTpyeListEntity(res.getSearchMoneyTpyeListEntity());
                } else {
                    listDataResult.setErrorCode(res.getErrorCode());
                    listDataResult.setErrorMsg(res.getErrorMessage());
                }
            } else {
                // When no attempt returned 200, the transport code and error text are reported.
                listDataResult.setErrorCode(ret.getCode());
                listDataResult.setErrorMsg(ret.getErr());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listDataResult;
    }

    /**
     * country is URL-encoded into the query. The entity is copied only on success.
     */
    public SelectMoneyTypeResult MoneySearched(Context mContext,String country) {
        // Fetches the currency type data for one country. Here too the nested response class
        // SelectMoneyTypeRequst.SelectMoneyTypeResult shares its simple name with the returned
        // result type.
        SelectMoneyTypeResult listDataResult = new SelectMoneyTypeResult();
        SelectMoneyTypeRequst request = new SelectMoneyTypeRequst(mContext);
        request.setData(country);
        HttpReturn ret = IxnorixSession.execute(mContext,request);
        int i = 0;
        // Three attempts at most, pausing one second between them.
        while (ret.code != 200 && i++ < 2) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            ret = IxnorixSession.execute(mContext, request);
        }
        try {
            if (ret.code == 200) {
                // The qualified name selects the response nested in the request class, as opposed
                // to the result built above.
                SelectMoneyTypeRequst.SelectMoneyTypeResult  res = new SelectMoneyTypeRequst.SelectMoneyTypeResult(mContext);
                res.parseFrom(ret.bytes);
                res.setExpireDate(new Date(ret.time));
                listDataResult.setSuccess(res.isSuccess());
                if (res.isSuccess()) {
                    listDataResult.setSuccess(res.isSuccess());
                    listDataResult.setMoneyTpyeListEntity(res.getSearchMoneyTpyeListEntity());
                } else {
                    listDataResult.setErrorCode(res.getErrorCode());
                    listDataResult.setErrorMsg(res.getErrorMessage());
                }
            } else {
                // A transport failure reports the HTTP code and error text.
                listDataResult.setErrorCode(ret.getCode());
                listDataResult.setErrorMsg(ret.getErr());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listDataResult;
    }

    /**
     * Network-only list fetch with needRegion and a caller-supplied URL passed to the request. The
     * parsed list entity is copied only on success.
     */
    public OriginalListResult OriginalListGetData(Context mContext, int needRegion,String url) {
        OriginalListResult listDataResult = new OriginalListResult();
        OriginalListRequest request = new OriginalListRequest(mContext);
        request.setData(needRegion,url);
        HttpReturn ret = IxnorixSession.execute(mContext,request);
        int i = 0;
        // Up to two resends after the first attempt, one second apart.
        while (ret.code != 200 && i++ < 2) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            ret = IxnorixSession.execute(mContext, request);
        }
        try {
            if (ret.code == 200) {
                OriginalListRequest.OriginalListEntitiyResponse res = new OriginalListRequest.OriginalListEntitiyResponse(mContext);
                res.parseFrom(ret.bytes);
                res.setExpireDate(new Date(ret.time));
                listDataResult.setSuccess(res.isSuccess());
                if (res.isSuccess()) {
                    listDataResult.setSuccess(res.isSuccess());
                    // The entity is set only from a successful reply.
                    listDataResult.setOriginalListEntitiy(res.getOriginalListEntitiy());
                } else {
                    listDataResult.setErrorCode(res.getErrorCode());
                    listDataResult.setErrorMsg(res.getErrorMessage());
                }
            } else {
                // When no attempt returned 200, the last HTTP code and error text are reported.
                listDataResult.setErrorCode(ret.getCode());
                listDataResult.setErrorMsg(ret.getErr());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listDataResult;
    }

    /**
     * Network-only fetch of the contact details stored for one order. The contact entity is copied
     * only on success.
     */
    public OrderContactResult QueryOrderContactGetData(Context mContext,String orderid) {
        OrderContactResult listDataResult = new OrderContactResult();
        QueryOrderContactRequest request = new QueryOrderContactRequest(mContext);
        request.setData(orderid);
        HttpReturn ret = IxnorixSession.execute(mContext,request);
        int i = 0;
        // Three attempts at most, one second apart.
        while (ret.code != 200 && i++ < 2) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            ret = IxnorixSession.execute(mContext, request);
        }
        try {
            if (ret.code == 200) {
                QueryOrderContactRequest.QueryOrderContactResponse res = new QueryOrderContactRequest.QueryOrderContactResponse(mContext);
                res.parseFrom(ret.bytes);
                res.setExpireDate(new Date(ret.time));
                listDataResult.setSuccess(res.isSuccess());
                if (res.isSuccess()) {
                    listDataResult.setSuccess(res.isSuccess());
                    // The contact entity is set only when the server reports success.
                    listDataResult.setOrderContactEntity(res.getOrderContactEntity());
                } else {
                    listDataResult.setErrorCode(res.getErrorCode());
                    listDataResult.setErrorMsg(res.getErrorMessage());
                }
            } else {
                // Transport failure: the HTTP code and error text are reported.
                listDataResult.setErrorCode(ret.getCode());
                listDataResult.setErrorMsg(ret.getErr());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listDataResult;
    }
    /**
     * Updates the contact details of an order and returns a plain Boolean. That value is true only
     * when a 200 reply parses as a success. Any other outcome, including a transport failure or an
     * exception, returns false with no error detail.
     */
    public Boolean UpdateOrderContact(Context mContext,String nameZh,String nameEn,String phoneCode,String contactPhone,String standbyPhoneCode,String foreignPhone,String email,String orderid) {
        Boolean listDataResult = false;
        UpdateOrderContactRequest request = new UpdateOrderContactRequest(mContext);
        // setData takes the order ID first, ahead of the contact fields, unlike the parameter
        // order of this method, so the arguments must be passed in this order.
        request.setData(orderid, nameZh, nameEn , phoneCode , contactPhone , standbyPhoneCode , foreignPhone , email);
        HttpReturn ret = IxnorixSession.execute(mContext,request);
        int i = 0;
        // Up to three attempts with one second pauses. A non-200 reply causes the update to be
        // sent again.
        while (ret.code != 200 && i++ < 2) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            ret = IxnorixSession.execute(mContext, request);
        }
        try {
            if (ret.code == 200) {
                UpdateOrderContactRequest.UpdateOrderContactResponse res = new UpdateOrderContactRequest.UpdateOrderContactResponse(mContext);
                res.parseFrom(ret.bytes);
                res.setExpireDate(new Date(ret.time));
                // The server's verdict becomes the return value directly.
                listDataResult = res.isSuccess();
                if (res.isSuccess()) {
                    listDataResult = res.isSuccess();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listDataResult;
    }
    public DestHomeResult getCityMainData(Context mContext,String py,String qType,int limit,int page) {
        // Fetches the home data of a destination given py, qType, limit and page. The pre-built
        // result is replaced by the response's own home result, so on 200 the caller receives that
        // object and no error fields are ever set here.
        DestHomeResult listDataResult = new DestHomeResult();
        CityHomeRequest request = new CityHomeRequest(mContext);
        request.setData(py,qType,limit,page);
        HttpReturn ret = IxnorixSession.execute(mContext,request);
        int i = 0;
        // Three attempts at most, one second apart.
        while (ret.code != 200 && i++ < 2) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            ret = IxnorixSession.execute(mContext, request);
        }
        try {
            if (ret.code == 200) {
                // qType is given to the response as well as to the request, so the same type
                // drives both the query and the parse.
                CityHomeRequest.CityHomeResponse res = new CityHomeRequest.CityHomeResponse(mContext,qType);
                res.parseFrom(ret.bytes);
                res.setExpireDate(new Date(ret.time));
                // From here on, the returned object is the one the response built, not the one
                // created at the start.
                listDataResult = res.getHomeResult();
                if (res.isSuccess()) {
                    // The success flag is set to true on the returned object only for a successful
                    // reply.
                    listDataResult.setSuccess(res.isSuccess());

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listDataResult;
    }
    public HotKeyEntity  getCityHotData(Context mContext,String py){
        // Returns the hot keyword entity for py directly, using the same CityHotRequest as
        // getSearchHotKeyWrodResult. On a non-200 reply or an exception before assignment, the
        // freshly made entity comes back instead.
        HotKeyEntity listDataResult = new HotKeyEntity();
        CityHotRequest request = new CityHotRequest(mContext);
        request.setData(py);
        HttpReturn ret = IxnorixSession.execute(mContext,request);
        int i = 0;
        // Up to three attempts, one second apart.
        while (ret.code != 200 && i++ < 2) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            ret = IxnorixSession.execute(mContext, request);
        }
        try {
            if (ret.code == 200) {
                CityHotRequest.CityHotResponse res = new CityHotRequest.CityHotResponse(mContext);
                res.parseFrom(ret.bytes);
                res.setExpireDate(new Date(ret.time));
                // The parsed entity replaces the starting one, and success is marked on it only
                // when the server reports success.
                listDataResult = res.getCityHotWordResult();
                if (res.isSuccess()) {
                    listDataResult.setSuccess(res.isSuccess());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listDataResult;
    }

    public DestLocateResult getQueryLocateData(Context mContext,String cityName,String countryName){
        // Looks up destination info from a city name and a country name. The request is built
        // without a Context. On success the destination name, spelling and a page-exists value are
        // copied.
        DestLocateResult destLocateResult = new DestLocateResult();
        QueryLocatRequest request = new QueryLocatRequest();
        request.setData(cityName,countryName);
        HttpReturn ret = IxnorixSession.execute(mContext, request);
        int i = 0;
        // Three attempts at most, pausing one second between them.
        while (ret.code != 200 && i++ < 2) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            ret = IxnorixSession.execute(mContext, request);
        }
        try {
            if (ret.code == 200) {
                QueryLocatRequest.QueryLocatResponse res = new QueryLocatRequest.QueryLocatResponse(mContext);
                res.parseFrom(ret.bytes);
                res.setExpireDate(new Date(ret.time));
                destLocateResult.setSuccess(res.isSuccess());
                    if (res.isSuccess()) {
                    destLocateResult.setSuccess(res.isSuccess());
                    destLocateResult.setDestName( res.getDestName());
                    destLocateResult.setDestSpelling(res.getDestSpelling());
                    // All three destination fields come from the same successful reply.
                    destLocateResult.setExistDestPage(res.getExistDestPage());
                } else {
                        destLocateResult.setErrorCode(res.getErrorCode());
                        destLocateResult.setErrorMsg(res.getErrorMessage());
                }
            } else {
                    // When no attempt returned 200, the transport code and error text are
                    // reported.
                    destLocateResult.setErrorCode(ret.getCode());
                    destLocateResult.setErrorMsg(ret.getErr());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return destLocateResult;
    }

    public OriginalListResult LoadProductList(Context mContext,String cityIds,String countryIds,String excludeContentIds,String tagIds,int groupId,int page,int size,int sortId,int zoneId){
        // Fetches a product list page. The nine filter, paging and sort arguments go straight into
        // the request constructor, and the result has the same type as OriginalListGetData's.
        OriginalListResult listDataResult = new OriginalListResult();
        ProductListPageRequest request = new ProductListPageRequest(cityIds,countryIds,excludeContentIds,tagIds,groupId,page,size,sortId,zoneId);
        HttpReturn ret = IxnorixSession.execute(mContext,request);
        int i = 0;
        // Up to three attempts, one second apart.
        while (ret.code != 200 && i++ < 2) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            ret = IxnorixSession.execute(mContext, request);
        }
        try {
            if (ret.code == 200) {
                ProductListPageRequest.ProductPageListResponse res = new ProductListPageRequest.ProductPageListResponse(mContext);
                res.parseFrom(ret.bytes);
                res.setExpireDate(new Date(ret.time));
                listDataResult.setSuccess(res.isSuccess());
                if (res.isSuccess()) {
                    listDataResult.setSuccess(res.isSuccess());
                    // The parsed list entity is set only on success.
                    listDataResult.setOriginalListEntitiy(res.getOriginalListEntitiy());
                } else {
                    listDataResult.setErrorCode(res.getErrorCode());
                    listDataResult.setErrorMsg(res.getErrorMessage());
                }
            } else {
                // A transport failure reports the HTTP code and error text.
                listDataResult.setErrorCode(ret.getCode());
                listDataResult.setErrorMsg(ret.getErr());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listDataResult;
    }

    public int getGwcCount(Context mContext) {
        // Returns the count from gwcCount as a plain int. A server failure, a transport failure
        // and an exception all return 0, so callers cannot tell a failure from a real count of
        // zero.
        int listDataResult = 0;
        GwcCountRequest request = new GwcCountRequest();
        HttpReturn ret = IxnorixSession.execute(mContext, request);
        int i = 0;
        // Three attempts at most, one second apart.
        while (ret.code != 200 && i++ < 2) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            ret = IxnorixSession.execute(mContext, request);
        }
        try {
            if (ret.code == 200) {
                GwcCountRequest.GwctResponse res = new GwcCountRequest.GwctResponse(mContext);
                res.parseFrom(ret.bytes);
                res.setExpireDate(new Date(ret.time));
                if (res.isSuccess()) {
                    // The count is read directly from the response's public field.
                    listDataResult = res.gwcCount;
                } else {
                    listDataResult =0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listDataResult;
    }
    // returns title, content, grade and image urls of a review
    public String[] getCommentMessage(Context mContext,int reid){
        // Returns four strings for one review: title, content, grade and image URLs, in that
        // order. Each slot starts as an empty string and stays that way unless a 200 reply parses
        // as a success.
        String listDataResult[] = {"","","",""};
        ReviewRequest request = new ReviewRequest();
        request.setReviceID(reid);
        HttpReturn ret = IxnorixSession.execute(mContext, request);
        int i = 0;
        // Up to three attempts, pausing one second between them.
        while (ret.code != 200 && i++ < 2) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            ret = IxnorixSession.execute(mContext, request);
        }
        try {
            if (ret.code == 200) {
                ReviewRequest.ReviewResponse res = new ReviewRequest.ReviewResponse(mContext);
                res.parseFrom(ret.bytes);
                res.setExpireDate(new Date(ret.time));
                if (res.isSuccess()) {
                    listDataResult[0] = res.getTitle();
                    listDataResult[1] = res.getContext();
                    // The grade is turned into text by concatenation, so a grade of 4 becomes "4".
                    listDataResult[2] = res.getGrade()+"";
                    listDataResult[3] = res.getImagesUrl();
                }
            }
        } catch (Exception e) {
            // On an exception the array keeps the entries already written, plus empty strings in
            // the rest.
            e.printStackTrace();
        }
        return listDataResult;
    }

}
