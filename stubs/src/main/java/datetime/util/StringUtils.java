// Stand-in for the string helper of the datetime helpers; the renamed copies (StringUtil, StringHelper, datetime.StringHelper.StringUtils) point here.
package datetime.util;

public class StringUtils {

    /** True for null and "". */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
