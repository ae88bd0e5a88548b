// Stand-in for Google sign-in (com.google.android.gms.auth.api.signin.GoogleSignInClient): the
// intent of the sign-in screen (which Play services would show; nothing answers it here) and
// sign-out / revoke, which succeed since nobody stays signed in.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN")
                .setPackage("com.google.android.gms")
                .putExtra("serverClientId", options.serverClientId)
                .putExtra("email", options.email);
    }

    /**
     * Succeeds at once without clearing anything, unlike the real client, which signs the cached
     * account out through Play services.
     */
    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }

    public Task<Void> revokeAccess() {
        return Tasks.forResult(null);
    }
}
