/*
 * Stand-in for the AWS Mobile Hub sign-in helper, which is not rebuilt here: the one client of the
 * app, holding its identity manager.
 */
package com.amazonaws.mobilehelper.login.mobile;

import com.amazonaws.mobilehelper.auth.IdentityManager;

public class AWSMobileClient {
    private static final AWSMobileClient instance = new AWSMobileClient();
    private final IdentityManager identityManager = new IdentityManager();

    public static AWSMobileClient defaultMobileClient() {
        return instance;
    }

    public IdentityManager getIdentityManager() {
        return identityManager;
    }
}
