package com.tp.util;

/**
 * Another name of com.tp.common.StringUtils, kept for the callers that import it.
 */
public class StringTool extends com.tp.common.StringUtils {
}
