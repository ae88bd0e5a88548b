/*
 * Assigns the three user-card fields of the station map activity from views found by id under a
 * root view, and clears them in unbind. By default the root is the window's decor view, so the
 * layout must already be set. unbind may run only once; a second call throws because target is
 * already null.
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

public class UserDeleteStationMapActivity_ViewBinding implements Unbinder {
  private UserDeleteStationMapActivity target;

  @UiThread
  public UserDeleteStationMapActivity_ViewBinding(UserDeleteStationMapActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserDeleteStationMapActivity_ViewBinding(UserDeleteStationMapActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or names a view of another type.
    target._userImage = Utils.findRequiredViewAsType(source, R.id.img_map_user_profile, "field '_userImage'", ImageView.class);
    target._userName = Utils.findRequiredViewAsType(source, R.id.txt_map_user_name, "field '_userName'", TextView.class);
    target._userEmail = Utils.findRequiredViewAsType(source, R.id.txt_map_user_email, "field '_userEmail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserDeleteStationMapActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._userImage = null;
    target._userName = null;
    target._userEmail = null;
  }
}
