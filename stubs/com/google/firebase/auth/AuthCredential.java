// Stand-in for Firebase Auth's AuthCredential (Firebase Auth is a sign-in service, not served
// here). Written from the app's callers: it only carries the provider's token to
// FirebaseAuth.signInWithCredential.
package com.google.firebase.auth;

public class AuthCredential {

    final String token;

    AuthCredential(String token) {
        this.token = token;
    }
}
