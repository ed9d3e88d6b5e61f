/*
 * Prepares and runs a ZStone install from an unpacked software package, driven step by step by a
 * caller. The caller sets the package with withSoftwarePackage, loads the JSON settings with
 * mergeConfig and checks for install.sh. It reads the package version into packageVersion, then
 * calls applyDefaultLicenseServerConfigIfNeeded, which needs both config and packageVersion loaded
 * first. generateInstallConfigFile writes the settings into install.conf, and installNode runs the
 * script. Each step reports failure as a returned ErrorCode and returns null on success, and file
 * access and the script run go through protected hooks that a subclass can override.
 */
package org.fenlario.zstone.client;

import java.nio.file.Paths;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowire;
import org.springframework.beans.factory.annotation.Configurable;
import org.fenlario.core.Platform;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.errorcode.OperationFailureException;
import org.fenlario.softwarePackage.ShellCommandUtils;
import org.fenlario.softwarePackage.header.SoftwarePackageVO;
import org.fenlario.utils.ShellResult;
import org.fenlario.utils.ShellUtils;
import org.fenlario.utils.Utils;
import org.fenlario.utils.VersionComparator;
import org.fenlario.utils.gson.JSONObjectUtil;
import org.fenlario.utils.logging.CLogger;
import org.fenlario.utils.path.PathUtil;
import org.fenlario.zstone.ZStoneConstant;
import org.fenlario.zstone.ZStoneInstallConfig;
import org.fenlario.zstone.ZStonePluginErrors;

/**
 * With preConstruction, Spring injects dependencies by type before the constructor body runs, even
 * for instances created with new.
 */
@Configurable(preConstruction = true, autowire = Autowire.BY_TYPE)
public class ZStoneInstallerClient {
    private static final CLogger logger = Utils.getLogger(ZStoneInstallerClient.class);

    private static final String ZSTONE_INSTALL_SCRIPT = "install.sh";
    /**
     * Unlike install.sh, this file and install.conf are resolved directly under the unzip path,
     * not under ZSTONE_PACKAGE_ROOT_PATH.
     */
    private static final String ZSTONE_VERSION_FILE = "zstone-installer/version";
    private static final String ZSTONE_INSTALL_CONF = "zstone-installer/install.conf";
    /**
     * Matched case-insensitively at the start of a trimmed line, so "Version:" and "VERSION:" also
     * match.
     */
    private static final String VERSION_PREFIX = "version:";

    /**
     * Version threshold from which ZStoneLicense must be configured to
     * license_server_type=zs (management-node based local licensing).
     */
    private static final String FORCE_LOCAL_LICENSE_MODE_MIN_VERSION = "1.5.6";

    /**
     * Must be set before any method that builds a path from getUnzipInstallPath().
     */
    public SoftwarePackageVO softwarePackage;
    /**
     * Stays null until mergeConfig parses a JSON document; the license and install.conf steps both
     * dereference it.
     */
    public ZStoneInstallConfig config;

    // zstone package version (e.g. "1.5.6"), read from zstone-installer/version
    // by readPackageVersion()
    public String packageVersion;

    /**
     * Returns this so the setter can be chained with the step calls.
     */
    public ZStoneInstallerClient withSoftwarePackage(SoftwarePackageVO spvo) {
        this.softwarePackage = spvo;
        return this;
    }

    /**
     * Replaces the whole config object with the parsed one rather than combining it with earlier
     * values; blank input is rejected before parsing, and any exception from parsing or decoding
     * becomes an ErrorCode carrying its message.
     */
    public ErrorCode mergeConfig(String configJson) {
        if (configJson == null || configJson.trim().isEmpty()) {
            return Platform.err(ZStonePluginErrors.ZSTONE_CONFIG_ERROR_FOR_INSTALLER, "config parameter cannot be null or empty");
        }

        try {
            config = JSONObjectUtil.toObject(configJson, ZStoneInstallConfig.class);
            // Decode Base64-encoded password fields
            config.decodePasswordFields();
        } catch (Exception e) {
            return Platform.err(ZStonePluginErrors.ZSTONE_CONFIG_ERROR_FOR_INSTALLER,
                    "failed to parse zstone install config: %s", e.getMessage());
        }
        return null;
    }

