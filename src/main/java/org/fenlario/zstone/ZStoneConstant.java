/*
 * Holds shared constants for the ZStone plugin: a service id, REST paths on the ZStone server,
 * cluster type names, a default port, file names used with the installer package, license server
 * type values and their config keys, and a minimum version string. The private constructor keeps
 * it from being instantiated.
 */
package org.fenlario.zstone;

public class ZStoneConstant {

    private ZStoneConstant() {
        // This class should not be instantiated
    }

    public final static String SERVICE_ID = "ZStonePlugin";

    // api config
    public static final String ZSTONE_PING_PATH = "/open/ping";
    public static final String ZSTONE_LOG_IN_V1_PATH = "/sso/v1/accounts/login";
    public static final String ZSTONE_CLUSTER_PATH = "/api/v1/block/cluster";
    public static final String ZSTONE_HOST_PATH = "/api/v1/block/host";
    public static final String ZSTONE_ZBS_HOST_PATH = "/api/v1/zbsblk/host";
    public static final String ZSTONE_POOL_PATH = "/api/v1/block/pool";
    public static final String ZSTONE_ZBS_POOL_PATH = "/api/v1/zbsblk/pool";
    public static final String ZSTONE_LICENSE_PATH = "/api/v1/licenses";
    public static final String ZSTONE_LICENSE_SERVER_TYPE_CHANGE_PATH = "/api/v1/licenses/server-type/change";
    public static final String ZSTONE_ACCOUNT_PATH = "/sso/v1/accounts";

    public static final String ZSTONE_CLUSTER_TYPE_BLOCK = "zstone";
    public static final String ZSTONE_CLUSTER_TYPE_ZBS = "zbs";

    public static final int ZSTONE_DEFAULT_PORT = 4010;

    // software package config
    public static final String ZSTONE_PACKAGE_ROOT_PATH = "zstone-installer";
    /**
     * The identify and version files sit under the zstone-installer root, while install.sh,
     * install.conf, cleanup.sh and the log names carry no root prefix.
     */
    public static final String ZSTONE_PACKAGE_IDENTIFY_FILE = ZSTONE_PACKAGE_ROOT_PATH + "/zstnadm";
    public static final String ZSTONE_PACKAGE_VERSION_FILE = ZSTONE_PACKAGE_ROOT_PATH + "/version";
    /**
     * ZStoneApiInterceptor matches SoftwarePackageVO.type against this value to find the storage
     * package. It has the same text as ZSTONE_CLUSTER_TYPE_BLOCK, but the two are separate
     * constants, so changing one does not change the other.
     */
    public static final String ZSTONE_STORAGE_TYPE = "zstone";
    public static final String ZSTONE_INSTALL_SH = "install.sh";
    public static final String ZSTONE_INSTALL_CONFIG_PATH = "install.conf";
    public static final String ZSTONE_CLEANUP_SH_PATH = "cleanup.sh";
    public static final String ZSTONE_EXIST_IDENTIFY = "/opt/zstone";
    public static final String ZSTONE_INSTALL_LOG_PATH = "installSoftwarePackage.log";
    public static final String ZSTONE_UNINSTALL_LOG_PATH = "uninstallSoftwarePackage.log";

    // license
    public static final String ZSTONE_LICENSE_SERVER_TYPE_ZS = "zs";
    public static final String ZSTONE_LICENSE_SERVER_TYPE_LS = "ls";

    /**
     * These keys equal the literal keys that ZStoneInstallConfig.buildOverrides emits for the
     * license server type and host.
     */
    public static final String ZSTONE_LICENSE_SERVER_TYPE_KEY = "zstone_license_server_type";
    public static final String ZSTONE_LICENSE_SERVER_HOST_KEY = "zstone_license_server_host";

    /**
     * Kept as a dotted version string, not a number.
     */
    public static final String ZSTONE_LICENSE_SERVER_FORCE_ZS_MIN_VERSION = "1.5.6";
}
