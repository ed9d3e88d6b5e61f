// Stand-in for the platform's AuthorizedNodeType: the role of a node in license authorization; a
// Source node is a license server.
package org.fenlario.license.header.server;

public enum AuthorizedNodeType {
    Source
}
