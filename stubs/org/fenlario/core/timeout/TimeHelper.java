// Stand-in for the platform's TimeHelper (a Spring bean): the default timeouts, in milliseconds.
// Settings: system properties timeout.op and timeout.connection.
package org.fenlario.core.timeout;

import java.util.concurrent.TimeUnit;

public class TimeHelper {
    public long getOpTimeout() {
        return Long.getLong("timeout.op", TimeUnit.MINUTES.toMillis(5));
    }

    public long getConnectionTimeout() {
        return Long.getLong("timeout.connection", TimeUnit.SECONDS.toMillis(30));
    }
}
