/*
 * Feeds service history rows to an AdapterView. Each call to getView inflates a new row and fills
 * in the service name, date and time from the History item. It then picks an icon by the item's
 * subtype, falling back to the app logo.
 */
package com.brateto.hd.user.tranky.equidad.ui.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brateto.hd.user.tranky.equidad.R;
import com.brateto.hd.user.tranky.equidad.model.History;

import java.util.List;

public class HistoryAdapter extends BaseAdapter {
    private List<History> cList = null;
    private Context mContext;

    public HistoryAdapter(Context cn, List<History> list){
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
        // Ids are positions, so they change when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are never recycled; convertView is ignored and a fresh row is built on each call.
        View v = View.inflate(mContext, R.layout.list_item_historico,null);
        TextView name_ser = v.findViewById(R.id.name_ser);
        TextView fecha_ser = v.findViewById(R.id.fecha_ser);
        TextView hora_ser = v.findViewById(R.id.hora_ser);
        ImageView imgSer = v.findViewById(R.id.imgSer);


        name_ser.setText(cList.get(position).getNombre_servicio());
        fecha_ser.setText(cList.get(position).getFecha_servicio());
        hora_ser.setText(cList.get(position).getHora_ser());

        // The subtype is the drawable name suffix: subtype "7" looks up eq_icon_7. A missing
        // drawable gives identifier 0, which makes ContextCompat.getDrawable throw
        // Resources.NotFoundException and selects the logo.
        String idcat = cList.get(position).getSub_tipo_app();
        Drawable imgdraw;
        try {
            imgdraw = ContextCompat.getDrawable(mContext, mContext.getResources()
                    .getIdentifier("eq_icon_" + idcat, "drawable", mContext.getPackageName()));
        } catch (Resources.NotFoundException e) {
            imgdraw = ContextCompat.getDrawable(mContext, R.drawable.logo_equidad);
        }
        imgSer.setImageDrawable(imgdraw);

        return v;
    }



}
