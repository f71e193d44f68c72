// Stand-in for the Facebook SDK's AccessToken: the token string that a login hands back
// (see LoginButton).
package com.facebook;

public class AccessToken {

    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
