// Stand-in for the platform's SQL: a bulk update of one entity class, built from static metamodel
// attributes (eq conditions, set values) and run as a JPA CriteriaUpdate in its own transaction.
package org.fenlario.core.db;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaUpdate;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;
import javax.persistence.metamodel.SingularAttribute;

@SuppressWarnings({"rawtypes", "unchecked"})
public class SQL {
    private final Class entityClass;
    private final List<Condition> conditions = new ArrayList<>();
    private final Map<SingularAttribute, Object> values = new LinkedHashMap<>();

    private SQL(Class entityClass) {
        this.entityClass = entityClass;
    }

    public static SQL New(Class<?> entityClass) {
        return new SQL(entityClass);
    }

    public SQL eq(SingularAttribute attribute, Object value) {
        conditions.add(Condition.eq(attribute, value));
        return this;
    }

    public SQL set(SingularAttribute attribute, Object value) {
        values.put(attribute, value);
        return this;
    }

    /** Returns the number of rows changed. */
    public int update() {
        return DatabaseBootstrap.transaction(em -> {
            CriteriaBuilder cb = em.getCriteriaBuilder();
            CriteriaUpdate update = cb.createCriteriaUpdate(entityClass);
            Root root = update.from(entityClass);
            for (Map.Entry<SingularAttribute, Object> e : values.entrySet()) {
                if (e.getValue() == null) {
                    update.set(root.get(e.getKey()), cb.nullLiteral(e.getKey().getJavaType()));
                } else {
                    update.set(root.get(e.getKey()), e.getValue());
                }
            }
            List<Predicate> predicates = new ArrayList<>();
            for (Condition condition : conditions) {
                predicates.add(condition.toPredicate(cb, root));
            }
            update.where(predicates.toArray(new Predicate[0]));
            return em.createQuery(update).executeUpdate();
        });
    }
}
