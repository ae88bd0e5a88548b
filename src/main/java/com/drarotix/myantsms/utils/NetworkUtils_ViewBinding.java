/*
 * Fills the three string fields of a NetworkUtils instance from app resources when it is
 * constructed; the View-based constructor just uses that view's context. Only strings are bound,
 * so unbind has nothing to release.
 */
package com.drarotix.myantsms.utils;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.drarotix.myantsms.R;

public class NetworkUtils_ViewBinding implements Unbinder {
  @Deprecated
  @UiThread
  public NetworkUtils_ViewBinding(NetworkUtils target, View source) {
    this(target, source.getContext());
  }

  @UiThread
  public NetworkUtils_ViewBinding(NetworkUtils target, Context context) {
    Resources res = context.getResources();
    target.wifi_connection = res.getString(R.string.wifi_connection);
    target.mobile_connection = res.getString(R.string.mobile_connection);
    target.no_wifi_or_mobile = res.getString(R.string.no_wifi_or_mobile);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
