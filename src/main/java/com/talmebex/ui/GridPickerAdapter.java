/*
 * Shows camera media as a grid of thumbnails where the user picks one item. Each row is bound from
 * a CamMedia entry, and its thumbnail file is found under the storage thumbnail directory by file
 * name. Names containing ".jpg" or ".JPG" load through Picasso. Every other name gets a video
 * frame, which is decoded once and then cached on the item. Selection is single: setSelected
 * clears every selected item and then marks the requested position, refreshing only the rows that
 * changed.
 */
package com.talmebex.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.talmebex.storage.CamMedia;
import com.talmebex.storage.SdStorage;
import com.talmebex.util.BitMapUtil;
import com.talmebex.wificam.R;

import java.io.File;
import java.util.List;

public class GridPickerAdapter extends RecyclerArrayAdapter<CamMedia> {
    private final String TAG = "GridPickerAdapter";
    /**
     * Context passed to Picasso each time a holder loads a photo thumbnail.
     */
    private Context mContext;

    public GridPickerAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    public GridPickerAdapter(Context context, List<CamMedia> objects) {
        super(context, objects);
        this.mContext = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new GridPickerHodler(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pick_image, parent, false));
    }

    /**
     * Holds the check marker, the thumbnail view and the movie badge of one grid cell.
     */
    public class GridPickerHodler extends BaseViewHolder {
        ImageView checkedMarker;
        ImageView imageView;
        ImageView movieMark;

        public GridPickerHodler(ViewGroup parent, int res) {
            super(LayoutInflater.from(parent.getContext()).inflate(res, parent, false));
        }

        /**
         * OnCreateViewHolder uses this constructor, and only this one looks up the three child
         * views that setData writes to.
         */
        public GridPickerHodler(View itemView) {
            super(itemView);
            checkedMarker = (ImageView) itemView.findViewById(R.id.pick_flag_view);
            imageView = (ImageView) itemView.findViewById(R.id.pick_img_view);
            movieMark = (ImageView) itemView.findViewById(R.id.pick_movie_mark);
        }

        @Override
        public void setData(Object data) {
            // The base class hands the bound item over as Object, so it is cast back to the
            // adapter's element type.
            CamMedia fi = (CamMedia) data;
            if (fi.isSelected()) {
                checkedMarker.setVisibility(View.VISIBLE);
            } else {
                checkedMarker.setVisibility(View.GONE);
            }
            // The thumbnail path is the storage thumbnail directory followed by the file name, so
            // a name such as "A.jpg" maps to that directory plus "A.jpg".
            File file = null;
            if (fi.getFileName() != null)
                file = new File(SdStorage.getInstance().getThumbPath() + fi.getFileName());
            // The test is a substring match in two letter cases, so any name containing ".jpg" or
            // ".JPG" takes this branch and every other name is treated as a video.
            if (fi.getFileName().contains(".jpg") || fi.getFileName().contains(".JPG")) {
                // Picasso decodes off the main thread, shows the placeholder while loading and the
                // error drawable on failure, and fit() scales to the ImageView's laid-out size.
                // RGB_565 uses 2 bytes per pixel instead of 4, and the transformation hands the
                // bitmap back unchanged.
                Picasso.with(mContext)
                        .load(file)
                        .transform(new Transformation() {
                            @Override
                            public Bitmap transform(Bitmap source) {
                                return source;
                            }

                            @Override
                            public String key() {
                                return "sss";
                            }
                        })
                        .placeholder(R.drawable.anim_chrysanth)
                        .error(R.drawable.ic_loading_white_01)
                        .config(Bitmap.Config.RGB_565)
                        .fit()
                        .into(imageView);
                movieMark.setVisibility(View.GONE);
            } else {
                // The video frame is decoded during binding the first time and stored on the item,
                // so later binds of the same item reuse the bitmap without reading the file again.
                if (fi.mBitmap == null) {
                    fi.mBitmap = BitMapUtil.getVideoThumbBmp(SdStorage.getInstance().getThumbPath() + fi
                            .getFileName());
                    imageView.setImageBitmap(fi.mBitmap);
                } else {
                    imageView.setImageBitmap(fi.mBitmap);
                }
                movieMark.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only rows whose flag was actually set are cleared and refreshed, so unchanged rows are not
     * rebound.
     */
    private void cancelChoose() {
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).isSelected()) {
                getItem(i).setSelected(false);
                notifyItemChanged(i);
            }
        }
    }

    /**
     * Out-of-range positions are clamped first: with 10 items, 12 becomes 9 and -3 becomes 0.
     * Every item is then cleared, so this position ends up as the only selected one.
     */
    public void setSelected(int position) {
        if (position >= getCount())
            position = getCount() - 1;
        else if (position < 0)
            position = 0;
        cancelChoose();
        getItem(position).setSelected(true);
        notifyItemChanged(position);
    }

}
