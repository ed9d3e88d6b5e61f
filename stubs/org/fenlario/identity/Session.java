// Stand-in for the platform's Session: logs an account in by writing a SessionVO row, and moves a
// session's expiry.
package org.fenlario.identity;

import java.sql.Timestamp;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.fenlario.core.Platform;
import org.fenlario.core.db.DatabaseBootstrap;
import org.fenlario.header.errorcode.OperationFailureException;
import org.fenlario.header.identity.AccountVO;
import org.fenlario.header.identity.SessionInventory;
import org.fenlario.header.identity.SessionVO;

public class Session {
    public static final long SESSION_TIMEOUT_MILLIS = TimeUnit.HOURS.toMillis(2);

    public static SessionInventory login(String accountUuid) {
        return DatabaseBootstrap.transaction(em -> {
            if (em.find(AccountVO.class, accountUuid) == null) {
                throw new OperationFailureException(Platform.operr("account[uuid:%s] not found", accountUuid));
            }
            SessionVO vo = new SessionVO();
            vo.setUuid(UUID.randomUUID().toString().replace("-", ""));
            vo.setAccountUuid(accountUuid);
            vo.setExpiredDate(new Timestamp(System.currentTimeMillis() + SESSION_TIMEOUT_MILLIS));
            em.persist(vo);
            return SessionInventory.valueOf(vo);
        });
    }

    /** The session now expires extendPeriodInMillis from now. */
    public static SessionInventory renewSession(String uuid, long extendPeriodInMillis) {
        return DatabaseBootstrap.transaction(em -> {
            SessionVO vo = em.find(SessionVO.class, uuid);
            if (vo == null) {
                throw new OperationFailureException(Platform.operr("session[uuid:%s] not found", uuid));
            }
            vo.setExpiredDate(new Timestamp(System.currentTimeMillis() + extendPeriodInMillis));
            return SessionInventory.valueOf(vo);
        });
    }
}
