// Stand-in for the platform's CloudBus (a Spring bean): in-process delivery of messages to services
// by service id, on its own threads. A reply goes to the sender's callback, a published APIEvent to
// whoever waits for that API message, and a handler that throws answers with an error. API messages
// pass the interceptors first, and @AutoQuery query messages are answered by the bus itself.
package org.fenlario.core.cloudbus;

import java.lang.reflect.Constructor;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import org.fenlario.core.Platform;
import org.fenlario.header.Service;
import org.fenlario.header.apimediator.ApiMessageInterceptionException;
import org.fenlario.header.apimediator.ApiMessageInterceptor;
import org.fenlario.header.apimediator.GlobalApiMessageInterceptor;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.errorcode.OperationFailureException;
import org.fenlario.header.message.APIEvent;
import org.fenlario.header.message.APIMessage;
import org.fenlario.header.message.APIReply;
import org.fenlario.header.message.APISyncCallMessage;
import org.fenlario.header.message.DefaultTimeout;
import org.fenlario.header.message.Message;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.message.NeedReplyMessage;
import org.fenlario.header.query.APIQueryMessage;
import org.fenlario.header.query.AutoQuery;
import org.fenlario.header.rest.RestRequest;
import org.fenlario.utils.Utils;
import org.fenlario.utils.logging.CLogger;

public class CloudBus {
    private static final CLogger logger = Utils.getLogger(CloudBus.class);

    // the one management node of the stand-in
    private final String nodeUuid = Platform.getUuid();
    private final Map<String, Service> services = new ConcurrentHashMap<>();
    // by the id of the message waited for: what takes its reply or event
    private final Map<String, Consumer<Message>> waiters = new ConcurrentHashMap<>();
    private final ExecutorService pool = Executors.newCachedThreadPool(daemonThreads("cloudbus-"));
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(daemonThreads("cloudbus-timer-"));

