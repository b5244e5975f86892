/*
 * Shows the currencies an order can be paid in and returns the one the user taps to the caller.
 * createActivityImpl reads the current currencyId from the launching intent, wires the back button
 * and the list taps, then starts CurrencyListTask. That task fetches the list off the main thread.
 * On success it stores the list in currencyList and binds MoneyTypeAdapter, passing the current id
 * along. A tap puts the tapped entry's id into the result under the same "currencyId" key and
 * finishes with RESULT_OK, while back finishes without setting a result.
 */
package com.ixnorix.android.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.ixnorix.android.activities.adapter.MoneyTypeAdapter;
import com.ixnorix.android.activities.base.BaseFragmentActivity;
import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.ApiDataProvider;
import com.ixnorix.android.phone.provider.entity.CurrencyEntity;
import com.ixnorix.android.phone.provider.result.CurrencyListDataResult;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

/**
 * 支付币种选择：列出订单可用的币种，选中后把 currencyId 交回收银台。
 */
public class MoneyTypeChangeActivity extends BaseFragmentActivity {

    private HeaderView headerView;
    private ListView typeList;
    private String currencyId;
    private List<CurrencyEntity> currencyList;

    @Override
    protected void createActivityImpl() {
        setContentView(R.layout.activity_serch_money_type);
        // May be null when the caller sends no id; it is only handed on to the adapter, never
        // checked here.
        currencyId = getIntent().getStringExtra("currencyId");
        headerView = (HeaderView) findViewById(R.id.header_view);
        headerView.initForSearchMoney(R.string.search_money);
        headerView.setHeaderGoBackClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        typeList = (ListView) findViewById(R.id.type_list);
        typeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                Intent data = new Intent();
                // currencyList is set only when the task succeeds, and until then the list has no
                // adapter and therefore no rows to tap, so position always indexes the loaded
                // list. The id goes back as a string, the same form it arrived in.
                data.putExtra("currencyId", String.valueOf(currencyList.get(position).getId()));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        // Started last, after typeList and its click listener exist, because onPostExecute sets
        // the adapter on typeList.
        new CurrencyListTask().execute();
    }

    @Override
    protected void destroyActivityImpl() {
    }

    protected class CurrencyListTask extends IxnorixAsyncTask<Void, Void, CurrencyListDataResult> {

        @Override
        protected CurrencyListDataResult doInBackground(Void... params) {
            return new ApiDataProvider().getOrderCurrencyList(MoneyTypeChangeActivity.this);
        }

        @Override
        protected void onPostExecute(CurrencyListDataResult result) {
            // On failure the list stays empty and a short toast with the server's message is the
            // only feedback; nothing retries the request.
            if (result.isSuccess()) {
                currencyList = result.getDataList();
                typeList.setAdapter(new MoneyTypeAdapter(MoneyTypeChangeActivity.this, currencyList, currencyId));
            } else {
                Toast toast = Toast.makeText(MoneyTypeChangeActivity.this, result.getErrorMsg(), Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
            }
        }
    }
}
