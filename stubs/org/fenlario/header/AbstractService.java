// Stand-in for the platform's AbstractService: the base of a service bean; the platform boot starts
// it and registers it with the CloudBus under getId().
package org.fenlario.header;

public abstract class AbstractService implements Service {
}
