/*
 * Holds one configuration record decoded from JSON by Gson, with SerializedName keys that match
 * the field names, plus its nested Tactics settings. All six fields are final and set once by a
 * constructor. Four of them have getters, while logUrl and plat are read only by equals, hashCode
 * and toString. The no-argument constructor goes through the mask constructor, so every field
 * starts at a default: empty strings and a Tactics built from its own defaults. Gson uses a
 * no-argument constructor when one exists, so keys missing from the JSON keep those defaults.
 */
package com.dradenor.doraemon.config;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;

public final class ConfigBean {

    @SerializedName("md5")
    private final String md5;

    @SerializedName("logUrl")
    private final String logUrl;

    @SerializedName("plat")
    private final String plat;

    @SerializedName("conVersion")
    private final String conVersion;

    @SerializedName("fileName")
    private final String fileName;

    @SerializedName("tactics")
    private final Tactics tactics;

    public final String getMd5() {
        return this.md5;
    }

    public final String getConVersion() {
        return this.conVersion;
    }

    public final String getFileName() {
        return this.fileName;
    }

    public final Tactics getTactics() {
        return this.tactics;
    }

    /**
     * Kotlin's checkNotNullParameter rejects a null for any of the six arguments before
     * assignment, so an object built here starts with no null field.
     */
    public ConfigBean(String md5, String logUrl, String plat, String conVersion, String fileName, Tactics tactics) {
        Intrinsics.checkNotNullParameter(md5, "md5");
        Intrinsics.checkNotNullParameter(logUrl, "logUrl");
        Intrinsics.checkNotNullParameter(plat, "plat");
        Intrinsics.checkNotNullParameter(conVersion, "conVersion");
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        Intrinsics.checkNotNullParameter(tactics, "tactics");
        this.md5 = md5;
        this.logUrl = logUrl;
        this.plat = plat;
        this.conVersion = conVersion;
        this.fileName = fileName;
        this.tactics = tactics;
    }

    // Default-argument constructor: each set bit in mask replaces the matching argument with its default.
    public ConfigBean(String md5, String logUrl, String plat, String conVersion, String fileName, Tactics tactics, int mask, DefaultConstructorMarker marker) {
        // Each ternary tests one mask bit in argument order, from 1 for md5 up to 32 for tactics.
        // For example, mask 2 replaces only logUrl with an empty string. The default Tactics is
        // built with mask 511, so all nine of its arguments take their defaults.
        this((mask & 1) != 0 ? "" : md5, (mask & 2) != 0 ? "" : logUrl, (mask & 4) != 0 ? "" : plat, (mask & 8) != 0 ? "" : conVersion, (mask & 16) != 0 ? "" : fileName, (mask & 32) != 0 ? new Tactics(false, false, 0, 0, 0, 0, 0, 0, null, 511, null) : tactics);
    }

    public ConfigBean() {
        // Mask 63 sets bits 1 through 32, so all six null arguments are replaced before the
        // primary constructor's null checks run.
        this(null, null, null, null, null, null, 63, null);
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ConfigBean) {
                ConfigBean configBean = (ConfigBean) obj;
                // Kotlin's areEqual treats two nulls as equal and otherwise calls equals, so
                // tactics is compared value by value through Tactics.equals.
                if (!Intrinsics.areEqual((Object) this.md5, (Object) configBean.md5) || !Intrinsics.areEqual((Object) this.logUrl, (Object) configBean.logUrl) || !Intrinsics.areEqual((Object) this.plat, (Object) configBean.plat) || !Intrinsics.areEqual((Object) this.conVersion, (Object) configBean.conVersion) || !Intrinsics.areEqual((Object) this.fileName, (Object) configBean.fileName) || !Intrinsics.areEqual(this.tactics, configBean.tactics)) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String md5 = this.md5;
        // Folds the fields in the same order equals compares them, multiplying the running value
        // by 31 before each addition. A null adds 0, and int overflow wraps silently.
        int md5Hash = (md5 != null ? md5.hashCode() : 0) * 31;
        String logUrl = this.logUrl;
        int logUrlHash = (md5Hash + (logUrl != null ? logUrl.hashCode() : 0)) * 31;
        String plat = this.plat;
        int platHash = (logUrlHash + (plat != null ? plat.hashCode() : 0)) * 31;
        String conVersion = this.conVersion;
        int conVersionHash = (platHash + (conVersion != null ? conVersion.hashCode() : 0)) * 31;
        String fileName = this.fileName;
        int fileNameHash = (conVersionHash + (fileName != null ? fileName.hashCode() : 0)) * 31;
        Tactics tactics = this.tactics;
        return fileNameHash + (tactics != null ? tactics.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "ConfigBean(md5=" + this.md5 + ", logUrl=" + this.logUrl + ", plat=" + this.plat + ", conVersion=" + this.conVersion + ", fileName=" + this.fileName + ", tactics=" + this.tactics + ")";
    }
}
