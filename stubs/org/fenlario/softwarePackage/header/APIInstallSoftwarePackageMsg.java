// Stand-in for the platform's APIInstallSoftwarePackageMsg: installs an uploaded software package
// with a config (JSON text that the package's plug-in reads).
package org.fenlario.softwarePackage.header;

import org.fenlario.header.message.APIMessage;

public class APIInstallSoftwarePackageMsg extends APIMessage {
    private String config;

    public String getConfig() {
        return config;
    }
}
