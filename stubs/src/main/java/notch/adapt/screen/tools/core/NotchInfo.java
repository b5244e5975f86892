// Stand-in for NotchTools' notch property (renamed package): how far content must move down below a notch.
package notch.adapt.screen.tools.core;

public class NotchInfo {

    private final int marginTop;

    public NotchInfo(int marginTop) {
        this.marginTop = marginTop;
    }

    public int getMarginTop() {
        return marginTop;
    }
}
