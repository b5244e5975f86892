/*
 * Holds no members, and the private constructor stops instances from being created.
 */
package com.g.a.colour;

public final class ColourUtils {
    private ColourUtils() {
    }
}
