/*
 * Defines three patterned system tags bound to ZStoneVO. Each pattern is built with String.format
 * from a prefix and a token constant, so the token name inside the braces always matches the
 * public constant kept beside it.
 */
package org.fenlario.zstone.header;

import org.fenlario.header.tag.TagDefinition;
import org.fenlario.tag.PatternedSystemTag;
import org.fenlario.tag.SensitiveTag;
import org.fenlario.zstone.entity.ZStoneVO;

@TagDefinition
public class ZStoneSystemTags {
    public static final String ZSTONE_SESSION_TOKEN = "sessionUuid";

    /**
     * The SensitiveTag annotation flags this tag, which holds a session value. The formatted
     * pattern is zstoneSession::{sessionUuid}.
     */
    @SensitiveTag
    public static PatternedSystemTag ZSTONE_SESSION = new PatternedSystemTag(String.format("zstoneSession::{%s}", ZSTONE_SESSION_TOKEN), ZStoneVO.class);

    public static final String ZSTONE_CLUSTER_TOKEN = "zstoneClusterUuid";
    public static PatternedSystemTag ZSTONE_CLUSTER = new PatternedSystemTag(String.format("zstoneCluster::{%s}", ZSTONE_CLUSTER_TOKEN), ZStoneVO.class);

    public static final String ZSTONE_LICENSE_SERVER_TYPE_TOKEN = "licenseServerType";
    public static PatternedSystemTag ZSTONE_LICENSE_SERVER_TYPE = new PatternedSystemTag(String.format("zstoneLicenseServerType::{%s}", ZSTONE_LICENSE_SERVER_TYPE_TOKEN), ZStoneVO.class);
}
