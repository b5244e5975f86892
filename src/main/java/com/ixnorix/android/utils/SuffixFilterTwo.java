/*
 * Filename filter that keeps only names ending in the stored suffix, compared case-sensitively;
 * the directory argument plays no part.
 */
package com.ixnorix.android.utils;

import java.io.File;
import java.io.FilenameFilter;

final class SuffixFilterTwo implements FilenameFilter{
	final String suffix;
	SuffixFilterTwo(String suffix){
		this.suffix=suffix;
	}
	@Override
	public boolean accept(File dir, String filename) {
		return filename.endsWith(suffix);
	}
	
}
