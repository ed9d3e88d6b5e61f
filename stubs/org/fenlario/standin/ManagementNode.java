// Stand-in for the platform's management node: boots the platform stand-in with the plug-in loaded
// from its XML, then reads commands from stdin, one a line, and prints one JSON object per command
// on stdout (logs and the boot banner go to stderr).
package org.fenlario.standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import org.fenlario.core.Platform;
import org.fenlario.core.PlatformBoot;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.db.DatabaseBootstrap;
import org.fenlario.header.apimediator.ApiMessageInterceptionException;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.errorcode.OperationFailureException;
import org.fenlario.header.identity.SessionInventory;
import org.fenlario.header.message.APIEvent;
import org.fenlario.header.message.APIMessage;
import org.fenlario.header.message.Message;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.message.NeedReplyMessage;
import org.fenlario.identity.Session;
import org.fenlario.license.AdditionalLicenseInfo;
import org.fenlario.license.AfterLicenseChangeExtensionPoint;
import org.fenlario.license.LicenseManagerImpl;
import org.fenlario.license.entity.AdditionSession;
import org.fenlario.softwarePackage.SoftwarePackageStatus;
import org.fenlario.softwarePackage.SoftwarePackageSystemTags;
import org.fenlario.softwarePackage.header.APIInstallSoftwarePackageMsg;
import org.fenlario.softwarePackage.header.APIUploadSoftwarePackageMsg;
import org.fenlario.softwarePackage.header.SoftwarePackageExtensionPoint;
import org.fenlario.softwarePackage.header.SoftwarePackageVO;
import org.fenlario.softwarePackage.header.UploadSoftwarePackageExtensionPoint;
import org.fenlario.tag.SystemTagCreator;
import org.fenlario.zsv.license.ZsvAdditionalLicenseChecker;
import org.fenlario.zsv.storage.api.HostSshParameter;
import org.fenlario.zsv.storage.compute.CephPlugin;

/**
 * Usage: java ... org.fenlario.standin.ManagementNode < commands. Each line is a command name and
 * its JSON argument:
 * <pre>
 * APIAddZStoneMsg {"name":"zs","managementIp":"127.0.0.1","password":"password"}
 * upload {"type":"storage","installPath":"/p/pkg.zip","unzipInstallPath":"/p/pkg","name":"pkg"}
 * install {"uuid":"...","config":"{...}"}     uninstall {"uuid":"..."}     delete {"uuid":"..."}
 * unmanaged     license-changed     license-updated {"resourceUuid":"..."}
 * additional-licenses {"resourceUuid":"..."}
 * storage-check-host {"ip":"...","username":"...","password":"...","port":22}
 * storage-check-ip {"ip":"..."}
 * sql {"sql":"select * from KVMHostVO where uuid = ?","params":["..."]}
 * </pre>
 * Blank lines and lines starting with # are skipped; quit or the end of input stops the node.
 */
public class ManagementNode {
    static final String ADMIN_ACCOUNT_UUID = "36c27e8ff05c4780bf6d2fa65700f22e";
    static final long WAIT_MINUTES = 10;
    static final String API_PACKAGE = "org.fenlario.zstone.api.";
    static final String MESSAGE_PACKAGE = "org.fenlario.zstone.message.";

    static final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    public static void main(String[] args) throws Exception {
        PlatformBoot.boot();
        System.err.println("management node stand-in is up (plug-in XML " + PlatformBoot.PLUGIN_XML + "); reading commands from stdin");

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (line.equals("quit")) {
                break;
            }
            int space = line.indexOf(' ');
            String command = space < 0 ? line : line.substring(0, space);
            String argument = space < 0 ? "" : line.substring(space + 1).trim();
            System.out.println(gson.toJson(run(command, argument.isEmpty() ? "{}" : argument)));
            System.out.flush();
        }

