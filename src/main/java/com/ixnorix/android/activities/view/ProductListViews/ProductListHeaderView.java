/*
 * Header bar for a product list that inflates its layout into itself and finds the back button,
 * search field, cart icon, count badge and destination area. It wires the search field and cart
 * icon to listeners that start activities through the stored context. Callers attach back and
 * destination handlers and push the cart count, city name and search hint through the setters.
 */
package com.ixnorix.android.activities.view.ProductListViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnorix.android.phone.R;
import com.growingio.android.sdk.autoburry.VdsAgent;

public class ProductListHeaderView extends RelativeLayout {
    private View goBackView;
    private ImageView bannerView;
    private EditText searchEdit;
    private RelativeLayout cartLayout;
    private ImageView cartIcon;
    private TextView cartCountView;
    private View downLayout;
    private TextView cityView;
    /**
     * Package-visible so HeaderCartListener and HeaderSearchListener can start activities from it;
     * it is set in initViews before either listener is created.
     */
    Context context;

    public ProductListHeaderView(Context context) {
        super(context);
        this.initViews(context);
    }

    public ProductListHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews(context);
    }

    public ProductListHeaderView(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
        this.initViews(context);
    }

    private void initViews(Context context){
        this.context = context;
        LayoutInflater systemService = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this makes the header the parent of the inflated layout, so the
        // findViewById calls below search that layout.
        systemService.inflate(R.layout.product_list_header_view,this,true);
        goBackView = findViewById(R.id.header_go_back);
        bannerView = (ImageView)findViewById(R.id.title_banner);
        searchEdit = (EditText)findViewById(R.id.wanle_search_edit_text);
        cartLayout = (RelativeLayout)findViewById(R.id.header_gwc_ll);
        cartIcon = (ImageView)findViewById(R.id.header_gwc);
        cartCountView = (TextView)findViewById(R.id.msg_gwc_count);
        downLayout = findViewById(R.id.header_down_ll);
        cityView = (TextView)findViewById(R.id.country_name_view);
        // Makes the search field non-focusable so a tap opens the search screen instead of the
        // keyboard.
        setHedaerGoSeacher();
        cartIcon.setOnClickListener(new HeaderCartListener(this));
    }

    /**
     * Both overloads replace the back view's single click listener, so whichever is called last
     * wins.
     */
    public void setHeaderGoBackClickListener(OnClickListener listener){
        this.goBackView.setOnClickListener(listener);
    }

    /**
     * Concatenating with "" passes a String, because TextView.setText(int) would treat the number
     * as a string resource id.
     */
    public void setGwcCount(int gwcCount){
        this.cartCountView.setText(""+gwcCount);
    }

    public void showZonePopWindow(PopupWindow popWindow){
        popWindow.showAsDropDown(this.downLayout);
        // The popup is shown first, then the same anchor is passed to the GrowingIO agent.
        VdsAgent.showAsDropDown(popWindow, this.downLayout);
    }

    public void setHedaerGoSeacher() {
        this.searchEdit.setFocusable(false);
        this.searchEdit.setOnClickListener(new HeaderSearchListener(this));
    }

    public void setHeaderCityText(String city){
        this.cityView.setText(city);
    }

    public void setHeaderDownLinerLayotClickListener(OnClickListener listener){
        this.downLayout.setOnClickListener(listener);
    }

    public interface HeaderGoBackClickListener {
        void OnClickBackListener();
    }

    public interface HeaderDownLinerLayotClickListener {
        void OnClickDownListener();
    }

    /**
     * Wraps the interface in an OnClickListener that passes the click to GrowingIO and then calls
     * OnClickBackListener.
     */
    public void setHeaderGoBackClickListener(final HeaderGoBackClickListener listener) {
        this.goBackView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                listener.OnClickBackListener();
            }
        });
    }

    /**
     * Same wrapping as the back handler, replacing any listener set by the OnClickListener
     * overload.
     */
    public void setHeaderDownLinerLayotClickListener(final HeaderDownLinerLayotClickListener listener) {
        this.downLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                listener.OnClickDownListener();
            }
        });
    }

    /**
     * The search box shows the state of the product search, such as "正在搜索".
     */
    public void setCountTextView(String text) {
        // The hint shows only while the field holds no text.
        this.searchEdit.setHint(text);
    }
}
