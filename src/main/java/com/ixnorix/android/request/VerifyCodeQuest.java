/*
 * Fetches a verification code resource whose URL is keyed to the first seven characters of the
 * device id, and keeps the raw reply bytes. Nothing in the reply is parsed: any non-empty body
 * counts as success.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.LoadActivity;

import java.util.List;

import org.apache.http.NameValuePair;

public class VerifyCodeQuest implements IxnorixRequest {

    public VerifyCodeQuest(Context context) {
    }

    @Override
    public String getUrl() {

        // LoadActivity.Deviceid must be non-null and at least seven characters long, or substring
        // throws; for "abcdefghij" the path ends in "abcdefg".
        String api = "/verify/verifyCode/" + LoadActivity.Deviceid.substring(0, 7);
        return IxnorixSession.getItripRequestHost() + api;
    }

    @Override
    public String getPost() {
        return null;
    }

    @Override
    public int getHttpMode() {
        return 0;
    }

    @Override
    public String getPriority() {
        return "high";
    }

    @Override
    public List<NameValuePair> getPostNameValuePair() {
        return null;
    }

    public final static class VerifyCodeResponse extends IxnorixResponse {

        /**
         * Holds the reply array itself; setBytes can replace it from outside.
         */
        private byte[] bytes;

        public byte[] getBytes() {
            return bytes;
        }


        public void setBytes(byte[] bytes) {
            this.bytes = bytes;
        }

        public VerifyCodeResponse(Context context) {
            super(context);
        }

        @Override
        public void parseFrom(byte[] data) {
            // A null or empty reply fails and leaves the stored bytes unchanged.
            if (data == null || data.length == 0) {
                success = false;
            } else {
                // The array is stored as given, without copying.
                bytes = data;

                // Reached only with a non-empty array, so this branch sets success to true.
                if (bytes != null && bytes.length > 0) {
                    success = true;
                } else {
                    success = false;
                }
            }
        }
    }
}
