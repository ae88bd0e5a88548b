/*
 * Binds NetworkStatusFragment to its layout. The status text is required, the coordinator layout
 * is optional and may stay null, the reload button's clicks call onReloadNet, and the no-network
 * string is read from resources. unbind clears the view fields and the click listener, and throws
 * if called twice.
 */
package com.drarotix.myantsms.fragments.clocking;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarotix.myantsms.R;

public class NetworkStatusFragment_ViewBinding implements Unbinder {
  private NetworkStatusFragment target;

  private View view2131296350;

  @UiThread
  public NetworkStatusFragment_ViewBinding(NetworkStatusFragment target, View source) {
    this.target = target;

    View view;
    target._networkStatus = Utils.findRequiredViewAsType(source, R.id.txt_network_status, "field '_networkStatus'", TextView.class);
    // findOptionalViewAsType returns null instead of throwing when the id is absent.
    target._coordinatorLayout = Utils.findOptionalViewAsType(source, R.id.coordinatorLayout, "field '_coordinatorLayout'", CoordinatorLayout.class);
    // The reload button has no field in the fragment; it is kept only in view2131296350 so unbind
    // can detach its listener.
    view = Utils.findRequiredView(source, R.id.btn_no_net_reload, "method 'onReloadNet'");
    view2131296350 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReloadNet();
      }
    });
    // The string is read through the view's context, so it follows that context's configuration,
    // such as locale.
    Context context = source.getContext();
    target.no_network = context.getResources().getString(R.string.no_wifi_or_mobile);
  }

  @Override
  @CallSuper
  public void unbind() {
    NetworkStatusFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._networkStatus = null;
    target._coordinatorLayout = null;

    view2131296350.setOnClickListener(null);
    view2131296350 = null;
  }
}
