// Stand-in for the platform's APIUploadSoftwarePackageMsg: uploads a software package of a type
// (e.g. "storage").
package org.fenlario.softwarePackage.header;

import org.fenlario.header.message.APIMessage;

public class APIUploadSoftwarePackageMsg extends APIMessage {
    private String type;

    public String getType() {
        return type;
    }
}
