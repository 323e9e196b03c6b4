/*
 * Binds each TrainingPhotoBean to an item_px_img cell by loading its image URL into the cell's
 * photoDetailIv with Glide.
 */
package com.sytanix.ynjz.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jylib.base.BaseRecyclerViewAdapter;
import com.sytanix.ynjz.R;
import com.sytanix.ynjz.bean.TrainingPhotoBean;

/**
 * Shows one training photo per cell.
 */
public class AlbumListAdapter extends BaseRecyclerViewAdapter<TrainingPhotoBean> {

    public AlbumListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_px_img;
    }

    @Override
    public void loadData(BaseViewHolder holder, TrainingPhotoBean itemData, int position) {
        // Glide ties the load to the adapter's context and replaces any earlier request on this
        // recycled view, so a scrolled row shows its own photo.
        ImageView photoDetailIv = (ImageView) holder.findViewById(R.id.photoDetailIv);
        // The empty-photo icon shows while loading and when loading fails.
        Glide.with(getContext()).load(itemData.getImgUrl()).error(R.mipmap.ico_empty_photo).placeholder(R.mipmap.ico_empty_photo).into(photoDetailIv);
    }
}
