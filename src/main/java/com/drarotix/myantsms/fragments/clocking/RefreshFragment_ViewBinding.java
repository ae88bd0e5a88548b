/*
 * Connects RefreshFragment to its inflated view. The constructor looks up the loader and both
 * buttons, stores the loader in the fragment and installs click listeners that call onRefresh and
 * onEnable. unbind undoes this once, and a second call throws.
 */
package com.drarotix.myantsms.fragments.clocking;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarotix.myantsms.R;

public class RefreshFragment_ViewBinding implements Unbinder {
  private RefreshFragment target;

  private View btnRefreshView;

  private View btnEnableView;

  @UiThread
  public RefreshFragment_ViewBinding(final RefreshFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or of another type; the description string names the field in
    // that error.
    target._loader = Utils.findRequiredViewAsType(source, R.id.gps_granting, "field '_loader'", ContentLoadingProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btn_refresh, "method 'onRefresh'");
    btnRefreshView = view;
    // The debouncing listener keeps a rapid double tap from calling the fragment's handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRefresh();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_enable, "method 'onEnable'");
    btnEnableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEnable();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RefreshFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target marks the bindings as released, which the null check above turns into an
    // error on a repeated unbind.
    this.target = null;

    target._loader = null;

    // Removing the listeners drops the anonymous classes' references to the fragment.
    btnRefreshView.setOnClickListener(null);
    btnRefreshView = null;
    btnEnableView.setOnClickListener(null);
    btnEnableView = null;
  }
}
