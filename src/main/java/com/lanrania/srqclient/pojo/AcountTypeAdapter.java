/*
 * Feeds a spinner from a list of StatisticsPojo items, showing each item's account-type text in
 * black. A row layout is inflated only when getView receives no recycled view, and its TextView is
 * kept in a ViewHolder tag for later reuse. Item ids are list positions.
 */
package com.lanrania.srqclient.pojo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrania.srqclient.R;
import com.lanrania.srqclient.graphs.StatisticsPojo;

import java.util.List;

public class AcountTypeAdapter extends BaseAdapter {


    /**
     * Holds the caller's list by reference, so changes to it appear after notifyDataSetChanged.
     */
    private List<StatisticsPojo>  spinnerList;
    private Context mContext;
    private LayoutInflater inflater;

    public AcountTypeAdapter(Context mContext, List<StatisticsPojo>  spinnerList) {
        super();
        this.spinnerList = spinnerList;
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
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
        // The position serves as id, so ids move when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // Inflate and tag a holder only for a new row; a recycled row hands back its stored
        // holder.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.spinner_items, null);

            holder.qualification = (TextView) view.findViewById(R.id.item_spinner);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Set on each call because a recycled row may still show an earlier item's text.
        holder.qualification.setText(spinnerList.get(position).getActype());
        holder.qualification.setTextColor(mContext.getResources().getColor(R.color.black));
        return view;
    }

    static class ViewHolder {
        TextView qualification;
    }

}
