/*
 * Inflates the list_loading layout as a loading view with its progress indicator shown. The
 * two-argument form hides the indicator and shows a tip text instead. A null or non-Activity
 * context logs an error and yields null, which both methods pass on.
 */
package com.ixnorix.android.utils;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixnorix.android.phone.R;

public final class LoadingViews
{
  public static View getLoadingView(Context context)
  {
    View loadingView = null;

    // Only Activity contexts are accepted. Others get null instead of an inflated view.
    if ((context != null) && (Activity.class.isInstance(context))) {
      LayoutInflater inflater = LayoutInflater.from(context);
      // Inflating with a null parent means the root's layout_ attributes from XML are not applied.
      loadingView = inflater.inflate(R.layout.list_loading, null);
      loadingView.setClickable(false);
      loadingView.setSelected(false);
      loadingView.findViewById(R.id.progress).setVisibility(View.VISIBLE);
    } else {
      Exception err = new Exception("context isnot an activity!");
      LogUtils.error("Leo", "getLoadingView", err);
    }

    return loadingView;
  }

  /**
   * A null result from the one-argument form is returned untouched, so callers must check for
   * null.
   */
  public static View getLoadingView(Context context, String loadingTips) {
    View loadingView = getLoadingView(context);
    if (loadingView != null) {
      loadingView.findViewById(R.id.progress).setVisibility(View.GONE);
      TextView textView = (TextView)loadingView.findViewById(R.id.text);
      textView.setText(loadingTips);
    }
    return loadingView;
  }
}
