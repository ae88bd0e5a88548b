// Stand-in for the Facebook SDK (com.facebook.login.widget.LoginButton): the "Log in with
// Facebook" button, keeping the read permissions it would ask for. Facebook login cannot run here,
// so a tap starts nothing.
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

public class LoginButton extends Button {
    private final List<String> readPermissions = new ArrayList<>();

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getText().length() == 0) setText("Log in with Facebook");
    }

    public void setReadPermissions(List<String> permissions) {
        readPermissions.clear();
        readPermissions.addAll(permissions);
    }

    public List<String> getPermissions() {
        return readPermissions;
    }
}
