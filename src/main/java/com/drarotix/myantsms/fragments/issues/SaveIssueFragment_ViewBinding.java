/*
 * Binds the issue form's views and its required-field error string, and sends clicks on the log
 * button to onLogIssue through a debouncing listener. Every view lookup is required, so a missing
 * or wrongly typed view throws during binding. unbind nulls the fields, removes the click listener
 * and throws if it is called twice.
 */
package com.drarotix.myantsms.fragments.issues;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarotix.myantsms.R;

public class SaveIssueFragment_ViewBinding implements Unbinder {
  private SaveIssueFragment target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View btnLogIssueView;

  @UiThread
  public SaveIssueFragment_ViewBinding(final SaveIssueFragment target, View source) {
    this.target = target;

    target._issueName = Utils.findRequiredViewAsType(source, R.id.spinner_issue_to_log, "field '_issueName'", Spinner.class);
    target._description = Utils.findRequiredViewAsType(source, R.id.txt_descriptions, "field '_description'", EditText.class);
    target._txtASignTo = Utils.findRequiredViewAsType(source, R.id.txt_assign_to, "field '_txtASignTo'", EditText.class);
    target._issueImage = Utils.findRequiredViewAsType(source, R.id.issue_image, "field '_issueImage'", ImageView.class);
    target._iconCamera = Utils.findRequiredViewAsType(source, R.id.icon_camera, "field '_iconCamera'", ImageView.class);
    // Looked up once and used both for the field and for the click handler.
    View view = Utils.findRequiredView(source, R.id.btn_log_issue, "field '_btnLogIssue' and method 'onLogIssue'");
    target._btnLogIssue = Utils.castView(view, R.id.btn_log_issue, "field '_btnLogIssue'", Button.class);
    btnLogIssueView = view;
    // The debouncing listener drops clicks that arrive before it re-enables itself, so a quick
    // double tap calls onLogIssue once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogIssue();
      }
    });

    Context context = source.getContext();
    // Resolved from the source view's context when binding happens.
    target._errorRequired = context.getResources().getString(R.string.error_required);
  }

  @Override
  @CallSuper
  public void unbind() {
    SaveIssueFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._issueName = null;
    target._description = null;
    target._txtASignTo = null;
    target._issueImage = null;
    target._iconCamera = null;
    target._btnLogIssue = null;

    // Removing the listener means a late click cannot call into the released target.
    btnLogIssueView.setOnClickListener(null);
    btnLogIssueView = null;
  }
}
