/*
 * Backs a spinner with a list of ClientsPojo, drawing each entry as one black TextView that shows
 * its VAT value. The constructor keeps the caller's list rather than a copy, so later changes show
 * after a refresh; getItem returns the element at a position and getItemId returns that position.
 */
package com.lanrania.srqclient.pojo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrania.srqclient.R;

import java.util.List;

public class VatAdapter extends BaseAdapter {
    private Context mContext;

    private LayoutInflater inflater;
    private List<ClientsPojo> spinnerList;

    public VatAdapter(Context context, List<ClientsPojo> mlist) {

        spinnerList = mlist;
        mContext = context;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return spinnerList.size();
    }

    @Override
    public Object getItem(int position) {
        return spinnerList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // Inflation and the findViewById lookup happen only when no row is available to recycle;
        // afterwards the cached holder comes back from the view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.spinner_items, null);
            holder.qualification = (TextView) convertView.findViewById(R.id.item_spinner);
            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the TextViews.
            holder = (ViewHolder) convertView.getTag();
        }
        // Each row shows only getVatValue, with no label or formatting added here.
        holder.qualification.setText(spinnerList.get(position).getVatValue());

        // The color is set on every call, not only at inflation, so a recycled row gets black text
        // too.
        holder.qualification.setTextColor(mContext.getResources().getColor(R.color.black));
        return convertView;

    }

    static class ViewHolder {
        TextView qualification;
    }
}
