/*
 * Shows the media store's images in a grid, lets the user mark up to maxCount of them and returns
 * the marked paths. createActivityImpl loads the path list once, and tapping a cell calls toggle,
 * which updates selectedPaths, the header count and the grid. "完成" puts selectedPaths in the
 * "files" extra with RESULT_OK, while the back button just finishes with no result set. Thumbnails
 * are decoded in the background by Util and kept in a map keyed by path for the life of the
 * screen.
 */
package com.ixnorix.android.image.picker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.ixnorix.android.activities.base.BaseFragmentActivity;
import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.utils.DialogUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 本地相册图片选择：最多选 maxCount 张，点“完成”后以 files 返回所选路径。
 */
public class ImgFileListActivity extends BaseFragmentActivity {

    private HeaderView headerView;
    private GridView gridView;
    private Util util;
    private int maxCount;
    /**
     * Filled once in createActivityImpl; grid positions index straight into it.
     */
    private List<String> imagePaths = new ArrayList<String>();
    /**
     * Keeps the order of selection, and each path appears at most once because toggle removes a
     * path that is already there instead of adding it.
     */
    private final ArrayList<String> selectedPaths = new ArrayList<String>();
    /**
     * Decoded thumbnails by path, reused when a cell is drawn again so the file is not decoded
     * twice.
     */
    private final HashMap<String, Bitmap> thumbnails = new HashMap<String, Bitmap>();
    private ImageGridAdapter adapter;

    @Override
    protected void createActivityImpl() {
        setContentView(R.layout.img_file_list_activity);
        // Falls back to 9 when the caller passes no maxCount.
        maxCount = getIntent().getIntExtra("maxCount", 9);
        util = new Util(this);
        headerView = (HeaderView) findViewById(R.id.header_view);
        headerView.initWithLeftImageMidText("选择图片");
        headerView.getHeaderTxtBtn().setVisibility(View.VISIBLE);
        headerView.getHeaderTxtBtn().setText("完成");
        headerView.setHeaderGoBackClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        headerView.setHeaderTxtBtnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent data = new Intent();
                // The paths come back in the order they were selected, and as an empty list with
                // RESULT_OK when none were chosen.
                data.putStringArrayListExtra("files", selectedPaths);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        gridView = (GridView) findViewById(R.id.grid_view);
        imagePaths = util.listAlbumImages();
        adapter = new ImageGridAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // position indexes imagePaths because the adapter shows that list one cell per
                // path.
                toggle(imagePaths.get(position));
            }
        });
    }

    @Override
    protected void destroyActivityImpl() {
    }

    /**
     * Selects or unselects one image; no more than maxCount can be selected.
     */
    final void toggle(String path) {
        if (selectedPaths.contains(path)) {
            selectedPaths.remove(path);
        } else if (selectedPaths.size() >= maxCount) {
            DialogUtils.showTipDialog(this, R.string.pic_max_toast);
            return;
        } else {
            selectedPaths.add(path);
        }
        // Example: maxCount 9 with 2 chosen shows 完成(2/9).
        headerView.getHeaderTxtBtn().setText("完成(" + selectedPaths.size() + "/" + maxCount + ")");
        // Redraws the cells so the frame follows the selection.
        adapter.notifyDataSetChanged();
    }

    class ImageGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return imagePaths.size();
        }

        @Override
        public Object getItem(int position) {
            return imagePaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(ImgFileListActivity.this);
                // Each cell is a third of the grid's width when that is known; before layout the
                // width is 0 and the cell wraps its content instead.
                int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : ViewGroup.LayoutParams.WRAP_CONTENT;
                imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The padding leaves a strip of the background colour visible around the picture,
                // which forms the selection frame.
                imageView.setPadding(6, 6, 6, 6);
            }
            final String path = imagePaths.get(position);
            // Selected images get a blue frame.
            imageView.setBackgroundColor(selectedPaths.contains(path) ? Color.rgb(0x1e, 0x88, 0xe5) : Color.TRANSPARENT);
            if (thumbnails.containsKey(path)) {
                // The tag is set even for a cached bitmap so that a decode still pending for the
                // view's earlier path no longer matches it.
                imageView.setTag(path);
                imageView.setImageBitmap(thumbnails.get(path));
            } else {
                // The placeholder shows until the decode finishes, and never changes if the decode
                // fails.
                imageView.setImageResource(R.drawable.no_image);
                imageView.setTag(path);
                util.imgExcute(imageView, new ImgCallBack() {
                    @Override
                    public void resultImgCall(ImageView imgIv, Bitmap img) {
                        // The bitmap is cached even when the view has since moved to another path,
                        // so the next cell for this path uses it.
                        thumbnails.put(path, img);
                        // Views are recycled, so the bitmap is set only if the view still shows
                        // this path.
                        if (path.equals(imgIv.getTag())) {
                            imgIv.setImageBitmap(img);
                        }
                    }
                }, path);
            }
            return imageView;
        }
    }
}
