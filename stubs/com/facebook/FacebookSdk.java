// Stand-in for the Facebook SDK's FacebookSdk (Facebook Login is a sign-in service; the real SDK
// calls Facebook's servers at start). Nothing to set up here.
package com.facebook;

public class FacebookSdk {

    public static void fullyInitialize() {
    }
}
