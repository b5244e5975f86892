package com.midenix.library;

/**
 * BaseSlideAdapter under the short name the app's adapters extend.
 */
public abstract class h extends BaseSlideAdapter {
}
