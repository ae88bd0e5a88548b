/*
 * Binds a Registration dialog to its layout by looking up the OK button, the header, the three
 * content text views and the icon image under source and storing them in the fragment. unbind
 * nulls the same six fields. A second call throws, because the first one clears the target
 * reference.
 */
package com.drarotix.myantsms.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarotix.myantsms.R;

public class Registration_ViewBinding implements Unbinder {
  private Registration target;

  @UiThread
  public Registration_ViewBinding(Registration target, View source) {
    this.target = target;

    // This runs inside ButterKnife.bind in onCreateView, so the fields are set before the texts
    // are filled. A missing id or a view of another class throws here, and the message names the
    // field.
    target._btnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field '_btnOk'", Button.class);
    target._txtHeader = Utils.findRequiredViewAsType(source, R.id.txt_header, "field '_txtHeader'", TextView.class);
    target._txtCt1 = Utils.findRequiredViewAsType(source, R.id.txt_ct_1, "field '_txtCt1'", TextView.class);
    target._txtCt2 = Utils.findRequiredViewAsType(source, R.id.txt_ct_2, "field '_txtCt2'", TextView.class);
    target._txtCt3 = Utils.findRequiredViewAsType(source, R.id.txt_ct_3, "field '_txtCt3'", TextView.class);
    target._imgAlertLogo = Utils.findRequiredViewAsType(source, R.id.img_alert, "field '_imgAlertLogo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Registration target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._btnOk = null;
    target._txtHeader = null;
    target._txtCt1 = null;
    target._txtCt2 = null;
    target._txtCt3 = null;
    target._imgAlertLogo = null;
  }
}
