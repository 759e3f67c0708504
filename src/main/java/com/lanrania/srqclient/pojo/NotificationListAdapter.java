/*
 * Displays client notifications in a RecyclerView, one row per ClientsPojo. The constructor keeps
 * the caller's list by reference, and getItemCount reports its size. onCreateViewHolder inflates
 * the notification row layout, and onBindViewHolder copies that item's notification time and
 * content into the row's two text views.
 */
package com.lanrania.srqclient.pojo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrania.srqclient.R;

import java.util.ArrayList;
import java.util.List;

public class NotificationListAdapter extends RecyclerView.Adapter<NotificationListAdapter.MyviewHolder> {

    private List<ClientsPojo> earningList;
    private Context context;

    private ArrayList<String> item_disabilities;
    public String addString = "";
    public int row_index = 0;
  private static final String TAG = "NotificationListAdapter";

    String url = "", finalamount;
    double dis, price, markedprice, diff;
    public static String ProcedureLocation;


    /**
     * The list is stored as passed, so later changes to it appear only after the adapter is
     * notified of them.
     */
    public NotificationListAdapter(Context context, List<ClientsPojo> earningList) {
        this.context = context;
        this.earningList = earningList;

    }

    @NonNull
    @Override
    public MyviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notificationadapter, null);
        return new NotificationListAdapter.MyviewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyviewHolder holder, final int position) {

        // RecyclerView passes a position from 0 to getItemCount()-1, so this lookup stays in range
        // as long as the list does not shrink before the adapter is notified.
        ClientsPojo item = earningList.get(position);


        holder.date1.setText(item.getNotificationTime());
        holder.notification_content.setText(item.getNotificationcontent());
    }

    @Override
    public int getItemCount() {
        return earningList.size();
    }

    public class MyviewHolder extends RecyclerView.ViewHolder {
        LinearLayout viewLayout;
        EditText discount;
        TextView type;

        TextView expiryDate, expiryDate_;
        ImageView documentName, imageView;
        CheckBox vat_reg_check;
         TextView date1,   notification_content;


        /**
         * Only the date and content views are looked up. The other holder fields stay null, and
         * onBindViewHolder never touches them.
         */
        public MyviewHolder(@NonNull View itemView) {
            super(itemView);

            notification_content = itemView.findViewById(R.id.notification_content);

            date1 = itemView.findViewById(R.id.date1);
        }
    }



}