    private static ThreadFactory daemonThreads(String prefix) {
        AtomicInteger count = new AtomicInteger();
        return r -> {
            Thread t = new Thread(r, prefix + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        };
    }

    public String makeLocalServiceId(String serviceId) {
        return serviceId + "." + nodeUuid;
    }

    /**
     * With one management node every resource is served by the local service.
     */
    public void makeTargetServiceIdByResourceUuid(Message msg, String serviceId, String resourceUuid) {
        msg.setServiceId(makeLocalServiceId(serviceId));
    }

    public void registerService(Service service) {
        services.put(service.getId(), service);
    }

    /**
     * Delivers the message; the reply goes to the callback.
     */
    public void send(NeedReplyMessage msg, CloudBusCallBack callback) {
        waiters.put(msg.getId(), answer -> callback.run(asReply(answer)));
        deliver(msg);
    }

    /**
     * Delivers the message and gives its answer: the MessageReply (an APIReply for a sync API call)
     * or, for other API messages, the published APIEvent. A message without a service id goes to
     * the service in whose package (or a parent of it) its class is. An API message with
     * {@code @DefaultTimeout} is answered with a timeout error when the time is up first.
     */
    public CompletableFuture<Message> call(NeedReplyMessage msg) {
        CompletableFuture<Message> future = new CompletableFuture<>();
        waiters.put(msg.getId(), future::complete);
        DefaultTimeout timeout = msg.getClass().getAnnotation(DefaultTimeout.class);
        if (timeout != null) {
            ScheduledFuture<?> timeoutTask = timer.schedule(() -> answerWithError(msg,
                    Platform.operr("message[%s] timed out after %s %s", msg.getClass().getSimpleName(), timeout.value(), timeout.timeunit())),
                    timeout.value(), timeout.timeunit());
            future.whenComplete((answer, t) -> timeoutTask.cancel(false));
        }
        deliver(msg);
        return future;
    }

    public void reply(Message request, MessageReply reply) {
        answer(request.getId(), reply);
    }

    public void publish(APIEvent event) {
        answer(event.getApiId(), event);
    }

    public void dealWithUnknownMessage(Message msg) {
        answerWithError(msg, Platform.operr("unknown message[%s]", msg.getClass().getName()));
    }

    /**
     * Runs the interceptors of the API message: the global ones that list its class (by position),
     * then those of the service that handles it (interceptor beans in the service's package or below
     * it). An interceptor that refuses throws ApiMessageInterceptionException.
     */
    public APIMessage intercept(APIMessage msg) {
        return intercept(msg, serviceOf(msg));
    }

    private APIMessage intercept(APIMessage msg, Service service) {
        Set<ApiMessageInterceptor> done = Collections.newSetFromMap(new IdentityHashMap<>());
        List<GlobalApiMessageInterceptor> globals = Platform.getExtensions(GlobalApiMessageInterceptor.class);
        globals.sort(Comparator.comparing(GlobalApiMessageInterceptor::getPosition));
        for (GlobalApiMessageInterceptor interceptor : globals) {
            for (Class<?> clazz : interceptor.getMessageClassToIntercept()) {
                if (clazz.isInstance(msg)) {
                    msg = interceptor.intercept(msg);
                    done.add(interceptor);
                    break;
                }
            }
        }

        if (service == null) {
            return msg;
        }
        String servicePackage = service.getClass().getPackageName();
        for (ApiMessageInterceptor interceptor : Platform.getExtensions(ApiMessageInterceptor.class)) {
            if (!done.contains(interceptor) && isInPackage(interceptor.getClass(), servicePackage)) {
                msg = interceptor.intercept(msg);
            }
        }
        return msg;
    }

    private void deliver(Message msg) {
        pool.execute(() -> {
            Message target = msg;
            try {
                Service service = serviceOf(target);
                if (target instanceof APIMessage) {
                    target = intercept((APIMessage) target, service);
                    if (target instanceof APIQueryMessage && target.getClass().isAnnotationPresent(AutoQuery.class)) {
                        reply(msg, AutoQueryProcessor.query((APIQueryMessage) target));
                        return;
                    }
                }
                if (service == null) {
                    answerWithError(msg, Platform.operr("no service[id:%s] for message[%s]", target.getServiceId(), target.getClass().getName()));
                    return;
                }
                service.handleMessage(target);
            } catch (ApiMessageInterceptionException e) {
                answerWithError(msg, e.getError());
            } catch (OperationFailureException e) {
                logger.debug(String.format("message[%s] failed: %s", msg.getClass().getName(), e.getErrorCode()));
                answerWithError(msg, e.getErrorCode());
            } catch (Throwable t) {
                logger.warn(String.format("unhandled exception while handling message[%s]", msg.getClass().getName()), t);
                answerWithError(msg, Platform.operr("%s", String.valueOf(t)));
            }
        });
    }

    private Service serviceOf(Message msg) {
        if (msg.getServiceId() != null) {
            return services.get(msg.getServiceId());
        }
        Service found = null;
        for (Service service : services.values()) {
            String servicePackage = service.getClass().getPackageName();
            if (isInPackage(msg.getClass(), servicePackage)
                    && (found == null || servicePackage.length() > found.getClass().getPackageName().length())) {
                found = service;
            }
        }
        return found;
    }

    private static boolean isInPackage(Class<?> clazz, String pkg) {
        String p = clazz.getPackageName();
        return p.equals(pkg) || p.startsWith(pkg + ".");
    }

    private void answer(String messageId, Message answer) {
        Consumer<Message> waiter = waiters.remove(messageId);
        if (waiter == null) {
            logger.debug(String.format("nobody waits for the answer[%s] to message[id:%s]", answer.getClass().getSimpleName(), messageId));
            return;
        }
        pool.execute(() -> {
            try {
                waiter.accept(answer);
            } catch (Throwable t) {
                logger.warn(String.format("callback of message[id:%s] threw an exception", messageId), t);
            }
        });
    }

    /**
     * Answers with the message's own reply or event class (from @AutoQuery or @RestRequest) carrying
     * the error.
     */
    private void answerWithError(Message msg, ErrorCode error) {
        if (!(msg instanceof APIMessage)) {
            MessageReply reply = new MessageReply();
            reply.setError(error);
            reply(msg, reply);
            return;
        }

        Message answer = newApiAnswer((APIMessage) msg);
        if (answer instanceof APIEvent) {
            ((APIEvent) answer).setError(error);
            publish((APIEvent) answer);
        } else {
            ((MessageReply) answer).setError(error);
            reply(msg, (MessageReply) answer);
        }
    }

    private static Message newApiAnswer(APIMessage msg) {
        Class<?> answerClass = null;
        AutoQuery autoQuery = msg.getClass().getAnnotation(AutoQuery.class);
        RestRequest rest = msg.getClass().getAnnotation(RestRequest.class);
        if (autoQuery != null) {
            answerClass = autoQuery.replyClass();
        } else if (rest != null) {
            answerClass = rest.responseClass();
        }

        try {
            if (answerClass != null && APIEvent.class.isAssignableFrom(answerClass)) {
                Constructor<?> ctor = answerClass.getConstructor(String.class);
                return (Message) ctor.newInstance(msg.getId());
            } else if (answerClass != null && MessageReply.class.isAssignableFrom(answerClass)) {
                return (Message) answerClass.getConstructor().newInstance();
            }
        } catch (ReflectiveOperationException e) {
            logger.warn(String.format("cannot create %s, answering with a plain one", answerClass.getName()), e);
        }
        return msg instanceof APISyncCallMessage ? new APIReply() : new APIEvent(msg.getId());
    }

    private static MessageReply asReply(Message answer) {
        if (answer instanceof MessageReply) {
            return (MessageReply) answer;
        }
        // an API message sent with send(): its event's outcome as a reply
        MessageReply reply = new MessageReply();
        if (answer instanceof APIEvent) {
            reply.setError(((APIEvent) answer).getError());
        }
        return reply;
    }

    public void stop() {
        pool.shutdownNow();
        timer.shutdownNow();
    }
}
