/*
 * Holds two fixed integer values in one public static array.
 */
package app.share;

public final class ResourceIds {
    public static final int[] ids = {2130903308, 2130903822};

}
