// Stand-in for Firebase Auth (com.google.firebase.auth.FirebaseUser): the signed-in user. As in
// Firebase, getProviderId() is always "firebase"; the sign-in provider is getProviderData's.
// The Google ID token is not decoded here, so email, name and photo are not known (null).
package com.google.firebase.auth;

import android.net.Uri;

public class FirebaseUser {
    private final String uid;
    private final String signInProvider;

    FirebaseUser(String uid, String signInProvider) {
        this.uid = uid;
        this.signInProvider = signInProvider;
    }

    public String getUid() {
        return uid;
    }

    public String getProviderId() {
        return "firebase";
    }

    public String getEmail() {
        return null;
    }

    public String getDisplayName() {
        return null;
    }

    public Uri getPhotoUrl() {
        return null;
    }

    @Override
    public String toString() {
        return "FirebaseUser{uid=" + uid + ", signInProvider=" + signInProvider + "}";
    }
}
