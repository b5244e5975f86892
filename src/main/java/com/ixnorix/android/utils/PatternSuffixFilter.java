/*
 * Directory-listing filter that needs the whole file name to match the regex, as matches()
 * requires, on top of its suffix check; the directory argument is ignored.
 */
package com.ixnorix.android.utils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

final class PatternSuffixFilter implements FilenameFilter{
	final  Pattern pattern;
	PatternSuffixFilter(Pattern pattern){
		this.pattern=pattern;
	}
	@Override
	public boolean accept(File dir, String filename) {
		return pattern.matcher(filename).matches()&&filename.endsWith(".en");//匹配pattern且以.en结尾的文件
	}
	
}
