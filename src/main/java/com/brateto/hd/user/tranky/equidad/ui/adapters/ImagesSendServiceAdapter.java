/*
 * Feeds image files to a grid AdapterView: each getView call inflates a new cell and has Glide
 * load the file at that position into the cell's image, showing a half-size pass first.
 */
package com.brateto.hd.user.tranky.equidad.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brateto.hd.user.tranky.equidad.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.List;

public class ImagesSendServiceAdapter extends BaseAdapter {
    private List<File> cList = null;
    private Context mContext;

    public ImagesSendServiceAdapter(Context cn, List<File> list){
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
        // Position serves as the id, so ids shift when files are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = View.inflate(mContext, R.layout.list_item_gridview,null);
        ImageView iconImage = v.findViewById(R.id.iconImage);

        // Glide ties the load to the lifecycle of mContext when it is an activity; because cells
        // are not reused, each call starts a fresh load into a new ImageView.
        Glide.with(mContext)
                .load(cList.get(position))
                .thumbnail(0.5f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(iconImage);
        return v;
    }



}
