// Stand-in for the AndroidPdfViewPager library (1.0.x): a pager adapter showing the pages of a
// local PDF file, each rendered with android.graphics.pdf.PdfRenderer to the screen width into an
// ImageView. If the file can't be opened or rendered, one page shows the file name instead.
package es.voghdev.pdfviewpager.library.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

public class PDFPagerAdapter extends PagerAdapter {
    private final Context context;
    private final File file;
    private ParcelFileDescriptor descriptor;
    private PdfRenderer renderer;

    public PDFPagerAdapter(Context context, String pdfPath) {
        this.context = context;
        this.file = new File(pdfPath);
        try {
            descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(descriptor);
        } catch (Exception | LinkageError e) {
            close();
        }
    }

    @Override
    public int getCount() {
        // When the file could not be opened this stub counts one page, which shows the file name;
        // the library's adapter counts zero pages then, so its pager stays empty.
        return renderer == null ? 1 : renderer.getPageCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        if (renderer != null) {
            try {
                view = renderPage(position);
            } catch (Exception | LinkageError e) {
                view = null;
            }
        }
        if (view == null) {
            TextView text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            text.setText(file.getName());
            view = text;
        }
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    private View renderPage(int position) {
        PdfRenderer.Page page = renderer.openPage(position);
        try {
            int width = context.getResources().getDisplayMetrics().widthPixels;
            int height = Math.max(1, (int) ((float) width * page.getHeight() / page.getWidth()));
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            // Pages are plain ImageViews in this stub, so they can't be zoomed, unlike the
            // library's adapter, which attaches PhotoView's pinch zoom to each page.
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setImageBitmap(bitmap);
            return image;
        } finally {
            page.close();
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /** Closes the renderer and the file. */
    public void close() {
        if (renderer != null) {
            renderer.close();
            renderer = null;
        }
        if (descriptor != null) {
            try {
                descriptor.close();
            } catch (IOException ignored) {
            }
            descriptor = null;
        }
    }
}
