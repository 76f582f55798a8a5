/*
 * Stand-in for the Umeng update SDK (not served by any registry): what the update server
 * answered about the newest version (see UmengUpdateAgent for the JSON fields).
 */
package com.umeng.update;

public class UpdateResponse {

    public final String versionName;
    public final int versionCode;
    /** Download URL of the new APK. */
    public final String path;
    public final String updateLog;

    public UpdateResponse(String versionName, int versionCode, String path, String updateLog) {
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.path = path;
        this.updateLog = updateLog;
    }
}
