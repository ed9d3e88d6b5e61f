/*
 * Persists one ZStone server as a JPA entity in table ZStoneVO, with the uuid coming from
 * ResourceVO. It holds the log-in credentials, the management IP, the authorization server type,
 * two ports, a log-in URL and two timestamps, and stampDates keeps the timestamps current on each
 * insert and update.
 */
package org.fenlario.zstone.entity;

import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;

import org.fenlario.header.vo.ResourceVO;

/**
 * A ZStone management server known to this platform. The password is kept here and never copied
 * into ZStoneInventory.
 */
@Entity
@Table(name = "ZStoneVO")
public class ZStoneVO extends ResourceVO {
    @Column
    private String name;
    @Column
    private String username;
    @Column
    private String password;
    @Column
    private String managementIp;
    @Column
    @Enumerated(EnumType.STRING)
    private ZStoneAuthorizationServerType authorizationServer;
    /**
     * A primitive, so it reads 0 when never set; one test points it at a port nobody listens on to
     * make the session check fail to connect.
     */
    @Column
    private int logInPort;
    @Column
    private int apiPort;
    @Column
    private String logInUrl;
    @Column
    private Timestamp createDate;
    @Column
    private Timestamp lastOpDate;

    /**
     * JPA runs this before both insert and update. Each run sets lastOpDate to now, while
     * createDate is filled only while null, so a first persist gives both the same instant and
     * later updates keep the creation time.
     */
    @PrePersist
    @PreUpdate
    private void stampDates() {
        lastOpDate = new Timestamp(System.currentTimeMillis());
        if (createDate == null) {
            createDate = lastOpDate;
        }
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

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getManagementIp() {
        return managementIp;
    }

    public void setManagementIp(String managementIp) {
        this.managementIp = managementIp;
    }

    public ZStoneAuthorizationServerType getAuthorizationServer() {
        return authorizationServer;
    }

    public void setAuthorizationServer(ZStoneAuthorizationServerType authorizationServer) {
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
}
