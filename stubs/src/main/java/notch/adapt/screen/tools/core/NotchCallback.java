// Stand-in for NotchTools' notch callback (renamed package): told the notch's properties.
package notch.adapt.screen.tools.core;

public interface NotchCallback {

    void onNotchPropertyCallback(NotchInfo notchProperty);
}
