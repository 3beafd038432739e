/*
 * Shows camera media as a grid wall with an optional multi-select mode. The showCheck flag is
 * shared by the adapter and its holders. setSelect, selectAll and cancelSelect switch the flag and
 * rewrite every item's selected state, and each bind reads the flag to decide whether the check
 * mark appears. Each bind first clears the cell. It then loads a thumbnail only when the thumbnail
 * file exists: JPEG names go through Picasso without the memory cache, and MP4 names get a video
 * frame cached on the item.
 */
package com.talmebex.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.talmebex.storage.CamMedia;
import com.talmebex.storage.SdStorage;
import com.talmebex.util.BitMapUtil;
import com.talmebex.wificam.R;

import java.io.File;
import java.util.List;

public class GridWallAdapter extends RecyclerArrayAdapter<CamMedia> {
    private final String LOG_TAG = "GridWallAdapter";
    /**
     * True while the grid is in select mode, which shows a check mark on every cell.
     */
    private boolean showCheck = false;
    private Context mContext;

    public GridWallAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    public GridWallAdapter(Context context, List<CamMedia> objects) {
        super(context, objects);
        this.mContext = context;
    }

    public boolean isSelectState() {
        return showCheck;
    }

    /**
     * Enters select mode with every item cleared. Rows show the new state when they are next
     * bound.
     */
    public void setSelect() {
        showCheck = true;
        for (int i = 0; i < getCount(); i++) {
            getItem(i).setSelected(false);
        }
    }

    /**
     * Enters select mode with every item marked.
     */
    public void selectAll() {
        showCheck = true;
        for (int i = 0; i < getCount(); i++) {
            getItem(i).setSelected(true);
        }
    }

    /**
     * Leaves select mode and clears every item's flag, so entering the mode again starts empty.
     */
    public void cancelSelect() {
        showCheck = false;
        for (int i = 0; i < getCount(); i++) {
            getItem(i).setSelected(false);
        }
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new GridWallHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_wall, parent, false));
    }

    public class GridWallHolder extends BaseViewHolder {

        private ImageView imageView;
        private ImageView checkView;
        private ImageView moiveMark;

        public GridWallHolder(ViewGroup parent, @LayoutRes int res) {
            super(LayoutInflater.from(parent.getContext()).inflate(res, parent, false));
        }

        /**
         * The check mark's translucent background is set once per holder, not on each bind.
         */
        public GridWallHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.wall_image_view);
            checkView = (ImageView) itemView.findViewById(R.id.wall_check_view);
            moiveMark = (ImageView) itemView.findViewById(R.id.wall_movie_mark);
            checkView.setBackgroundResource(R.color.white_80);
        }

        @Override
        public void setData(Object data) {
            CamMedia fi = (CamMedia) data;
            // In select mode the check image reflects the item's flag. Outside it, the check view
            // is hidden whatever the flag says.
            if (showCheck) {
                checkView.setVisibility(View.VISIBLE);
                if (fi.isSelected())
                    checkView.setImageResource(R.drawable.btn_transfer_check_checked);
                else
                    checkView.setImageResource(R.drawable.btn_transfer_check_disable);
            } else {
                checkView.setVisibility(View.GONE);
            }
            File file = null;
            if (fi.getFileName() != null)
                file = new File(SdStorage.getInstance().getThumbPath() + fi.getFileName());
            // The image and movie mark are cleared first, so a recycled cell whose thumbnail is
            // missing, or of another type, shows no picture of the previous item.
            Picasso.with(mContext).cancelRequest(imageView);
            imageView.setImageDrawable(null);
            moiveMark.setVisibility(View.GONE);
            // A null name or a missing thumbnail file leaves the cell in the cleared state set
            // just above.
            if (file != null && file.exists()) {
                if (fi.getFileName().contains(".jpg") || fi.getFileName().contains(".JPG")) {
                    // NO_CACHE skips the memory-cache lookup and NO_STORE keeps the result out of
                    // it, so every bind decodes the file again. The remaining options match the
                    // picker grid: placeholder, error image, RGB_565 and fit to the view.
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
                            .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                            .placeholder(R.drawable.anim_chrysanth)
                            .error(R.drawable.ic_loading_white_01)
                            .config(Bitmap.Config.RGB_565)
                            .fit()
                            .into(imageView);
                    moiveMark.setVisibility(View.GONE);
                } else if (fi.getFileName().contains(".mp4") || fi.getFileName().contains(".MP4")) {
                    moiveMark.setVisibility(View.VISIBLE);
                    // The decoded frame is stored on the item, so only the first bind of each
                    // video reads the file.
                    if (fi.mBitmap == null) {
                        fi.mBitmap = BitMapUtil.getVideoThumbBmp(SdStorage.getInstance().getThumbPath() + fi
                                .getFileName());
                        imageView.setImageBitmap(fi.mBitmap);
                    } else {
                        imageView.setImageBitmap(fi.mBitmap);
                    }
                }
            }
        }

    }
}
