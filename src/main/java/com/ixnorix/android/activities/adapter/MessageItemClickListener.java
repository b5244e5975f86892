package com.ixnorix.android.activities.adapter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.ixnorix.android.activities.ProductListActivityV3;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.MessageEntity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.net.URLEncoder;

class MessageItemClickListener implements View.OnClickListener {
    final MessageListAdapter adapter;
    final MessageEntity entity;
    final MessageListAdapter.MessageViewHolder holder;

    MessageItemClickListener(MessageListAdapter adapter, MessageEntity msg, MessageListAdapter.MessageViewHolder holder) {
        this.adapter = adapter;
        this.entity = msg;
        this.holder = holder;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO SDK before any handling.
        VdsAgent.onClick(this, v);
        /** 如果是未读的消息 */
        if (this.entity.getStatus() == 0) {
            /** 把消息改为已读消息 */
            this.entity.setStatus(1);
            adapter.syncReadStatus(this.entity);
            /** 隐藏标志 */
            this.holder.signView.setVisibility(View.GONE);
        }

        // MessageListAdapter.getView stores the bound entity under this tag key.
        MessageEntity msg = (MessageEntity) v.getTag(R.id.messageId);
        String uri = "";

        switch (msg.getOpenType()) {
            case 0:
                break;
            case 1000:

                try {
                    // The open address is Base64-encoded and then URL-encoded into the url
                    // parameter; if encoding throws, uri stays empty and nothing is opened.
                    uri = "itrip://webinfo?url="
                            + URLEncoder.encode(Base64.encodeToString(msg.getOpenAddr()
                            .getBytes(), Base64.DEFAULT));

                } catch (Exception e) {
                }

                break;
            case 2000:

                uri = msg.getOpenAddr();

                break;
            case 2001:
                uri = "itrip://productdetail?id=" + msg.getOpenAddr();
                break;
            case 2002:
                uri = "itrip://couponlist";
                break;
            case 2003:
                uri = "itrip://orderlist";
                break;
            case 2004:
                uri = "itrip://ticketlist";
                break;
            case 2005:
                uri = "itrip://orderdetail?id=" + msg.getOpenAddr();
                break;
            case 2006:
                uri = "itrip://commentlist";
                break;
            case 2007:
                uri = "itrip://win";
                break;
            case 2010:
                Intent intent = new Intent(adapter.context, ProductListActivityV3.class);

                intent.putExtra("url", msg.getOpenAddr());
                adapter.context.startActivity(intent);

                // Returns early so the generic ACTION_VIEW intent below is not also started.
                return;
            default:
                break;

        }

        // Type 0 and any unlisted type leave uri empty, so the tap only marks the message read.
        if (!TextUtils.isEmpty(uri)) {
            Intent openIntent = new Intent();
            openIntent.setAction(Intent.ACTION_VIEW);
            openIntent.setData(Uri.parse(uri));
            // The extra tells the opened screen that it was reached from this list.
            openIntent.putExtra("isFromList", true);

            adapter.context.startActivity(openIntent);
        }
    }
}
