// Stand-in for the platform's Ssh. The stand-in's hosts are this machine: the command runs here
// with bash; hostname, username and port are only kept for the log, and the password is not needed.
// The timeout is in seconds and bounds the command.
package org.fenlario.utils.ssh;

import java.util.concurrent.TimeUnit;

import org.fenlario.utils.ShellResult;
import org.fenlario.utils.ShellUtils;
import org.fenlario.utils.Utils;
import org.fenlario.utils.logging.CLogger;

public class Ssh {
    private static final CLogger logger = Utils.getLogger(Ssh.class);

    private String hostname;
    private String username;
    private int port = 22;
    private int timeout;
    private String command;

    public Ssh setHostname(String hostname) {
        this.hostname = hostname;
        return this;
    }

    public Ssh setUsername(String username) {
        this.username = username;
        return this;
    }

    public Ssh setPassword(String password) {
        return this;
    }

    public Ssh setPort(int port) {
        this.port = port;
        return this;
    }

    public Ssh setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public Ssh command(String command) {
        this.command = command;
        return this;
    }

    public SshResult run() {
        if (command == null) {
            throw new IllegalStateException("no command to run");
        }
        logger.debug(String.format("ssh %s@%s:%d (run on this machine): %s", username, hostname, port, command));
        ShellResult result = ShellUtils.runAndReturn(command, TimeUnit.SECONDS.toMillis(timeout));
        return new SshResult(result.getRetCode());
    }

    public void close() {
        command = null;
    }
}
