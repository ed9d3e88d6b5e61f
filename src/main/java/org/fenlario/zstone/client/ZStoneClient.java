/*
 * Wraps the HTTP API of a ZStone server behind a fluent client. The with... setters fix the host
 * and both ports. Each request is an HttpCall sent through one shared JDK HttpClient, and call()
 * turns the status and body into an ErrorableValue. The synchronous getters each build one
 * HttpCall and adjust its result. The job-starting methods take a completion instead of returning
 * a value: each builds a JoinPoint and hands a closure to AsyncSafeAspect's around advice, and its
 * static ..._aroundBody method sends the request and passes the ApiResponse to WaitingForResponse,
 * which submits a periodic task through ThreadFacade. Set the host and ports before calling
 * http(), because HttpCall copies apiPort when it is created and reads managementIp when it is
 * sent.
 */
package org.fenlario.zstone.client;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.springframework.beans.factory.annotation.Autowired;
import org.fenlario.core.Platform;
import org.fenlario.core.aspect.AsyncSafeAspect;
import org.fenlario.core.thread.ThreadFacade;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.errorcode.ErrorFacade;
import org.fenlario.header.errorcode.ErrorableValue;
import org.fenlario.utils.Utils;
import org.fenlario.utils.gson.JSONObjectUtil;
import org.fenlario.utils.logging.CLogger;
import org.fenlario.zstone.ZStoneConstant;
import org.fenlario.zstone.ZStonePluginErrors;
import org.fenlario.zstone.entity.ZStoneVO;

/**
 * Talks to a ZStone management server over its HTTP API. Log-in and the session check go to the
 * log-in port, everything else to the API port; the session travels in the header
 * "Authorization: OAuth <session>". Asynchronous calls answer with an ApiResponse whose location
 * is polled once a second (ZStoneClient$5) until the job's ZStoneJobResponse is there.
 */
public class ZStoneClient {
    static final CLogger logger;

