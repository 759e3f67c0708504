/*
 * Adapts a list of ClientsPojo for a spinner or list view. Each row is a spinner_items view whose
 * item_spinner text shows that entry's country in black. getItem returns the ClientsPojo itself,
 * and the item id is simply the position.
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

public class CountryAdapter extends BaseAdapter {
    private List<ClientsPojo> spinnerList;
    private LayoutInflater inflater;
    private Context mContext;

    public CountryAdapter(Context context, List<ClientsPojo> data ) {
        spinnerList =data;
        mContext=context;
        inflater = LayoutInflater.from(mContext);
    }
    @Override
    public int getCount() {
        return spinnerList.size();
    }

    @Override
    public Object getItem(int i) {
        return spinnerList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A recycled view already carries its ViewHolder in its tag, so inflation and the lookup
        // happen only for new rows.
        if (view == null) {
            holder = new CountryAdapter.ViewHolder();
            view = inflater.inflate(R.layout.spinner_items, null);
            holder.qualification = view.findViewById(R.id.item_spinner);
            view.setTag(holder);
        } else {
            holder = (CountryAdapter.ViewHolder) view.getTag();
        }

        holder.qualification.setText(spinnerList.get(i).getCountry());
        // The colour is set on every bind, so reused rows also show black text.
        holder.qualification.setTextColor(mContext.getResources().getColor(R.color.black));
        return view;
    }

    /**
     * Caches a row's single text view through the view's tag.
     */
    static class ViewHolder{
        TextView qualification;
    }

}
