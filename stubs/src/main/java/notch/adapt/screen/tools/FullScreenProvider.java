// Stand-in for NotchTools under a renamed package: the same notch helper.
package notch.adapt.screen.tools;

import notchtools.geek.com.notchtools.NotchTools;

public class FullScreenProvider {

    public static NotchTools getFullScreenTools() {
        return NotchTools.getFullScreenTools();
    }
}
