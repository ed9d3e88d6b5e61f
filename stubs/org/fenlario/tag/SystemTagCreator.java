// Stand-in for the platform's SystemTagCreator: writes one tag of a PatternedSystemTag on a
// resource from token values; with recreate, the resource's earlier tags of that pattern go first.
package org.fenlario.tag;

import java.sql.Timestamp;
import java.util.Map;
import java.util.UUID;

import org.fenlario.core.db.DatabaseBootstrap;

public class SystemTagCreator {
    public boolean recreate;
    public boolean inherent;

    private final PatternedSystemTag systemTag;
    private final String resourceUuid;
    private Map tokens;

    SystemTagCreator(PatternedSystemTag systemTag, String resourceUuid) {
        this.systemTag = systemTag;
        this.resourceUuid = resourceUuid;
    }

    public void setTagByTokens(Map tokens) {
        this.tokens = tokens;
    }

    public void create() {
        String tag = systemTag.instantiateTag(tokens);
        DatabaseBootstrap.transaction(em -> {
            if (recreate) {
                for (SystemTagVO old : systemTag.findTags(em, resourceUuid)) {
                    em.remove(old);
                }
            }
            Timestamp now = new Timestamp(System.currentTimeMillis());
            SystemTagVO vo = new SystemTagVO();
            vo.setUuid(UUID.randomUUID().toString().replace("-", ""));
            vo.setResourceUuid(resourceUuid);
            vo.setResourceType(systemTag.getResourceClass().getSimpleName());
            vo.setTag(tag);
            vo.setInherent(inherent);
            vo.setCreateDate(now);
            vo.setLastOpDate(now);
            em.persist(vo);
            return null;
        });
    }
}
