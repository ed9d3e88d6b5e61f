/*
 * Tests the "zstone" software-package extension and the CephPlugin checks, using a zip that each
 * test builds in a temp directory. The zip's shell scripts write marker files (installed.conf,
 * cleaned) back into that directory, which shows whether they ran and with what. uploaded() builds
 * the zip and resolves its type to "zstone", which also unzips it into root/pkg; it then inserts a
 * SoftwarePackageVO row. Install, uninstall and clean are then driven through await, which turns
 * each Completion into null or an ErrorCode. Tests rewrite files in the unzipped zstone-installer
 * directory with script() to set up version cases and failures.
 */
package org.fenlario.zstone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertThrows;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermissions;
import java.sql.Timestamp;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import com.google.gson.JsonObject;

import org.fenlario.core.Platform;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.db.DatabaseBootstrap;
import org.fenlario.header.apimediator.ApiMessageInterceptionException;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.errorcode.ErrorCodeList;
import org.fenlario.identity.Session;
import org.fenlario.softwarePackage.ShellCommandUtils;
import org.fenlario.softwarePackage.header.APIUploadSoftwarePackageMsg;
import org.fenlario.softwarePackage.header.SoftwarePackageExtensionPoint;
import org.fenlario.softwarePackage.header.SoftwarePackageVO;
import org.fenlario.softwarePackage.header.UploadSoftwarePackageExtensionPoint;
import org.fenlario.standin.ZStoneServer;
import org.fenlario.utils.gson.JSONObjectUtil;
import org.fenlario.zsv.storage.api.HostSshParameter;
import org.fenlario.zsv.storage.compute.CephPlugin;
import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

public class ZStoneSoftwarePackageTest {
    /**
     * A fixed path in java.io.tmpdir that the install writes to; it is gone after a successful
     * install and holds the script output after a failed one.
     */
    private static final Path INSTALL_LOG = Paths.get(System.getProperty("java.io.tmpdir"), "installSoftwarePackage.log");
    private Path root;
    /**
     * Stored as the package's unzip path; it exists only once resolve has unzipped a package.
     */
    private Path unzip;

    @Before
    public void setUp() throws Exception {
        ZStoneTestEnv.freshPlatform();
        root = Files.createTempDirectory("zstone-pkg");
        unzip = root.resolve("pkg");
    }

    @After
    public void tearDown() throws Exception {
        // Removes the zips, the unzipped tree and the marker files the scripts wrote.
        ShellCommandUtils.deleteRecursive(root.toString());
        Files.deleteIfExists(INSTALL_LOG);
        Files.deleteIfExists(INSTALL_LOG.resolveSibling("uninstallSoftwarePackage.log"));
    }

    @Test
    public void aZStonePackageIsUploadedInstalledUninstalledAndCleaned() throws Exception {
        SoftwarePackageVO vo = uploaded();
        // While a zstone package exists, uploading another package of type storage is refused, and
        // the refusal names the existing package.
        String refused = assertThrows(ApiMessageInterceptionException.class, () -> intercept("storage")).getError().getDetails();
        assertTrue(refused, refused.contains("[uuid: p1, name: pkg-p1]"));

        String config = config().toString();
        assertNull(install(vo, config));
        String conf = Files.readString(installer().resolve("install.conf"));
        // The block up to the first blank line: the host-ip line, padded with spaces and empty in
        // the zip, becomes a plain key=value with both IPs; the db password replaces "old" after
        // base64 decoding; the unknown key custom is kept. The +1 keeps the newline that ends the
        // block.
        assertEquals("# base\nzstone_managerment_host_ip=127.0.0.1,127.0.0.2\nzstone_db_password=db-pw\ncustom=keep\n", conf.substring(0, conf.indexOf("\n\n") + 1));
        // The account lines follow the blank line, with the password decoded.
        assertTrue(conf, conf.contains("\nzstone_account_name=admin\nzstone_account_password=account-pw"));
        // install.sh copies install.conf, so equal contents show the script ran after the merge.
        assertEquals("the install.sh run saw the merged install.conf", conf, Files.readString(root.resolve("installed.conf")));
        assertFalse(Files.exists(INSTALL_LOG));

        storeInstallConfig("p1", config);
        assertNull(uninstall(vo));
        // cleanup.sh runs once per host, in config order, with the IP as $1.
        assertEquals("127.0.0.1\n127.0.0.2\n", Files.readString(root.resolve("cleaned")));

        // Cleaning removes both the uploaded zip and the unzip directory.
        assertNull(await(c -> extension().cleanSoftwarePackage(vo, c)));
        assertFalse(Files.exists(root.resolve("pkg.zip")));
        assertFalse(Files.exists(unzip));
    }

