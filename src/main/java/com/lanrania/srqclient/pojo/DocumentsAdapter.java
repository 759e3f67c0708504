/*
 * Backs a grid or list of document URIs. The count and items come from the list given to the
 * constructor. Each cell is a newly inflated gv_itemm view that shows the fixed pdff drawable,
 * whatever the URI, and every position reports id 0.
 */
package com.lanrania.srqclient.pojo;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanrania.srqclient.R;

import java.util.ArrayList;

public class DocumentsAdapter extends BaseAdapter {
    // Context
    private Context ctx;
    // Array List that holds the document URIs
    ArrayList<Uri> mArrayUri;
    private ImageView ivGallery;
    private int pos;
    private LayoutInflater inflater;

    // Constructor
    public DocumentsAdapter(Context ctx, ArrayList<Uri> mArrayUri) {
        this.ctx = ctx;
        this.mArrayUri = mArrayUri;
    }

    // get the size of the array list
    @Override
    public int getCount() {
        return mArrayUri.size();
    }

    @Override
    public Object getItem(int position) {

        return mArrayUri.get(position);
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // pos and ivGallery keep only the latest position and view handled; convertView is not
        // reused, so every call inflates a new cell.
        pos = position;
        inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing parent with attachToRoot false applies the layout's own parameters and leaves
        // attaching to the adapter view.
        View view = inflater.inflate(R.layout.gv_itemm, parent, false);

        ivGallery = (ImageView) view.findViewById(R.id.ivGallery);
        ivGallery.setImageResource(R.drawable.pdff);

        return view;
    }
}
