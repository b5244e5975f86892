// Stand-in for NotchTools under a renamed package: the same notch helper.
package c.a.a.a;

import notchtools.geek.com.notchtools.NotchTools;

public class b_2 {

    public static NotchTools getFullScreenTools() {
        return NotchTools.getFullScreenTools();
    }
}