    @Test
    public void storageChecksLookForOptZStoneOnThisMachine() throws Exception {
        Path opt = Paths.get("/opt/zstone");
        HostSshParameter host = JSONObjectUtil.toObject("{\"ip\":\"127.0.0.1\",\"username\":\"root\",\"password\":\"p\"}", HostSshParameter.class);
        // The test uses the real /opt/zstone; when the directory is absent it checks the false
        // case first, then creates the directory, which needs write access to /opt.
        boolean made = !Files.exists(opt);
        if (made) {
            assertFalse(extension().isInstalledAndUnmanagedByMn());
            assertFalse(cephPlugin().isPackageInstalled(host));
            Files.createDirectories(opt);
        }
        try {
            assertTrue(extension().isInstalledAndUnmanagedByMn());
            assertTrue(cephPlugin().isPackageInstalled(host));
        } finally {
            // Deletes only a directory this test made, so an existing /opt/zstone is left in
            // place.
            if (made) {
                Files.delete(opt);
            }
        }
    }

    @Test
    public void testConnectionPingsZStoneOnPort4010() throws Exception {
        // Binding the loopback port shows that 4010 is free; the socket is closed before the
        // ZStone server needs the port.
        try (ServerSocket probe = new ServerSocket(4010, 1, InetAddress.getLoopbackAddress())) {
            probe.close();
        } catch (java.io.IOException e) {
            // Skips the test when the port is taken rather than failing it.
            Assume.assumeNoException("port 4010 is taken", e);
        }
        assertFalse(cephPlugin().testConnection("127.0.0.1"));
        // The ZStone server's API port is 4010, the port testConnection is expected to ping.
        ZStoneServer.main(new String[]{"stubs/zstone-state.json", String.valueOf(ZStoneTestEnv.freePort()), "4010"});
        assertTrue(cephPlugin().testConnection("127.0.0.1"));
    }

    @Test
    public void onlyAStoragePackageWithZstnadmIsZStoneAndOnlyZStonePackagesBlockUploads() throws Exception {
        Path plain = zip("plain.zip", false);
        // A package of type image is neither recognised nor unzipped.
        assertNull(resolve("image", plain));
        assertFalse(Files.exists(unzip));
        // A storage package without zstnadm stays unrecognised, even though it is unzipped.
        assertNull(resolve("storage", plain));
        assertTrue("the package is unzipped anyway", Files.exists(installer().resolve("install.sh")));

        // an unzip path that is there already is not unzipped again: the zip is not read
        Files.writeString(installer().resolve("zstnadm"), "");
        assertEquals("zstone", resolve("storage", root.resolve("gone.zip")));

        insertPackage("p2", "storage", plain);
        // A package of type storage does not block a storage upload; intercept would throw if it
        // did.
        intercept("storage");
        insertPackage("p1", "zstone", plain);
        intercept("image");
    }

