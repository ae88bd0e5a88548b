/*
 * Binds the list fragment's search view, throwing if the view is missing or has the wrong type,
 * and nulls it on unbind; a second call to unbind throws IllegalStateException.
 */
package com.drarotix.myantsms.fragments.issues;

import android.view.View;
import android.widget.SearchView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarotix.myantsms.R;

public class IssuesListFragment_ViewBinding implements Unbinder {
  private IssuesListFragment target;

  @UiThread
  public IssuesListFragment_ViewBinding(IssuesListFragment target, View source) {
    this.target = target;

    target._editSearch = Utils.findRequiredViewAsType(source, R.id.search, "field '_editSearch'", SearchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IssuesListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._editSearch = null;
  }
}
