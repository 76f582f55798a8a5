/*
 * Stand-in for the Umeng update SDK (not served by any registry): the download callback that
 * UmengUpdateAgent calls on the main thread when the user chooses "立即更新". onDownloadStart comes
 * first, then onDownloadEnd with RESULT_SUCCESS and the downloaded file's absolute path, or
 * RESULT_FAILED and the partial file's path (null if no file was created).
 */
package com.umeng.update;

public interface UmengDownloadListener {

    int RESULT_FAILED = 0;
    int RESULT_SUCCESS = 1;

    void onDownloadStart();

    void onDownloadEnd(int result, String file);
}
