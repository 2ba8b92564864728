// Stand-in for the Xiaomi game center signed-in account.
package com.xiaomi.gamecenter.sdk.entry;

public class MiAccountInfo {
    private String sessionId;

    public String getSessionId() {
        return sessionId;
    }
}
