// Stands in for TakePhoto's TakePhoto interface (org.devio.takephoto): starts a pick; the picture comes back through
// TakePhotoActivity.takeSuccess.
package org.devio.takephoto.app;

public interface TakePhoto {
    void onPickFromGallery();

    /**
     * Takes no output Uri, unlike TakePhoto's onPickFromCapture(Uri); this activity chooses its
     * own file.
     */
    void onPickFromCapture();
}
