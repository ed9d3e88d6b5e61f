/*
 * Carries the settings for a ZStone install and turns them into key=value config text. Fields are
 * filled through setters, and some start with defaults: database name, user and ports, log level
 * and the ZBS flag. decodePasswordFields can turn Base64 password fields into plain text in place.
 * mergeInto first runs validate, which throws IllegalStateException if any required field is
 * blank. It then rewrites matching keys of a base text with the non-null field values and appends
 * the remaining ones. getZstoneManagermentHostIps splits the management host IP field on commas.
 */
package org.fenlario.zstone;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class ZStoneInstallConfig {
    /**
     * Optional: validate does not check it, and when it is null it is left out of the merge.
     */
    private String zstoneVip;
    /**
     * May hold several IPs joined by commas, which getZstoneManagermentHostIps splits.
     */
    private String zstoneManagermentHostIp;
    private String zstoneManagermentHostPort;
    private String zstoneManagermentHostRootPassword;
    /**
     * These defaults are written by mergeInto unless they are set to null, and validate requires
     * the name, user and port to be non-blank.
     */
    private String zstoneDb = "zstone";
    private String zstoneDbUser = "root";
    private String zstoneDbPort = "3306";
    private String zstoneDbPassword;
    /**
     * Not validated, so the default is written unless it is replaced or set to null.
     */
    private String logLevel = "debug";
    private String zstoneTemporalDbPort = "5432";
    private String zstoneAccountName;
    private String zstoneAccountPassword;
    private String zstoneIdentifyServerIp;
    /**
     * Kept as a string and written verbatim as zbs_install.
     */
    private String zbsInstall = "false";
    /**
     * The license type and host are optional; each is written only when it is non-null.
     */
    private String zstoneLicenseServerType;
    private String zstoneLicenseServerHost;

    public String getZstoneVip() {
        return zstoneVip;
    }

    public void setZstoneVip(String zstoneVip) {
        this.zstoneVip = zstoneVip;
    }

    public String getZstoneManagermentHostIp() {
        return zstoneManagermentHostIp;
    }

    public void setZstoneManagermentHostIp(String zstoneManagermentHostIp) {
        this.zstoneManagermentHostIp = zstoneManagermentHostIp;
    }

    public String getZstoneManagermentHostPort() {
        return zstoneManagermentHostPort;
    }

    public void setZstoneManagermentHostPort(String zstoneManagermentHostPort) {
        this.zstoneManagermentHostPort = zstoneManagermentHostPort;
    }

    public String getZstoneManagermentHostRootPassword() {
        return zstoneManagermentHostRootPassword;
    }

    public void setZstoneManagermentHostRootPassword(String zstoneManagermentHostRootPassword) {
        this.zstoneManagermentHostRootPassword = zstoneManagermentHostRootPassword;
    }

    public String getZstoneDb() {
        return zstoneDb;
    }

    public void setZstoneDb(String zstoneDb) {
        this.zstoneDb = zstoneDb;
    }

    public String getZstoneDbUser() {
        return zstoneDbUser;
    }

    public void setZstoneDbUser(String zstoneDbUser) {
        this.zstoneDbUser = zstoneDbUser;
    }

    public String getZstoneDbPort() {
        return zstoneDbPort;
    }

    public void setZstoneDbPort(String zstoneDbPort) {
        this.zstoneDbPort = zstoneDbPort;
    }

    public String getZstoneDbPassword() {
        return zstoneDbPassword;
    }

    public void setZstoneDbPassword(String zstoneDbPassword) {
        this.zstoneDbPassword = zstoneDbPassword;
    }

    public String getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(String logLevel) {
        this.logLevel = logLevel;
    }

    public String getZstoneTemporalDbPort() {
        return zstoneTemporalDbPort;
    }

    public void setZstoneTemporalDbPort(String zstoneTemporalDbPort) {
        this.zstoneTemporalDbPort = zstoneTemporalDbPort;
    }

    public String getZstoneAccountName() {
        return zstoneAccountName;
    }

    public void setZstoneAccountName(String zstoneAccountName) {
        this.zstoneAccountName = zstoneAccountName;
    }

    public String getZstoneAccountPassword() {
        return zstoneAccountPassword;
    }

    public void setZstoneAccountPassword(String zstoneAccountPassword) {
        this.zstoneAccountPassword = zstoneAccountPassword;
    }

    public String getZstoneIdentifyServerIp() {
        return zstoneIdentifyServerIp;
    }

    public void setZstoneIdentifyServerIp(String zstoneIdentifyServerIp) {
        this.zstoneIdentifyServerIp = zstoneIdentifyServerIp;
    }

    public String getZbsInstall() {
        return zbsInstall;
    }

    public void setZbsInstall(String zbsInstall) {
        this.zbsInstall = zbsInstall;
    }

    public String getZstoneLicenseServerType() {
        return zstoneLicenseServerType;
    }

    public void setZstoneLicenseServerType(String zstoneLicenseServerType) {
        this.zstoneLicenseServerType = zstoneLicenseServerType;
    }

    public String getZstoneLicenseServerHost() {
        return zstoneLicenseServerHost;
    }

    public void setZstoneLicenseServerHost(String zstoneLicenseServerHost) {
        this.zstoneLicenseServerHost = zstoneLicenseServerHost;
    }

    /**
     * Build all override values from this DTO.
     * Keys that are null will be excluded.
     */
    private Map<String, String> buildOverrides() {
        // LinkedHashMap keeps this order, which is the order in which mergeInto appends keys
        // missing from the base. Removing a null value through values() drops the whole entry, so
        // a null field leaves any matching base line untouched instead of writing key=null.
        Map<String, String> overrides = new LinkedHashMap<>();
        overrides.put("zstone_vip", zstoneVip);
        overrides.put("zstone_managerment_host_ip", zstoneManagermentHostIp);
        overrides.put("zstone_managerment_host_port", zstoneManagermentHostPort);
        overrides.put("zstone_managerment_host_rootpw", zstoneManagermentHostRootPassword);
        overrides.put("zstone_db", zstoneDb);
        overrides.put("zstone_db_user", zstoneDbUser);
        overrides.put("zstone_db_port", zstoneDbPort);
        overrides.put("zstone_db_password", zstoneDbPassword);
        overrides.put("log_level", logLevel);
        overrides.put("zstone_temporal_db_port", zstoneTemporalDbPort);
        overrides.put("zstone_account_name", zstoneAccountName);
        overrides.put("zstone_account_password", zstoneAccountPassword);
        overrides.put("zstone_identify_server_ip", zstoneIdentifyServerIp);
        overrides.put("zbs_install", zbsInstall);
        overrides.put("zstone_license_server_type", zstoneLicenseServerType);
        overrides.put("zstone_license_server_host", zstoneLicenseServerHost);

        // Remove null entries
        overrides.values().removeIf(Objects::isNull);
        return overrides;
    }

    /**
     * Merge install config overrides into a base config content.
     * Each key=value line in baseContent is matched by key, and its value
     * is replaced with the override from the DTO. Keys not present in the
     * DTO are left unchanged. Comments and blank lines are preserved.
     * Keys that exist in the DTO overrides but not in the base config
     * are appended at the end.
     */
    public String mergeInto(String baseContent) {
        // validate throws before any work is done. Later only null values are dropped, so an empty
        // optional field such as zstoneVip is still written as zstone_vip= with nothing after it.
        validate();
        Map<String, String> overrides = buildOverrides();
        Set<String> consumed = new HashSet<>();
        // The -1 limit keeps trailing empty strings, so "a=1\n" splits into ["a=1", ""] and joins
        // back to the same text with its final newline.
        String[] lines = baseContent.split("\n", -1);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            // A matched line is rebuilt as key=value with no spaces, so "  zstone_db = x" becomes
            // "zstone_db=zstone" and loses its indentation and anything after the first '='.
            String key = parseKey(line);
            // If a key appears on several base lines, every one is replaced, and consumed keeps
            // the key from also being appended.
            if (key != null && overrides.containsKey(key)) {
                line = key + "=" + overrides.get(key);
                consumed.add(key);
            }
            sb.append(line);
            // Newlines are added only between lines, so no newline is added beyond what the base
            // had.
            if (i < lines.length - 1) {
                sb.append("\n");
            }
        }
        // Append remaining overrides that were not found in base config
        for (Map.Entry<String, String> entry : overrides.entrySet()) {
            if (!consumed.contains(entry.getKey())) {
                sb.append("\n").append(entry.getKey()).append("=").append(entry.getValue());
            }
        }
        return sb.toString();
    }

    /**
     * Parse a line like key=value, return the key (trimmed),
     * or null for comments/blank lines.
     */
    private String parseKey(String line) {
        // Whitespace is trimmed first, so an indented "#" line still counts as a comment. A
        // commented-out key is never matched, so its override is appended instead.
        String trimmed = line.trim();
        if (trimmed.isEmpty() || trimmed.startsWith("#")) {
            return null;
        }
        int idx = trimmed.indexOf('=');
        // idx <= 0 covers both a line with no '=' and a line starting with '=', so "=x" gives no
        // key. The first '=' splits the line, so "a=b=c" gives key "a".
        if (idx <= 0) {
            return null;
        }
        return trimmed.substring(0, idx).trim();
    }

    /**
     * Validate that all required fields are non-null and non-empty.
     * If any required field is missing, throw IllegalStateException
     * with the list of missing field names.
     */
    public void validate() {
        // Every blank field is gathered before throwing, so one error lists them all.
        // Whitespace-only counts as blank. Only these nine fields are required; the vip, log
        // level, temporal db port, identify server ip, ZBS flag and license fields are not
        // checked.
        List<String> emptyFields = new ArrayList<>();
        checkField(zstoneManagermentHostIp, "zstoneManagermentHostIp", emptyFields);
        checkField(zstoneManagermentHostPort, "zstoneManagermentHostPort", emptyFields);
        checkField(zstoneManagermentHostRootPassword, "zstoneManagermentHostRootPassword", emptyFields);
        checkField(zstoneDb, "zstoneDb", emptyFields);
        checkField(zstoneDbUser, "zstoneDbUser", emptyFields);
        checkField(zstoneDbPort, "zstoneDbPort", emptyFields);
        checkField(zstoneDbPassword, "zstoneDbPassword", emptyFields);
        checkField(zstoneAccountName, "zstoneAccountName", emptyFields);
        checkField(zstoneAccountPassword, "zstoneAccountPassword", emptyFields);

        if (!emptyFields.isEmpty()) {
            throw new IllegalStateException(
                    "validation failed. empty fields: " + String.join(", ", emptyFields));
        }
    }

    private void checkField(String value, String fieldName, List<String> emptyFields) {
        // trim() makes a value of only spaces count as empty, the same as null.
        if (value == null || value.trim().isEmpty()) {
            emptyFields.add(fieldName);
        }
    }

    /**
     * Decode Base64-encoded password fields.
     * This method decodes the following fields if they are Base64 encoded:
     * - zstoneManagermentHostRootPassword
     * - zstoneDbPassword
     * - zstoneAccountPassword
     * 
     * If a field is not Base64 encoded, it will be left unchanged.
     */
    public void decodePasswordFields() {
        // mergeInto does not call this, so the caller decides whether passwords are written
        // decoded. Each call decodes again, so a result that is itself valid Base64 changes again
        // on a second call.
        if (StringUtils.isNotEmpty(zstoneManagermentHostRootPassword)) {
            this.zstoneManagermentHostRootPassword = decodePassword(zstoneManagermentHostRootPassword);
        }
        if (StringUtils.isNotEmpty(zstoneDbPassword)) {
            this.zstoneDbPassword = decodePassword(zstoneDbPassword);
        }
        if (StringUtils.isNotEmpty(zstoneAccountPassword)) {
            this.zstoneAccountPassword = decodePassword(zstoneAccountPassword);
        }
    }

    /**
     * Decode a single password string.
     * Attempts Base64 decoding, returns original string if decoding fails.
     * 
     * @param encodedPassword the password to decode
     * @return decoded password or original string if not Base64 encoded
     */
    private String decodePassword(String encodedPassword) {
        try {
            // Base64 cannot tell an encoded value from a plain one, so a plain password that is
            // valid Base64, such as any four letters like "abcd", is decoded anyway. Input with
            // characters outside the alphabet or bad padding throws IllegalArgumentException and
            // is returned unchanged.
            byte[] decodedBytes = Base64.getDecoder().decode(encodedPassword);
            return new String(decodedBytes, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return encodedPassword;
        }
    }

    public List<String> getZstoneManagermentHostIps() {
        // Splits without trimming, so "a, b" gives ["a", " b"], and trailing empty parts are
        // dropped, so "a,b," gives ["a", "b"]. A null field throws NullPointerException, and the
        // list is fixed-size.
        return Arrays.asList(zstoneManagermentHostIp.split(","));
    }
}
