package com.ixnorix.android.phone.myinterface;

/**
 * Receives the outcome of a favorite toggle and of a favorite-state load.
 */
public interface FavoriteListener {

	void favoriteResult(boolean favorite);

	void loadFavoritResult(boolean favorite);

}
