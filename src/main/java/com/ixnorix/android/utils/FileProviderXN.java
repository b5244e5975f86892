/*
 * Subclass of the support FileProvider that adds no behaviour of its own.
 */
package com.ixnorix.android.utils;

import android.support.v4.content.FileProvider;

public class FileProviderXN extends FileProvider {
}
