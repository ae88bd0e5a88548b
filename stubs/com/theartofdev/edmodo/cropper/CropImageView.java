// Stand-in for Android-Image-Cropper (com.theartofdev.edmodo.cropper.CropImageView), which no
// registry serves here: only its Guidelines option, which callers pass to CropImage.ActivityBuilder.
package com.theartofdev.edmodo.cropper;

public final class CropImageView {
    /**
     * Unlike the library's view, this stub cannot be constructed.
     */
    private CropImageView() {
    }

    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }
}
