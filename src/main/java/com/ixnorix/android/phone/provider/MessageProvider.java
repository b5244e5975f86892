/*
 * Fetches message pages and unread counts from the server and wraps them into result objects. Both
 * methods send the request once, retry up to twice more with a one-second pause while the HTTP
 * code isn't 200, then parse the response. Server-side failures and transport failures both end up
 * as error code and message on the result, so callers check isSuccess instead of catching
 * exceptions.
 */
package com.ixnorix.android.phone.provider;

import android.content.Context;

import com.ixnorix.android.net.HttpReturn;
import com.ixnorix.android.phone.provider.result.MessageListDataResult;
import com.ixnorix.android.phone.provider.result.MessageUnreadCountDataResult;
import com.ixnorix.android.request.IxnorixSession;
import com.ixnorix.android.request.MessageListRequest;
import com.ixnorix.android.request.MessageUnreadCountRequest;

import java.util.Date;

public class MessageProvider {
	
	/**
	 * Blocks the calling thread for the network calls and up to about two seconds of retry sleeps.
	 */
	public MessageListDataResult getMessageList(Context mContext,Integer limit,Integer msg_id,Integer after) {
		MessageListDataResult result = new MessageListDataResult();
		MessageListRequest request = new MessageListRequest(mContext);
		request.setData(limit, msg_id, after);
		
		HttpReturn ret = IxnorixSession.execute(mContext, request);
		int count = 0;
		// count++ < 2 is true for count 0 and 1, so at most three requests are sent in total; an
		// interrupt during the sleep is ignored and the retry still happens.
		while (ret.code != 200 && count++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			ret = IxnorixSession.execute(mContext, request);
		}
		try {
			if (ret.code == 200) {
				MessageListRequest.MessageListResponse res = new MessageListRequest.MessageListResponse(mContext);
				res.parseFrom(ret.bytes);
				res.setExpireDate(new Date(ret.time));
				result.setSuccess(res.isSuccess());
				if (res.isSuccess()) {
					result.setMessageList(res.getMessages());
					// A short page marks the end: with limit 20 and 15 messages returned, finished
					// is true; exactly 20 leaves it false, so the caller asks for another page.
					result.setFinished(res.getMessages().size() < limit);
				} else {
					result.setErrorCode(res.getErrorCode());
					result.setErrorMsg(res.getErrorMessage());
				}
			} else {
				// Still not 200 after the retries, so the transport code and error text are
				// reported instead of parsed data.
				result.setErrorCode(ret.getCode());
				result.setErrorMsg(ret.getErr());
			}
		} catch (Exception e) {
			// A parse failure leaves the result with whatever fields were already set before the
			// exception.
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * Same request, retry and error handling as getMessageList, but the success case only copies
	 * the unread count.
	 */
	public MessageUnreadCountDataResult getUnreadMessageCount(Context mContext, String time) {
		MessageUnreadCountDataResult result = new MessageUnreadCountDataResult();
		MessageUnreadCountRequest request = new MessageUnreadCountRequest(mContext);
		request.setData(time);
		
		HttpReturn ret = IxnorixSession.execute(mContext, request);
		int count = 0;
		while (ret.code != 200 && count++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			ret = IxnorixSession.execute(mContext, request);
		}
		try {
			if (ret.code == 200) {
				MessageUnreadCountRequest.MessageUnreadCountResponse res = new MessageUnreadCountRequest.MessageUnreadCountResponse(mContext);
				res.parseFrom(ret.bytes);
				res.setExpireDate(new Date(ret.time));
				result.setSuccess(res.isSuccess());
				if (res.isSuccess()) {
					result.setCount(res.getCount());
				} else {
					result.setErrorCode(res.getErrorCode());
					result.setErrorMsg(res.getErrorMessage());
				}
			} else {
				result.setErrorCode(ret.getCode());
				result.setErrorMsg(ret.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
}
