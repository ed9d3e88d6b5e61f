/*
 * Flow step that runs once a ZStone session UUID has been found and decides whether to store that
 * session or to mark the ZStone as using local authorization. It looks up the name of the account
 * that owns the session and compares it with the username in the add request. A mismatch or a
 * missing account saves the session against the new ZStone, while a match switches the
 * authorization server to Local in both the database row and the event's inventory, without saving
 * the session.
 */
package org.fenlario.zstone;

import java.util.List;
import java.util.Map;

import org.fenlario.core.db.Q;
import org.fenlario.core.db.SQL;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.identity.AccountVO;
import org.fenlario.header.identity.AccountVO_;
import org.fenlario.header.identity.SessionVO;
import org.fenlario.header.identity.SessionVO_;
import org.fenlario.header.vo.ResourceVO_;
import org.fenlario.zstone.api.APIAddZStoneEvent;
import org.fenlario.zstone.api.APIAddZStoneMsg;
import org.fenlario.zstone.entity.ZStoneAuthorizationServerType;
import org.fenlario.zstone.entity.ZStoneVO;
import org.fenlario.zstone.entity.ZStoneVO_;

class ZStoneManager$10 extends NoRollbackFlow {
    final ZStoneManager manager;
    private final String[] zstoneSessionUuid;
    private final APIAddZStoneMsg msg;
    private final APIAddZStoneEvent event;
    String __name__ = "save-and-check-zstone-session";

    ZStoneManager$10(ZStoneManager manager, String[] zstoneSessionUuid, APIAddZStoneMsg msg, APIAddZStoneEvent event) {
        this.manager = manager;
        this.zstoneSessionUuid = zstoneSessionUuid;
        this.msg = msg;
        this.event = event;
    }

    /**
     * The step is skipped when the earlier lookup left index 0 null, so run never queries with a
     * null session UUID.
     */
    public boolean skip(Map data) {
        return this.zstoneSessionUuid[0] == null;
    }

    public void run(FlowTrigger trigger, Map data) {
        // name of the account that owns the ZStone session
        List<String> accounts = Q.New(SessionVO.class, AccountVO.class).table0()
                .eq(SessionVO_.uuid, this.zstoneSessionUuid[0]).eq(SessionVO_.accountUuid).table1(ResourceVO_.uuid)
                .table1().select(AccountVO_.name).list();
        // Example: a session owned by account admin with request username admin takes the Local
        // branch, while username ops or no matching account saves the session instead; a null
        // username also saves, since equals then returns false.
        if (accounts.isEmpty() || !accounts.get(0).equals(this.msg.getUsername())) {
            this.manager.saveZStoneSession(this.event.getInventory().getUuid(), this.zstoneSessionUuid[0]);
            trigger.next();
            return;
        }
        ZStoneManager.logger.debug("ZStone is using the same session as ZSphere's account system, so we believe that ZStone is in LOCAL authorization type");
        SQL.New(ZStoneVO.class).eq(ResourceVO_.uuid, this.event.getInventory().getUuid()).set(ZStoneVO_.authorizationServer, ZStoneAuthorizationServerType.Local).update();
        this.event.getInventory().setAuthorizationServer(ZStoneAuthorizationServerType.Local.toString());
        trigger.next();
    }
}
