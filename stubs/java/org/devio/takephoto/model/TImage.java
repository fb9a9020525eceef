// Stands in for TakePhoto's TImage (org.devio.takephoto): the path of the picked picture, kept as it was taken (no compression).
package org.devio.takephoto.model;

public class TImage {
    private final String compressPath;

    public TImage(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