    @Test
    public void installChecksTheConfigBeforeItChangesAnything() throws Exception {
        SoftwarePackageVO vo = uploaded();
        // A blank config is refused first, with its own message.
        assertEquals("config parameter cannot be null or empty", install(vo, " ").getDetails());

        JsonObject config = config();
        config.remove("zstoneDbPassword");
        config.addProperty("zstoneAccountName", " ");
        ErrorCode err = install(vo, config.toString());
        assertTrue(err.isError(ZStonePluginErrors.ZSTONE_CONFIG_ERROR_FOR_INSTALLER));
        // Both empty fields are listed, in this order, in one error.
        assertEquals("validation failed. empty fields: zstoneDbPassword, zstoneAccountName", err.getDetails());
        // The failed check leaves install.conf exactly as it was in the zip, and install.sh never
        // ran.
        assertEquals("# base\n  zstone_managerment_host_ip = \nzstone_db_password=old\ncustom=keep\n", Files.readString(installer().resolve("install.conf")));
        assertFalse(Files.exists(root.resolve("installed.conf")));
    }

    @Test
    public void fromVersion156TheLicenseServerIsTheManagementNodeUnlessTheUserChoseLs() throws Exception {
        SoftwarePackageVO vo = uploaded();
        // The lines expected when the management node is the license server.
        String vip = "zstone_license_server_type=zs\nzstone_license_server_host=" + Platform.getManagementServerVip();

        // The version may follow other lines and start with a capital V.
        assertEquals(vip, licenseLines(vo, "build 12\nVersion: 5.10.0-nexavm\n", config()));
        assertEquals("", licenseLines(vo, "version: 5.5.0-nexavm", config()));
        // No space after the colon, and version 1.5.5 adds no license lines.
        assertEquals("", licenseLines(vo, "version:1.5.5", config()));
        JsonObject ls = config();
        ls.addProperty("zstoneLicenseServerType", "ls");
        ls.addProperty("zstoneLicenseServerHost", "ls-host");
        // With ls chosen, the user's host is written; version 1.10.0 counts as 1.10, not as a
        // string that sorts before 1.5.
        assertEquals("zstone_license_server_type=ls\nzstone_license_server_host=ls-host", licenseLines(vo, "version: 1.10.0", ls));
        JsonObject other = config();
        other.addProperty("zstoneLicenseServerType", "xx");
        // An unknown type falls back to zs from version 1.5.6.
        assertEquals(vip, licenseLines(vo, "version: 1.5.6", other));

        for (String[] bad : new String[][]{{"no version here", "failed to parse version"}, {"version: 1.x", "invalid version"}}) {
            script("version", bad[0]);
            // Each bad version file makes install fail with the matching message prefix.
            assertTrue(install(vo, config().toString()).getDetails().startsWith(bad[1]));
        }
    }

    @Test
    public void aMissingFileFailsItsOwnStep() throws Exception {
        SoftwarePackageVO vo = uploaded();
        String config = config().toString();
        // Uninstall before any install config is stored fails at once.
        assertTrue(uninstall(vo).getDetails().startsWith("install config not found"));

        // The deletions add up across iterations, so each iteration passes only if its newly
        // deleted file is checked before the ones already gone: install.sh first, then version,
        // then install.conf.
        for (String file : new String[]{"install.conf", "version", "install.sh"}) {
            Files.delete(installer().resolve(file));
            ErrorCode err = install(vo, config);
            assertTrue(err.isError(ZStonePluginErrors.ZSTONE_CONFIG_ERROR_FOR_INSTALLER));
            // The pattern allows either "install.conf not found" or "install.conf file not found".
            assertTrue(err.getDetails(), err.getDetails().matches(file + "( file)? not found.*"));
        }

        storeInstallConfig("p1", config);
        Files.delete(installer().resolve("cleanup.sh"));
        assertTrue(uninstall(vo).getDetails().startsWith("cleanup.sh not found"));
        // A missing cleanup.sh stops uninstall before any host is cleaned.
        assertFalse(Files.exists(root.resolve("cleaned")));
    }

