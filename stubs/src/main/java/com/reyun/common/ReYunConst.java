// Stand-in for ReYun's ReYunConst: the debug switch and the kinds of ReYun business.
package com.reyun.common;

public class ReYunConst {

    public static boolean DEBUG = false;

    public enum BusinessType {
        Game,
        Tkio,
        Track
    }
}
