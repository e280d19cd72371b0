/*
 * Reads and writes the app's image files in a folder named after the app on external storage: one
 * title page PNG, PNG re-encoded copies, and numbered frame images. compaireAndScaleImages, run by
 * FramesSaveAsync, takes the video size kept in preferences, fits and center-crops each source
 * image to exactly that size, and writes frames/images0.png, images1.png and so on while reporting
 * progress. The size helpers read only image bounds, except getMaxSizeImageAfterScale, which
 * decodes the widest image.
 */
package com.mimelix.musicslideshow.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import com.mimelix.musicslideshow.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageSaveUtil {

    public static final String TITLE_PAGE = "titlepage";
    public static final String FILE_EXTENSION = "png";

    /**
     * Delegates to saveImage, so the caller's bitmap is recycled and the result is the path of
     * titlepage.png, or null.
     */
    public static String saveTitlePage(Context mContext, Bitmap mBitmap) {

        return saveImage(mContext, mBitmap);
    }

    public static Bitmap getTitlePage(Context mContext) {

        File dir = new File(Environment.getExternalStorageDirectory() + "/" + mContext.getString(R.string.app_name)
                + "/");
        // Creates the folder even when only reading; with no saved title page the result is null.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File mFile = new File(dir, TITLE_PAGE + "." + FILE_EXTENSION);

        if (mFile != null && mFile.exists()) {

            return BitmapFactory.decodeFile(mFile.getPath());

        }

        return null;
    }

    public static String saveImage(Context mContext, Bitmap mBitmap) {

        File dir = new File(Environment.getExternalStorageDirectory() + "/" + mContext.getString(R.string.app_name)
                + "/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name getTitlePage reads, so a new title page replaces the earlier one.
        File mFile = new File(dir, TITLE_PAGE + "." + FILE_EXTENSION);
        if (mFile != null && mFile.exists()) {
            mFile.delete();
        }
        try (FileOutputStream out = new FileOutputStream(mFile)) {
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        }
        catch (Exception e) {
            e.printStackTrace();
            mFile.delete();
            mFile = null;
        }
        // The caller's bitmap is recycled here whether or not writing succeeded, so it must not be
        // drawn or reused afterwards.
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
            System.gc();
        }
        // No path when writing failed.
        return mFile == null ? null : mFile.getAbsolutePath();
    }

    public static boolean copyImage(Context mContext, String imagePathSource, String imagePathDest) {

        Bitmap mBitmap = BitmapFactory.decodeFile(imagePathSource);
        boolean isSaved = false;
        // Always writes PNG at full quality, whatever the destination's extension. If the source
        // cannot be decoded, compress throws on the null bitmap, the partial destination is
        // deleted and false is returned.
        try (FileOutputStream out = new FileOutputStream(imagePathDest)) {
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            isSaved = true;
        }
        catch (Exception e) {
            e.printStackTrace();
            new File(imagePathDest).delete();
            isSaved = false;
        }
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
            System.gc();
        }
        return isSaved;
    }

    public static Point getMaxSizeImage(List<String> filePathes) {

        List<Integer> listWidth = new ArrayList<Integer>();
        List<Integer> listHeight = new ArrayList<Integer>();
        if (filePathes != null && filePathes.size() > 0) {
            Point point = new Point();
            for (int i = 0; i < filePathes.size(); i++) {

                BitmapFactory.Options options = new BitmapFactory.Options();
                // Only bounds are decoded, so no pixel memory is allocated per file; a null or
                // empty list gives null.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(filePathes.get(i), options);

                listWidth.add(options.outWidth);
                listHeight.add(options.outHeight);
            }

            point.x = Collections.max(listWidth);
            // The height belongs to the first image with the largest width: widths 800, 1200, 1200
            // with heights 600, 900, 700 give 1200 by 900.
            point.y = listHeight.get(listWidth.indexOf(point.x));
            return point;
        }
        else {
            return null;
        }

    }

    public static Point getStandardVideoSize(Context ctx) {

        return new Point(PreferenceUtil.getVideoWidth(ctx), PreferenceUtil.getVideoHeight(ctx));

    }

    public static Point getMaxSizeImageAfterScale(List<String> filePathes, Context ctx) {

        List<Integer> listWidth = new ArrayList<Integer>();
        List<Integer> listHeight = new ArrayList<Integer>();
        if (filePathes != null && filePathes.size() > 0) {
            Point point = new Point();
            for (int i = 0; i < filePathes.size(); i++) {

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(filePathes.get(i), options);

                listWidth.add(options.outWidth);
                listHeight.add(options.outHeight);
            }

            point.x = Collections.max(listWidth);
            point.y = listHeight.get(listWidth.indexOf(point.x));

            int index = listWidth.indexOf(point.x);
            // The size reported is that of the bitmap BitmapUtil decodes against the screen
            // metrics, not the file's own bounds.
            Bitmap mBitmap = BitmapUtil.getBitmapFromPath(filePathes.get(index), ImageSaveUtil.getScreenSize(ctx));

            point.x = mBitmap.getWidth();
            point.y = mBitmap.getHeight();

            mBitmap.recycle();
            mBitmap = null;
            System.gc();

            return point;
        }
        else {
            return null;
        }

    }

    /**
     * This method mange point size to provide limit.
     * 
     * @param p
     */

    private static void manageDimension(Point p) {
        // Caps both sides at 1000 while keeping the aspect ratio, truncating to int: 3000 by 4000
        // becomes 1000 by 1333 after the first step, then 750 by 1000 after the second.
        if (p.x > 1000) {
            float ratioHeight = (float) p.y / (float) p.x;
            p.x = 1000;
            p.y = (int) (ratioHeight * p.x);
        }

        if (p.y > 1000) {
            float ratioWidht = (float) p.x / (float) p.y;
            p.y = 1000;
            p.x = (int) (ratioWidht * p.y);
        }

    }

    public static File getFrameOutputDirectory(Context mContext) {

        // Frames live in a frames subfolder, created on first use.
        File dir = new File(Environment.getExternalStorageDirectory() + "/" + mContext.getString(R.string.app_name) + "/" + "frames");
        if (dir == null || !dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static String getFirstFrameLocationWithouExtension(Context mContext) {

        // A path prefix, not a file: compaireAndScaleImages appends the index and .png, giving
        // images0.png, images1.png and so on.
        return new File(getFrameOutputDirectory(mContext), "images").getPath();
    }

    public static boolean copyFile(String path1, String path2) {

        boolean isCopied = false;
        File f = new File(path2);
        // The destination is created if missing; either way, FileOutputStream below truncates it
        // before copying.
        if (f == null || !f.exists()) {
            try {
                f.createNewFile();
            }
            catch (IOException e1) {
                e1.printStackTrace();
                return isCopied;
            }
        }

        InputStream in;
        OutputStream out;
        try {
            in = new FileInputStream(path1);
            out = new FileOutputStream(path2);
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
            return isCopied;
        }

        // Transfer bytes from in to out
        byte[] buf = new byte[1024];
        int len;
        try {
            // Copies in 1024-byte chunks until read returns -1; true is returned only when every
            // write and close succeeds.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.flush();
            out.close();

            isCopied = true;
        }
        catch (IOException e) {
            e.printStackTrace();
        }

        return isCopied;
    }

    public static String getFileExtension(File f) {

        String s = f.getName();
        // Only the last dot counts, so archive.tar.gz gives .gz.
        int i = s.lastIndexOf(".");

        // The result includes the dot, as in ".jpg". A name with no dot has no extension.
        String ext = i < 0 ? "" : s.substring(i, s.length());

        return ext;
    }

    private static DisplayMetrics getScreenSize(Context ctx) {

        DisplayMetrics mDisplayMetrics;
        WindowManager mWindowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        mDisplayMetrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(mDisplayMetrics);
        return mDisplayMetrics;
    }

    // /Need toRefacture
    public static void compaireAndScaleImages(Context mContext,
            List<String> filepathList, FramesSaveAsync.ProgressUpdate progressUpdate) {

        Point p;
        Bitmap mBitmap = null;
        float totalSize = filepathList.size();
        boolean isWidthFullUp = false;
        p = getStandardVideoSize(mContext);

        // Without a positive video size in preferences, nothing is written and no progress is
        // reported.
        if (p == null || p.x <= 0 || p.y <= 0) {

        }
        else {

            String firstImageLocation = ImageSaveUtil.getFirstFrameLocationWithouExtension(mContext);
            for (int i = 0; i < filepathList.size(); i++) {

                try {

                    mBitmap = BitmapUtil.getBitmapFromPath(filepathList.get(i), p);

                    if (mBitmap != null) {

                        // Landscape images are fitted to the target height and all others to the
                        // target width; extractThumbnail then scales and center-crops the result
                        // to exactly p.x by p.y.
                        isWidthFullUp = mBitmap.getWidth() > mBitmap.getHeight();

                        if (isWidthFullUp) {

                            mBitmap = BitmapUtil.scaleToFitHeight(mBitmap, p.y);
                        }
                        else {

                            mBitmap = BitmapUtil.scaleToFitWidth(mBitmap, p.x);
                        }

                        mBitmap = ThumbnailUtils
                                .extractThumbnail(mBitmap, p.x, p.y);

                    }
                    else {
                        Toast.makeText(mContext, "image can`t be loaded", Toast.LENGTH_LONG).show();
                    }

                }
                catch (Exception e) {

                    e.printStackTrace();
                }

                // A frame that fails to decode or write is skipped and the loop goes on; its index
                // is not reused, so file numbers stay aligned with positions in the source list.
                if (mBitmap != null) {
                    // These are overwritten for each frame, so they end up holding the last
                    // written frame's size.
                    PreferenceUtil.setImageWidth(mContext, mBitmap.getWidth());
                    PreferenceUtil.setImageHeight(mContext, mBitmap.getHeight());

                    // Save the image
                    try (FileOutputStream out = new FileOutputStream(firstImageLocation + i + ".png")) {
                        mBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.flush();

                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                if (mBitmap != null) {
                    mBitmap.recycle();
                    mBitmap = null;
                    System.gc();
                }
                // Computed from the index before it advances, so 4 images report 0, 25, 50 and 75,
                // never 100.
                progressUpdate.onProgressUpdate((int) ((i / totalSize) * 100));

            }

        }
    }

}
