// Stand-in for the datetime string helper under another name: the same as datetime.util.StringUtils.
package datetime.util;

public class StringHelper extends StringUtils {
}
