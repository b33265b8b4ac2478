// Stand-in for the upload listener of the Bugly Pro / RQD SDK (not served), with the obfuscated
// member names its callers override.
package com.tencent.feedback.a;

public interface a_2 {

    /** An upload of the given request type starts. */
    void a(int requestType);

    /** An upload ended. */
    void a(int requestType, int responseType, long sentBytes, long receivedBytes, boolean success,
           String message, String extra, long costMs);
}
