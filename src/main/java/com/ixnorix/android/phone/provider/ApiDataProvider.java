/*
 * Fetches app data from the server for product, order, coupon, review, payment, travel,
 * destination and discovery screens, and hands each answer back as a result object carrying either
 * the data and a success flag or an error code and message. Almost every public method builds a
 * request object, sends it with ItripClient.execute in a loop of at most three calls one second
 * apart, parses a 200 body into the matching response object and copies the wanted fields into the
 * result. A handful of methods first read CacheManager under a key made of the method name and
 * arguments, and go to the network only when that copy is absent, unsuccessful or past its stored
 * date. Others write per-user entries that the FromCache methods read back without any date check.
 * The two geocode methods skip ItripClient and use the plain doGet helper instead, and all methods
 * block the calling thread and print exceptions rather than throw them, so callers must inspect
 * the returned result.
 */
package com.ixnorix.android.phone.provider;

import android.content.Context;

import com.ixnorix.android.net.HttpReturn;
import com.ixnorix.android.phone.provider.entity.CommentSubmitEntity;
import com.ixnorix.android.phone.provider.entity.CouponConfigDataEntity;
import com.ixnorix.android.phone.provider.entity.MainData.MainData;
import com.ixnorix.android.phone.provider.entity.OrderEntity;
import com.ixnorix.android.phone.provider.entity.OrderTypeEntity;
import com.ixnorix.android.phone.provider.entity.ProductDetailCommentEntity;
import com.ixnorix.android.phone.provider.entity.ProductEntity;
import com.ixnorix.android.phone.provider.entity.ProductListTotalEntity;
import com.ixnorix.android.phone.provider.result.BaiduMapResult;
import com.ixnorix.android.phone.provider.result.BannerListDataResult;
import com.ixnorix.android.phone.provider.result.CommentListDataResult;
import com.ixnorix.android.phone.provider.result.CouponConfigDataResult;
import com.ixnorix.android.phone.provider.result.CouponListDataResult;
import com.ixnorix.android.phone.provider.result.CouponListResult;
import com.ixnorix.android.phone.provider.result.CouponListTowDataResult;
import com.ixnorix.android.phone.provider.result.CreditCardTypeListDataResult;
import com.ixnorix.android.phone.provider.result.CurrencyListDataResult;
import com.ixnorix.android.phone.provider.result.DataResult;
import com.ixnorix.android.phone.provider.result.DestHomeResult;
import com.ixnorix.android.phone.provider.result.DestListDataResult;
import com.ixnorix.android.phone.provider.result.DestLocateResult;
import com.ixnorix.android.phone.provider.result.DestSearchDataResult;
import com.ixnorix.android.phone.provider.result.DiscoverBannersResult;
import com.ixnorix.android.phone.provider.result.DiscoverCataResult;
import com.ixnorix.android.phone.provider.result.DiscoverNewsResult;
import com.ixnorix.android.phone.provider.result.FaveriteValidateDataResult;
import com.ixnorix.android.phone.provider.result.GeogResult;
import com.ixnorix.android.phone.provider.result.GoogleMapResult;
import com.ixnorix.android.phone.provider.result.HotKeyResult;
import com.ixnorix.android.phone.provider.result.IndexPromotionIconResult;
import com.ixnorix.android.phone.provider.result.LoadingImageUrlDataResult;
import com.ixnorix.android.phone.provider.result.NewSelectionsDataResult;
import com.ixnorix.android.phone.provider.result.NewsResult;
import com.ixnorix.android.phone.provider.result.OrderCancelOptionResult;
import com.ixnorix.android.phone.provider.result.OrderCategpriesResult;
import com.ixnorix.android.phone.provider.result.OrderContactResult;
import com.ixnorix.android.phone.provider.result.OrderDetailDataResult;
import com.ixnorix.android.phone.provider.result.OrderInfoResult;
import com.ixnorix.android.phone.provider.result.OrderListDataResult;
import com.ixnorix.android.phone.provider.result.OrderPayInfoDataResult;
import com.ixnorix.android.phone.provider.result.OrderProductListResult;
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
import com.ixnorix.android.phone.provider.result.ProductListV3Result;
import com.ixnorix.android.phone.provider.result.ProductSeconcDetailBaseInfoResult;
import com.ixnorix.android.phone.provider.result.RecommendResult;
import com.ixnorix.android.phone.provider.result.RegionDataResult;
import com.ixnorix.android.phone.provider.result.SearchCompletionResult;
import com.ixnorix.android.phone.provider.result.SearchMoneyTypeResult;
import com.ixnorix.android.phone.provider.result.SecondKillMainResult;
import com.ixnorix.android.phone.provider.result.SelectMoneyTypeResult;
import com.ixnorix.android.phone.provider.result.SelectionDataResult;
import com.ixnorix.android.phone.provider.result.TelPhoneListDataResult;
import com.ixnorix.android.phone.provider.result.TicketListDataResult;
import com.ixnorix.android.phone.provider.result.ToPayResult;
import com.ixnorix.android.phone.provider.result.TravelDetailDataResult;
import com.ixnorix.android.phone.provider.result.TravelFirstDataResult;
import com.ixnorix.android.phone.provider.result.TravelListDataResult;
import com.ixnorix.android.phone.provider.result.TravelLogRecommentResult;
import com.ixnorix.android.phone.provider.result.TravelLogResult;
import com.ixnorix.android.phone.provider.result.UploadFileDataResult;
import com.ixnorix.android.phone.provider.result.UserReviewResult;
import com.ixnorix.android.request.ActivitiesRequest;
import com.ixnorix.android.request.ActivitiesRequest.ActivitiesResponse;
import com.ixnorix.android.request.CreditCardTypeListRequest;
import com.ixnorix.android.request.CreditCardTypeListRequest.CreditCardTypeListResponse;
import com.ixnorix.android.request.CurrencyListRequest;
import com.ixnorix.android.request.CurrencyListRequest.CurrencyListResponse;
import com.ixnorix.android.request.DestListRequest;
import com.ixnorix.android.request.DestListRequest.DestListResponse;
import com.ixnorix.android.request.DestSearchRequest;
import com.ixnorix.android.request.DestSearchRequest.DestSearchResponse;
import com.ixnorix.android.request.DiscoverBannersRequest;
import com.ixnorix.android.request.DiscoverBannersRequest.DiscoverBannersResponse;
import com.ixnorix.android.request.DiscoverCatalogRequest;
import com.ixnorix.android.request.DiscoverCatalogRequest.DiscoverCatalogResponse;
import com.ixnorix.android.request.DiscoverNewsRequest;
import com.ixnorix.android.request.DiscoverNewsRequest.DiscoverNewsResponse;
import com.ixnorix.android.request.FavoriteAddRequest;
import com.ixnorix.android.request.FavoriteAddRequest.FavoriteAddResponse;
import com.ixnorix.android.request.RemoveFavoriteRequest;
import com.ixnorix.android.request.RemoveFavoriteRequest.RemoveFavoriteResponse;
import com.ixnorix.android.request.ValidateFavoriteRequest;
import com.ixnorix.android.request.ValidateFavoriteRequest.ValidateFavoriteResponse;
import com.ixnorix.android.request.GeocodeRequest;
import com.ixnorix.android.request.GeocodeRequest.GeocodeResponse;
import com.ixnorix.android.request.CartItemCountRequest;
import com.ixnorix.android.request.CartItemCountRequest.CartItemCountResponse;
import com.ixnorix.android.request.PromotionIconRequest;
import com.ixnorix.android.request.PromotionIconRequest.PromotionIconResponse;
import com.ixnorix.android.request.LoadingImageRequest;
import com.ixnorix.android.request.LoadingImageRequest.LoadingImageResponse;
import com.ixnorix.android.request.CurrencyInfoRequest;
import com.ixnorix.android.request.CurrencyInfoRequest.CurrencyInfoResponse;
import com.ixnorix.android.request.CancelNewsFavoritesRequest;
import com.ixnorix.android.request.CancelProductFavoritesRequest;
import com.ixnorix.android.request.CancelProductFavoritesRequest.CancelProductFavoritesResponse;
import com.ixnorix.android.request.NewSelectionsRequest;
import com.ixnorix.android.request.NewSelectionsRequest.NewSelectionsResponse;
import com.ixnorix.android.request.OrderCancelOptionRequest;
import com.ixnorix.android.request.OrderCancelOptionRequest.OrderCancelOptionResponse;
import com.ixnorix.android.request.CancelOrderItemRequest;
import com.ixnorix.android.request.CancelOrderItemRequest.CancelOrderItemResponse;
import com.ixnorix.android.request.OrderCategoriesRequest;
import com.ixnorix.android.request.OrderCategoriesRequest.OrderCategoriesResponse;
import com.ixnorix.android.request.IndexDataRequest;
import com.ixnorix.android.request.IndexDataRequest.IndexDataResponse;
import com.ixnorix.android.request.OrderDetailRequest;
import com.ixnorix.android.request.OrderDetailRequest.OrderDetailResponse;
import com.ixnorix.android.request.OrderInfoRequest;
import com.ixnorix.android.request.OrderInfoRequest.OrderInfoResponse;
import com.ixnorix.android.request.CashDeskRequest;
import com.ixnorix.android.request.CashDeskRequest.CashDeskResponse;
import com.ixnorix.android.request.OrderRecommendRequest;
import com.ixnorix.android.request.OrderRecommendRequest.OrderRecommendResponse;
import com.ixnorix.android.request.OrderListRequest;
import com.ixnorix.android.request.OrderListRequest.OrderListResponse;
import com.ixnorix.android.request.OrderShareAlertRequest;
import com.ixnorix.android.request.OrderShareAlertRequest.OrderShareAlertResponse;
import com.ixnorix.android.request.OrderBaseInfoRequest;
import com.ixnorix.android.request.OrderBaseInfoRequest.OrderTypeResponse;
import com.ixnorix.android.request.ProductListRequest;
import com.ixnorix.android.request.ProductListRequest.ProductListResponse;
import com.ixnorix.android.request.AlipayOrderRequest;
import com.ixnorix.android.request.AlipayOrderRequest.AlipayOrderResponse;
import com.ixnorix.android.request.AdyenPaymentRequest;
import com.ixnorix.android.request.AdyenPaymentRequest.AdyenPaymentResponse;
import com.ixnorix.android.request.OrderRecommendRequest2;
import com.ixnorix.android.request.OrderRecommendRequest2.OrderRecommendResponse2;
import com.ixnorix.android.request.OrderShareRequest;
import com.ixnorix.android.request.OrderShareRequest.OrderShareResponse;
import com.ixnorix.android.request.UnionPayRequest;
import com.ixnorix.android.request.UnionPayRequest.UnionPayResponse;
import com.ixnorix.android.request.WxPayRequest;
import com.ixnorix.android.request.WxPayRequest.WxPayResponse;
import com.ixnorix.android.request.ProductDetailRequest;
import com.ixnorix.android.request.ProductDetailRequest.ProductDetailResponse;
import com.ixnorix.android.request.BookingNoticeRequest;
import com.ixnorix.android.request.BookingNoticeRequest.BookingNoticeResponse;
import com.ixnorix.android.request.ProductReviewsRequest;
import com.ixnorix.android.request.ProductReviewsRequest.ProductReviewsResponse;
import com.ixnorix.android.request.ProductFeeRequest;
import com.ixnorix.android.request.ProductFeeRequest.ProductFeeResponse;
import com.ixnorix.android.request.ProductIntroduceRequest;
import com.ixnorix.android.request.ProductIntroduceRequest.ProductIntroduceResponse;
import com.ixnorix.android.request.RecommendReviewsRequest;
import com.ixnorix.android.request.HistoryRequest;
import com.ixnorix.android.request.HistoryRequest.HistoryResponse;
import com.ixnorix.android.request.TravelProductListRequest;
import com.ixnorix.android.request.TravelProductListRequest.TravelProductListResponse;
import com.ixnorix.android.request.ProductPageRequest;
import com.ixnorix.android.request.ProductPageRequest.ProductPageResponse;
import com.ixnorix.android.request.ProductNewListRequest;
import com.ixnorix.android.request.ProductNewListRequest.ProductNewListResponse;
import com.ixnorix.android.request.ProductTotalRequest;
import com.ixnorix.android.request.ProductTotalRequest.ProductTotalResponse;
import com.ixnorix.android.request.ProductLoadRequest;
import com.ixnorix.android.request.ProductLoadRequest.ProductLoadResponse;
import com.ixnorix.android.request.ProductPageV3Request;
import com.ixnorix.android.request.ProductPageV3Request.ProductListV3Response;
import com.ixnorix.android.request.ProductSearchRequest;
import com.ixnorix.android.request.ProductSearchRequest.ProductSearchResponse;
import com.ixnorix.android.request.ProductDetailRequest2;
import com.ixnorix.android.request.ProductDetailRequest2.ProductDetailResponse2;
import com.ixnorix.android.request.DestLocateRequest;
import com.ixnorix.android.request.DestLocateRequest.DestLocateResponse;
import com.ixnorix.android.request.OrderContactRequest;
import com.ixnorix.android.request.OrderContactRequest.OrderContactResponse;
import com.ixnorix.android.request.GeogLocateRequest;
import com.ixnorix.android.request.GeogLocateRequest.GeogLocateResponse;
import com.ixnorix.android.request.BannerRequest;
import com.ixnorix.android.request.BannerRequest.BannerResponse;
import com.ixnorix.android.request.RecommendProductRequest;
import com.ixnorix.android.request.RecommendProductRequest.RecommendProductResponse;
import com.ixnorix.android.request.RegionListRequest;
import com.ixnorix.android.request.RegionListRequest.RegionListResponse;
import com.ixnorix.android.request.ReviewRequest;
import com.ixnorix.android.request.ReviewRequest.ReviewResponse;
import com.ixnorix.android.request.SearchCompletionRequest;
import com.ixnorix.android.request.SearchCompletionRequest.SearchCompletionResponse;
import com.ixnorix.android.request.ProductSearchRequest2;
import com.ixnorix.android.request.ProductSearchRequest2.ProductSearchResponse2;
import com.ixnorix.android.request.SecondsKillRequest;
import com.ixnorix.android.request.SecondsKillRequest.SecondKillResponse;
import com.ixnorix.android.request.ProductCouponRequest;
import com.ixnorix.android.request.ProductCouponRequest.ProductCouponResponse;
import com.ixnorix.android.request.CurrencyRequest;
import com.ixnorix.android.request.CurrencyRequest.CurrencyResponse;
import com.ixnorix.android.request.ProductSelectionsRequest;
import com.ixnorix.android.request.ProductSelectionsRequest.SelectionsResponse;
import com.ixnorix.android.request.CustomerServiceRequest;
import com.ixnorix.android.request.CustomerServiceRequest.CustomerServiceResponse;
import com.ixnorix.android.request.TicketListRequest;
import com.ixnorix.android.request.TicketListRequest.TicketListResponse;
import com.ixnorix.android.request.ToPayRequest;
import com.ixnorix.android.request.ToPayRequest.ToPayResponse;
import com.ixnorix.android.request.TravelDetailRequest;
import com.ixnorix.android.request.TravelDetailRequest.TravelDetailResponse;
import com.ixnorix.android.request.TravelFirstRequest;
import com.ixnorix.android.request.TravelFirstRequest.TravelFirstResponse;
import com.ixnorix.android.request.TravelListRequest;
import com.ixnorix.android.request.TravelListRequest.TravelListResponse;
import com.ixnorix.android.request.RecommendRequest;
import com.ixnorix.android.request.RecommendRequest.RecommendResponse;
import com.ixnorix.android.request.JourneyRequest;
import com.ixnorix.android.request.JourneyRequest.JourneyResponse;
import com.ixnorix.android.request.OrderContactRequest2;
import com.ixnorix.android.request.OrderContactRequest2.OrderContactResponse2;
import com.ixnorix.android.request.ImageUrlRequest;
import com.ixnorix.android.request.ProductReviewsRequest2;
import com.ixnorix.android.request.ProductReviewsRequest2.ProductReviewsResponse2;
import com.ixnorix.android.request.GifVerifyCodeRequest;
import com.ixnorix.android.request.ItripClient;
import com.ixnorix.android.request.BaiduGeocodeRequest;
import com.ixnorix.android.request.BaiduGeocodeRequest.BaiduGeocodeResponse;
import com.ixnorix.android.request.DestHomeRequest;
import com.ixnorix.android.request.DestHomeRequest.DestHomeResponse;
import com.ixnorix.android.request.HotKeyRequest2;
import com.ixnorix.android.request.HotKeyRequest2.HotKeyResponse2;
import com.ixnorix.android.request.FavoriteProductsRequest;
import com.ixnorix.android.request.FavoriteProductsRequest.FavoriteProductsResponse;
import com.ixnorix.android.request.FavoriteArticlesRequest;
import com.ixnorix.android.request.FavoriteArticlesRequest.FavoriteArticlesResponse;
import com.ixnorix.android.request.DiscoveryFavoriteRequest;
import com.ixnorix.android.request.ReviewListRequest;
import com.ixnorix.android.request.ReviewListRequest.ReviewListResponse;
import com.ixnorix.android.request.ReviewPraiseRequest;
import com.ixnorix.android.request.ReviewPraiseRequest.ReviewPraiseResponse;
import com.ixnorix.android.request.ReviewSubmitRequest;
import com.ixnorix.android.request.ReviewSubmitRequest.ReviewSubmitResponse;
import com.ixnorix.android.request.CouponAddRequest;
import com.ixnorix.android.request.CouponAddRequest.CouponAddResponse;
import com.ixnorix.android.request.CouponConfigRequest;
import com.ixnorix.android.request.CouponConfigRequest.CouponConfigResponse;
import com.ixnorix.android.request.CouponListRequest;
import com.ixnorix.android.request.CouponListRequest.CouponListResponse;
import com.ixnorix.android.request.CouponListRequest2;
import com.ixnorix.android.request.CouponListRequest2.CouponListResponse2;
import com.ixnorix.android.request.CreditCardPayRequest;
import com.ixnorix.android.request.CreditCardPayRequest.CreditCardPayResponse;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.LogUtils;
import com.ixnorix.android.utils.AppUtils;
import com.ixnorix.android.utils.ImageUtils;
import com.ixnorix.android.utils.CacheManager;
import com.ixnorix.android.utils.AppPrefs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Has no fields, so an instance holds no state of its own and any instance behaves like any other.
 * The state that outlives a call lives elsewhere: CacheManager entries written and read by the
 * cached and FromCache methods, the signed-in user in AppGlobals.userCenterBaseInfo from which
 * per-user cache keys are built, and the two AppPrefs strings stored by OrderCategpries and
 * PromotionIcon.
 */
public class ApiDataProvider {

    /**
     * Returns the recommended banners, serving the copy cached under the fixed key
     * "getRecommentBannerListResult" while it parsed successfully and its stored date has not
     * passed, and fetching otherwise. The key has no arguments, so every caller shares one entry
     * and each successful fetch replaces it. With no network and a stale entry, the stale banners
     * are still returned together with the success flag they were cached with.
     */
    public BannerListDataResult getRecommentBannerListResult(Context context) {

        BannerListDataResult bannerListResult = new BannerListDataResult();
        /* Construct the parameters. */
        BannerRequest bannerRequest = new BannerRequest(context);
        BannerResponse bannerResponse = new BannerResponse(context);

        // The request is filled before the cache is consulted so it is ready to send if the cached
        // copy turns out to be absent or stale.
        bannerRequest.setData();

        // Null means nothing is stored under the key; the response then stays unparsed and the
        // freshness test further down leads to a request.
        byte[] byteArrayData = CacheManager.readCacheByteArrayData("getRecommentBannerListResult");

        if (byteArrayData != null) {
            // getExpireTime reads the time that writeCacheByteArrayData stored with the entry, and
            // getCacheDataWithOutExpire returns the body without it, so parseFrom receives exactly
            // the bytes the server once sent.
            long cacheTime = CacheManager.getExpireTime(byteArrayData);

            byte[] cacheDataWithOutExpire = CacheManager.getCacheDataWithOutExpire(byteArrayData);
            bannerResponse.parseFrom(cacheDataWithOutExpire);
            bannerResponse.setExpireDate(new Date(cacheTime));
            // Copying the cached outcome into the result now makes it the answer whenever the
            // network step is skipped, unavailable or fails at the HTTP level.
            bannerListResult.setSuccess(bannerResponse.isSuccess());

            if (bannerResponse.isSuccess()) {
                bannerListResult.setBannerList(bannerResponse.getBanners());

            } else {

                bannerListResult.setErrorCode(bannerResponse.getErrorCode());
                bannerListResult.setErrorMsg(bannerResponse.getErrorMessage());

            }
        }

        // The empty branch is the cache hit: a successful cached reply whose date is not before
        // now is returned with no request. For example a stored time of 10:05 read at 10:00 is a
        // hit, read at 10:06 it is stale. On a miss the request goes out only when AppUtils
        // reports a network; the && reads getExpireDate only once isSuccess is true.
        if (bannerResponse.isSuccess() && !(bannerResponse.getExpireDate().before(new Date()))) {
        } else if (AppUtils.isNetworkAvailable(context)) {

            /* Send request to the server. */
            HttpReturn ret = ItripClient.execute(context, bannerRequest);
            // One call has already been made and the loop adds at most two more. Retry becomes 1
            // and 2 before the second and third calls, and a third failure makes it 3, which
            // breaks out, so three failures cost about two seconds of sleep on the calling thread.
            // An interrupt only cuts a sleep short; the loop carries on.
            int retry = 0;
            while (ret.code != 200) {
                retry++;
                if (retry >= 3) {
                    break;
                }
                try {
                    Thread.sleep(1 * 1000);
                } catch (InterruptedException e) {
                }
                /* Send request to the server. */
                ret = ItripClient.execute(context, bannerRequest);
            }

            try {
                // After the loop ret holds the last attempt; a 200 from any attempt ends the loop
                // at once, so this branch always sees the first successful reply.
                if (ret.code == 200) {
                    /* Parse the result, and provide the results. */
                    bannerResponse = new BannerResponse(context);
                    // A new response object is parsed so that nothing left from the cached parse
                    // can mix into the network result.
                    bannerResponse.parseFrom(ret.bytes);
                    bannerResponse.setExpireDate(new Date(ret.time));
                    bannerListResult.setSuccess(bannerResponse.isSuccess());

                    if (bannerResponse.isSuccess()) {
                        bannerListResult.setBannerList(bannerResponse.getBanners());
                        // Only successful bodies are written back, stored with ret.time as their
                        // date, so an error reply never overwrites a good cached entry.
                        CacheManager.writeCacheByteArrayData("getRecommentBannerListResult", ret.time, ret.bytes);
                    } else {
                        bannerListResult.setErrorCode(bannerResponse.getErrorCode());
                        bannerListResult.setErrorMsg(bannerResponse.getErrorMessage());
                    }
                } else {
                    // Every attempt failed at the HTTP level, so the last attempt's code and
                    // message are reported. Anything already copied from a stale cache, including
                    // its success flag, stays in the result next to these error fields.
                    bannerListResult.setErrorCode(ret.getCode());
                    bannerListResult.setErrorMsg(ret.getErr());
                }

            } catch (Exception e) {
                // A parse or copy failure is only printed; the result keeps whatever had been set
                // before the exception was thrown.
                e.printStackTrace();
            }
        }
        return bannerListResult;
    }


