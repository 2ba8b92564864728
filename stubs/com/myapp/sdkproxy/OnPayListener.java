// Stand-in for the SDK proxy host's pay callback.
package com.myapp.sdkproxy;

public interface OnPayListener {
    void onPaySuccess();

    void onPayCanceled();

    void onPayFailure(int code, String message);
}
