/*
 * Binds AddAlternativeEmailActivity's primary-email text, the alternative-email input and its
 * error string, and sends debounced clicks on the save button to onSaveAlternativeEmail. unbind
 * clears the two view fields and detaches the button listener; it throws if called twice.
 */
package com.drarotix.myantsms.activities.registration;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarotix.myantsms.R;

public class AddAlternativeEmailActivity_ViewBinding implements Unbinder {
  private AddAlternativeEmailActivity target;

  /**
   * Kept only so unbind can remove the save button's listener.
   */
  private View saveAlternativeMailView;

  @UiThread
  public AddAlternativeEmailActivity_ViewBinding(AddAlternativeEmailActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddAlternativeEmailActivity_ViewBinding(final AddAlternativeEmailActivity target,
      View source) {
    this.target = target;

    View view;
    target._emailPrimary = Utils.findRequiredViewAsType(source, R.id.txt_email_primary, "field '_emailPrimary'", TextView.class);
    target._alternativeEmail = Utils.findRequiredViewAsType(source, R.id.input_alternative_email, "field '_alternativeEmail'", EditText.class);
    // The save button has no field in the activity; only its click handler is bound.
    view = Utils.findRequiredView(source, R.id.btn_save_alternative_mail, "method 'onSaveAlternativeEmail'");
    saveAlternativeMailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveAlternativeEmail();
      }
    });
    // The error string is read once from the root view's context and copied into the activity;
    // unbind does not clear it.
    Context context = source.getContext();
    target._errorEmail = context.getResources().getString(R.string.error_email);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddAlternativeEmailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind call fail the check above.
    this.target = null;

    target._emailPrimary = null;
    target._alternativeEmail = null;

    saveAlternativeMailView.setOnClickListener(null);
    saveAlternativeMailView = null;
  }
}
