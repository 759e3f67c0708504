/*
 * Supplies Profileyears entries to a spinner or list as spinner_items rows, each showing the
 * entry's year in black. getView inflates a row only when no recycled view is offered. It stores a
 * ViewHolder as the view's tag, so later calls skip findViewById.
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

public class ProfileYearadapter extends BaseAdapter {

    private List<Profileyears> spinnerList;
    private Context mContext;
    private LayoutInflater inflater;

    public ProfileYearadapter(Context mContext, List<Profileyears> spinnerList) {
        this.spinnerList = spinnerList;
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);

    }
    @Override
    public int getCount() {
        return spinnerList.size();
        //returns total of items in the list
    }

    @Override
    public Object getItem(int position) {
        return spinnerList.get(position);
        //returns list item at the specified position
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row is available for reuse. Otherwise the tag set when the
        // row was created holds the cached TextView.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.spinner_items, null);
            holder.qualification = (TextView) convertView.findViewById(R.id.item_spinner);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.qualification.setText(spinnerList.get(position).getYear());

        //set the text color of every item in the list

        holder.qualification.setTextColor(mContext.getResources().getColor(R.color.black));

        return convertView;
    }


    static class ViewHolder {

        TextView qualification;

    }

}
