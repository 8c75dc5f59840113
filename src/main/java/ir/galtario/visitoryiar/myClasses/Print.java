/*
 * Prepares images for upload and printing. compressImage decodes a picture file, scales it down
 * and writes a JPEG copy beside it. getRecyclerViewScreenshot renders every row of a list's
 * adapter into one tall bitmap by rebinding a single view holder, so rows need not be on screen.
 * createSingleImageFromMultipleImages stacks two bitmaps vertically. The methods share no state,
 * so they can be called in any order.
 */
package ir.galtario.visitoryiar.myClasses;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Image helpers for uploads and printed orders.
 */
public class Print {

    /**
     * Writes a JPEG copy of the image at path, scaled so that its longer side is at most 800 px,
     * beside the original, and returns the copy's path.
     */
    public static String compressImage(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // Math.min keeps small images at scale 1; a 1600x1200 photo gets 800/1600 = 0.5 and
        // becomes 800x600.
        float scale = Math.min(1f, 800f / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
        // For photo.png the copy is compressed_photo.png.jpg in the same folder.
        File file = new File(new File(path).getParentFile(), "compressed_" + new File(path).getName() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            scaled.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
        } catch (Exception e) {
            // If writing fails, the caller gets the original path back and still has a file to
            // use.
            return path;
        }
        return file.getPath();
    }

    /**
     * Returns one bitmap with second drawn under first, as wide as the wider of the two, on white.
     */
    public static Bitmap createSingleImageFromMultipleImages(Bitmap first, Bitmap second) {
        Bitmap result = Bitmap.createBitmap(Math.max(first.getWidth(), second.getWidth()),
                first.getHeight() + second.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(first, 0f, 0f, null);
        // second starts at first's height so the two never overlap; a narrower image leaves white
        // on its right.
        canvas.drawBitmap(second, 0f, first.getHeight(), null);
        return result;
    }

    public static Bitmap getRecyclerViewScreenshot(RecyclerView rv) {



        int itemCount = rv.getAdapter().getItemCount();

        // Measure one item; all items are assumed to have its height
        RecyclerView.ViewHolder holder = rv.getAdapter().createViewHolder(rv, 0);
        // Position 0 is bound before measuring so the height reflects real row content.
        rv.getAdapter().onBindViewHolder(holder, 0);
        holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());
        // With 5 rows of 120 px this gives a 600 px tall bitmap.
        int totalHeight = holder.itemView.getMeasuredHeight()*itemCount;


        Bitmap bigBitmap = Bitmap.createBitmap(rv.getMeasuredWidth(), totalHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bigBitmap);
       canvas.drawColor(Color.WHITE);

        Paint paint = new Paint();

            holder.itemView.setDrawingCacheEnabled(true);
            holder.itemView.buildDrawingCache();
            // The drawing cache captures the bound row as a bitmap; destroying it after each draw
            // makes the next bind get captured afresh.
            canvas.drawBitmap(holder.itemView.getDrawingCache(), 0f, 0, paint);
            holder.itemView.setDrawingCacheEnabled(false);
            holder.itemView.destroyDrawingCache();


            int top = 0;
            top += holder.itemView.getMeasuredHeight();

            for (int i = 1; i < itemCount; i++) {
                // Rebinding the one holder reuses its first layout, so each row is drawn one
                // measured height below the previous.
                rv.getAdapter().onBindViewHolder(holder, i);
                holder.itemView.setDrawingCacheEnabled(true);
                holder.itemView.buildDrawingCache();
                canvas.drawBitmap(holder.itemView.getDrawingCache(), 0f, top, paint);
                top+=holder.itemView.getMeasuredHeight();
                holder.itemView.setDrawingCacheEnabled(false);
                holder.itemView.destroyDrawingCache();
            }



        return bigBitmap;
    }
}
