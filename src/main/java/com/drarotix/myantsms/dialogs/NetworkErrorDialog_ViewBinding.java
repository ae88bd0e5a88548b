/*
 * Wires a NetworkErrorDialog to its inflated layout. The constructor looks up the status text view
 * and the reload button under source, routes button clicks to onReloadNet, and fills no_network
 * from string resources. unbind reverses this by clearing the view field and the click listener,
 * and it may run only once per binding.
 */
package com.drarotix.myantsms.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarotix.myantsms.R;

public class NetworkErrorDialog_ViewBinding implements Unbinder {
  private NetworkErrorDialog target;

  private View reloadNetView;

  @UiThread
  public NetworkErrorDialog_ViewBinding(final NetworkErrorDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing or the view is of another type; the
    // quoted text names the member in that error.
    target._networkStatus = Utils.findRequiredViewAsType(source, R.id.txt_network_status, "field '_networkStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_no_net_reload, "method 'onReloadNet'");
    reloadNetView = view;
    // The debouncing listener keeps rapid repeated taps from each calling onReloadNet.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReloadNet();
      }
    });
    Context context = source.getContext();
    target.no_network = context.getResources().getString(R.string.no_wifi_or_mobile);
  }

  @Override
  @CallSuper
  public void unbind() {
    NetworkErrorDialog target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._networkStatus = null;

    reloadNetView.setOnClickListener(null);
    reloadNetView = null;
  }
}
