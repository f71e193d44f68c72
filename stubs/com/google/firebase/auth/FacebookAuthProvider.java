// Stand-in for Firebase Auth's FacebookAuthProvider (not served here): wraps the Facebook
// access token.
package com.google.firebase.auth;

public class FacebookAuthProvider {

    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential(accessToken);
    }
}
