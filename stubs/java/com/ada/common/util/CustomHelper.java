// Stands in for com.ada.common's CustomHelper: mode 0 takes a photo with the camera, mode 1 picks one from the gallery.
// Cropping is not offered (no caller asks for it).
package com.ada.common.util;

import org.devio.takephoto.app.TakePhoto;

public class CustomHelper {
    public static void TakePhoto(TakePhoto takePhoto, int mode, boolean crop) {
        if (mode == 0) {
            takePhoto.onPickFromCapture();
        } else {
            takePhoto.onPickFromGallery();
        }
    }
}
