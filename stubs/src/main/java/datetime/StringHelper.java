// Stand-in for the datetime string helper under another name: the same as datetime.util.StringUtils.
package datetime;

public class StringHelper extends datetime.util.StringUtils {

    public static class StringUtils extends datetime.util.StringUtils {
    }
}
