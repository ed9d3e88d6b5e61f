// Stand-in for the platform's query of @AutoQuery messages: reads the VO behind the inventory
// (@Inventory(mappingVOClass)) with JPA, each condition "field=value" as a parameter, and answers
// with each row's inventory (the inventory's static valueOf) in the reply's "inventories".
package org.fenlario.core.cloudbus;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Path;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.fenlario.core.Platform;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.header.errorcode.OperationFailureException;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.query.APIQueryMessage;
import org.fenlario.header.query.AutoQuery;
import org.fenlario.header.search.Inventory;

class AutoQueryProcessor {
    @SuppressWarnings({"rawtypes", "unchecked"})
    static MessageReply query(APIQueryMessage msg) throws ReflectiveOperationException {
        AutoQuery autoQuery = msg.getClass().getAnnotation(AutoQuery.class);
        Class<?> inventoryClass = autoQuery.inventoryClass();
        Class voClass = inventoryClass.getAnnotation(Inventory.class).mappingVOClass();

        List<?> vos;
        EntityManager em = Platform.getComponent(DatabaseFacade.class).getEntityManager();
        try {
            CriteriaBuilder cb = em.getCriteriaBuilder();
            CriteriaQuery query = cb.createQuery(voClass);
            Root root = query.from(voClass);
            List<Predicate> predicates = new ArrayList<>();
            if (msg.getConditions() != null) {
                for (String condition : msg.getConditions()) {
                    predicates.add(predicate(cb, root, inventoryClass, condition));
                }
            }
            query.select(root).where(predicates.toArray(new Predicate[0]));
            vos = em.createQuery(query).getResultList();
        } finally {
            em.close();
        }

        Method valueOf = inventoryClass.getMethod("valueOf", voClass);
        List<Object> inventories = new ArrayList<>();
        for (Object vo : vos) {
            inventories.add(valueOf.invoke(null, vo));
        }

        MessageReply reply = (MessageReply) autoQuery.replyClass().getConstructor().newInstance();
        reply.getClass().getMethod("setInventories", List.class).invoke(reply, inventories);
        return reply;
    }

    @SuppressWarnings("rawtypes")
    private static Predicate predicate(CriteriaBuilder cb, Root root, Class<?> inventoryClass, String condition) {
        int eq = condition.indexOf('=');
        if (eq <= 0) {
            throw new OperationFailureException(Platform.argerr("invalid query condition[%s]", condition));
        }
        String name = condition.substring(0, eq).trim();
        String text = condition.substring(eq + 1).trim();
        // only what the inventory shows can be queried
        if (!hasField(inventoryClass, name)) {
            throw new OperationFailureException(Platform.argerr("%s has no field[%s]", inventoryClass.getSimpleName(), name));
        }

        Path path = root.get(name);
        return cb.equal(path, convert(text, path.getJavaType()));
    }

    private static boolean hasField(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getName().equals(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static Object convert(String text, Class<?> type) {
        try {
            if (type == int.class) {
                return Integer.valueOf(text);
            } else if (type.isEnum()) {
                return Enum.valueOf((Class<Enum>) type, text);
            }
        } catch (IllegalArgumentException e) {
            throw new OperationFailureException(Platform.argerr("invalid value[%s] for a %s", text, type.getSimpleName()));
        }
        return text;
    }
}
