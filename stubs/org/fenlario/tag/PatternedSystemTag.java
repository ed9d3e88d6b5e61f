// Stand-in for the platform's PatternedSystemTag: a system tag pattern such as "name::{token}" on
// one resource class; reads, writes and deletes the matching rows of the system tag table.
package org.fenlario.tag;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.persistence.EntityManager;

import org.fenlario.core.db.DatabaseBootstrap;
import org.fenlario.header.tag.SystemTagInventory;

public class PatternedSystemTag {
    private static final Pattern TOKEN = Pattern.compile("\\{([^}]+)\\}");

    private final String tagFormat;
    private final Class<?> resourceClass;
    private final List<String> tokens = new ArrayList<>();
    private final Pattern tagPattern;

    public PatternedSystemTag(String tagFormat, Class<?> resourceClass) {
        this.tagFormat = tagFormat;
        this.resourceClass = resourceClass;

        StringBuilder regex = new StringBuilder("^");
        Matcher m = TOKEN.matcher(tagFormat);
        int last = 0;
        while (m.find()) {
            regex.append(Pattern.quote(tagFormat.substring(last, m.start()))).append("(.+?)");
            tokens.add(m.group(1));
            last = m.end();
        }
        regex.append(Pattern.quote(tagFormat.substring(last))).append("$");
        tagPattern = Pattern.compile(regex.toString(), Pattern.DOTALL);
    }

    public SystemTagCreator newSystemTagCreator(String resourceUuid) {
        return new SystemTagCreator(this, resourceUuid);
    }

    /** The newest tag of this pattern on the resource, or null. */
    public SystemTagInventory getTagInventory(String resourceUuid) {
        return DatabaseBootstrap.transaction(em -> {
            List<SystemTagVO> found = findTags(em, resourceUuid);
            return found.isEmpty() ? null : SystemTagInventory.valueOf(found.get(0));
        });
    }

    public String getTokenByResourceUuid(String resourceUuid, String token) {
        SystemTagInventory inventory = getTagInventory(resourceUuid);
        return inventory == null ? null : getTokenByTag(inventory.getTag(), token);
    }

    /** The value of the token in the tag, or null when the tag is not of this pattern. */
    public String getTokenByTag(String tag, String token) {
        int index = tokens.indexOf(token);
        if (index < 0) {
            throw new IllegalArgumentException(String.format("no token[%s] in the tag pattern[%s]", token, tagFormat));
        }
        Matcher m = tagPattern.matcher(tag);
        return m.matches() ? m.group(index + 1) : null;
    }

    public void deleteInherentTag(String resourceUuid) {
        DatabaseBootstrap.transaction(em -> {
            for (SystemTagVO vo : findTags(em, resourceUuid)) {
                if (vo.isInherent()) {
                    em.remove(vo);
                }
            }
            return null;
        });
    }

    String instantiateTag(Map tokenValues) {
        StringBuilder tag = new StringBuilder();
        Matcher m = TOKEN.matcher(tagFormat);
        while (m.find()) {
            if (tokenValues == null || tokenValues.get(m.group(1)) == null) {
                throw new IllegalArgumentException(String.format("missing token[%s] for the tag pattern[%s]", m.group(1), tagFormat));
            }
            m.appendReplacement(tag, Matcher.quoteReplacement(String.valueOf(tokenValues.get(m.group(1)))));
        }
        m.appendTail(tag);
        return tag.toString();
    }

    Class<?> getResourceClass() {
        return resourceClass;
    }

    /** The tags of this pattern on the resource, newest first. */
    List<SystemTagVO> findTags(EntityManager em, String resourceUuid) {
        List<SystemTagVO> all = em.createQuery(
                "select t from SystemTagVO t where t.resourceUuid = :resourceUuid order by t.lastOpDate desc, t.createDate desc",
                SystemTagVO.class)
                .setParameter("resourceUuid", resourceUuid)
                .getResultList();
        List<SystemTagVO> matched = new ArrayList<>();
        for (SystemTagVO vo : all) {
            if (tagPattern.matcher(vo.getTag()).matches()) {
                matched.add(vo);
            }
        }
        return matched;
    }
}
