/*
 * Shows a filterable, paged list of products with ad banners, a region picker, group and sort
 * lists, a three-column tag panel, a subgroup strip and a hot tag row. initUI starts GetAllData,
 * whose result fills zoneLists, subGroupses, the selected region, group and sort, and the
 * selectTag slots, then binds mListAdapter to the product list. The filter handlers write the
 * shared query fields (cityIds, countryIds, tagIds, groupId, sortId, page, excludeContentIds) and
 * the selectTag slots, then call loadMoreProduct. loadMoreProduct starts LoadMore only when those
 * fields differ from the key parms saved after the last successful load. LoadMore replaces or
 * appends products and rebuilds group, sort, subgroup and tag state from oriResult, which it
 * refreshes only for non-appending loads. Every popup is made through popwindowFactory or
 * serccPopwindowFactory, both of which replace the one window field.
 */
package com.ixnorix.android.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnorix.android.activities.base.BaseFragmentActivity;
import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.activities.view.MyListView;
import com.ixnorix.android.activities.view.NoDataView;
import com.ixnorix.android.activities.view.PageLoadingView;
import com.ixnorix.android.activities.view.RoundImageView;
import com.ixnorix.android.activities.view.SuspensionWindowImageView;
import com.ixnorix.android.activities.view.XListView;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.ApiDataProvider;
import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.Banner;
import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.ChildNode;
import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.CityList;
import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.CountryList;
import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.Groups;
import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.HotZone;
import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.ProductList;
import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.Sort;
import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.SubGroups;
import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.ZoneList;
import com.ixnorix.android.phone.provider.entity.PromotionIconEntity;
import com.ixnorix.android.phone.provider.result.IndexPromotionIconResult;
import com.ixnorix.android.phone.provider.result.OriginalListResult;
import com.ixnorix.android.phone.provider.result.ProductListResult;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.AppUtils;
import com.ixnorix.android.utils.IackTextViewUtils;
import com.ixnorix.android.utils.RoundedBitmapTransformation;
import com.google.gson.Gson;
import com.renrovel.analytics.AppTrack;

