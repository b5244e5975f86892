package com.tp.util;

/**
 * Another name of StringUtils, kept for the callers that import it.
 */
public class StringTool extends StringUtils {
}
