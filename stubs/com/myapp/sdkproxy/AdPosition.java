// Stand-in for the SDK proxy host's banner position.
package com.myapp.sdkproxy;

public enum AdPosition {
    TOP, BOTTOM
}
