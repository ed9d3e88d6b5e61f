// Stand-in for the platform's ShellResult: exit code and output of a shell command.
package org.fenlario.utils;

public class ShellResult {
    private final String command;
    private final int retCode;
    private final String stdout;
    private final String stderr;

    public ShellResult(String command, int retCode, String stdout, String stderr) {
        this.command = command;
        this.retCode = retCode;
        this.stdout = stdout;
        this.stderr = stderr;
    }

    public int getRetCode() {
        return retCode;
    }

    @Override
    public String toString() {
        return String.format("ShellResult[command: %s, retCode: %d, stdout: %s, stderr: %s]", command, retCode, stdout, stderr);
    }
}
