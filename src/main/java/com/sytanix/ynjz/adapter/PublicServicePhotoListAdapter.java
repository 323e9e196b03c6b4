/*
 * Shows public service photos: each row's image view is filled by Glide from the photo's image
 * URL.
 */
package com.sytanix.ynjz.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jylib.base.BaseRecyclerViewAdapter;
import com.sytanix.ynjz.R;
import com.sytanix.ynjz.bean.PublicServicePhotoInfo;

public class PublicServicePhotoListAdapter extends BaseRecyclerViewAdapter<PublicServicePhotoInfo> {

    public PublicServicePhotoListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_px_img;
    }

    @Override
    public void loadData(BaseViewHolder holder, PublicServicePhotoInfo itemData, int position) {
        ImageView photoDetailIv = (ImageView) holder.findViewById(R.id.photoDetailIv);
        // The same empty-photo icon serves as placeholder while loading and as the error image, so
        // a failed load leaves that icon rather than a blank view.
        Glide.with(getContext()).load(itemData.getImgUrl()).error(R.mipmap.ico_empty_photo).placeholder(R.mipmap.ico_empty_photo).into(photoDetailIv);
    }
}
