package com.midenix.library;

/**
 * SlideItem under the short name the app's click listeners use.
 */
public interface b_2 extends SlideItem {
}
