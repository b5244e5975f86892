/*
 * Gson TypeToken subclass that captures the full generic type SearchCompletionEntity<CountrInfo>,
 * so getType() lets Gson build CountrInfo data items for a type 3 completion reply. It keeps the
 * response it was created for.
 */
package com.ixnorix.android.request;

import com.ixnorix.android.phone.provider.entity.SearchCompletionEntity;
import com.google.gson.reflect.TypeToken;

class SearchCompletionCountryType extends
        TypeToken<SearchCompletionEntity<SearchCompletionEntity.CountrInfo>> {
    final SearchCompletionRequest.SearchCompletionResponse response;

    SearchCompletionCountryType(SearchCompletionRequest.SearchCompletionResponse response) {
        this.response = response;
    }
}
