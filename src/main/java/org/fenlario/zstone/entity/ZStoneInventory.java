/*
 * Flattens a ZStoneVO into a serializable view object with getters and setters, one field per
 * copied column. The static valueOf builds a single view from one VO, and its collection overload
 * maps every VO through it, while __example__ supplies fixed sample values. The authorization
 * server becomes a plain string, and the VO's password is not copied because this view has no
 * field for it.
 */
package org.fenlario.zstone.entity;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;

import org.fenlario.header.configuration.PythonClassInventory;
import org.fenlario.header.search.Inventory;
import org.fenlario.utils.CollectionUtils;

@Inventory(mappingVOClass = ZStoneVO.class)
@PythonClassInventory
public class ZStoneInventory implements Serializable {

    private String uuid;
    private String name;
    private String username;
    private String managementIp;
    /**
     * Holds the enum constant's name, such as "Local" or "Remote", rather than the
     * ZStoneAuthorizationServerType itself.
     */
    private String authorizationServer;
    private int logInPort;
    private int apiPort;
    private String logInUrl;
    private Timestamp createDate;
    private Timestamp lastOpDate;

    public static ZStoneInventory valueOf(ZStoneVO vo) {
        ZStoneInventory inventory = new ZStoneInventory();
        inventory.setUuid(vo.getUuid());
        inventory.setName(vo.getName());
        inventory.setUsername(vo.getUsername());
        inventory.setManagementIp(vo.getManagementIp());
        // The shown enum does not override toString, so this yields the constant name, for example
        // Remote becomes "Remote"; a null authorization server on the VO throws
        // NullPointerException here.
        inventory.setAuthorizationServer(vo.getAuthorizationServer().toString());
        inventory.setLogInPort(vo.getLogInPort());
        inventory.setApiPort(vo.getApiPort());
        inventory.setLogInUrl(vo.getLogInUrl());
        inventory.setCreateDate(vo.getCreateDate());
        inventory.setLastOpDate(vo.getLastOpDate());
        return inventory;
    }

    /**
     * Converts each VO with the single-object valueOf above through CollectionUtils.transform and
     * returns the results as a List.
     */
    public static List<ZStoneInventory> valueOf(Collection<ZStoneVO> vos) {
        return CollectionUtils.transform(vos, ZStoneInventory::valueOf);
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getManagementIp() {
        return managementIp;
    }

    public void setManagementIp(String managementIp) {
        this.managementIp = managementIp;
    }

    public String getAuthorizationServer() {
        return authorizationServer;
    }

    public void setAuthorizationServer(String authorizationServer) {
        this.authorizationServer = authorizationServer;
    }

    public int getLogInPort() {
        return logInPort;
    }

    public void setLogInPort(int logInPort) {
        this.logInPort = logInPort;
    }

    public int getApiPort() {
        return apiPort;
    }

    public void setApiPort(int apiPort) {
        this.apiPort = apiPort;
    }

    public String getLogInUrl() {
        return logInUrl;
    }

    public void setLogInUrl(String logInUrl) {
        this.logInUrl = logInUrl;
    }

    public Timestamp getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Timestamp createDate) {
        this.createDate = createDate;
    }

    public Timestamp getLastOpDate() {
        return lastOpDate;
    }

    public void setLastOpDate(Timestamp lastOpDate) {
        this.lastOpDate = lastOpDate;
    }

    /**
     * Sample instance with fixed values; the authorization server is given as "Local", the same
     * text valueOf produces from the Local constant, and both timestamps share one
     * epoch-millisecond value.
     */
    public static ZStoneInventory __example__() {
        ZStoneInventory inventory = new ZStoneInventory();
        inventory.setUuid("53c0433a817349f89f66532addeb8b6c");
        inventory.setName("zstone-plugin");
        inventory.setUsername("admin");
        inventory.setManagementIp("127.0.0.1");
        inventory.setAuthorizationServer("Local");
        inventory.setApiPort(4010);
        inventory.setLogInPort(4000);
        inventory.setLogInUrl("/sso/v1/accounts/login");
        inventory.setCreateDate(new Timestamp(1510669257141L));
        inventory.setLastOpDate(new Timestamp(1510669257141L));
        return inventory;
    }
}
