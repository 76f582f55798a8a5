/*
 * Stand-in for the Umeng update SDK (not served by any registry): the update check callback,
 * called on the main thread. Status codes (see UmengUpdateAgent): 0 newer version found,
 * 1 already up to date, 2 skipped because not on Wi-Fi, 3 no answer (no server, error, bad JSON).
 * updateInfo is non-null only for status 0.
 */
package com.umeng.update;

public interface UmengUpdateListener {

    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
