/*
 * Fills nine view fields of HomeClockingFragment from views found by id under a root view, and
 * routes long presses on the profile image to the fragment's onImageClick. The image view is kept
 * in staffImageView so that unbind can remove that listener after nulling the fields. A second
 * unbind throws because target is already null.
 */
package com.drarotix.myantsms.fragments.clocking;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarotix.myantsms.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class HomeClockingFragment_ViewBinding implements Unbinder {
  private HomeClockingFragment target;

  private View staffImageView;

  @UiThread
  public HomeClockingFragment_ViewBinding(final HomeClockingFragment target, View source) {
    this.target = target;

    target._cardTime = Utils.findRequiredViewAsType(source, R.id.cardlist_time, "field '_cardTime'", TextView.class);
    target._cardDate = Utils.findRequiredViewAsType(source, R.id.cardlist_date, "field '_cardDate'", TextView.class);
    target._cardClocking = Utils.findRequiredViewAsType(source, R.id.card_clocking, "field '_cardClocking'", CardView.class);
    target._arrivalStatus = Utils.findRequiredViewAsType(source, R.id.txt_arrival_status, "field '_arrivalStatus'", TextView.class);
    target._loaderClockStatus = Utils.findRequiredViewAsType(source, R.id.loader_clock_status, "field '_loaderClockStatus'", ProgressBar.class);
    target._arrivalStatusContainer = Utils.findRequiredViewAsType(source, R.id.user_arrival_status, "field '_arrivalStatusContainer'", LinearLayout.class);
    // The profile image is looked up once, then cast into _staffImage and kept for the listener,
    // so both refer to the same view.
    View view = Utils.findRequiredView(source, R.id.img_user_profile, "field '_staffImage' and method 'onImageClick'");
    target._staffImage = Utils.castView(view, R.id.img_user_profile, "field '_staffImage'", CircleImageView.class);
    staffImageView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        // The boolean from onImageClick goes back to Android, where true marks the long press as
        // consumed.
        return target.onImageClick();
      }
    });
    target._staffName = Utils.findRequiredViewAsType(source, R.id.txt_user_name, "field '_staffName'", TextView.class);
    target._staffEmail = Utils.findRequiredViewAsType(source, R.id.txt_staff_email, "field '_staffEmail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeClockingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._cardTime = null;
    target._cardDate = null;
    target._cardClocking = null;
    target._arrivalStatus = null;
    target._loaderClockStatus = null;
    target._arrivalStatusContainer = null;
    target._staffImage = null;
    target._staffName = null;
    target._staffEmail = null;

    // Removing the listener releases the anonymous class's reference to target.
    staffImageView.setOnLongClickListener(null);
    staffImageView = null;
  }
}
