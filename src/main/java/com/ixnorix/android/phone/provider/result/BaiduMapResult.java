/*
 * Wraps one BaiduMapEntity in a result object through a plain accessor pair.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.BaiduMapEntity;

public class BaiduMapResult extends DataResult {

    private static final long serialVersionUID = -8143312399050377663L;
    /**
     * Null until setBaiduMapData is called; nothing creates a default.
     */
    private BaiduMapEntity baiduMapData;

    public BaiduMapEntity getBaiduMapData() {
        return baiduMapData;
    }

    public void setBaiduMapData(BaiduMapEntity baiduMapData) {
        this.baiduMapData = baiduMapData;
    }

}
