/*
 * An interface whose two methods each hand a single boolean flag to implementers.
 */
package com.ixnorix.android.phone.callback;

public interface FavoriteCallback {
	public void favoriteResult(boolean isFavorite);
	public void loadFavoritResult(boolean isFavorite);
}