    /**
     * Returns null when the script exists; if the existence check itself fails, the
     * OperationFailureException's error code is attached as the cause.
     */
    public ErrorCode ensureInstallScriptAvailable() {
        String installScriptPath = Paths.get(softwarePackage.getUnzipInstallPath(),
                ZStoneConstant.ZSTONE_PACKAGE_ROOT_PATH, ZSTONE_INSTALL_SCRIPT).toString();

        try {
            if (installerPathExists(installScriptPath)) {
                return null;
            }

            return Platform.err(ZStonePluginErrors.ZSTONE_CONFIG_ERROR_FOR_INSTALLER,
                    "install.sh not found: %s. install.sh has been manually deleted. please re-upload the installation package",
                    installScriptPath);
        } catch (OperationFailureException e) {
            return Platform.err(ZStonePluginErrors.ZSTONE_CONFIG_ERROR_FOR_INSTALLER, "failed to check install.sh: %s",
                    installScriptPath).withCause(e.getErrorCode());
        }
    }

    /**
     * Worked example: a file line "Version: 5.2.0-nexavm" parses to "5.2.0-nexavm", loses the
     * suffix to give "5.2.0", and is then mapped to "1.2.0" before validation.
     */
    public ErrorCode readPackageVersion() {
        String versionFilePath = Paths.get(softwarePackage.getUnzipInstallPath(),
                ZSTONE_VERSION_FILE).toString();

        try {
            if (!installerPathExists(versionFilePath)) {
                return Platform.err(ZStonePluginErrors.ZSTONE_CONFIG_ERROR_FOR_INSTALLER,
                        "version file not found: %s. please re-upload the installation package",
                        versionFilePath);
            }

            String versionContent = readInstallerFile(versionFilePath);
            String parsedVersion = parseVersionLine(versionContent);
            if (StringUtils.isBlank(parsedVersion)) {
                return Platform.err(ZStonePluginErrors.ZSTONE_CONFIG_ERROR_FOR_INSTALLER,
                        "failed to parse version from file: %s", versionFilePath);
            }

            String normalized = parsedVersion;
            // Only a trailing "-nexavm" is removed; other suffixes are left in place and must pass
            // VersionComparator as they are.
            if (normalized.endsWith("-nexavm")) {
                normalized = normalized.substring(0,
                        normalized.length() - "-nexavm".length());
            }
            // 5.x packages are compared as 1.x
            if (normalized.startsWith("5.")) {
                // Only the leading major number is swapped, so "5.5.6" becomes "1.5.6" and keeps
                // its minor and patch parts.
                normalized = "1." + normalized.substring("5.".length());
            }
            try {
                // The comparator is built only to validate the string; a RuntimeException from it
                // is reported as an invalid version.
                new VersionComparator(normalized);
            } catch (RuntimeException e) {
                return Platform.err(ZStonePluginErrors.ZSTONE_CONFIG_ERROR_FOR_INSTALLER,
                        "invalid version in file %s: %s", versionFilePath, normalized);
            }

            // Assigned only after validation, so on any failure above packageVersion keeps its
            // previous value.
            packageVersion = normalized;
            logger.info(String.format("zstone package version=%s (from %s)", packageVersion, versionFilePath));
            return null;
        } catch (OperationFailureException e) {
            return Platform.err(ZStonePluginErrors.ZSTONE_CONFIG_ERROR_FOR_INSTALLER, "failed to read version file: %s",
                    versionFilePath).withCause(e.getErrorCode());
        }
    }

