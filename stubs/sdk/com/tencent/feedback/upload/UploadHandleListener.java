// Stand-in for the upload listener of the Bugly Pro / RQD SDK (not served).
package com.tencent.feedback.upload;

public interface UploadHandleListener {

    /** An upload of the given request type starts. */
    void onUploadStart(int requestType);

    /** An upload ended. */
    void onUploadEnd(int requestType, int responseType, long sentBytes, long receivedBytes, boolean success,
                     String message, String extra, long costMs);
}
