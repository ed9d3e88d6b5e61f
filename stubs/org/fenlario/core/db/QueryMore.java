// Stand-in for the platform's QueryMore: a query over two entity classes (table0, table1) joined by
// attribute equality, e.g. table0().eq(a, v).eq(a0).table1(a1), table1().select(b).list().
package org.fenlario.core.db;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;
import javax.persistence.metamodel.SingularAttribute;

@SuppressWarnings({"rawtypes", "unchecked"})
public class QueryMore {
    private final Class[] tables;
    private final List<List<Condition>> conditions = new ArrayList<>();
    private final List<Join> joins = new ArrayList<>();
    private int current;
    private int selectTable;
    private SingularAttribute selected;

    private static class Join {
        int leftTable;
        SingularAttribute leftAttribute;
        int rightTable;
        SingularAttribute rightAttribute;
    }

    QueryMore(Class<?> table0, Class<?> table1) {
        tables = new Class[]{table0, table1};
        conditions.add(new ArrayList<>());
        conditions.add(new ArrayList<>());
    }

    public QueryMore table0() {
        current = 0;
        return this;
    }

    public QueryMore table1() {
        current = 1;
        return this;
    }

    /** A condition on the current table. */
    public QueryMore eq(SingularAttribute attribute, Object value) {
        conditions.get(current).add(Condition.eq(attribute, value));
        return this;
    }

    /** The left side of a join: the current table's attribute equals the one named next. */
    public JoinOn eq(SingularAttribute attribute) {
        Join join = new Join();
        join.leftTable = current;
        join.leftAttribute = attribute;
        return new JoinOn(join);
    }

    public QueryMore select(SingularAttribute attribute) {
        selectTable = current;
        selected = attribute;
        return this;
    }

    public <T> List<T> list() {
        return DatabaseBootstrap.transaction(em -> {
            CriteriaBuilder cb = em.getCriteriaBuilder();
            CriteriaQuery query = cb.createQuery();
            Root[] roots = {query.from(tables[0]), query.from(tables[1])};
            List<Predicate> predicates = new ArrayList<>();
            for (int i = 0; i < roots.length; i++) {
                for (Condition condition : conditions.get(i)) {
                    predicates.add(condition.toPredicate(cb, roots[i]));
                }
            }
            for (Join join : joins) {
                predicates.add(cb.equal(roots[join.leftTable].get(join.leftAttribute),
                        roots[join.rightTable].get(join.rightAttribute)));
            }
            query.select(selected == null ? roots[selectTable] : roots[selectTable].get(selected));
            query.where(predicates.toArray(new Predicate[0]));
            return em.createQuery(query).getResultList();
        });
    }

    public class JoinOn {
        private final Join join;

        private JoinOn(Join join) {
            this.join = join;
        }

        public QueryMore table1(SingularAttribute attribute) {
            join.rightTable = 1;
            join.rightAttribute = attribute;
            joins.add(join);
            return QueryMore.this;
        }
    }
}
