/*
 * Each call to show builds a new full-screen dialog holding a ViewPager over a snapshot of the
 * config's urls, plus the optional index indicator. The adapter makes one FrameLayout page per
 * position, with an ImageView as its first child, and records live pages by position in a sparse
 * array. A page loads when created, or, with justLoadHitImage, when it is selected. Its tag marks
 * that loading has started, so no page loads twice. Each load shows the bound list's thumbnail as
 * a placeholder and a progress view, which the Glide listener removes on success or failure.
 */
package com.sytanix.ynjz.transferee.transfer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;

/**
 * A full-screen viewer of a list of images: a black dialog with a pager of the images (loaded
 * with Glide, the bound list's thumbnail showing meanwhile), the config's loading indicator on a
 * page until its image is in, and its index indicator. A tap on an image or back closes it.
 */
public class Transferee {
    private final Context context;
    private TransferConfig config;

    private Transferee(Context context) {
        this.context = context;
    }

    public static Transferee getDefault(Context context) {
        return new Transferee(context);
    }

    public Transferee apply(TransferConfig config) {
        this.config = config;
        return this;
    }

    public void show() {
        // Nothing is shown without a config or with no urls.
        if (config == null || config.sourceImageList == null || config.sourceImageList.isEmpty()) {
            return;
        }
        final TransferConfig cfg = config;
        // The urls are copied, so changes to the caller's list after show do not change this
        // pager's count or contents.
        final List<String> urls = new ArrayList<>(cfg.sourceImageList);
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        final ViewPager pager = new ViewPager(context);
        root.addView(pager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (cfg.indexIndicator != null) {
            cfg.indexIndicator.attach(root);
        }
        // Lets onPageSelected find the live view for a position; destroyItem removes entries, and
        // a page created again is a fresh view with no tag.
        final SparseArray<FrameLayout> pages = new SparseArray<>();
        final View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                FrameLayout page = new FrameLayout(context);
                ImageView image = new ImageView(context);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setImageDrawable(thumbnail(cfg, position));
                image.setOnClickListener(close);
                page.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                pages.put(position, page);
                // With justLoadHitImage only the page in view loads; the others load when
                // swiped to.
                if (!cfg.justLoadHitImage || position == pager.getCurrentItem()) {
                    load(cfg, page, urls.get(position), position);
                }
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
                pages.remove(position);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (cfg.indexIndicator != null) {
                    cfg.indexIndicator.onShow(position, urls.size());
                }
                FrameLayout page = pages.get(position);
                // A null tag means this page has not started loading. Pages already loaded when
                // created are skipped, so each page view loads at most once.
                if (page != null && page.getTag() == null) {
                    load(cfg, page, urls.get(position), position);
                }
            }
        });
        // Clamps the start index into the list: with 3 urls, 7 becomes 2 and -1 becomes 0.
        int index = Math.max(0, Math.min(urls.size() - 1, cfg.nowThumbnailIndex));
        pager.setCurrentItem(index, false);
        // Setting item 0 is no change of selection, so onPageSelected does not report it; the
        // indicator is set here for the first page.
        if (cfg.indexIndicator != null) {
            cfg.indexIndicator.onShow(index, urls.size());
        }
        dialog.setContentView(root);
        dialog.show();
    }

    /**
     * A copy of the image the bound list shows at this position, or null when that row is not
     * on screen.
     */
    private Drawable thumbnail(TransferConfig cfg, int position) {
        if (cfg.recyclerView == null || cfg.recyclerView.getLayoutManager() == null) {
            return null;
        }
        RecyclerView.LayoutManager layoutManager = cfg.recyclerView.getLayoutManager();
        // findViewByPosition returns null for rows that are not laid out, so those positions get
        // no placeholder.
        View row = layoutManager.findViewByPosition(position);
        View thumb = row == null ? null : row.findViewById(cfg.thumbnailId);
        if (!(thumb instanceof ImageView)) {
            return null;
        }
        Drawable drawable = ((ImageView) thumb).getDrawable();
        // A drawable without a constant state cannot be duplicated, so it is skipped.
        if (drawable == null || drawable.getConstantState() == null) {
            return null;
        }
        // newDrawable gives a separate instance sharing the image, so sizing it in the pager does
        // not touch the one drawn in the list row.
        return drawable.getConstantState().newDrawable();
    }

    private void load(TransferConfig cfg, final FrameLayout page, String url, int position) {
        // The tag is set before the request starts, so onPageSelected will not start a second load
        // for this page.
        page.setTag(url);
        // Child 0 is the ImageView added first in instantiateItem; the progress view is added
        // after it.
        final ImageView image = (ImageView) page.getChildAt(0);
        final ProgressHolder progress = new ProgressHolder(cfg, page);
        Glide.with(context)
                .load(url)
                .placeholder(thumbnail(cfg, position))
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        progress.finish();
                        // Returning false lets Glide still show its failure handling on the
                        // target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                                   boolean isFromMemoryCache, boolean isFirstResource) {
                        progress.finish();
                        // Returning false lets Glide set the loaded image on the ImageView itself.
                        return false;
                    }
                })
                .into(image);
    }

    /**
     * Pairs a page with the progress view started for it, so the listener removes exactly that
     * view. Without a progress indicator the view is null and finish does nothing.
     */
    private static class ProgressHolder {
        private final TransferConfig cfg;
        private final FrameLayout page;
        private final View view;

        ProgressHolder(TransferConfig cfg, FrameLayout page) {
            this.cfg = cfg;
            this.page = page;
            // The spinner is added as soon as the holder is built, before the Glide request
            // starts.
            this.view = cfg.progressIndicator == null ? null : cfg.progressIndicator.onStart(page);
        }

        void finish() {
            if (view != null) {
                cfg.progressIndicator.onFinish(page, view);
            }
        }
    }
}
