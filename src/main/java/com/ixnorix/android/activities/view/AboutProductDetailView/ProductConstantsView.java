/*
 * Builds a vertical list of product constants, keeping only entries whose id appears in types and
 * placing them in that array's order rather than the input order. Each kept entry becomes an
 * inflated row with a title and an HTML body. The body is cleaned of breaks, spacing entities and
 * tag attributes, then rendered by HtmlLoader with link-click and image-loading handlers bound to
 * this view.
 */
package com.ixnorix.android.activities.view.AboutProductDetailView;

import android.content.Context;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnorix.android.html.HtmlLoader;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.NewProductDetailEntity.Constants;
import com.tp.util.ScreenUtils;

import java.util.List;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class ProductConstantsView extends RelativeLayout {
	private List<Constants> constants;
	private LinearLayout listLayout;
	Context context;
	/**
	 * Allowed constant ids, in display order.
	 */
	private final Integer[] types = { 3, 4, 5, 17 };
	int windowWidth = ScreenUtils.getWindowWidth();

	public ProductConstantsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProductConstantsView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Only this constructor builds rows; constants must be non-null, and an empty list leaves the
	 * layout with no rows.
	 */
	public ProductConstantsView(Context context, List<Constants> constants) {
		super(context);
		this.constants = constants;
		this.context = context;
		initView();
	}

	private void initView() {
		setLayoutParams(new AbsListView.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		setBackgroundColor(Color.TRANSPARENT);
		LayoutInflater.from(context).inflate(R.layout.product_constants_layout, this);
		listLayout = (LinearLayout) this.findViewById(R.id.product_constants_list_ll);
		// Types form the outer loop so that types set the order: input ids [17, 3, 9] give rows
		// for 3 then 17, and 9 is dropped; an id that appears twice adds two rows.
		for (int t = 0; t < types.length; t++) {
			for (int i = 0; i < constants.size(); i++) {
				if (types[t] == constants.get(i).getConstantId()) {
					View view = createItemView(constants.get(i));
					listLayout.addView(view);
				}
			}
		}
	}

	private View createItemView(Constants constants) {
		View view = View.inflate(context, R.layout.product_constants_item, null);
		final TextView title = (TextView) view.findViewById(R.id.product_constants_item_title);
		// Any name containing this phrase is shown as the phrase alone, dropping the rest of the
		// name.
		if (constants.getName().contains("退改须知")) {
			title.setText("退改须知");
		} else {
			title.setText(constants.getName());
		}
		HtmlTextView tv = (HtmlTextView) view.findViewById(R.id.constants_detail);

		// getValue must be non-null. For example, '<p style="x">a<br/>b&nbsp;</p>' becomes
		// '<p>ab</p>'.
		String string = constants.getValue().trim().replaceAll("<p><br/></p>", "")
				.replaceAll("<p><br/></p>", "").replaceAll("<br/>", "")
				.replaceAll("<br>", "").replaceAll("&nbsp;", "")
				.replaceAll("<p[^>]*>", "<p>").replaceAll("<span[^>]*>", "<span>");
		// LinkMovementMethod lets the link spans in the rendered HTML respond to taps.
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		HtmlLoader.from(string)
				.setOnTagClickListener(new ConstantsLinkClickListener(this))
				.setImageLoader(new ProductImageLoader(this))
				.into(tv);
		return view;
	}
}
