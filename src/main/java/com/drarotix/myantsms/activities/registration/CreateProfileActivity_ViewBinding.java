/*
 * Connects CreateProfileActivity's view fields to the views in its layout, wires a click on the
 * date field to onDateOfBirthPicker, and undoes this in unbind. The one-argument constructor looks
 * views up in the activity window's decor view, so it works only after setContentView. Each
 * required lookup throws if its id is missing or its view has the wrong type.
 */
package com.drarotix.myantsms.activities.registration;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarotix.myantsms.R;
import com.google.android.material.textfield.TextInputLayout;

public class CreateProfileActivity_ViewBinding implements Unbinder {
  private CreateProfileActivity target;

  /**
   * Holds the date field so unbind can remove the click listener set on it.
   */
  private View view7f09013a;

  @UiThread
  public CreateProfileActivity_ViewBinding(CreateProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateProfileActivity_ViewBinding(final CreateProfileActivity target, View source) {
    this.target = target;

    View view;
    target._firstNameText = Utils.findRequiredViewAsType(source, R.id.input_name, "field '_firstNameText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.input_date_of_birth, "field '_dobText' and method 'onDateOfBirthPicker'");
    target._dobText = Utils.castView(view, R.id.input_date_of_birth, "field '_dobText'", EditText.class);
    view7f09013a = view;
    // The debouncing listener drops a repeated click that arrives before the first one has been
    // handled, so a double tap opens one picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onDateOfBirthPicker();
      }
    });
    target._switchGender = Utils.findRequiredViewAsType(source, R.id.switchGender, "field '_switchGender'", SwitchCompat.class);
    target._profileImage = Utils.findRequiredViewAsType(source, R.id.profile_image, "field '_profileImage'", ImageView.class);
    target._profileTextTitle = Utils.findRequiredViewAsType(source, R.id.profile_text, "field '_profileTextTitle'", TextView.class);
    target._saveProfile = Utils.findRequiredViewAsType(source, R.id.btn_save_profile, "field '_saveProfile'", Button.class);
    target._iconBlock = Utils.findRequiredViewAsType(source, R.id.profile_icon_block, "field '_iconBlock'", RelativeLayout.class);
    target._txtLayoutDOB = Utils.findRequiredViewAsType(source, R.id.textInputLayoutDOB, "field '_txtLayoutDOB'", TextInputLayout.class);
    Context context = source.getContext();
    // Loaded through the source view's context rather than from a view.
    target._placeholder = ContextCompat.getDrawable(context, R.drawable.bg_circle);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateProfileActivity target = this.target;
    // A second unbind throws. target is set to null first, so the fields below are cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._firstNameText = null;
    target._dobText = null;
    target._switchGender = null;
    target._profileImage = null;
    target._profileTextTitle = null;
    target._saveProfile = null;
    target._iconBlock = null;
    target._txtLayoutDOB = null;

    view7f09013a.setOnClickListener(null);
    view7f09013a = null;
  }
}
