/*
 * Feeds a RecyclerView with one row per CommentsPojo. onCreateViewHolder inflates
 * activity_comments, MyviewHolder caches the comment id, status and text views, and
 * onBindViewHolder copies the three strings of the item at the given position into them. The
 * caller's list is held by reference, so the count and each bind read it as it stands at that
 * moment. The same private age, date and comma-split helpers as in the service list adapter
 * follow.
 */
package com.lanrania.srqclient.pojo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrania.srqclient.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CommentsListAdapter extends RecyclerView.Adapter<CommentsListAdapter.MyviewHolder> {

    private Context context;
    private List<CommentsPojo> earningList;
    public String addString = "";
    public int row_index = 0;
    private static final String TAG = "CommentsListAdapter";
    public static String ProcedureLocation;
    double price;
    double dis;
    double markedprice;
    double diff;
    String finalamount;
    private ArrayList<String> item_disabilities;


    public CommentsListAdapter(Context context, List<CommentsPojo> earningList) {

        this.context = context;
        this.earningList = earningList;
    }

    @Override
    public MyviewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_comments, null);

        final CommentsListAdapter.MyviewHolder myviewHolder = new CommentsListAdapter.MyviewHolder(itemView);

        return myviewHolder;
    }


    @Override
    public void onBindViewHolder(final CommentsListAdapter.MyviewHolder holder, final int position) {

        // RecyclerView passes only positions below getItemCount, so the lookup is in range while
        // the list and its change notifications agree.
        CommentsPojo property = earningList.get(position);

        addString = "";

        // Every bind overwrites all three views, so a recycled row never keeps text from the item
        // it showed before.
        holder.CommentsID.setText(property.getCommentId());
        holder.status.setText(property.getStatus());
        holder.comment.setText(property.getComment());

    }

    @Override
    public int getItemCount() {
        return earningList.size();

    }


    public class MyviewHolder extends RecyclerView.ViewHolder {
        /**
         * Only CommentsID, status and comment are looked up; get_comments and the other fields
         * stay null.
         */
        TextView CommentsID, status, comment, get_comments;
        EditText discount;
        ImageView imageView;
        CheckBox vat_reg_check;

        LinearLayout viewLayout;


        public MyviewHolder(View itemView) {
            super(itemView);


            CommentsID = itemView.findViewById(R.id.commentID);
            status = itemView.findViewById(R.id.status_comment);
            comment = itemView.findViewById(R.id.comments_);

        }

    }


    /**
     * Age in whole years as a string: the current year minus the given year, minus one more when
     * today's day of year falls before that date's.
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
     * Parses with the first pattern and formats with the second; a ParseException prints its trace
     * and yields null.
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
     * Comma split; String.split drops trailing empty pieces, and a null input throws.
     */
    private String[] stringSplit(String strSplit) {
        return strSplit.split(",");

    }


    /**
     * Returns null for any ticket id.
     */
    private Drawable getImage(String ticketId) {
        return null;
    }


}
