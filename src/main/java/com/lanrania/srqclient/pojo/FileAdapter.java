/*
 * Shows a RecyclerView of file URIs as thumbnails. Each row is a gv_item view whose ivGallery
 * image Glide fills from the URI at that position, falling back to the docicon drawable when
 * loading fails. The URI list is held by reference, so the count and binding follow its current
 * contents. Private age, date and comma helpers sit alongside.
 */
package com.lanrania.srqclient.pojo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrania.srqclient.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class FileAdapter extends RecyclerView.Adapter<FileAdapter.MyviewHolder> {

    private Context context;
    ArrayList<Uri> earningList;
    public String addString = "";
    public int row_index = 0;
    private static final String TAG = "FileAdapter";
    public static String ProcedureLocation;
    private ArrayList<String> item_disabilities;
    private LayoutInflater inflater;
    private int pos;


    public FileAdapter(Context context,ArrayList<Uri> earningList) {

        this.context = context;
        this.earningList = earningList;
    }

    @Override
    public MyviewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Rows use gv_item, and the holder finds ivGallery once here.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gv_item, null);

        final FileAdapter.MyviewHolder myviewHolder = new FileAdapter.MyviewHolder(itemView);

        return myviewHolder;
    }


    @Override
    public void onBindViewHolder(final FileAdapter.MyviewHolder holder, final int position) {

        // Glide loads asynchronously into the holder's image view, and a new into() on the same
        // view cancels the request left from the row's previous item. thumbnail(0.5f) first shows
        // a half-size version, and error() covers a URI that cannot be decoded as an image, such
        // as a document. DiskCacheStrategy.ALL caches both the source data and the resized result.
        Glide.with(context)
                .load(earningList.get(position))
                .thumbnail(0.5f)
                .error(R.drawable.docicon)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.ivGallery);


    }


    @Override
    public int getItemCount() {
        return earningList.size();
    }


    /**
     * Only ivGallery is looked up; the other fields stay null.
     */
    public class MyviewHolder extends RecyclerView.ViewHolder {
        TextView showItem1;
        ImageView imageView,ivGallery;

        LinearLayout viewLayout;


        public MyviewHolder(View itemView) {
            super(itemView);


            ivGallery = itemView.findViewById(R.id.ivGallery);
        }

    }



    /**
     * Whole years from the given date to today: the year difference, minus one when today's day of
     * year is earlier than that date's.
     */
    private String getAge(int year, int month, int day) {
        Calendar dob = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        dob.set(year, month, day);

        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
        if (today.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return String.valueOf(age);
    }

    /**
     * Parses with the first pattern and formats with the second; a parse failure prints the trace
     * and returns null.
     */
    private String dateFormat(String date) {

        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-mm-dd");
        SimpleDateFormat outputFormat = new SimpleDateFormat("mm-dd-yyyy");

        Date convertedDate = null;

        try {
            convertedDate = inputFormat.parse(date);
            return outputFormat.format(convertedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Comma split; trailing empty pieces are dropped, and null input throws.
     */
    private String[] stringSplit(String strSplit) {
        return strSplit.split(",");

    }


    /**
     * Returns null for any document name.
     */
    private Drawable getImage(String documentName) {
        return null;
    }


}
