/*
 * Binds the dashboard fragment's ten view fields from an inflated view and sets them back to null
 * on unbind. Every lookup is optional, so a missing id leaves its field null instead of throwing.
 * The quoted field names are descriptions used in error messages. A second call to unbind throws,
 * because the first call nulls target.
 */
package com.drarotix.myantsms.fragments.issues;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarotix.myantsms.R;

public class HomeIssuesFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value also marks that unbinding has already happened.
   */
  private HomeIssuesFragment target;

  @UiThread
  public HomeIssuesFragment_ViewBinding(HomeIssuesFragment target, View source) {
    this.target = target;

    // findOptionalViewAsType returns null when source has no view with this id; otherwise it casts
    // the view to the given class.
    target._allIssues = Utils.findOptionalViewAsType(source, R.id.layout_all_issues, "field '_allIssues'", LinearLayout.class);
    target._btnLogIssue = Utils.findOptionalViewAsType(source, R.id.btn_log_issue, "field '_btnLogIssue'", Button.class);
    target._myIssues = Utils.findOptionalViewAsType(source, R.id.layout_my_issues, "field '_myIssues'", LinearLayout.class);
    target._assignedIssues = Utils.findOptionalViewAsType(source, R.id.txt_issues_assigned, "field '_assignedIssues'", TextView.class);
    target._totalIssuesLogged = Utils.findOptionalViewAsType(source, R.id.txt_total_issues_logged, "field '_totalIssuesLogged'", TextView.class);
    target._lastIssueLoggged = Utils.findOptionalViewAsType(source, R.id.txt_last_logged, "field '_lastIssueLoggged'", TextView.class);
    target._myIssuesLogged = Utils.findOptionalViewAsType(source, R.id.txt_my_issues_logged, "field '_myIssuesLogged'", TextView.class);
    target._myLastLoggedIssue = Utils.findOptionalViewAsType(source, R.id.txt_my_last_issues, "field '_myLastLoggedIssue'", TextView.class);
    target._loaderAllIssues = Utils.findOptionalViewAsType(source, R.id.loader_all_issues, "field '_loaderAllIssues'", ProgressBar.class);
    target._loaderMyIssues = Utils.findOptionalViewAsType(source, R.id.loader_my_issues, "field '_loaderMyIssues'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeIssuesFragment target = this.target;
    // Rejects a second unbind call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the views be collected even while the fragment stays alive.
    target._allIssues = null;
    target._btnLogIssue = null;
    target._myIssues = null;
    target._assignedIssues = null;
    target._totalIssuesLogged = null;
    target._lastIssueLoggged = null;
    target._myIssuesLogged = null;
    target._myLastLoggedIssue = null;
    target._loaderAllIssues = null;
    target._loaderMyIssues = null;
  }
}
