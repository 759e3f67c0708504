/*
 * Supplies a spinner's rows from a list of strings, one row per element, each drawn from the
 * spinner_items layout with its item_spinner TextView showing the string in black. getView reuses
 * recycled rows through a ViewHolder kept in the view's tag, so inflating and the findViewById
 * lookup run only when no convertView is passed in.
 */
package com.lanrania.srqclient.graphs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrania.srqclient.R;

import java.util.List;

public class AcadamicTypeAdapter extends BaseAdapter {
    private List<String> spinnerList;
    private LayoutInflater inflater;
    private Context mContext;

    public AcadamicTypeAdapter(Context context, List<String> dataList) {
        // The list is stored by reference, so later changes to the caller's list change what
        // getCount and getView report.
        this.spinnerList = dataList;
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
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
        // The position doubles as the ID, so an ID stays tied to a string only while the list
        // order is unchanged.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.spinner_items, null);
            holder.qualification = (TextView) convertView.findViewById(R.id.item_spinner);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.qualification.setText(spinnerList.get(position));
        holder.qualification.setTextColor(mContext.getResources().getColor(R.color.black));
        return convertView;
    }

    static class ViewHolder {
        TextView qualification;
    }
}
