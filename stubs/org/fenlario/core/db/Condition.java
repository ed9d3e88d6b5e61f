// Stand-in for the platform's query conditions: one eq or in test on an attribute, turned into a
// JPA Criteria predicate on a given root.
package org.fenlario.core.db;

import java.util.Collection;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.Path;
import javax.persistence.criteria.Predicate;
import javax.persistence.metamodel.SingularAttribute;

@SuppressWarnings({"rawtypes", "unchecked"})
class Condition {
    private final SingularAttribute attribute;
    private final boolean in;
    private final Object value;

    private Condition(SingularAttribute attribute, boolean in, Object value) {
        this.attribute = attribute;
        this.in = in;
        this.value = value;
    }

    static Condition eq(SingularAttribute attribute, Object value) {
        return new Condition(attribute, false, value);
    }

    static Condition in(SingularAttribute attribute, Collection<?> values) {
        return new Condition(attribute, true, values);
    }

    Predicate toPredicate(CriteriaBuilder cb, Path from) {
        Path path = from.get(attribute);
        if (in) {
            Collection<?> values = (Collection<?>) value;
            // an empty list matches nothing
            return values.isEmpty() ? cb.disjunction() : path.in(values);
        }
        return value == null ? cb.isNull(path) : cb.equal(path, value);
    }
}
