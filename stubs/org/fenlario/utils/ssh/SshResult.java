// Stand-in for the platform's SshResult: the exit code of a command run by Ssh.
package org.fenlario.utils.ssh;

public class SshResult {
    private final int returnCode;

    SshResult(int returnCode) {
        this.returnCode = returnCode;
    }

    public int getReturnCode() {
        return returnCode;
    }
}
