/*
 * Stand-in for the AWS Mobile Hub sign-in helper, which is not rebuilt here. Sign-in answers at
 * once, on the activity that asked: it refuses unless the profile to sign in as was set first
 * with setSignInProfile (only a test or a run does that). The credentials are fixed local keys
 * for the DynamoDB stand-in.
 */
package com.amazonaws.mobilehelper.auth;

import android.app.Activity;

import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.internal.StaticCredentialsProvider;
import com.amazonaws.mobilehelper.auth.user.IdentityProfile;
import com.amazonaws.mobilehelper.login.SignInHandler;

public class IdentityManager {
    private IdentityProfile signInProfile;
    private IdentityProfile identityProfile;

    public void setSignInProfile(IdentityProfile profile) {
        signInProfile = profile;
    }

    public void signInOrSignUp(boolean signUp, Activity activity, SignInHandler handler) {
        if (signInProfile == null) {
            handler.onError(activity, "Sign-in is not available.");
        } else {
            identityProfile = signInProfile;
            handler.onSuccess(activity, "stand-in");
        }
    }

    public IdentityProfile getIdentityProfile() {
        return identityProfile;
    }

    public AWSCredentialsProvider getCredentialsProvider() {
        return new StaticCredentialsProvider(new BasicAWSCredentials("local", "local"));
    }
}
