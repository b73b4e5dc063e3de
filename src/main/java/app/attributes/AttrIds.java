/*
 * Holds two fixed integer arrays of attribute identifiers, five primary and six secondary, as
 * public constants for other code to read.
 */
package app.attributes;

public final class AttrIds {
    public static final int[] attrIdsPrimary = new int[]{
            2130968646,
            2130968647,
            2130968648,
            2130968649,
            2130968650,
    };

    public static final int[] attrIdsSecondary = new int[]{
            2130968762,
            2130968763,
            2130968764,
            2130968765,
            2130968766,
            2130968767};

}
