// Stand-in for the platform's boot: a Spring context holding the platform's beans (CloudBus,
// DatabaseFacade, ThreadFacade, ErrorFacade, Licenses) and the plug-ins' beans from
// their XML, with @Autowired at work. After the refresh every Service bean is registered with the
// CloudBus under its getId() and started.
package org.fenlario.core;

import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.core.thread.ThreadFacade;
import org.fenlario.header.Service;
import org.fenlario.header.errorcode.ErrorFacade;
import org.fenlario.license.compute.Licenses;
import org.fenlario.utils.Utils;
import org.fenlario.utils.logging.CLogger;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.context.annotation.AnnotationConfigUtils;
import org.springframework.context.support.GenericApplicationContext;

public class PlatformBoot {
    private static final CLogger logger = Utils.getLogger(PlatformBoot.class);

    public static final String PLUGIN_XML = "classpath:zstone-plugin.xml";

    private static GenericApplicationContext context;

    /**
     * Boots the platform with the plug-in's XML (classpath:zstone-plugin.xml); a second call finds
     * it running and does nothing.
     */
    public static synchronized void boot() {
        if (context != null) {
            return;
        }

        GenericApplicationContext ctx = new GenericApplicationContext();
        AnnotationConfigUtils.registerAnnotationConfigProcessors(ctx);
        ctx.registerBean("CloudBus", CloudBus.class);
        ctx.registerBean("DatabaseFacade", DatabaseFacade.class);
        ctx.registerBean("ThreadFacade", ThreadFacade.class);
        ctx.registerBean("ErrorFacade", ErrorFacade.class);
        ctx.registerBean("Licenses", Licenses.class);
        new XmlBeanDefinitionReader(ctx).loadBeanDefinitions(PLUGIN_XML);

        Platform.setApplicationContext(ctx);
        ctx.refresh();
        context = ctx;

        CloudBus bus = ctx.getBean(CloudBus.class);
        for (Service service : ctx.getBeansOfType(Service.class).values()) {
            bus.registerService(service);
            if (!service.start()) {
                logger.warn(String.format("service[%s] failed to start", service.getId()));
            }
        }
    }

    /**
     * Stops the services and the bus and closes the context.
     */
    public static synchronized void shutdown() {
        if (context == null) {
            return;
        }

        for (Service service : context.getBeansOfType(Service.class).values()) {
            service.stop();
        }
        context.getBean(CloudBus.class).stop();
        context.close();
        context = null;
        Platform.setApplicationContext(null);
    }
}
