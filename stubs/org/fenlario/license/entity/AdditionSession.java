// Stand-in for the platform's AdditionSession: names the resource whose additional licenses are
// asked for.
package org.fenlario.license.entity;

public class AdditionSession {
    public String resourceUuid;
}
