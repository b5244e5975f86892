/*
 * Runs the screen for writing a product review: a rating, a title, a text and a grid of images.
 * When the passed CommentEntity is a returned review, ReviewLoadTask first fills the form from the
 * server. submit checks the form, shows loadingDialog and starts uploadFilesTask, which uploads
 * each local image in turn and builds the request; its onPostExecute starts CommentSubmitTask,
 * which sends the request and dismisses the dialog. Both tasks reach the views and loadingDialog
 * through the activity, so they only run after submit has created the dialog.
 */
package com.ixnorix.android.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnorix.android.activities.adapter.CommentSubmitImageListAdapter;
import com.ixnorix.android.activities.base.BaseFragmentActivity;
import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.activities.view.LoadingDialog;
import com.ixnorix.android.image.ImageUtil;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.ApiDataProvider;
import com.ixnorix.android.phone.provider.entity.CommentEntity;
import com.ixnorix.android.phone.provider.entity.CommentSubmitEntity;
import com.ixnorix.android.phone.provider.result.DataResult;
import com.ixnorix.android.phone.provider.result.UploadFileDataResult;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.CacheManager;
import com.ixnorix.android.utils.DialogUtils;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 写点评：评分、标题、内容、最多 9 张图片；图片逐张上传后提交点评，成功后可能邀请去应用市场评分。
 */
public class CommentSubmitActivity extends BaseFragmentActivity {

    /**
     * May be null when the intent carries no such extra; the form then starts empty and the
     * request has no item or review id.
     */
    CommentEntity commentEntity;
    LoadingDialog loadingDialog;

    private HeaderView headerView;
    private RatingBar ratingBar;
    private EditText titleEdit;
    private EditText contentEdit;
    private CommentSubmitImageListAdapter imageAdapter;
    /**
     * Handed to imageAdapter at creation; camera results are appended here.
     */
    private final List<String> imagePaths = new ArrayList<String>();

