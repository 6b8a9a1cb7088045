/*
 * Stand-in for the AWS Mobile Hub sign-in helper, which is not rebuilt here: who is signed in.
 */
package com.amazonaws.mobilehelper.auth.user;

public class IdentityProfile {
    private final String userName;
    private final String userGender;
    private final String userEmail;

    public IdentityProfile(String userName, String userGender, String userEmail) {
        this.userName = userName;
        this.userGender = userGender;
        this.userEmail = userEmail;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserGender() {
        return userGender;
    }

    public String getUserEmail() {
        return userEmail;
    }
}
