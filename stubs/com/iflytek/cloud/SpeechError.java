/*
 * Stand-in for iFlytek's com.iflytek.cloud.SpeechError (speech SDK, not served by any
 * registry here).
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {

    /**
     * Carries only a message; iFlytek's SpeechError also reports an error code through
     * getErrorCode().
     */
    public SpeechError(String message) {
        super(message);
    }
}
