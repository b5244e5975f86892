/*
 * Interface holding two shared message text constants.
 */
package com.ixnorix.android.utils;

public abstract interface MessageConstants
{
  public static final String firstMessage = "支付成功";
  public static final String secondMessage = "订单提交";
}
