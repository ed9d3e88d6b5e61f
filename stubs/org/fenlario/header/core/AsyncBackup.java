// Stand-in for the platform's AsyncBackup: marks what an asynchronous job can report back to
// (messages, completions, flow triggers, handlers).
package org.fenlario.header.core;

public interface AsyncBackup {
}
