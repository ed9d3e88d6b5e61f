/*
 * Judges an add-hosts job by its per-stage results and reports the outcome to a plain Completion.
 * A response without an inventory that is also marked failed fails the caller with its own error
 * code. Otherwise the jobResponse text is parsed, and every item under "stageResults" is checked.
 * Failed items are gathered into one ZSTONE_API_ERROR whose causes are the per-item messages.
 * Parse exceptions are logged and converted through the client's error facade. Callbacks pass
 * through thread-context, async-backup and single-call advice before the body runs.
 */
package org.fenlario.zstone.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.fenlario.core.Platform;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.CompletionSingleCallAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.utils.CollectionUtils;
import org.fenlario.zstone.ZStonePluginErrors;

/**
 * A customized completion that prevents calling callback more than once
 */
class ZStoneClient$4 extends ReturnValueCompletion<ZStoneClient.ZStoneJobResponse> {
    /**
     * Used for its errorFacade, both to turn messages into causes and to convert parse exceptions.
     */
    final ZStoneClient client;
    private final Completion completion;

    ZStoneClient$4(ZStoneClient client, AsyncBackup __ab, AsyncBackup[] __abAr, Completion completion) {
        super(__ab, __abAr);
        this.client = client;
        this.completion = completion;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override
    public void success(ZStoneClient.ZStoneJobResponse returnValue) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$4$1c333b0d(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$3$993caa57(this,
                new ZStoneClient$4$AjcClosure3(new Object[]{this, returnValue}));
    }

    @Override
    public void fail(ErrorCode errorCode) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$5$7ca6ec36(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$4$93d2d12c(this,
                new ZStoneClient$4$AjcClosure7(new Object[]{this, errorCode}));
    }

    /**
     * Returns null when every item succeeded; otherwise it returns the aggregate error. Any
     * missing key or wrong JSON shape throws, and the caller catches that.
     */
    private ErrorCode parseJobResponse(String jobResponse) {
        JsonElement obj = JsonParser.parseString(jobResponse);

        JsonObject stageResultObj = obj
                .getAsJsonObject()
                .getAsJsonObject("stageResults");

        // Stays true for an empty "stageResults" object or for stages with empty arrays, so those
        // jobs count as successful.
        boolean success = true;
        // A set, so identical messages from several items collapse into one cause.
        Set<String> errorMessages = new HashSet<>();

        // Each member maps a stage key to an array of item objects, and all stages are scanned
        // before deciding.
        for (Map.Entry<String, JsonElement> stageResults : stageResultObj.entrySet()) {
            JsonArray items = stageResults.getValue().getAsJsonArray();

            for (JsonElement item : items) {
                JsonObject itemObj = item.getAsJsonObject();
                // The "success" member is required on every item, successful or not, because it is
                // read first.
                boolean itemSuccess = itemObj.get("success").getAsBoolean();
                if (itemSuccess) {
                    continue;
                }
                // Scanning continues after the first failure so that every failed item adds its
                // message.
                success = false;

                String uuid = itemObj.get("Uuid").getAsString();
                String stage = itemObj.get("stage").getAsString();
                String error = itemObj.get("error").getAsString();
                // For example, an item with Uuid "h1", stage "install" and error "timeout" gives
                // "in host[h1], stage[install]: timeout".
                errorMessages.add(String.format("in host[%s], stage[%s]: %s", uuid, stage, error));
            }
        }

        if (success) {
            return null;
        }

        errorMessages.remove("");
        // Each collected message becomes a separate operation-error cause beneath one top-level
        // error.
        return Platform.err(ZStonePluginErrors.ZSTONE_API_ERROR, "failed to add ZStone hosts")
                .withCause(CollectionUtils.transform(errorMessages, e -> client.errorFacade.stringToOperationError(e)));
    }

    /**
     * The outcome depends on the stage results parsed from jobResponse; a failed job that carries
     * no inventory fails with its own error.
     */
    static final void success_aroundBody0(ZStoneClient$4 self, ZStoneClient.ZStoneJobResponse returnValue) {
        if (!returnValue.success && returnValue.inventory == null) {
            self.completion.fail(returnValue.error.toErrorCode());
            return;
        }

        // A response marked failed that still carries an inventory reaches here. For example, if
        // success is false but every stage item reports success, the caller gets success().
        final String jobResponse = returnValue.inventory.jobResponse;

        ErrorCode error;

        // Parser exceptions are captured here so that they end in fail rather than escaping the
        // callback.
        try {
            error = self.parseJobResponse(jobResponse);
        } catch (Exception e) {
            ZStoneClient.logger.warn("failed to parse job response from add ZStone hosts API: " + jobResponse);
            error = self.client.errorFacade.throwableToOperationError(e);
        }

        // A null result from the parser means no stage item failed.
        if (error == null) {
            self.completion.success();
        } else {
            self.completion.fail(error);
        }
    }

    /**
     * Middle step, entered from the async-backup closure; it wraps the body in the single-call
     * advice.
     */
    static final void success_aroundBody2(ZStoneClient$4 self, ZStoneClient.ZStoneJobResponse returnValue) {
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$3$788c73d1(self,
                new ZStoneClient$4$AjcClosure1(new Object[]{self, returnValue}));
    }

    /**
     * Innermost failure step; the code is forwarded unchanged.
     */
    static final void fail_aroundBody4(ZStoneClient$4 self, ErrorCode errorCode) {
        self.completion.fail(errorCode);
    }

    /**
     * Middle failure step; it wraps the forwarding body in the single-call advice.
     */
    static final void fail_aroundBody6(ZStoneClient$4 self, ErrorCode errorCode) {
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$4$67db9e5c(self,
                new ZStoneClient$4$AjcClosure5(new Object[]{self, errorCode}));
    }
}
