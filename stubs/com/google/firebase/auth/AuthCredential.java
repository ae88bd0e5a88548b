// Stand-in for Firebase Auth (com.google.firebase.auth.AuthCredential): a sign-in provider's
// proof of identity.
package com.google.firebase.auth;

public class AuthCredential {
    final String provider;
    final String idToken;

    AuthCredential(String provider, String idToken) {
        this.provider = provider;
        this.idToken = idToken;
    }

    public String getProvider() {
        return provider;
    }
}
