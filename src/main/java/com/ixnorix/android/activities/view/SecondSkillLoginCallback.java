/*
 * Carries out the favourite action held by SecondSkillFavoriteClickListener after a login that the
 * listener started.
 */
package com.ixnorix.android.activities.view;

import android.widget.Toast;

import com.ixnorix.android.account.LoginLauncher.LogoutListener;
import com.growingio.android.sdk.autoburry.VdsAgent;

class SecondSkillLoginCallback implements LogoutListener {

    final SecondSkillFavoriteClickListener outerListener;

    SecondSkillLoginCallback(SecondSkillFavoriteClickListener listener) {
        this.outerListener = listener;
    }

    @Override
    public void onFinished(boolean isSuccess, String userId) {
        // A failed login does nothing. On success, the branches copy the logged-in part of
        // SecondSkillFavoriteClickListener.onClick: toggle when validation succeeded, otherwise
        // toast and revalidate. A change to either copy must be made in both places.
        if (isSuccess) {
            if (outerListener.secondSkillBodyView.favoriteValidateResult != null
                    && outerListener.secondSkillBodyView.favoriteValidateResult
                    .isSuccess()) {
                if (outerListener.secondSkillBodyView.productDetail
                        .isFavorite()) {
                    outerListener.secondSkillBodyView.removeFavorite();
                } else {
                    outerListener.secondSkillBodyView.addFavorite();
                }
            } else {
                Toast toast = Toast.makeText(outerListener.secondSkillBodyView.context,
                        "重新加载收藏信息，请稍后操作！", Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
                outerListener.secondSkillBodyView.validateFavorite();
            }
        }
    }

}
