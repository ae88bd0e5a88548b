/*
 * Binds and releases the three views of a location-track row holder. The constructor looks up each
 * view by id in the inflated row, checks its type and stores it in the holder. unbind later sets
 * those fields back to null. The holder reference is cleared on the first unbind, so a second call
 * throws instead of silently doing nothing.
 */
package com.drarotix.myantsms.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarotix.myantsms.R;

public class UserLocationTracksAdapter$UserLocationViewHolder_ViewBinding implements Unbinder {
  private UserLocationTracksAdapter.UserLocationViewHolder target;

  @UiThread
  public UserLocationTracksAdapter$UserLocationViewHolder_ViewBinding(
      UserLocationTracksAdapter.UserLocationViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from the row layout or the view has
    // another type; the quoted field name appears in that error message.
    target.mImageLocationStatusView = Utils.findRequiredViewAsType(source, R.id.img_location_status, "field 'mImageLocationStatusView'", ImageView.class);
    target.mTimeStartView = Utils.findRequiredViewAsType(source, R.id.txt_time_start, "field 'mTimeStartView'", TextView.class);
    target.mTimeEndView = Utils.findRequiredViewAsType(source, R.id.txt_time_end, "field 'mTimeEndView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserLocationTracksAdapter.UserLocationViewHolder target = this.target;
    // A null target means unbind already ran, so this guards against releasing the same bindings
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageLocationStatusView = null;
    target.mTimeStartView = null;
    target.mTimeEndView = null;
  }
}
