/*
 * Shows payment options in a RecyclerView, one row per PayOptions item. MyviewHolder looks up the
 * row's text views, QR image and QR section once when the row is inflated. onBindViewHolder then
 * fills them from the item at the given position. It hides the QR section when there is no QR
 * number, and it loads the QR image through Glide.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrania.srqclient.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/*Payoption List Page*/

public class PayoptionsAdapter extends RecyclerView.Adapter<PayoptionsAdapter.MyviewHolder> {

    private List<PayOptions> earningList;
    private Context context;

    private ArrayList<String> item_disabilities;
    public String addString = "";
    public int row_index = 0;
  private static final String TAG = "PayoptionsAdapter";

    String finalamount;
    double dis, price, markedprice, diff;
    public static String ProcedureLocation;


    public PayoptionsAdapter(Context context, List<PayOptions> earningList) {
        this.context = context;
        this.earningList = earningList;

    }

    @NonNull
    @Override
    public PayoptionsAdapter.MyviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.paymentoptionsadapter, null);
        return new PayoptionsAdapter.MyviewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PayoptionsAdapter.MyviewHolder holder, final int position) {
        final PayOptions item = earningList.get(position);
        addString = "";


        holder.bank_name.setText(item.getCountry_bank_wire());
        holder.countryname.setText(item.getCountryName());
        holder.name.setText(item.getMdname());
        holder.position.setText(item.getMddesign());
        holder.company_name.setText(item.getCountry_companyname());
        holder.qrnumber.setText(item.getQrnumber());

        // A QR number that is empty, or the text "null" in any letter case, hides the whole QR
        // section, and any other value shows it. Both branches set visibility because a recycled
        // row may still carry the previous row's state. qrnumber must be non-null here.
        if (item.getQrnumber().isEmpty() || item.getQrnumber().equalsIgnoreCase("null")){
            holder.qr_layout.setVisibility(View.GONE);
        }else {
            holder.qr_layout.setVisibility(View.VISIBLE);
        }

        holder.qrname.setText(item.getMdname() + "\n" + item.getMddesign());
        // Glide first shows a half-size thumbnail and falls back to the logo if the load fails. It
        // caches both the source and the resized image on disk. A new load into a recycled row's
        // ImageView replaces that view's earlier request.
        Glide.with(context).load(item.getQrcode()).thumbnail(0.5f)
                .error(R.drawable.srqlogo)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.qrcode_image);

        }



    @Override
    public int getItemCount() {
        return earningList.size();
    }

    /**
     * Views are looked up once per inflated row and reused on every rebind. discount and
     * vat_reg_check are never assigned here and stay null.
     */
    public class MyviewHolder extends RecyclerView.ViewHolder {
        EditText discount;
        TextView bank_name;

        TextView countryname, name, position, company_name,qrnumber;
        ImageView qrcode_image;
        CheckBox vat_reg_check;
        LinearLayout qr_layout;

        TextView qrname;
        public MyviewHolder(@NonNull View itemView) {
            super(itemView);

            bank_name =  itemView.findViewById(R.id.bank_name);
            countryname = itemView.findViewById(R.id.countryname);

            name = itemView.findViewById(R.id.name);

            position = itemView.findViewById(R.id.position);

            company_name =  itemView.findViewById(R.id.company_name);

            qrnumber =  itemView.findViewById(R.id.qrnumber);
            qrcode_image =  itemView.findViewById(R.id.qrcode_image);

            qr_layout =  itemView.findViewById(R.id.qr_layout);


            qrname =  itemView.findViewById(R.id.qrname);
        }
    }

    /**
     * Age in whole years is the difference of calendar years, less one when today's day of year
     * comes before the birth date's. For example, a 30-year gap with a birth day-of-year of 200
     * and today at 100 gives "29". month is zero-based, as Calendar.set expects.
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
     * Parses time with the input pattern and re-formats it with the output pattern. On a
     * ParseException it prints the stack trace and returns null.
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
     * Splits on every comma and throws on a null notes. String.split drops trailing empty pieces,
     * so "a,b,," gives two items.
     */
    private String[] stringSplit(String notes) {

        return notes.split(",");
    }

    private Drawable getImage(String imagee) {
        return null;

    }

}
