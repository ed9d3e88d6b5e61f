// Stand-in for the platform's ZSha2Helper: the management-node HA pair, from the settings
// (system properties zsha2.nodeip and zsha2.peerip). It is an HA environment only when both are set.
package org.fenlario.utils.zsha2;

public class ZSha2Helper {
    public static boolean isMNHaEnvironment() {
        return !isBlank(System.getProperty("zsha2.nodeip")) && !isBlank(System.getProperty("zsha2.peerip"));
    }

    /**
     * The settings are read on every call, so a fresh read and a cached one are the same.
     */
    public static ZSha2Info getInfo(boolean refresh) {
        return new ZSha2Info(System.getProperty("zsha2.nodeip"), System.getProperty("zsha2.peerip"));
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
