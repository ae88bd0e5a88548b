/*
 * Assigns the activity's profile image, name and email views by looking up their ids in a source
 * view, and clears them again on unbind.
 */
package com.drarotix.myantsms.activities.workstation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarotix.myantsms.R;

public class UserWorkStationMapActivity_ViewBinding implements Unbinder {
  private UserWorkStationMapActivity target;

  @UiThread
  public UserWorkStationMapActivity_ViewBinding(UserWorkStationMapActivity target) {
    // Without a source view, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserWorkStationMapActivity_ViewBinding(UserWorkStationMapActivity target, View source) {
    this.target = target;

    // Each lookup is of a required view cast to the given type; the string names the field in any
    // error.
    target._userImage = Utils.findRequiredViewAsType(source, R.id.img_map_user_profile, "field '_userImage'", ImageView.class);
    target._userName = Utils.findRequiredViewAsType(source, R.id.txt_map_user_name, "field '_userName'", TextView.class);
    target._userEmail = Utils.findRequiredViewAsType(source, R.id.txt_map_user_email, "field '_userEmail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserWorkStationMapActivity target = this.target;
    // Unbinding twice fails, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._userImage = null;
    target._userName = null;
    target._userEmail = null;
  }
}
