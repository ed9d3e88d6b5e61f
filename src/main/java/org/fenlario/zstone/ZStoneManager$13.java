/*
 * Runs a ZStone cluster config update as a chain task keyed by the message uuid. It first stores
 * the requested init config as a system tag on the software package named in the message. It then
 * passes the message to the manager's updateZStoneClusterConfig together with a completion that
 * carries the chain and the event. run sends control through the thread-context and async-backup
 * aspects. These reach run_aroundBody2, which adds the log-safe aspect before the real body,
 * run_aroundBody0, runs. No path in this file calls chain.next, so the chain moves on only from
 * that completion or its aspects.
 */
package org.fenlario.zstone;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.LogSafeAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.thread.ChainTask;
import org.fenlario.core.thread.SyncTaskChain;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.PassMaskWordsAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.softwarePackage.SoftwarePackageSystemTags;
import org.fenlario.tag.SystemTagCreator;
import org.fenlario.utils.CollectionDSL;
import org.fenlario.utils.gson.JSONObjectUtil;
import org.fenlario.zstone.api.APIUpdateZStoneClusterConfigEvent;
import org.fenlario.zstone.api.APIUpdateZStoneClusterConfigMsg;

class ZStoneManager$13 extends ChainTask {
	final ZStoneManager manager;
	/**
	 * The API message: its uuid forms the sync signature, and its software package uuid names the
	 * package that owns the tag.
	 */
	private final APIUpdateZStoneClusterConfigMsg msg;
	private final APIUpdateZStoneClusterConfigEvent event;

	ZStoneManager$13(ZStoneManager zStoneManager, AsyncBackup backup, AsyncBackup[] backups,
			APIUpdateZStoneClusterConfigMsg msg,
			APIUpdateZStoneClusterConfigEvent event) {
		super(backup, backups);
		this.manager = zStoneManager;
		this.msg = msg;
		this.event = event;
		try {
			HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
		} finally {
			PassMaskWordsAspect.aspectOf().ajc$after$org_fenlario_header_PassMaskWordsAspect$1$a7cdb9ae(this);
		}
	}

	@Override
	public void run(final SyncTaskChain chain) {
		SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$11$69ec0bb3(this);
		AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$12$6ac14efd(this,new ZStoneManager$13$AjcClosure3(new Object[]{this,chain}));
	}

	public String getSyncSignature() {
		// For uuid abc this gives "update-zstone-abc-cluster", so updates for the same ZStone get
		// the same signature while different ZStones get different ones; getName reuses the
		// string.
		return String.format("update-zstone-%s-cluster", msg.getUuid());
	}

	public String getName() {
		return getSyncSignature();
	}

	static final void run_aroundBody0(ZStoneManager$13 task, SyncTaskChain chain) {
		// The tag goes on the software package from the message, not on the ZStone record.
		SystemTagCreator creator = SoftwarePackageSystemTags.SOFTWARE_PACKAGE_INIT_CONFIG.newSystemTagCreator(task.msg.getSoftwarePackageUuid());
		creator.inherent = false;
		// recreate is set so that a repeated update writes the tag again instead of keeping an
		// earlier init config beside it.
		creator.recreate = true;
		// the init config is kept in the tag as base64-encoded JSON
		creator.setTagByTokens(CollectionDSL.map(CollectionDSL.e("initConfig",
				Base64.getEncoder().encodeToString(JSONObjectUtil.toJsonString(APIUpdateZStoneClusterConfigMsg.buildApiUpdateZStoneClusterConfigMsg(task.msg))
						.getBytes(StandardCharsets.UTF_8)))));
		// The tag is written before the update is dispatched, so it exists while
		// updateZStoneClusterConfig runs.
		creator.create();
		// The message is the completion's async backup, and the chain and event go with it; the
		// outcome and the chain's progress are left to that completion.
		task.manager.updateZStoneClusterConfig(task.msg,
				new ZStoneManager$13$1(task, chain, new AsyncBackup[]{task.msg}, chain, task.event));
	}

	/**
	 * Reached through the closure made in run; it wraps run_aroundBody0 in the log-safe aspect,
	 * using a closure that holds the task and chain.
	 */
	static final void run_aroundBody2(ZStoneManager$13 task, SyncTaskChain chain) {
		LogSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_LogSafeAspect$1$bd747a33(task,
				new ZStoneManager$13$AjcClosure1(new Object[]{task, chain}));
	}

}
