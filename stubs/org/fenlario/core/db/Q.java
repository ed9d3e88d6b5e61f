// Stand-in for the platform's Q: a query on one entity class built from static metamodel
// attributes (eq, in, select, limit) and run as a JPA Criteria query in its own transaction.
package org.fenlario.core.db;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.persistence.Tuple;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;
import javax.persistence.criteria.Selection;
import javax.persistence.metamodel.SingularAttribute;

@SuppressWarnings({"rawtypes", "unchecked"})
public class Q {
    private final Class entityClass;
    private final List<Condition> conditions = new ArrayList<>();
    private SingularAttribute[] selects;
    private Integer limit;

    private Q(Class entityClass) {
        this.entityClass = entityClass;
    }

    public static Q New(Class<?> entityClass) {
        return new Q(entityClass);
    }

    public static QueryMore New(Class<?> table0, Class<?> table1) {
        return new QueryMore(table0, table1);
    }

    public Q eq(SingularAttribute attribute, Object value) {
        conditions.add(Condition.eq(attribute, value));
        return this;
    }

    public Q in(SingularAttribute attribute, Collection<?> values) {
        conditions.add(Condition.in(attribute, values));
        return this;
    }

    public Q select(SingularAttribute... attributes) {
        selects = attributes;
        return this;
    }

    public Q limit(int limit) {
        this.limit = limit;
        return this;
    }

    public boolean isExists() {
        return DatabaseBootstrap.transaction(em -> {
            CriteriaBuilder cb = em.getCriteriaBuilder();
            CriteriaQuery<Long> query = cb.createQuery(Long.class);
            Root root = query.from(entityClass);
            query.select(cb.count(root)).where(predicates(cb, root));
            return em.createQuery(query).getSingleResult() > 0;
        });
    }

    /** The first entity that matches, or null. */
    public <T> T find() {
        List<T> found = run(Object.class, 1, false);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The selected attribute of the first row that matches, or null. */
    public <T> T findValue() {
        List<T> found = run(Object.class, 1, true);
        return found.isEmpty() ? null : found.get(0);
    }

    public Tuple findTuple() {
        List<Tuple> found = run(Tuple.class, 1, true);
        return found.isEmpty() ? null : found.get(0);
    }

    public <T> List<T> listValues() {
        return run(Object.class, limit, true);
    }

    public List<Tuple> listTuple() {
        return run(Tuple.class, limit, true);
    }

    private List run(Class resultClass, Integer maxResults, boolean selected) {
        if (selected && (selects == null || selects.length == 0)) {
            throw new IllegalStateException("no attribute selected in the query on " + entityClass.getSimpleName());
        }
        Integer max = limit != null && maxResults != null ? Integer.valueOf(Math.min(limit, maxResults)) : maxResults;
        return DatabaseBootstrap.transaction(em -> {
            CriteriaBuilder cb = em.getCriteriaBuilder();
            CriteriaQuery query = cb.createQuery(resultClass);
            Root root = query.from(entityClass);
            if (!selected) {
                query.select(root);
            } else if (resultClass == Tuple.class) {
                List<Selection> selections = new ArrayList<>();
                for (SingularAttribute attribute : selects) {
                    selections.add(root.get(attribute));
                }
                query.multiselect(selections);
            } else {
                query.select(root.get(selects[0]));
            }
            query.where(predicates(cb, root));
            TypedQuery typed = em.createQuery(query);
            if (max != null) {
                typed.setMaxResults(max);
            }
            return typed.getResultList();
        });
    }

    private Predicate[] predicates(CriteriaBuilder cb, Root root) {
        List<Predicate> predicates = new ArrayList<>();
        for (Condition condition : conditions) {
            predicates.add(condition.toPredicate(cb, root));
        }
        return predicates.toArray(new Predicate[0]);
    }
}
