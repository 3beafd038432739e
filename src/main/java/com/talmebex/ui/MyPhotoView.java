/*
 * Photo view whose setImage replaces the bitmap and then refreshes the zoom helper, so scaling is
 * recomputed for the new image's size.
 */
package com.talmebex.ui;

import android.content.Context;
import android.graphics.Bitmap;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class MyPhotoView extends PhotoView {
    public MyPhotoView(Context context) {
        super(context);
    }
    public void setImage(Bitmap bm){
        super.setImageBitmap(bm);
        // update() makes the attacher re-read the drawable and reset its matrix, which is needed
        // after the image changes size.
        PhotoViewAttacher attacher = (PhotoViewAttacher) getIPhotoViewImplementation();
        if(attacher != null) {
            attacher.update();
        }
    }
}
