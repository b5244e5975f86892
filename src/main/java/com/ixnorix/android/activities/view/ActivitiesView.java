/*
 * Shows up to three banner images in an inflated layout and opens a banner's target when its image
 * is tapped. setActivities stores the list and rebinds it. Each filled image view carries its
 * banner under the activityTagId tag, and onClick reads that tag back to find what to open. Each
 * image is first tried through ImageUtil's RAM-cached path and otherwise set through
 * ImageUtil.setDrawable.
 */
package com.ixnorix.android.activities.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixnorix.android.image.ImageUtil;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.Banner;
import com.ixnorix.android.utils.AppUtils;
import com.ixnorix.android.utils.ClickAnimationUtils;
import com.ixnorix.android.utils.ImageUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

public class ActivitiesView
  extends RelativeLayout
  implements View.OnClickListener
{
  /**
   * Set only by setActivities and must be non-null before bindBanners runs; entries past the third
   * are ignored.
   */
  private List<Banner> banners;
  private ImageView imageView1;
  private ImageView imageView2;
  private ImageView imageView3;
  
  public ActivitiesView(Context context)
  {
    super(context);
  }
  
  public ActivitiesView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  public ActivitiesView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }
  
  /**
   * Inflates the layout into this view, in place of any copy an earlier call left, and then fills
   * the image slots in list order.
   */
  private void bindBanners()
  {
    // Clearing first keeps repeated calls from stacking inflated layouts, and it discards the tags
    // and images of the earlier binding.
    removeAllViews();
    ((LayoutInflater)getContext().getSystemService("layout_inflater")).inflate(R.layout.activities_view, this, true);
    this.imageView1 = ((ImageView)findViewById(R.id.activity_image_1));
    this.imageView2 = ((ImageView)findViewById(R.id.activity_image_2));
    this.imageView3 = ((ImageView)findViewById(R.id.activity_image_3));
    this.imageView1.setOnClickListener(this);
    this.imageView2.setOnClickListener(this);
    this.imageView3.setOnClickListener(this);
    for (int i = 0; i < this.banners.size(); i++)
    {
      Banner banner = this.banners.get(i);
      if (i == 0)
      {
        this.imageView1.setTag(banner.getImg());
        this.imageView1.setTag(R.id.activityTagId, banner);
        ViewGroup.LayoutParams layoutParams = this.imageView1.getLayoutParams();
        // Only the first slot gets its height from ImageUtils; the other two keep the size set by
        // the layout.
        layoutParams.height = ImageUtils.getActivitiesHeight(getContext());
        this.imageView1.setLayoutParams(layoutParams);
        // When setRamCachedDrawable returns false, setDrawable sets the image instead.
        if (!ImageUtil.setRamCachedDrawable(this.imageView1, banner.getImg())) {
          ImageUtil.setDrawable(this.imageView1, banner.getImg());
        }
      }
      else if (i == 1)
      {
        this.imageView2.setTag(banner.getImg());
        this.imageView2.setTag(R.id.activityTagId, banner);
        if (!ImageUtil.setRamCachedDrawable(this.imageView2, banner.getImg())) {
          ImageUtil.setDrawable(this.imageView2, banner.getImg());
        }
      }
      else if (i == 2)
      {
        this.imageView3.setTag(banner.getImg());
        this.imageView3.setTag(R.id.activityTagId, banner);
        if (!ImageUtil.setRamCachedDrawable(this.imageView3, banner.getImg())) {
          ImageUtil.setDrawable(this.imageView3, banner.getImg());
        }
      }
    }
  }
  
  private SpannableString makeItalicText(String text)
  {
    SpannableString spannableString = new SpannableString(text);
    // Italic over the whole text.
    spannableString.setSpan(new StyleSpan(Typeface.ITALIC), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    return spannableString;
  }
  
  @Override
  @Instrumented
  public void onClick(View view)
  {
    VdsAgent.onClick(this, view);
    ClickAnimationUtils.clickAlphaAnimator(view);
    // Slots left without a banner carry no such tag, so a click on them only plays the animation.
    Object tag = view.getTag(R.id.activityTagId);
    if ((tag != null) && ((tag instanceof Banner)))
    {
      Banner banner = (Banner)tag;
      AppUtils.startAdpIntent(getContext(), banner);
    }
  }
  
  /**
   * The list must not be null. An empty list leaves all three images unbound, though they still
   * get click listeners.
   */
  public void setActivities(List<Banner> banners)
  {
    this.banners = banners;
    bindBanners();
  }
}
