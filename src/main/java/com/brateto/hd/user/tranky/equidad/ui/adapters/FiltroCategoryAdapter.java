/*
 * Feeds filter names to an AdapterView: each row is a fresh inflation of the filter item layout,
 * with its text set from the matching ObjFiltro.
 */
package com.brateto.hd.user.tranky.equidad.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brateto.hd.user.tranky.equidad.R;
import com.brateto.hd.user.tranky.equidad.model.ObjFiltro;

import java.util.List;

public class FiltroCategoryAdapter extends BaseAdapter {
    private List<ObjFiltro> cList = null;
    private Context mContext;

    public FiltroCategoryAdapter(Context cn, List<ObjFiltro> list){
        mContext = cn;
        cList = list;
    }

    @Override
    public int getCount() {
        return cList.size(); //returns total of items in the list
    }

    @Override
    public Object getItem(int position) {
        return cList.get(position); //returns list item at the specified position
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates a new row; with no parent passed, layout
        // params from the row's root are not applied.
        View v = View.inflate(mContext,R.layout.item_list_cat_filter,null);
        TextView nameSer = v.findViewById(R.id.textSerName);
        nameSer.setText(cList.get(position).getNameSerFiltro());

        return v;
    }


}
