// Stand-in for the platform's ZSha2Info: the two management nodes of an HA pair.
package org.fenlario.utils.zsha2;

public class ZSha2Info {
    private final String nodeip;
    private final String peerip;

    ZSha2Info(String nodeip, String peerip) {
        this.nodeip = nodeip;
        this.peerip = peerip;
    }

    public String getNodeip() {
        return nodeip;
    }

    public String getPeerip() {
        return peerip;
    }
}
