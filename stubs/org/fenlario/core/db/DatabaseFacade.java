// Stand-in for the platform's DatabaseFacade: entity reads and writes through the shared
// EntityManagerFactory of DatabaseBootstrap, each call in its own transaction.
package org.fenlario.core.db;

import javax.persistence.EntityManager;

public class DatabaseFacade {
    public <T> T findByUuid(String uuid, Class<T> entityClass) {
        if (uuid == null) {
            return null;
        }
        return DatabaseBootstrap.transaction(em -> em.find(entityClass, uuid));
    }

    public <T> T persistAndRefresh(T entity) {
        return DatabaseBootstrap.transaction(em -> {
            em.persist(entity);
            em.flush();
            em.refresh(entity);
            return entity;
        });
    }

    public void removeByPrimaryKey(Object primaryKey, Class<?> entityClass) {
        DatabaseBootstrap.transaction(em -> {
            Object entity = em.find(entityClass, primaryKey);
            if (entity != null) {
                em.remove(entity);
            }
            return null;
        });
    }

    /**
     * A new EntityManager of its own; the caller closes it.
     */
    public EntityManager getEntityManager() {
        return DatabaseBootstrap.getEntityManagerFactory().createEntityManager();
    }
}
