// Stand-in for a ZStone management server: a small HTTP server that speaks the API ZStoneClient
// calls, on a log-in port and an API port, keeping accounts, sessions, license, clusters, hosts,
// pools and jobs in memory.
package org.fenlario.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

/**
 * Usage: ZStoneServer state.json [logInPort [apiPort [bindAddress]]] (4000, 4010 and 127.0.0.1
 * unless given).
 */
public class ZStoneServer {
    static final String LOG_IN_PATH = "/sso/v1/accounts/login";
    static final String ACCOUNT_PATH = "/sso/v1/accounts";
    static final String PING_PATH = "/open/ping";
    static final String LICENSE_PATH = "/api/v1/licenses";
    static final String LICENSE_SERVER_TYPE_PATH = "/api/v1/licenses/server-type/change";
    static final String CLUSTER_PATH = "/api/v1/block/cluster";
    static final String HOST_PATH = "/api/v1/block/host";
    static final String POOL_PATH = "/api/v1/block/pool";
    static final String JOB_PATH = "/api/v1/jobs/";

    private static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();


    static class StateFile {
        String authorizationType = "Remote";
        long sessionTimeoutSeconds = 3600;
        int cpuSocketsPerHost = 2;
        List<Account> accounts = new ArrayList<>();
        License license;
        List<Pool> pools = new ArrayList<>();
    }

    static class Account {
        String username;
        String password;
    }

    static class License {
        String prodVersion;
        String prodInfo;
        String addOnInfo;
        String licenseType;
        String licenseAttr;
        Long capacity;
        Long cpuNum;
        Long hostNum;
        String issuedTime;
        String expiredTime;
        List<License> addOns = new ArrayList<>();
    }

    /**
     * The state file names the pool "poolName"; on the wire it is "cephBucketName".
     */
    static class Pool {
        String uuid;
        String name;
        @SerializedName(value = "cephBucketName", alternate = "poolName")
        String poolName;
        long capacity;
        String clusterUuid;
    }

    static class Session {
        String uuid;
        boolean valid = true;
        Long expiredDate;
    }

    static class Cluster {
        String uuid;
        String name;
        String type = "zstone";
        String managementIp;
        String chronyIp;
        String managementNetworkCidr;
        String publicNetworkCidr;
        String clusterNetworkCidr;
    }

    static class Host {
        String uuid;
        String name;
        String clusterUuid;
        String managementIp;
        String clusterIp;
        List<String> roles = new ArrayList<>();
    }

    static class Job {
        String uuid;
        int polls;
        Supplier<JsonObject> work;
        JsonObject result;
    }

    /**
     * An answer that ends a request early: status and error message.
     */
    static class ApiError extends RuntimeException {
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private final Path stateFile;
    private final StateFile state;
    private License license;
    private JsonObject licenseServer;
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Cluster> clusters = new LinkedHashMap<>();
    private final Map<String, Host> hosts = new LinkedHashMap<>();
    private final Map<String, Job> jobs = new HashMap<>();

    ZStoneServer(Path stateFile) throws IOException {
        this.stateFile = stateFile;
        this.state = readState(stateFile);
        this.license = state.license;
        for (Pool pool : state.pools) {
            pool.uuid = pool.uuid == null ? uuid() : pool.uuid;
        }
    }

    static StateFile readState(Path file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            StateFile s = gson.fromJson(reader, StateFile.class);
            if (s == null) {
                throw new IOException("empty state file " + file);
            }
            return s;
        }
    }

