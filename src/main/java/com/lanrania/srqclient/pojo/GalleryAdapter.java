/*
 * Backs an adapter view of image URIs. Each getView call inflates a new gv_item cell and has
 * Picasso load the URI at that position into ivGallery, using globalicon if the load fails. Every
 * item id is 0.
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
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter {
    // Context
    private Context ctx;
    // Array List that holds the images
    ArrayList<Uri> mArrayUri;
    private ImageView ivGallery;
    private int pos;
    private LayoutInflater inflater;

    // Constructor
    public GalleryAdapter(Context ctx, ArrayList<Uri> mArrayUri) {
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
        pos = position;
        // The inflater is fetched from the system service on every call, and convertView is not
        // reused, so each cell is new.
        inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.gv_item, parent, false);

        ivGallery = (ImageView) view.findViewById(R.id.ivGallery);


        // Loading runs in the background, so the view stays blank until the bitmap or the error
        // drawable is set.
        Picasso.with(ctx).load(mArrayUri.get(position)).error(R.drawable.globalicon).into(ivGallery);

        return view;
    }
}
