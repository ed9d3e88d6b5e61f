// Stand-in for the platform's database boot: one Hibernate EntityManagerFactory on H2, built on first
// use from every @Entity class under org.fenlario, with the admin account row in place. Each job runs
// in its own EntityManager and transaction.
package org.fenlario.core.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.EntityTransaction;

import org.fenlario.header.identity.AccountVO;
import org.hibernate.Session;
import org.hibernate.cfg.Configuration;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.type.filter.AnnotationTypeFilter;

public class DatabaseBootstrap {
    public static final String DEFAULT_URL = "jdbc:h2:mem:platform;DB_CLOSE_DELAY=-1";
    public static final String ADMIN_ACCOUNT_UUID = "36c27e8ff05c4780bf6d2fa65700f22e";

    // kept here so the levels set on them are not lost with the loggers; the two quieted ones only
    // warn of the built-in connection pool and of entity fields that no metamodel names
    private static final Logger[] quietLoggers = {
            Logger.getLogger("org.hibernate"),
            Logger.getLogger("org.hibernate.orm.connections.pooling"),
            Logger.getLogger("org.hibernate.metamodel.internal.MetadataContext")
    };

    private static EntityManagerFactory factory;

    public static synchronized EntityManagerFactory getEntityManagerFactory() {
        if (factory == null) {
            EntityManagerFactory built = build();
            inTransaction(built, em -> {
                if (em.find(AccountVO.class, ADMIN_ACCOUNT_UUID) == null) {
                    AccountVO admin = new AccountVO();
                    admin.setUuid(ADMIN_ACCOUNT_UUID);
                    admin.setName("admin");
                    em.persist(admin);
                }
                return null;
            });
            factory = built;
        }
        return factory;
    }

    /**
     * Drops every table of the database and closes the factory; the next use builds both again
     * (with the admin account only).
     */
    public static synchronized void reset() {
        inTransaction(getEntityManagerFactory(), em -> {
            em.unwrap(Session.class).doWork(connection -> {
                try (Statement statement = connection.createStatement()) {
                    statement.execute("DROP ALL OBJECTS");
                }
            });
            return null;
        });
        factory.close();
        factory = null;
    }

    public static <T> T transaction(Function<EntityManager, T> job) {
        return inTransaction(getEntityManagerFactory(), job);
    }

    /**
     * Runs an SQL statement that changes rows; values are given as ? parameters in order.
     * Returns the number of rows changed.
     */
    public static int executeSql(String sql, Object... params) {
        return transaction(em -> em.unwrap(Session.class).doReturningWork(connection -> {
            try (PreparedStatement statement = prepare(connection, sql, params)) {
                return statement.executeUpdate();
            }
        }));
    }

    /**
     * Runs an SQL query; values are given as ? parameters in order. Each row is a map from column
     * label to value, in column order.
     */
    public static List<Map<String, Object>> querySql(String sql, Object... params) {
        return transaction(em -> em.unwrap(Session.class).doReturningWork(connection -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            try (PreparedStatement statement = prepare(connection, sql, params);
                 ResultSet resultSet = statement.executeQuery()) {
                ResultSetMetaData meta = resultSet.getMetaData();
                while (resultSet.next()) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    for (int i = 1; i <= meta.getColumnCount(); i++) {
                        row.put(meta.getColumnLabel(i), resultSet.getObject(i));
                    }
                    rows.add(row);
                }
            }
            return rows;
        }));
    }

    private static PreparedStatement prepare(Connection connection, String sql, Object[] params) throws SQLException {
        PreparedStatement statement = connection.prepareStatement(sql);
        for (int i = 0; i < params.length; i++) {
            statement.setObject(i + 1, params[i]);
        }
        return statement;
    }

    private static <T> T inTransaction(EntityManagerFactory emf, Function<EntityManager, T> job) {
        EntityManager em = emf.createEntityManager();
        EntityTransaction tx = em.getTransaction();
        try {
            tx.begin();
            T result = job.apply(em);
            tx.commit();
            return result;
        } catch (RuntimeException e) {
            if (tx.isActive()) {
                tx.rollback();
            }
            throw e;
        } finally {
            em.close();
        }
    }

    private static EntityManagerFactory build() {
        quietLoggers[0].setLevel(Level.WARNING);
        quietLoggers[1].setLevel(Level.SEVERE);
        quietLoggers[2].setLevel(Level.SEVERE);
        Configuration configuration = new Configuration()
                .setProperty("hibernate.connection.driver_class", "org.h2.Driver")
                .setProperty("hibernate.connection.url", System.getProperty("db.url", DEFAULT_URL))
                .setProperty("hibernate.connection.username", "sa")
                .setProperty("hibernate.connection.password", "")
                .setProperty("hibernate.dialect", "org.hibernate.dialect.H2Dialect")
                .setProperty("hibernate.hbm2ddl.auto", "update");

        ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false);
        scanner.addIncludeFilter(new AnnotationTypeFilter(Entity.class));
        for (BeanDefinition definition : scanner.findCandidateComponents("org.fenlario")) {
            try {
                configuration.addAnnotatedClass(Class.forName(definition.getBeanClassName()));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return configuration.buildSessionFactory();
    }
}
