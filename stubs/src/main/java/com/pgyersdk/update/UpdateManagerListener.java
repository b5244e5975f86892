// Stand-in for Pgyer's UpdateManagerListener: told whether a newer beta build is there.
package com.pgyersdk.update;

public abstract class UpdateManagerListener {

    public abstract void onNoUpdateAvailable();

    public abstract void onUpdateAvailable(String result);
}
