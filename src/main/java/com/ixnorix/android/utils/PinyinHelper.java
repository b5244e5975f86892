/*
 * Converts a name to pinyin for matching or sorting, then filters the result through AppUtils.
 */
package com.ixnorix.android.utils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class PinyinHelper {

	/**
	 * 获取所有拼音
	 * @param appName
	 * @return
	 */
	public static String toPinyinString(String appName){
		// The pinyin string is also passed through AppUtils.filterAppName.
		return AppUtils.filterAppName(getFullPinYin(appName));
	}
	
   /**
    * Returns the full pinyin representation of the given name.
    */
   private static String getFullPinYin(String name) {
       // If no Collator locale equals Locale.CHINESE, the name is returned unchanged without
       // conversion.
       Locale[] locales = Collator.getAvailableLocales();

       if (!Arrays.asList(locales).contains(Locale.CHINESE)) {
           return name;
       }

       ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(name);
       // A null or empty token list also returns the original name.
       if (tokens == null || tokens.size() == 0) {
           return name;
       }
       StringBuffer result = new StringBuffer();
       for (HanziToPinyin.Token token : tokens) {
           // Tokens of type 2 add their target text; all other tokens keep their source text, so
           // mixed input stays in order.
           if (token.type == 2) {
               result.append(token.target);
           } else {
               result.append(token.source);
           }
       }
       return result.toString();
   }
}
