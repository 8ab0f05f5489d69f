package com.lzy.imagepicker.view;

/**
 * Stand-in for ImagePicker's crop view (the library is not served here): only its crop styles.
 */
public final class CropImageView {

    public enum Style {
        RECTANGLE, CIRCLE
    }

    private CropImageView() {
    }
}
