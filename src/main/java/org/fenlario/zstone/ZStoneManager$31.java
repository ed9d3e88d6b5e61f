/*
 * Flow step that runs the package cleanup script once per management host IP and collects every
 * failure before it decides the outcome. The install config is read from a system tag as
 * Base64-encoded JSON of an install message, and that message's config field is itself JSON. All
 * script output is appended to one log file with a fixed name, which is kept when any host fails
 * and removed when all hosts succeed.
 */
package org.fenlario.zstone;

import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.fenlario.core.CoreGlobalProperty;
import org.fenlario.core.Platform;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.softwarePackage.SoftwarePackageSystemTags;
import org.fenlario.softwarePackage.header.APIInstallSoftwarePackageMsg;
import org.fenlario.softwarePackage.header.SoftwarePackageVO;
import org.fenlario.utils.ShellResult;
import org.fenlario.utils.ShellUtils;
import org.fenlario.utils.gson.JSONObjectUtil;
import org.fenlario.utils.path.PathUtil;

class ZStoneManager$31 extends NoRollbackFlow {
	String __name__ = "uninstall-zstone-node";

	ZStoneManager$31(ZStoneManager manager, SoftwarePackageVO softwarePackageVO) {
		this.manager = manager;
		this.softwarePackageVO = softwarePackageVO;
	}

	@Override
	public void run(FlowTrigger trigger, Map data) {
        String installMsgStr = SoftwarePackageSystemTags.SOFTWARE_PACKAGE_INSTALL_CONFIG.getTokenByResourceUuid(softwarePackageVO.getUuid(), "installConfig");
        // A missing token ends the step early with an error naming the package uuid.
        if (installMsgStr == null) {
            trigger.fail(Platform.operr("install config not found for software package: %s", softwarePackageVO.getUuid()));
            return;
        }
        // Decoding and parsing run before the unit-test check, so a malformed tag still throws in
        // unit-test mode.
        installMsgStr = new String(Base64.getDecoder().decode(installMsgStr), StandardCharsets.UTF_8);
        APIInstallSoftwarePackageMsg installMsg = JSONObjectUtil.toObject(installMsgStr, APIInstallSoftwarePackageMsg.class);
        ZStoneInstallConfig installConfig = JSONObjectUtil.toObject(installMsg.getConfig(), ZStoneInstallConfig.class);

        // In unit-test mode the step stops after parsing, and no shell commands or log files are
        // touched.
        if (CoreGlobalProperty.UNIT_TEST_ON) {
            trigger.next();
            return;
        }

        // prepare log file
        String logTempPath = PathUtil.createTempFile(ZStoneConstant.ZSTONE_UNINSTALL_LOG_PATH, "");
        String logPath = Paths.get(logTempPath).getParent().resolve(ZStoneConstant.ZSTONE_UNINSTALL_LOG_PATH).toString();

        if (PathUtil.exists(logPath)) {
            PathUtil.forceRemoveFile(logPath);
        }

        PathUtil.moveFile(logTempPath, logPath);

        String rootPath = Paths.get(softwarePackageVO.getUnzipInstallPath(), ZStoneConstant.ZSTONE_PACKAGE_ROOT_PATH).toString();

        // The map is keyed by host IP, so a repeated IP keeps only its last failure.
        Map<String, ErrorCode> failedUninstallHosts = new HashMap<>();
        // run the cleanup script for each management host
        installConfig.getZstoneManagermentHostIps().forEach(mnHostIp -> {
            // Each value is single-quoted, and the whole command is quoted again for sh -c, so the
            // cd, the && and the append redirect are parsed by the inner shell. timeout caps each
            // script run at 1800 seconds.
            String innerCmd = String.format("cd %s && sudo timeout 1800 ./%s %s >> %s",
                    shellQuote(rootPath),
                    ZStoneConstant.ZSTONE_CLEANUP_SH_PATH,
                    shellQuote(mnHostIp),
                    shellQuote(logPath)
            );
            String cmd = String.format("sh -c %s", shellQuote(innerCmd));

            // Hosts run one after another, and each appends to the same log.
            ShellResult result = ShellUtils.runAndReturn(cmd);
            if (result.getRetCode() != 0) {
                // The shell result is attached as opaque data, so the error carries the command
                // output.
                failedUninstallHosts.put(mnHostIp, Platform.operr("failed to cleanup env").withOpaque(result));
            }
        });

        if (!failedUninstallHosts.isEmpty()) {
            ZStoneManager.logger.warn(String.format("Install failed, log file preserved at: %s", logPath));
            // The per-host errors are merged into a single multi-error for the trigger.
            trigger.fail(Platform.multiErr(failedUninstallHosts.values(), "failed to uninstall distributed storage on hosts"));
            return;
        }
        // cleanup succeeded, remove log
        PathUtil.forceRemoveFile(logPath);
        trigger.next();
    }

	private static String shellQuote(String value) {
		// Each single quote becomes quote, backslash-quote, quote, quote; for example it's becomes
		// 'it'\''s'. A null value becomes the quoted text null through String.valueOf.
		return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
	}

	final ZStoneManager manager;

	private final SoftwarePackageVO softwarePackageVO;
}
