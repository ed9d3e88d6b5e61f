// Stand-in for the platform's NoErrorCompletion: the callback of an asynchronous job that only
// says it is done.
package org.fenlario.header.core;

public abstract class NoErrorCompletion implements AsyncBackup {
    public NoErrorCompletion(AsyncBackup[] backups) {
    }

    public abstract void done();
}
