/*
 * Binds a list of ClientsPojo to folder tiles that show only each entry's upload date; the adapter
 * has no click handling of its own.
 */
package com.lanrania.srqclient.FilesFolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrania.srqclient.R;
import com.lanrania.srqclient.pojo.ClientsPojo;

import java.util.List;

/**
 * One folder tile per upload date. Taps are handled by the activity's touch listener.
 */
public class ClientUplodedDocumentsDatesAdapter extends RecyclerView.Adapter<ClientUplodedDocumentsDatesAdapter.MyviewHolder> {
    private Context context;
    private List<ClientsPojo> earningList;

    public ClientUplodedDocumentsDatesAdapter(Context context, List<ClientsPojo> earningList) {
        this.context = context;
        this.earningList = earningList;
    }

    @Override
    public MyviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching it, so the item gets RecyclerView layout
        // params and the RecyclerView adds the view itself.
        return new MyviewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.uploaded_date_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyviewHolder holder, int i) {
        // Shows the date string as stored in the pojo, with no reformatting here.
        holder.date.setText(earningList.get(i).getUploadedDate());
    }

    @Override
    public int getItemCount() {
        return earningList.size();
    }

    public class MyviewHolder extends RecyclerView.ViewHolder {
        TextView date;

        public MyviewHolder(View view) {
            super(view);
            date = (TextView) view.findViewById(R.id.uploaded_date);
        }
    }
}
