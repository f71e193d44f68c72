// Stand-in for Firebase Auth's AuthResult (not served here): the result type of
// FirebaseAuth.signInWithCredential. The app reads the user through getCurrentUser().
package com.google.firebase.auth;

public class AuthResult {

    AuthResult() {
    }
}
