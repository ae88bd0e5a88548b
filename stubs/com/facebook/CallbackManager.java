// Stand-in for the Facebook SDK (com.facebook.CallbackManager): hands activity results to the
// login callbacks registered with it. This app registers none (and Facebook login cannot run
// here), so no result is handled: onActivityResult answers false.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
