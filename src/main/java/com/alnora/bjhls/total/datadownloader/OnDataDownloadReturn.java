/*
 * Callback pair for a data download: one call on success, one with an error code on failure.
 */
package com.alnora.bjhls.total.datadownloader;

public interface OnDataDownloadReturn {
    void OnDataDownloadSuccess();

    void OnDataDownloadFailed(int errorCode);
}
