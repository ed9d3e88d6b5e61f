// Stand-in for the platform's HostSshParameter: how to log in to a host over SSH.
package org.fenlario.zsv.storage.api;

public class HostSshParameter {
    private String ip;
    private String username;
    private String password;
    private int port = 22;

    public String getIp() {
        return ip;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public int getPort() {
        return port;
    }
}
