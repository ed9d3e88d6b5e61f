/*
 * Enumerates plugin error kinds grouped by numeric range, each rendering as a prefixed string code
 * rather than its constant name.
 */
package org.fenlario.zstone;

public enum ZStonePluginErrors {
    GENERIC_ERROR(1000),
    ZSTONE_CONNECT_ERROR(1001),
    ZSTONE_LOG_IN_ERROR(1002),
    ZSTONE_API_ERROR(1003),

    ZSTONE_INSTALLER_GENERATE_ERROR(2000),
    ZSTONE_CONFIG_ERROR_FOR_INSTALLER(2001),
    ZSTONE_INSTALL_ERROR(2002),

    ZSTONE_CONFIG_ERROR(3001),
    ZSTONE_STATE_ERROR(3002),
    ;

    private String code;

    private ZStonePluginErrors(int code) {
        // Formats once at construction, so 1001 becomes "ZStone.1001".
        this.code = String.format("ZStone.%s", code);
    }

    @Override
    public String toString() {
        return code;
    }
}