    /**
     * Returns activities in a banner-list result, through the same cache-then-network flow as
     * getRecommentBannerListResult but with ActivitiesRequest and the fixed key
     * "getActivitiesListResult". Because the key carries no arguments, all callers share one
     * cached list. A cached error reply does not count as a hit, so the method fetches again when
     * the network is up.
     */
    public BannerListDataResult getActivitiesListResult(Context context) {

        BannerListDataResult activitiesListResult = new BannerListDataResult();
        /* Construct the parameters. */
        ActivitiesRequest activitiesListRequest = new ActivitiesRequest(context);
        ActivitiesResponse activitiesListResponse = new ActivitiesResponse(context);

        activitiesListRequest.setData();

        // A key of its own keeps the activities entry apart from the recommended banners even
        // though both parse into a banner list.
        byte[] byteArrayData = CacheManager.readCacheByteArrayData("getActivitiesListResult");

        if (byteArrayData != null) {
            long cacheTime = CacheManager.getExpireTime(byteArrayData);

            byte[] cacheDataWithOutExpire = CacheManager.getCacheDataWithOutExpire(byteArrayData);
            activitiesListResponse.parseFrom(cacheDataWithOutExpire);
            activitiesListResponse.setExpireDate(new Date(cacheTime));
            // The cached flag and list are copied before the freshness test so they are what the
            // caller gets when no request follows.
            activitiesListResult.setSuccess(activitiesListResponse.isSuccess());

            if (activitiesListResponse.isSuccess()) {
                activitiesListResult.setBannerList(activitiesListResponse.getBanners());
            } else {

                activitiesListResult.setErrorCode(activitiesListResponse.getErrorCode());
                activitiesListResult.setErrorMsg(activitiesListResponse.getErrorMessage());
            }
        }

        // Skips the request while the cached activities parsed successfully and their stored date
        // is now or later; with no network the stale or failed cached outcome is returned as it
        // stands.
        if (activitiesListResponse.isSuccess() && !(activitiesListResponse.getExpireDate().before(new Date()))) {
        } else if (AppUtils.isNetworkAvailable(context)) {

            /* Send request to the server. */
            HttpReturn ret = ItripClient.execute(context, activitiesListRequest);
            // At most three calls in all, with a one-second pause after each failed call except
            // the last.
            int retry = 0;
            while (ret.code != 200) {
                retry++;
                if (retry >= 3) {
                    break;
                }
                try {
                    Thread.sleep(1 * 1000);
                } catch (InterruptedException e) {
                }
                /* Send request to the server. */
                ret = ItripClient.execute(context, activitiesListRequest);
            }

            try {
                if (ret.code == 200) {
                    /* Parse the result, and provide the results. */
                    activitiesListResponse = new ActivitiesResponse(context);
                    // Parsed into a new ActivitiesResponse so the network answer is judged on its
                    // own, without fields from the cached parse.
                    activitiesListResponse.parseFrom(ret.bytes);
                    activitiesListResponse.setExpireDate(new Date(ret.time));
                    activitiesListResult.setSuccess(activitiesListResponse.isSuccess());

                    if (activitiesListResponse.isSuccess()) {
                        activitiesListResult.setBannerList(activitiesListResponse.getBanners());
                        // The shared entry is refreshed only on a successful parse, with ret.time
                        // as its stored date.
                        CacheManager.writeCacheByteArrayData("getActivitiesListResult", ret.time,
                                ret.bytes);
                    } else {
                        activitiesListResult.setErrorCode(activitiesListResponse.getErrorCode());
                        activitiesListResult.setErrorMsg(activitiesListResponse.getErrorMessage());
                    }
                } else {
                    // Reached only when every attempt failed; the last attempt's HTTP code and
                    // message are reported.
                    activitiesListResult.setErrorCode(ret.getCode());
                    activitiesListResult.setErrorMsg(ret.getErr());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return activitiesListResult;
    }

    /**
     * Returns the loading-image entity for id, cached per id: id 7 reads and writes the key
     * "getLoadingImageUrl7". A cached entry is used as is while it parsed successfully and its
     * stored date has not passed; otherwise the request is sent when the network is up. Unlike the
     * banner methods, the success flag is set only on a successful parse, so an error reply leaves
     * it as the result was created.
     */
    public LoadingImageUrlDataResult getLoadingImageUrl(Context context, long id) {

        LoadingImageUrlDataResult loadingImageUrlResult = new LoadingImageUrlDataResult();
        /* Construct the parameters. */
        LoadingImageRequest loadingImageRequest = new LoadingImageRequest();
        LoadingImageResponse loadingImageResponse = new LoadingImageResponse(context);

        loadingImageRequest.setData(id);
        String key = "getLoadingImageUrl" + id;
        // Different ids use different keys, so fetching one id never replaces another id's cached
        // image.
        byte[] byteArrayData = CacheManager.readCacheByteArrayData(key);

        if (byteArrayData != null) {
            long cacheTime = CacheManager.getExpireTime(byteArrayData);

            byte[] cacheDataWithOutExpire = CacheManager.getCacheDataWithOutExpire(byteArrayData);
            loadingImageResponse.parseFrom(cacheDataWithOutExpire);
            loadingImageResponse.setExpireDate(new Date(cacheTime));
            // Success is copied only inside this branch; a cached error reply sets the code and
            // message but leaves the flag alone.
            if (loadingImageResponse.isSuccess()) {
                loadingImageUrlResult.setSuccess(loadingImageResponse.isSuccess());
                loadingImageUrlResult.setLoadingImageEntity(loadingImageResponse.getLoadingImageUrlEntity());
            } else {

                loadingImageUrlResult.setErrorCode(loadingImageResponse.getErrorCode());
                loadingImageUrlResult.setErrorMsg(loadingImageResponse.getErrorMessage());

            }
        }

        // A hit when the cached reply succeeded and its date is not before now; otherwise the
        // request is sent only if AppUtils reports a network.
        if (loadingImageResponse.isSuccess() && !(loadingImageResponse.getExpireDate().before(new Date()))) {
        } else if (AppUtils.isNetworkAvailable(context)) {

            // The first of at most three calls; the loop below repeats it after a one-second sleep
            // while the code is not 200.
            HttpReturn ret = ItripClient.execute(context, loadingImageRequest);
            int retry = 0;
            while (ret.code != 200) {
                retry++;
                if (retry >= 3) {
                    break;
                }
                try {
                    Thread.sleep(1 * 1000);
                } catch (InterruptedException e) {
                }
                /* Send request to the server. */
                ret = ItripClient.execute(context, loadingImageRequest);
            }

            try {
                if (ret.code == 200) {
                    /* Parse the result, and provide the results. */
                    loadingImageResponse = new LoadingImageResponse(context);
                    // A fresh LoadingImageResponse is parsed so the cached parse cannot leak into
                    // the network outcome.
                    loadingImageResponse.parseFrom(ret.bytes);
                    loadingImageResponse.setExpireDate(new Date(ret.time));

                    if (loadingImageResponse.isSuccess()) {
                        loadingImageUrlResult.setSuccess(loadingImageResponse.isSuccess());
                        loadingImageUrlResult.setLoadingImageEntity(loadingImageResponse.getLoadingImageUrlEntity());
                        // Written under the id-specific key only for a successful body, again with
                        // ret.time as its date.
                        CacheManager.writeCacheByteArrayData(key, ret.time, ret.bytes);
                    } else {
                        loadingImageUrlResult.setErrorCode(loadingImageResponse.getErrorCode());
                        loadingImageUrlResult.setErrorMsg(loadingImageResponse.getErrorMessage());
                    }
                } else {
                    // HTTP failure after the last attempt; a cached image entity copied above, if
                    // any, stays in the result alongside these error fields.
                    loadingImageUrlResult.setErrorCode(ret.getCode());
                    loadingImageUrlResult.setErrorMsg(ret.getErr());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return loadingImageUrlResult;
    }

    /**
     * Recommended products, cached per country, city, page, category and sort.
     */
    public RecommendResult getRecommentProductResult(Context context, int countryId, int cityId, int page, String categoryId, String sort) {

        RecommendResult recommendResult = new RecommendResult();
        /* Construct the parameters. */
        RecommendProductRequest recommendProductRequest = new RecommendProductRequest(context);
        RecommendProductResponse recommendProductResponse = new RecommendProductResponse(context);

        recommendProductRequest.setData(countryId, cityId, page, categoryId, sort);
        // The key joins countryId, cityId, page, categoryId and sort with "_" between them, so
        // calls that differ in any of them read and write separate entries.
        String key = "getRecommentProductResult" + countryId + "_" + cityId + "_" + page + "_" + categoryId + "_" + sort;
        byte[] byteArrayData = CacheManager.readCacheByteArrayData(key);

        // The cached bytes are looked up under the combined key; a null means this combination has
        // never been fetched successfully.
        if (byteArrayData != null) {
            long cacheTime = CacheManager.getExpireTime(byteArrayData);

            byte[] cacheDataWithOutExpire = CacheManager.getCacheDataWithOutExpire(byteArrayData);
            recommendProductResponse.parseFrom(cacheDataWithOutExpire);

            recommendProductResponse.setExpireDate(new Date(cacheTime));
            // The cached outcome is copied first so it survives when the network is skipped or
            // unavailable.
            recommendResult.setSuccess(recommendProductResponse.isSuccess());
            if (recommendProductResponse.isSuccess()) {
                recommendProductResponse.getmProducts();
                recommendResult.setSuccess(recommendProductResponse.isSuccess());
                recommendResult.setRecommend(recommendProductResponse.getResult());
            } else {

                recommendResult.setErrorCode(recommendProductResponse.getErrorCode());
                recommendResult.setErrorMsg(recommendProductResponse.getErrorMessage());
            }
        }

        // A successful cached recommendation dated now or later is returned without a request;
        // otherwise one is sent if the network is available.
        if (recommendProductResponse.isSuccess() && !(recommendProductResponse.getExpireDate().before(new Date()))) {
        } else if (AppUtils.isNetworkAvailable(context)) {

            /* Send request to the server. */
            HttpReturn ret = ItripClient.execute(context, recommendProductRequest);
            // Up to three calls in total, one second apart, stopping at the first 200.
            int retry = 0;
            while (ret.code != 200) {
                retry++;
                if (retry >= 3) {
                    break;
                }
                try {
                    Thread.sleep(1 * 1000);
                } catch (InterruptedException e) {
                }
                /* Send request to the server. */
                ret = ItripClient.execute(context, recommendProductRequest);
            }

            try {
                if (ret.code == 200) {
                    /* Parse the result, and provide the results. */
                    recommendProductResponse = new RecommendProductResponse(context);
                    // A new RecommendProductResponse is parsed, so the network answer does not
                    // inherit anything from the cached one.
                    recommendProductResponse.parseFrom(ret.bytes);
                    recommendProductResponse.setExpireDate(new Date(ret.time));
                    recommendResult.setSuccess(recommendProductResponse.isSuccess());
                    if (recommendProductResponse.isSuccess()) {
                        recommendProductResponse.getmProducts();
                        recommendResult.setSuccess(recommendProductResponse.isSuccess());
                        recommendResult.setRecommend(recommendProductResponse.getResult());
                        // The entry for this exact argument combination is replaced only by a
                        // successful body.
                        CacheManager.writeCacheByteArrayData(key, ret.time, ret.bytes);
                    } else {
                        recommendResult.setErrorCode(recommendProductResponse.getErrorCode());
                        recommendResult.setErrorMsg(recommendProductResponse.getErrorMessage());
                    }
                } else {
                    // Every attempt failed; a stale cached recommendation set above is kept, now
                    // with the HTTP error attached.
                    recommendResult.setErrorCode(ret.getCode());
                    recommendResult.setErrorMsg(ret.getErr());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return recommendResult;
    }

    public ProductDetailDataResult getProductDetail(Context context, int id) {

        ProductDetailDataResult productListResult = new ProductDetailDataResult();
        return productListResult;
    }


    /**
     * Returns a product's base information, cached per product id: id 1203 uses the key
     * "getProductDetailBaseInfo1203". The cached reply is used while it succeeded and its stored
     * date is not before now; otherwise, when the network is available, the request is tried up to
     * three times and a successful body replaces the entry.
     */
    public ProductDetailBaseInfoDataResult getProductDetailBaseInfo(Context context, int id) {

        ProductDetailBaseInfoDataResult productListResult = new ProductDetailBaseInfoDataResult();
        ProductDetailRequest productListRequest = new ProductDetailRequest(context);
        ProductDetailResponse productListResponse = new ProductDetailResponse(context);

        productListRequest.setData(id);
        String key = "getProductDetailBaseInfo" + id;
        byte[] byteArrayData = CacheManager.readCacheByteArrayData(key);

        if (byteArrayData != null) {
            long cacheTime = CacheManager.getExpireTime(byteArrayData);

            byte[] cacheDataWithOutExpire = CacheManager.getCacheDataWithOutExpire(byteArrayData);
            // The stored date is stripped before parsing, and set on the response just below so
            // the freshness test can read it.
            productListResponse.parseFrom(cacheDataWithOutExpire);

            productListResponse.setExpireDate(new Date(cacheTime));
            productListResult.setSuccess(productListResponse.isSuccess());
            if (productListResponse.isSuccess()) {
                productListResult.setProductDetailBaseInfo(productListResponse.getmProductDetail());
            } else {

                productListResult.setErrorCode(productListResponse.getErrorCode());
                productListResult.setErrorMsg(productListResponse.getErrorMessage());
            }
        }
        // Hit rule: cached success and a date not yet passed; a miss with no network returns the
        // cached outcome unchanged.
        if (productListResponse.isSuccess() && !(productListResponse.getExpireDate().before(new Date()))) {
        } else if (AppUtils.isNetworkAvailable(context)) {

            /* Send request to the server. */
            HttpReturn ret = ItripClient.execute(context, productListRequest);
            // At most three calls with one-second pauses between failures.
            int retry = 0;
            while (ret.code != 200) {
                retry++;
                if (retry >= 3) {
                    break;
                }
                try {
                    Thread.sleep(1 * 1000);
                } catch (InterruptedException e) {
                }
                /* Send request to the server. */
                ret = ItripClient.execute(context, productListRequest);
            }

            try {
                if (ret.code == 200) {
                    /* Parse the result, and provide the results. */
                    productListResponse = new ProductDetailResponse(context);
                    productListResponse.parseFrom(ret.bytes);
                    productListResponse.setExpireDate(new Date(ret.time));
                    productListResult.setSuccess(productListResponse.isSuccess());
                    if (productListResponse.isSuccess()) {
                        productListResult.setProductDetailBaseInfo(productListResponse.getmProductDetail());
                        // The entry is written only after the detail was copied from a successful
                        // reply.
                        CacheManager.writeCacheByteArrayData(key, ret.time, ret.bytes);
                    } else {
                        productListResult.setErrorCode(productListResponse.getErrorCode());
                        productListResult.setErrorMsg(productListResponse.getErrorMessage());
                    }
                } else {
                    // All attempts failed; the HTTP code and message replace nothing set from the
                    // cache except the error fields.
                    productListResult.setErrorCode(ret.getCode());
                    productListResult.setErrorMsg(ret.getErr());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return productListResult;
    }

    /**
     * Returns the base information for id together with m, always from the network: nothing is
     * cached and no AppUtils network check comes first. The reply is parsed by
     * ProductDetailResponse2 and its getProductDetail is copied on success; an error reply or the
     * last HTTP failure fills the error fields instead.
     */
    public ProductSeconcDetailBaseInfoResult getProductSecondKillDetailBaseInfo(Context context, int id, int m) {

        ProductSeconcDetailBaseInfoResult productListResult = new ProductSeconcDetailBaseInfoResult();
        ProductDetailRequest2 productListRequest = new ProductDetailRequest2(context);
        ProductDetailResponse2 productListResponse = new ProductDetailResponse2(context);

        // Both id and m go into the one request; nothing here builds a cache key from them.
        productListRequest.setData(id, m);

        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, productListRequest);
        // The first call above plus at most two more after one-second sleeps.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, productListRequest);
        }

        try {
            if (ret.code == 200) {
                /* Parse the result, and provide the results. */
                productListResponse = new ProductDetailResponse2(context);
                productListResponse.parseFrom(ret.bytes);
                productListResponse.setExpireDate(new Date(ret.time));
                productListResult.setSuccess(productListResponse.isSuccess());
                if (productListResponse.isSuccess()) {
                    // The detail is copied only when the reply succeeded; the flag itself was
                    // already taken from the reply.
                    productListResult.setProductDetailBaseInfo(productListResponse.getProductDetail());
                } else {
                    productListResult.setErrorCode(productListResponse.getErrorCode());
                    productListResult.setErrorMsg(productListResponse.getErrorMessage());
                }
            } else {
                productListResult.setErrorCode(ret.getCode());
                productListResult.setErrorMsg(ret.getErr());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return productListResult;
    }

    /**
     * Returns the product's introduce entity, cached per id under "getProductDetailIntroduce"
     * followed by the id, with the same hit rule as the other detail methods: a successful cached
     * reply whose stored date is not in the past skips the request. A successful network reply
     * replaces the entry; an error reply or HTTP failure only sets error fields.
     */
    public ProductDetailIntroduceDataResult getProductDetailIntroduce(Context context, int id) {

        ProductDetailIntroduceDataResult productiIntroduceDataResult = new ProductDetailIntroduceDataResult();
        ProductIntroduceRequest productiIntroduceRequest = new ProductIntroduceRequest(context);
        ProductIntroduceResponse productiIntroduceResponse = new ProductIntroduceResponse(context);

        productiIntroduceRequest.setData(id);

        // The id is appended without a separator, so id 55 gives "getProductDetailIntroduce55".
        String key = "getProductDetailIntroduce" + id;
        byte[] byteArrayData = CacheManager.readCacheByteArrayData(key);

        if (byteArrayData != null) {
            long cacheTime = CacheManager.getExpireTime(byteArrayData);

            byte[] cacheDataWithOutExpire = CacheManager.getCacheDataWithOutExpire(byteArrayData);
            productiIntroduceResponse.parseFrom(cacheDataWithOutExpire);

            productiIntroduceResponse.setExpireDate(new Date(cacheTime));
            productiIntroduceDataResult.setSuccess(productiIntroduceResponse.isSuccess());
            if (productiIntroduceResponse.isSuccess()) {
                productiIntroduceDataResult.setIntroduceEntity(productiIntroduceResponse.getIntroduceEntity());
            } else {

                productiIntroduceDataResult.setErrorCode(productiIntroduceResponse.getErrorCode());
                productiIntroduceDataResult.setErrorMsg(productiIntroduceResponse.getErrorMessage());
            }
        }
        // The request is skipped on a fresh cached success and also whenever AppUtils reports no
        // network.
        if (productiIntroduceResponse.isSuccess() && !(productiIntroduceResponse.getExpireDate().before(new Date()))) {
        } else if (AppUtils.isNetworkAvailable(context)) {

            /* Send request to the server. */
            HttpReturn ret = ItripClient.execute(context, productiIntroduceRequest);
            // Up to three calls, one second apart.
            int retry = 0;
            while (ret.code != 200) {
                retry++;
                if (retry >= 3) {
                    break;
                }
                try {
                    Thread.sleep(1 * 1000);
                } catch (InterruptedException e) {
                }
                /* Send request to the server. */
                ret = ItripClient.execute(context, productiIntroduceRequest);
            }

            try {
                if (ret.code == 200) {
                    /* Parse the result, and provide the results. */
                    productiIntroduceResponse = new ProductIntroduceResponse(context);
                    productiIntroduceResponse.parseFrom(ret.bytes);
                    productiIntroduceResponse.setExpireDate(new Date(ret.time));

                    productiIntroduceDataResult.setSuccess(productiIntroduceResponse.isSuccess());
                    if (productiIntroduceResponse.isSuccess()) {
                        productiIntroduceDataResult.setIntroduceEntity(productiIntroduceResponse.getIntroduceEntity());
                        // The cached introduce entity is replaced only after a successful parse.
                        CacheManager.writeCacheByteArrayData(key, ret.time, ret.bytes);
                    } else {
                        productiIntroduceDataResult.setErrorCode(productiIntroduceResponse.getErrorCode());
                        productiIntroduceDataResult.setErrorMsg(productiIntroduceResponse.getErrorMessage());
                    }
                } else {
                    productiIntroduceDataResult.setErrorCode(ret.getCode());
                    productiIntroduceDataResult.setErrorMsg(ret.getErr());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return productiIntroduceDataResult;
    }

    /**
     * Returns the product's fee entity, cached per id under "getProductDetailFee" plus the id, so
     * id 9 gives "getProductDetailFee9". The cached reply is returned alone when it succeeded and
     * its date is now or later; otherwise the request runs when the network is available, and only
     * a successful body is written back with ret.time as its date.
     */
    public ProductDetailFeeDataResult getProductDetailFee(Context context, int id) {

        ProductDetailFeeDataResult productDetailFeeDataResult = new ProductDetailFeeDataResult();
        ProductFeeRequest productFeeRequest = new ProductFeeRequest(context);
        ProductFeeResponse productFeeResponse = new ProductFeeResponse(context);

        productFeeRequest.setData(id);

        String key = "getProductDetailFee" + id;
        byte[] byteArrayData = CacheManager.readCacheByteArrayData(key);

        if (byteArrayData != null) {
            long cacheTime = CacheManager.getExpireTime(byteArrayData);

            byte[] cacheDataWithOutExpire = CacheManager.getCacheDataWithOutExpire(byteArrayData);
            productFeeResponse.parseFrom(cacheDataWithOutExpire);

            productFeeResponse.setExpireDate(new Date(cacheTime));
            // Flag and fee come from the cache first, so an offline caller still receives the last
            // successful fee even if it is stale.
            productDetailFeeDataResult.setSuccess(productFeeResponse.isSuccess());
            if (productFeeResponse.isSuccess()) {
                productDetailFeeDataResult.setFeeEntity(productFeeResponse.getFee());
            } else {

                productDetailFeeDataResult.setErrorCode(productFeeResponse.getErrorCode());
                productDetailFeeDataResult.setErrorMsg(productFeeResponse.getErrorMessage());
            }
        }
        // Cache hit test; the network is tried only on a miss and only when AppUtils reports a
        // connection.
        if (productFeeResponse.isSuccess() && !(productFeeResponse.getExpireDate().before(new Date()))) {
        } else if (AppUtils.isNetworkAvailable(context)) {

            /* Send request to the server. */
            HttpReturn ret = ItripClient.execute(context, productFeeRequest);
            // Three calls at most, sleeping one second after each failed call except the last.
            int retry = 0;
            while (ret.code != 200) {
                retry++;
                if (retry >= 3) {
                    break;
                }
                try {
                    Thread.sleep(1 * 1000);
                } catch (InterruptedException e) {
                }
                /* Send request to the server. */
                ret = ItripClient.execute(context, productFeeRequest);
            }

            try {
                if (ret.code == 200) {
                    /* Parse the result, and provide the results. */
                    productFeeResponse = new ProductFeeResponse(context);
                    productFeeResponse.parseFrom(ret.bytes);
                    productFeeResponse.setExpireDate(new Date(ret.time));

                    productDetailFeeDataResult.setSuccess(productFeeResponse.isSuccess());
                    if (productFeeResponse.isSuccess()) {
                        productDetailFeeDataResult.setFeeEntity(productFeeResponse.getFee());
                        // Stored only for a successful reply, keeping a good fee entry in place
                        // after error replies.
                        CacheManager.writeCacheByteArrayData(key, ret.time, ret.bytes);
                    } else {
                        productDetailFeeDataResult.setErrorCode(productFeeResponse.getErrorCode());
                        productDetailFeeDataResult.setErrorMsg(productFeeResponse.getErrorMessage());
                    }
                } else {
                    // HTTP failure on every attempt: last code and message are reported, and any
                    // stale cached fee stays in the result.
                    productDetailFeeDataResult.setErrorCode(ret.getCode());
                    productDetailFeeDataResult.setErrorMsg(ret.getErr());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return productDetailFeeDataResult;
    }

    /**
     * Returns the booking-notice entity for id, cached under "getProductDetailBookingNotice" plus
     * the id. The response is parsed from the cache first and replaced by a freshly parsed
     * BookingNoticeResponse whenever the network step runs, so the result shows the newest
     * successful source.
     */
    public ProductDetailBookingNoticeDataResult getProductDetailBookingNotice(Context context, int id) {

        ProductDetailBookingNoticeDataResult productBookingNoticeResult = new ProductDetailBookingNoticeDataResult();
        BookingNoticeRequest bookingNoticeRequest = new BookingNoticeRequest(context);
        BookingNoticeResponse productFeeResponse = new BookingNoticeResponse(context);

        bookingNoticeRequest.setData(id);

        String key = "getProductDetailBookingNotice" + id;
        byte[] byteArrayData = CacheManager.readCacheByteArrayData(key);

        if (byteArrayData != null) {
            long cacheTime = CacheManager.getExpireTime(byteArrayData);

            byte[] cacheDataWithOutExpire = CacheManager.getCacheDataWithOutExpire(byteArrayData);
            productFeeResponse.parseFrom(cacheDataWithOutExpire);
            productFeeResponse.setExpireDate(new Date(cacheTime));
            // The cached flag is copied before the notice so an error entry still reports failure
            // through the flag.
            productBookingNoticeResult.setSuccess(productFeeResponse.isSuccess());

            if (productFeeResponse.isSuccess()) {
                productBookingNoticeResult.setBookingNotice(productFeeResponse.getBookingNoticeEntity());
            } else {
                productBookingNoticeResult.setErrorCode(productFeeResponse.getErrorCode());
                productBookingNoticeResult.setErrorMsg(productFeeResponse.getErrorMessage());
            }
        }
        // A fresh successful cached notice ends the method here; otherwise the request needs
        // AppUtils to report a network.
        if (productFeeResponse.isSuccess() && !(productFeeResponse.getExpireDate().before(new Date()))) {
        } else if (AppUtils.isNetworkAvailable(context)) {

            /* Send request to the server. */
            HttpReturn ret = ItripClient.execute(context, bookingNoticeRequest);
            // Up to three attempts with one-second pauses in between.
            int retry = 0;
            while (ret.code != 200) {
                retry++;
                if (retry >= 3) {
                    break;
                }
                try {
                    Thread.sleep(1 * 1000);
                } catch (InterruptedException e) {
                }
                /* Send request to the server. */
                ret = ItripClient.execute(context, bookingNoticeRequest);
            }

            try {
                if (ret.code == 200) {
                    /* Parse the result, and provide the results. */
                    productFeeResponse = new BookingNoticeResponse(context);
                    productFeeResponse.parseFrom(ret.bytes);
                    productFeeResponse.setExpireDate(new Date(ret.time));
                    productBookingNoticeResult.setSuccess(productFeeResponse.isSuccess());
                    if (productFeeResponse.isSuccess()) {
                        productBookingNoticeResult.setBookingNotice(productFeeResponse.getBookingNoticeEntity());
                        // The entry for this id is refreshed only with a successful body.
                        CacheManager.writeCacheByteArrayData(key, ret.time, ret.bytes);
                    } else {
                        productBookingNoticeResult.setErrorCode(productFeeResponse.getErrorCode());
                        productBookingNoticeResult.setErrorMsg(productFeeResponse.getErrorMessage());
                    }
                } else {
                    productBookingNoticeResult.setErrorCode(ret.getCode());
                    productBookingNoticeResult.setErrorMsg(ret.getErr());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return productBookingNoticeResult;
    }


    /**
     * Returns one page of products filtered by country, cities, tag, sort, zone, region and
     * keyword, always from the network and never cached. On success the page, limit and a finished
     * flag are stored; finished is true when fewer than limit products came back, so with limit 20
     * a page of 20 leaves more to load and a page of 7 ends the list.
     */
    public ProductListDataResult getProductListResult(Context context, int countryId, List<Integer> cityId, Integer tagId, Integer sortId, Integer zoneId, Integer regionId, Integer keyword, int page, int limit) {

        ProductListDataResult productListResult = new ProductListDataResult();
        List<ProductEntity> productListV3Result = new ArrayList();
        /* Construct the parameters. */
        ProductNewListRequest productListRequest = new ProductNewListRequest(context);

        // All filters go to the request exactly as the caller passed them, including any null
        // boxed Integer.
        productListRequest.setData(countryId, cityId, tagId, sortId, zoneId, regionId, keyword, page, limit);

        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, productListRequest);
        // At most three calls, one second apart, before the last reply is judged.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, productListRequest);
        }

        try {
            if (ret.code == 200) {
                /* Parse the result, and provide the results. */
                ProductNewListResponse productListResponse = new ProductNewListResponse(context);
                // The response is created only after a 200, so a failed transfer never reaches the
                // parser.
                productListResponse.parseFrom(ret.bytes);
                productListResponse.setExpireDate(new Date(ret.time));
                productListResult.setSuccess(productListResponse.isSuccess());
                if (productListResponse.isSuccess()) {
                    productListV3Result = productListResponse.getmProducts();
                    productListResult.setSuccess(productListResponse.isSuccess());
                    // A limit of 0 can never mark the list finished, since no list size is below
                    // 0.
                    productListResult.setFinished(productListV3Result.size() < limit);
                    productListResult.setmProducts(productListV3Result);
                    productListResult.setLimit(limit);
                    productListResult.setPage(page);
                } else {
                    productListResult.setErrorCode(productListResponse.getErrorCode());
                    productListResult.setErrorMsg(productListResponse.getErrorMessage());
                }
            } else {
                // Transfer failure after all attempts: only the HTTP code and message are set, and
                // success stays at its default.
                productListResult.setErrorCode(ret.getCode());
                productListResult.setErrorMsg(ret.getErr());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return productListResult;
    }

    /**
     * Returns one page of the user's favorite products through FavoriteProductsRequest with page
     * and limit, straight from the network. The finished flag follows the usual rule: fewer than
     * limit items means there is no further page, so limit 10 with 3 items finishes and with 10
     * items does not.
     */
    public ProductListDataResult getCollectProductResult(Context context, int page, int limit) {

        ProductListDataResult productListResult = new ProductListDataResult();
        List<ProductEntity> productListV3Result = new ArrayList();
        /* Construct the parameters. */
        FavoriteProductsRequest productListRequest = new FavoriteProductsRequest(context);
        FavoriteProductsResponse productListResponse = new FavoriteProductsResponse(context);

        productListRequest.setData(page, limit);

        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, productListRequest);
        // Up to three calls with a one-second sleep after each failure but the last.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, productListRequest);
        }

        try {
            if (ret.code == 200) {
                /* Parse the result, and provide the results. */
                productListResponse = new FavoriteProductsResponse(context);
                productListResponse.parseFrom(ret.bytes);
                productListResponse.setExpireDate(new Date(ret.time));
                productListResult.setSuccess(productListResponse.isSuccess());
                if (productListResponse.isSuccess()) {
                    productListV3Result = productListResponse.getmProducts();
                    productListResult.setSuccess(productListResponse.isSuccess());
                    // Page, limit and finished are stored together so the caller can ask for page
                    // plus one while finished is false.
                    productListResult.setFinished(productListV3Result.size() < limit);
                    productListResult.setmProducts(productListV3Result);
                    productListResult.setLimit(limit);
                    productListResult.setPage(page);
                } else {
                    productListResult.setErrorCode(productListResponse.getErrorCode());
                    productListResult.setErrorMsg(productListResponse.getErrorMessage());
                }
            } else {
                productListResult.setErrorCode(ret.getCode());
                productListResult.setErrorMsg(ret.getErr());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return productListResult;
    }

    /**
     * Returns one page of favorited articles as a NewsResult. A null article list in the reply
     * becomes an empty list and counts as finished, and a list shorter than limit also ends
     * paging; with limit 10, null or 6 articles give finished true and 10 articles give false.
     */
    public NewsResult getCollectedArticlesResult(Context context, int page, int limit) {

        NewsResult productListResult = new NewsResult();
        /* Construct the parameters. */
        FavoriteArticlesRequest productListRequest = new FavoriteArticlesRequest(context);
        FavoriteArticlesResponse productListResponse = new FavoriteArticlesResponse(context);

        productListRequest.setData(page, limit);

        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, productListRequest);
        // Three calls at most, one second apart.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, productListRequest);
        }

        try {
            if (ret.code == 200) {
                /* Parse the result, and provide the results. */
                productListResponse = new FavoriteArticlesResponse(context);
                productListResponse.parseFrom(ret.bytes);
                productListResponse.setExpireDate(new Date(ret.time));
                productListResult.setSuccess(productListResponse.isSuccess());
                if (productListResponse.isSuccess()) {

                    productListResult.setSuccess(productListResponse.isSuccess());

                    // The null check means a successful result always carries a list, never null.
                    productListResult.setmProducts(productListResponse.getNewsEntity().getResult() == null ? new ArrayList<>() : productListResponse.getNewsEntity().getResult());

                    productListResult.setLimit(limit);
                    productListResult.setPage(page);

                    // Finished is decided from the raw reply list: null first, then the size
                    // against limit.
                    boolean finished = false;
                    if (productListResponse.getNewsEntity().getResult() == null) {
                        finished = true;
                    } else if (productListResponse.getNewsEntity().getResult().size() < limit) {
                        finished = true;
                    }
                    productListResult.setFinished(finished);
                } else {
                    productListResult.setErrorCode(productListResponse.getErrorCode());
                    productListResult.setErrorMsg(productListResponse.getErrorMessage());
                }
            } else {
                productListResult.setErrorCode(ret.getCode());
                productListResult.setErrorMsg(ret.getErr());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return productListResult;
    }

    /**
     * Returns one page of products matching keyword, fetched with ProductSearchRequest2 and never
     * cached. The response is created only after a 200 reply; on success the result carries the
     * page, the limit and finished, which is true when fewer than limit products arrived.
     */
    public ProductListDataResult getSearchResult(Context context, String keyword, int page, int limit) {

        ProductListDataResult productListResult = new ProductListDataResult();
        List<ProductEntity> productListV3Result = new ArrayList();
        /* Construct the parameters. */
        ProductSearchRequest2 productListRequest = new ProductSearchRequest2(context);
        ProductSearchResponse2 productListResponse;

        productListRequest.setData(keyword, page, limit);
        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, productListRequest);
        // At most three calls with one-second pauses.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, productListRequest);
        }

        try {
            if (ret.code == 200) {
                /* Parse the result, and provide the results. */
                productListResponse = new ProductSearchResponse2(context);
                productListResponse.parseFrom(ret.bytes);
                productListResponse.setExpireDate(new Date(ret.time));
                productListResult.setSuccess(productListResponse.isSuccess());
                if (productListResponse.isSuccess()) {
                    productListV3Result = productListResponse.getmProducts();
                    productListResult.setSuccess(productListResponse.isSuccess());
                    // With limit 20, a full page of 20 keeps finished false so a further page can
                    // be requested.
                    productListResult.setFinished(productListV3Result.size() < limit);
                    productListResult.setmProducts(productListV3Result);
                    productListResult.setLimit(limit);
                    productListResult.setPage(page);
                } else {
                    productListResult.setErrorCode(productListResponse.getErrorCode());
                    productListResult.setErrorMsg(productListResponse.getErrorMessage());
                }
            } else {
                productListResult.setErrorCode(ret.getCode());
                productListResult.setErrorMsg(ret.getErr());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return productListResult;
    }

    /**
     * Returns hot search words for the given destination, city and flags through HotKeyRequest2,
     * with no cache. The words come from the reply's getCityHotWordResult and are copied only on
     * success; an error reply or HTTP failure fills the error fields.
     */
    public HotKeyResult getSearchHotKeyWrodResult(Context context, String param, boolean showFlag, String destId, String cityId, boolean typeFlag) {

        HotKeyResult productListResult = new HotKeyResult();
        /* Construct the parameters. */
        HotKeyRequest2 productListRequest = new HotKeyRequest2(context);
        HotKeyResponse2 productListResponse;

        productListRequest.setData(param, showFlag, destId, cityId, typeFlag);
        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, productListRequest);
        // Up to three calls, one second apart.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, productListRequest);
        }

        try {
            if (ret.code == 200) {
                /* Parse the result, and provide the results. */
                productListResponse = new HotKeyResponse2(context);
                productListResponse.parseFrom(ret.bytes);
                productListResponse.setExpireDate(new Date(ret.time));
                // The parsed flag goes into the list object held by the result; the result's own
                // flag is set just below and only on success.
                productListResult.getDataList().setSuccess(productListResponse.isSuccess());
                if (productListResponse.isSuccess()) {
                    productListResult.setSuccess(productListResponse.isSuccess());
                    productListResult.setmProducts(productListResponse.getCityHotWordResult());
                } else {
                    productListResult.setErrorCode(productListResponse.getErrorCode());
                    productListResult.setErrorMsg(productListResponse.getErrorMessage());
                }
            } else {
                productListResult.setErrorCode(ret.getCode());
                productListResult.setErrorMsg(ret.getErr());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return productListResult;
    }

    /**
     * Returns one page of orders of the given type and, when a user is signed in, stores the raw
     * reply for getOrderListResultFromCache to show later. Paging follows the usual rule, finished
     * when fewer than limit orders arrive, and the banner from the reply is passed along with the
     * orders.
     */
    public OrderListDataResult getOrderListResult(Context context, int type, int page, int limit) {

        OrderListDataResult orderListResult = new OrderListDataResult();
        List<OrderEntity.OrderList> orderListDataList = new ArrayList();
        /* Construct the parameters. */
        OrderListRequest orderListRequest = new OrderListRequest(context);
        OrderListResponse productListResponse = new OrderListResponse(context);

        orderListRequest.setData(type, page, limit);
        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, orderListRequest);
        // At most three calls, sleeping one second after each failure except the last.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, orderListRequest);
        }

        try {
            if (ret.code == 200) {
                /* Parse the result, and provide the results. */
                productListResponse = new OrderListResponse(context);
                // The raw body is cached before parsing and whatever it says, so an error reply
                // also replaces the stored entry. The key is "getOrderList", the user id and the
                // type run together: user 42 and type 1 give "getOrderList421". With no user in
                // AppGlobals nothing is cached.
                if (AppGlobals.userCenterBaseInfo != null) {
                    CacheManager.writeCacheByteArrayData("getOrderList" + AppGlobals.userCenterBaseInfo.getUserCenterBaseInfo().getUserInfo().getUserId() + type, ret.time, ret.bytes);
                }
                productListResponse.parseFrom(ret.bytes);
                productListResponse.setExpireDate(new Date(ret.time));
                orderListResult.setSuccess(productListResponse.isSuccess());
                if (productListResponse.isSuccess()) {
                    orderListDataList = productListResponse.getOrders();
                    orderListResult.setSuccess(productListResponse.isSuccess());
                    // Page and limit are not in the cache key, so a later page of the same type
                    // overwrites the entry an earlier page wrote.
                    orderListResult.setFinished(orderListDataList.size() < limit);
                    orderListResult.setOrderList(orderListDataList);
                    orderListResult.setLimit(limit);
                    orderListResult.setPage(page);
                    orderListResult.setBanner(productListResponse.getBanner());
                } else {
                    orderListResult.setErrorCode(productListResponse.getErrorCode());
                    orderListResult.setErrorMsg(productListResponse.getErrorMessage());
                }
            } else {
                // Every attempt failed; nothing was cached and only the HTTP error is reported.
                orderListResult.setErrorCode(ret.getCode());
                orderListResult.setErrorMsg(ret.getErr());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return orderListResult;
    }

    /**
     * Returns the orders last cached by getOrderListResult for the current user and type, with no
     * date check and no network. Success is set only when the cached list has at least one order,
     * so a missing user, a missing entry or an empty list all return a result with success at its
     * default and no error fields.
     */
    public OrderListDataResult getOrderListResultFromCache(Context context, int type) {

        OrderListDataResult orderListResult = new OrderListDataResult();
        OrderListResponse data = null;
        byte[] cacheData = null;
        if (AppGlobals.userCenterBaseInfo != null) {
            // The key is built the same way as the writer's, so the type must be the one used for
            // the fetch.
            byte[] readCacheByteArrayData = CacheManager.readCacheByteArrayData("getOrderList" + AppGlobals.userCenterBaseInfo.getUserCenterBaseInfo().getUserInfo().getUserId() + type);
            if (readCacheByteArrayData != null) {
                // The stored time is stripped and ignored here; an old entry serves as well as a
                // new one.
                cacheData = CacheManager.getCacheDataWithOutExpire(readCacheByteArrayData);
                data = new OrderListResponse(context);
                data.parseFrom(cacheData);
                orderListResult.setOrderList(data.getOrders());
                // Both null and empty lists leave success unset, telling the caller there is
                // nothing cached to show.
                if (orderListResult.getDataList() != null && orderListResult.getDataList().size() > 0) {
                    orderListResult.setSuccess(true);
                }
            }
        }
        return orderListResult;
    }

    /**
     * Returns the order type tabs and the tab to select, fetched without arguments and without
     * cache. On success finished is forced to true because the reply is one complete list, not a
     * page.
     */
    public OrderTypeListDataResult getOrderTypeListResult(Context context) {

        OrderTypeListDataResult orderTypeListResult = new OrderTypeListDataResult();
        ArrayList<OrderTypeEntity> orderTypeListDataList = new ArrayList();
        /* Construct the parameters. */
        OrderBaseInfoRequest orderTypeRequest = new OrderBaseInfoRequest(context);
        OrderTypeResponse orderTypeResponse = new OrderTypeResponse(context);

        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, orderTypeRequest);
        // Up to three calls one second apart.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, orderTypeRequest);
        }

        try {
            if (ret.code == 200) {
                /* Parse the result, and provide the results. */
                orderTypeResponse = new OrderTypeResponse(context);
                orderTypeResponse.parseFrom(ret.bytes);
                orderTypeResponse.setExpireDate(new Date(ret.time));
                orderTypeListResult.setSuccess(orderTypeResponse.isSuccess());
                if (orderTypeResponse.isSuccess()) {
                    orderTypeListDataList = orderTypeResponse.getOrderTypes();
                    orderTypeListResult.setSuccess(orderTypeResponse.isSuccess());
                    // Forced true so a paging caller never asks for more types.
                    orderTypeListResult.setFinished(true);
                    orderTypeListResult.setOrderTypeList(orderTypeListDataList);
                    orderTypeListResult.setSelectTab(orderTypeResponse.getSelectTab());
                } else {
                    orderTypeListResult.setErrorCode(orderTypeResponse.getErrorCode());
                    orderTypeListResult.setErrorMsg(orderTypeResponse.getErrorMessage());
                }
            } else {
                orderTypeListResult.setErrorCode(ret.getCode());
                orderTypeListResult.setErrorMsg(ret.getErr());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return orderTypeListResult;
    }

    /**
     * Returns the reasons and tips offered when cancelling an order, fetched without arguments. On
     * every 200 reply the raw body is written under the fixed key "getOrderCancelOption" before it
     * is parsed, replacing the previous entry even when the reply reports failure.
     */
    public OrderCancelOptionResult getOrderCancelOption(Context context) {

        OrderCancelOptionResult orderTypeListResult = new OrderCancelOptionResult();
        /* Construct the parameters. */
        OrderCancelOptionRequest orderTypeRequest = new OrderCancelOptionRequest(context);
        OrderCancelOptionResponse orderTypeResponse = new OrderCancelOptionResponse(context);

        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, orderTypeRequest);
        // At most three calls with one-second pauses.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, orderTypeRequest);
        }

        try {
            if (ret.code == 200) {
                /* Parse the result, and provide the results. */
                orderTypeResponse = new OrderCancelOptionResponse(context);
                // Written before parseFrom, so the stored bytes are exactly what arrived whether
                // or not they parse successfully.
                CacheManager.writeCacheByteArrayData("getOrderCancelOption", ret.time, ret.bytes);
                orderTypeResponse.parseFrom(ret.bytes);
                orderTypeResponse.setExpireDate(new Date(ret.time));
                orderTypeListResult.setSuccess(orderTypeResponse.isSuccess());
                if (orderTypeResponse.isSuccess()) {
                    orderTypeListResult.setSuccess(orderTypeResponse.isSuccess());
                    // Reasons and tips are copied only from a successful reply.
                    orderTypeListResult.setReasonList(orderTypeResponse.getReasonList());
                    orderTypeListResult.setTipList(orderTypeResponse.getTipList());
                } else {
                    orderTypeListResult.setErrorCode(orderTypeResponse.getErrorCode());
                    orderTypeListResult.setErrorMsg(orderTypeResponse.getErrorMessage());
                }
            } else {

                orderTypeListResult.setErrorCode(ret.getCode());
                orderTypeListResult.setErrorMsg(ret.getErr());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return orderTypeListResult;
    }


    /**
     * Asks the server to cancel order orderId with the user sign, refund type and cause, and
     * reports only success or the error. The same request is sent again after a one-second pause
     * whenever the code is not 200, up to three calls in all, and a 200 body is stored under the
     * fixed key "cancelOrder" before it is parsed.
     */
    public DataResult cancelOrder(Context context, long orderId, String userSign, int refundTypeId, String cause) {

        DataResult orderTypeListResult = new DataResult();
        /* Construct the parameters. */
        CancelOrderItemRequest orderTypeRequest = new CancelOrderItemRequest(context);
        CancelOrderItemResponse orderTypeResponse = new CancelOrderItemResponse(context);

        // All four values go into the one request object that every attempt resends.
        orderTypeRequest.setData(orderId, userSign, refundTypeId, cause);

        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, orderTypeRequest);
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, orderTypeRequest);
        }

        try {
            if (ret.code == 200) {
                /* Parse the result, and provide the results. */
                orderTypeResponse = new CancelOrderItemResponse(context);
                CacheManager.writeCacheByteArrayData("cancelOrder", ret.time, ret.bytes);
                orderTypeResponse.parseFrom(ret.bytes);
                orderTypeResponse.setExpireDate(new Date(ret.time));
                // The result carries no data beyond the flag; on an error reply the server's code
                // and message follow.
                orderTypeListResult.setSuccess(orderTypeResponse.isSuccess());
                if (orderTypeResponse.isSuccess()) {
                    orderTypeListResult.setSuccess(orderTypeResponse.isSuccess());
                } else {
                    orderTypeListResult.setErrorCode(orderTypeResponse.getErrorCode());
                    orderTypeListResult.setErrorMsg(orderTypeResponse.getErrorMessage());
                }
            } else {
                orderTypeListResult.setErrorCode(ret.getCode());
                orderTypeListResult.setErrorMsg(ret.getErr());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return orderTypeListResult;
    }

    /**
     * Returns the selection for selId from the network, uncached; the success flag is taken from
     * the parsed reply and the selection is copied only when it succeeded.
     */
    public SelectionDataResult getSelections(Context context, int selId) {

        SelectionDataResult selectionListResult = new SelectionDataResult();
        /* Construct the parameters. */
        ProductSelectionsRequest productSelectionListRequest = new ProductSelectionsRequest(context);
        SelectionsResponse productSelectionListResponse = new SelectionsResponse(context);

        productSelectionListRequest.setData(selId);
        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, productSelectionListRequest);
        // Up to three calls, one second apart.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, productSelectionListRequest);
        }

        try {
            if (ret.code == 200) {
                /* Parse the result, and provide the results. */
                productSelectionListResponse = new SelectionsResponse(context);
                productSelectionListResponse.parseFrom(ret.bytes);
                productSelectionListResponse.setExpireDate(new Date(ret.time));
                selectionListResult.setSuccess(productSelectionListResponse.isSuccess());
                if (productSelectionListResponse.isSuccess()) {
                    selectionListResult.setSuccess(productSelectionListResponse.isSuccess());
                    selectionListResult.setSelection(productSelectionListResponse.getSelection());
                } else {
                    selectionListResult.setErrorCode(productSelectionListResponse.getErrorCode());
                    selectionListResult.setErrorMsg(productSelectionListResponse.getErrorMessage());
                }
            } else {
                selectionListResult.setErrorCode(ret.getCode());
                selectionListResult.setErrorMsg(ret.getErr());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return selectionListResult;
    }

    /**
     * Returns one page of coupons for page, limit and type through CouponListRequest, caching the
     * raw body per user and type for getCouponListResultFromCache. With limit 10, a page of 10
     * coupons leaves finished false and a page of 4 sets it.
     */
    public CouponListDataResult getCouponListResult(Context context, int page, int limit, int type) {

        CouponListDataResult couponListResult = new CouponListDataResult();
        List couponListDataList;
        /* Construct the parameters. */
        CouponListRequest couponListRequest = new CouponListRequest(context);
        CouponListResponse couponListResponse = new CouponListResponse(context);

        couponListRequest.setData(page, limit, type);

        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, couponListRequest);
        // At most three calls with a one-second sleep after each failure except the last.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, couponListRequest);
        }

        try {
            if (ret.code == 200) {
                /* Parse the result, and provide the results. */
                couponListResponse = new CouponListResponse(context);
                // The key is "getCouponList" followed by user id and type, written before parsing
                // on any 200 reply; with no signed-in user the write is skipped.
                if (AppGlobals.userCenterBaseInfo != null) {
                    CacheManager.writeCacheByteArrayData("getCouponList" + AppGlobals.userCenterBaseInfo.getUserCenterBaseInfo().getUserInfo().getUserId() + type, ret.time, ret.bytes);
                }
                couponListResponse.parseFrom(ret.bytes);
                couponListResponse.setExpireDate(new Date(ret.time));
                couponListResult.setSuccess(couponListResponse.isSuccess());
                if (couponListResponse.isSuccess()) {
                    couponListDataList = couponListResponse.getCoupons();
                    couponListResult.setSuccess(couponListResponse.isSuccess());
                    // The raw list from getCoupons is sized directly to decide whether more pages
                    // remain.
                    couponListResult.setFinished(couponListDataList.size() < limit);
                    couponListResult.setCounponList(couponListDataList);
                    couponListResult.setLimit(limit);
                    couponListResult.setPage(page);
                } else {
                    couponListResult.setErrorCode(couponListResponse.getErrorCode());
                    couponListResult.setErrorMsg(couponListResponse.getErrorMessage());
                }
            } else {
                couponListResult.setErrorCode(ret.getCode());
                couponListResult.setErrorMsg(ret.getErr());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return couponListResult;
    }

    /**
     * Overload that returns coupons filtered by both status and type through CouponListRequest2,
     * parsed as CouponListResponse2. Its cache key depends on type: type 2 writes
     * "getCouponListTow" plus user id and status, which getCouponListTowResultFromCache reads;
     * type 1 writes "getCouponList" plus user id and status; any other type writes nothing.
     */
    public CouponListTowDataResult getCouponListResult(Context context, int page, int limit, int status, int type) {


        CouponListTowDataResult couponListResult = new CouponListTowDataResult();
        List dataList;
        /* Construct the parameters. */
        CouponListRequest2 couponListRequest = new CouponListRequest2(context);
        CouponListResponse2 couponListResponse = new CouponListResponse2(context);

        // Page, limit, status and type reach the request in that order.
        couponListRequest.setData(page, limit, status, type);

        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, couponListRequest);
        // Up to three calls one second apart.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, couponListRequest);
        }

        try {
            if (ret.code == 200) {
                /* Parse the result, and provide the results. */
                couponListResponse = new CouponListResponse2(context);
                // Status, not type, is the key suffix here: user 42 with status 3 and type 2 gives
                // "getCouponListTow423".
                if (AppGlobals.userCenterBaseInfo != null && type == 2) {
                    CacheManager.writeCacheByteArrayData("getCouponListTow" + AppGlobals.userCenterBaseInfo.getUserCenterBaseInfo().getUserInfo().getUserId() + status, ret.time, ret.bytes);
                } else if (AppGlobals.userCenterBaseInfo != null && type == 1) {
                    CacheManager.writeCacheByteArrayData("getCouponList" + AppGlobals.userCenterBaseInfo.getUserCenterBaseInfo().getUserInfo().getUserId() + status, ret.time, ret.bytes);
                }
                couponListResponse.parseFrom(ret.bytes);
                couponListResponse.setExpireDate(new Date(ret.time));
                couponListResult.setSuccess(couponListResponse.isSuccess());
                if (couponListResponse.isSuccess()) {
                    dataList = couponListResponse.getCouponTows();
                    couponListResult.setSuccess(couponListResponse.isSuccess());
                    // Finished when fewer than limit coupons came back, as in the other paged
                    // methods.
                    couponListResult.setFinished(dataList.size() < limit);
                    couponListResult.setCounponList(dataList);
                    couponListResult.setLimit(limit);
                    couponListResult.setPage(page);
                } else {
                    couponListResult.setErrorCode(couponListResponse.getErrorCode());
                    couponListResult.setErrorMsg(couponListResponse.getErrorMessage());
                }
            } else {
                couponListResult.setErrorCode(ret.getCode());
                couponListResult.setErrorMsg(ret.getErr());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return couponListResult;
    }

    /**
     * Returns the coupon configuration list, fetched with no arguments beyond the context. On a
     * 200 reply with a signed-in user the raw body is stored under "getCouponList" plus the user
     * id alone, before parsing; the result then gets the parsed list only when the reply
     * succeeded.
     */
    public CouponConfigDataResult getCouponListTypeResult(Context context) {

        CouponConfigDataResult couponListTypeResult = new CouponConfigDataResult();
        ArrayList<CouponConfigDataEntity> couponListTypeDataList = new ArrayList();
        /* Construct the parameters. */
        CouponConfigRequest couponListRequest = new CouponConfigRequest(context);
        CouponConfigResponse couponListResponse = new CouponConfigResponse(context);

        couponListRequest.setData();

        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, couponListRequest);
        // At most three calls, one second apart.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {

            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, couponListRequest);
        }

        try {
            if (ret.code == 200) {
                /* Parse the result, and provide the results. */
                couponListResponse = new CouponConfigResponse(context);
                if (AppGlobals.userCenterBaseInfo != null) {
                    // This key has no type or status suffix, so the FromCache readers here, which
                    // always append one, never build it.
                    CacheManager.writeCacheByteArrayData("getCouponList" + AppGlobals.userCenterBaseInfo.getUserCenterBaseInfo().getUserInfo().getUserId(), ret.time, ret.bytes);
                }
                couponListResponse.parseFrom(ret.bytes);
                couponListResponse.setExpireDate(new Date(ret.time));
                couponListTypeResult.setSuccess(couponListResponse.isSuccess());
                if (couponListResponse.isSuccess()) {
                    couponListTypeDataList = couponListResponse.getCoupons();
                    couponListTypeResult.setSuccess(couponListResponse.isSuccess());
                    // The configuration list replaces the empty list created at the top only on
                    // success.
                    couponListTypeResult.setCounponListType(couponListTypeDataList);
                } else {
                    couponListTypeResult.setErrorCode(couponListResponse.getErrorCode());
                    couponListTypeResult.setErrorMsg(couponListResponse.getErrorMessage());
                }
            } else {
                couponListTypeResult.setErrorCode(ret.getCode());
                couponListTypeResult.setErrorMsg(ret.getErr());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return couponListTypeResult;
    }

    /**
     * Returns the coupons cached for the current user and type, parsed with CouponListResponse and
     * with the stored date ignored. Success is true only when at least one coupon is found;
     * otherwise the result comes back with its defaults and no error.
     */
    public CouponListDataResult getCouponListResultFromCache(Context context, int type) {

        CouponListDataResult couponListResult = new CouponListDataResult();
        CouponListResponse data = null;
        byte[] cacheData = null;
        if (AppGlobals.userCenterBaseInfo != null) {
            // The key must match the writer's exactly: "getCouponList", user id, then type.
            byte[] readCacheByteArrayData = CacheManager.readCacheByteArrayData("getCouponList" + AppGlobals.userCenterBaseInfo.getUserCenterBaseInfo().getUserInfo().getUserId() + type);
            if (readCacheByteArrayData != null) {
                cacheData = CacheManager.getCacheDataWithOutExpire(readCacheByteArrayData);
                data = new CouponListResponse(context);
                data.parseFrom(cacheData);
                couponListResult.setCounponList(data.getCoupons());
                // An empty cached list is treated like no cache at all.
                if (couponListResult.getDataList() != null && couponListResult.getDataList().size() != 0) {
                    couponListResult.setSuccess(true);
                }
            }
        }

        return couponListResult;
    }

    /**
     * Returns the coupons cached by the status-and-type overload when its type was 2, read back
     * with CouponListResponse2 and no date check. couponTypeId fills the place the writer filled
     * with status, so the two values must match; success needs a non-empty list.
     */
    public CouponListTowDataResult getCouponListTowResultFromCache(Context context, int couponTypeId) {

        CouponListTowDataResult couponListResult = new CouponListTowDataResult();
        CouponListResponse2 data = null;
        byte[] cacheData = null;
        if (AppGlobals.userCenterBaseInfo != null) {
            // With no signed-in user the key cannot be built and the default result is returned.
            byte[] readCacheByteArrayData = CacheManager.readCacheByteArrayData("getCouponListTow" + AppGlobals.userCenterBaseInfo.getUserCenterBaseInfo().getUserInfo().getUserId() + couponTypeId);
            if (readCacheByteArrayData != null) {
                cacheData = CacheManager.getCacheDataWithOutExpire(readCacheByteArrayData);
                data = new CouponListResponse2(context);
                data.parseFrom(cacheData);
                couponListResult.setCounponList(data.getCouponTows());
                if (couponListResult.getDataList() != null && couponListResult.getDataList().size() != 0) {
                    couponListResult.setSuccess(true);
                }
            }
        }

        return couponListResult;
    }


    /**
     * Returns one page of tickets and caches the raw body per user under "getTicketList" plus the
     * user id. Page and limit are not in the key, so each fetched page replaces the single entry
     * that getTicketListResultFromCache reads.
     */
    public TicketListDataResult getTicketListResult(Context context, int page, int limit) {

        TicketListDataResult ticketListResult = new TicketListDataResult();
        List ticketListDataList;
        /* Construct the parameters. */
        TicketListRequest ticketListRequest = new TicketListRequest(context);
        TicketListResponse ticketListResponse = new TicketListResponse(context);

        ticketListRequest.setData(page, limit);

        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, ticketListRequest);
        // Up to three calls with one-second pauses.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, ticketListRequest);
        }

        try {
            if (ret.code == 200) {
                /* Parse the result, and provide the results. */
                ticketListResponse = new TicketListResponse(context);
                if (AppGlobals.userCenterBaseInfo != null) {
                    // Stored before parsing whatever the reply says; these bytes come from
                    // ret.getBytes, while parsing reads ret.bytes.
                    CacheManager.writeCacheByteArrayData("getTicketList" + AppGlobals.userCenterBaseInfo.getUserCenterBaseInfo().getUserInfo().getUserId(), ret.time, ret.getBytes());
                }
                ticketListResponse.parseFrom(ret.bytes);
                ticketListResponse.setExpireDate(new Date(ret.time));
                ticketListResult.setSuccess(ticketListResponse.isSuccess());
                if (ticketListResponse.isSuccess()) {
                    ticketListDataList = ticketListResponse.getTickets();
                    ticketListResult.setSuccess(ticketListResponse.isSuccess());
                    // Finished when fewer than limit tickets arrived; limit 5 with 5 tickets keeps
                    // paging open.
                    ticketListResult.setFinished(ticketListDataList.size() < limit);
                    ticketListResult.setTicketList(ticketListDataList);
                    ticketListResult.setLimit(limit);
                    ticketListResult.setPage(page);
                } else {
                    ticketListResult.setErrorCode(ticketListResponse.getErrorCode());
                    ticketListResult.setErrorMsg(ticketListResponse.getErrorMessage());
                }
            } else {
                ticketListResult.setErrorCode(ret.getCode());
                ticketListResult.setErrorMsg(ret.getErr());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ticketListResult;
    }

    /**
     * Returns the tickets last stored by getTicketListResult for the current user, ignoring the
     * stored date; success is set only when at least one ticket is present.
     */
    public TicketListDataResult getTicketListResultFromCache(Context context) {

        TicketListDataResult ticketListResult = new TicketListDataResult();
        TicketListResponse data = null;
        byte[] cacheData = null;
        if (AppGlobals.userCenterBaseInfo != null) {
            byte[] readCacheByteArrayData = CacheManager.readCacheByteArrayData("getTicketList" + AppGlobals.userCenterBaseInfo.getUserCenterBaseInfo().getUserInfo().getUserId());
            if (readCacheByteArrayData != null) {
                cacheData = CacheManager.getCacheDataWithOutExpire(readCacheByteArrayData);
                data = new TicketListResponse(context);
                data.parseFrom(cacheData);
                ticketListResult.setTicketList(data.getTickets());
                // A null or empty cached list leaves success at its default so the caller knows to
                // wait for the network.
                if (ticketListResult.getDataList() != null && ticketListResult.getDataList().size() != 0) {
                    ticketListResult.setSuccess(true);
                }
            }
        }
        return ticketListResult;
    }


    /**
     * Adds product id to the favorites and reports success or the server's error; nothing else is
     * read from the reply.
     */
    public DataResult faveriteAddProduct(Context context, int id) {

        DataResult ticketListResult = new DataResult();
        /* Construct the parameters. */
        FavoriteAddRequest ticketListRequest = new FavoriteAddRequest(context);
        FavoriteAddResponse ticketListResponse = new FavoriteAddResponse(context);

        ticketListRequest.setData(id);

        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, ticketListRequest);
        // At most three calls one second apart.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, ticketListRequest);
        }

        try {
            if (ret.code == 200) {
                /* Parse the result, and provide the results. */
                ticketListResponse = new FavoriteAddResponse(context);
                ticketListResponse.parseFrom(ret.bytes);
                ticketListResponse.setExpireDate(new Date(ret.time));
                ticketListResult.setSuccess(ticketListResponse.isSuccess());
                // Success comes straight from the reply; error fields are filled only when it
                // failed, so a successful result carries none.
                if (!ticketListResponse.isSuccess()) {
                    ticketListResult.setErrorCode(ticketListResponse.getErrorCode());
                    ticketListResult.setErrorMsg(ticketListResponse.getErrorMessage());
                }
            } else {
                ticketListResult.setErrorCode(ret.getCode());
                ticketListResult.setErrorMsg(ret.getErr());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ticketListResult;
    }

    /**
     * Removes product id from the favorites with RemoveFavoriteRequest; the result carries the
     * success flag, plus error fields on failure.
     */
    public DataResult faveriteRemoveProduct(Context context, int id) {

        DataResult ticketListResult = new DataResult();
        /* Construct the parameters. */
        RemoveFavoriteRequest ticketListRequest = new RemoveFavoriteRequest(context);
        RemoveFavoriteResponse ticketListResponse = new RemoveFavoriteResponse(context);

        ticketListRequest.setData(id);

        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, ticketListRequest);
        // Up to three calls, stopping at the first 200.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, ticketListRequest);
        }

        try {
            if (ret.code == 200) {
                /* Parse the result, and provide the results. */
                ticketListResponse = new RemoveFavoriteResponse(context);
                ticketListResponse.parseFrom(ret.bytes);
                ticketListResponse.setExpireDate(new Date(ret.time));
                ticketListResult.setSuccess(ticketListResponse.isSuccess());
                if (!ticketListResponse.isSuccess()) {
                    ticketListResult.setErrorCode(ticketListResponse.getErrorCode());
                    ticketListResult.setErrorMsg(ticketListResponse.getErrorMessage());
                }
            } else {
                ticketListResult.setErrorCode(ret.getCode());
                ticketListResult.setErrorMsg(ret.getErr());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ticketListResult;
    }

    /**
     * Removes favorites through CancelProductFavoritesRequest, taking the ids as one string plus a
     * selectAll flag, both passed to the request unchanged. Like the other favorite calls it
     * returns only success or an error and caches nothing.
     */
    public DataResult newFaveriteRemoveProduct(Context context, String id, boolean selectAll) {

        DataResult ticketListResult = new DataResult();
        /* Construct the parameters. */
        CancelProductFavoritesRequest ticketListRequest = new CancelProductFavoritesRequest(context);
        CancelProductFavoritesResponse ticketListResponse = new CancelProductFavoritesResponse(context);

        ticketListRequest.setData(id, selectAll);

        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, ticketListRequest);
        // At most three calls with a one-second pause after each failure but the last.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, ticketListRequest);
        }

        try {
            if (ret.code == 200) {
                /* Parse the result, and provide the results. */
                ticketListResponse = new CancelProductFavoritesResponse(context);
                ticketListResponse.parseFrom(ret.bytes);
                ticketListResponse.setExpireDate(new Date(ret.time));
                ticketListResult.setSuccess(ticketListResponse.isSuccess());
                if (!ticketListResponse.isSuccess()) {
                    ticketListResult.setErrorCode(ticketListResponse.getErrorCode());
                    ticketListResult.setErrorMsg(ticketListResponse.getErrorMessage());
                }
            } else {
                ticketListResult.setErrorCode(ret.getCode());
                ticketListResult.setErrorMsg(ret.getErr());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ticketListResult;
    }

    /**
     * Asks whether product id is in the favorites. The collected flag is copied from the reply
     * even when the reply reports failure, so callers should check success before trusting it.
     */
    public FaveriteValidateDataResult faveriteValidateProduct(Context context, int id) {

        FaveriteValidateDataResult ticketListResult = new FaveriteValidateDataResult();
        /* Construct the parameters. */
        ValidateFavoriteRequest ticketListRequest = new ValidateFavoriteRequest(context);
        ValidateFavoriteResponse ticketListResponse = new ValidateFavoriteResponse(context);

        ticketListRequest.setData(id);

        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, ticketListRequest);
        // Up to three calls one second apart.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, ticketListRequest);
        }

        try {
            if (ret.code == 200) {
                /* Parse the result, and provide the results. */
                ticketListResponse = new ValidateFavoriteResponse(context);
                ticketListResponse.parseFrom(ret.bytes);
                ticketListResponse.setExpireDate(new Date(ret.time));
                ticketListResult.setSuccess(ticketListResponse.isSuccess());
                // Copied outside any success test, next to the flag taken from the same reply.
                ticketListResult.setCollected(ticketListResponse.isCollected());
                if (!ticketListResponse.isSuccess()) {
                    ticketListResult.setErrorCode(ticketListResponse.getErrorCode());
                    ticketListResult.setErrorMsg(ticketListResponse.getErrorMessage());
                }
            } else {
                ticketListResult.setErrorCode(ret.getCode());
                ticketListResult.setErrorMsg(ret.getErr());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ticketListResult;
    }

    /**
     * Returns the customer service phone list. The list is copied whether or not the reply
     * succeeded, with error fields added on failure, so a failed result can still carry a list
     * parsed from the reply.
     */
    public TelPhoneListDataResult getTelPhoneList(Context context) {

        TelPhoneListDataResult telPhoneListResult = new TelPhoneListDataResult();
        /* Construct the parameters. */
        CustomerServiceRequest ticketListRequest = new CustomerServiceRequest(context);
        CustomerServiceResponse ticketListResponse = new CustomerServiceResponse(context);

        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, ticketListRequest);
        // At most three calls with one-second pauses.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, ticketListRequest);
        }

        try {
            if (ret.code == 200) {
                /* Parse the result, and provide the results. */
                ticketListResponse = new CustomerServiceResponse(context);
                ticketListResponse.parseFrom(ret.bytes);
                ticketListResponse.setExpireDate(new Date(ret.time));
                telPhoneListResult.setSuccess(ticketListResponse.isSuccess());
                telPhoneListResult.setTelPhoneList(ticketListResponse.getmTelPhoneList());
                if (!ticketListResponse.isSuccess()) {
                    telPhoneListResult.setErrorCode(ticketListResponse.getErrorCode());
                    telPhoneListResult.setErrorMsg(ticketListResponse.getErrorMessage());
                }
            } else {
                telPhoneListResult.setErrorCode(ret.getCode());
                telPhoneListResult.setErrorMsg(ret.getErr());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return telPhoneListResult;
    }


    /**
     * Returns the credit card types from CreditCardTypeListRequest; as with the phone list, the
     * parsed list is copied regardless of success and error fields are added only on failure.
     */
    public CreditCardTypeListDataResult getCreditTypeList(Context context) {

        CreditCardTypeListDataResult telPhoneListResult = new CreditCardTypeListDataResult();
        /* Construct the parameters. */
        CreditCardTypeListRequest ticketListRequest = new CreditCardTypeListRequest(context);
        CreditCardTypeListResponse ticketListResponse = new CreditCardTypeListResponse(context);

        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, ticketListRequest);
        // Up to three calls, one second apart.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, ticketListRequest);
        }

        try {
            if (ret.code == 200) {
                /* Parse the result, and provide the results. */
                ticketListResponse = new CreditCardTypeListResponse(context);
                ticketListResponse.parseFrom(ret.bytes);
                ticketListResponse.setExpireDate(new Date(ret.time));
                telPhoneListResult.setSuccess(ticketListResponse.isSuccess());
                telPhoneListResult.setCreditCardTypeList(ticketListResponse.getmCreditTypeList());
                if (!ticketListResponse.isSuccess()) {
                    telPhoneListResult.setErrorCode(ticketListResponse.getErrorCode());
                    telPhoneListResult.setErrorMsg(ticketListResponse.getErrorMessage());
                }
            } else {
                telPhoneListResult.setErrorCode(ret.getCode());
                telPhoneListResult.setErrorMsg(ret.getErr());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return telPhoneListResult;
    }

    /**
     * Sends orderId and currencyId through UnionPayRequest and returns the order number from the
     * reply. The number is copied from any parsed reply, an unsuccessful reply also adds its error
     * code and message, and after three non-200 calls the HTTP error is reported instead.
     */
    public PayUnionOrderNumberDataResult getPayUnionOrderNumber(Context context, long orderId, String currencyId) {

        PayUnionOrderNumberDataResult unionOrderNumberResult = new PayUnionOrderNumberDataResult();

        /* Construct the parameters. */
        UnionPayRequest unionPayRequest = new UnionPayRequest(context);
        UnionPayResponse unionPayResponse = new UnionPayResponse(context);

        unionPayRequest.setData(orderId, currencyId);
        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, unionPayRequest);
        // At most three calls with a one-second sleep after each failure except the last.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, unionPayRequest);
        }

        try {
            if (ret.code == 200) {
                /* Parse the result, and provide the results. */
                unionPayResponse = new UnionPayResponse(context);
                unionPayResponse.parseFrom(ret.bytes);
                unionPayResponse.setExpireDate(new Date(ret.time));
                unionOrderNumberResult.setSuccess(unionPayResponse.isSuccess());
                unionOrderNumberResult.setOrderNumber(unionPayResponse.getOrderNumber());
                if (!unionPayResponse.isSuccess()) {
                    unionOrderNumberResult.setErrorCode(unionPayResponse.getErrorCode());
                    unionOrderNumberResult.setErrorMsg(unionPayResponse.getErrorMessage());
                }
            } else {
                unionOrderNumberResult.setErrorCode(ret.getCode());
                unionOrderNumberResult.setErrorMsg(ret.getErr());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return unionOrderNumberResult;
    }


    /**
     * Returns the cashier details for orderId in currencyCode: symbol, price, whether the currency
     * can be switched, currency code, name and id, payment ways, a message, whether an SDK is used
     * and the product ids. All of these are copied from every parsed reply, even an unsuccessful
     * one, and error fields are added on failure.
     */
    public OrderPayInfoDataResult getOrderPayInfo(Context context, long orderId, String currencyCode) {

        OrderPayInfoDataResult payInfoResult = new OrderPayInfoDataResult();

        /* Construct the parameters. */
        CashDeskRequest cashDeskRequest = new CashDeskRequest(context);
        CashDeskResponse cashDeskResponse = new CashDeskResponse(context);

        cashDeskRequest.setData(orderId, currencyCode);
        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, cashDeskRequest);
        // Up to three calls one second apart.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, cashDeskRequest);
        }

        try {
            if (ret.code == 200) {
                /* Parse the result, and provide the results. */
                cashDeskResponse = new CashDeskResponse(context);
                cashDeskResponse.parseFrom(ret.bytes);
                cashDeskResponse.setExpireDate(new Date(ret.time));
                payInfoResult.setSuccess(cashDeskResponse.isSuccess());
                payInfoResult.setSymbol(cashDeskResponse.getSymbol());
                payInfoResult.setPrice(cashDeskResponse.getPrice());
                payInfoResult.setCanSwitch(cashDeskResponse.isCanSwitch());
                payInfoResult.setCurrencyCode(cashDeskResponse.getCurrencyCode());
                payInfoResult.setCurrencyName(cashDeskResponse.getCurrencyName());
                payInfoResult.setPaymentWay(cashDeskResponse.getPaymentWay());
                payInfoResult.setShowMessage(cashDeskResponse.getShowMessage());
                payInfoResult.setCurrencyId(cashDeskResponse.getCurrencyId());
                payInfoResult.setIsUseSdk(cashDeskResponse.isUseSdk());
                payInfoResult.setProductIds(cashDeskResponse.getProductIds());

                // The error fields are the only part that depends on success; every detail above
                // is set either way.
                if (!cashDeskResponse.isSuccess()) {
                    payInfoResult.setErrorCode(cashDeskResponse.getErrorCode());
                    payInfoResult.setErrorMsg(cashDeskResponse.getErrorMessage());
                }
            } else {
                payInfoResult.setErrorCode(ret.getCode());
                payInfoResult.setErrorMsg(ret.getErr());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return payInfoResult;
    }

    /**
     * Sends a card payment for orderId with holder, number, cvv, card type, installment, mer type
     * and token, and returns the parsed pay entity and success flag. Unlike the other calls there
     * is no retry loop: a single non-200 reply is reported at once, and no expire date is set on
     * the response.
     */
    public ToPayResult toPay(Context context, long orderId, String cardHolder, String cardNum, String cvv, String cardType, String installment, String merType, String tokenCode) {

        ToPayResult result = new ToPayResult();
        /* Construct the parameters. */
        ToPayRequest toPayRequest = new ToPayRequest(context);
        ToPayResponse toPayResponse = new ToPayResponse(context);

        // All eight values go into the request object, which is sent exactly once.
        toPayRequest.setData(orderId, cardHolder, cardNum, cvv, cardType, installment, merType, tokenCode);

        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, toPayRequest);

        try {
            if (ret.code == 200) {
                /* Parse the result, and provide the results. */
                toPayResponse = new ToPayResponse(context);
                toPayResponse.parseFrom(ret.bytes);
                // The pay entity is copied before the flag and regardless of it, so a failed
                // payment may still carry an entity from the reply.
                result.setToPayEntity(toPayResponse.getToPayEntity());
                result.setSuccess(toPayResponse.isSuccess());

                if (!toPayResponse.isSuccess()) {
                    result.setErrorCode(toPayResponse.getErrorCode());
                    result.setErrorMsg(toPayResponse.getErrorMessage());
                }
            } else {
                result.setErrorCode(ret.getCode());
                result.setErrorMsg(ret.getErr());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the currencies offered for orders through CurrencyListRequest; the list is set only
     * on success, otherwise the reply's error or the last attempt's HTTP error is reported.
     */
    public CurrencyListDataResult getOrderCurrencyList(Context context) {

        CurrencyListDataResult currencyListResult = new CurrencyListDataResult();
        /* Construct the parameters. */
        CurrencyListRequest currencyListRequest = new CurrencyListRequest(context);
        CurrencyListResponse currencyListResponse = new CurrencyListResponse(context);

        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, currencyListRequest);
        // Up to three calls, one second apart.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, currencyListRequest);
        }

        try {
            if (ret.code == 200) {
                /* Parse the result, and provide the results. */
                currencyListResponse = new CurrencyListResponse(context);
                currencyListResponse.parseFrom(ret.bytes);
                currencyListResponse.setExpireDate(new Date(ret.time));
                currencyListResult.setSuccess(currencyListResponse.isSuccess());
                if (!currencyListResponse.isSuccess()) {
                    currencyListResult.setErrorCode(currencyListResponse.getErrorCode());
                    currencyListResult.setErrorMsg(currencyListResponse.getErrorMessage());
                } else {
                    currencyListResult.setCurrencyList(currencyListResponse.getCurrencyList());
                }

            } else {
                currencyListResult.setErrorCode(ret.getCode());
                currencyListResult.setErrorMsg(ret.getErr());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return currencyListResult;
    }

    /**
     * Pays an order by card through AdyenPaymentRequest using currency, card number, holder,
     * expiry date, security code and order number, and returns success or the error. The loop
     * allows no second call: the first non-200 reply makes retry 1, which already meets the bound
     * of 1 and breaks before any sleep.
     */
    public DataResult payOrderByAdyen(Context context, String currencyId, String cardNum, String cardHolder, String expiryDate, String securityCode, String orderNumber) {

        DataResult result = new DataResult();
        /* Construct the parameters. */
        AdyenPaymentRequest adyenPaymentRequest = new AdyenPaymentRequest(context);
        AdyenPaymentResponse adyenPaymentResponse = new AdyenPaymentResponse(context);

        adyenPaymentRequest.setData(currencyId, cardNum, cardHolder, expiryDate, securityCode, orderNumber);

        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, adyenPaymentRequest);
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            // A bound of 1 keeps this payment to one call; a larger bound would resend the same
            // card details after each one-second pause.
            if (retry >= 1) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, adyenPaymentRequest);
        }

        try {
            if (ret.code == 200) {
                /* Parse the result, and provide the results. */
                adyenPaymentResponse = new AdyenPaymentResponse(context);
                adyenPaymentResponse.parseFrom(ret.bytes);
                adyenPaymentResponse.setExpireDate(new Date(ret.time));
                // Only the flag and, on failure, the error fields are read from the reply.
                result.setSuccess(adyenPaymentResponse.isSuccess());
                if (!adyenPaymentResponse.isSuccess()) {
                    result.setErrorCode(adyenPaymentResponse.getErrorCode());
                    result.setErrorMsg(adyenPaymentResponse.getErrorMessage());
                }
            } else {
                result.setErrorCode(ret.getCode());
                result.setErrorMsg(ret.getErr());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Returns the order string from AlipayOrderRequest for orderId. The string is copied from any
     * parsed reply, and error fields are added when the reply reports failure.
     */
    public PayAlipayOrderStringDataResult getPayAlipayOrderString(Context context, long orderId) {

        PayAlipayOrderStringDataResult orderString = new PayAlipayOrderStringDataResult();

        /* Construct the parameters. */
        AlipayOrderRequest orderRequest = new AlipayOrderRequest(context);
        AlipayOrderResponse orderResponse = new AlipayOrderResponse(context);

        orderRequest.setData(orderId);
        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, orderRequest);
        // At most three calls with one-second pauses.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, orderRequest);
        }

        try {
            if (ret.code == 200) {
                /* Parse the result, and provide the results. */
                orderResponse = new AlipayOrderResponse(context);
                orderResponse.parseFrom(ret.bytes);
                orderResponse.setExpireDate(new Date(ret.time));
                orderString.setSuccess(orderResponse.isSuccess());
                orderString.setOrderString(orderResponse.getOrderString());
                if (!orderResponse.isSuccess()) {
                    orderString.setErrorCode(orderResponse.getErrorCode());
                    orderString.setErrorMsg(orderResponse.getErrorMessage());
                }
            } else {
                orderString.setErrorCode(ret.getCode());
                orderString.setErrorMsg(ret.getErr());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return orderString;
    }

    /**
     * Works like getPayAlipayOrderString but with WxPayRequest and an extra currencyId, returning
     * the order string from WxPayResponse; the string is copied whether or not the reply
     * succeeded.
     */
    public PayWeixinOrderStringDataResult getPayWeixinOrderString(Context context, long orderId, String currencyId) {

        PayWeixinOrderStringDataResult orderString = new PayWeixinOrderStringDataResult();

        /* Construct the parameters. */
        WxPayRequest orderRequest = new WxPayRequest(context);
        WxPayResponse orderResponse = new WxPayResponse(context);

        orderRequest.setData(orderId, currencyId);
        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, orderRequest);
        // Up to three calls one second apart.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, orderRequest);
        }

        try {
            if (ret.code == 200) {
                /* Parse the result, and provide the results. */
                orderResponse = new WxPayResponse(context);
                orderResponse.parseFrom(ret.bytes);
                orderResponse.setExpireDate(new Date(ret.time));
                orderString.setSuccess(orderResponse.isSuccess());
                orderString.setOrderString(orderResponse.getOrderString());
                if (!orderResponse.isSuccess()) {
                    orderString.setErrorCode(orderResponse.getErrorCode());
                    orderString.setErrorMsg(orderResponse.getErrorMessage());
                }
            } else {
                orderString.setErrorCode(ret.getCode());
                orderString.setErrorMsg(ret.getErr());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return orderString;
    }

    /**
     * Returns the detail of order orderId, fetched fresh each time; the detail is set only when
     * the reply succeeded, otherwise the reply's or the transfer's error is given.
     */
    public OrderDetailDataResult getOrderDetail(Context context, long orderId) {

        OrderDetailDataResult orderDetailResult = new OrderDetailDataResult();

        /* Construct the parameters. */
        OrderDetailRequest orderDetailRequest = new OrderDetailRequest(context);
        OrderDetailResponse orderDetailResponse = new OrderDetailResponse(context);
        orderDetailRequest.setData(orderId);

        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, orderDetailRequest);
        // At most three calls, stopping at the first 200.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, orderDetailRequest);
        }

        try {
            if (ret.code == 200) {
                /* Parse the result, and provide the results. */
                orderDetailResponse = new OrderDetailResponse(context);
                orderDetailResponse.parseFrom(ret.bytes);
                orderDetailResponse.setExpireDate(new Date(ret.time));
                orderDetailResult.setSuccess(orderDetailResponse.isSuccess());
                if (orderDetailResponse.isSuccess()) {
                    orderDetailResult.setOrderDetail(orderDetailResponse.getOrderDetail());
                } else {
                    orderDetailResult.setErrorCode(orderDetailResponse.getErrorCode());
                    orderDetailResult.setErrorMsg(orderDetailResponse.getErrorMessage());
                }
            } else {
                orderDetailResult.setErrorCode(ret.getCode());
                orderDetailResult.setErrorMsg(ret.getErr());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return orderDetailResult;
    }

    /**
     * Pays orderId by credit card with card type, name, data and security code, and returns
     * success or the error. As in payOrderByAdyen, the retry bound of 1 means exactly one call is
     * made, with no pause.
     */
    public DataResult creaditCardPay(Context context, long orderId, String cardType, String name, String data, String securityCode) {
        DataResult result = new DataResult();
        /* Construct the parameters. */
        CreditCardPayRequest request = new CreditCardPayRequest(context);
        CreditCardPayResponse response = new CreditCardPayResponse(context);
        request.setData(orderId, cardType, name, data, securityCode);

        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, request);
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            // The first failure sets retry to 1 and leaves the loop at once, so the request is
            // never repeated.
            if (retry >= 1) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, request);
        }

        try {
            if (ret.code == 200) {
                /* Parse the result, and provide the results. */
                response = new CreditCardPayResponse(context);
                response.parseFrom(ret.bytes);
                response.setExpireDate(new Date(ret.time));
                result.setSuccess(response.isSuccess());
                if (!response.isSuccess()) {
                    result.setErrorCode(response.getErrorCode());
                    result.setErrorMsg(response.getErrorMessage());
                }
            } else {
                result.setErrorCode(ret.getCode());
                result.setErrorMsg(ret.getErr());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Adds a coupon by code and password. On success the code that went into the request is read
     * back from it with getmCode and stored via setLocaData, so the caller learns which code was
     * added.
     */
    public DataResult couponAdd(Context context, String code, String password) {
        DataResult result = new DataResult();
        /* Construct the parameters. */
        CouponAddRequest request = new CouponAddRequest(context);
        CouponAddResponse response = new CouponAddResponse(context);
        request.setData(code, password);

        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, request);
        // Up to three calls one second apart.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, request);
        }

        try {
            if (ret.code == 200) {
                /* Parse the result, and provide the results. */
                response = new CouponAddResponse(context);
                response.parseFrom(ret.bytes);
                response.setExpireDate(new Date(ret.time));
                result.setSuccess(response.isSuccess());
                if (response.isSuccess()) {
                    result.setLocaData(request.getmCode());
                } else {
                    result.setErrorCode(response.getErrorCode());
                    result.setErrorMsg(response.getErrorMessage());
                }
            } else {
                result.setErrorCode(ret.getCode());
                result.setErrorMsg(ret.getErr());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns one page of comments of typeId and, with a signed-in user, stores the raw body under
     * "getCommentList" plus user id plus typeId for getCommentListResultFromCache. With limit 15,
     * 15 comments keep paging open and fewer close it.
     */
    public CommentListDataResult getCommentListResult(Context context, int typeId, int page, int limit) {

        CommentListDataResult commentListResult = new CommentListDataResult();
        List commentListDataList;
        /* Construct the parameters. */
        ReviewListRequest couponListRequest = new ReviewListRequest(context);
        ReviewListResponse couponListResponse = new ReviewListResponse(context);

        couponListRequest.setData(typeId, page, limit);

        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, couponListRequest);

        // At most three calls with one-second pauses.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, couponListRequest);
        }

        try {
            if (ret.code == 200) {
                /* Parse the result, and provide the results. */
                couponListResponse = new ReviewListResponse(context);
                if (AppGlobals.userCenterBaseInfo != null) {
                    // Written before parsing and regardless of success; page is not in the key, so
                    // each page fetched for a typeId replaces the stored one.
                    CacheManager.writeCacheByteArrayData("getCommentList" + AppGlobals.userCenterBaseInfo.getUserCenterBaseInfo().getUserInfo().getUserId() + typeId, ret.time, ret.bytes);
                }
                couponListResponse.parseFrom(ret.bytes);
                couponListResponse.setExpireDate(new Date(ret.time));
                commentListResult.setSuccess(couponListResponse.isSuccess());
                if (couponListResponse.isSuccess()) {
                    commentListDataList = couponListResponse.getDatas();
                    commentListResult.setSuccess(couponListResponse.isSuccess());
                    // Finished follows the fewer-than-limit rule used by every paged method here.
                    commentListResult.setFinished(commentListDataList.size() < limit);
                    commentListResult.setCounponList(commentListDataList);
                    commentListResult.setLimit(limit);
                    commentListResult.setPage(page);
                } else {
                    commentListResult.setErrorCode(couponListResponse.getErrorCode());
                    commentListResult.setErrorMsg(couponListResponse.getErrorMessage());
                }
            } else {
                commentListResult.setErrorCode(ret.getCode());
                commentListResult.setErrorMsg(ret.getErr());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return commentListResult;
    }

    /**
     * Returns the comments cached for the current user and typeId by getCommentListResult, with no
     * date check and no network; success is set only when at least one comment is present.
     */
    public CommentListDataResult getCommentListResultFromCache(Context context, int typeId) {

        CommentListDataResult couponListResult = new CommentListDataResult();
        ReviewListResponse data = null;
        byte[] cacheData = null;
        if (AppGlobals.userCenterBaseInfo != null) {
            byte[] readCacheByteArrayData = CacheManager.readCacheByteArrayData("getCommentList" + AppGlobals.userCenterBaseInfo.getUserCenterBaseInfo().getUserInfo().getUserId() + typeId);
            if (readCacheByteArrayData != null) {
                cacheData = CacheManager.getCacheDataWithOutExpire(readCacheByteArrayData);
                data = new ReviewListResponse(context);
                data.parseFrom(cacheData);
                couponListResult.setCounponList(data.getDatas());
                // Null or empty leaves the default result, the same signal as having no cache
                // entry.
                if (couponListResult.getDataList() != null && couponListResult.getDataList().size() != 0) {
                    couponListResult.setSuccess(true);
                }
            }
        }
        return couponListResult;
    }

    /**
     * Returns one page of reviews for productId, uncached, with finished true when fewer than
     * limit reviews came back.
     */
    public ProductDetailCommentListDataResult getProductDetailCommentListResult(Context context, int productId, int page, int limit) {

        ProductDetailCommentListDataResult commentListResult = new ProductDetailCommentListDataResult();
        List<ProductDetailCommentEntity> commentListDataList = new ArrayList();
        /* Construct the parameters. */
        ProductReviewsRequest productReviewsRequest = new ProductReviewsRequest(context);
        ProductReviewsResponse productReviewsResponse = new ProductReviewsResponse(context);

        productReviewsRequest.setData(productId, page, limit);

        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, productReviewsRequest);


        // Up to three calls one second apart.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {

            }

            /* Send request to the server. */
            ret = ItripClient.execute(context, productReviewsRequest);
        }

        try {
            if (ret.code == 200) {
                /* Parse the result, and provide the results. */
                productReviewsResponse = new ProductReviewsResponse(context);
                productReviewsResponse.parseFrom(ret.bytes);
                productReviewsResponse.setExpireDate(new Date(ret.time));
                commentListResult.setSuccess(productReviewsResponse.isSuccess());
                if (productReviewsResponse.isSuccess()) {
                    commentListDataList = productReviewsResponse.getDatas();
                    commentListResult.setSuccess(productReviewsResponse.isSuccess());
                    // With limit 10, 10 reviews leave finished false and the caller may load page
                    // plus one.
                    commentListResult.setFinished(commentListDataList.size() < limit);
                    commentListResult.setDataList(commentListDataList);
                    commentListResult.setLimit(limit);
                    commentListResult.setPage(page);
                } else {
                    commentListResult.setErrorCode(productReviewsResponse.getErrorCode());
                    commentListResult.setErrorMsg(productReviewsResponse.getErrorMessage());
                }
            } else {
                commentListResult.setErrorCode(ret.getCode());
                commentListResult.setErrorMsg(ret.getErr());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return commentListResult;
    }

    /**
     * Returns the recommended reviews for productId. The request is RecommendReviewsRequest but
     * the reply is parsed with ProductReviewsResponse, the same parser as the paged reviews, and
     * finished is always true because this list is not paged.
     */
    public ProductDetailCommentListDataResult getProductDetailRecommendCommentListResult(Context context, int productId) {

        ProductDetailCommentListDataResult recommendCommentResult = new ProductDetailCommentListDataResult();
        List<ProductDetailCommentEntity> commentListDataList = new ArrayList();
        /* Construct the parameters. */
        RecommendReviewsRequest productReviewsRequest = new RecommendReviewsRequest(context);
        ProductReviewsResponse productReviewsResponse = new ProductReviewsResponse(context);

        productReviewsRequest.setData(productId);

        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, productReviewsRequest);
        // At most three calls with one-second pauses.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, productReviewsRequest);
        }

        try {
            if (ret.code == 200) {
                /* Parse the result, and provide the results. */
                productReviewsResponse = new ProductReviewsResponse(context);
                productReviewsResponse.parseFrom(ret.bytes);
                productReviewsResponse.setExpireDate(new Date(ret.time));
                recommendCommentResult.setSuccess(productReviewsResponse.isSuccess());
                if (productReviewsResponse.isSuccess()) {
                    commentListDataList = productReviewsResponse.getDatas();
                    recommendCommentResult.setSuccess(productReviewsResponse.isSuccess());
                    recommendCommentResult.setFinished(true);
                    recommendCommentResult.setDataList(commentListDataList);
                } else {
                    recommendCommentResult.setErrorCode(productReviewsResponse.getErrorCode());
                    recommendCommentResult.setErrorMsg(productReviewsResponse.getErrorMessage());
                }
            } else {
                recommendCommentResult.setErrorCode(ret.getCode());
                recommendCommentResult.setErrorMsg(ret.getErr());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return recommendCommentResult;
    }


    /**
     * Submits a comment built from submitEntity and reports success or the error; nothing is
     * cached.
     */
    public DataResult submitComment(Context context, CommentSubmitEntity submitEntity) {

        DataResult result = new DataResult();
        /* Construct the parameters. */
        ReviewSubmitRequest submitRequest = new ReviewSubmitRequest(context);
        ReviewSubmitResponse submitResponse = new ReviewSubmitResponse(context);

        submitRequest.setData(submitEntity);

        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, submitRequest);
        // Up to three calls, one second apart, each sending the same entity again.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, submitRequest);
        }

        try {
            if (ret.code == 200) {
                /* Parse the result, and provide the results. */
                submitResponse = new ReviewSubmitResponse(context);
                submitResponse.parseFrom(ret.bytes);
                submitResponse.setExpireDate(new Date(ret.time));
                result.setSuccess(submitResponse.isSuccess());
                if (!submitResponse.isSuccess()) {
                    result.setErrorCode(submitResponse.getErrorCode());
                    result.setErrorMsg(submitResponse.getErrorMessage());
                }
            } else {
                result.setErrorCode(ret.getCode());
                result.setErrorMsg(ret.getErr());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Uploads the file at path with the given type to ItripClient.getsItripUploadFilePath and
     * returns the image URL from the reply, which is parsed with ImageUrlRequest. The URL is set
     * even when the reply reports failure, next to the error fields.
     */
    public UploadFileDataResult uploadFile(Context context, String path, String type) {

        UploadFileDataResult uploadFileResult = new UploadFileDataResult();

        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, ItripClient.getsItripUploadFilePath(), path, type);
        // Each attempt sends the whole file from path again, so three failures upload it three
        // times.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, ItripClient.getsItripUploadFilePath(), path, type);
        }

        try {
            if (ret.code == 200) {
                /* Parse the result, and provide the results. */
                ImageUrlRequest uploadfileResponce = new ImageUrlRequest(context);
                uploadfileResponce.parseFrom(ret.bytes);
                uploadfileResponce.setExpireDate(new Date(ret.time));
                uploadFileResult.setSuccess(uploadfileResponce.isSuccess());
                if (!uploadfileResponce.isSuccess()) {

                    uploadFileResult.setErrorCode(uploadfileResponce.getErrorCode());
                    uploadFileResult.setErrorMsg(uploadfileResponce.getErrorMessage());
                }
                // Set outside the success test, so callers should check the flag before using the
                // path.
                uploadFileResult.setUriPath(uploadfileResponce.getImageUrl());
            } else {
                uploadFileResult.setErrorCode(ret.getCode());
                uploadFileResult.setErrorMsg(ret.getErr());
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return uploadFileResult;
    }

    /**
     * Same as uploadFile, except the image is first passed through ImageUtils.getCompressImagePath
     * with 720, and the path it returns replaces imagePath for every attempt.
     */
    public UploadFileDataResult uploadCompressFile(Context context, String imagePath, String type) {

        UploadFileDataResult uploadFileResult = new UploadFileDataResult();

        //compress
        imagePath = ImageUtils.getCompressImagePath(context, imagePath, 720);

        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, ItripClient.getsItripUploadFilePath(), imagePath, type);
        // The compressed file, not the caller's original, is what each of the up to three attempts
        // sends.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, ItripClient.getsItripUploadFilePath(), imagePath, type);
        }

        try {
            if (ret.code == 200) {
                /* Parse the result, and provide the results. */
                ImageUrlRequest uploadfileResponce = new ImageUrlRequest(context);
                uploadfileResponce.parseFrom(ret.bytes);
                uploadfileResponce.setExpireDate(new Date(ret.time));
                uploadFileResult.setSuccess(uploadfileResponce.isSuccess());
                if (!uploadfileResponce.isSuccess()) {

                    uploadFileResult.setErrorCode(uploadfileResponce.getErrorCode());
                    uploadFileResult.setErrorMsg(uploadfileResponce.getErrorMessage());
                }
                // As in uploadFile, the URL is copied even when the reply reports failure.
                uploadFileResult.setUriPath(uploadfileResponce.getImageUrl());
            } else {
                uploadFileResult.setErrorCode(ret.getCode());
                uploadFileResult.setErrorMsg(ret.getErr());
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return uploadFileResult;
    }

    /**
     * Sends a praise for reviewId and reports success or the error.
     */
    public DataResult praiseComment(Context context, int reviewId) {

        DataResult result = new DataResult();
        ReviewPraiseRequest submitRequest = new ReviewPraiseRequest(context);
        ReviewPraiseResponse submitResponse = new ReviewPraiseResponse(context);

        submitRequest.setData(reviewId);

        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, submitRequest);
        // At most three calls with one-second pauses.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, submitRequest);
        }

        try {
            if (ret.code == 200) {
                /* Parse the result, and provide the results. */
                submitResponse = new ReviewPraiseResponse(context);
                submitResponse.parseFrom(ret.bytes);
                submitResponse.setExpireDate(new Date(ret.time));
                result.setSuccess(submitResponse.isSuccess());
                if (!submitResponse.isSuccess()) {
                    result.setErrorCode(submitResponse.getErrorCode());
                    result.setErrorMsg(submitResponse.getErrorMessage());
                }
            } else {
                result.setErrorCode(ret.getCode());
                result.setErrorMsg(ret.getErr());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the home page data for destId in language, cached under "getMainAdpData" plus
     * destId. The language is not part of the key, so a cached entry for a destId is returned
     * whichever language is asked for while its date has not passed. Failures never set error
     * fields: the caller sees only success false.
     */
    public MainData getMainAdpData(Context context, int destId, String language) {

        MainData mainResult = new MainData();
        /* Construct the parameters. */
        IndexDataRequest indexDataRequest = new IndexDataRequest(context);
        IndexDataResponse indexDataResponse = new IndexDataResponse(context);

        indexDataRequest.setData(destId, language);
        // Only destId distinguishes entries; destId 3 gives "getMainAdpData3".
        String key = "getMainAdpData" + destId;
        byte[] byteArrayData = CacheManager.readCacheByteArrayData(key);

        if (byteArrayData != null) {
            long cacheTime = CacheManager.getExpireTime(byteArrayData);

            byte[] cacheDataWithOutExpire = CacheManager.getCacheDataWithOutExpire(byteArrayData);
            indexDataResponse.parseFrom(cacheDataWithOutExpire);

            indexDataResponse.setExpireDate(new Date(cacheTime));
            // A cached error reply sets success false and nothing else; there is no error branch.
            mainResult.setSuccess(indexDataResponse.isSuccess());
            if (indexDataResponse.isSuccess()) {
                mainResult.setSuccess(indexDataResponse.isSuccess());
                mainResult.setResult(indexDataResponse.getResult());
            }
        }

        // A successful cached page dated now or later ends the method; otherwise the request needs
        // AppUtils to report a network.
        if (indexDataResponse.isSuccess() && !(indexDataResponse.getExpireDate().before(new Date()))) {
        } else if (AppUtils.isNetworkAvailable(context)) {

            /* Send request to the server. */
            HttpReturn ret = ItripClient.execute(context, indexDataRequest);
            // Up to three calls one second apart.
            int retry = 0;
            while (ret.code != 200) {
                retry++;
                if (retry >= 3) {
                    break;
                }
                try {
                    Thread.sleep(1 * 1000);
                } catch (InterruptedException e) {

                }
                /* Send request to the server. */
                ret = ItripClient.execute(context, indexDataRequest);
            }

            try {
                if (ret.code == 200) {
                    /* Parse the result, and provide the results. */
                    indexDataResponse = new IndexDataResponse(context);
                    indexDataResponse.parseFrom(ret.bytes);
                    indexDataResponse.setExpireDate(new Date(ret.time));
                    mainResult.setSuccess(indexDataResponse.isSuccess());
                    if (indexDataResponse.isSuccess()) {
                        mainResult.setSuccess(indexDataResponse.isSuccess());
                        mainResult.setResult(indexDataResponse.getResult());
                        // Only a successful body refreshes the entry, stored with ret.time.
                        CacheManager.writeCacheByteArrayData(key, ret.time, ret.bytes);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mainResult;
    }

    /**
     * Returns the main item from SecondsKillRequest's reply, uncached. The item is copied even
     * when the reply reports failure, together with the error fields.
     */
    public SecondKillMainResult getMainSecondKillData(Context context) {

        SecondKillMainResult secondKillResult = new SecondKillMainResult();
        /* Construct the parameters. */
        SecondsKillRequest indexDataRequest = new SecondsKillRequest(context);
        SecondKillResponse indexDataResponse = new SecondKillResponse(context);

        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, indexDataRequest);
        // At most three calls with one-second pauses.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, indexDataRequest);
        }

        try {
            if (ret.code == 200) {
                /* Parse the result, and provide the results. */
                indexDataResponse = new SecondKillResponse(context);
                indexDataResponse.parseFrom(ret.bytes);
                indexDataResponse.setExpireDate(new Date(ret.time));
                secondKillResult.setSuccess(indexDataResponse.isSuccess());
                if (indexDataResponse.isSuccess()) {
                    secondKillResult.setSuccess(indexDataResponse.isSuccess());
                    secondKillResult.setSecondKillMainItem(indexDataResponse.getSecondKillMainItem());
                } else {
                    // Copying the item on failure too lets the caller show whatever the reply held
                    // alongside the error.
                    secondKillResult.setSecondKillMainItem(indexDataResponse.getSecondKillMainItem());
                    secondKillResult.setErrorCode(indexDataResponse.getErrorCode());
                    secondKillResult.setErrorMsg(indexDataResponse.getErrorMessage());
                }
            } else {
                secondKillResult.setErrorCode(ret.getCode());
                secondKillResult.setErrorMsg(ret.getErr());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return secondKillResult;
    }

    /**
     * Returns the region list from RegionListRequest, uncached; on success the reply's
     * getRegionList goes into the result, otherwise the error fields.
     */
    public RegionDataResult getRegionData(Context context) {

        RegionDataResult regionResult = new RegionDataResult();
        /* Construct the parameters. */
        RegionListRequest regionRequest = new RegionListRequest(context);
        RegionListResponse regionRequestResponse = new RegionListResponse(context);
        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, regionRequest);
        // Up to three calls one second apart.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, regionRequest);
        }

        try {
            if (ret.code == 200) {
                /* Parse the result, and provide the results. */
                regionRequestResponse = new RegionListResponse(context);
                regionRequestResponse.parseFrom(ret.bytes);
                regionRequestResponse.setExpireDate(new Date(ret.time));
                regionResult.setSuccess(regionRequestResponse.isSuccess());
                if (regionRequestResponse.isSuccess()) {
                    regionResult.setSuccess(regionRequestResponse.isSuccess());
                    regionResult.setRegionBigList(regionRequestResponse.getRegionList());
                } else {
                    regionResult.setErrorCode(regionRequestResponse.getErrorCode());
                    regionResult.setErrorMsg(regionRequestResponse.getErrorMessage());
                }
            } else {
                regionResult.setErrorCode(ret.getCode());
                regionResult.setErrorMsg(ret.getErr());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return regionResult;
    }

    /**
     * Returns the geog entity for region in language through GeogLocateRequest, fetched fresh each
     * call.
     */
    public GeogResult getQueryRegionData(Context context, String region, String language) {

        GeogResult geogResult = new GeogResult();
        /* Construct the parameters. */
        GeogLocateRequest regionRequest = new GeogLocateRequest(context);
        GeogLocateResponse regionRequestResponse = new GeogLocateResponse(context);
        regionRequest.setData(region, language);
        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, regionRequest);
        // At most three calls, stopping at the first 200.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, regionRequest);
        }

        try {
            if (ret.code == 200) {
                /* Parse the result, and provide the results. */
                regionRequestResponse = new GeogLocateResponse(context);
                regionRequestResponse.parseFrom(ret.bytes);
                regionRequestResponse.setExpireDate(new Date(ret.time));
                geogResult.setSuccess(regionRequestResponse.isSuccess());
                if (regionRequestResponse.isSuccess()) {
                    geogResult.setSuccess(regionRequestResponse.isSuccess());
                    geogResult.setGeogEntity(regionRequestResponse.getGeogEntity());
                } else {
                    geogResult.setErrorCode(regionRequestResponse.getErrorCode());
                    geogResult.setErrorMsg(regionRequestResponse.getErrorMessage());
                }
            } else {
                geogResult.setErrorCode(ret.getCode());
                geogResult.setErrorMsg(ret.getErr());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return geogResult;
    }


    /**
     * Returns a page of travels, cached under "getTravelMore" with page and limit appended without
     * a separator, so page 2 and limit 10 give "getTravelMore210". A successful cached page is
     * served while its date has not passed, and finished is computed the same way for cached and
     * fresh pages.
     */
    public TravelListDataResult getTravelMore(Context context, int page, int limit) {

        TravelListDataResult travelMoreListResult = new TravelListDataResult();
        /* Construct the parameters. */
        TravelListRequest productListRequest = new TravelListRequest(context);
        TravelListResponse productListResponse = new TravelListResponse(context);

        productListRequest.setData(page, limit);
        String key = "getTravelMore" + page + limit;
        byte[] byteArrayData = CacheManager.readCacheByteArrayData(key);

        if (byteArrayData != null) {
            long cacheTime = CacheManager.getExpireTime(byteArrayData);

            byte[] cacheDataWithOutExpire = CacheManager.getCacheDataWithOutExpire(byteArrayData);
            productListResponse.parseFrom(cacheDataWithOutExpire);

            productListResponse.setExpireDate(new Date(cacheTime));
            travelMoreListResult.setSuccess(productListResponse.isSuccess());
            if (productListResponse.isSuccess()) {
                travelMoreListResult.setSuccess(productListResponse.isSuccess());
                List productListDataList = productListResponse.getTravelList();
                travelMoreListResult.setSuccess(productListResponse.isSuccess());
                // Finished uses the cached list size too, so a cached page of 4 with limit 10 ends
                // paging just as a fresh one would.
                travelMoreListResult.setFinished(productListDataList.size() < limit);
                travelMoreListResult.setTravelList(productListDataList);
                travelMoreListResult.setLimit(limit);
                travelMoreListResult.setPage(page);
            } else {
                travelMoreListResult.setErrorCode(productListResponse.getErrorCode());
                travelMoreListResult.setErrorMsg(productListResponse.getErrorMessage());
            }
        }

        // Hit when the cached page succeeded and its date is not before now; otherwise fetch only
        // when AppUtils reports a network.
        if (productListResponse.isSuccess() && !(productListResponse.getExpireDate().before(new Date()))) {
        } else if (AppUtils.isNetworkAvailable(context)) {

            /* Send request to the server. */
            HttpReturn ret = ItripClient.execute(context, productListRequest);
            // Up to three calls with one-second pauses.
            int retry = 0;
            while (ret.code != 200) {
                retry++;
                if (retry >= 3) {
                    break;
                }
                try {
                    Thread.sleep(1 * 1000);
                } catch (InterruptedException e) {
                }
                /* Send request to the server. */
                ret = ItripClient.execute(context, productListRequest);
            }

            try {
                if (ret.code == 200) {
                    /* Parse the result, and provide the results. */
                    productListResponse = new TravelListResponse(context);
                    productListResponse.parseFrom(ret.bytes);
                    productListResponse.setExpireDate(new Date(ret.time));
                    travelMoreListResult.setSuccess(productListResponse.isSuccess());
                    if (productListResponse.isSuccess()) {
                        travelMoreListResult.setSuccess(productListResponse.isSuccess());
                        List productListDataList = productListResponse.getTravelList();
                        travelMoreListResult.setSuccess(productListResponse.isSuccess());
                        travelMoreListResult.setFinished(productListDataList.size() < limit);
                        travelMoreListResult.setTravelList(productListDataList);
                        travelMoreListResult.setLimit(limit);
                        travelMoreListResult.setPage(page);
                        // The entry for this page and limit is replaced only by a successful body.
                        CacheManager.writeCacheByteArrayData(key, ret.time, ret.bytes);
                    } else {
                        travelMoreListResult.setErrorCode(productListResponse.getErrorCode());
                        travelMoreListResult.setErrorMsg(productListResponse.getErrorMessage());
                    }
                } else {
                    // All attempts failed; a stale cached page set above stays in the result along
                    // with the HTTP error.
                    travelMoreListResult.setErrorCode(ret.getCode());
                    travelMoreListResult.setErrorMsg(ret.getErr());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return travelMoreListResult;
    }

    /**
     * Returns a page of products in travel travelId, cached under "getProductListInTravelDetai"
     * followed by travelId, page and limit run together, so 5, 1 and 20 give
     * "getProductListInTravelDetai5120". The cache hit rule and the finished rule match
     * getTravelMore.
     */
    public ProductListInTravelDetailResult getProductListInTravelDetai(Context context, int travelId, int page, int limit) {

        ProductListInTravelDetailResult productListInTravelResult = new ProductListInTravelDetailResult();
        /* Construct the parameters. */
        TravelProductListRequest productListRequest = new TravelProductListRequest(context);
        TravelProductListResponse productListResponse = new TravelProductListResponse(context);

        productListRequest.setData(travelId, page, limit);
        String key = "getProductListInTravelDetai" + travelId + page + limit;
        byte[] byteArrayData = CacheManager.readCacheByteArrayData(key);

        if (byteArrayData != null) {
            long cacheTime = CacheManager.getExpireTime(byteArrayData);

            byte[] cacheDataWithOutExpire = CacheManager.getCacheDataWithOutExpire(byteArrayData);
            productListResponse.parseFrom(cacheDataWithOutExpire);

            productListResponse.setExpireDate(new Date(cacheTime));
            productListInTravelResult.setSuccess(productListResponse.isSuccess());
            if (productListResponse.isSuccess()) {
                List<ProductEntity> productList = productListResponse.getmProducts();
                productListInTravelResult.setSuccess(productListResponse.isSuccess());
                // With limit 20, a cached or fresh page of 20 keeps paging open.
                productListInTravelResult.setFinished(productList.size() < limit);
                productListInTravelResult.setmProducts(productList);
                productListInTravelResult.setLimit(limit);
                productListInTravelResult.setPage(page);
            } else {
                productListInTravelResult.setErrorCode(productListResponse.getErrorCode());
                productListInTravelResult.setErrorMsg(productListResponse.getErrorMessage());
            }
        }

        // A fresh successful cached page skips the network entirely.
        if (productListResponse.isSuccess() && !(productListResponse.getExpireDate().before(new Date()))) {
        } else if (AppUtils.isNetworkAvailable(context)) {
            /* Send request to the server. */
            HttpReturn ret = ItripClient.execute(context, productListRequest);
            // At most three calls one second apart.
            int retry = 0;
            while (ret.code != 200) {
                retry++;
                if (retry >= 3) {
                    break;
                }
                try {
                    Thread.sleep(1 * 1000);
                } catch (InterruptedException e) {
                }
                /* Send request to the server. */
                ret = ItripClient.execute(context, productListRequest);
            }

            try {
                if (ret.code == 200) {
                    /* Parse the result, and provide the results. */
                    productListResponse = new TravelProductListResponse(context);
                    productListResponse.parseFrom(ret.bytes);
                    productListResponse.setExpireDate(new Date(ret.time));
                    productListInTravelResult.setSuccess(productListResponse.isSuccess());
                    if (productListResponse.isSuccess()) {
                        List<ProductEntity> productList = productListResponse.getmProducts();
                        productListInTravelResult.setSuccess(productListResponse.isSuccess());
                        productListInTravelResult.setFinished(productList.size() < limit);
                        productListInTravelResult.setmProducts(productList);
                        productListInTravelResult.setLimit(limit);
                        productListInTravelResult.setPage(page);
                        // Written only after a successful parse.
                        CacheManager.writeCacheByteArrayData(key, ret.time, ret.bytes);
                    } else {
                        productListInTravelResult.setErrorCode(productListResponse.getErrorCode());
                        productListInTravelResult.setErrorMsg(productListResponse.getErrorMessage());
                    }
                } else {
                    productListInTravelResult.setErrorCode(ret.getCode());
                    productListInTravelResult.setErrorMsg(ret.getErr());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return productListInTravelResult;
    }

    /**
     * Returns the detail of travel travelId, uncached; the detail is copied only when the reply
     * succeeded.
     */
    public TravelDetailDataResult getTravelDetail(Context context, int travelId) {

        TravelDetailDataResult travelDetailResult = new TravelDetailDataResult();
        /* Construct the parameters. */
        TravelDetailRequest travelDetailRequest = new TravelDetailRequest(context);
        TravelDetailResponse travelDetailResponse = new TravelDetailResponse(context);
        travelDetailRequest.setData(travelId);

        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, travelDetailRequest);
        // Up to three calls with one-second pauses.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, travelDetailRequest);
        }

        try {
            if (ret.code == 200) {
                /* Parse the result, and provide the results. */
                travelDetailResponse = new TravelDetailResponse(context);
                travelDetailResponse.parseFrom(ret.bytes);
                travelDetailResponse.setExpireDate(new Date(ret.time));
                travelDetailResult.setSuccess(travelDetailResponse.isSuccess());
                if (travelDetailResponse.isSuccess()) {
                    travelDetailResult.setTravelDetail(travelDetailResponse.getTravelDetail());
                } else {
                    travelDetailResult.setErrorCode(travelDetailResponse.getErrorCode());
                    travelDetailResult.setErrorMsg(travelDetailResponse.getErrorMessage());
                }
            } else {
                travelDetailResult.setErrorCode(ret.getCode());
                travelDetailResult.setErrorMsg(ret.getErr());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return travelDetailResult;
    }

    /**
     * Returns a page of coupons for code. The arguments reach the request in the order code,
     * start, pageSize. Parsing runs before the HTTP code is checked, and a 200 reply then forces
     * success true whatever the parsed flag said, with finished set when fewer than pageSize
     * coupons came back.
     */
    public CouponListResult getCouponDataRequest(Context context, String code, int pageSize, int start) {


        CouponListResult result = new CouponListResult();
        /* Construct the parameters. */
        ProductCouponRequest request = new ProductCouponRequest(context);
        ProductCouponResponse response;

        request.setData(code, start, pageSize);
        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, request);
        // At most three calls one second apart.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, request);
        }

        try {
            /* Parse the result, and provide the results. */
            response = new ProductCouponResponse(context);
            // Runs for any final code; if it throws, the exception is printed and the result is
            // returned as built so far.
            response.parseFrom(ret.bytes);
            response.setExpireDate(new Date(ret.time));
            result.setSuccess(response.isSuccess());

            if (ret.code == 200) {
                // The transfer code, not the reply's own flag, decides success here.
                result.setSuccess(true);
                result.setCounponList(response.getProductCouponEntity().getData());
                // With pageSize 10, 10 coupons keep paging open and 9 end it.
                if (response.getProductCouponEntity().getData().size() < pageSize) {
                    result.setFinished(true);
                } else {
                    result.setFinished(false);
                }
            } else {
                result.setErrorCode(ret.getCode());
                result.setErrorMsg(ret.getErr());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the first travel entry from TravelFirstRequest, uncached; the response object is
     * created only after a 200 reply.
     */
    public TravelFirstDataResult getTravelFirst(Context context) {

        TravelFirstDataResult travelFirstResult = new TravelFirstDataResult();
        /* Construct the parameters. */
        TravelFirstRequest travelFirstRequest = new TravelFirstRequest(context);
        TravelFirstResponse travelFirstResponse;

        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, travelFirstRequest);
        // Up to three calls with one-second pauses.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, travelFirstRequest);
        }

        try {
            if (ret.code == 200) {
                /* Parse the result, and provide the results. */
                travelFirstResponse = new TravelFirstResponse(context);
                travelFirstResponse.parseFrom(ret.bytes);
                travelFirstResponse.setExpireDate(new Date(ret.time));
                travelFirstResult.setSuccess(travelFirstResponse.isSuccess());
                if (travelFirstResponse.isSuccess()) {
                    travelFirstResult.setTravel(travelFirstResponse.getTravel());
                } else {
                    travelFirstResult.setErrorCode(travelFirstResponse.getErrorCode());
                    travelFirstResult.setErrorMsg(travelFirstResponse.getErrorMessage());
                }
            } else {
                travelFirstResult.setErrorCode(ret.getCode());
                travelFirstResult.setErrorMsg(ret.getErr());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return travelFirstResult;
    }

    /**
     * Returns the selections for the four given ids, passed to NewSelectionsRequest in the order
     * country, city, region, zone; nothing is cached.
     */
    public NewSelectionsDataResult getNewSelections(Context context, int diusoCountryId
            , int diusoCityId, int diusoRegionId
            , int diusoZoneId) {

        NewSelectionsDataResult newSelectionsResult = new NewSelectionsDataResult();
        /* Construct the parameters. */
        NewSelectionsRequest travelFirstRequest = new NewSelectionsRequest(context);
        NewSelectionsResponse newSelectionsResponse = new NewSelectionsResponse(context);

        travelFirstRequest.setData(diusoCountryId, diusoCityId, diusoRegionId, diusoZoneId);

        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, travelFirstRequest);
        // At most three calls one second apart.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, travelFirstRequest);
        }

        try {
            if (ret.code == 200) {
                /* Parse the result, and provide the results. */
                newSelectionsResponse = new NewSelectionsResponse(context);
                newSelectionsResponse.parseFrom(ret.bytes);
                newSelectionsResponse.setExpireDate(new Date(ret.time));
                newSelectionsResult.setSuccess(newSelectionsResponse.isSuccess());
                if (newSelectionsResponse.isSuccess()) {
                    newSelectionsResult.setSuccess(newSelectionsResponse.isSuccess());
                    newSelectionsResult.setSelectionsEntity(newSelectionsResponse.getSelection());
                } else {
                    newSelectionsResult.setErrorCode(newSelectionsResponse.getErrorCode());
                    newSelectionsResult.setErrorMsg(newSelectionsResponse.getErrorMessage());
                }
            } else {
                newSelectionsResult.setErrorCode(ret.getCode());
                newSelectionsResult.setErrorMsg(ret.getErr());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return newSelectionsResult;
    }

    /**
     * Returns the products for the ids in productIds as one complete list, so finished is always
     * true on success and no paging arguments are taken.
     */
    public ProductListDataResult getProductHistoryListResult(Context context, List<String> productIds) {

        ProductListDataResult productListResult = new ProductListDataResult();
        /* Construct the parameters. */
        HistoryRequest historyRequest = new HistoryRequest(context);
        historyRequest.setData(productIds);

        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, historyRequest);
        // Up to three calls, stopping at the first 200.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, historyRequest);
        }

        try {
            if (ret.code == 200) {
                /* Parse the result, and provide the results. */
                HistoryResponse historyResponse = new HistoryResponse(context);
                historyResponse.parseFrom(ret.bytes);
                historyResponse.setExpireDate(new Date(ret.time));
                productListResult.setSuccess(historyResponse.isSuccess());
                if (historyResponse.isSuccess()) {
                    ArrayList<ProductEntity> productList = historyResponse.getmProducts();
                    productListResult.setSuccess(historyResponse.isSuccess());
                    productListResult.setFinished(true);
                    productListResult.setmProducts(productList);
                } else {
                    productListResult.setErrorCode(historyResponse.getErrorCode());
                    productListResult.setErrorMsg(historyResponse.getErrorMessage());
                }
            } else {
                productListResult.setErrorCode(ret.getCode());
                productListResult.setErrorMsg(ret.getErr());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return productListResult;
    }

    /**
     * Returns a page of recommended travel logs for label, with finished true when fewer than
     * limit came back, and the label taken from the reply rather than the argument.
     */
    public TravelLogRecommentResult getTravelLogRecommentListResult(Context context, int page, int limit, String label) {

        TravelLogRecommentResult recommentResult = new TravelLogRecommentResult();
        /* Construct the parameters. */
        RecommendRequest recommendRequest = new RecommendRequest(context);
        recommendRequest.setData(page, limit, label);

        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, recommendRequest);
        // At most three calls with one-second pauses.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, recommendRequest);
        }

        try {
            if (ret.code == 200) {
                /* Parse the result, and provide the results. */
                RecommendResponse recommendResponse = new RecommendResponse(context);
                recommendResponse.parseFrom(ret.bytes);
                recommendResponse.setExpireDate(new Date(ret.time));
                recommentResult.setSuccess(recommendResponse.isSuccess());
                if (recommendResponse.isSuccess()) {
                    List productList = recommendResponse.getmProducts();
                    recommentResult.setSuccess(recommendResponse.isSuccess());
                    // With limit 8, 8 logs keep paging open and 5 close it.
                    recommentResult.setFinished(productList.size() < limit);
                    recommentResult.setmProducts(productList);
                    recommentResult.setLable(recommendResponse.getLable());
                } else {
                    recommentResult.setErrorCode(recommendResponse.getErrorCode());
                    recommentResult.setErrorMsg(recommendResponse.getErrorMessage());
                }
            } else {
                recommentResult.setErrorCode(ret.getCode());
                recommentResult.setErrorMsg(ret.getErr());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return recommentResult;
    }

    /**
     * Returns the travel log helper from JourneyRequest, uncached; it is copied only on success.
     */
    public TravelLogResult getTravelLogResult(Context context) {

        TravelLogResult travelLogResult = new TravelLogResult();
        /* Construct the parameters. */
        JourneyRequest journeyRequest = new JourneyRequest(context);

        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, journeyRequest);
        // Up to three calls one second apart.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, journeyRequest);
        }

        try {
            if (ret.code == 200) {
                /* Parse the result, and provide the results. */
                JourneyResponse journeyResponse = new JourneyResponse(context);
                journeyResponse.parseFrom(ret.bytes);
                journeyResponse.setExpireDate(new Date(ret.time));
                travelLogResult.setSuccess(journeyResponse.isSuccess());
                if (journeyResponse.isSuccess()) {
                    travelLogResult.setSuccess(journeyResponse.isSuccess());
                    travelLogResult.setTravelLogHelper(journeyResponse.getTravelLogHelper());
                } else {
                    travelLogResult.setErrorCode(journeyResponse.getErrorCode());
                    travelLogResult.setErrorMsg(journeyResponse.getErrorMessage());
                }
            } else {
                travelLogResult.setErrorCode(ret.getCode());
                travelLogResult.setErrorMsg(ret.getErr());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return travelLogResult;
    }

    /**
     * Reverse-geocodes latitude and longitude by fetching the URL built by BaiduGeocodeRequest
     * through doGet rather than ItripClient, with no retry. A non-null body marks the return as
     * 200; a null leaves the HttpReturn fields as constructed, and those are what the result
     * reports.
     */
    public BaiduMapResult getBaiduMapResult(Context context, double latitude, double longitude) {

        BaiduMapResult baiduMapResult = new BaiduMapResult();
        /* Construct the parameters. */
        BaiduGeocodeRequest geocodeRequest = new BaiduGeocodeRequest(context);
        geocodeRequest.setData(latitude, longitude);

        /* Send request to the server. */
        HttpReturn ret = new HttpReturn();
        // One GET only, bounded by the timeouts in doGet.
        byte[] bytes = doGet(geocodeRequest.getUrl());
        if (bytes != null) {
            // The code is set by hand because doGet returns bytes only for a 200 reply.
            ret.code = 200;
            ret.bytes = bytes;
        }

        try {
            if (ret.code == 200) {
                /* Parse the result, and provide the results. */
                BaiduGeocodeResponse geocodeResponse = new BaiduGeocodeResponse(context);
                geocodeResponse.parseFrom(ret.bytes);
                // ret.time is never assigned here, so the date comes from the value HttpReturn was
                // constructed with.
                geocodeResponse.setExpireDate(new Date(ret.time));
                baiduMapResult.setSuccess(geocodeResponse.isSuccess());
                if (geocodeResponse.isSuccess()) {
                    baiduMapResult.setSuccess(geocodeResponse.isSuccess());
                    baiduMapResult.setBaiduMapData(geocodeResponse.getBaiduMap());
                } else {
                    baiduMapResult.setErrorCode(geocodeResponse.getErrorCode());
                    baiduMapResult.setErrorMsg(geocodeResponse.getErrorMessage());
                }
            } else {
                baiduMapResult.setErrorCode(ret.getCode());
                baiduMapResult.setErrorMsg(ret.getErr());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return baiduMapResult;
    }

    /* Plain GET request; returns the body on HTTP 200, otherwise null. */
    public static byte[] doGet(String url) {
        // Any MalformedURLException, ProtocolException or other IOException from opening,
        // connecting or reading is printed and ends in the null return at the bottom.
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Up to five seconds to connect and two seconds between reads; a slower server ends in
            // an IOException and a null return.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(2000);
            connection.setDoInput(true);
            connection.setRequestMethod("GET");
            // Redirects are not followed, so a 3xx reply counts as a code other than 200 and
            // yields null.
            connection.setInstanceFollowRedirects(false);
            connection.connect();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            if (connection.getResponseCode() == 200) {
                InputStream inputStream = connection.getInputStream();
                // Reads in 1 KB chunks until read returns -1; a 2500-byte body might, for example,
                // arrive as 1024, 1024 and 452 bytes.
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    stream.write(buffer, 0, read);
                }
                // Closing the in-memory stream releases nothing external; the collected bytes are
                // still returned.
                stream.close();
                return stream.toByteArray();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /* Opens and closes a TCP connection to the URL's host and port; false when that fails. */
    private static boolean canConnect(URL url, int timeoutMs) throws IOException {
        Socket socket = new Socket();
        try {
            int port = url.getPort() != -1 ? url.getPort() : url.getDefaultPort();
            // connect waits at most timeoutMs; a refusal, timeout or unresolved host throws
            // IOException and the method answers false.
            socket.connect(new InetSocketAddress(url.getHost(), port), timeoutMs);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            // The socket is closed on both paths; close itself may throw, which is why the method
            // declares IOException.
            socket.close();
        }
    }

    /**
     * Reverse-geocodes latitude and longitude through the URL built by GeocodeRequest. The host is
     * first probed with a three-second socket connect and, when that answers false, the default
     * result is returned without any GET. When the probe throws instead, the GET is still
     * attempted; like getBaiduMapResult it uses doGet once with no retry.
     */
    public GoogleMapResult getGoogleMapResult(Context context, double latitude, double longitude) {

        GoogleMapResult googleMapResult = new GoogleMapResult();
        /* Construct the parameters. */
        GeocodeRequest geocodeRequest = new GeocodeRequest(context);
        geocodeRequest.setData(latitude, longitude);
        LogUtils.i(getClass().getName(), "go==getGoogleMapResult");

        /* Skip the request when the host cannot be reached. */
        try {
            // The same URL is parsed here and again inside doGet; a malformed one fails both times
            // and the result keeps its defaults.
            if (!canConnect(new URL(geocodeRequest.getUrl()), 3000)) {
                return googleMapResult;
            }
        } catch (MalformedURLException | UnknownHostException e) {
        } catch (IOException e) {
        }

        /* Send request to the server. */
        HttpReturn ret = new HttpReturn();
        // Reached after a successful probe or a probe that threw; doGet gives null on any failure.
        byte[] bytes = doGet(geocodeRequest.getUrl());
        if (bytes != null) {
            ret.code = 200;
            ret.bytes = bytes;
        }

        try {
            if (ret.code == 200) {
                /* Parse the result, and provide the results. */
                GeocodeResponse geocodeResponse = new GeocodeResponse(context);
                geocodeResponse.parseFrom(ret.bytes);
                geocodeResponse.setExpireDate(new Date(ret.time));
                googleMapResult.setSuccess(geocodeResponse.isSuccess());
                if (geocodeResponse.isSuccess()) {
                    googleMapResult.setSuccess(geocodeResponse.isSuccess());
                    googleMapResult.setGoogleMapData(geocodeResponse.getGoogleMap());
                } else {
                    googleMapResult.setErrorCode(geocodeResponse.getErrorCode());
                    googleMapResult.setErrorMsg(geocodeResponse.getErrorMessage());
                }
            } else {
                googleMapResult.setErrorCode(ret.getCode());
                googleMapResult.setErrorMsg(ret.getErr());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return googleMapResult;
    }

    /**
     * Returns the pay-success data for orderId through OrderShareRequest, uncached; it is copied
     * only on success.
     */
    public PaySuccessResult getPaySuccessData(Context context, String orderId) {

        PaySuccessResult paySuccessResult = new PaySuccessResult();
        /* Construct the parameters. */
        OrderShareRequest orderShareRequest = new OrderShareRequest(context);
        orderShareRequest.setData(orderId);

        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, orderShareRequest);
        // Up to three calls with one-second pauses.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, orderShareRequest);
        }

        try {
            if (ret.code == 200) {
                /* Parse the result, and provide the results. */
                OrderShareResponse orderShareResponse = new OrderShareResponse(context);
                orderShareResponse.parseFrom(ret.bytes);
                orderShareResponse.setExpireDate(new Date(ret.time));
                paySuccessResult.setSuccess(orderShareResponse.isSuccess());
                if (orderShareResponse.isSuccess()) {
                    paySuccessResult.setPaySuccess(orderShareResponse.getPaySuccessData());
                } else {
                    paySuccessResult.setErrorCode(orderShareResponse.getErrorCode());
                    paySuccessResult.setErrorMsg(orderShareResponse.getErrorMessage());
                }
            } else {
                paySuccessResult.setErrorCode(ret.getCode());
                paySuccessResult.setErrorMsg(ret.getErr());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return paySuccessResult;
    }

    /**
     * Returns the share alert for productIds through OrderShareAlertRequest; on success the
     * reply's getPaySuccessData is stored as the alert.
     */
    public OrderShareAlertResult getOrderShareAlertData(Context context, List<String> productIds) {

        OrderShareAlertResult shareAlertResult = new OrderShareAlertResult();
        /* Construct the parameters. */
        OrderShareAlertRequest shareAlertRequest = new OrderShareAlertRequest(context);
        shareAlertRequest.setData(productIds);

        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, shareAlertRequest);
        // At most three calls one second apart.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, shareAlertRequest);
        }

        try {
            if (ret.code == 200) {
                /* Parse the result, and provide the results. */
                OrderShareAlertResponse shareAlertResponse = new OrderShareAlertResponse(context);
                shareAlertResponse.parseFrom(ret.bytes);
                shareAlertResponse.setExpireDate(new Date(ret.time));
                shareAlertResult.setSuccess(shareAlertResponse.isSuccess());
                if (shareAlertResponse.isSuccess()) {
                    shareAlertResult.setOrderShareAlert(shareAlertResponse.getPaySuccessData());
                } else {
                    shareAlertResult.setErrorCode(shareAlertResponse.getErrorCode());
                    shareAlertResult.setErrorMsg(shareAlertResponse.getErrorMessage());
                }
            } else {
                shareAlertResult.setErrorCode(ret.getCode());
                shareAlertResult.setErrorMsg(ret.getErr());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return shareAlertResult;
    }

    /**
     * Returns the order info entity for orderId, fetched fresh each call and copied only on
     * success.
     */
    public OrderInfoResult getOrderInfotData(Context context, String orderId) {

        OrderInfoResult orderInfoResult = new OrderInfoResult();
        /* Construct the parameters. */
        OrderInfoRequest orderInfoRequest = new OrderInfoRequest(context);
        orderInfoRequest.setData(orderId);

        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, orderInfoRequest);
        // Up to three calls, stopping at the first 200.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, orderInfoRequest);
        }

        try {
            if (ret.code == 200) {
                /* Parse the result, and provide the results. */
                OrderInfoResponse orderInfoResponse = new OrderInfoResponse(context);
                orderInfoResponse.parseFrom(ret.bytes);
                orderInfoResponse.setExpireDate(new Date(ret.time));
                orderInfoResult.setSuccess(orderInfoResponse.isSuccess());
                if (orderInfoResponse.isSuccess()) {
                    orderInfoResult.setOrderInfo(orderInfoResponse.getOrderInfoEntity());
                } else {
                    orderInfoResult.setErrorCode(orderInfoResponse.getErrorCode());
                    orderInfoResult.setErrorMsg(orderInfoResponse.getErrorMessage());
                }
            } else {
                orderInfoResult.setErrorCode(ret.getCode());
                orderInfoResult.setErrorMsg(ret.getErr());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return orderInfoResult;
    }

    /**
     * Returns the destination list, taken from the reply's getStateList, uncached.
     */
    public DestListDataResult getDestList(Context context) {

        DestListDataResult destListResult = new DestListDataResult();
        /* Construct the parameters. */
        DestListRequest destListRequest = new DestListRequest(context);

        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, destListRequest);
        // At most three calls with one-second pauses.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, destListRequest);
        }

        try {
            if (ret.code == 200) {
                /* Parse the result, and provide the results. */
                DestListResponse destListResponse = new DestListResponse(context);
                destListResponse.parseFrom(ret.bytes);
                destListResponse.setExpireDate(new Date(ret.time));
                destListResult.setSuccess(destListResponse.isSuccess());
                if (destListResponse.isSuccess()) {
                    destListResult.setSuccess(destListResponse.isSuccess());
                    destListResult.setDestList(destListResponse.getStateList());
                } else {
                    destListResult.setErrorCode(destListResponse.getErrorCode());
                    destListResult.setErrorMsg(destListResponse.getErrorMessage());
                }
            } else {
                destListResult.setErrorCode(ret.getCode());
                destListResult.setErrorMsg(ret.getErr());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return destListResult;
    }

    /**
     * Returns destinations matching keyword through DestSearchRequest, uncached.
     */
    public DestSearchDataResult destSearch(Context context, String keyword) {

        DestSearchDataResult destSearchResult = new DestSearchDataResult();
        /* Construct the parameters. */
        DestSearchRequest destSearchRequest = new DestSearchRequest(context);
        destSearchRequest.setData(keyword);

        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, destSearchRequest);
        // Up to three calls one second apart.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, destSearchRequest);
        }

        try {
            if (ret.code == 200) {
                /* Parse the result, and provide the results. */
                DestSearchResponse destSearchResponse = new DestSearchResponse(context);
                destSearchResponse.parseFrom(ret.bytes);
                destSearchResponse.setExpireDate(new Date(ret.time));
                destSearchResult.setSuccess(destSearchResponse.isSuccess());
                if (destSearchResponse.isSuccess()) {
                    destSearchResult.setSuccess(destSearchResponse.isSuccess());
                    destSearchResult.setDestList(destSearchResponse.getDestList());
                } else {
                    destSearchResult.setErrorCode(destSearchResponse.getErrorCode());
                    destSearchResult.setErrorMsg(destSearchResponse.getErrorMessage());
                }
            } else {
                destSearchResult.setErrorCode(ret.getCode());
                destSearchResult.setErrorMsg(ret.getErr());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return destSearchResult;
    }

    /**
     * Returns the currency list entity from CurrencyInfoRequest, copied only on success.
     */
    public SearchMoneyTypeResult MoneySearchList(Context context) {

        SearchMoneyTypeResult moneyTypeResult = new SearchMoneyTypeResult();
        /* Construct the parameters. */
        CurrencyInfoRequest currencyInfoRequest = new CurrencyInfoRequest(context);

        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, currencyInfoRequest);
        // At most three calls with one-second pauses.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, currencyInfoRequest);
        }

        try {
            if (ret.code == 200) {
                /* Parse the result, and provide the results. */
                CurrencyInfoResponse currencyInfoResponse = new CurrencyInfoResponse(context);
                currencyInfoResponse.parseFrom(ret.bytes);
                currencyInfoResponse.setExpireDate(new Date(ret.time));
                moneyTypeResult.setSuccess(currencyInfoResponse.isSuccess());
                if (currencyInfoResponse.isSuccess()) {
                    moneyTypeResult.setSuccess(currencyInfoResponse.isSuccess());
                    moneyTypeResult.setMoneyTpyeListEntity(currencyInfoResponse.getSearchMoneyTpyeListEntity());
                } else {
                    moneyTypeResult.setErrorCode(currencyInfoResponse.getErrorCode());
                    moneyTypeResult.setErrorMsg(currencyInfoResponse.getErrorMessage());
                }
            } else {
                moneyTypeResult.setErrorCode(ret.getCode());
                moneyTypeResult.setErrorMsg(ret.getErr());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return moneyTypeResult;
    }

    /**
     * Returns the currency list entity for currencyCode through CurrencyRequest; it fills the same
     * field as MoneySearchList, but from CurrencyResponse.
     */
    public SelectMoneyTypeResult MoneySearched(Context context, String currencyCode) {

        SelectMoneyTypeResult moneyTypeResult = new SelectMoneyTypeResult();
        /* Construct the parameters. */
        CurrencyRequest currencyRequest = new CurrencyRequest(context);
        currencyRequest.setData(currencyCode);

        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, currencyRequest);
        // Up to three calls, stopping at the first 200.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, currencyRequest);
        }

        try {
            if (ret.code == 200) {
                /* Parse the result, and provide the results. */
                CurrencyResponse currencyResponse = new CurrencyResponse(context);
                currencyResponse.parseFrom(ret.bytes);
                currencyResponse.setExpireDate(new Date(ret.time));
                moneyTypeResult.setSuccess(currencyResponse.isSuccess());
                if (currencyResponse.isSuccess()) {
                    moneyTypeResult.setSuccess(currencyResponse.isSuccess());
                    moneyTypeResult.setMoneyTpyeListEntity(currencyResponse.getSearchMoneyTpyeListEntity());
                } else {
                    moneyTypeResult.setErrorCode(currencyResponse.getErrorCode());
                    moneyTypeResult.setErrorMsg(currencyResponse.getErrorMessage());
                }
            } else {
                moneyTypeResult.setErrorCode(ret.getCode());
                moneyTypeResult.setErrorMsg(ret.getErr());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return moneyTypeResult;
    }

    /**
     * Returns the list entity for page and destId from ProductListRequest, uncached.
     */
    public OriginalListResult OriginalListGetData(Context context, int page, String destId) {

        OriginalListResult originalListResult = new OriginalListResult();
        /* Construct the parameters. */
        ProductListRequest productListRequest = new ProductListRequest(context);
        productListRequest.setData(page, destId);

        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, productListRequest);
        // At most three calls one second apart.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, productListRequest);
        }

        try {
            if (ret.code == 200) {
                /* Parse the result, and provide the results. */
                ProductListResponse productListResponse = new ProductListResponse(context);
                productListResponse.parseFrom(ret.bytes);
                productListResponse.setExpireDate(new Date(ret.time));
                originalListResult.setSuccess(productListResponse.isSuccess());
                if (productListResponse.isSuccess()) {
                    originalListResult.setSuccess(productListResponse.isSuccess());
                    originalListResult.setOriginalListEntitiy(productListResponse.getOriginalListEntitiy());
                } else {
                    originalListResult.setErrorCode(productListResponse.getErrorCode());
                    originalListResult.setErrorMsg(productListResponse.getErrorMessage());
                }
            } else {
                originalListResult.setErrorCode(ret.getCode());
                originalListResult.setErrorMsg(ret.getErr());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return originalListResult;
    }

    /**
     * Returns the contact entity of order orderId through OrderContactRequest, copied only on
     * success.
     */
    public OrderContactResult QueryOrderContactGetData(Context context, String orderId) {

        OrderContactResult orderContactResult = new OrderContactResult();
        /* Construct the parameters. */
        OrderContactRequest orderContactRequest = new OrderContactRequest(context);
        orderContactRequest.setData(orderId);

        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, orderContactRequest);
        // Up to three calls with one-second pauses.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, orderContactRequest);
        }

        try {
            if (ret.code == 200) {
                /* Parse the result, and provide the results. */
                OrderContactResponse orderContactResponse = new OrderContactResponse(context);
                orderContactResponse.parseFrom(ret.bytes);
                orderContactResponse.setExpireDate(new Date(ret.time));
                orderContactResult.setSuccess(orderContactResponse.isSuccess());
                if (orderContactResponse.isSuccess()) {
                    orderContactResult.setSuccess(orderContactResponse.isSuccess());
                    orderContactResult.setOrderContactEntity(orderContactResponse.getOrderContactEntity());
                } else {
                    orderContactResult.setErrorCode(orderContactResponse.getErrorCode());
                    orderContactResult.setErrorMsg(orderContactResponse.getErrorMessage());
                }
            } else {
                orderContactResult.setErrorCode(ret.getCode());
                orderContactResult.setErrorMsg(ret.getErr());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return orderContactResult;
    }

    /**
     * Updates the contact details of orderId through OrderContactRequest2 and returns only a
     * Boolean: true when a 200 reply parses as successful, false for an error reply, for three
     * non-200 calls or for a parse exception. No error code or message reaches the caller.
     */
    public Boolean UpdateOrderContact(Context context, String firstName, String lastName, String phone, String email,
            String wechat, String areaCode, String remark, String orderId) {

        Boolean success = false;
        /* Construct the parameters. */
        OrderContactRequest2 orderContactRequest = new OrderContactRequest2(context);
        // orderId goes first in the request although it is the last parameter here.
        orderContactRequest.setData(orderId, firstName, lastName, phone, email, wechat, areaCode, remark);

        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, orderContactRequest);
        // At most three calls one second apart.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, orderContactRequest);
        }

        try {
            if (ret.code == 200) {
                /* Parse the result, and provide the results. */
                OrderContactResponse2 orderContactResponse = new OrderContactResponse2(context);
                orderContactResponse.parseFrom(ret.bytes);
                orderContactResponse.setExpireDate(new Date(ret.time));
                // The flag is taken from the reply directly; the branch below sets the same value
                // again.
                success = orderContactResponse.isSuccess();
                if (orderContactResponse.isSuccess()) {
                    success = orderContactResponse.isSuccess();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Returns the destination home data for destId in language, paged by page and limit. On a 200
     * reply the result object is replaced by the one the response built, flagged successful only
     * when the reply succeeded; on HTTP failure the empty result created at the top comes back
     * with no error fields.
     */
    public DestHomeResult getCityMainData(Context context, String destId, String language, int page, int limit) {

        DestHomeResult destHomeResult = new DestHomeResult();
        /* Construct the parameters. */
        DestHomeRequest destHomeRequest = new DestHomeRequest(context);
        destHomeRequest.setData(destId, language, page, limit);

        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, destHomeRequest);
        // Up to three calls with one-second pauses.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, destHomeRequest);
        }

        try {
            if (ret.code == 200) {
                /* Parse the result, and provide the results. */
                DestHomeResponse destHomeResponse = new DestHomeResponse(context, language);
                destHomeResponse.parseFrom(ret.bytes);
                destHomeResponse.setExpireDate(new Date(ret.time));
                // Replaces the result object, so anything set on the one created at the top is
                // dropped.
                destHomeResult = destHomeResponse.getHomeResult();
                if (destHomeResponse.isSuccess()) {
                    destHomeResult.setSuccess(destHomeResponse.isSuccess());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return destHomeResult;
    }

    /**
     * Returns the destination name, spelling and exist-page flag for latitude and longitude
     * through DestLocateRequest, which is built without a context; these are copied only on
     * success.
     */
    public DestLocateResult getQueryLocateData(Context context, String latitude, String longitude) {

        DestLocateResult destLocateResult = new DestLocateResult();
        /* Construct the parameters. */
        DestLocateRequest destLocateRequest = new DestLocateRequest();
        destLocateRequest.setData(latitude, longitude);

        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, destLocateRequest);
        // At most three calls one second apart.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, destLocateRequest);
        }

        try {
            if (ret.code == 200) {
                /* Parse the result, and provide the results. */
                DestLocateResponse destLocateResponse = new DestLocateResponse(context);
                destLocateResponse.parseFrom(ret.bytes);
                destLocateResponse.setExpireDate(new Date(ret.time));
                destLocateResult.setSuccess(destLocateResponse.isSuccess());
                if (destLocateResponse.isSuccess()) {
                    destLocateResult.setSuccess(destLocateResponse.isSuccess());
                    destLocateResult.setDestName(destLocateResponse.getDestName());
                    destLocateResult.setDestSpelling(destLocateResponse.getDestSpelling());
                    destLocateResult.setExistDestPage(destLocateResponse.getExistDestPage());
                } else {
                    destLocateResult.setErrorCode(destLocateResponse.getErrorCode());
                    destLocateResult.setErrorMsg(destLocateResponse.getErrorMessage());
                }
            } else {
                destLocateResult.setErrorCode(ret.getCode());
                destLocateResult.setErrorMsg(ret.getErr());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return destLocateResult;
    }

    /**
     * Returns a page of products through ProductPageRequest, whose constructor takes every filter,
     * sort, paging value and product type directly, in the order received here. The reply's list
     * entity is copied only on success.
     */
    public OriginalListResult LoadProductList(Context context, String destIds, String cityIds, String themeIds, String keyword,
            String sortKey, int sortId, int page, int pageSize, int productType) {

        OriginalListResult originalListResult = new OriginalListResult();
        /* Construct the parameters. */
        ProductPageRequest productPageRequest = new ProductPageRequest(destIds, cityIds, themeIds, keyword, sortKey, sortId, page, pageSize, productType);

        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, productPageRequest);
        // Up to three calls with one-second pauses.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, productPageRequest);
        }

        try {
            if (ret.code == 200) {
                /* Parse the result, and provide the results. */
                ProductPageResponse productPageResponse = new ProductPageResponse(context);
                productPageResponse.parseFrom(ret.bytes);
                productPageResponse.setExpireDate(new Date(ret.time));
                originalListResult.setSuccess(productPageResponse.isSuccess());
                if (productPageResponse.isSuccess()) {
                    originalListResult.setSuccess(productPageResponse.isSuccess());
                    originalListResult.setOriginalListEntitiy(productPageResponse.getOriginalListEntitiy());
                } else {
                    originalListResult.setErrorCode(productPageResponse.getErrorCode());
                    originalListResult.setErrorMsg(productPageResponse.getErrorMessage());
                }
            } else {
                originalListResult.setErrorCode(ret.getCode());
                originalListResult.setErrorMsg(ret.getErr());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return originalListResult;
    }

    /**
     * Returns the item count from CartItemCountRequest as a plain int. It stays 0 for an error
     * reply, three non-200 calls or a parse exception, so a failure cannot be told apart from an
     * empty count.
     */
    public int getGwcCount(Context context) {

        int count = 0;
        /* Construct the parameters. */
        CartItemCountRequest cartCountRequest = new CartItemCountRequest();

        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, cartCountRequest);
        // At most three calls one second apart.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, cartCountRequest);
        }

        try {
            if (ret.code == 200) {
                /* Parse the result, and provide the results. */
                CartItemCountResponse cartCountResponse = new CartItemCountResponse(context);
                cartCountResponse.parseFrom(ret.bytes);
                cartCountResponse.setExpireDate(new Date(ret.time));
                if (cartCountResponse.isSuccess()) {
                    // Read straight from the response's cartItemCount field, only after a
                    // successful parse.
                    count = cartCountResponse.cartItemCount;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Returns four strings for review reviewId: title, content, grade and image URLs, in that
     * order.
     */
    public String[] getCommentMessage(Context context, int reviewId) {

        // Each slot is an empty string until a successful reply fills it, so any failure returns
        // four empty strings.
        String[] message = {"", "", "", ""};
        /* Construct the parameters. */
        ReviewRequest reviewRequest = new ReviewRequest();
        reviewRequest.setReviceID(reviewId);

        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, reviewRequest);
        // Up to three calls with one-second pauses.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, reviewRequest);
        }

        try {
            if (ret.code == 200) {
                /* Parse the result, and provide the results. */
                ReviewResponse reviewResponse = new ReviewResponse(context);
                reviewResponse.parseFrom(ret.bytes);
                reviewResponse.setExpireDate(new Date(ret.time));
                if (reviewResponse.isSuccess()) {
                    message[0] = reviewResponse.getTitle();
                    message[1] = reviewResponse.getContext();
                    // The grade becomes text by string concatenation, so a grade of 4 turns into
                    // "4".
                    message[2] = "" + reviewResponse.getGrade();
                    message[3] = reviewResponse.getImagesUrl();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * Returns the discover catalog entity, read from the response's catalogEntity field on
     * success; DiscoverCatalogRequest is built with no arguments.
     */
    public DiscoverCataResult getDiscoverCatalog(Context context, int type) {

        DiscoverCataResult catalogResult = new DiscoverCataResult();
        /* Construct the parameters. */
        DiscoverCatalogRequest catalogRequest = new DiscoverCatalogRequest();

        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, catalogRequest);
        // At most three calls one second apart.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, catalogRequest);
        }

        try {
            if (ret.code == 200) {
                /* Parse the result, and provide the results. */
                DiscoverCatalogResponse catalogResponse = new DiscoverCatalogResponse(context);
                catalogResponse.parseFrom(ret.bytes);
                catalogResponse.setExpireDate(new Date(ret.time));
                if (catalogResponse.isSuccess()) {
                    // The entity is set before the flag, and only in the success branch.
                    catalogResult.setDiscoverCataLogEntity(catalogResponse.catalogEntity);
                    catalogResult.setSuccess(catalogResponse.isSuccess());
                } else {
                    catalogResult.setErrorCode(catalogResponse.getErrorCode());
                    catalogResult.setErrorMsg(catalogResponse.getErrorMessage());
                }
            } else {
                catalogResult.setErrorCode(ret.getCode());
                catalogResult.setErrorMsg(ret.getErr());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return catalogResult;
    }

    /**
     * Returns one page of discover banners for page and limit, read from the response's
     * bannersEntity field on success; no finished flag is computed.
     */
    public DiscoverBannersResult getDiscoverBanners(Context context, int page, int limit) {

        DiscoverBannersResult bannersResult = new DiscoverBannersResult();
        /* Construct the parameters. */
        DiscoverBannersRequest bannersRequest = new DiscoverBannersRequest();
        bannersRequest.setData(page, limit);

        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, bannersRequest);
        // Up to three calls with one-second pauses.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, bannersRequest);
        }

        try {
            if (ret.code == 200) {
                /* Parse the result, and provide the results. */
                DiscoverBannersResponse bannersResponse = new DiscoverBannersResponse(context);
                bannersResponse.parseFrom(ret.bytes);
                bannersResponse.setExpireDate(new Date(ret.time));
                if (bannersResponse.isSuccess()) {
                    bannersResult.setDiscoversBannersEntity(bannersResponse.bannersEntity);
                    bannersResult.setSuccess(bannersResponse.isSuccess());
                } else {
                    bannersResult.setErrorCode(bannersResponse.getErrorCode());
                    bannersResult.setErrorMsg(bannersResponse.getErrorMessage());
                }
            } else {
                bannersResult.setErrorCode(ret.getCode());
                bannersResult.setErrorMsg(ret.getErr());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bannersResult;
    }

    /**
     * Returns discover news for page, limit, keyword, catalog, destination and sort, passed to
     * DiscoverNewsRequest in that order; the response's newsEntity field is copied on success.
     */
    public DiscoverNewsResult getDiscoverNews(Context context, int page, int limit, String keyword, int catalogId, int destId, int sortId) {

        DiscoverNewsResult newsResult = new DiscoverNewsResult();
        /* Construct the parameters. */
        DiscoverNewsRequest newsRequest = new DiscoverNewsRequest();
        newsRequest.setData(page, limit, keyword, catalogId, destId, sortId);

        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, newsRequest);
        // At most three calls one second apart.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, newsRequest);
        }

        try {
            if (ret.code == 200) {
                /* Parse the result, and provide the results. */
                DiscoverNewsResponse newsResponse = new DiscoverNewsResponse(context);
                newsResponse.parseFrom(ret.bytes);
                newsResponse.setExpireDate(new Date(ret.time));
                if (newsResponse.isSuccess()) {
                    newsResult.setDiscoverNewsEntity(newsResponse.newsEntity);
                    newsResult.setSuccess(newsResponse.isSuccess());
                } else {
                    newsResult.setErrorCode(newsResponse.getErrorCode());
                    newsResult.setErrorMsg(newsResponse.getErrorMessage());
                }
            } else {
                newsResult.setErrorCode(ret.getCode());
                newsResult.setErrorMsg(ret.getErr());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return newsResult;
    }

    /**
     * Returns the products related to order orderId, with the id given to OrderRecommendRequest's
     * constructor; on success the inner result list of the reply's entity is copied.
     */
    public OrderProductListResult getOrderProductList(Context context, long orderId) {

        OrderProductListResult productListResult = new OrderProductListResult();
        /* Construct the parameters. */
        OrderRecommendRequest recommendRequest = new OrderRecommendRequest(orderId);

        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, recommendRequest);
        // Up to three calls with one-second pauses.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, recommendRequest);
        }

        try {
            if (ret.code == 200) {
                /* Parse the result, and provide the results. */
                OrderRecommendResponse recommendResponse = new OrderRecommendResponse(context);
                recommendResponse.parseFrom(ret.bytes);
                recommendResponse.setExpireDate(new Date(ret.time));
                productListResult.setSuccess(recommendResponse.isSuccess());
                if (recommendResponse.isSuccess()) {
                    productListResult.setSuccess(recommendResponse.isSuccess());
                    productListResult.setResults(recommendResponse.getOrderProductListEntity().getResult());
                } else {
                    productListResult.setErrorCode(recommendResponse.getErrorCode());
                    productListResult.setErrorMsg(recommendResponse.getErrorMessage());
                }
            } else {
                productListResult.setErrorCode(ret.getCode());
                productListResult.setErrorMsg(ret.getErr());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return productListResult;
    }

    /**
     * Same as getOrderProductList but through OrderRecommendRequest2 and OrderRecommendResponse2.
     */
    public OrderProductListResult getPayProductList(Context context, long orderId) {

        OrderProductListResult productListResult = new OrderProductListResult();
        /* Construct the parameters. */
        OrderRecommendRequest2 recommendRequest = new OrderRecommendRequest2(orderId);

        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, recommendRequest);
        // At most three calls one second apart.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, recommendRequest);
        }

        try {
            if (ret.code == 200) {
                /* Parse the result, and provide the results. */
                OrderRecommendResponse2 recommendResponse = new OrderRecommendResponse2(context);
                recommendResponse.parseFrom(ret.bytes);
                recommendResponse.setExpireDate(new Date(ret.time));
                productListResult.setSuccess(recommendResponse.isSuccess());
                if (recommendResponse.isSuccess()) {
                    productListResult.setSuccess(recommendResponse.isSuccess());
                    productListResult.setResults(recommendResponse.getOrderProductListEntity().getResult());
                } else {
                    productListResult.setErrorCode(recommendResponse.getErrorCode());
                    productListResult.setErrorMsg(recommendResponse.getErrorMessage());
                }
            } else {
                productListResult.setErrorCode(ret.getCode());
                productListResult.setErrorMsg(ret.getErr());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return productListResult;
    }

    /**
     * Sends newsId and type through DiscoveryFavoriteRequest. Success rests on the transfer alone:
     * any 200 reply counts, and its body is never parsed, so a server-side refusal inside a 200
     * still reads as success.
     */
    public DataResult CollectionWebView(Context context, String newsId, String type) {

        DataResult result = new DataResult();
        /* Construct the parameters. */
        DiscoveryFavoriteRequest favoriteRequest = new DiscoveryFavoriteRequest(context);
        favoriteRequest.setData(newsId, type);

        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, favoriteRequest);
        // Up to three calls with one-second pauses.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, favoriteRequest);
        }

        try {
            if (ret.code == 200) {
                result.setSuccess(true);
            } else {
                result.setErrorCode(ret.getCode());
                result.setErrorMsg(ret.getErr());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Sends newsIds as one string through CancelNewsFavoritesRequest; as in CollectionWebView, a
     * 200 reply alone means success and the body is not read.
     */
    public DataResult NewCollectionWebView(Context context, String newsIds) {

        DataResult result = new DataResult();
        /* Construct the parameters. */
        CancelNewsFavoritesRequest cancelRequest = new CancelNewsFavoritesRequest(context);
        cancelRequest.setData(newsIds);

        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, cancelRequest);
        // At most three calls one second apart.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, cancelRequest);
        }

        try {
            if (ret.code == 200) {
                result.setSuccess(true);
            } else {
                result.setErrorCode(ret.getCode());
                result.setErrorMsg(ret.getErr());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the order categories and keeps a copy of the raw reply in AppPrefs under
     * "order_categpries". Parsing happens before the HTTP code is checked, and a 200 reply then
     * forces success true regardless of the parsed flag.
     */
    public OrderCategpriesResult OrderCategpries(Context context) {

        OrderCategpriesResult categoriesResult = new OrderCategpriesResult();
        /* Construct the parameters. */
        OrderCategoriesRequest categoriesRequest = new OrderCategoriesRequest(context);

        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, categoriesRequest);
        // Up to three calls with one-second pauses.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, categoriesRequest);
        }

        try {
            /* Parse the result, and provide the results. */
            OrderCategoriesResponse categoriesResponse = new OrderCategoriesResponse(context);
            // Runs for any final code; an exception here is printed and the result returned as
            // built.
            categoriesResponse.parseFrom(ret.bytes);
            categoriesResponse.setExpireDate(new Date(ret.time));
            categoriesResult.setSuccess(categoriesResponse.isSuccess());
            if (ret.code == 200) {
                categoriesResult.setSuccess(true);
                categoriesResult.setOrderCategpriesEntity(categoriesResponse.getOrderDetail());
                // new String uses the platform default charset, which is UTF-8 on Android; each
                // 200 reply overwrites the stored string.
                AppPrefs.putString("order_categpries", new String(ret.bytes));
            } else {
                categoriesResult.setErrorCode(ret.getCode());
                categoriesResult.setErrorMsg(ret.getErr());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return categoriesResult;
    }

    /**
     * Returns the promotion icon entity and keeps the raw reply in AppPrefs under
     * "promotion_icon", with the same order of steps as OrderCategpries: parse first, then success
     * forced true on a 200 reply.
     */
    public IndexPromotionIconResult PromotionIcon(Context context) {

        IndexPromotionIconResult promotionIconResult = new IndexPromotionIconResult();
        /* Construct the parameters. */
        PromotionIconRequest promotionIconRequest = new PromotionIconRequest();

        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, promotionIconRequest);
        // At most three calls one second apart.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, promotionIconRequest);
        }

        try {
            /* Parse the result, and provide the results. */
            PromotionIconResponse promotionIconResponse = new PromotionIconResponse(context);
            promotionIconResponse.parseFrom(ret.bytes);
            promotionIconResponse.setExpireDate(new Date(ret.time));
            promotionIconResult.setSuccess(promotionIconResponse.isSuccess());
            if (ret.code == 200) {
                promotionIconResult.setSuccess(true);
                promotionIconResult.setPromotionIconEntity(promotionIconResponse.getPromotionIconEntity());
                // Stored on every 200 reply, overwriting the previous string.
                AppPrefs.putString("promotion_icon", new String(ret.bytes));
            } else {
                promotionIconResult.setErrorCode(ret.getCode());
                promotionIconResult.setErrorMsg(ret.getErr());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return promotionIconResult;
    }

    /**
     * Returns completions for keyword through SearchCompletionRequest. The reply is parsed before
     * the code is checked, and a 200 reply sets success true and copies the completion entity.
     */
    public SearchCompletionResult getSearchCompletionResult(Context context, String keyword) {

        SearchCompletionResult completionResult = new SearchCompletionResult();
        /* Construct the parameters. */
        SearchCompletionRequest completionRequest = new SearchCompletionRequest();
        completionRequest.setKeyWord(keyword);

        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, completionRequest);
        // Up to three calls with one-second pauses.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, completionRequest);
        }

        try {
            /* Parse the result, and provide the results. */
            SearchCompletionResponse completionResponse = new SearchCompletionResponse(context);
            completionResponse.parseFrom(ret.bytes);
            completionResponse.setExpireDate(new Date(ret.time));
            completionResult.setSuccess(completionResponse.isSuccess());
            if (ret.code == 200) {
                completionResult.setSuccess(true);
                completionResult.setSearchCompletionEntity(completionResponse.getSearchCompletionEntity());
            } else {
                completionResult.setErrorCode(ret.getCode());
                completionResult.setErrorMsg(ret.getErr());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return completionResult;
    }

    /**
     * Returns one page of reviews for productId through ProductReviewsRequest2. The reply is
     * parsed before the code check; on 200 success is forced true and the inner result of
     * getUserReviewResult is copied, with no finished flag.
     */
    public UserReviewResult getReviewResult(Context context, String productId, int page, int limit) {

        UserReviewResult reviewResult = new UserReviewResult();
        /* Construct the parameters. */
        ProductReviewsRequest2 reviewsRequest = new ProductReviewsRequest2(context);
        reviewsRequest.setData(productId, page, limit);

        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, reviewsRequest);
        // At most three calls one second apart.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, reviewsRequest);
        }

        try {
            /* Parse the result, and provide the results. */
            ProductReviewsResponse2 reviewsResponse = new ProductReviewsResponse2(context);
            reviewsResponse.parseFrom(ret.bytes);
            reviewsResponse.setExpireDate(new Date(ret.time));
            reviewResult.setSuccess(reviewsResponse.isSuccess());
            if (ret.code == 200) {
                reviewResult.setSuccess(true);
                reviewResult.setResult(reviewsResponse.getUserReviewResult().getResult());
            } else {
                reviewResult.setErrorCode(ret.getCode());
                reviewResult.setErrorMsg(ret.getErr());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return reviewResult;
    }

    /**
     * Sends the same ProductReviewsRequest2 for productId, page and limit as getReviewResult and
     * builds its UserReviewResult the same way, from parse to forced success on a 200 reply.
     */
    public UserReviewResult SmsLoginRequest(Context context, String productId, int page, int limit) {

        UserReviewResult reviewResult = new UserReviewResult();
        /* Construct the parameters. */
        ProductReviewsRequest2 reviewsRequest = new ProductReviewsRequest2(context);
        reviewsRequest.setData(productId, page, limit);

        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, reviewsRequest);
        // Up to three calls with one-second pauses.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, reviewsRequest);
        }

        try {
            /* Parse the result, and provide the results. */
            ProductReviewsResponse2 reviewsResponse = new ProductReviewsResponse2(context);
            reviewsResponse.parseFrom(ret.bytes);
            reviewsResponse.setExpireDate(new Date(ret.time));
            reviewResult.setSuccess(reviewsResponse.isSuccess());
            if (ret.code == 200) {
                reviewResult.setSuccess(true);
                reviewResult.setResult(reviewsResponse.getUserReviewResult().getResult());
            } else {
                reviewResult.setErrorCode(ret.getCode());
                reviewResult.setErrorMsg(ret.getErr());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return reviewResult;
    }

    /**
     * Returns the raw reply bytes of GifVerifyCodeRequest with no parsing. They come from the last
     * attempt whether or not its code was 200, so the caller gets whatever HttpReturn holds after
     * a failure.
     */
    public byte[] getValidateCode(Context context) {

        new UserReviewResult();
        /* Construct the parameters. */
        GifVerifyCodeRequest verifyCodeRequest = new GifVerifyCodeRequest(context);

        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, verifyCodeRequest);
        // At most three calls one second apart.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, verifyCodeRequest);
        }
        return ret.bytes;
    }

    /**
     * Returns the V3 bean for ids and klg through ProductLoadRequest. The reply is parsed before
     * the code check, a 200 reply forces success true, and no error code or message is set on any
     * failure.
     */
    public ProductListV3Result getProductListV3DataRequest(Context context, String ids, String klg) {


        ProductListV3Result result = new ProductListV3Result();
        /* Construct the parameters. */
        ProductLoadRequest request = new ProductLoadRequest();
        ProductLoadResponse response;

        request.setData(ids, klg);

        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, request);
        // Up to three calls with one-second pauses.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, request);
        }

        try {
            /* Parse the result, and provide the results. */
            response = new ProductLoadResponse(context);
            response.parseFrom(ret.bytes);
            response.setExpireDate(new Date(ret.time));
            result.setSuccess(response.isSuccess());

            if (ret.code == 200) {
                result.setSuccess(true);
                result.setV3Bean(response.getProductListV3Bean());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns a V3 product page built from thirteen filter, sort and paging values, passed to
     * ProductPageV3Request in the order received. As in getProductListV3DataRequest, a 200 reply
     * forces success and other failures set no error fields.
     */
    public ProductListV3Result getProductListV3PageListDataRequest(Context context, String countryId
            , String unique, String destIds, String cityIds, String themeId, int pageSize, String destId
            , int finalSortId, String key, String keyWord, String diuso_data_fl, String diuso_data_type, boolean diuso_user_no_fl_tt_flag) {


        ProductListV3Result result = new ProductListV3Result();
        /* Construct the parameters. */
        ProductPageV3Request request = new ProductPageV3Request();
        ProductListV3Response response;

        request.setData(countryId, unique, destIds, cityIds, themeId, pageSize, destId, finalSortId, key, keyWord, diuso_data_fl, diuso_data_type, diuso_user_no_fl_tt_flag);
        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, request);
        // At most three calls one second apart.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, request);
        }

        try {
            /* Parse the result, and provide the results. */
            response = new ProductListV3Response(context);
            response.parseFrom(ret.bytes);
            response.setExpireDate(new Date(ret.time));
            result.setSuccess(response.isSuccess());

            if (ret.code == 200) {
                result.setSuccess(true);
                result.setV3Bean(response.getProductListV3Bean());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns a V3 product list for twelve search values, passed to ProductSearchRequest in the
     * order received; a 200 reply forces success and copies the bean, and nothing else is reported
     * on failure.
     */
    public ProductListV3Result getProductSearchListRequest(Context context, String country_ids
            , String diuso_data_id, String key_id, String city_ids, String data_id, int pages, String logic_type
            , int single, String diuso_type, String expired, String country_Id, String city_Id) {

        ProductListV3Result result = new ProductListV3Result();
        /* Construct the parameters. */
        ProductSearchRequest request = new ProductSearchRequest();
        ProductSearchResponse response;

        request.setData(country_ids, diuso_data_id, key_id, city_ids, data_id, pages, logic_type, single, diuso_type, expired, country_Id, city_Id);
        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, request);
        // Up to three calls with one-second pauses.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, request);
        }

        try {
            /* Parse the result, and provide the results. */
            response = new ProductSearchResponse(context);
            response.parseFrom(ret.bytes);
            response.setExpireDate(new Date(ret.time));
            result.setSuccess(response.isSuccess());

            if (ret.code == 200) {
                result.setSuccess(true);
                result.setV3Bean(response.getProductListV3Bean());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the product totals for the given ids, keywords and data values as a
     * ProductListTotalEntity, which also carries the success flag. A 200 reply forces success true
     * and copies the inner result of getProductListTotalBean; failures set no error fields.
     */
    public ProductListTotalEntity getProductListTotalRequest(Context context, String diusoDataId
            , String push_id, String destIds, String cityIds, String themeId, String keywords, String diuso_data_fl
            , String diuso_data_type) {


        ProductListTotalEntity entity = new ProductListTotalEntity();
        /* Construct the parameters. */
        ProductTotalRequest request = new ProductTotalRequest();
        ProductTotalResponse response;

        request.setData(diusoDataId, push_id, destIds, cityIds, themeId, keywords, diuso_data_fl, diuso_data_type);
        /* Send request to the server. */
        HttpReturn ret = ItripClient.execute(context, request);
        // At most three calls one second apart.
        int retry = 0;
        while (ret.code != 200) {
            retry++;
            if (retry >= 3) {
                break;
            }
            try {
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            /* Send request to the server. */
            ret = ItripClient.execute(context, request);
        }

        try {
            /* Parse the result, and provide the results. */
            response = new ProductTotalResponse(context);
            response.parseFrom(ret.bytes);
            response.setExpireDate(new Date(ret.time));
            entity.setSuccess(response.isSuccess());

            if (ret.code == 200) {
                entity.setSuccess(true);
                entity.setResult(response.getProductListTotalBean().getResult());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }
}
