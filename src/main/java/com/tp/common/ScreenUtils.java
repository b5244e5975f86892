package com.tp.common;

/**
 * Another name of com.tp.util.ScreenUtils, kept for the callers that import it.
 */
public class ScreenUtils extends com.tp.util.ScreenUtils {
}
