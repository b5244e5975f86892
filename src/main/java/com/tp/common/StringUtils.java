package com.tp.common;

/**
 * Another name of com.tp.util.StringUtils, kept for the callers that import it.
 */
public class StringUtils extends com.tp.util.StringUtils {
}
