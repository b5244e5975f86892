/*
 * Plain holder for one clickable element found on screen: its key, tag, xpath, text, name, screen
 * position and size. toString prints every field except name, one per line.
 */
package com.renrovel.visiualfunc;

public class ClickObjectInfo {
    public String key;
    public String tag;
    public String xpath;
    public String text = "";
    public String name = "";
    public float x, y;//屏幕x,y
    public int width, height;

    @Override
    public String toString() {
        return "ClickObjectInfo:" +
                "\n\t key:  " + key +
                "\n\t tag:  " + tag +
                "\n\t xpath:  " + xpath +
                "\n\t text:  " + text +
                "\n\t x:  " + x +
                "\n\t y:  " + y +
                "\n\t width:  " + width +
                "\n\t height:  " + height;
    }
}
