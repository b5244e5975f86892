// Stand-in for the datetime string helper under a shortened name (datetime.b.f): the same as datetime.util.StringUtils.
package datetime.b;

public class f extends datetime.util.StringUtils {
}
