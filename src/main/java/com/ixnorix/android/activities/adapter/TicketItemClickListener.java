/*
 * Opens TicketDetailActivity when a ticket row's button is tapped, passing the ticket image URL as
 * the "pic" extra.
 */
package com.ixnorix.android.activities.adapter;

import android.content.Intent;
import android.view.View;

import com.ixnorix.android.activities.TicketDetailActivity;
import com.ixnorix.android.phone.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class TicketItemClickListener implements View.OnClickListener {
  final TicketListAdapter adapter;
  final View itemView;

  TicketItemClickListener(TicketListAdapter adapter, View itemView) {
    this.adapter = adapter;
    this.itemView = itemView;
  }

  @Override
  @Instrumented
  public void onClick(View v) {
    VdsAgent.onClick(this, v);
    // The URL is read from the row's keyed tag at tap time, so a recycled row passes the ticket it
    // was last bound to.
    String url = (String) itemView.getTag(R.id.ticketImgUrl);
    Intent intent = new Intent(adapter.context, TicketDetailActivity.class);
    intent.putExtra("pic", url);
    adapter.context.startActivity(intent);
  }
}
