/*
 * Binds a list of ClientsPojo records to rows of the documentlistcompleted layout in a
 * RecyclerView, one row per record in list order. Each row shows a one-based number, the document
 * name, its upload date and, when present, its expiry date. The document name also picks the
 * preview and the click action. PDF and spreadsheet names load through Picasso and open an
 * ACTION_VIEW intent through GlobalDeclaration.openViewer. Any other name loads through Glide and
 * opens AttachmentActivity with the path clientId/name. The constructor keeps a reference to the
 * caller's list, and both getItemCount and onBindViewHolder read that same list.
 */
package com.lanrania.srqclient.pojo;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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
import com.lanrania.srqclient.global.MyLog;
import com.lanrania.srqclient.global.GlobalDeclaration;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ClientDocumentsListAdapter extends RecyclerView.Adapter<ClientDocumentsListAdapter.MyviewHolder> {
    private static final String TAG = "ClientDocumentsListAdapter";
    public String addString = "";
    public int row_index = 0;
    public static String ProcedureLocation;
    double markedprice;
    double price, diff, dis;
    String finalamount;
    private ArrayList<String> item_disabilities;
    /**
     * Holds the document name of the row bound most recently; each bind overwrites it before the
     * emptiness test, so it carries nothing between rows.
     */
    String url="";

    private Context context;
    /**
     * Records to show; its size is the row count and each adapter position indexes one element.
     */
    private List<ClientsPojo> earningList;

    public ClientDocumentsListAdapter(Context context, List<ClientsPojo> earningList) {
        this.context = context;
        this.earningList = earningList;
    }


    @NonNull
    @Override
    public ClientDocumentsListAdapter.MyviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is not read.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.documentlistcompleted, null);
        return new ClientDocumentsListAdapter.MyviewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(@NonNull ClientDocumentsListAdapter.MyviewHolder holder, int position) {
        // RecyclerView passes positions from 0 to getItemCount() - 1, so the position indexes the
        // list directly.
        final ClientsPojo details = earningList.get(position);

        // Row numbers are one-based: position 0 shows 1 followed by the documentdot string.
        holder.count.setText(String.valueOf(position+1)+context.getResources().getString(R.string.documentdot));
        holder.documentType.setText(details.getDocumentName());
        holder.uploadedDate.setText(details.getUploadedDate());
        // A row with an empty expiry date hides both, so a recycled row shows no earlier date.
        if (!details.getExpiryDate().isEmpty()){
            holder.expiryDate_.setVisibility(View.VISIBLE);
            holder.expiryDate.setVisibility(View.VISIBLE);
            holder.expiryDate.setText(details.getExpiryDate());
        } else {
            holder.expiryDate_.setVisibility(View.GONE);
            holder.expiryDate.setVisibility(View.GONE);
        }
        // A row with an empty document name still gets its text, but the layout's document icon
        // and no click listener.
        url =details.getDocumentName();
        // The resource address is the base path plus clientId/documentName; each branch below
        // rebuilds the same string.
        MyLog.log("pdf----------","https://dev.portal.example/resources/" + details.getClientId()+ "/" + details.getDocumentName());
        if (!url.isEmpty()) {

            // The PDF test accepts only all-lower or all-upper extensions, so a name ending in
            // .Pdf falls through to the Glide image branch.
            if (details.getDocumentName().endsWith(".pdf") || details.getDocumentName().endsWith(".PDF")) {
                MyLog.log("pdf----------","https://dev.portal.example/resources/" + details.getClientId()+ "/" + details.getDocumentName());
                // Picasso puts the dociconindividual drawable in the view when the address cannot
                // be loaded or decoded as a bitmap.
                Picasso.with(context)
                        .load("https://dev.portal.example/resources/" + details.getClientId()+ "/" + details.getDocumentName())
                        .error(R.drawable.dociconindividual)
                        .into(holder.documentName);

                holder.documentName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent pdfintent = new Intent(android.content.Intent.ACTION_VIEW);
                        // The explicit application/pdf type lets a PDF viewer be matched; the
                        // spreadsheet branch sets only the data, so there the type is resolved
                        // from the address.
                        pdfintent.setDataAndType(Uri.parse("https://dev.portal.example/resources/" + details.getClientId()+ "/" + details.getDocumentName()), "application/pdf");
                        GlobalDeclaration.openViewer(context, pdfintent);
                    }
                });
            } else if (details.getDocumentName().endsWith(".xlsx") || details.getDocumentName().endsWith(".xls")) {

                Picasso.with(context)
                        .load("https://dev.portal.example/resources/" + details.getClientId()+ "/" + details.getDocumentName())
                        .error(R.drawable.dociconindividual)
                        .into(holder.documentName);

                holder.documentName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent excelIntent = new Intent(android.content.Intent.ACTION_VIEW);
                        excelIntent.setData(Uri.parse("https://dev.portal.example/resources/" + details.getClientId()+ "/" + details.getDocumentName()));
                        GlobalDeclaration.openViewer(context, excelIntent);
                    }
                });

            } else {
                // Glide first shows a half-size thumbnail, keeps both the source and the
                // transformed result in its disk cache, and shows globalicon if the load fails.
                Glide.with(context)
                        .load("https://dev.portal.example/resources/" + details.getClientId()+ "/" + details.getDocumentName())
                        .thumbnail(0.5f)
                        .error(R.drawable.globalicon)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.documentName);

                holder.documentName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, AttachmentActivity.class);
                        // Only the relative path is passed, under the attach_url key, without the
                        // base address.
                        intent.putExtra("attach_url", details.getClientId()+ "/" + details.getDocumentName());
                        context.startActivity(intent);
                    }
                });
            }
        } else {
            // Clearing both loaders cancels any request still aimed at this recycled view, so a
            // late load started for an earlier row cannot replace the default icon.
            Glide.clear(holder.documentName);
            Picasso.with(context).cancelRequest(holder.documentName);
            holder.documentName.setImageResource(R.drawable.dociconindividual);
            holder.documentName.setOnClickListener(null);
        }

    }

    @Override
    public int getItemCount() {
        return earningList.size();
    }

    /**
     * Looks up the row's views once when the row is created, so each bind only sets values on
     * them.
     */
    public class MyviewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView type,count;
        EditText discount;
        CheckBox vat_reg_check;

        LinearLayout viewLayout;
        TextView documentType,uploadedDate,expiryDate,expiryDate_;
        ImageView documentName;

        public MyviewHolder(@NonNull View itemView) {
            super(itemView);
            count = itemView.findViewById(R.id.txt_dn);
            documentType= itemView.findViewById(R.id.documentType);
            documentName= itemView.findViewById(R.id.documentName);
             uploadedDate= itemView.findViewById(R.id.uploadedDate);
             expiryDate= itemView.findViewById(R.id.expiryDate);
             expiryDate_= itemView.findViewById(R.id.expiryDate_);
        }
    }


    /**
     * Subtracts the years, then takes one off if today's day of the year comes before the birth
     * day's; for example, with a year difference of 30, today on day 100 and the birth day on day
     * 150, the result is 29. Calendar months here are zero-based.
     */
    private String getAge(int year,int month,int day){
        Calendar dob = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        dob.set(year, month, day);
        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
        if(today.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR)){
            age--;
        }
        return String.valueOf(age);
    }



    private String dateFormat(String date){
        SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-mm-dd");
        SimpleDateFormat targetFormat = new SimpleDateFormat("mm-dd-yyyy");
        // Stays null if parsing fails, so a caller can get null back after the stack trace is
        // printed.
        String formattedDate = null;
        try {
            Date date1 = originalFormat.parse(date);
            formattedDate = targetFormat.format(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedDate;
    }


    private Drawable getImage(String imagename) {
        return null;
    }

    /**
     * String.split drops trailing empty strings, so "a,b,," gives two elements, while ",a" gives
     * an empty first element and then "a".
     */
    private String[] stringSplit(String splitdata){
        return splitdata.split(",");
    }

}
