/*
 * Dialog fragment that shows DummyContent's staff list in an AlertDialog and reports the tapped
 * entry to the activity.
 */
package com.drarotix.myantsms.fragments.issues;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.drarotix.myantsms.fragments.dummy.DummyContent;

import java.util.List;

/**
 * Lists the staff an issue can be assigned to. The pick goes to the host activity, and the dialog
 * closes itself.
 */
public class AssignToStaffFragment extends DialogFragment {

    public interface OnStaffListListener {
        void onStaffList(DummyContent.DummyItem item);
    }

    public AssignToStaffFragment() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Loaded once per dialog, and the click position indexes this same list, so "which" always
        // matches the row shown.
        List<DummyContent.DummyItem> staff = DummyContent.staff(requireContext());
        return new AlertDialog.Builder(requireContext())
                .setTitle("Assign to")
                .setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, staff), (dialog, which) -> {
                    // A host that does not implement OnStaffListListener receives nothing, yet the
                    // dialog still closes. An empty list shows only the title.
                    if (getActivity() instanceof OnStaffListListener) {
                        ((OnStaffListListener) getActivity()).onStaffList(staff.get(which));
                    }
                    dismiss();
                })
                .create();
    }
}
