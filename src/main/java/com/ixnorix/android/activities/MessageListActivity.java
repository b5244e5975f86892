/*
 * Shows the user's messages in pages of PAGE_SIZE and keeps each message's read state in a local
 * table keyed by the user id. MessageLoadTask fetches a page, merges the stored states into it off
 * the UI thread and appends it. The scroll listener calls loadMore whenever the last row shows,
 * and loadMore asks for the page after the last loaded id. The loading and finished flags are what
 * keep requests from overlapping or continuing past the end. markAllRead, run from the header
 * button, writes status 1 for the loaded messages.
 */
package com.ixnorix.android.activities;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.ixnorix.android.activities.adapter.MessageAdapter;
import com.ixnorix.android.activities.base.BaseFragmentActivity;
import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.db.DBHelperMethod;
import com.ixnorix.android.phone.provider.MessageDataProvider;
import com.ixnorix.android.phone.provider.entity.MessageEntity;
import com.ixnorix.android.phone.provider.entity.MessageStatusEntity;
import com.ixnorix.android.phone.provider.result.MessageListDataResult;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表：分页加载消息，读过的状态记在本地库里，标题栏右侧“全部已读”。
 */
public class MessageListActivity extends BaseFragmentActivity {

    private static final int PAGE_SIZE = 20;

    private HeaderView headerView;
    private ListView listView;
    private View noDataView;
    private View pageLoadingView;

    private MessageAdapter adapter;
    private final List<MessageEntity> messages = new ArrayList<MessageEntity>();
    private String uid;
    /**
     * True from onPreExecute to onPostExecute of a MessageLoadTask. Both run on the UI thread, so
     * scroll callbacks see the change at once.
     */
    private boolean loading;
    /**
     * Taken from the last successful page; once it is true, loadMore sends no more requests.
     */
    private boolean finished;

    @Override
    protected void createActivityImpl() {
        setContentView(R.layout.message_list_activity);
        uid = AppPrefs.getUserId();
        headerView = (HeaderView) findViewById(R.id.header_view);
        listView = (ListView) findViewById(R.id.list_view);
        noDataView = findViewById(R.id.no_data_view);
        pageLoadingView = findViewById(R.id.page_loading);
        headerView.initWithLeftImageMidText("消息中心");
        headerView.getHeaderTxtBtn().setVisibility(View.VISIBLE);
        headerView.getHeaderTxtBtn().setText("全部已读");
        headerView.setHeaderGoBackClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        headerView.setHeaderTxtBtnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                markAllRead();
            }
        });
        adapter = new MessageAdapter(this, messages, uid);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The last row in sight loads the next page of older messages.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadMore();
                }
            }
        });
        // The cast makes the varargs array hold one null, so params[0] is null and the first page
        // is requested. A bare null would pass no array at all.
        new MessageLoadTask().execute((Integer) null);
    }

    @Override
    protected void destroyActivityImpl() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        adapter.changeUnableClickAndWaitReadMsg();
        // Stores the current time as this user's read time each time the screen pauses.
        AppPrefs.setUserReadMsgTime(uid, System.currentTimeMillis());
    }

    private void loadMore() {
        // The empty check stops the scroll listener from starting a page request before the first
        // page has arrived. The last message's id marks where the next page starts.
        if (!loading && !finished && messages.size() > 0) {
            new MessageLoadTask().execute(messages.get(messages.size() - 1).getId());
        }
    }

    /**
     * Marks every loaded message read, here and in the local status table.
     */
    final void markAllRead() {
        for (MessageEntity message : messages) {
            // Only messages with status 0 are changed, and only those already loaded; older pages
            // not yet shown keep their stored state.
            if (message.getStatus() == 0) {
                message.setStatus(1);
                MessageStatusEntity sts = new MessageStatusEntity();
                sts.setId(message.getId());
                sts.setStatus(1);
                // Tries an update first, and inserts the row when updateMsg returns false.
                if (!DBHelperMethod.updateMsg(sts, uid)) {
                    DBHelperMethod.insertMsg(sts, uid);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Read status comes from the local table; a message seen for the first time is stored unread.
     */
    private void applyReadStatus(List<MessageEntity> loaded) {
        // Stored states are read once per page and searched linearly for each message.
        List<MessageStatusEntity> stored = DBHelperMethod.getMegStsList(uid);
        for (MessageEntity message : loaded) {
            MessageStatusEntity found = null;
            for (MessageStatusEntity sts : stored) {
                // Ids are compared as strings, so message 42 matches a stored id of "42".
                if (String.valueOf(message.getId()).equals(sts.getId())) {
                    found = sts;
                    break;
                }
            }
            // A stored state overrides the server's. A message not seen before is stored with the
            // status the server sent, so later loads keep any change made here.
            if (found != null) {
                message.setStatus(found.getStatus());
            } else {
                MessageStatusEntity sts = new MessageStatusEntity();
                sts.setId(message.getId());
                sts.setStatus(message.getStatus());
                DBHelperMethod.insertMsg(sts, uid);
            }
        }
    }

    /**
     * Loads one page; the parameter is the id of the last message shown, or null for the first page.
     */
    protected class MessageLoadTask extends IxnorixAsyncTask<Integer, Void, MessageListDataResult> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set before the background work starts, so another scroll callback in the meantime
            // does not start a second load.
            loading = true;
        }

        @Override
        protected MessageListDataResult doInBackground(Integer... params) {
            MessageListDataResult result = new MessageDataProvider().getMessageList(MessageListActivity.this,
                    PAGE_SIZE, params[0], null);
            if (result.isSuccess()) {
                // Read state is merged here, off the UI thread, so rows appear with their stored
                // status.
                applyReadStatus(result.getDataList());
            }
            return result;
        }

        @Override
        protected void onPostExecute(MessageListDataResult result) {
            // Cleared on failure too, so the next scroll retries the same page.
            loading = false;
            pageLoadingView.setVisibility(View.GONE);
            if (result.isSuccess()) {
                finished = result.isFinished();
                adapter.addAll(result.getDataList());
                adapter.notifyDataSetChanged();
            } else {
                Toast toast = Toast.makeText(MessageListActivity.this, result.getErrorMsg(), Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
            }
            // The empty view follows messages whatever the result, so a failed first page shows
            // it.
            noDataView.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
