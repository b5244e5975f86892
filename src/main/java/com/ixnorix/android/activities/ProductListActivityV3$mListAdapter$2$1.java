/*
 * Sends click_list_product analytics events for the tapped product, tagged with city, category and
 * product id. It sends one event per label string in jsonTagNames, which is an array of arrays.
 * When jsonTagNames is empty it sends a single event with an empty label, and when it is null it
 * sends nothing.
 */
package com.ixnorix.android.activities;

import com.growingio.android.sdk.collection.GrowingIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ProductListActivityV3$mListAdapter$2$1 implements Runnable {
    final /* synthetic */ ProductListActivityV3$mListAdapter$2 parent;

    ProductListActivityV3$mListAdapter$2$1(ProductListActivityV3$mListAdapter$2 productListActivityV3mListAdapter2) {
        this.parent = productListActivityV3mListAdapter2;
    }

    @Override
    public void run() {
        if(parent.adapter.activity.jsonTagNames!=null) {
            if (parent.adapter.activity.jsonTagNames.length() > 0) {
                // Each inner array gives one event per string: [[a,b],[c]] sends three events,
                // labelled a, b and c.
                for (int i = 0; i < parent.adapter.activity.jsonTagNames.length(); i++) {
                    try {
                        JSONArray json = parent.adapter.activity.jsonTagNames.getJSONArray(i);
                        for (int j = 0; j < json.length(); j++) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("city_name2", parent.adapter.activity.topStr).put("category_name", parent.adapter.activity.selectedTablName)
                                    .put("product_id", parent.adapter.activity.productLists.get(parent.position).getProductId()).put("label_content", json.getString(j));
                            GrowingIO.getInstance().track("click_list_product", jsonObject);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("city_name2", parent.adapter.activity.topStr).put("category_name", parent.adapter.activity.selectedTablName)
                            .put("product_id", parent.adapter.activity.productLists.get(parent.position).getProductId()).put("label_content", "");
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                // The event is tracked even if building the JSON failed partway, carrying whatever
                // fields were added before the failure.
                GrowingIO.getInstance().track("click_list_product", jsonObject);
            }
        }
    }
}
