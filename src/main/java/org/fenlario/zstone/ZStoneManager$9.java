/*
 * Workflow step named persist-ZStoneVO. It saves a new ZStoneVO built from the add message, then
 * sets the event's inventory from the entity that the database facade returns after persisting and
 * refreshing it.
 */
package org.fenlario.zstone;

import java.util.Map;

import org.fenlario.core.Platform;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.zstone.api.APIAddZStoneEvent;
import org.fenlario.zstone.api.APIAddZStoneMsg;
import org.fenlario.zstone.entity.ZStoneAuthorizationServerType;
import org.fenlario.zstone.entity.ZStoneInventory;
import org.fenlario.zstone.entity.ZStoneVO;

class ZStoneManager$9 extends NoRollbackFlow {
    String __name__;
    final ZStoneManager manager;
    private final APIAddZStoneMsg msg;
    private final APIAddZStoneEvent event;

    ZStoneManager$9(ZStoneManager manager, APIAddZStoneMsg msg, APIAddZStoneEvent event) {
        this.manager = manager;
        this.msg = msg;
        this.event = event;
        this.__name__ = "persist-ZStoneVO";
    }

    public void run(FlowTrigger trigger, Map data) {
        ZStoneVO vo = new ZStoneVO();
        // A resource uuid supplied in the message is kept; when it is null, a fresh platform uuid
        // is used.
        vo.setUuid(this.msg.getResourceUuid() == null ? Platform.getUuid() : this.msg.getResourceUuid());
        vo.setName(this.msg.getName());
        vo.setUsername(this.msg.getUsername());
        vo.setPassword(this.msg.getPassword());
        vo.setManagementIp(this.msg.getManagementIp());
        // The authorization server type follows the password: a null password gives Local, and any
        // non-null password gives Remote.
        vo.setAuthorizationServer(this.msg.getPassword() == null ? ZStoneAuthorizationServerType.Local : ZStoneAuthorizationServerType.Remote);
        vo.setLogInPort(this.msg.getLogInPort());
        vo.setApiPort(this.msg.getApiPort());
        vo.setLogInUrl(this.msg.getLogInUrl());
        // The inventory is built from the entity returned by persistAndRefresh, not from vo
        // itself.
        this.event.setInventory(ZStoneInventory.valueOf(this.manager.databaseFacade.persistAndRefresh(vo)));
        // next is called only after the save returns; as a NoRollbackFlow, this step defines no
        // rollback.
        trigger.next();
    }
}
