/*
 * Profile screen that shows the signed-in user's details and routes each row tap to an editor, a
 * photo picker or an account-linking prompt. It starts from the UserInfoEntity passed in the
 * intent and reloads the user from the server on every onResume through LoadUserInfoTask, which
 * saves the result to AppPrefs and redraws through initData. Text fields are edited on
 * UserManageEditActivity and email on UserMergeEmailActivity. A new portrait comes back through
 * onActivityResult as a file path, and UpdatePortraitTask uploads it, sets it on the account and
 * reloads the profile. Row taps do nothing until userInfo is known.
 */
package com.ixnorix.android.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnorix.android.activities.base.BaseFragmentActivity;
import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.activities.view.LoadingDialog;
import com.ixnorix.android.image.ImageUtil;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.ApiDataProvider;
import com.ixnorix.android.phone.provider.UserProvider;
import com.ixnorix.android.phone.provider.entity.UserInfoEntity;
import com.ixnorix.android.phone.provider.result.DataResult;
import com.ixnorix.android.phone.provider.result.UploadFileDataResult;
import com.ixnorix.android.phone.provider.result.UserDataResult;
import com.ixnorix.android.utils.AccountRelation;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.CacheManager;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.socialize.UMShareAPI;

/**
 * 个人资料：头像（拍照/相册）、昵称、姓名、性别、生日、手机、邮箱、密码，以及关联 QQ/微博/微信。
 */
public class UserManageActivity extends BaseFragmentActivity {

    Context mContext;
    UserInfoEntity userInfo;
    AccountRelation userMergeThirdHandle = new AccountRelation();
    AccountRelation.MergeCallback userMergeThirdListener;

    private HeaderView headerView;
    private ImageView portraitImage;
    private TextView nickNameText;
    private TextView zhNameText;
    private TextView enNameText;
    private TextView sexText;
    private TextView birthdayText;
    private TextView phoneText;
    private TextView emailText;
    private View refreshPage;
    private View pageLoading;
    private LoadingDialog loadingDialog;

    @Override
    protected void createActivityImpl() {
        mContext = this;
        // May be null when the caller passes no profile; the screen then relies on
        // LoadUserInfoTask, which shows the loading view for exactly that case.
        userInfo = (UserInfoEntity) getIntent().getSerializableExtra("userInfo");
        userMergeThirdListener = new UserManageActivity$1(this);
        setContentView(R.layout.user_manage_activity);
        headerView = (HeaderView) findViewById(R.id.header_view);
        headerView.initWithLeftImageMidText("个人资料");
        headerView.setHeaderGoBackClickListener(new UserManageActivity$2(this));
        portraitImage = (ImageView) findViewById(R.id.portrait_image);
        nickNameText = (TextView) findViewById(R.id.nick_name_text);
        zhNameText = (TextView) findViewById(R.id.zh_name_text);
        enNameText = (TextView) findViewById(R.id.en_name_text);
        sexText = (TextView) findViewById(R.id.sex_text);
        birthdayText = (TextView) findViewById(R.id.birthday_text);
        phoneText = (TextView) findViewById(R.id.phone_text);
        emailText = (TextView) findViewById(R.id.email_text);
        refreshPage = findViewById(R.id.refresh_page);
        pageLoading = findViewById(R.id.page_loading);
        refreshPage.setOnClickListener(new UserManageActivity$3(this));
        RowClickListener rowListener = new RowClickListener();
        findViewById(R.id.portrait_view).setOnClickListener(rowListener);
        findViewById(R.id.nick_name_view).setOnClickListener(rowListener);
        findViewById(R.id.zh_name_view).setOnClickListener(rowListener);
        findViewById(R.id.en_name_view).setOnClickListener(rowListener);
        findViewById(R.id.sex_view).setOnClickListener(rowListener);
        findViewById(R.id.birthday_view).setOnClickListener(rowListener);
        findViewById(R.id.phone_view).setOnClickListener(rowListener);
        findViewById(R.id.email_view).setOnClickListener(rowListener);
        findViewById(R.id.password_view).setOnClickListener(rowListener);
        findViewById(R.id.qq_view).setOnClickListener(rowListener);
        findViewById(R.id.weibo_view).setOnClickListener(rowListener);
        findViewById(R.id.weixin_view).setOnClickListener(rowListener);
        // With no passed profile the rows stay blank until the load started in onResume finishes.
        if (userInfo != null) {
            initData();
        }
    }

