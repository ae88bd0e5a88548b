// Stand-in for Google sign-in (com.google.android.gms.auth.api.signin.GoogleSignInAccount): the
// signed-in Google account. Nobody is signed in here unless a test hands one back in the sign-in
// result: new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, new GoogleSignInAccount(id, idToken)).
package com.google.android.gms.auth.api.signin;

import java.io.Serializable;

public class GoogleSignInAccount implements Serializable {
    private final String id;
    private final String idToken;

    /**
     * Public here; the real GoogleSignInAccount has no public constructor and is Parcelable, not
     * Serializable.
     */
    public GoogleSignInAccount(String id, String idToken) {
        this.id = id;
        this.idToken = idToken;
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }
}
