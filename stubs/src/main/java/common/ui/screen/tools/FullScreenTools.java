// Stand-in for NotchTools under a renamed package: the same notch helper.
package common.ui.screen.tools;

import notchtools.geek.com.notchtools.NotchTools;

public class FullScreenTools {

    public static NotchTools getFullScreenTools() {
        return NotchTools.getFullScreenTools();
    }
}
