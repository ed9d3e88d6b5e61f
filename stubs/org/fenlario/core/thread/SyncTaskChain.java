// Stand-in for the platform's SyncTaskChain: a chain task calls next() when it is finished, so the
// next task of its sync signature can start.
package org.fenlario.core.thread;

import org.fenlario.header.core.AsyncBackup;

public interface SyncTaskChain extends AsyncBackup {
    void next();
}
