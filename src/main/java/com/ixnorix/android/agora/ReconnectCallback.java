/*
 * Agora signalling callback whose only override, onReconnecting, does nothing, so reconnect
 * attempts leave the activity unchanged.
 */
package com.ixnorix.android.agora;

import io.agora.NativeAgoraAPI;

/**
 * Agora 信令重连回调，不做处理。
 */
class ReconnectCallback extends NativeAgoraAPI.CallBack {
    final ChannelActivity activity;

    ReconnectCallback(final ChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReconnecting(int nretry) {
    }
}
