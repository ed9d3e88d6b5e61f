/*
 * Two authorization server kinds; ZStoneInventory keeps the chosen constant's name as text.
 */
package org.fenlario.zstone.entity;

public enum ZStoneAuthorizationServerType {
    Local,
    Remote
}
