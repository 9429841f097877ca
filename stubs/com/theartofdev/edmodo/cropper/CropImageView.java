/*
 * Stand-in for the Android Image Cropper library: a small working replacement of the members this
 * app calls.
 */
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    public enum Guidelines {
        ON
    }
}