    /**
     * Comes to 30000 ms. Any HttpCall that never calls withTimeoutInMillis uses it, such as
     * getLicenses, getClusters12/14, getHosts, getPools and addHost.
     */
    private static final long DEFAULT_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(30);
    private static final int DEFAULT_LOG_IN_PORT = 4000;
    /**
     * A single static client is shared by every ZStoneClient. Its 10 s connect limit is separate
     * from the per-request timeout set in call().
     */
    private static final HttpClient httpClient = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(10))
            .build();

    @Autowired
    ErrorFacade errorFacade;
    /**
     * Used only by WaitingForResponse.waiting to submit the polling task.
     */
    @Autowired
    private ThreadFacade thdf;

    /**
     * This has no default. Set it through withZStone or withManagementIp before any request, since
     * call() formats it straight into the URL.
     */
    private String managementIp;
    /**
     * These defaults hold until a with... setter replaces them. Each HttpCall takes apiPort when
     * it is built, and logIn and getCurrentSession override it with logInPort.
     */
    private int apiPort = ZStoneConstant.ZSTONE_DEFAULT_PORT;
    private int logInPort = DEFAULT_LOG_IN_PORT;

    /**
     * There is one static part per routed method, in the order reloadLicenses,
     * changeLicenseServerType, updateCluster12, updateCluster14, updateClusterInternal, addHost
     * and waitForApiResponse. ajc$preClinit fills them, and each public method passes its own to
     * Factory.makeJP.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;
    private static JoinPoint.StaticPart ajc$tjp_3;
    private static JoinPoint.StaticPart ajc$tjp_4;
    private static JoinPoint.StaticPart ajc$tjp_5;
    private static JoinPoint.StaticPart ajc$tjp_6;

    static {
        // This must come first in the class initializer, so every ajc$tjp field is set before any
        // method that reads it can run.
        ajc$preClinit();
        logger = Utils.getLogger(ZStoneClient.class);
    }

    /**
     * Copies all three connection settings from the VO at once, replacing whatever was set before,
     * and returns this for chaining.
     */
    public ZStoneClient withZStone(ZStoneVO zstone) {
        managementIp = zstone.getManagementIp();
        apiPort = zstone.getApiPort();
        logInPort = zstone.getLogInPort();
        return this;
    }

    public ZStoneClient withManagementIp(String managementIp) {
        this.managementIp = managementIp;
        return this;
    }

    public ZStoneClient withApiPort(int apiPort) {
        this.apiPort = apiPort;
        return this;
    }

    public ZStoneClient withLogInPort(int logInPort) {
        this.logInPort = logInPort;
        return this;
    }

    /**
     * Builds the Authorization header value; for example, the session "s1" gives "OAuth s1".
     */
    private static String oauth(String sessionUuid) {
        return "OAuth " + sessionUuid;
    }

    /**
     * url is a path appended after the API port, not a full URL. Any 2xx answer that parses as
     * JSON counts as up, including an empty body, which call() reads as "{}". Failures are only
     * logged at debug level and reported as false.
     */
    public boolean ping(String url, long timeoutMillis) {
        ErrorableValue<JsonElement> ret = http(JsonElement.class)
                .withPath(url)
                .withTimeoutInMillis(timeoutMillis)
                .getWithErrorCode();
        if (!ret.isSuccess()) {
            logger.debug(String.format("ping ZStone[%s:%s%s] failed: %s", managementIp, apiPort, url, ret.error));
        }
        return ret.isSuccess();
    }

    /**
     * A null logInUrl means the default log-in path.
     */
    public ErrorableValue<ZStoneSessionInventory> logIn(String username, String password, String logInUrl, long timeoutMillis) {
        // The two fields become the JSON keys of the POST body sent to the log-in port, not the
        // API port.
        LogInCmd cmd = new LogInCmd();
        cmd.username = username;
        cmd.password = password;
        ErrorableValue<ZStoneSessionInventory> ret = http(ZStoneSessionInventory.class)
                .withPort(logInPort)
                .withPath(logInUrl == null ? ZStoneConstant.ZSTONE_LOG_IN_V1_PATH : logInUrl)
                .withTimeoutInMillis(timeoutMillis)
                .postWithErrorCode(cmd);
        // Any failure, whether connect, 401 or another status, is replaced by ZSTONE_LOG_IN_ERROR
        // with the original error kept as its cause.
        if (!ret.isSuccess()) {
            return ErrorableValue.ofErrorCode(Platform.err(ZStonePluginErrors.ZSTONE_LOG_IN_ERROR,
                    "failed to log in ZStone[%s] as user[%s]", managementIp, username).withCause(ret.error));
        }
        return ret;
    }

    /**
     * Fails with a ZSTONE_LOG_IN_ERROR (as the root cause) only when ZStone says the session is not
     * valid; a failed request keeps its connect or API error.
     */
    public ErrorableValue<ZStoneSessionInventory> getCurrentSession(String sessionUuid) {
        // The session check goes to the log-in port, like logIn, and sends the session as an OAuth
        // header.
        ErrorableValue<ZStoneSessionInventory> ret = http(ZStoneSessionInventory.class)
                .withPort(logInPort)
                .withPath(ZStoneConstant.ZSTONE_ACCOUNT_PATH)
                .withHeader("Authorization", oauth(sessionUuid))
                .getWithErrorCode();
        if (!ret.isSuccess()) {
            return ret;
        }
        // A 2xx answer can still reject the session, so valid is checked separately from the HTTP
        // status.
        if (!ret.result.valid) {
            return ErrorableValue.ofErrorCode(Platform.err(ZStonePluginErrors.ZSTONE_LOG_IN_ERROR,
                    "session[%s] is not valid in ZStone[%s]", sessionUuid, managementIp));
        }
        return ret;
    }

    /**
     * No timeout is set, so the 30 s default applies.
     */
    public ErrorableValue<GetLicensesResult> getLicenses(String sessionUuid) {
        return http(GetLicensesResult.class)
                .withPath(ZStoneConstant.ZSTONE_LICENSE_PATH)
                .withHeader("Authorization", oauth(sessionUuid))
                .getWithErrorCode();
    }

    /**
     * The 1.2 API lists block clusters only, so each gets the block type.
     */
    public ErrorableValue<List<ZStoneClusterInventory>> getClusters12(String sessionUuid) {
        // Reads the list under "inventories". getClusters14 reads the same path but expects
        // "clusters", so a server that answers in the other shape leaves this list null.
        ErrorableValue<ZStoneClusters12> ret = http(ZStoneClusters12.class)
                .withPath(ZStoneConstant.ZSTONE_CLUSTER_PATH)
                .withHeader("Authorization", oauth(sessionUuid))
                .getWithErrorCode();
        if (!ret.isSuccess()) {
            // The error is re-wrapped because the value type changes from ZStoneClusters12 to a
            // List.
            return ErrorableValue.ofErrorCode(ret.error);
        }
        // A missing list is reported as an API error rather than as an empty list, so a wrong API
        // version does not look like "no clusters".
        if (ret.result.inventories == null) {
            return ErrorableValue.ofErrorCode(Platform.err(ZStonePluginErrors.ZSTONE_API_ERROR,
                    "ZStone[%s] did not answer the 1.2 cluster list", managementIp));
        }
        for (ZStoneClusterInventory c : ret.result.inventories) {
            // Changes the parsed objects in place before handing out the list.
            c.type = ZStoneConstant.ZSTONE_CLUSTER_TYPE_BLOCK;
        }
        return ErrorableValue.of(ret.result.inventories);
    }

    /**
     * Unlike getClusters12, the type field is left as ZStone sent it.
     */
    public ErrorableValue<List<ZStoneClusterInventory>> getClusters14(String sessionUuid) {
        ErrorableValue<ZStoneClusters14> ret = http(ZStoneClusters14.class)
                .withPath(ZStoneConstant.ZSTONE_CLUSTER_PATH)
                .withHeader("Authorization", oauth(sessionUuid))
                .getWithErrorCode();
        if (!ret.isSuccess()) {
            return ErrorableValue.ofErrorCode(ret.error);
        }
        if (ret.result.clusters == null) {
            return ErrorableValue.ofErrorCode(Platform.err(ZStonePluginErrors.ZSTONE_API_ERROR,
                    "ZStone[%s] did not answer the 1.4 cluster list", managementIp));
        }
        return ErrorableValue.of(ret.result.clusters);
    }

    public ErrorableValue<ZStoneHostInventoriesWithCount> getHosts(String sessionUuid, String clusterUuid) {
        // clusterUuid is URL-encoded, so "a b" becomes "a+b" and null becomes an empty value,
        // "?clusterUuid=".
        ErrorableValue<ZStoneHostInventoriesWithCount> ret = http(ZStoneHostInventoriesWithCount.class)
                .withPath(ZStoneConstant.ZSTONE_HOST_PATH + "?clusterUuid=" + encode(clusterUuid))
                .withHeader("Authorization", oauth(sessionUuid))
                .getWithErrorCode();
        // A successful answer without a list is given an empty one, so callers can iterate without
        // a null check. count is left as sent.
        if (ret.isSuccess() && ret.result.inventories == null) {
            ret.result.inventories = new ArrayList<>();
        }
        return ret;
    }

    public ErrorableValue<ZStonePoolInventoriesWithCount> getPools(String sessionUuid, String clusterUuid) {
        ErrorableValue<ZStonePoolInventoriesWithCount> ret = http(ZStonePoolInventoriesWithCount.class)
                .withPath(ZStoneConstant.ZSTONE_POOL_PATH + "?clusterUuid=" + encode(clusterUuid))
                .withHeader("Authorization", oauth(sessionUuid))
                .getWithErrorCode();
        // Same rule as getHosts: a missing pool list on success becomes an empty list.
        if (ret.isSuccess() && ret.result.inventories == null) {
            ret.result.inventories = new ArrayList<>();
        }
        return ret;
    }

    /**
     * Encodes as UTF-8 form encoding and turns null into "" so URLEncoder never sees null.
     */
    private static String encode(String value) {
        return URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8);
    }

    /**
     * Packs the arguments, with timeout boxed by Conversions.longObject, into a JoinPoint and an
     * AjcClosure1 and hands both to AsyncSafeAspect's around advice. The actual work is in
     * reloadLicenses_aroundBody0.
     */
    public void reloadLicenses(String sessionUuid, long timeout, Completion completion) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_0, this, this,
                new Object[]{sessionUuid, Conversions.longObject(timeout), completion});
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
                new ZStoneClient$AjcClosure1(new Object[]{this, sessionUuid, Conversions.longObject(timeout), completion, jp}), jp);
    }

    /**
     * Same pattern as reloadLicenses, with ajc$tjp_1 and AjcClosure3 leading to
     * changeLicenseServerType_aroundBody2.
     */
    public void changeLicenseServerType(String sessionUuid, ChangeLicenseServerTypeCmd cmd, long timeout, Completion completion) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_1, this, this,
                new Object[]{sessionUuid, cmd, Conversions.longObject(timeout), completion});
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
                new ZStoneClient$AjcClosure3(new Object[]{this, sessionUuid, cmd, Conversions.longObject(timeout), completion, jp}), jp);
    }

    /**
     * Goes through the advice with AjcClosure5. Its body only forwards to updateClusterInternal,
     * which passes through the advice again with its own join point.
     */
    public void updateCluster12(UpdateClusterCommand cmd, String sessionUuid, long timeout, ReturnValueCompletion<ZStoneClusterInventory> completion) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_2, this, this,
                new Object[]{cmd, sessionUuid, Conversions.longObject(timeout), completion});
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
                new ZStoneClient$AjcClosure5(new Object[]{this, cmd, sessionUuid, Conversions.longObject(timeout), completion, jp}), jp);
    }

    /**
     * This is the 1.4 counterpart of updateCluster12. It takes the flat UpdateClusterCommand54 and
     * ends in the same updateClusterInternal.
     */
    public void updateCluster14(UpdateClusterCommand54 cmd, String sessionUuid, long timeout, ReturnValueCompletion<ZStoneClusterInventory> completion) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_3, this, this,
                new Object[]{cmd, sessionUuid, Conversions.longObject(timeout), completion});
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
                new ZStoneClient$AjcClosure7(new Object[]{this, cmd, sessionUuid, Conversions.longObject(timeout), completion, jp}), jp);
    }

    /**
     * Takes cmd as Object so both command forms share one request path. Its body is
     * updateClusterInternal_aroundBody8.
     */
    private void updateClusterInternal(Object cmd, String sessionUuid, long timeout, ReturnValueCompletion completion) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_4, this, this,
                new Object[]{cmd, sessionUuid, Conversions.longObject(timeout), completion});
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
                new ZStoneClient$AjcClosure9(new Object[]{this, cmd, sessionUuid, Conversions.longObject(timeout), completion, jp}), jp);
    }

    /**
     * There is no timeout parameter, so the POST uses the 30 s default.
     */
    public void addHost(AddHostCommand cmd, String sessionUuid, Completion completion) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_5, this, this, new Object[]{cmd, sessionUuid, completion});
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
                new ZStoneClient$AjcClosure11(new Object[]{this, cmd, sessionUuid, completion, jp}), jp);
    }

    /**
     * Polls response.location until the job is done and hands its body, parsed as classType, to
     * the completion.
     */
    void waitForApiResponse(ApiResponse response, Class classType, ReturnValueCompletion completion) {
        // Package-private so the job-starting bodies can reach it. The closure leads to
        // waitForApiResponse_aroundBody12.
        JoinPoint jp = Factory.makeJP(ajc$tjp_6, this, this, new Object[]{response, classType, completion});
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
                new ZStoneClient$AjcClosure13(new Object[]{this, response, classType, completion, jp}), jp);
    }

    /**
     * Sends a PUT to the license path, the same path getLicenses reads with GET. The body carries
     * an empty reloadLicenses map. The request is wrapped in a Supplier, so it is not sent here
     * but when WaitingForResponse.run calls get().
     */
    static final void reloadLicenses_aroundBody0(ZStoneClient self, String sessionUuid, long timeout, Completion completion, JoinPoint jp) {
        ReloadLicensesCmd cmd = new ReloadLicensesCmd();
        new WaitingForResponse(self, () -> self.http(ApiResponse.class)
                .withPath(ZStoneConstant.ZSTONE_LICENSE_PATH)
                .withHeader("Authorization", oauth(sessionUuid))
                .withTimeoutInMillis(timeout)
                .putWithErrorCode(cmd), ZStoneJobResponse.class)
                .run(new ZStoneClient$1(self, completion, new AsyncBackup[0], completion));
    }

    static final void changeLicenseServerType_aroundBody2(ZStoneClient self, String sessionUuid, ChangeLicenseServerTypeCmd cmd,
            long timeout, Completion completion, JoinPoint jp) {
        // Sends the caller's cmd as a POST. As with reloadLicenses, the Supplier defers the
        // request until run().
        new WaitingForResponse(self, () -> self.http(ApiResponse.class)
                .withPath(ZStoneConstant.ZSTONE_LICENSE_SERVER_TYPE_CHANGE_PATH)
                .withHeader("Authorization", oauth(sessionUuid))
                .withTimeoutInMillis(timeout)
                .postWithErrorCode(cmd), ZStoneJobResponse.class)
                .run(new ZStoneClient$2(self, completion, new AsyncBackup[0], completion));
    }

    static final void updateCluster12_aroundBody4(ZStoneClient self, UpdateClusterCommand cmd, String sessionUuid, long timeout,
            ReturnValueCompletion completion, JoinPoint jp) {
        // Both update bodies forward to updateClusterInternal unchanged; only the command type
        // differs.
        self.updateClusterInternal(cmd, sessionUuid, timeout, completion);
    }

    static final void updateCluster14_aroundBody6(ZStoneClient self, UpdateClusterCommand54 cmd, String sessionUuid, long timeout,
            ReturnValueCompletion completion, JoinPoint jp) {
        self.updateClusterInternal(cmd, sessionUuid, timeout, completion);
    }

    /**
     * cmd is the 1.2 or the 1.4 form; both go to the same path, and ZStone reads the form of its
     * own version.
     */
    static final void updateClusterInternal_aroundBody8(ZStoneClient self, Object cmd, String sessionUuid, long timeout,
            ReturnValueCompletion completion, JoinPoint jp) {
        // Unlike the license bodies, this sends the POST right away on the current thread and only
        // then starts waiting.
        ErrorableValue<ApiResponse> ret = self.http(ApiResponse.class)
                .withPath(ZStoneConstant.ZSTONE_CLUSTER_PATH)
                .withHeader("Authorization", oauth(sessionUuid))
                .withTimeoutInMillis(timeout)
                .postWithErrorCode(cmd);
        // If the request fails, the completion fails at once and no polling task is submitted.
        if (!ret.isSuccess()) {
            completion.fail(ret.error);
            return;
        }
        self.waitForApiResponse(ret.result, ZStoneJobResponse.class,
                new ZStoneClient$3(self, completion, new AsyncBackup[0], completion));
    }

    static final void addHost_aroundBody10(ZStoneClient self, AddHostCommand cmd, String sessionUuid, Completion completion, JoinPoint jp) {
        // Posts to the host path, the same path getHosts reads with GET and a clusterUuid query.
        // No timeout is set.
        ErrorableValue<ApiResponse> ret = self.http(ApiResponse.class)
                .withPath(ZStoneConstant.ZSTONE_HOST_PATH)
                .withHeader("Authorization", oauth(sessionUuid))
                .postWithErrorCode(cmd);
        if (!ret.isSuccess()) {
            completion.fail(ret.error);
            return;
        }
        self.waitForApiResponse(ret.result, ZStoneJobResponse.class,
                new ZStoneClient$4(self, completion, new AsyncBackup[0], completion));
    }

    static final void waitForApiResponse_aroundBody12(ZStoneClient self, ApiResponse response, Class classType,
            ReturnValueCompletion completion, JoinPoint jp) {
        // Uses the constructor that takes a response already in hand, so request stays null and
        // run() must not be used on this instance. access$1 is called because waiting() is
        // private.
        WaitingForResponse.access$1(new WaitingForResponse(self, response, classType), completion);
    }

    /**
     * Builds the static part for each routed method. Each holds the method's kind, modifiers,
     * name, declaring type, parameter types and names, and return type as text, and must stay in
     * step with the method that uses it.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("ZStoneClient.java", ZStoneClient.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "reloadLicenses",
                "org.fenlario.zstone.client.ZStoneClient", "java.lang.String:long:org.fenlario.header.core.Completion",
                "sessionUuid:timeout:completion", "", "void"), 190);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "changeLicenseServerType",
                "org.fenlario.zstone.client.ZStoneClient",
                "java.lang.String:org.fenlario.zstone.client.ZStoneClient$ChangeLicenseServerTypeCmd:long:org.fenlario.header.core.Completion",
                "sessionUuid:cmd:timeout:completion", "", "void"), 197);
        ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "updateCluster12",
                "org.fenlario.zstone.client.ZStoneClient",
                "org.fenlario.zstone.client.ZStoneClient$UpdateClusterCommand:java.lang.String:long:org.fenlario.header.core.ReturnValueCompletion",
                "cmd:sessionUuid:timeout:completion", "", "void"), 204);
        ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "updateCluster14",
                "org.fenlario.zstone.client.ZStoneClient",
                "org.fenlario.zstone.client.ZStoneClient$UpdateClusterCommand54:java.lang.String:long:org.fenlario.header.core.ReturnValueCompletion",
                "cmd:sessionUuid:timeout:completion", "", "void"), 211);
        ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "updateClusterInternal",
                "org.fenlario.zstone.client.ZStoneClient",
                "java.lang.Object:java.lang.String:long:org.fenlario.header.core.ReturnValueCompletion",
                "cmd:sessionUuid:timeout:completion", "", "void"), 218);
        ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "addHost",
                "org.fenlario.zstone.client.ZStoneClient",
                "org.fenlario.zstone.client.ZStoneClient$AddHostCommand:java.lang.String:org.fenlario.header.core.Completion",
                "cmd:sessionUuid:completion", "", "void"), 225);
        ajc$tjp_6 = factory.makeSJP("method-execution", factory.makeMethodSig("0", "waitForApiResponse",
                "org.fenlario.zstone.client.ZStoneClient",
                "org.fenlario.zstone.client.ZStoneClient$ApiResponse:java.lang.Class:org.fenlario.header.core.ReturnValueCompletion",
                "response:classType:completion", "", "void"), 235);
    }

    /**
     * Waits for the job behind an ApiResponse. run() first sends the request that starts the job;
     * waiting() polls a response already in hand.
     */
    static class WaitingForResponse {
        /**
         * request is null when the response was given directly. response is set either by that
         * constructor or by run() after a successful request.
         */
        private final ZStoneClient client;
        private final Supplier<ErrorableValue<ApiResponse>> request;
        private final Class classType;
        private ApiResponse response;

        private static JoinPoint.StaticPart ajc$tjp_0;
        private static JoinPoint.StaticPart ajc$tjp_1;
        private static JoinPoint.StaticPart ajc$tjp_2;

        static {
            ajc$preClinit();
        }

        /**
         * response stays null until run() stores the answer to request.get().
         */
        WaitingForResponse(ZStoneClient client, Supplier<ErrorableValue<ApiResponse>> request, Class classType) {
            this.client = client;
            this.request = request;
            this.classType = classType;
        }

        WaitingForResponse(ZStoneClient client, ApiResponse response, Class classType) {
            this.client = client;
            this.request = null;
            this.response = response;
            this.classType = classType;
        }

        /**
         * Sends the request and starts polling, by way of run_aroundBody0. This needs an instance
         * built with a request.
         */
        void run(ReturnValueCompletion completion) {
            JoinPoint jp = Factory.makeJP(ajc$tjp_0, this, this, completion);
            AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
                    new ZStoneClient$WaitingForResponse$AjcClosure1(new Object[]{this, completion, jp}), jp);
        }

        /**
         * Goes through the advice to waiting_aroundBody2, which checks the response and submits
         * the polling task.
         */
        private void waiting(ReturnValueCompletion completion) {
            JoinPoint jp = Factory.makeJP(ajc$tjp_1, this, this, completion);
            AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
                    new ZStoneClient$WaitingForResponse$AjcClosure3(new Object[]{this, completion, jp}), jp);
        }

        /**
         * Lets ZStoneClient reach the private waiting().
         */
        static void access$1(WaitingForResponse self, ReturnValueCompletion completion) {
            JoinPoint jp = Factory.makeJP(ajc$tjp_2, null, null, self, completion);
            AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
                    new ZStoneClient$WaitingForResponse$AjcClosure5(new Object[]{self, completion, jp}), jp);
        }

        static final void run_aroundBody0(WaitingForResponse self, ReturnValueCompletion completion, JoinPoint jp) {
            // This would throw on an instance from the second constructor, whose request is null.
            // That is why waitForApiResponse goes through access$1 instead.
            ErrorableValue<ApiResponse> ret = self.request.get();
            // A failed request fails the completion and leaves response unset, so no polling
            // starts.
            if (!ret.isSuccess()) {
                completion.fail(ret.error);
                return;
            }
            // The answer is stored before waiting() runs, because waiting_aroundBody2 reads it
            // from the field, not from an argument.
            self.response = ret.result;
            self.waiting(completion);
        }

        /**
         * The first tick comes one interval after the submission, so cancelHandler[0] holds the
         * task's Future by then.
         */
        static final void waiting_aroundBody2(WaitingForResponse self, ReturnValueCompletion completion, JoinPoint jp) {
            // Without a location there is nothing to poll. The error names requestUrl when the
            // response exists and null otherwise.
            if (self.response == null || self.response.location == null) {
                completion.fail(Platform.err(ZStonePluginErrors.ZSTONE_API_ERROR,
                        "ZStone gave no job location for the request[%s]", self.response == null ? null : self.response.requestUrl));
                return;
            }

            // The one-element array is handed to the task before submitPeriodicTask returns, and
            // the returned Future is written into it afterwards. This gives the task a slot that
            // holds its own Future, which a plain local variable could not be filled into after
            // the task object is built.
            Future[] cancelHandler = new Future[1];
            cancelHandler[0] = self.client.thdf.submitPeriodicTask(
                    new ZStoneClient$5(self.client, self.response, completion, cancelHandler, self.classType));
        }

        static final void access$1_aroundBody4(WaitingForResponse self, ReturnValueCompletion completion, JoinPoint jp) {
            // Only forwards to waiting(), which again passes through the advice.
            self.waiting(completion);
        }

        private static void ajc$preClinit() {
            // Same role as ZStoneClient.ajc$preClinit, for the three methods of this class.
            Factory factory = new Factory("ZStoneClient.java", WaitingForResponse.class);
            ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("0", "run",
                    "org.fenlario.zstone.client.ZStoneClient$WaitingForResponse", "org.fenlario.header.core.ReturnValueCompletion",
                    "completion", "", "void"), 372);
            ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "waiting",
                    "org.fenlario.zstone.client.ZStoneClient$WaitingForResponse", "org.fenlario.header.core.ReturnValueCompletion",
                    "completion", "", "void"), 378);
            ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1008", "access$1",
                    "org.fenlario.zstone.client.ZStoneClient$WaitingForResponse",
                    "org.fenlario.zstone.client.ZStoneClient$WaitingForResponse:org.fenlario.header.core.ReturnValueCompletion",
                    "arg0:arg1", "", "void"), 387);
        }
    }

    /**
     * Each request gets a fresh HttpCall. As an inner class it reads this client's managementIp,
     * ports and defaults.
     */
    public <T> HttpCall<T> http(Class<T> returnType) {
        return new HttpCall<>(returnType);
    }

    /**
     * One request to ZStone. The path goes to the API port unless withPort says otherwise. A failure
     * to connect gives ZSTONE_CONNECT_ERROR, status 401 gives ZSTONE_LOG_IN_ERROR and any other
     * status that is not 2xx, or a body that can't be read, gives ZSTONE_API_ERROR.
     */
    public class HttpCall<T> {
        private final Class<T> returnType;
        /**
         * A LinkedHashMap keeps the headers in the order they were added. Setting the same name
         * twice keeps only the last value.
         */
        private final Map<String, String> headers = new LinkedHashMap<>();
        private String path;
        /**
         * The port is copied from apiPort when the call is created, so changing apiPort afterwards
         * does not affect this call.
         */
        private int port = apiPort;
        private long timeoutInMillis = DEFAULT_TIMEOUT_MILLIS;

        HttpCall(Class<T> returnType) {
            this.returnType = returnType;
        }

        public HttpCall<T> withPath(String path) {
            this.path = path;
            return this;
        }

        public HttpCall<T> withPort(int port) {
            this.port = port;
            return this;
        }

        public HttpCall<T> withHeader(String name, String value) {
            // put() replaces any earlier value with this name, so the last withHeader for a name
            // wins.
            headers.put(name, value);
            return this;
        }

        /**
         * Zero or negative values are allowed here. call() raises them to 1 ms.
         */
        public HttpCall<T> withTimeoutInMillis(long timeoutInMillis) {
            this.timeoutInMillis = timeoutInMillis;
            return this;
        }

        /**
         * GET is sent with no body.
         */
        public ErrorableValue<T> getWithErrorCode() {
            return call("GET", null);
        }

        /**
         * A null body is sent as an empty POST with no Content-Type.
         */
        public ErrorableValue<T> postWithErrorCode(Object body) {
            return call("POST", body);
        }

        public ErrorableValue<T> putWithErrorCode(Object body) {
            return call("PUT", body);
        }

        private ErrorableValue<T> call(String method, Object body) {
            String url = String.format("http://%s:%s%s", managementIp, port, path);
            // URI.create throws IllegalArgumentException for a malformed URL. That exception
            // leaves call() instead of becoming an ErrorableValue.
            HttpRequest.Builder builder = HttpRequest.newBuilder(URI.create(url));
            // HttpRequest.Builder.timeout rejects a zero or negative Duration. The max keeps it
            // positive, so a timeout of 0 becomes 1 ms.
            builder.timeout(Duration.ofMillis(Math.max(timeoutInMillis, 1)));
            headers.forEach(builder::header);
            if (body == null) {
                builder.method(method, HttpRequest.BodyPublishers.noBody());
            } else {
                // A Content-Type set by the caller wins. JSON is added only when none was given.
                if (!headers.containsKey("Content-Type")) {
                    builder.header("Content-Type", "application/json");
                }
                // The body object is turned into JSON text by JSONObjectUtil.
                builder.method(method, HttpRequest.BodyPublishers.ofString(JSONObjectUtil.toJsonString(body)));
            }

            HttpResponse<String> rsp;
            try {
                // send blocks the calling thread until the answer arrives or the timeout runs out.
                rsp = httpClient.send(builder.build(), HttpResponse.BodyHandlers.ofString());
            } catch (IOException e) {
                return ErrorableValue.ofErrorCode(Platform.err(ZStonePluginErrors.ZSTONE_CONNECT_ERROR,
                        "unable to reach ZStone at [%s %s]: %s", method, url, e.toString()));
            } catch (InterruptedException e) {
                // Restores the interrupt flag that send cleared, so code further up still sees the
                // interruption.
                Thread.currentThread().interrupt();
                return ErrorableValue.ofErrorCode(Platform.err(ZStonePluginErrors.ZSTONE_CONNECT_ERROR,
                        "interrupted while calling ZStone at [%s %s]", method, url));
            }

            int status = rsp.statusCode();
            // 401 is checked before the general range so a rejected session maps to the log-in
            // error rather than the API error.
            if (status == 401) {
                return ErrorableValue.ofErrorCode(Platform.err(ZStonePluginErrors.ZSTONE_LOG_IN_ERROR,
                        "ZStone refused [%s %s]: %s", method, url, errorText(rsp.body())));
            }
            // The client keeps HttpClient's default of not following redirects, so a 302, for
            // example, ends up here as ZSTONE_API_ERROR.
            if (status < 200 || status >= 300) {
                return ErrorableValue.ofErrorCode(Platform.err(ZStonePluginErrors.ZSTONE_API_ERROR,
                        "ZStone answered [%s %s] with status %s: %s", method, url, status, errorText(rsp.body())));
            }

            try {
                // An empty or missing body is read as "{}". JsonElement callers get an empty
                // object, and others get an object with no fields set.
                String text = rsp.body() == null || rsp.body().isEmpty() ? "{}" : rsp.body();
                // JsonElement types, such as ping's, are parsed as a raw JSON tree and cast. Every
                // other type is mapped onto the class.
                return ErrorableValue.of(JsonElement.class.isAssignableFrom(returnType)
                        ? returnType.cast(JsonParser.parseString(text))
                        : JSONObjectUtil.toObject(text, returnType));
            } catch (Exception e) {
                // A parse failure or a failed cast ends here and carries the exception message.
                return ErrorableValue.ofErrorCode(Platform.err(ZStonePluginErrors.ZSTONE_API_ERROR,
                        "cannot read ZStone's answer to [%s %s]: %s", method, url, e.getMessage()));
            }
        }

        /**
         * ZStone puts the reason in {"error": {"code", "message"}}; any other body is shown as it
         * is.
         */
        private String errorText(String body) {
            try {
                // For example, the body {"error":{"code":"c","message":"no session"}} gives "no
                // session".
                ErrorBody err = JSONObjectUtil.toObject(body, ErrorBody.class);
                if (err != null && err.error != null && err.error.message != null) {
                    return err.error.message;
                }
            } catch (Exception ignored) {
                // not JSON
            }
            // This is reached for non-JSON bodies, JSON without error.message, and failed parsing.
            // The raw body is returned unchanged.
            return body;
        }
    }

    /**
     * The field names are the JSON keys of the log-in body.
     */
    private static class LogInCmd {
        String username;
        String password;
    }

    private static class ReloadLicensesCmd {
        /**
         * The map is always empty; the body needs only the reloadLicenses key.
         */
        Map<String, Object> reloadLicenses = new LinkedHashMap<>();
    }

    /**
     * Used only by errorText to read the error message out of a failed answer.
     */
    private static class ErrorBody {
        ZStoneError error;
    }

    /**
     * The 1.2 cluster list is under "inventories". getClusters12 sets each item's type itself.
     */
    private static class ZStoneClusters12 {
        List<ZStoneClusterInventory> inventories;
    }

    /**
     * The 1.4 cluster list is under "clusters", with each type sent by ZStone.
     */
    private static class ZStoneClusters14 {
        List<ZStoneClusterInventory> clusters;
    }

    /**
     * getCurrentSession fails a 2xx answer whose valid is false.
     */
    public static class ZStoneSessionInventory {
        public String uuid;
        public boolean valid;
    }

    public static class GetLicensesResult {
        /**
         * The main license. addOnLicenses lists the extra ones with the same fields.
         */
        public GetLicensesProdResult prodLicense;
        public List<GetLicensesProdResult> addOnLicenses;
    }

    public static class GetLicensesProdResult {
        public String licenseType;
        public String prodInfo;
        public String addOnInfo;
        public String prodVersion;
        public String licenseAttr;
        public Long cpuNum;
        public Long usedCpuNum;
        public Long hostNum;
        public Long usedHostNum;
        public Long capacity;
        public Long usedCapacity;
        public Boolean expired;
        public String expiredTime;
        public String issuedTime;
    }

    public static class ZStoneClusterInventory {
        public String uuid;
        /**
         * getClusters12 overwrites this with the block type. getClusters14 keeps the value ZStone
         * sent.
         */
        public String type;
        public String chronyIp;
        public String managementNetworkCidr;
        public String publicNetworkCidr;
        public String clusterNetworkCidr;
    }

    public static class ZStoneHostInventory {
        public String managementIp;
        /**
         * Starts as an empty list, so a host built in code has roles even before any are added.
         */
        public List<String> roles = new ArrayList<>();
    }

    public static class ZStoneHostInventoriesWithCount {
        public Integer count;
        public List<ZStoneHostInventory> inventories;
    }

    public static class ZStonePoolInventory {
        public String uuid;
        public String name;
        public String cephBucketName;
        public long capacity;
    }

    public static class ZStonePoolInventoriesWithCount {
        public Integer count;
        public List<ZStonePoolInventory> inventories;
    }

    public enum AddHostRoleParams {
        @SerializedName("mon")
        MON("mon"),
        @SerializedName("mgr")
        MGR("mgr"),
        @SerializedName("storage_gateway")
        STORAGE_GATEWAY("storage_gateway");

        public final String role;

        AddHostRoleParams(String role) {
            this.role = role;
        }
    }

    public static class AddHostHostParams {
        public String name;
        public String managementIp;
        public String publicIP;
        public String clusterIP;
    }

    public static class AddHostCommand {
        public String clusterUuid;
        public String username;
        public String password;
        /**
         * The SSH port travels as a string, not a number.
         */
        public String port;
        public boolean setChrony;
        public boolean copySshKey;
        public boolean installWatch;
        public boolean setHostname;
        public List<AddHostRoleParams> roles;
        public List<AddHostHostParams> hosts;
    }

    /**
     * The 1.2 API takes the cluster under "params".
     */
    public static class UpdateClusterCommand {
        /**
         * params is created up front, so callers can fill its fields without building it.
         */
        public UpdateClusterParams params = new UpdateClusterParams();
    }

    public static class UpdateClusterParams {
        public String name;
        public String managementIp;
        public String chronyIp;
        public String managementNetworkCidr;
        public String publicNetworkCidr;
        public String clusterNetworkCidr;
    }

    /**
     * The 1.4 API takes the cluster flat.
     */
    public static class UpdateClusterCommand54 {
        public String name;
        public String managementIp;
        public String chronyIp;
        public String managementNetworkCidr;
        public String publicNetworkCidr;
        public String clusterNetworkCidr;
    }

    public static class ChangeLicenseServerTypeCmd {
        public String licenseType;
        public String vip;
        public String port;
        /**
         * All management IPs go in this single string field.
         */
        public String managementIps;
    }

    /**
     * The answer to an asynchronous call: location is where the job's result will be.
     */
    public static class ApiResponse {
        public String location;
        public String requestUrl;
    }

    public static class ZStoneJobResponse {
        /**
         * success says whether the job worked. error and inventory carry the failure or the
         * result.
         */
        public boolean success;
        public ZStoneError error;
        public ZStoneJobInventory inventory;
    }

    public static class ZStoneJobInventory {
        /**
         * The job's own result as JSON text, e.g. {"cluster": {...}} or {"stageResults": {...}}.
         */
        public String jobResponse;
    }

    public static class ZStoneError {
        public String code;
        public String message;

        public ErrorCode toErrorCode() {
            // For example, message "disk full" and code "E1" give "ZStone job failed: disk full
            // (E1)", always as ZSTONE_API_ERROR.
            return Platform.err(ZStonePluginErrors.ZSTONE_API_ERROR, "ZStone job failed: %s (%s)", message, code);
        }
    }
}
