// Stand-in for Baidu location's BDLocationListener: gets each position fix.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