    @Override
    protected void destroyActivityImpl() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Edits happen on other screens, so the profile is read again each time this one shows.
        loadUserInfo();
    }

    /**
     * Shows userInfo in the rows.
     */
    void initData() {
        refreshPage.setVisibility(View.GONE);
        // An empty or null avatar leaves whatever picture the view already has; otherwise the
        // address is also stored as the view's tag before loading.
        if (!TextUtils.isEmpty(userInfo.getAvatar())) {
            portraitImage.setTag(userInfo.getAvatar());
            ImageUtil.setDrawable(portraitImage, userInfo.getAvatar());
        }
        nickNameText.setText(userInfo.getNickName());
        zhNameText.setText(userInfo.getNameZh());
        // Family and given English names are joined by one space, with null parts turned into
        // empty strings. trim then drops the space when a part is missing, so family "Li" with no
        // given name shows "Li", and both missing show nothing.
        String enName = (userInfo.getFamilyNameEn() == null ? "" : userInfo.getFamilyNameEn()) + " "
                + (userInfo.getGivenNameEn() == null ? "" : userInfo.getGivenNameEn());
        enNameText.setText(enName.trim());
        sexText.setText(userInfo.getSex());
        birthdayText.setText(userInfo.getBirthday());
        phoneText.setText(userInfo.getPhoneNum());
        emailText.setText(userInfo.getEmail());
    }

    void loadUserInfo() {
        // A new task is built on each call; doInBackground ignores the string argument.
        new LoadUserInfoTask().execute("");
    }

    final void startEdit(int editType) {
        Intent intent = new Intent(mContext, UserManageEditActivity.class);
        // The editor gets the whole current profile; its changes show here only after onResume
        // reloads the user.
        intent.putExtra("userInfo", userInfo);
        intent.putExtra("editType", editType);
        startActivity(intent);
    }

    /**
     * Asks "关联<name>账号？" in a dialog; only the positive button runs listener, and cancel just
     * closes the dialog.
     */
    final void confirmRelation(String name, android.content.DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                .setTitle(R.string.dialog_title)
                .setMessage("关联" + name + "账号？")
                .setPositiveButton(R.string.dialog_ok, listener)
                .setNegativeButton(R.string.cancel, null);
        VdsAgent.showAlertDialogBuilder(builder, builder.show());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handed to the Umeng SDK before the result-code check, so it receives every result,
        // including non-OK ones, before this screen filters them.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        String path = null;
        // Request 10 uses no intent data: the path is the last camera temp file recorded by
        // CacheManager. Request 20 must carry a Uri, which getPathFromUri turns into a file path.
        if (requestCode == 10) {
            path = CacheManager.getLastCameraTempFilePath();
        } else if (requestCode == 20 && data != null && data.getData() != null) {
            path = getPathFromUri(data.getData());
        }
        // An empty path, from an unknown request code, a missing Uri or an unresolvable Uri, skips
        // the upload without any message. The dialog cannot be cancelled, so the user waits until
        // UpdatePortraitTask dismisses it.
        if (!TextUtils.isEmpty(path)) {
            loadingDialog = new LoadingDialog(mContext);
            loadingDialog.setMessage(getString(R.string.user_manage_loading));
            loadingDialog.setCancelable(false);
            loadingDialog.show();
            VdsAgent.showDialog(loadingDialog);
            new UpdatePortraitTask().execute(path);
        }
    }

    private String getPathFromUri(Uri uri) {
        // A file: Uri already holds the path. Any other Uri is asked of the content resolver for
        // the MediaStore DATA column of its first row, and null comes back when the query throws,
        // returns no cursor or finds no row.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including the early return inside try, so the cursor is always
            // closed.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    class RowClickListener implements View.OnClickListener {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // Rows are inert until a profile is known, because every branch reads userInfo or
            // forwards it.
            if (userInfo == null) {
                return;
            }
            int id = v.getId();
            if (id == R.id.portrait_view) {
                // The portrait row lists the select_photo_operations items; the choice is handled
                // by UserManageActivity$4.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                        .setTitle(R.string.select_photo_title)
                        .setItems(R.array.select_photo_operations, new UserManageActivity$4(UserManageActivity.this));
                VdsAgent.showAlertDialogBuilder(builder, builder.show());
            } else if (id == R.id.nick_name_view) {
                startEdit(UserManageEditActivity.EDIT_NICK_NAME);
            } else if (id == R.id.zh_name_view) {
                startEdit(UserManageEditActivity.EDIT_ZH_NAME);
            } else if (id == R.id.en_name_view) {
                startEdit(UserManageEditActivity.EDIT_EN_NAME);
            } else if (id == R.id.sex_view) {
                startEdit(UserManageEditActivity.EDIT_SEX);
            } else if (id == R.id.birthday_view) {
                startEdit(UserManageEditActivity.EDIT_BIRTHDAY);
            } else if (id == R.id.phone_view) {
                startEdit(UserManageEditActivity.EDIT_PHONE_NUM);
            } else if (id == R.id.password_view) {
                startEdit(UserManageEditActivity.EDIT_PASSWORD);
            } else if (id == R.id.email_view) {
                // Email is not edited through UserManageEditActivity but on the linking screen,
                // which gets its title, save-button text and the current address as extras.
                Intent intent = new Intent(mContext, UserMergeEmailActivity.class);
                intent.putExtra("title", "关联邮箱");
                intent.putExtra("rightText", getString(R.string.user_manage_edit_btn_text_save));
                intent.putExtra("email", userInfo.getEmail());
                startActivity(intent);
            } else if (id == R.id.qq_view) {
                // The QQ, Weibo and WeChat rows each ask for confirmation first, with a separate
                // listener per platform that runs only on OK.
                confirmRelation("QQ", new UserManageActivity$5(UserManageActivity.this));
            } else if (id == R.id.weibo_view) {
                confirmRelation("微博", new UserManageActivity$7(UserManageActivity.this));
            } else if (id == R.id.weixin_view) {
                confirmRelation("微信", new UserManageActivity$6(UserManageActivity.this));
            }
        }
    }

    protected class LoadUserInfoTask extends IxnorixAsyncTask<String, Void, UserDataResult> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The full-page loading view appears only when nothing is shown yet; a refresh over
            // data already on screen runs silently.
            if (userInfo == null) {
                pageLoading.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected UserDataResult doInBackground(String... params) {
            return new UserProvider().getUser(mContext);
        }

        @Override
        protected void onPostExecute(UserDataResult result) {
            pageLoading.setVisibility(View.GONE);
            // On success the fresh profile replaces userInfo, is saved to AppPrefs and redrawn. On
            // failure, data already shown is kept; with nothing shown, the retry page appears
            // instead, whose click listener was set in createActivityImpl.
            if (result.isSuccess() && result.getUser() != null) {
                userInfo = result.getUser();
                AppPrefs.saveUserInfo(userInfo);
                initData();
            } else if (userInfo == null) {
                refreshPage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Uploads the picked image, then makes its address the new portrait.
     */
    protected class UpdatePortraitTask extends IxnorixAsyncTask<String, Void, DataResult> {

        @Override
        protected DataResult doInBackground(String... params) {
            // Two calls in sequence: upload the file under "portrait", then set the uploaded path
            // as the portrait. A failed upload is returned as it is, so its error message reaches
            // the toast.
            UploadFileDataResult upload = new ApiDataProvider().uploadCompressFile(mContext, params[0], "portrait");
            if (!upload.isSuccess()) {
                return upload;
            }
            return new UserProvider().userUpdatePortrait(mContext, upload.getUriPath(), 0);
        }

        @Override
        protected void onPostExecute(DataResult result) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            if (result.isSuccess()) {
                // Success reloads the whole profile instead of patching userInfo, so the new
                // avatar address comes from the server.
                loadUserInfo();
            } else {
                Toast toast = Toast.makeText(mContext, result.getErrorMsg(), Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
            }
        }
    }
}
