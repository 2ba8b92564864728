// Stand-in for the Xiaomi game center exit callback (the name is spelt so by the SDK's callers).
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}
