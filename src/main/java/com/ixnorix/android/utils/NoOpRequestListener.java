/*
 * Glide request listener whose failure and success callbacks both return false, so Glide carries
 * on with its default handling. RoundedBitmapTransformation holds one shared instance.
 */
package com.ixnorix.android.utils;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * 占位Failure监听器.
 *
 */
final class NoOpRequestListener implements RequestListener {
    @Override
    public boolean onException(Exception exception, Object model, Target target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
        return false;
    }

}
