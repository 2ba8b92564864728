// Stand-in for the SDK proxy host's exit callback.
package com.myapp.sdkproxy;

public interface OnExitListener {
    void onExitConfirm();

    void onExitCancel();
}
