/*
 * Connects each view field of LocalClockAdapter.ViewHolder to the view with the matching id inside
 * the row. A missing view or a view of the wrong type raises an error naming the field. unbind
 * clears those fields and the target again.
 */
package com.drarotix.myantsms.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarotix.myantsms.R;

public class LocalClockAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LocalClockAdapter.ViewHolder target;

  /**
   * Must be called on the UI thread. Each lookup searches only inside the given row view.
   */
  @UiThread
  public LocalClockAdapter$ViewHolder_ViewBinding(LocalClockAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mTxtClockIn = Utils.findRequiredViewAsType(source, R.id.txt_clock_in, "field 'mTxtClockIn'", TextView.class);
    target.mTxtClockOut = Utils.findRequiredViewAsType(source, R.id.txt_clock_out, "field 'mTxtClockOut'", TextView.class);
    target.mTxtClockDate = Utils.findRequiredViewAsType(source, R.id.txt_clock_date, "field 'mTxtClockDate'", TextView.class);
    target.mImgClockStatus = Utils.findRequiredViewAsType(source, R.id.img_clock_status, "field 'mImgClockStatus'", ImageView.class);
    target.mBtnClockStatus = Utils.findRequiredViewAsType(source, R.id.btn_clock_status, "field 'mBtnClockStatus'", TextView.class);
    target.mLoader = Utils.findRequiredViewAsType(source, R.id.pb_clock_loader, "field 'mLoader'", ProgressBar.class);
  }

  /**
   * A second call throws, because the target is cleared on the first call. All six view fields are
   * set to null.
   */
  @Override
  @CallSuper
  public void unbind() {
    LocalClockAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtClockIn = null;
    target.mTxtClockOut = null;
    target.mTxtClockDate = null;
    target.mImgClockStatus = null;
    target.mBtnClockStatus = null;
    target.mLoader = null;
  }
}
