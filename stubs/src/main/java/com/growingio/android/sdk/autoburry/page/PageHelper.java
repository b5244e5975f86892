// Stand-in for GrowingIO's PageHelper: the object (fragment or view) a ViewPager shows now.
package com.growingio.android.sdk.autoburry.page;

import android.support.v4.view.ViewPager;

import java.lang.reflect.Field;
import java.util.List;

public class PageHelper {

    /**
     * The pager keeps its adapter's object for each page it holds; this gives the one at the
     * current item, or null when the pager holds none yet.
     */
    public static Object getViewPagerCurrentItem(ViewPager pager) {
        if (pager == null || pager.getAdapter() == null) {
            return null;
        }
        int current = pager.getCurrentItem();
        try {
            Field itemsField = ViewPager.class.getDeclaredField("mItems");
            itemsField.setAccessible(true);
            for (Object info : (List<?>) itemsField.get(pager)) {
                Field position = info.getClass().getDeclaredField("position");
                position.setAccessible(true);
                if (position.getInt(info) == current) {
                    Field object = info.getClass().getDeclaredField("object");
                    object.setAccessible(true);
                    return object.get(info);
                }
            }
        } catch (ReflectiveOperationException e) {
            return null;
        }
        return null;
    }
}
