/*
 * Turns ClientsPojo entries into rows showing a running number, the document name, the upload
 * date, the daily id and the status. Each row also has a Glide-loaded thumbnail fetched by file
 * name from the client's resource folder. The thumbnail is the click target: it opens
 * AttachmentActivity with the client-relative path of the same file.
 */
package com.lanrania.srqclient.global;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanrania.srqclient.R;
import com.lanrania.srqclient.pojo.AttachmentActivity;
import com.lanrania.srqclient.pojo.ClientsPojo;

import java.util.List;

/**
 * Lists the client's uploaded documents (no expiry date): number, name, upload date, daily
 * document id and status. Tapping the thumbnail opens the file in AttachmentActivity.
 */
public class ClientUplodedDocumentsListAdapter extends RecyclerView.Adapter<ClientUplodedDocumentsListAdapter.MyviewHolder> {
    private Context context;
    private List<ClientsPojo> earningList;

    public ClientUplodedDocumentsListAdapter(Context context, List<ClientsPojo> earningList) {
        this.context = context;
        this.earningList = earningList;
    }

    @Override
    public MyviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout_ attributes on the item's root are not resolved
        // against the RecyclerView.
        return new MyviewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.documensuploadedlist, null));
    }

    @Override
    public void onBindViewHolder(MyviewHolder holder, int i) {
        final ClientsPojo details = earningList.get(i);
        // Both layouts are made visible on every bind, so a recycled row never keeps them hidden.
        holder.statulayout.setVisibility(View.VISIBLE);
        holder.docidlayout.setVisibility(View.VISIBLE);
        // Numbering is 1-based from the adapter position: position 0 shows "1" followed by the
        // documentdot string.
        holder.count.setText(String.valueOf(i + 1) + context.getResources().getString(R.string.documentdot));
        // The view named documentType shows the document's name, not its type.
        holder.documentType.setText(details.getDocumentName());
        holder.uploadedDate.setText(details.getUploadedDate());
        holder.DocumentID.setText(details.getDailyDocId());
        holder.DocumentStatus.setText(details.getStatus());
        // The URL is built from the client id and the file name. thumbnail(0.5f) first shows a
        // half-size version, and a file that fails to load or to decode as an image shows the
        // generic document icon. DiskCacheStrategy.ALL caches both the source and the resized
        // result.
        Glide.with(context).load("https://dev.portal.example/resources/" + details.getClientId() + "/" + details.getDocumentName()).thumbnail(0.5f).error(R.drawable.dociconindividual).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.documentName);
        holder.documentName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AttachmentActivity.class);
                // Only the client-relative path is passed, under "attach_url"; the host part of
                // the thumbnail URL is not included.
                intent.putExtra("attach_url", details.getClientId() + "/" + details.getDocumentName());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return earningList.size();
    }

    public class MyviewHolder extends RecyclerView.ViewHolder {
        TextView documentType, uploadedDate, DocumentStatus, DocumentID, count;
        ImageView documentName;
        RelativeLayout statulayout, docidlayout;

        public MyviewHolder(View view) {
            super(view);
            documentType = (TextView) view.findViewById(R.id.documentType);
            documentName = (ImageView) view.findViewById(R.id.documentName);
            uploadedDate = (TextView) view.findViewById(R.id.uploadedDate);
            DocumentStatus = (TextView) view.findViewById(R.id.document_status);
            DocumentID = (TextView) view.findViewById(R.id.doc_id);
            count = (TextView) view.findViewById(R.id.txt_dn);
            statulayout = (RelativeLayout) view.findViewById(R.id.doc_status_layout);
            docidlayout = (RelativeLayout) view.findViewById(R.id.doc_id_layout);
        }
    }
}
