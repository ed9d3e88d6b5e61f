// Stand-in for the platform's CoreGlobalProperty: process-wide settings read from system properties.
package org.fenlario.core;

public class CoreGlobalProperty {
    /**
     * Setting unittest.on; false unless -Dunittest.on=true.
     */
    public static boolean UNIT_TEST_ON = Boolean.getBoolean("unittest.on");
}
