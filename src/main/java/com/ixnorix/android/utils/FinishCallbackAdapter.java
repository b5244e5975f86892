/*
 * Logout listener bound to a favorite task. Its onFinished callback ignores both arguments and
 * does nothing.
 */
package com.ixnorix.android.utils;

import com.ixnorix.android.account.LoginLauncher;

class FinishCallbackAdapter
  implements LoginLauncher.LogoutListener
{
  final FavoriteManager.FavoriteTask owner;

  FinishCallbackAdapter(FavoriteManager.FavoriteTask owner)
  {
    this.owner = owner;
  }

  public void onFinished(boolean success, String info)
  {
  }
}
