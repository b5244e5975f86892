/*
 * Single-method callback that receives a product count as an int.
 */
package com.ixnorix.android.activities.view.ProductListViews;

public interface ProductCountListener {
    void setCount(int count);
}
