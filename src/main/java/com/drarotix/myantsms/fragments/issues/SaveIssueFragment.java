/*
 * Collects a new issue: a name chosen from a spinner, a description and an assignee. When the log
 * button passes validation, these go to the host's OnSaveIssueListener, which onAttach requires.
 * Tapping the assignee field opens AssignToStaffFragment; onStaffList fills the field from the
 * chosen item and dismisses that dialog. Tapping the image opens ChooseCameraBottomDialog, and its
 * choice only shows a toast.
 */
package com.drarotix.myantsms.fragments.issues;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarotix.myantsms.R;
import com.drarotix.myantsms.fragments.bottom.ChooseCameraBottomDialog;
import com.drarotix.myantsms.fragments.dummy.DummyContent;

/**
 * A simple {@link Fragment} subclass.
 * Activities that create an instance of this fragment must
 * implement the {@link SaveIssueFragment.OnSaveIssueListener} interface
 * to handle interaction events.
 */
public class SaveIssueFragment extends Fragment
        implements  AssignToStaffFragment.OnStaffListListener ,
        ChooseCameraBottomDialog.Listener {
    /**
     * newInstance stores the URI as a string; String.valueOf turns a null uri into the text
     * "null".
     */
    public static final String IMAGE_URL = "image_url";

    public interface OnSaveIssueListener {
        void onSaveIssueLog(String _issueToLog, String _description, String _assignTo );
    }

    @BindView(R.id.issue_image)
    ImageView _issueImage;

    @BindView(R.id.icon_camera)
    ImageView _iconCamera;

    /**
     * Resolved from resources by the binding and shown on each empty required field.
     */
    @BindString(R.string.error_required) String _errorRequired;

    @BindView(R.id.spinner_issue_to_log)
    Spinner _issueName;

    @BindView(R.id.txt_descriptions)
    EditText _description;

    @BindView(R.id.txt_assign_to)
    EditText _txtASignTo;

    @BindView(R.id.btn_log_issue)
    Button _btnLogIssue;

    /**
     * Set only in showSearchDialog and dismissed in onStaffList.
     */
    public AssignToStaffFragment assignToDialog;

    private static Uri uri;

    private OnSaveIssueListener mListener;

    public SaveIssueFragment() {
        // Required empty public constructor
    }

    public static  SaveIssueFragment newInstance(Uri uri) {

        Bundle args = new Bundle();
        args.putString(IMAGE_URL, String.valueOf(uri));
        SaveIssueFragment fragment = new SaveIssueFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_issue, container, false);
        ButterKnife.bind(this, view);
        _txtASignTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchDialog();
            }
        });

        _issueImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the bottom sheet through the fragment manager under the tag "dialog".
                ChooseCameraBottomDialog.newInstance(1).show(getFragmentManager(), "dialog");
            }
        });
        return view;
    }

    @Override
    public void onStaffList(DummyContent.DummyItem item) {
        // Needs showSearchDialog to have run first, because assignToDialog is assigned only there.
        _txtASignTo.setText(item.content);
        assignToDialog.dismiss();
    }

    @Override
    public void onChooseCameraSourceClicked(String item) {
        Toast.makeText(getContext(), "Position is " + item, Toast.LENGTH_SHORT).show();
    }

    private void showSearchDialog() {
        assignToDialog = new AssignToStaffFragment();
        assignToDialog.show(getFragmentManager(), "SEARCH_STAFF");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnSaveIssueListener) {
            mListener = (OnSaveIssueListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnPrimaryShiftListener");
        }
    }

    /**
     * Reached through the binding's debouncing click listener. A failed validation re-enables the
     * button and stops; a successful one passes the three texts on.
     */
    @OnClick(R.id.btn_log_issue)
    public void onLogIssue(){

        if (validate() == false) {
            _btnLogIssue.setEnabled(true);
            return;
        }
        // After detach, mListener is null and the texts are not sent anywhere.
        if (mListener != null) {
            mListener.onSaveIssueLog(
                    _issueName.getSelectedItem().toString(),
                    _description.getText().toString(),
                    _txtASignTo.getText().toString()
            );
        }
    }

    /**
     * Checks every field before returning, so all empty fields show their errors at once. The
     * issue name is read but not checked. For example, an empty description and an empty assignee
     * both show _errorRequired and the method returns false.
     */
    private boolean validate() {
        boolean valid = true;

        String issuesName = _issueName.getSelectedItem().toString();
        String description = _description.getText().toString();
        String assignedTo = _txtASignTo.getText().toString();

        if (description.isEmpty()) {
            _description.setError(_errorRequired);
            valid = false;
        } else {
            _description.setError(null);
        }

        if (assignedTo.isEmpty()) {
            _txtASignTo.setError(_errorRequired);
            valid = false;
        } else {
            _txtASignTo.setError(null);
        }

        return valid;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference so the fragment does not keep the activity alive after detach.
        mListener = null;
    }

}
