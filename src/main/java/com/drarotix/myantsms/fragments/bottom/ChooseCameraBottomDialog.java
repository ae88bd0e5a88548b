/*
 * Bottom sheet whose two text views each report a fixed choice string to the host activity and
 * then close the sheet.
 */
package com.drarotix.myantsms.fragments.bottom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarotix.myantsms.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Bottom sheet offering the camera or the gallery as the photo source. The choice goes to the host
 * activity, which must implement Listener: "CAMERA_CHOICE" for the camera, "GALLERY_CHOICE" for the
 * gallery.
 */
public class ChooseCameraBottomDialog extends BottomSheetDialogFragment {

    private static final String ARG_ITEM_COUNT = "item_count";

    public static ChooseCameraBottomDialog newInstance(int itemCount) {
        ChooseCameraBottomDialog fragment = new ChooseCameraBottomDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_ITEM_COUNT, itemCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_camera_bottom_dialog, container, false);
        // These two strings are the whole protocol with the host, so they must match what its
        // Listener compares against.
        view.findViewById(R.id.txt_camera).setOnClickListener(v -> choose("CAMERA_CHOICE"));
        view.findViewById(R.id.txt_gallery).setOnClickListener(v -> choose("GALLERY_CHOICE"));
        return view;
    }

    private void choose(String choice) {
        ((Listener) requireActivity()).onChooseCameraSourceClicked(choice);
        dismiss();
    }

    public interface Listener {
        void onChooseCameraSourceClicked(String choice);
    }
}
