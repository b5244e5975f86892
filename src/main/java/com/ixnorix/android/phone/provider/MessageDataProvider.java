/*
 * Fetches a page of messages and an unread-message count over HTTP, and reports each outcome
 * through a result object instead of throwing. Both methods follow the same sequence. They build
 * and execute a request through ItripClient, and they retry twice at one-second intervals while
 * the status is not 200. Then they parse the body and copy either the payload or the error code
 * and message into the result. Neither method reads or writes a cache, and both block the calling
 * thread while waiting between attempts.
 */
package com.ixnorix.android.phone.provider;

import android.content.Context;

import com.ixnorix.android.net.HttpReturn;
import com.ixnorix.android.phone.provider.result.MessageListDataResult;
import com.ixnorix.android.phone.provider.result.MessageUnreadCountDataResult;
import com.ixnorix.android.request.MessageListRequest;
import com.ixnorix.android.request.UnreadMessageCountRequest;
import com.ixnorix.android.request.ItripClient;

import java.util.Date;

public class MessageDataProvider {
	public MessageListDataResult getMessageList(Context context, Integer pageSize, Integer messageId, Integer targetId) {
        MessageListDataResult result = new MessageListDataResult();

        MessageListRequest request = new MessageListRequest(context);
        request.setData(pageSize, messageId, targetId);

        HttpReturn hp = ItripClient.execute(context, request);
        
        // Retry counter: the loop allows two extra attempts, so the request is sent at most three
        // times. Codes 503, 503, 200 succeed on the third send, while three failures fall through
        // with the last status.
        int fc = 0;
        
        while((hp.code != 200) && (fc < 2)) {
        	
        	fc++;

        	// Each retry pauses one second on the calling thread; an interrupt only cuts that
        	// pause short and the loop carries on.
        	try {
				Thread.sleep(1000);
			} catch (InterruptedException e1) {

			}

        	hp = ItripClient.execute(context, request);
        }

        try {
            if (hp.code == 200) {
                MessageListRequest.MessageListResponse resp = new MessageListRequest.MessageListResponse(context);
                resp.parseFrom(hp.bytes);
                // The expiry date comes from the time carried by the HTTP return.
                resp.setExpireDate(new Date(hp.time));

                result.setSuccess(resp.isSuccess());
                if (resp.isSuccess()) {
                    result.setMessageList(resp.getMessages());
                    // The list counts as finished when the page comes back shorter than requested.
                    // With pageSize 20, 13 messages give true, while exactly 20 give false.
                    result.setFinished(resp.getMessages().size()<pageSize ? true:false);
                } else {
                    result.setErrorCode(resp.getErrorCode());
                    result.setErrorMsg(resp.getErrorMessage());
                }

            } else {
                // Once every attempt has failed, the last HTTP status and error text become the
                // result's error fields, and success is left unset.
                result.setErrorCode(hp.getCode());
                result.setErrorMsg(hp.getErr());
            }
        } catch (Exception e) {
            // A parse failure is only logged; the result is returned with whatever fields were set
            // before the exception.
            e.printStackTrace();
        }

        return result;
    }

    public MessageUnreadCountDataResult getUnreadMessageCount(Context context, String date) {
        MessageUnreadCountDataResult result = new MessageUnreadCountDataResult();

        UnreadMessageCountRequest request = new UnreadMessageCountRequest(context);
        request.setData(date);

        HttpReturn hp = ItripClient.execute(context, request);

        int fc = 0;

        // Same policy as the message list: at most three sends, one second apart.
        while ((hp.code != 200) && (fc < 2)) {

            fc++;

            try {
                Thread.sleep(1000);
            } catch (InterruptedException e1) {

            }

            hp = ItripClient.execute(context, request);
        }

        try {
            if (hp.code == 200) {
                UnreadMessageCountRequest.UnreadMessageCountResponse resp = new UnreadMessageCountRequest.UnreadMessageCountResponse(context);
                resp.parseFrom(hp.bytes);
                resp.setExpireDate(new Date(hp.time));

                result.setSuccess(resp.isSuccess());
                if (resp.isSuccess()) {
                    result.setCount(resp.getCount());
                } else {
                    result.setErrorCode(resp.getErrorCode());
                    result.setErrorMsg(resp.getErrorMessage());
                }

            } else {
                result.setErrorCode(hp.getCode());
                result.setErrorMsg(hp.getErr());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
