// Stand-in for the platform's SshResult: exit code and output of a command run by Ssh.
package org.fenlario.utils.ssh;

public class SshResult {
    private final int returnCode;
    private final String stdout;
    private final String stderr;

    SshResult(int returnCode, String stdout, String stderr) {
        this.returnCode = returnCode;
        this.stdout = stdout;
        this.stderr = stderr;
    }

    public int getReturnCode() {
        return returnCode;
    }

    @Override
    public String toString() {
        return String.format("SshResult[returnCode: %d, stdout: %s, stderr: %s]", returnCode, stdout, stderr);
    }
}
