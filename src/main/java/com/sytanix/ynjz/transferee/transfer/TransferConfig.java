package com.sytanix.ynjz.transferee.transfer;

import android.support.v7.widget.RecyclerView;

import com.sytanix.ynjz.transferee.style.index.NumberIndexIndicator;
import com.sytanix.ynjz.transferee.style.progress.ProgressPieIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * What the image viewer shows: the image urls (the list object is read at every show, so the
 * caller may refill it), the page to open on, the indicators, whether only the page in view
 * loads, and the list whose thumbnails (by view id) serve as placeholders.
 */
public class TransferConfig {
    List<String> sourceImageList = new ArrayList<>();
    int nowThumbnailIndex;
    ProgressPieIndicator progressIndicator;
    NumberIndexIndicator indexIndicator;
    boolean justLoadHitImage;
    RecyclerView recyclerView;
    int thumbnailId;

    public static TransferConfig build() {
        return new TransferConfig();
    }

    public TransferConfig setSourceImageList(List<String> sourceImageList) {
        this.sourceImageList = sourceImageList;
        return this;
    }

    public TransferConfig setNowThumbnailIndex(int nowThumbnailIndex) {
        this.nowThumbnailIndex = nowThumbnailIndex;
        return this;
    }

    public TransferConfig setProgressIndicator(ProgressPieIndicator progressIndicator) {
        this.progressIndicator = progressIndicator;
        return this;
    }

    public TransferConfig setIndexIndicator(NumberIndexIndicator indexIndicator) {
        this.indexIndicator = indexIndicator;
        return this;
    }

    public TransferConfig setJustLoadHitImage(boolean justLoadHitImage) {
        this.justLoadHitImage = justLoadHitImage;
        return this;
    }

    public TransferConfig bindRecyclerView(RecyclerView recyclerView, int thumbnailId) {
        this.recyclerView = recyclerView;
        this.thumbnailId = thumbnailId;
        return this;
    }
}