    @Test
    public void failingScriptsKeepTheInstallLogAndGatherTheFailedHosts() throws Exception {
        SoftwarePackageVO vo = uploaded();
        String config = config().toString();
        script("install.sh", "echo boom; exit 7");
        ErrorCode err = install(vo, config);
        assertTrue(String.valueOf(err), err.isError(ZStonePluginErrors.ZSTONE_INSTALL_ERROR));
        // The log keeps the script's output when install.sh fails.
        assertEquals("boom\n", Files.readString(INSTALL_LOG));

        storeInstallConfig("p1", config);
        script("cleanup.sh", "echo \"$1\" >> " + root.resolve("cleaned") + "; exit 3");
        err = uninstall(vo);
        // One cause per failed host, collected in an ErrorCodeList.
        assertEquals(2, ((ErrorCodeList) err.getCause()).getCauses().size());
        // Both hosts are still tried after the first one fails.
        assertEquals("127.0.0.1\n127.0.0.2\n", Files.readString(root.resolve("cleaned")));
    }

    private String licenseLines(SoftwarePackageVO vo, String version, JsonObject config) throws Exception {
        script("version", version);
        // Resets install.conf to one line, so that what follows holds only the lines this install
        // appends.
        script("install.conf", "# base");
        assertNull(install(vo, config.toString()));
        // (?s) lets . cross newlines; the lazy prefix stops at the first "zstone_license_server",
        // so the result is the text from there to the end, or empty when no such line exists.
        return Files.readString(installer().resolve("install.conf")).replaceAll("(?s).*?(zstone_license_server.*)?$", "$1");
    }

    private SoftwarePackageVO uploaded() throws Exception {
        Path zip = zip("pkg.zip", true);
        // Resolving a storage package that has zstnadm gives "zstone" and unzips it into unzip.
        assertEquals("zstone", resolve("storage", zip));
        return insertPackage("p1", "zstone", zip);
    }

    private SoftwarePackageVO insertPackage(String uuid, String type, Path zip) {
        // The row points at the zip and the unzip path; its status is Uploaded.
        DatabaseBootstrap.executeSql("insert into SoftwarePackageVO (uuid, name, type, status, installPath, unzipInstallPath) values (?, ?, ?, ?, ?, ?)",
                uuid, "pkg-" + uuid, type, "Uploaded", zip.toString(), unzip.toString());
        return DatabaseBootstrap.transaction(em -> em.find(SoftwarePackageVO.class, uuid));
    }

    private Path zip(String name, boolean zstnadm) throws Exception {
        Path zip = root.resolve(name);
        // The zip filesystem is created with POSIX attributes enabled, so the execute bits set
        // below are stored in the zip.
        try (FileSystem fs = FileSystems.newFileSystem(zip, Map.of("create", "true", "enablePosixFileAttributes", "true"))) {
            Path dir = Files.createDirectories(fs.getPath("zstone-installer"));
            Files.writeString(dir.resolve("version"), "version: 1.5.5\n");
            // Its base config: a host-ip line padded with spaces and empty, an old db password,
            // and a custom key that install must keep.
            Files.writeString(dir.resolve("install.conf"), "# base\n  zstone_managerment_host_ip = \nzstone_db_password=old\ncustom=keep\n");
            for (String[] s : new String[][]{{"install.sh", "cp install.conf " + root.resolve("installed.conf")},
                    {"cleanup.sh", "echo \"$1\" >> " + root.resolve("cleaned")}, {"zstnadm", "true"}}) {
                // zstnadm is left out when the flag is false; the other scripts are always
                // written.
                if (zstnadm || !s[0].equals("zstnadm")) {
                    Files.writeString(dir.resolve(s[0]), "#!/bin/sh\n" + s[1] + "\n");
                    Files.setPosixFilePermissions(dir.resolve(s[0]), PosixFilePermissions.fromString("rwxr-xr-x"));
                }
            }
        }
        return zip;
    }