    @Override
    protected void createActivityImpl() {
        setContentView(R.layout.comment_submit_activity);
        commentEntity = (CommentEntity) getIntent().getSerializableExtra("CommentEntity");
        headerView = (HeaderView) findViewById(R.id.header_view);
        headerView.initForReview(R.string.user_review);
        headerView.setHeaderGoBackClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        ImageView productImage = (ImageView) findViewById(R.id.product_image);
        TextView productName = (TextView) findViewById(R.id.product_name);
        TextView rejectReason = (TextView) findViewById(R.id.reject_reason);
        ratingBar = (RatingBar) findViewById(R.id.rating_bar);
        titleEdit = (EditText) findViewById(R.id.title_edit);
        contentEdit = (EditText) findViewById(R.id.content_edit);
        GridView imageGrid = (GridView) findViewById(R.id.image_grid);
        imageAdapter = new CommentSubmitImageListAdapter(this, imagePaths);
        imageGrid.setAdapter(imageAdapter);
        findViewById(R.id.submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                submit();
            }
        });
        if (commentEntity != null) {
            productName.setText(commentEntity.getProductName());
            if (!TextUtils.isEmpty(commentEntity.getImage())) {
                productImage.setTag(commentEntity.getImage());
                ImageUtil.setDrawable(productImage, commentEntity.getImage());
            }
            if (!TextUtils.isEmpty(commentEntity.getRejectReason())) {
                rejectReason.setText(commentEntity.getRejectReason());
                rejectReason.setVisibility(View.VISIBLE);
            }
            // A review sent back (300) is edited again: its earlier text, grade and images fill the form.
            if (commentEntity.getAttribute() == 300 && commentEntity.getReviewId() != 0) {
                // doInBackground ignores the argument and reads the review id from commentEntity.
                new ReviewLoadTask().execute("");
            }
        }
    }

    @Override
    protected void destroyActivityImpl() {
    }

    final void submit() {
        String title = titleEdit.getText().toString().trim();
        String content = contentEdit.getText().toString().trim();
        // Rating and content are required, but the title may be empty. Text is trimmed, so content
        // made only of spaces counts as empty.
        if (ratingBar.getRating() == 0 || TextUtils.isEmpty(content)) {
            DialogUtils.showTipDialog(this, "请评分并填写点评内容");
            return;
        }
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage(getString(R.string.user_manage_loading));
        // Not cancelable, so the user cannot leave the dialog while the tasks run. It is dismissed
        // when an upload fails or when CommentSubmitTask returns.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        VdsAgent.showDialog(loadingDialog);
        // Title and content go in as params[0] and params[1], in that order.
        new uploadFilesTask(this).execute(title, content);
    }

    /**
     * 跳转市场评分
     */
    final void goMarket() {
        // Skipped when the activity is already finishing, so the dialog never opens on a closing
        // window.
        if (!isFinishing()) {
            DialogUtils.showGradeDialog(this, getPackageName(), "");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled camera or picker result changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Request 10 takes the camera's last temp file, and request 20 takes the list under the
        // files extra. Both end with notifyDataSetChanged so the grid redraws.
        if (requestCode == 10) {
            imagePaths.add(CacheManager.getLastCameraTempFilePath());
        } else if (requestCode == 20 && data != null) {
            ArrayList<String> files = data.getStringArrayListExtra("files");
            if (files != null) {
                imageAdapter.addData(files);
            }
        }
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Fills the form from the review being edited.
     */
    protected class ReviewLoadTask extends IxnorixAsyncTask<String, Void, String[]> {

        @Override
        protected String[] doInBackground(String... params) {
            // Runs off the UI thread. commentEntity is non-null here because the task only starts
            // from the branch that checks it.
            return new ApiDataProvider().getCommentMessage(CommentSubmitActivity.this, commentEntity.getReviewId());
        }

        @Override
        protected void onPostExecute(String[] message) {
            // The result is read by position: 0 is the title, 1 the content, 2 the grade as a
            // float string and 3 the comma-separated image addresses. A grade of "4" sets four
            // stars; an empty grade or image field leaves that part of the form untouched.
            titleEdit.setText(message[0]);
            contentEdit.setText(message[1]);
            if (!TextUtils.isEmpty(message[2])) {
                ratingBar.setRating(Float.parseFloat(message[2]));
            }
            if (!TextUtils.isEmpty(message[3])) {
                // Existing images join the grid as their remote addresses, which uploadFilesTask
                // recognises and does not upload again.
                imageAdapter.addData(Arrays.asList(message[3].split(",")));
                imageAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Uploads the local images one by one, showing "n/m", then hands the review to CommentSubmitTask.
     */
    static class uploadFilesTask extends IxnorixAsyncTask<String, Void, CommentSubmitEntity> {

        final CommentSubmitActivity activity;
        /**
         * Set by a failed upload and read by onPostExecute. It stays null when no upload ran or
         * none failed.
         */
        private String errorMsg;

        uploadFilesTask(CommentSubmitActivity activity) {
            this.activity = activity;
        }

        @Override
        protected CommentSubmitEntity doInBackground(String... params) {
            // The adapter supplies the paths to send.
            List<String> paths = activity.imageAdapter.getImageFileNames();
            StringBuilder images = new StringBuilder();
            for (int i = 0; i < paths.size(); i++) {
                String path = paths.get(i);
                // Posted to the UI thread with the 1-based index and the total, so the third of
                // five images reports 3 and 5 before it is uploaded.
                activity.runOnUiThread(new CommentSubmitActivity$uploadFilesTask$1(this, i + 1, paths.size()));
                String url = path;
                // Images already on the server (an edited review) are not uploaded again.
                if (!path.contains("http")) {
                    // Each local file is compressed and uploaded with the "comment" argument, and
                    // the returned address replaces the path.
                    UploadFileDataResult upload = new ApiDataProvider().uploadCompressFile(activity, path, "comment");
                    // The first failed upload ends the task: later images are not tried, and null
                    // tells onPostExecute to show errorMsg.
                    if (!upload.isSuccess()) {
                        errorMsg = upload.getErrorMsg();
                        return null;
                    }
                    url = upload.getUriPath();
                }
                // Addresses are joined with commas and no trailing comma. For two images u1 and u2
                // the field is "u1,u2"; with no images it is empty.
                if (images.length() > 0) {
                    images.append(",");
                }
                images.append(url);
            }
            CommentSubmitEntity entity = new CommentSubmitEntity();
            // Without a CommentEntity, the request goes out with no item or review id set.
            if (activity.commentEntity != null) {
                entity.setItemId(String.valueOf(activity.commentEntity.getItemId()));
                entity.setReviewId(activity.commentEntity.getReviewId());
            }
            entity.setTitle(params[0]);
            entity.setContent(params[1]);
            // The cast drops the fraction, so a rating of 3.5 is sent as 3.
            entity.setGrade((int) activity.ratingBar.getRating());
            entity.setImages(images.toString());
            return entity;
        }

        @Override
        protected void onPostExecute(CommentSubmitEntity entity) {
            // A null errorMsg is shown as an empty tip.
            if (entity == null) {
                activity.loadingDialog.dismiss();
                DialogUtils.showTipDialog(activity, errorMsg == null ? "" : errorMsg);
                return;
            }
            // The dialog stays open across the second request, and CommentSubmitTask dismisses it.
            activity.loadingDialog.setMessage(activity.getString(R.string.user_manage_loading));
            new CommentSubmitTask(activity).execute(entity);
        }
    }

    static class CommentSubmitTask extends IxnorixAsyncTask<CommentSubmitEntity, Void, DataResult> {

        final CommentSubmitActivity activity;

        CommentSubmitTask(CommentSubmitActivity activity) {
            this.activity = activity;
        }

        @Override
        protected DataResult doInBackground(CommentSubmitEntity... params) {
            return new ApiDataProvider().submitComment(activity, params[0]);
        }

        @Override
        protected void onPostExecute(DataResult result) {
            activity.loadingDialog.dismiss();
            if (result.isSuccess()) {
                // RESULT_OK lets the screen that opened this one see that the review was sent.
                activity.setResult(RESULT_OK);
                Toast toast = Toast.makeText(activity, "点评提交成功", Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
                // The market rating prompt comes at most as often as AppPrefs allows; otherwise the screen closes.
                if (AppPrefs.isShowGradeDialog()) {
                    AppGlobals.getMainHandler().post(new CommentSubmitActivity$CommentSubmitTask$1(this));
                } else {
                    activity.finish();
                }
            } else {
                // On failure the screen stays open with its input, so submit can be tried again.
                DialogUtils.showTipDialog(activity, result.getErrorMsg());
            }
        }
    }
}
