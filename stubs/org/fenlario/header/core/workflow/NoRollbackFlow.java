// Stand-in for the platform's NoRollbackFlow: a flow with nothing to undo when a later flow fails.
package org.fenlario.header.core.workflow;

public abstract class NoRollbackFlow implements Flow {
}
