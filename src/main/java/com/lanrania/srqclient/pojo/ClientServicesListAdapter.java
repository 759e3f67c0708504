/*
 * Feeds a RecyclerView with one card per ClientServicesListPojo. onCreateViewHolder inflates
 * activity_service_info, and MyviewHolder looks up the card's text views once. onBindViewHolder
 * then copies the item's strings into those views each time a row is shown or recycled. The list
 * given to the constructor is kept by reference, so getItemCount and every bind read that list as
 * it stands when they run. Private helpers for age, date reformatting and comma splitting sit
 * beside the binding path.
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

public class ClientServicesListAdapter extends RecyclerView.Adapter<ClientServicesListAdapter.MyviewHolder> {

    private Context context;
    /**
     * Caller-owned backing list; the positions RecyclerView passes in index straight into it.
     */
    private List<ClientServicesListPojo> earningList;
    public String addString = "";
    public int row_index = 0;
    private static final String TAG = "ClientServicesListAdapter";
    public static String ProcedureLocation;
    double price;
    double dis;
    double markedprice;
    double diff;
    String finalamount;
    private ArrayList<String> item_disabilities;


    public ClientServicesListAdapter(Context context, List<ClientServicesListPojo> earningList) {

        this.context = context;
        this.earningList = earningList;
    }

    @Override
    public MyviewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Each row is built from activity_service_info, and the holder made here caches the view
        // lookups so binding does not repeat findViewById.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_service_info, null);

        final ClientServicesListAdapter.MyviewHolder myviewHolder = new ClientServicesListAdapter.MyviewHolder(itemView);

        return myviewHolder;
    }


    @Override
    public void onBindViewHolder(final ClientServicesListAdapter.MyviewHolder holder, final int position) {

        // RecyclerView only passes positions below getItemCount, so this lookup stays in range as
        // long as changes to the list are reported to the adapter.
        ClientServicesListPojo property = earningList.get(position);

        addString = "";

        holder.serviceName.setText(property.getServices());
        // The view named discountPercentage gets the discount type, and discount_amount_id below
        // gets the discount percentage.
        holder.discountPercentage.setText(property.getDiscountType());
        holder.actualAmount.setText(property.getActualAmount());
        holder.totalAmount.setText(property.getTotalAmount());
        holder.serviceEndDate.setText(property.getServiceEndDate());
        holder.discount_amount_id.setText(property.getDiscountPercentage());


        // Only the exact string "0" hides the installment value and its label; equals is called on
        // the item's value, so that value must not be null.
        if (property.getNoOfInstallments().equals("0")) {
            holder.noOfInstallments.setVisibility(View.GONE);
            holder.noOfInstallmentsTXt.setVisibility(View.GONE);
        } else {
            // recycled holders may have been hidden by an earlier item
            holder.noOfInstallments.setVisibility(View.VISIBLE);
            holder.noOfInstallmentsTXt.setVisibility(View.VISIBLE);
            holder.noOfInstallments.setText(property.getNoOfInstallments());
        }


        holder.get_comments.setText(property.getComments());



    }


    @Override
    public int getItemCount() {
        // Row count follows the live size of the backing list.
        return earningList.size();

    }


    /**
     * Holds one card's views; only the nine TextViews assigned in the constructor are set, and the
     * other fields stay null.
     */
    public class MyviewHolder extends RecyclerView.ViewHolder {
        TextView serviceName, discountPercentage, actualAmount, totalAmount, noOfInstallments, serviceEndDate, noOfInstallmentsTXt,discount_amount_id, get_comments;
        EditText discount;
        ImageView imageView;
        TextView services;
        CheckBox vat_reg_check;

        LinearLayout viewLayout;


        public MyviewHolder(View itemView) {
            super(itemView);


            serviceName = itemView.findViewById(R.id.service_Name);
            discountPercentage = itemView.findViewById(R.id.discount_persantage);
            actualAmount = itemView.findViewById(R.id.actual_Amount);
            totalAmount = itemView.findViewById(R.id.total_Amount);
            noOfInstallments = itemView.findViewById(R.id.noOf_Installments);
            serviceEndDate = itemView.findViewById(R.id.service_EndDate);
            // noOfInstallmentsTXt is the label view (id noOfInstallments) and noOfInstallments is
            // the value view (id noOf_Installments); binding shows or hides both together.
            noOfInstallmentsTXt = itemView.findViewById(R.id.noOfInstallments);
            discount_amount_id = itemView.findViewById(R.id.discount_amount_id);
            get_comments = itemView.findViewById(R.id.get_comments);

        }

    }


    /**
     * Returns whole years between the given date and today as a string: the year difference, minus
     * one when today's day of year is still before that date's day of year. Calendar months are
     * zero-based, so month 0 is January. Example: a year 30 below the current one gives "30", or
     * "29" if today's day of year is earlier.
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
     * Parses the string with the first pattern and formats it with the second, which moves the
     * year field from the front to the end; on ParseException the trace is printed and null is
     * returned, so callers must handle null.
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
     * Splits on every comma; String.split drops trailing empty pieces, so "a,b," gives two
     * elements, and a null argument throws.
     */
    private String[] stringSplit(String strSplit) {
        return strSplit.split(",");

    }


    /**
     * Returns null for any service name.
     */
    private Drawable getImage(String serviceName) {
        return null;
    }


}
