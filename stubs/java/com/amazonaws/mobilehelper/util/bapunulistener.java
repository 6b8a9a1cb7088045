/*
 * Stand-in for the AWS Mobile Hub sign-in helper, which is not rebuilt here: the app's sign-in
 * callbacks, hamojha on success and namojna with the message on failure.
 */
package com.amazonaws.mobilehelper.util;

import android.app.Activity;

public interface bapunulistener {
    void hamojha(Activity activity, String provider);

    void namojna(Activity activity, String message);
}
