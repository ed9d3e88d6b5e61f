// Stand-in for the platform's CephPlugin: a distributed-storage plug-in that the ZSV storage code
// asks about a host and a storage address.
package org.fenlario.zsv.storage.compute;

import org.fenlario.zsv.storage.api.HostSshParameter;

public interface CephPlugin {
    String type();

    boolean isPackageInstalled(HostSshParameter hostSshParameter);

    boolean testConnection(String ip);
}
