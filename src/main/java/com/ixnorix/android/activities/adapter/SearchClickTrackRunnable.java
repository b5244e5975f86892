/*
 * Sends analytics events for a tapped search result; SearchResultClickListener posts it on the
 * clicked view. It reads the words, category and labels from the listener's adapter when it runs,
 * so it sends whatever values the adapter holds at that time. Both product_id and search_result_id
 * carry the same id.
 */
package com.ixnorix.android.activities.adapter;

import com.growingio.android.sdk.collection.GrowingIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SearchClickTrackRunnable implements Runnable {
	final SearchResultClickListener clickListener;
	final int productId;

	SearchClickTrackRunnable(SearchResultClickListener clickListener, int productId) {
		this.clickListener = clickListener;
		this.productId = productId;
	}

	@Override
	public void run() {
		if (clickListener.adapter.labels != null) {
			// Each string in each inner array becomes its own event, so [["a", "b"], ["c"]] sends
			// three. A JSONException is logged and skips the rest of that inner array.
			if (clickListener.adapter.labels.length() > 0) {
				for (int i = 0; i < clickListener.adapter.labels.length(); i++) {
					try {
						JSONArray array = clickListener.adapter.labels.getJSONArray(i);
						for (int j = 0; j < array.length(); j++) {
							JSONObject params = new JSONObject();
							params.put("product_id", productId).put("app_search_words", clickListener.adapter.searchWords)
									.put("search_result_id", productId).put("category_name", clickListener.adapter.categoryName)
									.put("label_content", array.getString(j));
							GrowingIO.getInstance().track("click_search_result", params);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else {
				// An empty label array still sends exactly one event, with an empty label_content.
				JSONObject params = new JSONObject();
				try {
					params.put("product_id", productId).put("app_search_words", clickListener.adapter.searchWords)
						.put("search_result_id", productId).put("category_name", clickListener.adapter.categoryName)
						.put("label_content", "");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				GrowingIO.getInstance().track("click_search_result", params);
			}

		}
	}
}
