package com.renrovel.analytics;

/**
 * AnalyticsFacade under the short name some screens import.
 */
public class d extends AnalyticsFacade {
}
