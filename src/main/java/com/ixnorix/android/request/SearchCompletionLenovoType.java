/*
 * Gson TypeToken subclass that captures SearchCompletionEntity<Lenovo>, so getType() lets Gson
 * build Lenovo data items for a type 2 completion reply. It keeps the response it was created for.
 */
package com.ixnorix.android.request;

import com.ixnorix.android.phone.provider.entity.SearchCompletionEntity;
import com.google.gson.reflect.TypeToken;

class SearchCompletionLenovoType extends
        TypeToken<SearchCompletionEntity<SearchCompletionEntity.Lenovo>> {
    final SearchCompletionRequest.SearchCompletionResponse response;

    SearchCompletionLenovoType(SearchCompletionRequest.SearchCompletionResponse response) {
        this.response = response;
    }
}
