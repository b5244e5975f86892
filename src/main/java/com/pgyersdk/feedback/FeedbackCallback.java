/*
 * Reports the result of a feedback screenshot: `onSuccess` receives the image path and `onError`
 * signals failure.
 */
package com.pgyersdk.feedback;

public interface FeedbackCallback
{

    void onError();

    void onSuccess(String s);
}
