/*
 * Binds each ClientsPojo to a row that shows its position number, document name, upload date, type
 * and month-year text, plus a preview image loaded from the resources path for that client and
 * file. The file extension decides how the preview is loaded and what a tap on it opens. PDFs and
 * spreadsheets go to an external viewer through ACTION_VIEW; anything else is loaded with Glide as
 * an image and opened in AttachmentActivity. The constructor keeps the list it is given and only
 * reads from it.
 */
package com.lanrania.srqclient.graphs;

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

import androidx.recyclerview.widget.RecyclerView;

import com.lanrania.srqclient.R;
import com.lanrania.srqclient.global.MyLog;
import com.lanrania.srqclient.pojo.AttachmentActivity;
import com.lanrania.srqclient.pojo.ClientsPojo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ReportsViewAdapter extends RecyclerView.Adapter<ReportsViewAdapter.MyviewHolder> {
    private static final String TAG = "ReportsViewAdapter";
    private Context context;
    /**
     * The same List object the activity passes in; getItemCount and onBindViewHolder both read it
     * directly.
     */
    private List<ClientsPojo> documentList;
    public String  addString = "";
    public int row_index=0;
    public static String ProcedureLocation;
    private ArrayList<String> item_disabilities;
    double diff,dis,markedprice,price;
    /**
     * url is overwritten on every bind and only used for the empty-name check.
     */
    String url = "", finalamount;


    public ReportsViewAdapter(Context context, List<ClientsPojo> documentList)
    {
        this.context = context;
        this.documentList = documentList;
    }

    @Override
    public MyviewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.documensuploadedlist, null);
        return new MyviewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyviewHolder holder, final int i) {

        final ClientsPojo details = documentList.get(i);
        holder.statulayout.setVisibility(View.VISIBLE);
        holder.docidlayout.setVisibility(View.VISIBLE);
        // Numbering is 1-based: position 0 shows "1" followed by the documentdot string.
        holder.count.setText(String.valueOf(i + 1) + context.getResources().getString(R.string.documentdot));
        holder.documentType.setText(details.getDocumentName());
        holder.uploadedDate.setText(details.getUploadedDate());
        holder.DocumentID.setText(details.getDailyDocId());
        holder.DocumentStatus.setText(details.getType());
        holder.DocumentID.setText(details.getExpiryDate());
        url = details.getDocumentName();
        MyLog.log("urlcheckfile----------","https://dev.clientportal.example/resources/"+details.getClientId()+"/"+details.getDocumentName());
        // An empty document name skips both the image load and the click listener for this row.
        if (!url.isEmpty()) {
            // Only the exact endings ".pdf" and ".PDF" match here, and only lowercase ".xlsx" and
            // ".xls" in the next branch; a name such as "Report.Pdf" falls through to the Glide
            // branch.
            if (details.getDocumentName().endsWith(".pdf")||details.getDocumentName().endsWith(".PDF")) {
                MyLog.log("pdf----------","https://dev.clientportal.example/resources/"+details.getClientId()+"/"+details.getDocumentName());
                // documentName is the ImageView that shows the preview; if Picasso cannot decode
                // the file, it shows the dociconindividual drawable instead.
                Picasso.with(context).load("https://dev.clientportal.example/resources/"+details.getClientId()+"/"+details.getDocumentName()).error(R.drawable.dociconindividual).into(holder.documentName);
                holder.documentName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                        // The MIME type is set explicitly, so only apps that declare a PDF viewer
                        // for this URI are offered.
                        viewIntent.setDataAndType(Uri.parse("https://dev.clientportal.example/resources/" + details.getClientId() + "/" + details.getDocumentName()), "application/pdf");
                        context.startActivity(viewIntent);
                    }
                });
            } else if (details.getDocumentName().endsWith(".xlsx")||details.getDocumentName().endsWith(".xls")) {
                Picasso.with(context).load("https://dev.clientportal.example/resources/"+details.getClientId()+"/"+details.getDocumentName()).error(R.drawable.dociconindividual).into(holder.documentName);
                holder.documentName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                        // No MIME type is given, so the system chooses an app from the URI alone.
                        viewIntent.setData(Uri.parse("https://dev.clientportal.example/resources/" + details.getClientId() + "/" + details.getDocumentName()));
                        context.startActivity(viewIntent);
                    }
                });
            }else {
                // thumbnail(0.5f) first shows a half-size load while the full image arrives;
                // DiskCacheStrategy.ALL keeps both the original and the resized result on disk.
                // Files that fail to load show globalicon.
                Glide.with(context).load("https://dev.clientportal.example/resources/"+details.getClientId()+"/"+details.getDocumentName()).thumbnail(0.5f).error(R.drawable.globalicon).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.documentName);
                holder.documentName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent attachmentIntent = new Intent(context, AttachmentActivity.class);
                        // Only the relative "clientId/name" path is passed, not the full address
                        // used for the preview.
                        attachmentIntent.putExtra("attach_url", details.getClientId()+"/"+details.getDocumentName());
                        context.startActivity(attachmentIntent);
                    }
                });
            }
        }


    }


    @Override
    public int getItemCount() {
        return documentList.size();
    }

    /**
     * Returns whole years from the given date to today, lowering the difference by one if today's
     * day of the year comes before the date's. Calendar months are zero-based, so month must be
     * passed that way. For example, a date 30 calendar years back whose day of the year has not
     * been reached yet gives "29".
     */
    private String getAge(int year, int month, int day) {
        Calendar dob = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        dob.set(year, month, day);
        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
        if (today.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return Integer.toString(age);
    }

    /**
     * Same conversion as in ReportsViewActivity: "yyyy-MM-dd HH:mm:ss" becomes "dd-MM-yyyy", and
     * unparsable text gives null.
     */
    private String dateFormat (String seldate)
    {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat newFormat = new SimpleDateFormat("dd-MM-yyyy");
        String finalString = null;
        try {
            finalString = newFormat.format(format.parse(seldate));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return finalString;

    }
    /**
     * Holds the row views looked up once per inflated row, so each bind only sets text, images and
     * listeners.
     */
    public class MyviewHolder extends RecyclerView.ViewHolder {
        TextView documentType,uploadedDate, DocumentStatus, DocumentStatus_,DocumentID,count;
        ImageView documentName,imageView;
        RelativeLayout statulayout,docidlayout;
        LinearLayout viewLayout;
        EditText discount;
        CheckBox vat_reg_check;


        public MyviewHolder(View view) {
            super(view);

            documentType = (TextView) view.findViewById(R.id.documentType);
            documentName = (ImageView) view.findViewById(R.id.documentName);
            uploadedDate = (TextView) view.findViewById(R.id.uploadedDate);
            DocumentStatus = (TextView) view.findViewById(R.id.document_status);
            DocumentID = (TextView) view.findViewById(R.id.doc_id);
            count=(TextView)view.findViewById(R.id.txt_dn);
            statulayout=(RelativeLayout)view.findViewById(R.id.doc_status_layout);
            docidlayout=(RelativeLayout)view.findViewById(R.id.doc_id_layout);

        }
    }


    /**
     * String.split drops trailing empty strings, so "1,2," gives two elements.
     */
    private String[] stringSplit(String dis_ids){
        return dis_ids.split(",");
    }



    /**
     * Returns the lower-cased text after the last dot, cut at a query, a percent sign or a slash,
     * or null when there is no dot. For example, "report.PDF?x=1" becomes "report.PDF" and then
     * "pdf", and "file.pdf%20x" becomes "pdf".
     */
    private String fileExt(String url) {
        if (url.indexOf("?") > -1) {
            url = url.substring(0, url.indexOf("?"));
        }
        if (url.lastIndexOf(".") == -1) {
            return null;
        } else {
            String ext = url.substring(url.lastIndexOf(".") + 1);
            if (ext.indexOf("%") > -1) {
                ext = ext.substring(0, ext.indexOf("%"));
            }
            if (ext.indexOf("/") > -1) {
                ext = ext.substring(0, ext.indexOf("/"));
            }
            return ext.toLowerCase();

        }
    }

    private Drawable getImage(String path){
        return null;
    }
}
