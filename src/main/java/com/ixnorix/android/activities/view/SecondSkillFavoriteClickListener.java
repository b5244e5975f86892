/*
 * Adds or removes the second-skill product as a favourite, after making sure the user is logged in
 * and the favourite state has been validated.
 */
package com.ixnorix.android.activities.view;

import android.view.View;
import android.widget.Toast;

import com.ixnorix.android.account.LoginLauncher;
import com.ixnorix.android.utils.AppPrefs;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class SecondSkillFavoriteClickListener implements View.OnClickListener {
    final ProductSecondSkillBodyView secondSkillBodyView;

    SecondSkillFavoriteClickListener(
            ProductSecondSkillBodyView secondSkillBodyView) {
        this.secondSkillBodyView = secondSkillBodyView;
    }

    @Override
    @Instrumented
    public void onClick(View arg0) {
        VdsAgent.onClick(this, arg0);
        // Logged in with a successful favoriteValidateResult: isFavorite picks remove or add.
        // Logged in without a result, or with a failed one: a toast appears and validation is run
        // again, so the user must tap again later. Not logged in: login starts, and
        // SecondSkillLoginCallback repeats this same logic on success.
        if (AppPrefs.isLogin()) {
            if (secondSkillBodyView.favoriteValidateResult != null
                    && secondSkillBodyView.favoriteValidateResult.isSuccess()) {
                if (secondSkillBodyView.productDetail.isFavorite()) {
                    secondSkillBodyView.removeFavorite();
                } else {
                    secondSkillBodyView.addFavorite();
                }
            } else {
                Toast toast = Toast.makeText(secondSkillBodyView.context, "重新加载收藏信息，请稍后操作！",
                        Toast.LENGTH_SHORT);
                toast.show();
                // The toast is passed to VdsAgent after show() so the analytics agent records it.
                VdsAgent.showToast(toast);
                secondSkillBodyView.validateFavorite();
            }
        } else {
            LoginLauncher.login(secondSkillBodyView.context,
                    new SecondSkillLoginCallback(this));
        }
    }
}
