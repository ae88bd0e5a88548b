/*
 * Dialog that picks a clock-in reason and sends it through AntsmsClient on an IO thread, handling
 * the reply on the main thread. Success dismisses the dialog. Failure logs the error, shows an
 * error toast and leaves the dialog open so the user can send again. Pending requests are cleared
 * when the fragment is destroyed.
 */
package com.drarotix.myantsms.dialogs;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarotix.myantsms.R;
import com.drarotix.myantsms.data.remote.AntsmsClient;
import com.google.android.material.textfield.TextInputLayout;

import es.dmoral.toasty.Toasty;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Asks why the user is not at work or late: a reason from the spinner, or the "others" text when
 * filled. Send posts it as the clock-in reason and closes the dialog; cancel closes it.
 */
public class NotWorkingOrLateFragment extends DialogFragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    @BindView(R.id.spn_clock_in_reason)
    Spinner _lateClockInReason;
    @BindView(R.id.others)
    TextInputLayout _otherInputText;

    private final CompositeDisposable disposables = new CompositeDisposable();

    public NotWorkingOrLateFragment() {
        // Required empty public constructor
    }

    /**
     * Stores both strings in the arguments Bundle, which survives the fragment being recreated.
     */
    public static NotWorkingOrLateFragment newInstance(String param1, String param2) {
        NotWorkingOrLateFragment fragment = new NotWorkingOrLateFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_not_working_or_late, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.btn_cancel)
    public void onCancelDialog() {
        dismiss();
    }

    @OnClick(R.id.btn_send)
    public void onSendReason() {
        String others = _otherInputText.getEditText().getText().toString().trim();
        // The trimmed "others" text wins when it is non-empty: "  Traffic " sends "Traffic". An
        // all-blank entry trims to empty, and the spinner's current item is sent instead.
        String reason = TextUtils.isEmpty(others) ? _lateClockInReason.getSelectedItem().toString() : others;

        // Subscribed on Schedulers.io so the network call stays off the UI thread. It is observed
        // on the main thread because dismiss and the toast touch views.
        disposables.add(AntsmsClient.getInstance(getContext()).clockInUserWithReason(reason)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(clocking -> dismiss(), throwable -> {
                    Timber.e("onSendReason: %s", throwable.getLocalizedMessage());
                    Toasty.error(getContext(), getString(R.string.reason_not_sent), Toast.LENGTH_LONG).show();
                }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy. clear disposes every pending send, so a reply that arrives
        // later triggers neither dismiss nor the toast.
        disposables.clear();
    }
}