    static String uuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: ZStoneServer state.json [logInPort [apiPort [bindAddress]]]");
            System.exit(2);
        }
        int logInPort = Integer.parseInt(args.length > 1 ? args[1] : "4000");
        int apiPort = Integer.parseInt(args.length > 2 ? args[2] : "4010");
        String bind = args.length > 3 ? args[3] : "127.0.0.1";

        ZStoneServer server = new ZStoneServer(Paths.get(args[0]));
        HttpServer logIn = HttpServer.create(new InetSocketAddress(bind, logInPort), 0);
        logIn.createContext("/", ex -> server.serve(ex, "login"));
        HttpServer api = HttpServer.create(new InetSocketAddress(bind, apiPort), 0);
        api.createContext("/", ex -> server.serve(ex, "api"));
        logIn.start();
        api.start();
        System.out.printf("ZStone stand-in: version %s, %s authorization, log-in on %s:%s, API on %s:%s%n",
                server.license.prodVersion, server.state.authorizationType, bind, logInPort, bind, apiPort);
    }


    void serve(HttpExchange ex, String port) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        int status;
        JsonElement body;
        try {
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (this) {
                Object[] answer = route(port, method, path, query(ex), ex.getRequestHeaders().getFirst("Authorization"), text);
                status = (Integer) answer[0];
                body = (JsonElement) answer[1];
            }
        } catch (ApiError e) {
            status = e.status;
            body = error(e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            body = error(e.toString());
        }
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
        System.out.printf("%s %s %s %s%n", port, method, ex.getRequestURI(), status);
    }

    private Object[] route(String port, String method, String path, Map<String, String> query, String auth, String text) {
        if (port.equals("login")) {
            if (path.equals(LOG_IN_PATH)) {
                expect(method, "POST");
                return ok(logIn(parse(text)));
            }
            if (path.equals(ACCOUNT_PATH)) {
                expect(method, "GET");
                return ok(currentSession(auth));
            }
            throw new ApiError(404, "no such path " + path);
        }

        if (path.equals(PING_PATH)) {
            expect(method, "GET");
            JsonObject pong = new JsonObject();
            pong.addProperty("success", true);
            return ok(pong);
        }
        if (path.startsWith(JOB_PATH)) {
            expect(method, "GET");
            return ok(pollJob(path.substring(JOB_PATH.length())));
        }
        switch (path) {
            case LICENSE_PATH:
                checkSession(auth);
                if (method.equals("GET")) {
                    return ok(licenses());
                }
                expect(method, "PUT");
                if (!parse(text).has("reloadLicenses")) {
                    throw new ApiError(400, "PUT " + LICENSE_PATH + " takes {\"reloadLicenses\": {}}");
                }
                return accepted(path, this::reloadLicenses);
            case LICENSE_SERVER_TYPE_PATH:
                checkSession(auth);
                expect(method, "POST");
                JsonObject cmd = parse(text);
                return accepted(path, () -> changeLicenseServerType(cmd));
            case CLUSTER_PATH:
                checkSession(auth);
                if (method.equals("GET")) {
                    return ok(listClusters());
                }
                expect(method, "POST");
                Cluster c = clusterFromCommand(parse(text));
                return accepted(path, () -> createCluster(c));
            case HOST_PATH:
                checkSession(auth);
                if (method.equals("GET")) {
                    return ok(listHosts(query.get("clusterUuid")));
                }
                expect(method, "POST");
                List<Host> toAdd = hostsFromCommand(parse(text));
                return accepted(path, () -> addHosts(toAdd));
            case POOL_PATH:
                checkSession(auth);
                expect(method, "GET");
                return ok(listPools(query.get("clusterUuid")));
            default:
                throw new ApiError(404, "no such path " + path);
        }
    }

    private static void expect(String method, String wanted) {
        if (!method.equals(wanted)) {
            throw new ApiError(405, "method " + method + " is not allowed here");
        }
    }

    private static Object[] ok(JsonElement body) {
        return new Object[]{200, body};
    }

    private static JsonObject error(String message) {
        JsonObject err = new JsonObject();
        err.addProperty("message", message);
        JsonObject body = new JsonObject();
        body.add("error", err);
        return body;
    }

    private static JsonObject parse(String text) {
        JsonElement e;
        try {
            e = JsonParser.parseString(text);
        } catch (RuntimeException ex) {
            throw new ApiError(400, "the body is not JSON: " + ex.getMessage());
        }
        if (!e.isJsonObject()) {
            throw new ApiError(400, "the body must be a JSON object");
        }
        return e.getAsJsonObject();
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                q.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }


    private JsonElement logIn(JsonObject cmd) {
        String username = str(cmd, "username");
        String password = str(cmd, "password");
        boolean known = state.accounts.stream().anyMatch(a -> a.username.equals(username) && a.password.equals(password));
        if (!known) {
            throw new ApiError(401, "wrong username or password");
        }
        Session s = new Session();
        s.uuid = uuid();
        s.expiredDate = System.currentTimeMillis() + state.sessionTimeoutSeconds * 1000;
        sessions.put(s.uuid, s);
        return gson.toJsonTree(s);
    }

    private static String sessionId(String auth) {
        if (auth == null || !auth.startsWith("OAuth ") || auth.substring(6).trim().isEmpty()) {
            return null;
        }
        return auth.substring(6).trim();
    }

    /**
     * A session this server issued is valid until it expires; one it did not issue is taken as a
     * platform session under Local authorization, as the platform's database can't be asked here.
     */
    private boolean isValid(String id) {
        Session s = sessions.get(id);
        if (s != null) {
            if (s.expiredDate > System.currentTimeMillis()) {
                return true;
            }
            sessions.remove(id);
            return false;
        }
        return "Local".equals(state.authorizationType);
    }

    private JsonElement currentSession(String auth) {
        String id = sessionId(auth);
        if (id == null) {
            throw new ApiError(401, "no session given: use the header 'Authorization: OAuth <session>'");
        }
        if (isValid(id) && sessions.containsKey(id)) {
            return gson.toJsonTree(sessions.get(id));
        }
        Session other = new Session();
        other.uuid = id;
        other.valid = isValid(id);
        return gson.toJsonTree(other);
    }

    private void checkSession(String auth) {
        String id = sessionId(auth);
        if (id == null) {
            throw new ApiError(401, "no session given: use the header 'Authorization: OAuth <session>'");
        }
        if (!isValid(id)) {
            throw new ApiError(401, "session[" + id + "] is not valid");
        }
    }


    private Object[] accepted(String requestPath, Supplier<JsonObject> work) {
        Job job = new Job();
        job.uuid = uuid();
        job.work = work;
        jobs.put(job.uuid, job);
        JsonObject rsp = new JsonObject();
        rsp.addProperty("location", JOB_PATH + job.uuid);
        rsp.addProperty("requestUrl", requestPath);
        return new Object[]{202, rsp};
    }

    /**
     * A job runs at its second poll; before that it answers apiTimeout.
     */
    private JsonObject pollJob(String jobUuid) {
        Job job = jobs.get(jobUuid);
        if (job == null) {
            throw new ApiError(404, "no job " + jobUuid);
        }
        job.polls++;
        if (job.result == null && job.polls < 2) {
            JsonObject running = new JsonObject();
            running.addProperty("apiTimeout", true);
            return running;
        }
        if (job.result == null) {
            job.result = job.work.get();
        }
        return job.result;
    }

    /**
     * The ZStoneJobResponse: success, error {code, message} when it failed, and, when the job has
     * a result, inventory whose jobResponse is that result as JSON text.
     */
    private static JsonObject jobResult(String failure, JsonObject jobResponse) {
        JsonObject rsp = new JsonObject();
        rsp.addProperty("success", failure == null);
        if (failure != null) {
            JsonObject err = new JsonObject();
            err.addProperty("code", "ZStone.job.failed");
            err.addProperty("message", failure);
            rsp.add("error", err);
        }
        if (jobResponse != null) {
            JsonObject inv = new JsonObject();
            inv.addProperty("jobResponse", gson.toJson(jobResponse));
            rsp.add("inventory", inv);
        }
        return rsp;
    }


    private JsonObject licenses() {
        long usedHosts = hosts.size();
        long usedCapacity = state.pools.stream().mapToLong(p -> p.capacity).sum();
        JsonObject rsp = new JsonObject();
        rsp.add("prodLicense", licenseJson(license, usedHosts, usedCapacity));
        JsonArray addOns = new JsonArray();
        if (license.addOns != null) {
            license.addOns.forEach(a -> addOns.add(licenseJson(a, usedHosts, usedCapacity)));
        }
        rsp.add("addOnLicenses", addOns);
        rsp.add("licenseServer", licenseServer);
        return rsp;
    }

    /**
     * The license as the state file has it, with the usage and the expired flag added.
     */
    private JsonObject licenseJson(License l, long usedHosts, long usedCapacity) {
        JsonObject o = gson.toJsonTree(l).getAsJsonObject();
        o.remove("addOns");
        o.addProperty("usedCpuNum", usedHosts * state.cpuSocketsPerHost);
        o.addProperty("usedHostNum", usedHosts);
        o.addProperty("usedCapacity", usedCapacity);
        o.addProperty("expired", isExpired(l.expiredTime));
        return o;
    }

    private static boolean isExpired(String expiredTime) {
        if (expiredTime == null) {
            return false;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(expiredTime).getTime() < System.currentTimeMillis();
        } catch (ParseException e) {
            return true;
        }
    }

    /**
     * Reads the license part of the state file again, so an edited file takes effect.
     */
    private JsonObject reloadLicenses() {
        try {
            license = readState(stateFile).license;
            System.out.printf("license reloaded: version %s, type %s, expires %s%n", license.prodVersion, license.licenseType, license.expiredTime);
            return jobResult(null, null);
        } catch (Exception e) {
            return jobResult("cannot read the license: " + e.getMessage(), null);
        }
    }

    private JsonObject changeLicenseServerType(JsonObject cmd) {
        if (str(cmd, "vip") == null || str(cmd, "vip").isEmpty()) {
            return jobResult("vip is required", null);
        }
        licenseServer = cmd;
        System.out.println("license server type changed: " + gson.toJson(cmd));
        return jobResult(null, null);
    }


    private boolean api14() {
        String[] have = license.prodVersion.split("\\.");
        int major = Integer.parseInt(have[0].trim());
        int minor = have.length > 1 ? Integer.parseInt(have[1].trim()) : 0;
        return major > 1 || (major == 1 && minor >= 4);
    }

    /**
     * A 1.4 server takes the cluster flat; an older one takes it under "params".
     */
    private Cluster clusterFromCommand(JsonObject cmd) {
        JsonObject p;
        if (api14()) {
            if (cmd.has("params")) {
                throw new ApiError(400, "ZStone " + license.prodVersion + " takes the cluster flat, not under params");
            }
            p = cmd;
        } else {
            if (!cmd.has("params") || !cmd.get("params").isJsonObject()) {
                throw new ApiError(400, "ZStone " + license.prodVersion + " takes the cluster under params");
            }
            p = cmd.getAsJsonObject("params");
        }
        Cluster c = gson.fromJson(p, Cluster.class);
        c.uuid = null;
        c.type = "zstone";
        if (c.name == null || c.name.isEmpty()) {
            throw new ApiError(400, "the cluster name is required");
        }
        return c;
    }

    /**
     * A cluster of the same name is updated; otherwise a new one is made and takes the pools that
     * have no cluster yet.
     */
    private JsonObject createCluster(Cluster c) {
        Cluster existing = clusters.values().stream().filter(o -> o.name.equals(c.name)).findFirst().orElse(null);
        if (existing != null) {
            c.uuid = existing.uuid;
        } else {
            c.uuid = uuid();
            state.pools.stream().filter(p -> p.clusterUuid == null).forEach(p -> p.clusterUuid = c.uuid);
        }
        clusters.put(c.uuid, c);
        JsonObject rsp = new JsonObject();
        rsp.add("cluster", gson.toJsonTree(c));
        return jobResult(null, rsp);
    }

    /**
     * 1.4: {"clusters": [...], "total"}; older: {"inventories": [...], "total"}.
     */
    private JsonObject listClusters() {
        boolean v14 = api14();
        JsonArray list = new JsonArray();
        for (Cluster c : clusters.values()) {
            list.add(gson.toJsonTree(c));
        }
        JsonObject rsp = new JsonObject();
        rsp.add(v14 ? "clusters" : "inventories", list);
        rsp.addProperty("total", list.size());
        return rsp;
    }

    private void checkCluster(String clusterUuid) {
        if (clusterUuid != null && !clusters.containsKey(clusterUuid)) {
            throw new ApiError(404, "no cluster " + clusterUuid);
        }
    }


    private List<Host> hostsFromCommand(JsonObject cmd) {
        String clusterUuid = str(cmd, "clusterUuid");
        List<String> roles = new ArrayList<>();
        cmd.getAsJsonArray("roles").forEach(r -> roles.add(r.getAsString()));
        List<Host> list = new ArrayList<>();
        for (JsonElement e : cmd.getAsJsonArray("hosts")) {
            JsonObject h = e.getAsJsonObject();
            Host host = new Host();
            host.uuid = uuid();
            host.clusterUuid = clusterUuid;
            host.name = str(h, "name");
            host.managementIp = str(h, "managementIp");
            host.clusterIp = str(h, "clusterIP");
            host.roles.addAll(roles);
            list.add(host);
        }
        return list;
    }

    /**
     * Fails with no result when the cluster is unknown; else stages check-host and deploy-host: a
     * host whose managementIp is in another cluster fails check-host, one already in this cluster
     * gets the new roles added.
     */
    private JsonObject addHosts(List<Host> toAdd) {
        if (!clusters.containsKey(toAdd.get(0).clusterUuid)) {
            return jobResult("no cluster " + toAdd.get(0).clusterUuid, null);
        }
        JsonArray check = new JsonArray();
        JsonArray deploy = new JsonArray();
        List<String> failures = new ArrayList<>();
        for (Host h : toAdd) {
            Host existing = hosts.values().stream().filter(o -> o.managementIp.equals(h.managementIp)).findFirst().orElse(null);
            String error = "";
            if (existing != null && !existing.clusterUuid.equals(h.clusterUuid)) {
                error = String.format("host with managementIp[%s] already belongs to cluster[%s]", h.managementIp, existing.clusterUuid);
                failures.add(error);
            }
            String hostUuid = existing != null ? existing.uuid : h.uuid;
            check.add(stageItem(hostUuid, "check-host", error));
            if (!error.isEmpty()) {
                continue;
            }
            if (existing != null) {
                Set<String> roles = new LinkedHashSet<>(existing.roles);
                roles.addAll(h.roles);
                existing.roles = new ArrayList<>(roles);
            } else {
                hosts.put(h.uuid, h);
            }
            deploy.add(stageItem(hostUuid, "deploy-host", ""));
        }
        JsonObject stages = new JsonObject();
        stages.add("check-host", check);
        stages.add("deploy-host", deploy);
        JsonObject rsp = new JsonObject();
        rsp.add("stageResults", stages);
        return jobResult(failures.isEmpty() ? null : String.join("; ", failures), rsp);
    }

    private static JsonObject stageItem(String hostUuid, String stage, String error) {
        JsonObject o = new JsonObject();
        o.addProperty("Uuid", hostUuid);
        o.addProperty("stage", stage);
        o.addProperty("success", error.isEmpty());
        o.addProperty("error", error);
        return o;
    }

    private JsonObject listHosts(String clusterUuid) {
        checkCluster(clusterUuid);
        JsonArray list = new JsonArray();
        hosts.values().stream().filter(h -> clusterUuid == null || clusterUuid.equals(h.clusterUuid))
                .forEach(h -> list.add(gson.toJsonTree(h)));
        JsonObject rsp = new JsonObject();
        rsp.addProperty("count", list.size());
        rsp.add("inventories", list);
        return rsp;
    }

    private JsonObject listPools(String clusterUuid) {
        checkCluster(clusterUuid);
        JsonArray list = new JsonArray();
        state.pools.stream().filter(p -> clusterUuid == null || clusterUuid.equals(p.clusterUuid))
                .forEach(p -> list.add(gson.toJsonTree(p)));
        JsonObject rsp = new JsonObject();
        rsp.addProperty("count", list.size());
        rsp.add("inventories", list);
        return rsp;
    }
}
