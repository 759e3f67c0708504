/*
 * Shows file Uris in a RecyclerView, one image per Uri. Each bind logs the Uri and hands it to
 * Picasso, which draws it into the row's ivGallery view. If the load fails, the document icon is
 * shown instead. The private helpers compute an age, reformat a date string and split text on
 * commas.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrania.srqclient.R;
import com.lanrania.srqclient.global.MyLog;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class PdfFileAdapter extends RecyclerView.Adapter<PdfFileAdapter.MyviewHolder> {

    /**
     * Held by reference and package-visible, so other code may change it. getItemCount reads its
     * current size.
     */
    ArrayList<Uri> earningList;
    private Context context;

    private ArrayList<String> item_disabilities;
    public String addString = "";
    public int row_index = 0;
    private static final String TAG = "PdfFileAdapter";

    public static String ProcedureLocation;
    private int pos;
    private LayoutInflater inflater;


    public PdfFileAdapter(Context context, ArrayList<Uri> earningList) {
        this.context = context;
        this.earningList = earningList;
    }

    @NonNull
    @Override
    public MyviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gv_itemm, null);
        return new PdfFileAdapter.MyviewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PdfFileAdapter.MyviewHolder holder, final int position) {

        MyLog.log("type================",earningList.get(position)+"");
        // Picasso opens the Uri itself. Anything it cannot open or decode as an image shows
        // docicon instead. Loading into a recycled ImageView cancels that view's earlier request.
        Picasso.with(context)
                .load(earningList.get(position))
                .error(R.drawable.docicon)
                .into(holder.ivGallery);


    }

    @Override
    public int getItemCount() {
        return earningList.size();
    }

    public class MyviewHolder extends RecyclerView.ViewHolder {
        LinearLayout viewLayout;
        TextView showItem1;
        ImageView ivGallery, imageView;

        /**
         * Only ivGallery is looked up; the other fields stay null.
         */
        public MyviewHolder(@NonNull View itemView) {
            super(itemView);

            ivGallery = itemView.findViewById(R.id.ivGallery);

        }
    }

    /**
     * Subtracts the birth year from the current year and takes one off when today's day of year
     * comes before the birth date's. For example, a 30-year gap with birth day 200 and today at
     * 100 gives "29".
     */
    private String getAge(int year, int month, int day) {
        Calendar now = Calendar.getInstance();
        Calendar dob = Calendar.getInstance();
        dob.set(year, month, day);
        int years = now.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
        if (now.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR)) {
            years--;
        }
        return String.valueOf(years);
    }

    /**
     * When time does not match the input pattern, this prints the stack trace and returns null
     * instead of throwing.
     */
    private String dateFormat(String time) {
        String inputPattern = "yyyy-mm-dd";
        String outputPattern = "mm-dd-yyyy";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;
        try {
            date = simpleDateFormat.parse(time);
            str = simpleDateFormat1.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Throws on a null notes. An empty string yields a one-element array holding the empty string.
     */
    private String[] stringSplit(String notes) {

        return notes.split(",");
    }

    private Drawable getImage(String imagee) {
        return null;

    }
}
