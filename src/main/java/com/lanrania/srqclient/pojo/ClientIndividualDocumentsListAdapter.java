/*
 * Binds ClientsPojo records to the documentlistcompleted row layout and also fills a document-type
 * line that each bind makes visible. Each row shows an expiry block only when the expiry text is
 * neither empty nor the word null. Rows are numbered from one, and the document name decides the
 * preview and the click action. PDF and spreadsheet names load with Picasso and open an
 * ACTION_VIEW intent started straight on the context, while other names load with Glide and open
 * AttachmentActivity with a clientId/name path. getItemCount and onBindViewHolder both read the
 * list given to the constructor.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrania.srqclient.R;
import com.lanrania.srqclient.global.MyLog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ClientIndividualDocumentsListAdapter extends RecyclerView.Adapter<ClientIndividualDocumentsListAdapter.MyviewHolder> {
    private static final String TAG = "ClientIndividualDocumentsListAdapter";
    public String addString = "";
    public int row_index = 0;
    public static String ProcedureLocation;
    double markedprice;
    double price, diff, dis;
    String finalamount;
    private ArrayList<String> item_disabilities;
    /**
     * Overwritten with the current row's document name at every bind before it is tested.
     */
    String url="";

    private Context context;
    /**
     * Backing list whose size is the row count and whose elements are indexed by adapter position.
     */
    private List<ClientsPojo> earningList;

    public ClientIndividualDocumentsListAdapter(Context context, List<ClientsPojo> earningList) {
        this.context = context;
        this.earningList = earningList;
    }


    @NonNull
    @Override
    public ClientIndividualDocumentsListAdapter.MyviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // One layout serves every row, so viewType is ignored.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.documentlistcompleted, null);
        return new ClientIndividualDocumentsListAdapter.MyviewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(@NonNull ClientIndividualDocumentsListAdapter.MyviewHolder holder, int position) {
        // Positions run from 0 to getItemCount() - 1, so this indexes the list directly.
        final ClientsPojo details = earningList.get(position);

        // Row labels start at 1: position 0 shows 1 followed by the documentdot string.
        holder.count.setText(String.valueOf(position+1)+context.getResources().getString(R.string.documentdot));
        // Note the two similar names: documenttype (id type) shows getDocumentType, while
        // documentType shows getDocumentName.
        holder.dtype.setVisibility(View.VISIBLE);
        holder.documenttype.setText(details.getDocumentType());
        holder.documentType.setText(details.getDocumentName());
        holder.uploadedDate.setText(details.getUploadedDate());
        // Besides an empty string, the literal text null in any case counts as no expiry date, so
        // a value of NULL hides the block too; the else branch hides all three views so a recycled
        // row drops an earlier date.
        if (!details.getExpiryDate().isEmpty()&&!details.getExpiryDate().equalsIgnoreCase("null")){
            holder.expdate_layout.setVisibility(View.VISIBLE);
            holder.expiryDate_.setVisibility(View.VISIBLE);
            holder.expiryDate.setVisibility(View.VISIBLE);
            holder.expiryDate.setText(details.getExpiryDate());
        }else{
            holder.expdate_layout.setVisibility(View.GONE);
            holder.expiryDate_.setVisibility(View.GONE);
            holder.expiryDate.setVisibility(View.GONE);
        }
        url =details.getDocumentName();
        // The address joins the resource base path, the client id and the document name with
        // slashes; every branch below rebuilds it.
        MyLog.log("pdf----------","https://dev.portal.example/resources/" + details.getClientId()+ "/" + details.getDocumentName());
        if (!url.isEmpty()) {

            // Only .pdf or .PDF match here; a mixed-case ending such as .Pdf takes the Glide image
            // branch.
            if (details.getDocumentName().endsWith(".pdf") || details.getDocumentName().endsWith(".PDF")) {
                MyLog.log("pdf----------","https://dev.portal.example/resources/" + details.getClientId()+ "/" + details.getDocumentName());
                // If Picasso cannot load or decode the address as a bitmap, the view shows the
                // dociconindividual drawable instead.
                Picasso.with(context)
                        .load("https://dev.portal.example/resources/" + details.getClientId()+ "/" + details.getDocumentName())
                        .error(R.drawable.dociconindividual)
                        .into(holder.documentName);

                holder.documentName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent pdfintent = new Intent(android.content.Intent.ACTION_VIEW);
                        // Setting the MIME type lets a PDF viewer be chosen; the spreadsheet
                        // branch below passes only the data address.
                        pdfintent.setDataAndType(Uri.parse("https://dev.portal.example/resources/" + details.getClientId()+ "/" + details.getDocumentName()), "application/pdf");
                        context.startActivity(pdfintent);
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
                        context.startActivity(excelIntent);
                    }
                });

            } else {
                // Any other name is loaded as an image: a half-size thumbnail first, source and
                // result kept in Glide's disk cache, and globalicon on failure.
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
                        // AttachmentActivity gets only the relative clientId/name path under the
                        // attach_url key.
                        intent.putExtra("attach_url", details.getClientId()+ "/" + details.getDocumentName());
                        context.startActivity(intent);
                    }
                });
            }

        }

    }

    @Override
    public int getItemCount() {
        return earningList.size();
    }

    /**
     * Finds each row view once at creation time, including the type line, its dtype container and
     * the expiry container, so binds only set values.
     */
    public class MyviewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView type,count;
        EditText discount;
        CheckBox vat_reg_check;

        LinearLayout viewLayout;
        TextView documentType,uploadedDate,expiryDate,expiryDate_,documenttype;
        ImageView documentName;
         RelativeLayout dtype,expdate_layout;

        public MyviewHolder(@NonNull View itemView) {
            super(itemView);
            documentType= itemView.findViewById(R.id.documentType);
            documenttype= itemView.findViewById(R.id.type);
            dtype= itemView.findViewById(R.id.dtype);
            documentName= itemView.findViewById(R.id.documentName);
            uploadedDate= itemView.findViewById(R.id.uploadedDate);
            expiryDate= itemView.findViewById(R.id.expiryDate);
            expiryDate_= itemView.findViewById(R.id.expiryDate_);
            count= itemView.findViewById(R.id.txt_dn);
            expdate_layout= itemView.findViewById(R.id.expdate_layout);
        }
    }


    /**
     * Year difference minus one when today's day of the year is earlier than the birth day's: a
     * year difference of 45 with today on day 40 and the birth day on day 200 returns 44. Calendar
     * months are zero-based.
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
        // Remains null when parse throws, so null is returned after the trace is printed.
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
     * Splits on commas; trailing empty strings are dropped by String.split, so "x,y," yields two
     * elements.
     */
    private String[] stringSplit(String splitdata){
        return splitdata.split(",");
    }

}
