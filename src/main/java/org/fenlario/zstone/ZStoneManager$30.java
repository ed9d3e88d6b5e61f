/*
 * Flow step that fails the flow with an operation error when the cleanup script is missing from
 * the unpacked package. The script path joins the unzip install path with the package root path
 * and the script path from ZStoneConstant.
 */
package org.fenlario.zstone;

import java.nio.file.Paths;
import java.util.Map;

import org.fenlario.core.CoreGlobalProperty;
import org.fenlario.core.Platform;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.softwarePackage.ShellCommandUtils;
import org.fenlario.softwarePackage.header.SoftwarePackageVO;

class ZStoneManager$30 extends NoRollbackFlow {
	String __name__ = "check-zstone-cleanup-script";

	ZStoneManager$30(ZStoneManager manager, SoftwarePackageVO softwarePackageVO) {
		this.manager = manager;
		this.softwarePackageVO = softwarePackageVO;
	}

	@Override
	public boolean skip(Map data) {
		// In unit-test mode the whole step is skipped, so the file check never runs there.
		return CoreGlobalProperty.UNIT_TEST_ON;
	}

	@Override
	public void run(FlowTrigger trigger, Map data) {
        String cleanupScriptPath = Paths.get(
                softwarePackageVO.getUnzipInstallPath(),
                ZStoneConstant.ZSTONE_PACKAGE_ROOT_PATH,
                ZStoneConstant.ZSTONE_CLEANUP_SH_PATH
        ).toString();

        if (!ShellCommandUtils.pathExists(cleanupScriptPath)) {
            trigger.fail(Platform.operr(
                    "cleanup.sh not found: %s. the cleanup.sh has been manually deleted.",
                    cleanupScriptPath
            ));
            // Returning here keeps trigger.next from also being called after fail.
            return;
        }

        trigger.next();
    }

	final ZStoneManager manager;

	private final SoftwarePackageVO softwarePackageVO;
}
