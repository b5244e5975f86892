/*
 * Page transformer for a ViewPager that shrinks pages and tilts them around the Y axis as they
 * move away from the center, and sets a fade-in animation on each transformed page.
 */
package com.ixnorix.android.activities.view.pager;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.ixnorix.android.utils.DeviceUtils;

public class DepthPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.5f;

    @Override
	public void transformPage(View page, float position) {
        // position:页面相对当前位置的偏移

        int pageWidth = page.getWidth();//获取视图宽度
        int pageHeight = page.getHeight();//获取视图高度
        float hw = pageWidth / 2;//宽度的一半
        float hh = pageHeight / 2; //高度的一半
        // Scale falls with distance but not below MIN_SCALE: position 0.3 gives 0.7, and position
        // 0.8 gives 0.5.
        float sf = Math.max(MIN_SCALE,1 - Math.abs(position));//缩放因子，最小为 0.5
        // Tilt is 20 degrees per page of offset, so position 0.3 gives 6 degrees.
        float ds = 20f * Math.abs(position);//绕Y轴旋转的角度

        // Pages more than one page to the left are left untouched.
        if (position < -1) { // [-Infinity,-1)
        } else if (position < 0) { // [-1,0)
            page.setScaleX(sf);
            page.setScaleY(sf);
            // The rotation is skipped when the device brand is "HUAWEI"; scaling still applies.
            if (!DeviceUtils.getDeviceBrand().equals("HUAWEI")){
            	page.setRotationY(-ds);
            }
            page.setAnimation(new AlphaAnimation(0.7f, 1f));
        } else if (position >= 0 && position < 1) { // [0,1)
            page.setScaleX(sf);
            page.setScaleY(sf);
            if (!DeviceUtils.getDeviceBrand().equals("HUAWEI")){
            	page.setRotationY(ds);
            }
            page.setAnimation(new AlphaAnimation(0.7f, 1f));
        } else if (position >= 1) { // [1,+Infinity)
            page.setScaleX(sf);
            page.setScaleY(sf);
            if (!DeviceUtils.getDeviceBrand().equals("HUAWEI")){
            	page.setRotationY(ds);
            }
            page.setAnimation(new AlphaAnimation(0.7f, 1f));
        }
    }

}