import datetime.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class WanleActivity extends BaseFragmentActivity implements XListView.IXListViewListener {

    /**
     * Runs initData before initUI because the GetAllData task that initUI starts reads url, and
     * the handlers it wires read selectTag. widthDisp is the display width divided by 1080: 1.0 on
     * a 1080-pixel-wide screen, about 0.667 on a 720-pixel one. createListKeyWord and
     * createHotTagViews scale their hand-computed spacing by it.
     */
    @Override
    protected void createActivityImpl() {
        mContext = this;
        initData();
        initUI();
        widthDisp = getWindowManager().getDefaultDisplay().getWidth() / (float) 1080;
    }

    @Override
    protected void destroyActivityImpl() {

    }

    /**
     * Value of the "url" intent extra; only the first-load request in GetAllData sends it.
     */
    private String url;
    private float widthDisp;
    private ProductListResult productListResult = new ProductListResult();
    /**
     * Passed to the first-load request; GetAllData sets it to 0 once that load succeeds.
     */
    private int needRegion = 1;
    /**
     * Subgroups of the active group. GetAllData takes them from the first group, and
     * initPopBottomFirst and LoadMore replace them. The tag panel's left column, the subgroup
     * strip, setTags and initSelectData all index into this list, and TowAdapter_Frist pairs row i
     * with selectTag[i].
     */
    List<SubGroups> subGroupses = new ArrayList<SubGroups>();
    /**
     * Adapter for mListView, created once and refreshed through notifyDataSetChanged whenever
     * productLists changes.
     */
    private mListAdapter pAdapter = new mListAdapter();
    /**
     * Latest full server response. GetAllData and every LoadMore overwrite it, and addBannerId
     * reads the banner of the most recent one.
     */
    private OriginalListResult originalListResult;
    /**
     * True while a next-page request is pending. LoadMore then appends to productLists instead of
     * replacing it, keeps oriResult, and on failure steps page back by one; onPostExecute clears
     * the flag.
     */
    private boolean isAdd = false;
    /**
     * Set false by onLoadMore so that an appended page does not swap the list for the full-screen
     * loader; LoadMore sets it back to true after a successful load.
     */
    private boolean isShowLoadingView = true;
    private IndexPromotionIconResult indexPromotionIconResult;

    private TitleAdapter titleAdapter;

    private int scureenWidth;

    private NoDataView no_data_view;

    /**
     * Hot-city block from the first response; addHotZone turns it into a synthetic zone at index 0
     * of zoneLists.
     */
    private HotZone hotZone;
    private com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.Result oriResult;
    List<ProductList> productLists;
    /**
     * Zones from the first response, reshaped by reCreateZoneList and addHotZone; TitleAdapter,
     * createListKeyWord, getTextName and getSelectPosion read it.
     */
    List<ZoneList> zoneLists;
    private List<CountryList> countryLists;
    private List<CityList> cityLists;
    List<Groups> groupses;
    List<Sort> sorts;

    private SuspensionWindowImageView suspensionWindowImageView;
    RelativeLayout title1_rl;
    /**
     * Index in zoneLists of the zone whose countries and cities the region popup shows;
     * selectBeforPosion mirrors it.
     */
    int selectPosion;
    int selectBeforPosion;
    /**
     * Name of the zone shown in the region popup. createListKeyWord compares it with 热门 to decide
     * whether to draw country headings.
     */
    String countryStr;
    /**
     * Location filters sent by LoadMore. Each holds a single id as a string; a zone change resets
     * both to "0", and a city tap sets both from the label's tag.
     */
    String cityIds = "";
    String countryIds = "";
    /**
     * Comma-terminated list of banner ids to leave out of the next page, such as "12,34,". Each
     * new query empties it, and addBannerId appends to it before each next-page request.
     */
    String excludeContentIds = "";
    /**
     * Group id sent to the server, "100" until a response sets it. initPopBottomFirst picks group
     * 0's subgroups when it is "100" and group 1's otherwise.
     */
    String groupId = "100";
    /**
     * Zero-based page index sent along with size. New queries reset it to 0 and onLoadMore adds
     * one.
     */
    int page = 0;
    private int size = 10;
    int sortId = 0;
    /**
     * Tag filter built by creTagid: either empty or a bracketed list such as "[20,30]".
     */
    String tagIds = "";
    /**
     * The value tagIds had at the last reload. The header popup's dismiss handler and
     * ScreeItemAdapter.load compare it with tagIds to tell whether the tags changed.
     */
    String oldTagIds = "";
    private String cityIds1 = "";
    private String countryIds1 = "";
    private String tagIds1 = "";
    private String oldTagIds1 = "";
    /**
     * Key of the last successful load, written by SaveParmes. loadMoreProduct skips any request
     * whose key matches it.
     */
    private String parms;
    private PageLoadingView page_loading;

    /**
     * Index of the chosen group in the group list; LoadMore reads the group name and subgroups at
     * this index.
     */
    int selectGroupPosion;
    /**
     * Index of the chosen sort in the sort list; LoadMore reads the sort label at this index.
     */
    int selectSortPosion;
    /**
     * Set when a response has no groups and cleared when a later response has them.
     */
    boolean noGroupData;

    ImageView sort_iv;
    TextView sort_tv;
    private ListView listViewBottom;
    private ListView listViewBottom2;
    ListView listViewBottom3;
    int selectPostion;
    /**
     * Index into selectTag of the slot that the tag panel is editing. setTags also overwrites it
     * as a side effect, leaving the index of the subgroup where its search stopped.
     */
    int tagPostion;
    /**
     * Slot in selectTag whose subgroup popup is open. ScreeAdapter and ScreeItemAdapter read their
     * highlight state from this slot.
     */
    int screeTitlePostion;
    /**
     * Second column of the tag panel, created in initPopBottomTow. fTadapter's first draw may
     * reload it with the children of the highlighted subgroup.
     */
    TowAdapter_Tow tTadapter;
    TowAdapter_Frist fTadapter = new TowAdapter_Frist();
    TowAdapter_Three towAdapter_three = new TowAdapter_Three();
    /**
     * Seven slots, one per subgroup position, each holding the chosen first-, second- and
     * third-level ids. When creTagid builds tagIds, an empty string, "0" and "-999" all count as
     * no choice. Because slots are indexed by subgroup position, only the first seven subgroups
     * have a slot.
     */
    HotTag[] selectTag = new HotTag[]{new HotTag(), new HotTag(), new HotTag(), new HotTag(), new HotTag(), new HotTag(), new HotTag()};
    /**
     * True while the header and title rows are shown. px_ll toggles it, and the dismiss handlers
     * of the bottom popups set it back to true.
     */
    boolean closeTitle = true;
    private ImageButton go_top;

    /**
     * Gate for onLoadMore. It is false while a next-page request runs or after a success with no
     * products, and true after any other success and after any failure.
     */
    private boolean canLoadMore = true;
    View top_view;
    HeaderView headerView;
    private int gwcCount;
    /**
     * Search arguments (searchArg1, searchArg2 and so on) sent with the view count in
     * createScreeLL.
     */
    private Map ozprmMap = new HashMap();

    /**
     * Banners collected from each response in load order. mListAdapter shows entry q-1 after
     * product number 10q.
     */
    List<Banner> banners = new ArrayList<Banner>();
    TextView px_tv;
    private View px_ll;
    private boolean popIsShow;
    private View title2_hs;
    private RelativeLayout title2_ll;
    private View sx_ll;
    private View zzy_ll;
    XListView mListView;
    private View px_rl;
    View msg_sign1;
    private RelativeLayout pop_scorll_rel;
    TextView zzy_tv;
    View popTopView;
    /**
     * First visible row seen by the last onScroll call, so that go_top is updated only when that
     * row changes.
     */
    private int nowFristVisbleItem = 0;
    boolean onScrooll = true;
    /**
     * First visible row at the previous scroll stop. onScrollStateIdle compares against it to tell
     * scrolling down from scrolling up.
     */
    private int oldFirstPosition = 0;
    private ScreeAdapter screAdapter;
    String screeTitleTxt = "";
    /**
     * Last chosen second-level tag id, "-999" at start. It is set from slot 0, from the hot tag
     * row or from a subgroup row.
     */
    String childSelectPostion = "-999";
    String getOldTagIds = "";


    Context mContext;
    /**
     * Label of the current region. The no-data button shows 再逛逛 followed by this text, and city
     * taps and zone taps overwrite it.
     */
    String topStr;
    /**
     * Zone id from the first response; a zone tap to any other id resets cityIds and countryIds to
     * "0".
     */
    int beforZoneID;

    /**
     * Zone id sent with every LoadMore request.
     */
    int zoneId;

    private View ContentView;
    /**
     * The one popup in use, replaced by popwindowFactory and serccPopwindowFactory. Click handlers
     * check isShowing to choose between closing the current popup and opening a new one.
     */
    PopupWindow window;
    private View bottomFirst;
    private View wanle_bottom_ll;
    LinearLayout title1_ll;
    private View title1_hs;
    private TextView clear_sx;
    private TextView cancel;
    /**
     * Set when a second-column tap deselects the current choice; ScreeItemAdapter.load then resets
     * tagPostion to 0.
     */
    boolean clearTag;
    /**
     * Snapshot of selectTag taken each time the tag panel opens. The panel's cancel button and
     * background restore selectTag from it.
     */
    HotTag[] copyTag;

    /**
     * Group id selected in the first response; the no-data button returns groupId to this value.
     */
    int defaultGroupId;
    private int tv_width;

    /**
     * Set when the first response has no products, and cleared by LoadMore after a load that has
     * products.
     */
    boolean nodata;

    /**
     * Slot 0 starts with "-999" as its second-level id, which the tag views treat as the 全部
     * choice. oldTagIds starts equal to tagIds (both empty), so the header popup's dismiss handler
     * does not reload until the tags change.
     */
    private void initData() {
        scureenWidth = getWindowManager().getDefaultDisplay().getWidth();
        url = getIntent().getStringExtra("url");
        selectTag[0].setTowTag("-999");
        selectPosion = 1;
        selectBeforPosion = 1;
        oldTagIds = tagIds;
    }

    /**
     * Zone tabs at the top of the region popup, one grid column per zone. The tab at selectPosion
     * is drawn blue on white, and the others gray on the gray background.
     */
    class TitleAdapter extends BaseAdapter {
        private ZoneListHolder zoneListHolder = null;

        class ZoneListHolder {
            TextView textView;
        }

        private TitleAdapter() {
        }

        @Override
        public int getCount() {

            return zoneLists != null ? zoneLists.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                zoneListHolder = new ZoneListHolder();
                convertView = View.inflate(mContext, R.layout.pop_title_gv_item, null);
                zoneListHolder.textView = (TextView) convertView.findViewById(R.id.pop_title_gv_item_tv);
                convertView.setTag(zoneListHolder);
            } else {
                zoneListHolder = (ZoneListHolder) convertView.getTag();
            }
            try {
                // Any exception while reading the name is swallowed, so a recycled view keeps its
                // earlier text.
                zoneListHolder.textView.setText(zoneLists.get(position).getNameZh());
            } catch (Exception e) {
            }
            if (position == selectPosion) {
                zoneListHolder.textView.setTextColor(getResources().getColor(R.color.itrip_blue_color));
                zoneListHolder.textView.setBackgroundColor(getResources().getColor(R.color.white));
                convertView.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                zoneListHolder.textView.setTextColor(Color.GRAY);
                zoneListHolder.textView.setBackgroundColor(getResources().getColor(R.color.gray_background_color));
                convertView.setBackgroundColor(getResources().getColor(R.color.gray_background_color));
            }
            // A tab tap switches zones only when the tapped tab differs from the current one. It
            // then closes the popup, which runs the dismiss listener set by the header handler.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (selectPosion != position) {
                        selectPosion = position;
                        selectBeforPosion = position;
                        // A zone id of 0 is refused with a toast and leaves zoneId unchanged. A
                        // new zone id that differs from beforZoneID resets both location filters
                        // to "0".
                        if (zoneLists.get(selectPosion).getZoneId() == 0) {
                            selectPosion = selectBeforPosion;
                            topStr = zoneLists.get(selectPosion).getNameZh();
                            Toast.makeText(mContext, "选择错误，请重新选择", Toast.LENGTH_SHORT).show();
                        } else {
                            zoneId = zoneLists.get(selectPosion).getZoneId();
                            if (zoneId != beforZoneID) {
                                cityIds = "0";
                                countryIds = "0";

                            }
                        }

                        try {

                            // countryIds then takes the id of the tapped zone's first country. An
                            // exception here, such as one caused by a zone with no country list,
                            // leaves the earlier value.
                            countryIds = zoneLists.get(position).getCountryList().get(0).getCountryId() + "";
                        } catch (Exception e) {
                        }
                        topStr = zoneLists.get(selectPosion).getNameZh();

                    }
                    if (window != null && window.isShowing()) {
                        window.dismiss();
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Runs on every resume, not only the first, so the promotion image is re-read from preferences
     * and the cart count is fetched again each time the screen returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadPromotionImage();
        new getCartItemCountRunTask().execute();
    }

    // 获取购物车数量
    class getCartItemCountRunTask extends IxnorixAsyncTask<String, Void, Integer> {

        /**
         * doInBackground fetches the count and also stores it in gwcCount; onPostExecute shows the
         * value on the header's cart badge.
         */
        @Override
        protected Integer doInBackground(String... params) {
            ApiDataProvider apiDataProvider = new ApiDataProvider();
            gwcCount = apiDataProvider.getGwcCount(mContext);
            return gwcCount;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            headerView.setGwcCount(result);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    final void toastNodata() {
        Toast toast = Toast.makeText(mContext, "没有筛选项了", Toast.LENGTH_LONG);
        toast.show();
    }

    private void initUI() {
        ContentView = View.inflate(mContext, R.layout.activity_wanle, null);
        setContentView(R.layout.activity_wanle);
        // These lookups go through the activity, so they find views in the layout installed by
        // setContentView.
        title2_ll = (RelativeLayout) findViewById(R.id.title2_ll);
        title2_hs = findViewById(R.id.title2_hs);
        title1_ll = (LinearLayout) findViewById(R.id.title1_ll);
        mListView = (XListView) findViewById(R.id.wanle_product_xl);
        suspensionWindowImageView = (SuspensionWindowImageView) findViewById(R.id.sus_iamge);
        go_top = (ImageButton) findViewById(R.id.go_top);
        go_top.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When the first visible index is 0 to 5, the list jumps straight to the top.
                // Further down it scrolls smoothly and hides the button, which onScroll shows
                // again once the first visible row passes 10.
                if (mListView.getFirstVisiblePosition() <= 5) {
                    mListView.setSelection(0);// 跳到顶部
                } else {
                    mListView.smoothScrollToPosition(0);
                    go_top.setVisibility(View.GONE);
                }
            }
        });
        // Region popup content, inflated once and reused by every header tap; tapping its
        // background closes the popup.
        popTopView = View.inflate(this, R.layout.orilisttop_popupwindow, null);
        popTopView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (window != null) {
                    window.dismiss();
                }
            }
        });
        // Container that createListKeyWord fills with country headings and city labels placed by
        // absolute margins.
        pop_scorll_rel = (RelativeLayout) popTopView.findViewById(R.id.scroll_rel);
        headerView = (HeaderView) findViewById(R.id.wanle_header);

        page_loading = (PageLoadingView) findViewById(R.id.page_loading);
        no_data_view = (NoDataView) findViewById(R.id.no_data_view);
        no_data_view.setIsShow(true);
        px_rl = findViewById(R.id.px_rl);
        msg_sign1 = findViewById(R.id.msg_sign1);
        px_tv = (TextView) findViewById(R.id.px_tv);
        zzy_tv = (TextView) findViewById(R.id.zzy_tv);
        px_ll = findViewById(R.id.px_ll);
        wanle_bottom_ll = findViewById(R.id.wanle_bottom_ll);
        title1_hs = findViewById(R.id.title1_hs);

        sort_tv = (TextView) findViewById(R.id.sort_tv);
        sort_iv = (ImageView) findViewById(R.id.sort_iv);

        top_view = findViewById(R.id.top_view);

        title1_rl = (RelativeLayout) findViewById(R.id.title1_rl);

        // Toggles the header, the subgroup strip and the hot tag row together; closeTitle records
        // which state is showing.
        px_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (closeTitle) {
                    title1_rl.setVisibility(View.GONE);
                    title2_hs.setVisibility(View.GONE);
                    title1_hs.setVisibility(View.GONE);
                    headerView.setVisibility(View.GONE);
                    closeTitle = false;
                } else {
                    title1_rl.setVisibility(View.VISIBLE);
                    title2_hs.setVisibility(View.VISIBLE);
                    title1_hs.setVisibility(View.VISIBLE);
                    headerView.setVisibility(View.VISIBLE);
                    closeTitle = true;
                }
            }
        });

        zzy_ll = findViewById(R.id.zzy_ll);
        //综合分类点击事件
        zzy_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the open popup if one is showing; otherwise opens the three-column tag
                // panel. Failures while building the panel are printed and ignored.
                if (window != null && window.isShowing()) {
                    window.dismiss();
                } else {
                    try {
                        initPopBottomTow();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        //价格排序点击事件
        sx_ll = findViewById(R.id.sx_ll);
        // Opens the bottom list in sort mode (type 1), or closes the popup if one is showing.
        sx_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (window != null && window.isShowing()) {
                    window.dismiss();
                } else {
                    initPopBottomFirst(1);
                }
            }
        });

        headerView.setHeaderGoBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        headerView.setHeaderDownLinerLayotClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the region popup around popTopView on every tap, so the zone tabs and
                // city list reflect the current selection. Below API level 24 it drops below the
                // header; from 24 on it is placed at an absolute y equal to the header height plus
                // the status bar height. Exceptions are swallowed, for example when zoneLists is
                // still null before the first response.
                try {
                    popwindowFactory(popTopView);
                    initPopViewData(popTopView);
                    if (Build.VERSION.SDK_INT < 24) {
                        window.showAsDropDown(headerView, 0, 0);
                    } else {
                        window.showAtLocation(headerView, Gravity.NO_GRAVITY, 0, headerView.getHeight() + getStatusBarHeight());
                    }
                    // Closing reloads from page 0 only when the tags changed since the last reload.
                    window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            if (!oldTagIds.equals(tagIds)) {
                                page = 0;
                                excludeContentIds = "";
                                loadMoreProduct();
                                // oldTagIds is updated only after the reload starts, so a later
                                // close with the same tags does nothing.
                                oldTagIds = tagIds;
                            }
                        }
                    });
                } catch (Exception e) {
                }
            }
        });

        // Supplies the two header styles. hide switches to a transparent header with light icons
        // and a share button; show switches to a white header titled 玩乐 with the regular cart
        // icon.
        headerView.initForWanle(new WanleActivity.onSoutjkImp() {
            @Override
            public void hide() {
                headerView.isBackgroundStatus(true);
                headerView.ecvFrame.setVisibility(View.GONE);
                headerView.mTitle.setVisibility(View.GONE);
                headerView.setState(false);
                headerView.setBackgroundColor(getResources().getColor(R.color.transparent));
                headerView.setBackgroundAlpha(0);
                headerView.initLoadmoreMenuHide();
                headerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                headerView.setHeaderConnId("");
                headerView.setVisibleBackButton(View.VISIBLE);
                headerView.setVisibleLayerSwitchButton(View.VISIBLE);
                headerView.setVisibleShareButton(View.VISIBLE);
                headerView.setVisibleViewClginog1(View.VISIBLE);
                headerView.setImageBackground(android.R.color.transparent);
                headerView.setTitleLableViewText("");
                headerView.mTitle.setText("");
                headerView.setLayerSwitchButtonImage(R.drawable.header_cart_icon_light);
            }

            @Override
            public void show() {
                headerView.isBackgroundStatus(false);
                headerView.ecvFrame.setVisibility(View.VISIBLE);
                headerView.mTitle.setVisibility(View.VISIBLE);
                headerView.setTitleColor(getResources().getColor(R.color.grey_3));
                headerView.setState(true);
                headerView.mTitle.setText("玩乐");
                headerView.setVisibleBackButton(View.VISIBLE);
                headerView.setVisibleShareButton(View.GONE);
                headerView.setVisibleLayerSwitchButton(View.VISIBLE);
                headerView.setLayerSwitchButtonImage(R.drawable.index_gwc_icon);
                headerView.setVisibleViewClginog1(View.VISIBLE);
                headerView.setBackgroundColor(getResources().getColor(R.color.white));
                headerView.setBackgroundAlpha(1);
            }
        });
        // Started last, so every view field that onPostExecute touches is already assigned.
        new GetAllData().execute();
    }

    /**
     * First load of the screen. doInBackground stores the whole response in originalListResult and
     * returns its success flag; onPostExecute turns it into the initial UI state.
     */
    protected class GetAllData extends IxnorixAsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            ApiDataProvider apiDataProvider = new ApiDataProvider();
            originalListResult = apiDataProvider.OriginalListGetData(mContext,
                    needRegion, url);
            return originalListResult.isSuccess();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // 显示加载中动画
            page_loading.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // 隐藏加载中动画
            if (result) {
                page_loading.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                // Later requests go through LoadMore, which does not send needRegion.
                needRegion = 0;
                oriResult = originalListResult.getOriginalListEntitiy()
                        .getResult();
                defaultGroupId = oriResult.getSelectedGroupId();
                if (oriResult.getProductList() != null) {
                    productListResult.setmProducts(oriResult.getProductList());
                    // A first page shorter than the page size of 10 means there is nothing more to
                    // load, so pull-to-load is switched off.
                    if (oriResult.getProductList().size() < 10) {
                        mListView.setPullLoadEnable(false);
                    }
                } else {
                    // With no product list at all, the empty view is shown and paging is disabled.
                    nodata = true;

                    setNodataViewData(productListResult);
                    mListView.setPullLoadEnable(false);
                }

                if (oriResult.getBanner() != null) {
                    productListResult.setBanner(oriResult.getBanner());

                    // This first banner becomes banners[0], the ad shown after the tenth product.
                    banners.add(oriResult.getBanner());
                }
                if (oriResult.getGroups() != null && oriResult.getGroups().size() > 0) {
                    // The tag panel and the subgroup strip start from the first group's subgroups.
                    subGroupses = oriResult.getGroups().get(0).getSubGroups();

                } else {
                    noGroupData = true;
                }
                if (oriResult.getHotZone() != null) {
                    hotZone = oriResult.getHotZone();
                }
                if (oriResult.getZoneList() != null) {
                    zoneLists = oriResult.getZoneList();
                    // reCreateZoneList runs before addHotZone, so the hot zone inserted at index 0
                    // gets none of the 全部 entries. getSelectPosion runs after addHotZone, so its
                    // zone indexes count the hot zone.
                    reCreateZoneList();
                }
                try {
                    zoneId = oriResult.getSelectedZoneId();
                    beforZoneID = zoneId;
                    // topStr is read before the hot zone is inserted. Any exception here, for
                    // example from a missing zone list, is ignored.
                    topStr = oriResult.getZoneList().get(getZoneIdIndex()).getNameZh();
                } catch (Exception e) {

                }
                if (hotZone != null) {
                    addHotZone();
                }
                getSelectPosion();
                String scort = "";
                if (oriResult.getSelectedCityIds() != null && oriResult.getSelectedCountryIds() != null) {
                    // The server sends city and country ids as strings. Only the first of each is
                    // used, and an empty list counts as 0.
                    int cityId = oriResult.getSelectedCityIds().size() > 0 ? Integer.parseInt(oriResult.getSelectedCityIds().get(0)) : 0;
                    int countryId = oriResult.getSelectedCountryIds().size() > 0 ? Integer.parseInt(oriResult.getSelectedCountryIds().get(0)) : 0;
                    scort = getTextName(cityId, countryId);
                }
                // A resolved place name is tracked as searchArg2; otherwise the header shows the
                // default 澳大利亚, tracked as searchArg1.
                if (!StringUtils.isEmpty(scort)) {
                    headerView.setCountryNameViewText(scort);
                    ozprmMap.put("searchArg2", scort);
                } else {
                    topStr = "澳大利亚";
                    headerView.setCountryNameViewText(topStr);
                    ozprmMap.put("searchArg1", topStr);
                }
                if (scort != null) {
                    topStr = scort;
                }

                // setTags maps each server-selected tag id to its path of up to three ids. It
                // leaves tagPostion at the subgroup it matched, so the path lands in that
                // subgroup's slot. Example: an id found as a second-level child of subgroup 2
                // gives [sub2, child], and selectTag[2] becomes (sub2, child, "-999").
                if (oriResult.getSelectedTagIds() != null) {
                    for (int i = 0; i < oriResult.getSelectedTagIds().size(); i++) {
                        List<String> strings = new ArrayList<String>();
                        strings.addAll(setTags("" + oriResult.getSelectedTagIds().get(i)));
                        if (strings.size() > 0) {
                            selectTag[tagPostion].setOneTag("" + strings.get(0));
                        }
                        if (strings.size() > 1) {
                            selectTag[tagPostion].setTowTag("" + strings.get(1));
                        }
                        if (strings.size() > 2) {
                            selectTag[tagPostion].setThreeTag("" + strings.get(2));
                        } else {
                            selectTag[tagPostion].setThreeTag("-999");
                        }
                    }
                }

                // Picks the first slot with a real first-level id as the editing slot, marks it in
                // the left column and shows the msg_sign1 marker. If no slot has one, tagPostion
                // ends at 0.
                for (int i = 0; i < selectTag.length; i++) {
                    if (StringUtils.isEmpty(selectTag[i].getOneTag()) || selectTag[i].getOneTag().equals("0") || selectTag[i].getOneTag().equals("-999")) {
                        tagPostion = 0;
                        fTadapter.setSelectPostion(0);
                    } else {
                        tagPostion = i;
                        fTadapter.setSelectPostion(i);
                        fTadapter.notifyDataSetChanged();
                        msg_sign1.setVisibility(View.VISIBLE);
                        break;
                    }
                }
                // If slot 0's second-level id is one of the hot tags, that id is recorded as the
                // chosen hot tag.
                if (oriResult.getHotTagNode() != null) {
                    if (oriResult.getHotTagNode().getChildNode() != null) {
                        for (int i = 0; i < oriResult.getHotTagNode().getChildNode().size(); i++) {
                            if (oriResult.getHotTagNode().getChildNode().get(i).getId().equals(selectTag[0].towTag)) {
                                childSelectPostion = selectTag[0].towTag;
                            }
                        }
                    }
                }

                // Order matters here. initSelectData fills selectDatas, which createScreeLL uses
                // for its labels; creTagid turns the restored slots into tagIds; initmListview
                // then binds the product list.
                initSelectData();
                createScreeLL();
                creTagid();
                initmListview();
                createHotTagViews();
            } else {
                // On failure only the loader is hidden; the list stays hidden and no retry is
                // scheduled.
                page_loading.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 初始化悬浮窗口
     */
    private void loadPromotionImage() {
        // The promotion config is a JSON string saved in preferences under promotion_icon. Only
        // its result object is parsed, with Gson, into PromotionIconEntity. An empty value skips
        // everything, and a JSONException returns before the image is touched.
        String promotion_icon = AppPrefs.getString("promotion_icon", "");
        if (!StringUtils.isEmpty(promotion_icon)) {
            indexPromotionIconResult = new IndexPromotionIconResult();
            try {
                JSONObject jsonObject = new JSONObject(promotion_icon);
                JSONObject result = jsonObject.getJSONObject("result");
                Gson gson = new Gson();
                String resultstr = result.toString();
                PromotionIconEntity promotionIconEntity = gson.fromJson(resultstr, PromotionIconEntity.class);
                indexPromotionIconResult.setPromotionIconEntity(promotionIconEntity);
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            // Without a promotion product entry, the floating image keeps whatever it showed
            // before.
            if (indexPromotionIconResult.getPromotionIconEntity()
                    .getPromotion_product_list() != null) {
                 final Banner promotionProductList = indexPromotionIconResult.getPromotionIconEntity()
                        .getPromotion_product_list();

                RoundedBitmapTransformation.loadGifOrJpg(mContext,
                        suspensionWindowImageView,
                        promotionProductList.getImg(), 0);
                // A new click listener replaces the old one on every resume, bound to the banner
                // read this time.
                suspensionWindowImageView
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // An origin value of 0 goes through the shared ad intent; any other opens
                                // another WanleActivity on the banner URL. An empty URL ignores the tap.
                                if (!StringUtils.isEmpty(promotionProductList.getUrl())) {
                                    if (promotionProductList.getOriginProductListPage() == 0) {
                                        AppUtils.startAdpIntent(mContext, promotionProductList);
                                    } else {
                                        Intent intent = new Intent(mContext, WanleActivity.class);
                                        intent.putExtra("url", promotionProductList.getUrl());
                                        mContext.startActivity(intent);
                                    }
                                }
                            }
                        });
            }
        }
    }


    /**
     * Rows of the subgroup popup opened from px_rl. Row 0 is the leading 全部 node added by
     * createScreeLL. When any later row has children, each row shows a three-across grid
     * (ScreeItemAdapter); otherwise each row is a tappable title. Colors come from the slot at
     * screeTitlePostion.
     */
    class ScreeAdapter extends BaseAdapter {

        List<ChildNode> child = new ArrayList<ChildNode>();
        private boolean addAll;

        ScreeAdapter(List<ChildNode> childNodes, String textname, String nodeName) {
            // The caller's nodes are added to a new list, so later additions to the caller's list
            // do not change the rows.
            child.addAll(childNodes);
            addAll = IsHasChilde();
        }

        /**
         * Starts at index 1 because row 0, the leading 全部 node built in createScreeLL, is given
         * one child there. Only a real subgroup child that has its own children turns grid mode
         * on.
         */
        private boolean IsHasChilde() {
            boolean addAll = false;
            for (int i = 1; i < child.size(); i++) {
                if (child.get(i).getChildNode() != null && child.get(i).getChildNode().size() > 0) {
                    this.addAll = true;
                    addAll = this.addAll;
                    return addAll;
                }
            }
            return false;
        }

        @Override
        public int getCount() {
            return child != null ? child.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ScreeHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.wanle_scree_item, null);
                holder = new ScreeHolder();
                holder.tv = (TextView) convertView.findViewById(R.id.wanle_scree_item_title);
                holder.mList = (MyListView) convertView.findViewById(R.id.wanle_scree_item_mlist);
                convertView.setTag(holder);
            } else {
                holder = (ScreeHolder) convertView.getTag();
            }

            holder.tv.setText(child.get(position).getName());
            // Row 0 is blue when the slot has no second- or third-level choice (each empty or
            // "-999"), or when its second-level id equals row 0's id. Other rows are blue only on
            // a second-level match.
            if (position == 0) {
                if ((selectTag[screeTitlePostion].getTowTag().equals("") || selectTag[screeTitlePostion].getTowTag().equals("-999")) &&
                        (selectTag[screeTitlePostion].getThreeTag().equals("") || (selectTag[screeTitlePostion].getThreeTag().equals("-999")))) {
                    holder.tv.setTextColor(getResources().getColor(R.color.itrip_blue_color));
                } else if (selectTag[screeTitlePostion].getTowTag().equals(child.get(position).getId())) {
                    holder.tv.setTextColor(getResources().getColor(R.color.itrip_blue_color));
                } else {
                    holder.tv.setTextColor(getResources().getColor(R.color.black));
                }
            } else {
                if (selectTag[screeTitlePostion].getTowTag().equals(child.get(position).getId())) {
                    holder.tv.setTextColor(getResources().getColor(R.color.itrip_blue_color));
                } else {
                    holder.tv.setTextColor(getResources().getColor(R.color.black));
                }

            }

            // In grid mode, row 0 hides its title and shows its single child as the grid. Every
            // other row's grid is led by a 全部 node that carries the row's own id, so picking that
            // node selects the whole row.
            if (addAll) {
                if (position == 0) {
                    holder.tv.setVisibility(View.GONE);
                    holder.mList.setAdapter(new ScreeItemAdapter(child.get(position).getChildNode(), true, position));
                } else {
                    holder.tv.setVisibility(View.VISIBLE);
                    List<ChildNode> cNodes = new ArrayList<ChildNode>();
                    cNodes.addAll(child.get(position).getChildNode());
                    ChildNode childNode = new ChildNode();
                    childNode.setId(child.get(position).getId());
                    childNode.setName("全部" + child.get(position).getName());
                    cNodes.add(0, childNode);
                    holder.mList.setAdapter(new ScreeItemAdapter(cNodes, false, position));
                }
            } else {
                holder.tv.setVisibility(View.VISIBLE);
                holder.tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without grids, a title tap resets the slot's first two levels to "-999"
                        // if either is already "-999"; otherwise it selects the row as the second
                        // level. The query is then rebuilt from page 0 and the popup closes.
                        if ("-999".equals(selectTag[screeTitlePostion].getOneTag()) || "-999".equals(selectTag[screeTitlePostion].getTowTag())) {
                            selectTag[screeTitlePostion].setOneTag("-999");
                            selectTag[screeTitlePostion].setTowTag("-999");
                        } else {
                            selectTag[screeTitlePostion].setTowTag(child.get(position).getId());
                            childSelectPostion = child.get(position).getId();
                        }
                        creTagid();
                        excludeContentIds = "";
                        page = 0;
                        loadMoreProduct();
                        if (window != null && window.isShowing()) {
                            window.dismiss();
                        }
                    }
                });
            }
            return convertView;
        }

        class ScreeHolder {
            TextView tv;
            MyListView mList;
        }
    }

    /***
     * 三级分类实现的适配器
     *
     */
    class TowAdapter_Three extends BaseAdapter {
        List<ChildNode> TowchildNodes = new ArrayList<>();
        /**
         * Third-level id that the click handler compares with the tapped row; both getView and
         * TowAdapter_Tow overwrite it.
         */
        public String threeID = "-1";
        private int oneAdapterPostion;
        private int towAdapterPostion;
        private int selectID;

        public TowAdapter_Three() {
        }

        final void setOneAdapterPostion(int oneAdapterPostion, int towAdapterPostion) {
            this.oneAdapterPostion = oneAdapterPostion;
            this.towAdapterPostion = towAdapterPostion;
        }

        class TowFristHolder {
            TextView tv;
        }

        public TowAdapter_Three(List<ChildNode> childNodes) {
            TowchildNodes.addAll(childNodes);
            addALL();
        }
        /**
         * Replaces the rows, re-adds the leading 全部 entry and redraws.
         */
        public void reLoadData(List<ChildNode> childNodes) {
            TowchildNodes.clear();
            TowchildNodes.addAll(childNodes);
            addALL();
            notifyDataSetChanged();
        }

        private void addALL() {
            ChildNode childNode = new ChildNode();
            childNode.setName("全部");
            childNode.setId("-999");
            TowchildNodes.add(0, childNode);
        }

        @Override
        public int getCount() {
            return TowchildNodes == null ? 0 : TowchildNodes.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TowFristHolder holder = null;
            if (convertView == null) {
                holder = new TowFristHolder();
                convertView = View.inflate(mContext, R.layout.towadapter_tow_item, null);
                holder.tv = (TextView) convertView.findViewById(R.id.child_notes_1);
                convertView.setTag(holder);
            } else {
                holder = (TowFristHolder) convertView.getTag();
            }
            //当前状态改变成未选中状态
            holder.tv.setTextColor(getResources().getColor(R.color.black));
            // Only the editing slot is compared, so a row turns blue when selectTag[tagPostion]
            // holds its id as the third level. After the loop, threeID holds that slot's third id
            // if it matched, and otherwise the last slot's third id.
            for (int i = 0; i < selectTag.length; i++) {
                threeID = selectTag[i].getThreeTag();
                if (i == tagPostion) {
                    if (threeID.equals(TowchildNodes.get(position).getId())) {
                        holder.tv.setTextColor(getResources().getColor(R.color.itrip_blue_color));
                        break;
                    }
                }
            }
            holder.tv.setText(TowchildNodes.get(position).getName());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fTadapter.notifyDataSetChanged();
                    // Row 0 stores "-999" (全部) in the editing slot; other rows store their own id.
                    // If the tapped id equals threeID, the left column selects tagPostion - 1 (or
                    // 0 when tagPostion is 0); otherwise it selects tagPostion. Nothing goes to
                    // the server until the panel's OK button is pressed.
                    if (position == 0) {
                        selectTag[tagPostion].setThreeTag("-999");
                    } else {
                        selectTag[tagPostion].setThreeTag(TowchildNodes.get(position).getId());
                    }
                    if (TowchildNodes.get(position).getId().equals(threeID)) {
                        if (tagPostion == 0) {
                            fTadapter.setSelectPostion(tagPostion);
                        } else {
                            fTadapter.setSelectPostion(tagPostion - 1);
                        }

                    } else {
                        fTadapter.setSelectPostion(tagPostion);
                    }
                    cancelAdapter();

                }
            });
            return convertView;
        }
    }

    /***
     * 二级分类实现的适配器
     *
     */
    class TowAdapter_Tow extends BaseAdapter {
        List<ChildNode> TowchildNodes = new ArrayList<>();
        private String selectID;
        public int towPostion;
        int onePostion;
        /**
         * True after each reLoadData until a selected row is drawn. It guards the one-time copy of
         * the editing slot's third id into towAdapter_three.threeID.
         */
        private boolean isShow = true;

        public void setOnePostion(int onePostion) {
            this.onePostion = onePostion;
        }

        public int getOnePostion() {
            return onePostion;
        }

        class TowFristHolder {
            TextView tv;
        }

        public TowAdapter_Tow(List<ChildNode> childNodes) {
            TowchildNodes.addAll(childNodes);
            addALL();
        }

        public void reLoadData(List<ChildNode> childNodes) {
            TowchildNodes.clear();
            TowchildNodes.addAll(childNodes);
            isShow = true;
            addALL();
            notifyDataSetChanged();
        }

        private void addALL() {
            ChildNode childNode = new ChildNode();
            childNode.setName("全部");
            childNode.setId("-999");
            TowchildNodes.add(0, childNode);
        }

        @Override
        public int getCount() {
            return TowchildNodes == null ? 0 : TowchildNodes.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TowFristHolder holder = null;
            if (convertView == null) {
                holder = new TowFristHolder();
                convertView = View.inflate(mContext, R.layout.towadapter_tow_item, null);
                holder.tv = (TextView) convertView.findViewById(R.id.child_notes_1);
                convertView.setTag(holder);
            } else {
                holder = (TowFristHolder) convertView.getTag();
            }
            // A row is selected when any slot, not only the editing one, holds its id as the
            // second level. The "-999" id of the 全部 entry is excluded, so this check does not
            // highlight that entry.
            for (int i = 0; i < selectTag.length; i++) {
                selectID = selectTag[i].getTowTag();
                if (TowchildNodes.get(position).getId().equals(selectID) && !selectID.equals("-999")) {
                    holder.tv.setTextColor(getResources().getColor(R.color.itrip_blue_color));

                    if (isShow == true) {
                        //从之前选择里面读取threeTag id
                        towAdapter_three.threeID = selectTag[tagPostion].getThreeTag();
                        isShow = false;
                    }

                    List<ChildNode> TowCNodes = TowchildNodes.get(position).getChildNode();
                    // The third column is shown only when the selected node has children;
                    // otherwise it is hidden.
                    if (TowCNodes != null && TowCNodes.size() != 0) {
                        listViewBottom3.setVisibility(View.VISIBLE);
                        towAdapter_three.reLoadData(TowCNodes);
                        listViewBottom3.setAdapter(towAdapter_three);
                        // Records which second-level row currently feeds the third column.
                        this.towPostion = position;
                        towAdapter_three.setOneAdapterPostion(onePostion, position);
                        towAdapter_three.notifyDataSetChanged();
                    } else {
                        listViewBottom3.setVisibility(View.GONE);
                    }
                    break;
                } else {
                    holder.tv.setTextColor(getResources().getColor(R.color.black));
                }
            }
            holder.tv.setText(TowchildNodes.get(position).getName());
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping the selected row deselects it and sets clearTag. The second level
                    // becomes "-999" if there is no third-level choice, and empty otherwise.
                    // Tapping another row makes it the slot's second level under the subgroup at
                    // onePostion and resets the third level to "-999".
                    String selectedTowTag = selectTag[tagPostion].getTowTag();
                    if (TowchildNodes.get(position).getId().equals(selectedTowTag)) {
                        clearTag = true;
                        if (selectTag[tagPostion].getThreeTag().equals("-999")) {
                            selectTag[tagPostion].setTowTag("-999");
                        } else {
                            selectTag[tagPostion].setTowTag("");
                        }
                    } else {
                        clearTag = false;
                        selectTag[tagPostion].setOneTag(subGroupses.get(onePostion).getId());
                        selectTag[tagPostion].setTowTag(TowchildNodes.get(position).getId());
                        selectTag[tagPostion].setThreeTag("-999");
                    }
                    cancelAdapter();
                }
            });
            return convertView;
        }
    }

    /**
     * Rebuilds the subgroup strip title1_ll with one entry per subgroup, except those named 综合筛选
     * or 综合查询. A subgroup with a selected tag in selectDatas shows that tag's name in blue with an
     * up arrow instead of its own name. Any exception ends the rebuild after it is printed.
     */
    final void createScreeLL() {
        try {
            int count = subGroupses.size();
            title1_ll.removeAllViews();
            // Content for the subgroup popup, inflated once per rebuild and shared by the handlers
            // created in the loop.
            View v = View.inflate(mContext, R.layout.wanle_scree, null);
            for (int i = 0; i < count; i++) {
                // screeTitle is appended here only while screeTitleTxt is empty, that is, before
                // any strip entry has been tapped. LoadMore clears and refills the list itself.
                if (StringUtils.isEmpty(screeTitleTxt)) {
                    screeTitle.add(subGroupses.get(i).getName());
                }
                if (!subGroupses.get(i).getName().equals("综合筛选") && !subGroupses.get(i).getName().equals("综合查询")) {
                    final View view = View.inflate(mContext, R.layout.wanle_title1_item, null);
                    TextView tv = (TextView) view.findViewById(R.id.scree_type_tv);
                    ImageView iv = (ImageView) view.findViewById(R.id.jt_iv);
                    tv.setText(screeTitle.get(i));

                    for (int j = 0; j < selectDatas.size(); j++) {
                        if (selectDatas.get(j).getPostion() == i) {
                            tv.setText(selectDatas.get(j).getpName().trim());
                            tv.setTextColor(getResources().getColor(R.color.itrip_blue_color));
                            iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.wanle_blue_up));
                            // The selected names are also recorded as searchArg1, searchArg2 and
                            // so on for the view count sent below.
                            ozprmMap.put("searchArg" + (j + 1), selectDatas.get(j).getpName());
                        }
                    }
                    final int positionadpter = i;
                    px_rl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view2) {
                            try {
                                // The subgroup's list in the popup v, led by a 全部 node for the whole
                                // subgroup, whose only child is a second 全部 node.
                                serccPopwindowFactory(v);
                                SubGroups group = subGroupses.get(positionadpter);
                                List<ChildNode> childNodes1 = new ArrayList<ChildNode>(group.getChildNode());
                                ChildNode node = new ChildNode();
                                node.setId(group.getId());
                                node.setName("全部" + group.getName());
                                childNodes1.add(0, node);
                                ChildNode childAll = new ChildNode();
                                childAll.setId(group.getId());
                                childAll.setName("全部" + group.getName());
                                List<ChildNode> childNodes2 = new ArrayList<ChildNode>();
                                childNodes2.add(childAll);
                                node.setChildNode(childNodes2);
                                // Opening the popup sets the subgroup's slot to that subgroup as
                                // the first level before the rows are drawn.
                                selectTag[positionadpter].setOneTag(group.getId());
                                initScreeUI(v, childNodes1, group.getId(), group.getName());
                                if (Build.VERSION.SDK_INT < 24) {
                                    window.showAsDropDown(top_view, 0, 0);
                                } else {
                                    // From API level 24 the popup is placed at an absolute y:
                                    // header height, title row height, status bar height and twice
                                    // the height of top_view.
                                    window.showAtLocation(title1_ll, Gravity.NO_GRAVITY, 0, headerView.getHeight() + title1_rl.getHeight() + getStatusBarHeight() + top_view.getHeight() * 2);
                                }
                                screeTitlePostion = positionadpter;
                                iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.wanle_blue_up));
                                tv.setTextColor(getResources().getColor(R.color.itrip_blue_color));
                                // With no lower level chosen the title counts as unselected; the strip is rebuilt.
                                window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        if (selectTag[screeTitlePostion].getThreeTag().equals("") && selectTag[screeTitlePostion].getTowTag().equals("")) {
                                            selectTag[screeTitlePostion].setOneTag("-999");
                                        }
                                        createScreeLL();
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    // A strip tap closes an open popup. Otherwise it records the tapped title,
                    // opens the tag panel on that subgroup's slot and hides the hot tag row.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view2) {

                            if (window != null && window.isShowing()) {
                                window.dismiss();
                            } else {

                                screeTitleTxt = screeTitle.get(positionadpter);
                                try {
                                    initPopBottomTow();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                tagPostion = positionadpter;
                                screeTitlePostion = positionadpter;
                                // closeTitle becomes false, so the panel's dismiss handler brings
                                // the rows back.
                                if (closeTitle) {
                                    title2_hs.setVisibility(View.GONE);
                                    title2_ll.setVisibility(View.GONE);
                                    closeTitle = false;
                                }
                            }
                        }
                    });
                    title1_ll.addView(view);
                }
            }

            // The view count is sent on every rebuild, with the arguments gathered in ozprmMap.
            AppTrack.countView("产品列表", ozprmMap);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Full-screen popup, as wide as the display and as tall as the display minus the status bar;
     * it is focusable and touchable outside. Used for the region popup and both bottom panels.
     */
    final void popwindowFactory(View ContentView) {
        window = new PopupWindow(ContentView, getWindowManager().getDefaultDisplay().getWidth(),
                getWindowManager().getDefaultDisplay().getHeight() - getStatusBarHeight());
        window.setFocusable(true);
        window.setOutsideTouchable(true);
    }

    /**
     * Same as popwindowFactory, but shorter by the header, title row and top_view heights so the
     * subgroup popup fits below them. It also gets an empty BitmapDrawable background.
     */
    final void serccPopwindowFactory(View ContentView) {
        window = new PopupWindow(ContentView, getWindowManager().getDefaultDisplay().getWidth(),
                getWindowManager().getDefaultDisplay().getHeight() - getStatusBarHeight() - headerView.getHeight() - title1_rl.getHeight() - top_view.getHeight());
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.update();
    }

    /**
     * Grid inside one ScreeAdapter row, three nodes per list row: row r shows nodes 3r, 3r+1 and
     * 3r+2, and a missing second or third node hides its cell. A tap writes into the slot at
     * tagPostion, then load runs the query.
     */
    class ScreeItemAdapter extends BaseAdapter {
        private boolean defaultSelect = false;
        private int childSize;
        private int maxSize;
        int parentPostion = -1;

        List<ChildNode> child;

        ScreeItemAdapter(List<ChildNode> childNodes, boolean select, int position) {
            child = childNodes;
            childSize = childNodes.size();
            this.defaultSelect = select;
            parentPostion = position;
            maxSize = childNodes.size();
        }

        @Override
        public int getCount() {

            // The row count is n / 3 rounded up: 7 nodes give 3 rows, the last showing node 6
            // alone, and 6 nodes give 2 rows.
            return child != null ? child.size() % 3 == 0 ? child.size() / 3 : child.size() / 3 + 1 : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ItemHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.wanle_scree_child_item, null);
                holder = new ItemHolder();
                holder.tv1 = (TextView) convertView.findViewById(R.id.text1);
                holder.tv2 = (TextView) convertView.findViewById(R.id.text2);
                holder.tv3 = (TextView) convertView.findViewById(R.id.text3);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            // tv1 is reset first because a recycled row may still carry an earlier selection.
            holder.tv1.setSelected(false);
            holder.tv1.setTextColor(Color.BLACK);
            // At most one cell per row is marked, by the first rule that matches. The rules are: a
            // first-level-only choice equal to cell 1; a second-level choice equal to cell 1 with
            // the third level at "-999"; or a third-level id equal to cell 1, 2 or 3.
            if (StringUtils.isEmpty(selectTag[screeTitlePostion].getThreeTag()) && StringUtils.isEmpty(selectTag[screeTitlePostion].getTowTag())
                    && selectTag[screeTitlePostion].getOneTag().equals(child.get(position * 3).getId())) {
                holder.tv1.setSelected(true);
                holder.tv1.setTextColor(Color.WHITE);
            } else if ((position * 3) < childSize && (selectTag[screeTitlePostion].getThreeTag().equals("-999") && (selectTag[screeTitlePostion].getTowTag().equals(child.get(position * 3).getId())))) {
                holder.tv1.setSelected(true);
                holder.tv1.setTextColor(Color.WHITE);
            } else if ((position * 3) < childSize && selectTag[screeTitlePostion].getThreeTag().equals(child.get(position * 3).getId())) {
                holder.tv1.setSelected(true);
                holder.tv1.setTextColor(Color.WHITE);
            } else if (((position * 3) + 1) < childSize && selectTag[screeTitlePostion].getThreeTag().equals(child.get(position * 3 + 1).getId())) {
                holder.tv2.setSelected(true);
                holder.tv2.setTextColor(Color.WHITE);
            } else if (((position * 3) + 2) < childSize && selectTag[screeTitlePostion].getThreeTag().equals(child.get(position * 3 + 2).getId())) {
                holder.tv3.setSelected(true);
                holder.tv3.setTextColor(Color.WHITE);
            } else {
                holder.tv3.setSelected(false);
                holder.tv2.setSelected(false);
            }
            holder.tv1.setText(child.get(position * 3).getName());
            if (position * 3 + 1 < maxSize) {
                holder.tv2.setText(child.get(position * 3 + 1).getName());
                holder.tv2.setVisibility(View.VISIBLE);
            } else {
                holder.tv2.setVisibility(View.GONE);
            }
            if (position * 3 + 2 < maxSize) {
                holder.tv3.setText(child.get(position * 3 + 2).getName());
                holder.tv3.setVisibility(View.VISIBLE);
            } else {
                holder.tv3.setVisibility(View.GONE);
            }

            // All three cells follow one rule. The tapped id becomes the second level if it
            // differs from the current one. A cell named exactly 全部 also switches to slot 0 and
            // resets its second and third levels to "-999". The tapped id is then stored as the
            // current slot's third level, and load runs.
            holder.tv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refresh(position, child.get(position * 3).getId());
                    if (!child.get(position * 3).getId().equals(selectTag[tagPostion].towTag)) {
                        selectTag[tagPostion].setTowTag(child.get(position * 3).getId());
                        if (child.get(position * 3).getName().equals("全部")) {
                            tagPostion = 0;
                            selectTag[tagPostion].setTowTag("-999");
                            selectTag[tagPostion].setThreeTag("-999");
                        }
                    }
                    selectTag[tagPostion].setThreeTag(child.get(position * 3).getId());
                    load();
                }
            });
            holder.tv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refresh(position, child.get(position * 3 + 1).getId());
                    if (!child.get(position * 3 + 1).getId().equals(selectTag[tagPostion].towTag)) {
                        selectTag[tagPostion].setTowTag(child.get(position * 3 + 1).getId());
                        if (child.get(position * 3 + 1).getName().equals("全部")) {
                            tagPostion = 0;
                            selectTag[tagPostion].setTowTag("-999");
                            selectTag[tagPostion].setThreeTag("-999");
                        }
                    }
                    selectTag[tagPostion].setThreeTag(child.get(position * 3 + 1).getId());
                    load();
                }
            });
            holder.tv3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refresh(position, child.get(position * 3 + 2).getId());
                    if (!child.get(position * 3 + 2).getId().equals(selectTag[tagPostion].towTag)) {
                        selectTag[tagPostion].setTowTag(child.get(position * 3 + 2).getId());
                        if (child.get(position * 3 + 2).getName().equals("全部")) {
                            tagPostion = 0;
                            selectTag[tagPostion].setTowTag("-999");
                            selectTag[tagPostion].setThreeTag("-999");
                        }
                    }
                    selectTag[tagPostion].setThreeTag(child.get(position * 3 + 2).getId());
                    load();
                }
            });
            return convertView;

        }

        /**
         * Records the tapped row and id, then redraws the parent rows so their title colors
         * follow.
         */
        public void refresh(int postion, String tag) {
            srceePostion = postion;
            srceeID = tag;
            screAdapter.notifyDataSetChanged();
        }

        /**
         * Applies a grid pick: rebuild tagIds, restart from page 0 and reset the left column's
         * selection to row 0. When the tags changed, it also marks fTadapter to reload its second
         * column and shows the msg_sign1 marker if any tag remains. loadMoreProduct runs either
         * way and still skips a request whose key matches the last load.
         */
        final void load() {
            childSelectPostion = selectTag[0].getTowTag();
            creTagid();
            excludeContentIds = "";
            page = 0;
            fTadapter.setSelectPostion(0);
            if (clearTag == true) {
                tagPostion = 0;
            }
            if (!oldTagIds.equals(tagIds)) {
                loadMoreProduct();
                fTadapter.setReLoad(true);

                if (tagIds.length() > 0) {
                    msg_sign1.setVisibility(View.VISIBLE);
                } else {
                    fTadapter.setSelectPostion(0);
                }
                oldTagIds = tagIds;
            } else {
                loadMoreProduct();
            }
            if (window != null && window.isShowing()) {
                window.dismiss();
            }


        }

        class ItemHolder {
            TextView tv1;
            TextView tv2;
            TextView tv3;
        }


    }

    /**
     * Last tapped grid row and id, written by ScreeItemAdapter.refresh.
     */
    String srceeID = "0";
    private int srceePostion = 0;

    /**
     * 一级分类实现的适配器
     *
     */
    class TowAdapter_Frist extends BaseAdapter {
        int selectPostion;
        /**
         * True until the first marked row is drawn; that draw loads the row's children into the
         * second column. Row taps and ScreeItemAdapter.load set it again.
         */
        private boolean reLoad = true;

        public void setReLoad(boolean reLoad) {
            this.reLoad = reLoad;
        }

        public void setSelectPostion(int selectPostion) {
            this.selectPostion = selectPostion;
        }

        class TowFristHolder {

            RoundImageView iv;
            TextView tv;

        }

        @Override
        public int getCount() {
            return subGroupses == null ? 0 : subGroupses.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TowFristHolder holder = null;
            if (convertView == null) {
                holder = new TowFristHolder();
                convertView = View.inflate(mContext, R.layout.towadapter_frist_item, null);
                holder.iv = (RoundImageView) convertView.findViewById(R.id.towadapter_frist_iv);
                //圆角更改数据在这里
                holder.iv.setRectAdius(20);
                holder.tv = (TextView) convertView.findViewById(R.id.towadapter_frist_tv);
                convertView.setTag(holder);
            } else {
                holder = (TowFristHolder) convertView.getTag();
            }
            convertView.setBackgroundColor(getResources().getColor(R.color.gray_background_color2));
            holder.tv.setText(subGroupses.get(position).getName());
            //之前选中过
            if (!selectTag[position].getOneTag().equals("0") && selectTag[position].getOneTag().equals(subGroupses.get(position).getId())) {
                holder.iv.setVisibility(View.VISIBLE);
                holder.tv.setTextColor(getResources().getColor(R.color.itrip_blue_color));
                // Relies on tTadapter already existing; initPopBottomTow creates it before
                // attaching this adapter.
                if (reLoad == true) {
                    List<ChildNode> childNodes = subGroupses.get(position).getChildNode();
                    selectPostion = position;
                    tTadapter.reLoadData(childNodes);
                    reLoad = false;
                }

            } else {
                holder.iv.setVisibility(View.GONE);
                holder.tv.setTextColor(getResources().getColor(R.color.black));
            }
            // The row at selectPostion gets a white background; the others keep the gray
            // background set above.
            if (selectPostion == position) {
                convertView.setBackgroundColor(Color.WHITE);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap starts a fresh choice in that subgroup's slot: the first level is set,
                    // the second and third are cleared to empty, the third column is hidden and
                    // the second column is reloaded with the subgroup's children.
                    reLoad = true;
                    tagPostion = position;
                    setSelectPostion(position);
                    selectTag[tagPostion].setOneTag(subGroupses.get(position).getId());
                    selectTag[tagPostion].setTowTag("");
                    selectTag[tagPostion].setThreeTag("");
                    //创建二级菜单
                    listViewBottom3.setVisibility(View.GONE);
                    tTadapter.setOnePostion(position);
                    tTadapter.reLoadData(subGroupses.get(position).getChildNode());
                    cancelAdapter();
                }
            });
            return convertView;

        }
    }

    /**
     * 底部筛选model
     *
     */
    class HotTag {
        private String oneTag = "";
        private String towTag = "";
        private String threeTag = "";

        public String getOneTag() {
            return oneTag;
        }

        public void setOneTag(String oneTag) {
            this.oneTag = oneTag;
        }

        public String getTowTag() {
            return towTag;
        }

        public void setTowTag(String towTag) {
            this.towTag = towTag;
        }

        public String getThreeTag() {
            return threeTag;
        }

        public void setThreeTag(String threeTag) {
            this.threeTag = threeTag;
        }
    }

    /**
     * Subgroup names used as strip labels; selectDatas holds the server-selected tags that replace
     * them.
     */
    List<String> screeTitle = new ArrayList<>();
    List<SelectData> selectDatas = new ArrayList<>();

    /**
     * A server-selected tag's display name and the index of the subgroup it belongs to.
     */
    class SelectData {
        private String pName;
        private int postion;

        public String getpName() {
            return pName;
        }

        public void setpName(String pName) {
            this.pName = pName;
        }

        public int getPostion() {
            return postion;
        }

        public void setPostion(int postion) {
            this.postion = postion;
        }
    }

    /**
     * Binds a new ScreeAdapter over the given nodes to the popup's list; the two strings are only
     * passed through to the ScreeAdapter constructor.
     */
    final void initScreeUI(View pop, List<ChildNode> child, String name, String groupId) {
        ListView listView = (ListView) pop.findViewById(R.id.wanle_scree_lv);
        screAdapter = new ScreeAdapter(child, name, groupId);
        listView.setAdapter(screAdapter);
    }


    /**
     * Fills the region popup: a one-row grid with a column per zone, plus the city list for the
     * zone at selectPosion. Picking a grid item moves selectPosion and redraws the city list;
     * errors from createListKeyWord are printed and ignored.
     */
    final void initPopViewData(View pop) {
        titleAdapter = new TitleAdapter();
        GridView titleGridView = (GridView) pop.findViewById(R.id.pop_title_gv);
        titleGridView.setNumColumns(zoneLists.size());
        titleGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        titleGridView.setAdapter(titleAdapter);
        titleGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectPosion = position;
                try {
                    createListKeyWord(zoneLists);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // 创建ListView数据
        try {
            createListKeyWord(zoneLists);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lays out the region popup's cities by hand inside pop_scorll_rel, using absolute margins in
     * pixels. For each country that has cities, or for every country in the 热门 zone, it draws a
     * blue bar and the country name (skipped for 热门). It then places city labels left to right,
     * wrapping when the next label would pass the screen width. Each label's tag is
     * "cityId,countryId,label", and a tap parses it.
     */
    @SuppressWarnings("deprecation")
    final void createListKeyWord(List<ZoneList> zoneLists) throws Exception {
        pop_scorll_rel.removeAllViews();
        countryLists = new ArrayList<CountryList>();
        countryLists.addAll(zoneLists.get(selectPosion).getCountryList());
        countryStr = (zoneLists.get(selectPosion).getNameZh());
        if (countryLists.size() != 0) {
            int top = 5;
            for (int i = 0; i < countryLists.size(); i++) {
                int left = 30;
                cityLists = countryLists.get(i).getCityList();
                if (cityLists != null || countryStr.equals("热门")) {
                    int countId = 0;
                    if (!countryStr.equals("热门")) {
                        int imgwidth = 7;
                        int imgHeight = 40;
                        ImageView imageView = new ImageView(mContext);
                        RelativeLayout.LayoutParams iparams = new RelativeLayout.LayoutParams(imgwidth, imgHeight);
                        iparams.setMargins(30, top + 10, 5, 5);
                        imageView.setLayoutParams(iparams);
                        imageView.setBackgroundColor(getResources().getColor(R.color.itrip_blue_color));
                        pop_scorll_rel.addView(imageView);
                        TextView tv = new TextView(mContext);
                        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        params1.setMargins(80, top, 5, 5);
                        tv.setLayoutParams(params1);
                        tv.setText(countryLists.get(i).getNameZh());
                        countId = countryLists.get(i).getCountryId();
                        tv.setTextSize(16);
                        tv.setTextColor(Color.BLACK);
                        pop_scorll_rel.addView(tv);
                    }
                    // top advances 80 pixels for the heading row before the first row of cities.
                    top = top + 80;
                    for (int j = 0; j < cityLists.size(); j++) {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                        params.setMargins(left, top, 2, 22);
                        TextView textView = new TextView(mContext);
                        textView.setText(cityLists.get(j).getNameZh());
                        textView.setBackgroundResource(R.drawable.productlist_gv_shape);


                        // The city that matches cityIds is drawn in the selected style.
                        if (cityIds.equals(cityLists.get(j).getCityId() + "")) {
                            textView.setTextColor(getResources().getColor(R.color.itrip_blue_color));
                            textView.setBackgroundResource(R.drawable.productlist_gv_select_shape);
                        }
                        textView.setLayoutParams(params);
                        // Label stored in the tag: the city's own text for the first country of a
                        // zone with several countries, "全" plus the country name for the first
                        // city of any other country, and the city name otherwise.
                        if (i == 0 && countryLists.get(i).getNameZh() != null && countryLists.size() != 1) {
                            textView.setTag(cityLists.get(j).getCityId() + "," + countId + "," + textView.getText());
                        } else if (j == 0 && countryLists.get(i).getNameZh() != null) {
                            textView.setTag(cityLists.get(j).getCityId() + "," + countId + "," + "全" + countryLists.get(i).getNameZh());
                        } else {
                            textView.setTag(cityLists.get(j).getCityId() + "," + countId + "," + cityLists.get(j).getNameZh());
                        }
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // A tap on a new city sets both location ids from the tag, clears
                                // tags and banner exclusions, restarts at page 0 and loads before
                                // closing. oldTagIds is set to the cleared tagIds first, so the
                                // header popup's dismiss handler finds no tag change and does not
                                // load a second time. A tap on the current city only closes the
                                // popup.
                                String[] tag = view.getTag().toString().split(",");
                                String cityStr = tag[0];
                                String countryStr = tag[1];
                                if (!cityStr.equals(cityIds)) {
                                    excludeContentIds = "";
                                    cityIds = cityStr;
                                    countryIds = countryStr;

                                    page = 0;

                                    topStr = tag[2];
                                    tagIds = "";
                                    if (window != null) {
                                        oldTagIds = tagIds;
                                        loadMoreProduct();
                                        excludeContentIds = "";
                                        window.dismiss();
                                    }
                                } else {
                                    if (window != null) {
                                        window.dismiss();
                                    }
                                }
                            }
                        });
                        pop_scorll_rel.addView(textView);
                        // Advances left by an estimated label width: 40 × widthDisp per Chinese
                        // character and 20 × widthDisp per other character, then a 75-pixel gap.
                        // Example with widthDisp 1.0: a two-character Chinese name moves left from
                        // 30 to 110, then to 185.
                        for (int m = 0; m < cityLists.get(j).getNameZh().length(); m++) {
                            if (isChinese(cityLists.get(j).getNameZh().substring(m, m + 1))) {
                                left = (int) (left + 40.0F * widthDisp);
                            } else {
                                left = (int) (left + 20.0F * widthDisp);
                            }
                        }

                        left = left + 75;

                        try {
                            // Wraps when the next city's rough width (characters × text size +
                            // 100) would end past the screen width: left returns to 30 × widthDisp
                            // and top grows by 110 × widthDisp. For the last city, get(j + 1)
                            // throws and the catch skips the check.
                            if ((cityLists.get(j + 1).getNameZh().length() * textView.getTextSize() + 100) + left > scureenWidth) {
                                if (cityLists.size() > j + 1) {
                                    left = (int) (30 * widthDisp);
                                    top = (int) (top + 110 * widthDisp);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                    // Adds a gap after each country's cities.
                    top = (int) (top + 110 * widthDisp);
                }

            }
        }
    }

    /**
     * Rebuilds selectDatas from the server's selected tag ids. Each id is searched as a subgroup
     * id, then as a child id, then as a grandchild id, and each match adds the matched node's name
     * together with its subgroup's index.
     */
    private void initSelectData() {
        selectDatas.clear();
        List<String> strings = oriResult.getSelectedTagIds();
        if (strings != null && strings.size() != 0) {
            for (int i = 0; i < strings.size(); i++) {
                for (int j = 0; j < subGroupses.size(); j++) {
                    if (subGroupses.get(j).getId().equals(strings.get(i))) {
                        SelectData selectData = new SelectData();
                        selectData.setpName(subGroupses.get(j).getName());
                        selectData.setPostion(j);
                        selectDatas.add(selectData);

                    } else {
                        for (int k = 0; k < subGroupses.get(j).getChildNode().size(); k++) {
                            if (subGroupses.get(j).getChildNode().get(k).getId().equals(strings.get(i))) {
                                SelectData selectData = new SelectData();
                                selectData.setpName(subGroupses.get(j).getChildNode().get(k).getName());
                                selectData.setPostion(j);
                                selectDatas.add(selectData);
                            } else {
                                for (int k1 = 0; k1 < subGroupses.get(j).getChildNode().get(k).getChildNode().size(); k1++) {
                                    if (subGroupses.get(j).getChildNode().get(k).getChildNode().get(k1).getId().equals(strings.get(i))) {
                                        SelectData selectData = new SelectData();
                                        selectData.setpName(subGroupses.get(j).getChildNode().get(k).getChildNode().get(k1).getName());
                                        selectData.setPostion(j);
                                        selectDatas.add(selectData);
                                    }
                                }
                            }
                        }
                    }
                }


            }
        }
    }

    /**
     * Returns true when the string contains at least one character in the range U+4E00 to U+9FA5.
     * The layout code calls it one character at a time to size labels.
     */
    public static boolean isChinese(String input) {
        Pattern p = Pattern.compile("[\\u4e00-\\u9fa5]+");
        Matcher m = p.matcher(input);
        if (m.find()) {
            return true;
        }
        return false;
    }

    /**
     * Rebuilds the hot tag row title2_ll from the response's hot tag children, or hides the row
     * when there are none. Chips are placed by left margin, which advances by an estimated text
     * width after each chip.
     */
    private void createHotTagViews() {
        if (oriResult.getHotTagNode() != null && oriResult.getHotTagNode().getChildNode().size() > 0) {
            title2_hs.setVisibility(View.VISIBLE);
            title2_ll.removeAllViews();
            List<ChildNode> hotTagNodes = new ArrayList<>();
            hotTagNodes.addAll(oriResult.getHotTagNode().getChildNode());
            int left = 30;
            for (int i = 0; i < hotTagNodes.size(); i++) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(left, 2, 2, 2);
                TextView tv = new TextView(mContext);
                tv.setText(hotTagNodes.get(i).getName().trim());
                tv.setTextSize(12);
                tv.setBackgroundResource(R.color.white);
                tv.setLayoutParams(params);
                tv.setPadding(16, 10, 16, 10);
                // The chip's index is kept as its tag so the click handler can look up its node.
                tv.setTag(i);
                tv.setBackgroundResource(R.drawable.blue_outside_shape);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every chip is reset to a white background and black text before the
                        // tapped one turns blue.
                        for (int m = 0; m < title2_ll.getChildCount(); m++) {
                            ((TextView) title2_ll.getChildAt(m)).setBackgroundResource(R.color.white);
                            ((TextView) title2_ll.getChildAt(m)).setTextColor(getResources().getColor(R.color.black));
                        }
                        tv.setTextColor(getResources().getColor(R.color.itrip_blue_color));
                        // The tapped hot tag becomes slot 0's second-level choice and a fresh
                        // query starts from page 0.
                        String hotTagId = hotTagNodes.get((Integer) v.getTag()).getId();
                        selectTag[0].setTowTag(hotTagId);
                        selectTag[0].setThreeTag("-999");
                        childSelectPostion = hotTagId;
                        excludeContentIds = "";
                        page = 0;
                        creTagid();
                        loadMoreProduct();
                    }
                });
                title2_ll.addView(tv);
                String ss = tv.getText().toString();
                for (int j = 0; j < ss.length(); j++) {
                    if (isChinese(ss.substring(j, j + 1))) {
                        // Per character, left advances 30 × widthDisp for Chinese and 13 ×
                        // widthDisp for anything else. The gap after a chip is 75 / widthDisp: 75
                        // pixels at widthDisp 1.0 and about 112 at 0.667.
                        left = (int) (left + 30.0F * widthDisp);
                    } else {
                        left = (int) (left + 13.0F * widthDisp);
                    }
                }
                left = (int) (left + 75 / widthDisp);
                // Slashes are removed only after the width is computed, so the estimate still
                // counts them.
                tv.setText(tv.getText().toString().replace("/", ""));
            }
        } else {
            title2_hs.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the group/sort list popup; postion selects the mode for FTadapter (0 for groups, 1 for
     * sorts). subGroupses is first reset to group 0's subgroups when groupId is "100" and to group
     * 1's otherwise, and a missing group is ignored.
     */
    final void initPopBottomFirst(int postion) {
        try {
            if ("100".equals(groupId)) {
                subGroupses = oriResult.getGroups().get(0).getSubGroups();
            } else {
                subGroupses = oriResult.getGroups().get(1).getSubGroups();
            }
        } catch (Exception e) {

        }
        sort_tv.setTextColor(getResources().getColor(R.color.itrip_blue_color));
        sort_iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.px_select));

        bottomFirst = View.inflate(mContext, R.layout.popup_bottom_product_1, null);
        popwindowFactory(bottomFirst);

        listViewBottom = (ListView) bottomFirst.findViewById(R.id.pop_bottom_first);
        // Tapping the popup's background area closes it.
        bottomFirst.findViewById(R.id.popup_bottom_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        if (Build.VERSION.SDK_INT < 24) {
            window.showAsDropDown(top_view, 0, 0);
        } else {
            window.showAtLocation(title1_ll, Gravity.NO_GRAVITY, 0, 0);
        }
        // On close, the header and the title row come back. title1_hs is set visible and then
        // gone, so it ends hidden, as does the hot tag row.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                closeTitle = true;
                title1_rl.setVisibility(View.VISIBLE);
                title1_hs.setVisibility(View.VISIBLE);
                title2_hs.setVisibility(View.GONE);
                title1_hs.setVisibility(View.GONE);
                headerView.setVisibility(View.VISIBLE);
            }
        });

        FTadapter adapter = new FTadapter(postion);
        listViewBottom.setAdapter(adapter);
    }

    /**
     * Opens the three-column tag panel from the bottom. Edits change selectTag directly; OK runs
     * the query, while cancel or a background tap restores selectTag from the copyTag snapshot
     * taken here.
     */
    final void initPopBottomTow() throws Exception {
        bottomFirst = View.inflate(mContext, R.layout.popup_bottom_product_2, null);
        popwindowFactory(bottomFirst);

        listViewBottom = (ListView) bottomFirst.findViewById(R.id.pop_bottom_tow1);
        listViewBottom2 = (ListView) bottomFirst.findViewById(R.id.pop_bottom_tow2);
        listViewBottom3 = (ListView) bottomFirst.findViewById(R.id.pop_bottom_tow3);

        clear_sx = (TextView) bottomFirst.findViewById(R.id.clear_sx);
        clear_sx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear replaces selectTag with fresh empty slots, so copyTag still holds the
                // earlier values for a later cancel.
                clearSelectTag();
                fTadapter.notifyDataSetChanged();
                for (int i = 0; i < selectTag.length; i++) {
                    selectTag[i].setTowTag("");
                }
                cancelAdapter();
            }
        });

        cancel = (TextView) bottomFirst.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                if (listViewBottom3.getVisibility() == View.VISIBLE) {
                    listViewBottom3.setVisibility(View.GONE);
                }

                if (copyTag != null) {
                    for (int i = 0; i < copyTag.length; i++) {
                        selectTag[i].setOneTag(copyTag[i].getOneTag());
                        selectTag[i].setTowTag(copyTag[i].getTowTag());
                        selectTag[i].setThreeTag(copyTag[i].getThreeTag());
                    }
                }
                cancelAdapter();
            }
        });
        bottomFirst.findViewById(R.id.popup_bottom_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                if (listViewBottom3.getVisibility() == View.VISIBLE) {
                    listViewBottom3.setVisibility(View.GONE);
                }
                if (copyTag != null) {
                    for (int i = 0; i < copyTag.length; i++) {
                        selectTag[i].setOneTag(copyTag[i].getOneTag());
                        selectTag[i].setTowTag(copyTag[i].getTowTag());
                        selectTag[i].setThreeTag(copyTag[i].getThreeTag());
                    }
                }
                cancelAdapter();
            }
        });
        // OK turns the slots into tagIds and reloads from page 0.
        bottomFirst.findViewById(R.id.product_2_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                creTagid();
                excludeContentIds = "";
                page = 0;
                loadMoreProduct();
            }
        });
        // The snapshot is taken as the panel opens, before any click can change selectTag.
        if (selectTag != null) {
            copyTag = new HotTag[]{new HotTag(), new HotTag(), new HotTag(), new HotTag(), new HotTag(), new HotTag(), new HotTag()};

            for (int i = 0; i < selectTag.length; i++) {
                copyTag[i].setOneTag(selectTag[i].getOneTag());
                copyTag[i].setTowTag(selectTag[i].getTowTag());
                copyTag[i].setThreeTag(selectTag[i].getThreeTag());
            }
        }
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                closeTitle = true;
                title1_rl.setVisibility(View.VISIBLE);
                title1_hs.setVisibility(View.VISIBLE);
                title2_hs.setVisibility(View.GONE);
                title1_hs.setVisibility(View.GONE);
                headerView.setVisibility(View.VISIBLE);
            }
        });

        window.setAnimationStyle(R.style.toast_dialog_animation);
        window.showAtLocation(zzy_ll, Gravity.BOTTOM, 0, 0);

        List<ChildNode> childNode1 = new ArrayList<>();
        // The second column starts with subgroup 0's children; fTadapter's first draw may replace
        // them with the marked subgroup's. tTadapter is created before fTadapter is attached
        // because fTadapter's getView calls it.
        childNode1.addAll(subGroupses.get(0).getChildNode());
        tTadapter = new TowAdapter_Tow(childNode1);
        fTadapter.notifyDataSetChanged();
        listViewBottom.setAdapter(fTadapter);
        listViewBottom2.setAdapter(tTadapter);
    }

    /**
     * Replaces the array with seven empty slots. Unlike initData, it does not set slot 0's second
     * level to "-999".
     */
    final void clearSelectTag() {

        selectTag = new HotTag[]{new HotTag(), new HotTag(), new HotTag(), new HotTag(), new HotTag(), new HotTag(), new HotTag()};

    }

    /**
     * Redraws all three tag columns; tTadapter stays null until the tag panel has been opened
     * once.
     */
    final void cancelAdapter() {
        if (null != fTadapter) {
            fTadapter.notifyDataSetChanged();
        }
        if (null != tTadapter) {
            tTadapter.notifyDataSetChanged();
        }
        if (null != towAdapter_three) {
            towAdapter_three.notifyDataSetChanged();
        }
    }

    /**
     * Each slot contributes its deepest real id: the third level, else the second, else the first,
     * where an empty string, "0" and "-999" count as none. Example: slots (10, 20, -999) and (30,
     * "", "") build "20,30,", which becomes "[20,30]". With no choices the result is an empty
     * string.
     */
    final void creTagid() {
        tagIds = "";
        for (int i = 0; i < selectTag.length; i++) {

            if (!StringUtils.isEmpty(selectTag[i].getThreeTag()) && !selectTag[i].getThreeTag().equals("0") && !selectTag[i].getThreeTag().equals("-999")) {
                tagIds = tagIds + selectTag[i].getThreeTag() + ",";
            } else if (!StringUtils.isEmpty(selectTag[i].getTowTag()) && !selectTag[i].getTowTag().equals("-999") && !selectTag[i].getTowTag().equals("0")) {
                tagIds = tagIds + selectTag[i].getTowTag() + ",";
            } else if (!StringUtils.isEmpty(selectTag[i].getOneTag()) && !selectTag[i].getOneTag().equals("-999") && !selectTag[i].getOneTag().equals("0")) {
                tagIds = tagIds + selectTag[i].getOneTag() + ",";
            }
        }
        if (tagIds.length() != 0) {
            tagIds = "[" + tagIds.substring(0, tagIds.length() - 1) + "]";
        }
    }

    /**
     * Shows the empty view in place of the list. Its button, labelled 再逛逛 followed by topStr,
     * appears only when a tag filter is active. The button reloads with tags and banner exclusions
     * cleared and groupId set back to defaultGroupId.
     */
    private void setNodataViewData(ProductListResult productListResult) {

        no_data_view.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
        TextView gotoyouji = (TextView) no_data_view
                .findViewById(R.id.no_data_text_view);
        gotoyouji.setText("再逛逛" + topStr);
        gotoyouji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tagIds = "";
                excludeContentIds = "";
                groupId = defaultGroupId + "";
                tagPostion = 0;
                closeTitle = true;
                msg_sign1.setVisibility(View.GONE);
                childSelectPostion = "全部";
                loadMoreProduct();
            }
        });
        if (tagIds.length() == 0) {
            gotoyouji.setVisibility(View.GONE);
        } else {
            gotoyouji.setVisibility(View.VISIBLE);
        }


        // The hot tag row is shown only when a product list exists.
        if (productListResult.getmProducts() == null) {
            title2_hs.setVisibility(View.GONE);
        } else {
            title2_hs.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Appends the latest response's banner id with a trailing comma, so two pages give something
     * like "12,34,".
     */
    private void addBannerId() {
        if (originalListResult.getOriginalListEntitiy().getResult().getBanner() != null)
            excludeContentIds = excludeContentIds + originalListResult.getOriginalListEntitiy().getResult().getBanner().getId() + ",";

    }

    /**
     * Resets paging and tags to the first-page defaults and hides the msg_sign1 marker.
     */
    final void clearPrams() {
        excludeContentIds = "";
        page = 0;
        size = 10;
        tagIds = "";
        selectGroupPosion = 0;
        msg_sign1.setVisibility(View.GONE);
    }

    /**
     * Replaces productLists with the new page, or appends the page when isAdd is set; a null page
     * leaves the list as it is.
     */
    private void loadListView(boolean isAdd) {
        if (productListResult.getmProducts() != null) {
            if (isAdd) {
                productLists.addAll(productListResult.getmProducts());
            } else {
                productLists = productListResult.getmProducts();
            }
            pAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads products for the current query fields. doInBackground keeps oriResult when appending,
     * so group, sort and tag state is rebuilt only from full reloads. Each response's banner is
     * added to banners, and any exception counts as a failure.
     */
    protected class LoadMore extends
            IxnorixAsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            boolean isSuccess = false;
            try {
                ApiDataProvider apiDataProvider = new ApiDataProvider();

                originalListResult = apiDataProvider
                        .LoadProductList(mContext,
                                cityIds,
                                countryIds,
                                excludeContentIds, tagIds, groupId, page, size, sortId, zoneId);
                if (!isAdd) {
                    oriResult = originalListResult.getOriginalListEntitiy().getResult();
                }
                productListResult.setmProducts(originalListResult
                        .getOriginalListEntitiy().getResult().getProductList());
                if (originalListResult.getOriginalListEntitiy().getResult().getBanner() != null) {
                    banners.add(originalListResult.getOriginalListEntitiy().getResult().getBanner());
                }

                isSuccess = originalListResult.isSuccess();
            } catch (Exception e) {
                isSuccess = false;
            }
            return isSuccess;
        }

        /**
         * The full-screen loader replaces the list only when isShowLoadingView is set.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (isShowLoadingView) {
                page_loading.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                // The key is saved first, so an identical request is skipped until a query field
                // changes.
                SaveParmes();
                if (isShowLoadingView) {
                    page_loading.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                } else {
                    isShowLoadingView = true;
                }
                if (productListResult.getBanner() != null) {
                    productListResult.setBanner(productListResult.getBanner());
                }
                // A null product list stops further paging until a later success that has
                // products.
                if (productListResult.getmProducts() == null) {
                    canLoadMore = false;
                } else {
                    canLoadMore = true;
                }
                // The empty view appears only when both this page and oriResult have no products.
                if (productListResult.getmProducts() == null && oriResult.getProductList() == null) {
                    mListView.stopLoadMore();
                    setNodataViewData(productListResult);
                    title1_rl.setVisibility(View.GONE);
                    title2_hs.setVisibility(View.GONE);
                    page_loading.setVisibility(View.GONE);
                } else {
                    title1_rl.setVisibility(View.VISIBLE);
                    title2_hs.setVisibility(View.VISIBLE);
                    nodata = false;
                    no_data_view.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                }
                if (oriResult.getGroups() != null && oriResult.getGroups().size() != 0) {
                    noGroupData = false;
                    // When the first subgroup's name contains 综合筛选 or 综合查询, the strip row and the
                    // hot tag row are hidden.
                    if (oriResult.getGroups().get(0).getSubGroups().get(0).getName().contains("综合筛选") || oriResult.getGroups().get(0).getSubGroups().get(0).getName().contains("综合查询")) {
                        title1_rl.setVisibility(View.GONE);
                        title2_hs.setVisibility(View.GONE);
                    } else {
                        title1_rl.setVisibility(View.VISIBLE);
                        title2_hs.setVisibility(View.VISIBLE);
                    }
                } else {
                    noGroupData = true;
                }
                try {
                    // Falls back to the first group's name when selectGroupPosion is out of range.
                    zzy_tv.setText(oriResult.getGroups().get(selectGroupPosion).getGroupName());
                } catch (Exception e) {
                    if (oriResult.getGroups() != null) {
                        zzy_tv.setText(oriResult.getGroups().get(0).getGroupName());
                    }
                }

                px_tv.setText(oriResult.getSort().get(selectSortPosion).getSortName());

                if (oriResult.getGroups() != null) {
                    // subGroupses is taken at selectGroupPosion, then replaced by the group whose
                    // id matches the server's selected group, if there is one.
                    subGroupses = oriResult.getGroups().get(selectGroupPosion).getSubGroups();
                    fTadapter.notifyDataSetChanged();

                }
                // groupId follows the server's selected group after each successful load.
                groupId = oriResult.getSelectedGroupId() + "";
                for (int i = 0; oriResult.getGroups() != null && i < oriResult.getGroups().size(); i++) {
                    if (groupId.equals(oriResult.getGroups()
                            .get(i).getGroupId())) {
                        subGroupses = oriResult.getGroups().get(i).getSubGroups();
                    }
                }
                screeTitle.clear();
                for (int i = 0; i < subGroupses.size(); i++) {
                    screeTitle.add(subGroupses.get(i).getName());
                }

                // selectTag is rebuilt from the server's selected tag ids the same way as in
                // GetAllData, so local edits that were not sent are dropped.
                clearSelectTag();
                if (oriResult.getSelectedTagIds() != null) {

                    for (int i = 0; i < oriResult.getSelectedTagIds().size(); i++) {
                        List<String> strings = new ArrayList<String>();
                        strings.addAll(setTags("" + oriResult.getSelectedTagIds().get(i)));
                        if (strings.size() > 0) {
                            selectTag[tagPostion].setOneTag("" + strings.get(0));
                        }
                        if (strings.size() > 1) {
                            selectTag[tagPostion].setTowTag("" + strings.get(1));
                        }
                        if (strings.size() > 2) {
                            selectTag[tagPostion].setThreeTag("" + strings.get(2));
                        } else {
                            selectTag[tagPostion].setThreeTag("-999");
                        }
                    }
                }

                loadListView(isAdd);
                createHotTagViews();
                isAdd = false;
                // Pull-to-load stays on only when the page was full, with 10 or more products.
                if (productListResult.getmProducts() != null) {
                    if (productListResult.getmProducts().size() < 10) {
                        mListView.setPullLoadEnable(false);
                    } else {
                        mListView.setPullLoadEnable(true);
                    }
                } else {
                    mListView.setPullLoadEnable(false);
                }
            } else {
                page_loading.setVisibility(View.GONE);
                // A failed next-page load steps page back, so the next pull asks for the same page
                // again. parms was not updated, so that request's key differs from parms and
                // loadMoreProduct sends it.
                if (isAdd) {
                    page = page - 1;
                }
                isAdd = false;
                canLoadMore = true;
            }

            // Runs after both success and failure, refreshing the selected-tag labels and the
            // strip.
            initSelectData();
            createScreeLL();
        }
    }

    /**
     * Key for loadMoreProduct: the query fields joined without separators. For example, "5", "2",
     * "[20]", 1, "100" and 0 give "52[20]11000".
     */
    private void SaveParmes() {
        parms = cityIds + countryIds + tagIds + sortId + groupId + page;
    }


    /**
     * Finds a display name for the selected place. Within each zone it checks every country's
     * cities for the city id, then the country id (ignoring 0), and after the zone's countries
     * compares the zoneId field with the zone's id. The first hit wins; with no hit or no zones it
     * returns 澳大利亚.
     */
    private String getTextName(int pId, int cId) {
        if (zoneLists != null && zoneLists.size() > 0) {
            for (int i = 0; i < zoneLists.size(); i++) {
                if (zoneLists.get(i).getCountryList() != null && zoneLists.get(i).getCountryList().size() > 0) {
                    for (int m = 0; m < zoneLists.get(i).getCountryList().size(); m++) {
                        if (zoneLists.get(i).getCountryList().get(m).getCityList() != null && zoneLists.get(i).getCountryList().get(m).getCityList().size() > 0) {
                            for (int n = 0; n < zoneLists.get(i).getCountryList().get(m).getCityList().size(); n++) {
                                if (pId == zoneLists.get(i).getCountryList().get(m).getCityList().get(n).getCityId()) {
                                    return zoneLists.get(i).getCountryList().get(m).getCityList().get(n).getNameZh();
                                }
                            }
                        }
                        if (cId == zoneLists.get(i).getCountryList().get(m).getCountryId() && zoneLists.get(i).getCountryList().get(m).getCountryId() != 0) {
                            return zoneLists.get(i).getCountryList().get(m).getNameZh();
                        }
                    }
                }
                if (zoneId == zoneLists.get(i).getZoneId()) {
                    return zoneLists.get(i).getNameZh();
                }
            }
        }
        return "澳大利亚";
    }

    /**
     * Index of the server-selected zone in the response's zone list, or 0 when none matches.
     */
    private int getZoneIdIndex() {
        int x = 0;
        for (int i = 0; i < oriResult.getZoneList().size(); i++) {
            if (oriResult.getSelectedZoneId() == oriResult.getZoneList()
                    .get(i).getZoneId()) {
                x = i;
                return x;
            }
        }
        return x;
    }

    /**
     * Sets selectPosion to the zone matching zoneId, taking the last match if there are several.
     * It then copies the group id, the sort id and the first city and country ids from the
     * response, and shows the group and sort names.
     */
    private void getSelectPosion() {
        for (int j = 0; j < zoneLists.size(); j++) {
            if (zoneId == zoneLists.get(j).getZoneId()) {
                selectPosion = j;
                selectBeforPosion = j;
            }
        }

        groupId = oriResult.getSelectedGroupId() + "";
        if (oriResult.getGroups() != null && oriResult.getGroups().size() > 0) {
            zzy_tv.setText(oriResult.getGroups().get(selectGroupPosion).getGroupName());
        }
        sortId = oriResult.getSelectedSortId();
        // The sort label reads index sortId - 1, so sort ids are taken to start at 1 and follow
        // list order.
        px_tv.setText(oriResult.getSort().get(sortId - 1).getSortName());

        if (oriResult.getSelectedCityIds() != null && oriResult.getSelectedCityIds().size() > 0) {
            cityIds = oriResult.getSelectedCityIds().get(0);
        }
        if (oriResult.getSelectedCountryIds() != null && oriResult.getSelectedCountryIds().size() > 0) {
            countryIds = oriResult.getSelectedCountryIds().get(0);
        }
    }

    /**
     * Prepends a synthetic zone named after the hot zone. It holds one unnamed country whose
     * cities copy the hot cities' names, ids and display order.
     */
    private void addHotZone() {
        ZoneList zoneList = new ZoneList();
        zoneList.setNameZh(hotZone.getHotZoneName());
        List<CountryList> countryLists = new ArrayList<>();
        CountryList countryList = new CountryList();
        countryList.setCityList(new ArrayList<CityList>());
        countryLists.add(countryList);
        zoneList.setCountryList(countryLists);
        zoneLists.add(0, zoneList);
        for (int i = 0; i < hotZone.getHotCityList().size(); i++) {
            CityList k = new CityList();
            k.setNameZh(hotZone.getHotCityList().get(i).getNameZh());
            k.setCityId(hotZone.getHotCityList().get(i).getCityId());
            k.setShowOrder(hotZone.getHotCityList().get(i).getShowOrder());
            zoneLists.get(0).getCountryList().get(0).getCityList().add(k);
        }
    }

    /**
     * Adds 全部 entries to the zone tree. Each country gets a leading city named 全部 whose id is the
     * negated country id (country 7 gives city -7), and the city list is created if adding to it
     * fails. A zone with two or more countries also gets a leading country 全部 holding one city,
     * "全" plus the zone name, with the negated zone id. Zones without countries are removed.
     */
    private void reCreateZoneList() {
        for (int i = 0; i < zoneLists.size(); i++) {
            if (zoneLists.get(i).getCountryList() != null && zoneLists.get(i).getCountryList().size() != 0) {
                for (int m = 0; m < zoneLists.get(i).getCountryList().size(); m++) {
                    CityList k = new CityList();
                    k.setNameZh("全部");
                    k.setCityId(0 - zoneLists.get(i).getCountryList().get(m).getCountryId());
                    List<CityList> cityLists = new ArrayList<>();
                    cityLists.add(k);
                    try {
                        zoneLists.get(i).getCountryList().get(m).getCityList().add(0, k);
                    } catch (Exception e) {
                        zoneLists.get(i).getCountryList().get(m).setCityList(cityLists);
                    }
                }
                if (zoneLists.get(i).getCountryList().size() >= 2) {
                    CountryList list = new CountryList();
                    list.setNameZh("全部");
                    List<CityList> cityLists = new ArrayList<>();
                    CityList cityList = new CityList();
                    cityList.setNameZh("全" + zoneLists.get(i).getNameZh());
                    cityList.setCityId(0 - zoneLists.get(i).getZoneId());
                    cityLists.add(cityList);
                    list.setCityList(cityLists);
                    zoneLists.get(i).getCountryList().add(0, list);
                }
            } else {
                zoneLists.remove(i);
            }
        }
    }

    /**
     * Searches zones from index 1, past the hot zone, for a city id given as text; the first match
     * sets countryIds and zoneId.
     */
    final void ReselectID(String name) {
        try {
            for (int j1 = 1; j1 < zoneLists.size(); j1++) {
                if (zoneLists.get(j1).getCountryList() != null) {
                    List<CountryList> countryLists = zoneLists.get(j1).getCountryList();
                    for (int k1 = 0; k1 < countryLists.size(); k1++) {
                        if (countryLists.get(k1).getCityList() != null) {
                            List<CityList> cityLists = countryLists.get(k1).getCityList();
                            for (int l1 = 0; l1 < cityLists.size(); l1++) {
                                if (name.equals(cityLists.get(l1).getCityId() + "")) {
                                    countryIds = countryLists.get(k1).getCountryId() + "";
                                    zoneId = zoneLists.get(j1).getZoneId();
                                    return;
                                }
                            }
                        }

                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Product rows of mListView over productLists, with a banner slot after every tenth product.
     */
    class mListAdapter extends BaseAdapter {

        private OriListHolder holder = null;

        private int bookingDayLimit;

        private mListAdapter() {
        }

        private class OriListHolder {
            private RoundImageView productImageView;
            private TextView text_msg;
            private TextView productAoPriceTextView;
            private TextView productAoPriceTextView2;
            private TextView productAoPriceTextView1;

            private TextView text_can_change;
            private TextView text_vip_change;
            private ImageView productTag;
            private TextView orilist_title;
            private ImageView iack;
            private ImageView orilist_banner;
            private View view2;
            private ImageView product_void;
        }

        @Override
        public View getView(final int P, View convertView, ViewGroup parent) {
            holder = null;
            bookingDayLimit = productLists.get(P).getBookingDayLimit();
            if (convertView == null) {
                holder = new OriListHolder();
                convertView = View.inflate(mContext,
                        R.layout.orilist_product_item, null);
                holder.iack = (ImageView) convertView.findViewById(R.id.iack);
                holder.orilist_title = (TextView) convertView
                        .findViewById(R.id.orilist_title);
                holder.productImageView = (RoundImageView) convertView
                        .findViewById(R.id.productImageView);
                holder.productTag = (ImageView) convertView
                        .findViewById(R.id.productTag);
                holder.text_can_change = (TextView) convertView
                        .findViewById(R.id.text_can_change);
                holder.text_msg = (TextView) convertView
                        .findViewById(R.id.text_msg);
                holder.text_vip_change = (TextView) convertView
                        .findViewById(R.id.text_vip_change);
                holder.productAoPriceTextView1 = (TextView) convertView
                        .findViewById(R.id.productAoPriceTextView1);
                holder.productAoPriceTextView2 = (TextView) convertView
                        .findViewById(R.id.productAoPriceTextView2);
                holder.productAoPriceTextView = (TextView) convertView
                        .findViewById(R.id.productAoPriceTextView);
                holder.orilist_banner = (ImageView) convertView.findViewById(R.id.orilist_banner);
                holder.view2 = convertView.findViewById(R.id.view2);
                holder.product_void= (ImageView) convertView.findViewById(R.id.product_void);
                convertView.setTag(holder);
            } else {
                holder = (OriListHolder) convertView.getTag();
            }
            holder.productImageView.setRectAdius(10);
            RoundedBitmapTransformation.loadGifOrJpg(mContext,
                    holder.productImageView, productLists.get(P).getImage(),
                    R.drawable.discover_iv_background);
            final String str = productLists.get(P).getProductName().trim();


            holder.orilist_title.setText(str + " ");
            // An iack value of 1 marks the title through IackTextViewUtils; any other value hides
            // the iack image.
            if (productLists.get(P).getIack() == 1) {
                IackTextViewUtils.LastIackTextViewCityMain(holder.orilist_title, mContext);
            } else {
                holder.iack.setVisibility(View.INVISIBLE);
            }


            // 0 hides the booking label, 1 shows 可订今日 and 2 shows 可订明日; any other value leaves the
            // recycled view's earlier state.
            if (bookingDayLimit == 0) {
                holder.text_can_change.setVisibility(View.GONE);
            } else if (bookingDayLimit == 1) {
                holder.text_can_change.setVisibility(View.VISIBLE);
                holder.text_can_change.setText("可订今日");
            } else if (bookingDayLimit == 2) {
                holder.text_can_change.setVisibility(View.VISIBLE);
                holder.text_can_change.setText("可订明日");
            }
            // 每十个商品后展示一个广告位
            int n = (P + 1) % 10;
            // Row P carries banner q-1 when P+1 is a multiple of 10: P = 9 uses banners[0] and P =
            // 19 uses banners[1]. The slot is hidden when banners has fewer than q entries or when
            // the banner has no image.
            int q = (P + 1) / 10;
            if (P != 0 && n == 0) {
                holder.orilist_banner.setVisibility(View.VISIBLE);
                holder.view2.setVisibility(View.VISIBLE);
                if (q <= banners.size()) {
                    if (!StringUtils.isEmpty(banners.get(q - 1).getImg())) {
                        RoundedBitmapTransformation.loadGifOrJpg(mContext,
                                holder.orilist_banner, banners.get(q - 1).getImg(), R.drawable.discover_iv_background);
                        holder.orilist_banner.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AppUtils.startAdpIntent(mContext, banners.get(q - 1));
                            }
                        });
                    } else {
                        holder.orilist_banner.setVisibility(View.GONE);
                    }
                } else {
                    holder.orilist_banner.setVisibility(View.GONE);
                    holder.view2.setVisibility(View.GONE);
                }
            } else {
                holder.orilist_banner.setVisibility(View.GONE);
                holder.view2.setVisibility(View.GONE);
            }
            if (productLists.get(P).isHasVideo()) {
                holder.product_void.setVisibility(View.VISIBLE);
            } else {
                holder.product_void.setVisibility(View.GONE);
            }
            // The review count is appended to the purchase text only when it is not zero.
            if (productLists.get(P).getReviewCount() == 0) {
                holder.text_msg.setText(productLists.get(P)
                        .getPurchaseNum());
            } else {
                holder.text_msg.setText(productLists.get(P)
                        .getPurchaseNum() + " | " + productLists.get(P).getReviewCount() + "条点评");
            }

            if (!StringUtils.isEmpty(productLists.get(P).getPromotionImage())) {
                RoundedBitmapTransformation.loadGifOrJpg(mContext,
                        holder.productTag, productLists.get(P)
                                .getPromotionImage(), 0);
                holder.productTag.setVisibility(View.VISIBLE);
            } else {
                holder.productTag.setVisibility(View.GONE);
            }

            if (!StringUtils.isEmpty(productLists.get(P).getPromotionText())) {
                holder.text_vip_change.setText(productLists.get(P)
                        .getPromotionText());
                holder.text_vip_change.setVisibility(View.VISIBLE);
            } else {
                holder.text_vip_change.setVisibility(View.GONE);
            }

            // The price string is parsed, rounded to the nearest whole number and shown without
            // decimals, so "199.5" shows as 200.
            holder.productAoPriceTextView.setText(""
                    + Integer.parseInt(""
                    + Math.round(Double.parseDouble((productLists
                    .get(P).getPrice())))));
            holder.productAoPriceTextView1.setText(productLists
                    .get(P).getPriceSymbol());
            holder.productAoPriceTextView2.setText("起");

            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AppUtils.goToProductDetail(mContext, productLists.get(P).getProductId());
                }

            });

            return convertView;
        }

        @Override
        public int getCount() {

            return productLists != null ? productLists.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

    }

    /**
     * Pull-to-refresh only stops the indicator; it does not reload anything.
     */
    @Override
    public void onRefresh() {
        mListView.stopRefresh();
    }


    /**
     * Bottom list of groups (type 0) or sorts (type 1), highlighting selectGroupPosion or
     * selectSortPosion. The constructor keeps the previous groupses or sorts when the response has
     * none.
     */
    class FTadapter extends BaseAdapter {
        public FTadapter(int postion) {
            if (oriResult.getGroups() != null) {
                groupses = oriResult.getGroups();
            }

            if (oriResult.getSort() != null) {
                sorts = oriResult.getSort();
            }
            type = postion;
        }

        int type = 0;

        class FTHolder {
            TextView title;
            ImageView select_true;
        }

        @Override
        public int getCount() {

            if (type == 0) {
                return groupses != null ? groupses.size() : 0;
            } else {
                return sorts != null ? sorts.size() : 0;
            }

        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int postion, View convertView, ViewGroup parent) {

            FTHolder holder = null;
            if (convertView == null) {
                holder = new FTHolder();
                convertView = View.inflate(mContext, R.layout.wanle_pop_bottom_item, null);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                convertView.setTag(holder);
            } else {
                holder = (FTHolder) convertView.getTag();
            }

            if (type == 0) {
                holder.title.setText(groupses.get(postion).getGroupName());
                if (postion == selectGroupPosion) {
                    holder.title.setTextColor(getResources().getColor(R.color.itrip_blue_color));
                } else {
                    holder.title.setTextColor(Color.GRAY);
                }
            } else {
                holder.title.setText(sorts.get(postion).getSortName());
                if (postion == selectSortPosion) {
                    holder.title.setTextColor(getResources().getColor(R.color.itrip_blue_color));
                } else {
                    holder.title.setTextColor(Color.GRAY);
                }
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Choosing a group clears every tag slot, marks slot 0 as 全部 ("-999") and
                    // switches groupId; choosing a sort changes only sortId and its label. Both
                    // then restart from page 0 and close the popup.
                    if (type == 0) {
                        clearSelectTag();
                        tagPostion = 0;
                        zzy_tv.setText(groupses.get(postion).getGroupName());
                        selectTag[tagPostion].setOneTag("-999");
                        selectTag[tagPostion].setTowTag("-999");
                        selectGroupPosion = postion;
                        groupId = groupses.get(postion).getGroupId() + "";


                    } else {

                        sortId = sorts.get(postion).getSortId();
                        px_tv.setText(sorts.get(postion).getSortName());
                        selectSortPosion = postion;
                    }
                    excludeContentIds = "";
                    page = 0;
                    loadMoreProduct();
                    if (window != null && window.isShowing()) {
                        window.dismiss();
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * 设置标签
     */
    private List<String> setTags(String str) {
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < subGroupses.size(); i++) {
            tagPostion = i;
            if (str.equals(subGroupses.get(i).getId())) {
                tags.add(subGroupses.get(i).getId());
                break;
            } else {
                for (int j = 0; j < subGroupses.get(i).getChildNode().size(); j++) {
                    if (str.equals(subGroupses.get(i).getChildNode().get(j).getId())) {
                        tags.add(subGroupses.get(i).getId());
                        tags.add(subGroupses.get(i).getChildNode().get(j).getId());
                        return tags;
                    } else {
                        for (int k = 0; k < subGroupses.get(i).getChildNode().get(j).getChildNode().size(); k++) {
                            if (str.equals(subGroupses.get(i).getChildNode().get(j).getChildNode().get(k).getId())) {
                                tags.add(subGroupses.get(i).getId());
                                tags.add(subGroupses.get(i).getChildNode().get(j).getId());
                                tags.add(subGroupses.get(i).getChildNode().get(j).getChildNode().get(k).getId());
                                return tags;
                            }
                        }

                    }
                }
            }
        }
        return tags;
    }

    /**
     * Slides the floating promotion image by 80 pixels. When the first visible row has moved down
     * since the last stop, its content shifts right as scrollX goes negative; otherwise a shifted
     * image shifts back.
     */
    final void onScrollStateIdle() {
        int firstPositon = mListView.getFirstVisiblePosition();
        int lastPositon = mListView.getLastVisiblePosition();
        if (oldFirstPosition < firstPositon) {
            if (suspensionWindowImageView.getScrollX() >= 0) {
                suspensionWindowImageView.scrollBy(-80, 0);
            }
        } else if (suspensionWindowImageView.getScrollX() < 0) {
            suspensionWindowImageView.scrollBy(80, 0);
        }
        oldFirstPosition = firstPositon;
    }

    @Override
    public void onLoadMore() {
        // canLoadMore stays false until LoadMore fails or finishes with a non-null product list, so
        // repeated pull events do not request the next page twice. The banner shown so far is
        // added to excludeContentIds so the next page can leave it out.
        if (canLoadMore) {
            page = page + 1;
            isAdd = true;
            addBannerId();
            // The loader stays hidden for an appended page, so the current rows remain visible.
            isShowLoadingView = false;
            onScrooll = false;
            loadMoreProduct();
            canLoadMore = false;
        }
    }

    /**
     * 判断是否是新查询条件
     */
    final void loadMoreProduct() {
        // Skips the request when the query key equals the one saved after the last successful
        // load, so closing a popup with no changes does not reload.
        if (!(cityIds + countryIds + tagIds + sortId + groupId + page).equals(parms)) {
            new LoadMore().execute(groupId + "");
        }
    }

    /**
     * Starts the list on the first response's products and hooks up scroll handling. Lifting a
     * finger or a scroll stop runs onScrollStateIdle, and the touch listener returns false so the
     * list still handles the touch itself.
     */
    private void initmListview() {
        productLists = oriResult.getProductList();
        mListView.setAdapter(pAdapter);
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    // 移动状态
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        onScrollStateIdle();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view,
                                             int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_FLING:

                        break;
                    case SCROLL_STATE_IDLE:
                        onScrollStateIdle();
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                    // go_top appears once the first visible row is past 10 and hides otherwise,
                    // and is updated only when that row changes.
                    if(nowFristVisbleItem != firstVisibleItem) {
                        if (firstVisibleItem > 10) {
                            go_top.setVisibility(View.VISIBLE);
                    } else {
                        go_top.setVisibility(View.GONE);
                    }
                    nowFristVisbleItem = firstVisibleItem;
                }


            }
        });
        // The activity itself receives the pull-to-refresh and load-more callbacks.
        mListView.setXListViewListener(this);
    }

    /**
     * Callbacks handed to headerView.initForWanle for its two header styles.
     */
    public interface onSoutjkImp {
        public void hide();

        public void show();
    }

}
