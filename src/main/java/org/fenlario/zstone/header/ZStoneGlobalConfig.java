/*
 * Declares one global setting for the ZStone plugin category. Its annotations give the config
 * framework the setting's default, value type and lower bound, and the key
 * session.grace.period.millis sits under the shared CATEGORY.
 */
package org.fenlario.zstone.header;

import org.fenlario.core.config.GlobalConfig;
import org.fenlario.core.config.GlobalConfigDef;
import org.fenlario.core.config.GlobalConfigDefinition;
import org.fenlario.core.config.GlobalConfigValidation;

@GlobalConfigDefinition
public class ZStoneGlobalConfig {
    public static final String CATEGORY = "zstonePlugin";

    /**
     * Validation sets 0 as the lower bound, so a zero grace period is allowed. The default string
     * 30000 is typed as Long, which gives 30 seconds.
     */
    @GlobalConfigValidation(min = 0)
    @GlobalConfigDef(defaultValue = "30000", type = Long.class, description = "The grace period of ZStone session in millis. During the time after logging into ZStone server, the system will not check the validity of the session. Only valid for ZStone services with 'Remote' authorization server type")
    public static GlobalConfig SESSION_GRACE_PERIOD_MILLIS = new GlobalConfig(CATEGORY, "session.grace.period.millis");
}
