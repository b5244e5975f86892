/*
 * Shows a list of fixed header views followed by news rows from a DiscoverNewsAdapter, all in one
 * ListView adapter. Positions below the header count return the header view at that index. Later
 * positions are shifted down by the header count and handed to the inner adapter, for both views
 * and paged image loading. The header count is cached only in getCount, so the other position
 * methods depend on getCount having run first; ListView calls it before asking for views.
 */
package com.ixnorix.android.activities.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixnorix.android.phone.provider.entity.DiscoverNewsEntity.News;
import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.Banner;

import java.util.List;

public class CompositeAdapter extends BaseAdapter {
    List<View> headers;
    private DiscoverNewsAdapter dataAdapter;
    /**
     * Set only in getCount, and stays 0 while headers is null, so every position then goes to the
     * news adapter.
     */
    private int headerCount = 0;

    public CompositeAdapter(Context context, List<View> headers, List<News> datas,
                            Banner banner) {
        this.headers = headers;
        News news = null;
        if (banner != null) {
            news = new News();
        }
        this.dataAdapter = new DiscoverNewsAdapter(datas, context, banner);
    }

    @Override
    public int getCount() {
        if (headers != null) {
            headerCount = headers.size();
        }
        // Example: 2 headers and 5 news rows give 7 positions, with positions 0-1 as headers and
        // 2-6 as news.
        return headerCount + dataAdapter.getCount();
    }

    public int getDataCount() {
        return dataAdapter.getCount();
    }

    @Override
    public boolean isEmpty() {
        // Judged by the news rows alone, so a list that has headers but no news still reports
        // empty.
        return getDataCount() == 0;
    }

    @Override
    public Object getItem(int idx) {
        return null;
    }

    @Override
    public long getItemId(int idx) {
        return idx;
    }

    @Override
    public int getViewTypeCount() {
        // Each header gets its own view type, and all news rows share one more; 2 headers give
        // types 0, 1 and 2.
        return headerCount + 1;
    }

    @Override
    public View getView(int idx, View row, ViewGroup parent) {
        if (idx < headerCount) {
            return headers.get(idx);
        } else {
            if (dataAdapter != null) {
                // With 2 headers, list position 4 becomes news row 2.
                return dataAdapter.getView((idx - headerCount), row, parent);
            } else {
                return null;
            }
        }
    }

    @Override
    public int getItemViewType(int idx) {
        if (idx >= headerCount) {
            // Every news row gets type headerCount, the first type after the last header's, which
            // matches getViewTypeCount.
            return headerCount;
        } else {
            return idx;
        }
    }

    public void pageImageLoad(int start, int end) {
        if (dataAdapter != null) {
            // Converts visible list positions to news-row positions and clamps at 0 when the range
            // starts or lies within the headers; start 1 and end 5 with 2 headers become 0 and 3.
            start = start - headerCount;
            end = end - headerCount;

            if (start < 0) {
                start = 0;
            }
            if (end < 0) {
                end = 0;
            }
            dataAdapter.pageImageLoad(start, end);
        }
    }

    public void loadAllImage() {
        dataAdapter.loadAllImage();
    }

    public void addData(List<News> news, Banner banner) {
        new News();

        this.dataAdapter.addAll(news, banner);

    }
}
