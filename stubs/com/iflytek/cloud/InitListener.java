/*
 * Stand-in for iFlytek's com.iflytek.cloud.InitListener (speech SDK, not served by any
 * registry here).
 */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