        PlatformBoot.shutdown();
        System.exit(0);
    }

    /** Runs one command; any failure becomes {"error": ErrorCode}. */
    static Object run(String command, String argument) {
        try {
            JsonObject json = JsonParser.parseString(argument).getAsJsonObject();
            switch (command) {
                case "upload": return upload(json);
                case "install": return install(json);
                case "uninstall": return uninstall(json);
                case "delete": return delete(json);
                case "unmanaged": return unmanaged();
                case "license-changed": return licenseChanged();
                case "license-updated": return licenseUpdated(json);
                case "additional-licenses": return additionalLicenses(json);
                case "storage-check-host": return map("result", cephPlugin().isPackageInstalled(gson.fromJson(json, HostSshParameter.class)));
                case "storage-check-ip": return map("result", cephPlugin().testConnection(string(json, "ip")));
                case "sql": return sql(json);
                default: return message(command, json);
            }
        } catch (OperationFailureException e) {
            return error(e.getErrorCode());
        } catch (ApiMessageInterceptionException e) {
            return error(e.getError());
        } catch (Exception e) {
            return error(Platform.operr("%s", String.valueOf(e)));
        }
    }

    /** Sends an API or local message through the CloudBus and gives its reply or event. */
    static Object message(String className, JsonObject fields) throws Exception {
        Class<?> clazz = findMessageClass(className);
        NeedReplyMessage msg = (NeedReplyMessage) gson.fromJson(fields, clazz);
        if (msg instanceof APIMessage) {
            ((APIMessage) msg).setSession(adminSession());
        }
        Message answer = await(Platform.getComponent(CloudBus.class).call(msg));
        ErrorCode error = answer instanceof MessageReply ? ((MessageReply) answer).getError()
                : answer instanceof APIEvent ? ((APIEvent) answer).getError() : null;
        return error != null ? error(error) : answer;
    }

    /** The message class by simple name (in the plug-in's api and message packages) or full name. */
    static Class<?> findMessageClass(String name) {
        String[] candidates = name.contains(".") ? new String[]{name} : new String[]{API_PACKAGE + name, MESSAGE_PACKAGE + name};
        for (String candidate : candidates) {
            try {
                Class<?> clazz = Class.forName(candidate);
                if (NeedReplyMessage.class.isAssignableFrom(clazz)) {
                    return clazz;
                }
            } catch (ClassNotFoundException ignored) {
                // try the next package
            }
        }
        throw new OperationFailureException(Platform.argerr("unknown command or message class[%s]", name));
    }

    /** The platform's upload: interceptors, then the plug-ins tell the actual type, then the row. */
    static Object upload(JsonObject json) {
        APIUploadSoftwarePackageMsg msg = gson.fromJson(json, APIUploadSoftwarePackageMsg.class);
        msg.setSession(adminSession());
        Platform.getComponent(CloudBus.class).intercept(msg);

        String installPath = string(json, "installPath");
        String unzipInstallPath = string(json, "unzipInstallPath");
        String actualType = null;
        for (UploadSoftwarePackageExtensionPoint ext : Platform.getExtensions(UploadSoftwarePackageExtensionPoint.class)) {
            actualType = ext.resolveAndPrepareActualType(msg.getType(), installPath, unzipInstallPath);
            if (actualType != null) {
                break;
            }
        }

        if (actualType == null) {
            return map("type", null);
        }
        // the platform keeps the package as a row of its actual type
        String uuid = Platform.getUuid();
        String name = json.has("name") ? string(json, "name") : Paths.get(installPath).getFileName().toString();
        DatabaseBootstrap.executeSql("insert into SoftwarePackageVO (uuid, name, type, status, installPath, unzipInstallPath) values (?, ?, ?, ?, ?, ?)",
                uuid, name, actualType, SoftwarePackageStatus.Uploaded.toString(), installPath, unzipInstallPath);
        return map("type", actualType, "uuid", uuid);
    }

    /** The platform's install: on success the package is Installed and its install request is kept. */
    static Object install(JsonObject json) throws Exception {
        String uuid = string(json, "uuid");
        JsonElement config = json.get("config");
        // the config is JSON text; a JSON object is taken as its text too
        String configText = config == null || config.isJsonNull() ? null : config.isJsonPrimitive() ? config.getAsString() : config.toString();
        SoftwarePackageVO vo = findPackage(uuid);

        CompletableFuture<Object> done = new CompletableFuture<>();
        extensionOf(uuid).installSoftwarePackage(vo, configText, adminSession(), completion(done));
        await(done);

        JsonObject request = new JsonObject();
        request.addProperty("config", configText);
        APIInstallSoftwarePackageMsg msg = gson.fromJson(request, APIInstallSoftwarePackageMsg.class);
        String encoded = Base64.getEncoder().encodeToString(gson.toJson(msg).getBytes(StandardCharsets.UTF_8));
        SystemTagCreator creator = SoftwarePackageSystemTags.SOFTWARE_PACKAGE_INSTALL_CONFIG.newSystemTagCreator(uuid);
        creator.recreate = true;
        creator.setTagByTokens(Map.of("installConfig", encoded));
        creator.create();
        setStatus(uuid, SoftwarePackageStatus.Installed);
        return map("success", true);
    }

    /** The platform's uninstall: on success the package is back to Uploaded. */
    static Object uninstall(JsonObject json) throws Exception {
        String uuid = string(json, "uuid");
        CompletableFuture<Object> done = new CompletableFuture<>();
        extensionOf(uuid).uninstallSoftwarePackage(findPackage(uuid), completion(done));
        await(done);
        setStatus(uuid, SoftwarePackageStatus.Uploaded);
        return map("success", true);
    }

    /** The platform's delete: the plug-in cleans the files, then the row and its tags go. */
    static Object delete(JsonObject json) throws Exception {
        String uuid = string(json, "uuid");
        CompletableFuture<Object> done = new CompletableFuture<>();
        extensionOf(uuid).cleanSoftwarePackage(findPackage(uuid), completion(done));
        await(done);
        DatabaseBootstrap.executeSql("delete from SystemTagVO where resourceUuid = ?", uuid);
        DatabaseBootstrap.executeSql("delete from SoftwarePackageVO where uuid = ?", uuid);
        return map("success", true);
    }

    static Object unmanaged() {
        Map<String, Object> result = new LinkedHashMap<>();
        for (SoftwarePackageExtensionPoint ext : Platform.getExtensions(SoftwarePackageExtensionPoint.class)) {
            result.put(ext.getSoftwarePackageType(), ext.isInstalledAndUnmanagedByMn());
        }
        return result;
    }

    static Object licenseChanged() {
        List<AfterLicenseChangeExtensionPoint> extensions = Platform.getExtensions(AfterLicenseChangeExtensionPoint.class);
        for (AfterLicenseChangeExtensionPoint ext : extensions) {
            ext.afterChangeLicense();
        }
        return map("success", true, "extensions", extensions.size());
    }

    /** The ZSV license was updated: each checker updates its addition, then reloads its licenses. */
    static Object licenseUpdated(JsonObject json) throws Exception {
        AdditionSession addition = gson.fromJson(json, AdditionSession.class);
        for (ZsvAdditionalLicenseChecker checker : Platform.getExtensions(ZsvAdditionalLicenseChecker.class)) {
            CompletableFuture<Object> done = new CompletableFuture<>();
            checker.updateAdditionalLicense(new LicenseManagerImpl.UpdateLicenseContext(), addition, completion(done));
            await(done);
            checker.reloadLicenseAfterZsvLicenseUpdated();
        }
        return map("success", true);
    }

    static Object additionalLicenses(JsonObject json) throws Exception {
        AdditionSession addition = gson.fromJson(json, AdditionSession.class);
        List<AdditionalLicenseInfo> licenses = null;
        for (ZsvAdditionalLicenseChecker checker : Platform.getExtensions(ZsvAdditionalLicenseChecker.class)) {
            if (!checker.isMatched(addition)) {
                continue;
            }
            CompletableFuture<List<AdditionalLicenseInfo>> done = new CompletableFuture<>();
            checker.getZsvAdditionalLicenses(addition, new ReturnValueCompletion<List<AdditionalLicenseInfo>>(null) {
                @Override
                public void success(List<AdditionalLicenseInfo> returnValue) {
                    done.complete(returnValue);
                }

                @Override
                public void fail(ErrorCode errorCode) {
                    done.completeExceptionally(new OperationFailureException(errorCode));
                }
            });
            licenses = licenses == null ? new ArrayList<>() : licenses;
            licenses.addAll(await(done));
        }
        return licenses == null ? map("matched", false) : map("licenses", licenses);
    }

    /** SQL on the platform's rows; values come as ? parameters. */
    static Object sql(JsonObject json) {
        String sql = string(json, "sql");
        List<Object> params = new ArrayList<>();
        if (json.has("params")) {
            for (JsonElement param : json.getAsJsonArray("params")) {
                params.add(value(param));
            }
        }
        if (sql.trim().toLowerCase().startsWith("select")) {
            return map("rows", DatabaseBootstrap.querySql(sql, params.toArray()));
        }
        return map("updated", DatabaseBootstrap.executeSql(sql, params.toArray()));
    }

    static Object value(JsonElement element) {
        if (element.isJsonNull()) {
            return null;
        }
        if (!element.isJsonPrimitive()) {
            return element.toString();
        }
        JsonPrimitive p = element.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return p.getAsBoolean();
        }
        if (p.isNumber()) {
            BigDecimal number = p.getAsBigDecimal();
            return number.scale() <= 0 ? (Object) number.longValueExact() : (Object) number.doubleValue();
        }
        return p.getAsString();
    }

    static SoftwarePackageVO findPackage(String uuid) {
        SoftwarePackageVO vo = DatabaseBootstrap.transaction(em -> em.find(SoftwarePackageVO.class, uuid));
        if (vo == null) {
            throw new OperationFailureException(Platform.argerr("software package[uuid:%s] not found", uuid));
        }
        return vo;
    }

    /** The plug-in whose package type is the package's type. */
    static SoftwarePackageExtensionPoint extensionOf(String uuid) {
        List<Map<String, Object>> rows = DatabaseBootstrap.querySql("select type from SoftwarePackageVO where uuid = ?", uuid);
        if (rows.isEmpty()) {
            throw new OperationFailureException(Platform.argerr("software package[uuid:%s] not found", uuid));
        }
        Object type = rows.get(0).values().iterator().next();
        for (SoftwarePackageExtensionPoint ext : Platform.getExtensions(SoftwarePackageExtensionPoint.class)) {
            if (Objects.equals(ext.getSoftwarePackageType(), type)) {
                return ext;
            }
        }
        throw new OperationFailureException(Platform.operr("no plug-in for software packages of type[%s]", type));
    }

    static void setStatus(String uuid, SoftwarePackageStatus status) {
        DatabaseBootstrap.executeSql("update SoftwarePackageVO set status = ? where uuid = ?", status.toString(), uuid);
    }

    static CephPlugin cephPlugin() {
        List<CephPlugin> plugins = Platform.getExtensions(CephPlugin.class);
        if (plugins.isEmpty()) {
            throw new OperationFailureException(Platform.operr("no CephPlugin is loaded"));
        }
        return plugins.get(0);
    }

    static SessionInventory adminSession() {
        return Session.login(ADMIN_ACCOUNT_UUID);
    }

    static Completion completion(CompletableFuture<Object> done) {
        return new Completion(null) {
            @Override
            public void success() {
                done.complete(Boolean.TRUE);
            }

            @Override
            public void fail(ErrorCode errorCode) {
                done.completeExceptionally(new OperationFailureException(errorCode));
            }
        };
    }

    /** The future's value; its failure is thrown as it is, and no answer in time is an error. */
    static <T> T await(CompletableFuture<T> future) throws Exception {
        try {
            return future.get(WAIT_MINUTES, TimeUnit.MINUTES);
        } catch (ExecutionException e) {
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        } catch (TimeoutException e) {
            throw new OperationFailureException(Platform.operr("no answer in %s minutes", WAIT_MINUTES));
        }
    }

    static String string(JsonObject json, String name) {
        JsonElement element = json.get(name);
        if (element == null || element.isJsonNull()) {
            throw new OperationFailureException(Platform.argerr("field[%s] is missing", name));
        }
        return element.getAsString();
    }

    /** A JSON object from name, value, name, value, ... in order. */
    static Map<String, Object> map(Object... namesAndValues) {
        Map<String, Object> result = new LinkedHashMap<>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            result.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return result;
    }

    static Map<String, Object> error(ErrorCode error) {
        return map("error", error);
    }
}