    private void script(String name, String text) throws Exception {
        // Writes into the unzipped tree, so the package must already be unzipped; only .sh files
        // get a shebang.
        Files.writeString(installer().resolve(name), (name.endsWith(".sh") ? "#!/bin/sh\n" : "") + text + "\n");
    }

    private Path installer() {
        return unzip.resolve("zstone-installer");
    }

    private static ErrorCode uninstall(SoftwarePackageVO vo) throws Exception {
        return await(c -> extension().uninstallSoftwarePackage(vo, c));
    }

    private static JsonObject config() {
        JsonObject c = new JsonObject();
        // Two hosts, comma-separated; passwords are base64-encoded and the account name is plain.
        c.addProperty("zstoneManagermentHostIp", "127.0.0.1,127.0.0.2");
        c.addProperty("zstoneManagermentHostPort", "22");
        c.addProperty("zstoneManagermentHostRootPassword", b64("root-pw"));
        c.addProperty("zstoneDbPassword", b64("db-pw"));
        c.addProperty("zstoneAccountName", "admin");
        c.addProperty("zstoneAccountPassword", b64("account-pw"));
        return c;
    }

    private static String b64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** The install request, as the platform keeps it. */
    private static void storeInstallConfig(String uuid, String config) {
        JsonObject request = new JsonObject();
        request.addProperty("config", config);
        Timestamp now = new Timestamp(System.currentTimeMillis());
        // The tag value is "installConfig::" plus base64 of {"config": config}, placed on the
        // package uuid, where uninstall looks for its config.
        DatabaseBootstrap.executeSql("insert into SystemTagVO (uuid, resourceUuid, resourceType, tag, inherent, createDate, lastOpDate) values (?, ?, ?, ?, ?, ?, ?)",
                Platform.getUuid(), uuid, "SoftwarePackageVO", "installConfig::" + b64(request.toString()), false, now, now);
    }

    private String resolve(String type, Path zip) {
        UploadSoftwarePackageExtensionPoint ext = Platform.getExtensions(UploadSoftwarePackageExtensionPoint.class).get(0);
        // Takes the first registered extension; it unzips into the unzip path and returns the
        // actual type, or null.
        return ext.resolveAndPrepareActualType(type, zip.toString(), unzip.toString());
    }

    private static void intercept(String type) {
        // The lenient JSON gives a message with only its type set; intercept throws
        // ApiMessageInterceptionException when it refuses the upload.
        Platform.getComponent(CloudBus.class).intercept(JSONObjectUtil.toObject("{type:" + type + "}", APIUploadSoftwarePackageMsg.class));
    }

    private static SoftwarePackageExtensionPoint extension() {
        return Platform.getExtensions(SoftwarePackageExtensionPoint.class).stream()
                .filter(e -> "zstone".equals(e.getSoftwarePackageType())).findFirst().get();
    }

    private static CephPlugin cephPlugin() {
        return Platform.getExtensions(CephPlugin.class).get(0);
    }

    private static ErrorCode install(SoftwarePackageVO vo, String config) throws Exception {
        // Installs as the admin user of the test environment.
        return await(c -> extension().installSoftwarePackage(vo, config, Session.login(ZStoneTestEnv.ADMIN_UUID), c));
    }

    private static ErrorCode await(Consumer<Completion> job) throws Exception {
        CompletableFuture<ErrorCode> answer = new CompletableFuture<>();
        // Success gives null and failure gives the ErrorCode, so callers assert null for a
        // successful call.
        job.accept(new Completion((AsyncBackup) null) {
            @Override
            public void success() {
                answer.complete(null);
            }

            @Override
            public void fail(ErrorCode errorCode) {
                answer.complete(errorCode);
            }
        });
        // Throws TimeoutException if neither callback runs within 30 s.
        return answer.get(30, TimeUnit.SECONDS);
    }
}
