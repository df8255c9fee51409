/*
 * Declares three no-argument choices: onTakePictureFromCamera, onTakePictureFromAlbum and
 * onVideoRecord.
 */
package com.quanetra.www.callback;

public interface IPictureChooser {
    public void onTakePictureFromCamera();
    public void onTakePictureFromAlbum();
    public void onVideoRecord();
}