    /**
     * Checks run in order: loaded state, version threshold, explicit ls choice, then VIP lookup.
     * For example, "1.5.5" compares below "1.5.6" and returns null untouched, while "1.5.6" itself
     * proceeds.
     */
    public ErrorCode applyDefaultLicenseServerConfigIfNeeded() {
        if (config == null) {
            return Platform.err(ZStonePluginErrors.ZSTONE_CONFIG_ERROR_FOR_INSTALLER, "install config is not loaded");
        }
        if (StringUtils.isBlank(packageVersion)) {
            return Platform.err(ZStonePluginErrors.ZSTONE_CONFIG_ERROR_FOR_INSTALLER, "package version is not loaded");
        }

        if (!needForceLocalLicenseMode(packageVersion)) {
            logger.debug(String.format("zstone package version %s < %s, skip license server default override",
                    packageVersion, FORCE_LOCAL_LICENSE_MODE_MIN_VERSION));
            return null;
        }

        // User explicitly chose the ls license server type; keep it.
        if (isUserExplicitLicenseServerTypeLs()) {
            logger.info("user explicitly set zstoneLicenseServerType=ls, skip forcing zs");
            return null;
        }

        // Resolved only after the ls check, so a user who chose ls never needs a resolvable VIP.
        String resolvedVip = resolveLicenseServerHostVip();
        if (StringUtils.isBlank(resolvedVip)) {
            return Platform.err(ZStonePluginErrors.ZSTONE_CONFIG_ERROR_FOR_INSTALLER,
                    "failed to resolve management node vip/ip for zstone_license_server_host");
        }

        // Overwrites any other user value here, including a blank type or a host the user
        // supplied.
        config.setZstoneLicenseServerType("zs");
        config.setZstoneLicenseServerHost(resolvedVip);
        logger.info(String.format("zstone package version %s >= %s: set %s=%s, %s=%s",
                packageVersion, FORCE_LOCAL_LICENSE_MODE_MIN_VERSION,
                "zstone_license_server_type",
                "zs",
                "zstone_license_server_host",
                resolvedVip));
        return null;
    }

    /**
     * Reads the package's install.conf, merges config into it and writes the result back to the
     * same path, so a second run merges into already merged content.
     */
    public ErrorCode generateInstallConfigFile() {
        String installConfPath = Paths.get(softwarePackage.getUnzipInstallPath(),
                ZSTONE_INSTALL_CONF).toString();

        try {
            if (!installerPathExists(installConfPath)) {
                return Platform.err(ZStonePluginErrors.ZSTONE_CONFIG_ERROR_FOR_INSTALLER,
                        "install.conf not found: %s. the installation package does not contain install.conf. please re-upload the installation package",
                        installConfPath);
            }

            String baseContent = readInstallerFile(installConfPath);
            String mergedContent;
            try {
                // Only IllegalStateException is turned into an ErrorCode here; other runtime
                // exceptions from the merge propagate to the caller.
                mergedContent = config.mergeInto(baseContent);
            } catch (IllegalStateException e) {
                // Forward the merge's own message as the error detail.
                return Platform.err(ZStonePluginErrors.ZSTONE_CONFIG_ERROR_FOR_INSTALLER, "%s", e.getMessage());
            }

            writeInstallerFile(mergedContent, installConfPath);
            return null;
        } catch (OperationFailureException e) {
            return Platform.err(ZStonePluginErrors.ZSTONE_CONFIG_ERROR_FOR_INSTALLER,
                    "failed to generate install.conf: %s", installConfPath).withCause(e.getErrorCode());
        }
    }

