/*
 * Shows a product detail screen whose content comes from a ProductSecondSkillBodyView, with a
 * header whose back button closes the screen. When the screen is created it reads the intent,
 * builds the views, wires the header and then hands the product and member ids to the body view.
 * Each id is taken from the data URI's query string first and from an intent extra only while it
 * is still 0. The body view is told when the screen resumes and when it is destroyed, and it
 * supplies the product detail that this screen exposes.
 */
package com.ixnorix.android.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ixnorix.android.activities.base.BaseFragmentActivity;
import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.activities.view.ProductSecondSkillBodyView;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.ProductDetailBaseInfoEntity;
import com.ixnorix.android.utils.AppUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renrovel.analytics.AnalyticsFacade;

public class ProductSecondskillDetailActivity extends
		BaseFragmentActivity
{
	/**
	 * Both ids stay 0 until initData runs, and 0 is what makes initData fall back to the intent
	 * extra.
	 */
	private int productId = 0;
	private int memberId = 0;
	private Intent intent;
	private ProductSecondSkillBodyView detailBodyView;
	private HeaderView headerView;

	@Override
	protected void destroyActivityImpl()
	{
		detailBodyView.StopTiming();
	}

	@Override
	protected void createActivityImpl()
	{
		intent = getIntent();
		// initUI must run first because setListener and initData use headerView and
		// detailBodyView, which it looks up.
		initUI();
		setListener();
		initData();
	}

	private void initData()
	{
		Uri uri = intent.getData();
		if (uri != null && !TextUtils.isEmpty(uri.toString()))
		{
			final String tempProductId = uri.getQueryParameter("productId");
			if ((tempProductId != null && tempProductId.length() > 0))
			{
				productId = AppUtils.convertInteger(tempProductId);
			}
			final String tempMemberId = uri.getQueryParameter("memberId");
			if (tempMemberId != null && tempMemberId.length() > 0)
			{
				memberId = AppUtils.convertInteger(tempMemberId);
			}
		}	
		// The extra is read only when the URI left the id at 0. For example, a URI with
		// productId=42 and an extra productId=7 gives 42, while having no URI gives 7.
		if (productId == 0)
		{
			productId = intent.getIntExtra("productId", productId);
		}
		if(memberId ==0)
		{
			memberId = intent.getIntExtra("memberId", memberId);
		}
		detailBodyView.initViewAndData(headerView, productId, memberId);
	}

	@SuppressLint("InflateParams") 
	private void initUI()
	{
		View view = this.getLayoutInflater().inflate(
				R.layout.activity_product_secondskill_detail, null);
		setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		headerView = (HeaderView) findViewById(R.id.header_view);
		headerView.initForSecondKillProductDetail(R.string.product_detail);
		
		detailBodyView = (ProductSecondSkillBodyView) findViewById(R.id.product_detail_body_view);
	}

	private void setListener()
	{
		headerView.setHeaderGoBackClickListener(new View.OnClickListener()
		{
			@Override
			@Instrumented
			public void onClick(View v)
			{
				VdsAgent.onClick(this, v);
				finish();
			}
		});
	}
	

	@Override
	protected void onResume()
	{
		// The page view is counted on every resume, not just the first.
		AnalyticsFacade.countView("秒杀详情");    
		super.onResume();
		detailBodyView.onResume();
	}
	
	public ProductDetailBaseInfoEntity getProductDetail()
	{
		// Returns whatever the body view currently holds.
		return detailBodyView.getProductDetail();
	}
}
