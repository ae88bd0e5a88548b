/*
 * Shows a late clock-in button whose popup menu lets the user clock in at once or first type a
 * reason, then hands the result to the host activity through OnClockInWithReasonListener: the
 * trimmed reason, or null for none. The host must implement that interface or onAttach throws.
 * While started, the fragment binds to DistanceTraveledService and keeps the service reference.
 * The bound flag tells onStop whether there is a connection to unbind.
 */
package com.drarotix.myantsms.fragments.clocking;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.text.InputType;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.drarotix.myantsms.R;
import com.drarotix.myantsms.services.distance.DistanceTraveledService;

public class LateLocationTrueFragment extends Fragment {

    private static final String ARG_PARAM1 = "22mins";
    private static final String ARG_PARAM2 = "param2";
    @BindView(R.id.btn_clock_in_late)
    Button _clockIn;
    /**
     * Set from the binder in onServiceConnected and null until then.
     */
    DistanceTraveledService mDistanceTraveledService;
    private String mParam1;
    private String mParam2;
    private OnClockInWithReasonListener mListener;
    /**
     * True only after onServiceConnected has run, until onServiceDisconnected or onStop clears it;
     * onStop unbinds only when it is set.
     */
    boolean bound = false;
    ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast holds only if the service's onBind returns a DistanceTravelBinder; any
            // other binder throws ClassCastException here.
            DistanceTraveledService.DistanceTravelBinder binder = ((DistanceTraveledService.DistanceTravelBinder) service);
            mDistanceTraveledService = binder.getService();
            bound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the flag is cleared; mDistanceTraveledService keeps its last value.
            bound = false;

        }
    };

    public LateLocationTrueFragment() {
        // Required empty public constructor
    }

    /**
     * Stores both strings in the arguments bundle so they survive the fragment being recreated;
     * onCreate reads them back under the same keys.
     */
    public static LateLocationTrueFragment newInstance(String param1, String param2) {
        LateLocationTrueFragment fragment = new LateLocationTrueFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Intent mService = new Intent(getContext(), DistanceTraveledService.class);
        try {
            // BIND_AUTO_CREATE starts the service if it is not running; any exception is printed
            // and the fragment goes on without a service.
            getContext().bindService(mService, mServiceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // If the connection has not completed by this point, no unbind is made here.
        if (bound) {
            getContext().unbindService(mServiceConnection);
            bound = false;
        }

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_late_location_true, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    /**
     * Anchors a popup menu to the clock-in button. Picking the reason item opens the reason
     * dialog, and the listener then returns false. Picking plain clock-in posts a null reason and
     * returns true. Any other id returns false.
     */
    @OnClick(R.id.btn_clock_in_late)
    public void onLateClockIn() {
        PopupMenu popupMenu = new PopupMenu(getContext(), _clockIn);
        popupMenu.getMenuInflater().inflate(R.menu.late_clock_in_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.popup_menu_with_reason:
                    showReasonDialog();
                    break;
                case R.id.popup_menu_clock_in:
                    postClockInReason(null);
                    return true;
            }
            return false;
        });
        popupMenu.show();

    }

    /**
     * A null reason means clock in without one; nothing is sent while the fragment is detached and
     * mListener is null.
     */
    private void postClockInReason(String reason) {
        if (mListener != null) {
            mListener.OnClockInWithReasonInteraction(reason);
        }
    }

    /**
     * Builds a themed text-input dialog limited to 3 to 260 characters; submit trims the input
     * before posting, so "  sick  " is posted as "sick".
     */
    private void showReasonDialog() {

        ContextThemeWrapper mDialog = new ContextThemeWrapper(getActivity(), R.style.AppTheme_Dark_Dialog_rounded);
        MaterialDialog lateDialog = new MaterialDialog.Builder(mDialog).title("You're late")
                .content("Reason").inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                .inputRange(3, 260).positiveText("submit").input("sick", "", false, (dialog, input) -> {
                    postClockInReason(input.toString().trim());
                }).build();
        // Makes the window background transparent so only the dialog's own themed background
        // shows.
        lateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        lateDialog.show();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that lacks the interface fails as soon as the fragment attaches, not on the first
        // click.
        if (context instanceof OnClockInWithReasonListener) {
            mListener = (OnClockInWithReasonListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnClockInListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so the fragment no longer holds the activity; postClockInReason checks
        // for null.
        mListener = null;
    }

    /**
     * Implemented by the host activity; it receives the trimmed reason, or null when the user
     * clocked in without one.
     */
    public interface OnClockInWithReasonListener {
        void OnClockInWithReasonInteraction(String reason);
    }
}
