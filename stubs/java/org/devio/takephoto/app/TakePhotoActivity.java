// Stands in for TakePhoto's TakePhotoActivity (org.devio.takephoto): picks a picture from the gallery (ACTION_GET_CONTENT)
// or the camera (ACTION_IMAGE_CAPTURE, output shared through the FileProvider <package>.fileprovider), keeps it as a file
// in cache/takephoto and hands it to takeSuccess.
package org.devio.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class TakePhotoActivity extends Activity implements TakePhoto {
    private static final int REQUEST_GALLERY = 0x7101, REQUEST_CAPTURE = 0x7102;
    private File captureFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getString("takephoto_file") != null) {
            captureFile = new File(savedInstanceState.getString("takephoto_file"));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (captureFile != null) outState.putString("takephoto_file", captureFile.getPath());
    }

    public TakePhoto getTakePhoto() {
        return this;
    }

    @Override
    public void onPickFromGallery() {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_GALLERY);
    }

    @Override
    public void onPickFromCapture() {
        captureFile = newFile();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", captureFile));
        startActivityForResult(intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick ends here silently, where TakePhoto's activity would call takeCancel,
        // which this class lacks.
        if (resultCode != RESULT_OK) return;
        if (requestCode == REQUEST_CAPTURE && captureFile != null && captureFile.length() > 0) {
            takeSuccess(new TResult(new TImage(captureFile.getPath())));
        } else if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
            File file = newFile();
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                // A failed copy also ends silently, where TakePhoto would report it through
                // takeFail.
                return;
            }
            takeSuccess(new TResult(new TImage(file.getPath())));
        }
    }

    public void takeSuccess(TResult result) {
    }

    private File newFile() {
        File dir = new File(getCacheDir(), "takephoto");
        dir.mkdirs();
        return new File(dir, System.currentTimeMillis() + ".jpg");
    }
}
