// Stand-in for Google sign-in (com.google.android.gms.auth.api.signin.GoogleSignIn): reads the
// account out of the sign-in result; without one the sign-in was cancelled (status 12501).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    public static final String EXTRA_ACCOUNT = "googleSignInAccount";
    static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        // An intent without the extra always fails here with 12501 (cancelled), whereas the real
        // method reports whatever status Play services put in the sign-in result.
        GoogleSignInAccount account = data == null ? null
                : (GoogleSignInAccount) data.getSerializableExtra(EXTRA_ACCOUNT);
        return account != null ? Tasks.forResult(account)
                : Tasks.forException(new ApiException(SIGN_IN_CANCELLED));
    }
}
