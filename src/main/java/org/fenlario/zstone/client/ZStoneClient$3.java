/*
 * Turns a job response into a cluster inventory for a ReturnValueCompletion. A failed response
 * fails the caller with the response's error code. A successful one has its jobResponse text
 * parsed as JSON, and the object under "cluster" is converted to a ZStoneClusterInventory and
 * passed to success. Any exception during parsing is logged with the raw text and turned into an
 * operation error through the client's error facade. Callbacks pass through thread-context,
 * async-backup and single-call advice before the body runs.
 */
package org.fenlario.zstone.client;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.CompletionSingleCallAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.errorcode.ErrorableValue;
import org.fenlario.utils.gson.JSONObjectUtil;

/**
 * A customized completion that prevents calling callback more than once
 */
class ZStoneClient$3 extends ReturnValueCompletion<ZStoneClient.ZStoneJobResponse> {
    /**
     * Raw ReturnValueCompletion, so it accepts the cluster object directly as its success value.
     */
    private final ReturnValueCompletion completion;
    /**
     * Gives the parse-failure path access to the client's errorFacade.
     */
    final ZStoneClient client;

    ZStoneClient$3(ZStoneClient client,
                   AsyncBackup __ab, AsyncBackup[] __abAr, ReturnValueCompletion completion) {
        super(__ab, __abAr);
        this.client = client;
        this.completion = completion;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override
    public void success(ZStoneClient.ZStoneJobResponse returnValue) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$4$1c333b0d(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$3$993caa57(this,
                new ZStoneClient$3$AjcClosure3(new Object[]{this, returnValue}));
    }

    @Override
    public void fail(ErrorCode errorCode) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$5$7ca6ec36(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$4$93d2d12c(this,
                new ZStoneClient$3$AjcClosure7(new Object[]{this, errorCode}));
    }

    /**
     * The text must be a JSON object; getAsJsonObject throws on any other shape, and that
     * exception is caught by the caller.
     */
    private ErrorableValue<ZStoneClient.ZStoneClusterInventory> parseJobResponse(String jobResponse) {
        JsonElement obj = JsonParser.parseString(jobResponse);

        // Only the "cluster" member is read, and any other top-level members are ignored.
        JsonObject clusterObj = obj
                .getAsJsonObject()
                .getAsJsonObject("cluster");

        // The JSON tree is converted straight to the inventory class, so field names in the JSON
        // must match that class.
        ZStoneClient.ZStoneClusterInventory cluster = JSONObjectUtil.rehashObject(clusterObj, ZStoneClient.ZStoneClusterInventory.class);
        return ErrorableValue.of(cluster);
    }

    /**
     * Innermost success step, reached only through the single-call advice's closure.
     */
    static final void success_aroundBody0(ZStoneClient$3 self, ZStoneClient.ZStoneJobResponse returnValue) {
        // A failed response must carry an error, whose code replaces any parsing.
        if (!returnValue.success) {
            self.completion.fail(returnValue.error.toErrorCode());
            return;
        }

        final String jobResponse = returnValue.inventory.jobResponse;

        ZStoneClient.ZStoneClusterInventory cluster = null;
        ErrorCode error = null;

        // Both results come from the ErrorableValue, so a parse that reports an error fails the
        // caller even without an exception.
        try {
            ErrorableValue<ZStoneClient.ZStoneClusterInventory> results = self.parseJobResponse(jobResponse);
            error = results.error;
            cluster = results.result;
        } catch (Exception e) {
            ZStoneClient.logger.warn("failed to parse job response from add ZStone clusters API: " + jobResponse);
            error = self.client.errorFacade.throwableToOperationError(e);
        }

        // A null error chooses success, even if the cluster value is null.
        if (error == null) {
            self.completion.success(cluster);
        } else {
            self.completion.fail(error);
        }
    }

    /**
     * Middle step, entered from the async-backup closure; it wraps the body in the single-call
     * advice.
     */
    static final void success_aroundBody2(ZStoneClient$3 self, ZStoneClient.ZStoneJobResponse returnValue) {
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$3$788c73d1(self,
                new ZStoneClient$3$AjcClosure1(new Object[]{self, returnValue}));
    }

    /**
     * Innermost failure step; the code is forwarded unchanged.
     */
    static final void fail_aroundBody4(ZStoneClient$3 self, ErrorCode errorCode) {
        self.completion.fail(errorCode);
    }

    static final void fail_aroundBody6(ZStoneClient$3 self, ErrorCode errorCode) {
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$4$67db9e5c(self,
                new ZStoneClient$3$AjcClosure5(new Object[]{self, errorCode}));
    }
}
