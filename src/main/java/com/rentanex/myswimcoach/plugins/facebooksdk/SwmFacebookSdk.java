/*
 * Logs the given string at info level under the "Echo" tag, then returns it unchanged.
 */
package com.rentanex.myswimcoach.plugins.facebooksdk;

import android.util.Log;

public class SwmFacebookSdk {
    public String echo(String value) {
        Log.i("Echo", value);
        return value;
    }
}
