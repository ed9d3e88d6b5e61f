/*
 * Polls the location of an asynchronous API call once a second until a final answer arrives. Each
 * run issues a GET with a one-second timeout. A failed request fails the completion and cancels
 * the scheduled task. A body that contains "apiTimeout" means the answer is not ready yet, so
 * nothing happens until the next tick. Any other body is converted to the requested class and
 * passed to success after the task is cancelled. The schedule's future is read from
 * cancelHandler[0], so it must be stored there before a run completes.
 */
package org.fenlario.zstone.client;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.fenlario.core.Platform;
import org.fenlario.core.thread.PeriodicTask;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.errorcode.ErrorableValue;
import org.fenlario.utils.gson.JSONObjectUtil;
import org.fenlario.zstone.ZStonePluginErrors;

class ZStoneClient$5 implements PeriodicTask {
    /**
     * One-slot holder so the future can be filled in after this task is built; only slot 0 is
     * used.
     */
    private final Future[] cancelHandler;
    /**
     * Supplies location as the poll path and requestUrl for error messages.
     */
    private final ZStoneClient.ApiResponse response;
    private final Class classType;
    private final ReturnValueCompletion completion;
    /**
     * Thread-context fields the HasThreadContextAspect expects on this task; the constructor
     * initialises them and the accessors below expose them.
     */
    public Map<String, String> threadContext;
    public List<String> threadContextStack;
    public Map<Object, Object> taskContext;

    final ZStoneClient client;

    ZStoneClient$5(ZStoneClient client, ZStoneClient.ApiResponse response, ReturnValueCompletion completion, Future[] cancelHandler, Class classType) {
        this.client = client;
        this.response = response;
        this.completion = completion;
        this.cancelHandler = cancelHandler;
        this.classType = classType;
        HasThreadContextAspect.ajc$interFieldInit$org_fenlario_header_HasThreadContextAspect$org_fenlario_header_HasThreadContext$threadContext(this);
        HasThreadContextAspect.ajc$interFieldInit$org_fenlario_header_HasThreadContextAspect$org_fenlario_header_HasThreadContext$threadContextStack(this);
        HasThreadContextAspect.ajc$interFieldInit$org_fenlario_header_HasThreadContextAspect$org_fenlario_header_HasThreadContext$taskContext(this);
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override
    public TimeUnit getTimeUnit() {
        return TimeUnit.SECONDS;
    }

    /**
     * One-second interval paired with the SECONDS unit above, so the task polls once per second.
     */
    @Override
    public long getInterval() {
        return 1;
    }

    @Override
    public String getName() {
        return "wait-for-zstone-api-response";
    }

    @Override
    public void run() {
        // The request timeout is 1000 ms, matching the polling interval.
        ErrorableValue<JsonElement> ret = client.http(JsonElement.class)
                .withPath(response.location)
                .withHeader("Content-Type", "application/json")
                .withTimeoutInMillis(1000)
                .getWithErrorCode();

        if (!ret.isSuccess()) {
            // The error names requestUrl rather than the polled location and keeps the HTTP error
            // as its cause.
            completion.fail(Platform.err(ZStonePluginErrors.ZSTONE_API_ERROR, "failed to get api response for path[%s]", response.requestUrl)
                    .withCause(ret.error));
            // Cancelling stops further polls after the caller has been failed.
            cancelHandler[0].cancel(true);
            return;
        }

        JsonObject jsonObject = ret.result.getAsJsonObject();
        // The key's presence alone means the answer is not ready; this run returns without a
        // callback or cancel.
        if (jsonObject.has("apiTimeout")) {
            return;
        }

        // The whole JSON object is serialised and then read back as classType, so its fields must
        // match that class.
        Object retObj = JSONObjectUtil.toObject(jsonObject.toString(), classType);
        // The task is cancelled before success, so the callback runs with no further polls
        // scheduled.
        cancelHandler[0].cancel(true);
        completion.success(retObj);
    }

    /**
     * Getter and setter pairs through which the thread-context aspect reads and writes the three
     * context fields.
     */
    public Map ajc$interFieldGet$org_fenlario_header_HasThreadContextAspect$org_fenlario_header_HasThreadContext$threadContext() {
        return threadContext;
    }

    public void ajc$interFieldSet$org_fenlario_header_HasThreadContextAspect$org_fenlario_header_HasThreadContext$threadContext(Map threadContext) {
        this.threadContext = threadContext;
    }

    public List ajc$interFieldGet$org_fenlario_header_HasThreadContextAspect$org_fenlario_header_HasThreadContext$threadContextStack() {
        return threadContextStack;
    }

    public void ajc$interFieldSet$org_fenlario_header_HasThreadContextAspect$org_fenlario_header_HasThreadContext$threadContextStack(List threadContextStack) {
        this.threadContextStack = threadContextStack;
    }

    public Map ajc$interFieldGet$org_fenlario_header_HasThreadContextAspect$org_fenlario_header_HasThreadContext$taskContext() {
        return taskContext;
    }

    public void ajc$interFieldSet$org_fenlario_header_HasThreadContextAspect$org_fenlario_header_HasThreadContext$taskContext(Map taskContext) {
        this.taskContext = taskContext;
    }
}
