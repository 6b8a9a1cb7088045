/*
 * Stand-in for the AWS Mobile Hub sign-in helper, which is not rebuilt here: hands the outcome of
 * a sign-in to the app's listener.
 */
package com.amazonaws.mobilehelper.login;

import android.app.Activity;

import com.amazonaws.mobilehelper.util.bapunulistener;

public class SignInHandler {
    private final bapunulistener listener;

    public SignInHandler(bapunulistener listener) {
        this.listener = listener;
    }

    public void onSuccess(Activity activity, String provider) {
        listener.hamojha(activity, provider);
    }

    public void onError(Activity activity, String message) {
        listener.namojna(activity, message);
    }
}
