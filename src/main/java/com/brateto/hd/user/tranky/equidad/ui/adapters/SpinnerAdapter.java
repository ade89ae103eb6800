/*
 * Supplies a Spinner with Policy entries, each row showing the entry's placa text beside an icon
 * chosen by that text's length.
 */
package com.brateto.hd.user.tranky.equidad.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brateto.hd.user.tranky.equidad.R;
import com.brateto.hd.user.tranky.equidad.model.Policy;

import java.util.List;

public class SpinnerAdapter extends BaseAdapter {

    private Context mContext;
    private List<Policy> cList;

    public SpinnerAdapter(Context mContext, List<Policy> cList) {
        this.mContext = mContext;
        this.cList = cList;
    }

    @Override
    public int getCount() {
        // There is no null check here, so the list passed in must not be null.
        return cList.size();
    }

    @Override
    public Object getItem(int position) {
        return cList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with a policy when the list changes.
        return position;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // A fresh row is inflated on every call and convertView goes unused, so no earlier icon or
        // text can carry over.
        View vcustom = View.inflate(mContext, R.layout.list_spinner_custom, null);
        ImageView imgItem = (ImageView) vcustom.findViewById(R.id.imgTypePoliza);
        TextView textItem = (TextView) vcustom.findViewById(R.id.textPoliza);
        textItem.setText(cList.get(i).getPlaca());
        // Short values are treated as car plates, longer ones as home policies
        if (cList.get(i).getPlaca().length() >= 7){
            // The prompt text is at least seven characters long, so it reaches this long branch
            // and gets the check icon instead of the home icon.
            if (cList.get(i).getPlaca().equalsIgnoreCase("Selecciona una póliza")){
                imgItem.setImageResource(R.drawable.ic_check);
            }else{
                imgItem.setImageResource(R.drawable.ic_home);
            }
        }else{
            imgItem.setImageResource(R.drawable.ic_car);
        }
        return vcustom;
    }
}