    public ErrorCode installNode() {
        // The temp file only fixes the directory; the log then gets the fixed name
        // ZSTONE_INSTALL_LOG_PATH beside it, replacing any log left by an earlier run.
        String tmpLogPath = PathUtil.createTempFile(ZStoneConstant.ZSTONE_INSTALL_LOG_PATH, "");
        String logFile = Paths.get(tmpLogPath).getParent().resolve(ZStoneConstant.ZSTONE_INSTALL_LOG_PATH).toString();
        if (PathUtil.exists(logFile)) {
            PathUtil.forceRemoveFile(logFile);
        }
        PathUtil.moveFile(tmpLogPath, logFile);

        String installerRootPath = Paths.get(softwarePackage.getUnzipInstallPath(), ZStoneConstant.ZSTONE_PACKAGE_ROOT_PATH).toString();

        // A failed run keeps the log for inspection; only a successful run deletes it.
        ErrorCode err = runInstallScript(installerRootPath, logFile);
        if (err != null) {
            logger.warn(String.format("Install failed, log file preserved at: %s", logFile));
            return err;
        }

        // Install succeeded, remove log file
        PathUtil.forceRemoveFile(logFile);

        return null;
    }

    /**
     * Protected so a subclass can replace the shell-based file access used by every path check,
     * read and write above.
     */
    protected boolean installerPathExists(String path) {
        return ShellCommandUtils.pathExists(path);
    }

    protected String readInstallerFile(String path) {
        return ShellCommandUtils.readFile(path);
    }

    protected void writeInstallerFile(String content, String path) {
        ShellCommandUtils.writeToFile(content, path);
    }

    protected ErrorCode runInstallScript(String installerRootPath, String logFile) {
        // The script runs from its own directory under sudo with a 3600-second timeout, and only
        // its standard output goes to the log file.
        String command = String.format("sh -c 'cd %s && sudo timeout 3600 ./%s > %s'",
                installerRootPath, ZSTONE_INSTALL_SCRIPT, logFile);
        ShellResult result = ShellUtils.runAndReturn(command);
        // Any non-zero exit, including the status timeout returns when the hour runs out, becomes
        // an install error with the full ShellResult attached.
        if (result.getRetCode() != 0) {
            return Platform.err(ZStonePluginErrors.ZSTONE_INSTALL_ERROR, "failed to install distributed storage")
                    .withOpaque(result);
        }
        return null;
    }

    /**
     * Splits on any line break and returns the trimmed text after the first line starting with the
     * prefix, e.g. "  VERSION: 1.5.6 " gives "1.5.6"; a bare "version:" gives an empty string,
     * which the caller treats as blank.
     */
    static String parseVersionLine(String versionContent) {
        if (versionContent == null) {
            return null;
        }

        for (String line : versionContent.split("\\R")) {
            String trimmed = line.trim();
            if (trimmed.regionMatches(true, 0, VERSION_PREFIX, 0, VERSION_PREFIX.length())) {
                return trimmed.substring(VERSION_PREFIX.length()).trim();
            }
        }
        return null;
    }

    /**
     * Called with packageVersion already validated by readPackageVersion, so construction here
     * does not fail on the stored value.
     */
    static boolean needForceLocalLicenseMode(String zstoneVersion) {
        VersionComparator comparator = new VersionComparator(zstoneVersion);
        // zstoneVersion >= FORCE_LOCAL_LICENSE_MODE_MIN_VERSION means local license mode (zs)
        return comparator.compare(FORCE_LOCAL_LICENSE_MODE_MIN_VERSION) >= 0;
    }

    /**
     * True when the user explicitly set the license server type to ls.
     * Empty / unset means "no explicit user intent".
     */
    private boolean isUserExplicitLicenseServerTypeLs() {
        // trimToEmpty turns a null type into "", so unset or blank values never count as an
        // explicit ls choice, while " LS " does.
        return "ls".equalsIgnoreCase(StringUtils.trimToEmpty(config.getZstoneLicenseServerType()));
    }

    /**
     * Resolve the value written into {@code zstone_license_server_host} for
     * the zs (local) license mode: the management server VIP.
     */
    protected String resolveLicenseServerHostVip() {
        // A blank result makes applyDefaultLicenseServerConfigIfNeeded fail rather than write an
        // empty host.
        return Platform.getManagementServerVip();
    }

}
