package com.lanrania.srqclient.global;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.widget.Toast;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.lanrania.srqclient.R;
import com.lanrania.srqclient.pojo.Profileyears;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

/**
 * App-wide state and number helpers.
 */
public class GlobalDeclaration {

    public static ArrayList<Profileyears> profileyearsList = new ArrayList<>();

    // null or "" gives 0, text that does not parse gives -1.
    public static double ParseDouble(String strNumber) {
        if (strNumber != null && strNumber.length() > 0) {
            try {
                return Double.parseDouble(strNumber);
            } catch (Exception e) {
                return -1;   // marks an unparsable value
            }
        } else return 0;
    }

    // pct percent of amount, e.g. returnVAT("200", "5") = 10.
    public static double returnVAT(String amount, String pct) {
        return ParseDouble(amount) * ParseDouble(pct) / 100;
    }

    // Plain digits with a '.' decimal and no grouping, whatever the device locale.
    public static String df(String number) {
        return new DecimalFormat("##.###", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(ParseDouble(number));
    }

    public static void globalToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** Opens an outside viewer; a device with no app for the file's type is told so. */
    public static void openViewer(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            globalToast(context, "No app found to open this file");
        }
    }

    /** The type an outside viewer is asked to open a document with: a spreadsheet's, else PDF. */
    public static String viewerType(String name) {
        return name.endsWith(".xls") ? "application/vnd.ms-excel"
                : name.endsWith(".xlsx") ? "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" : "application/pdf";
    }

    /**
     * For a screen that is going: cancels its calls still running (onCancelled then runs in place
     * of onPostExecute) and closes its dialog while the window is still there.
     */
    public static void release(Dialog dialog, AsyncTask<?, ?, ?>... tasks) {
        for (AsyncTask<?, ?, ?> task : tasks) {
            if (task != null) {
                task.cancel(true);
            }
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Glide's twin of the Picasso ImageTrans_CircleTransform classes: a circle crop with a thin
     * white ring.
     */
    public static class GlideCircleTransformation extends BitmapTransformation {
        int borderwidth = 1;
        Context context;

        public GlideCircleTransformation(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            int width = source.getWidth() + borderwidth;
            int height = source.getHeight() + borderwidth;
            Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            final Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            Canvas canvas = new Canvas(output);
            float radius = (width > height ? height : width) / 2f;
            float cx = width / 2;
            float cy = height / 2;
            canvas.drawCircle(cx, cy, radius, paint);
            paint.setShader(null);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(context.getResources().getColor(R.color.white));
            paint.setStrokeWidth(borderwidth);
            canvas.drawCircle(cx, cy, radius - borderwidth / 2, paint);
            return output;
        }

        @Override
        public String getId() {
            return "GlideCircleTransformation";
        }
    }
}
