/*
 * Lists subcategories as cards, each with an icon, a name and a count, and sorts taps into three
 * outcomes for the caller. At bind time the count text decides the look: "0" greys the card, "99"
 * hides the count area, and anything else shows it normally. The icon comes from a drawable named
 * after the subcategory id. A grey variant is used for "0", and the app logo is used when no such
 * drawable exists. The holder's click handler reads the same count and id to pick the listener
 * callback.
 */
package com.brateto.hd.user.tranky.equidad.ui.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brateto.hd.user.tranky.equidad.R;
import com.brateto.hd.user.tranky.equidad.model.SubCategory;

import java.util.ArrayList;

public class CategoriasAdapter extends RecyclerView.Adapter<CategoriasAdapter.ViewHolder> {

    public interface ItemClickListener{
        void onItemClickNotService();
        void onItemClickMap(SubCategory subCategory);
        void onItemClickSpecials(SubCategory subCategory);
    }
    private ItemClickListener listener;
    /**
     * Held by reference, as the constructor assigns it; changes the caller makes show only after
     * the caller notifies the adapter.
     */
    private ArrayList<SubCategory> objetoSubCategories;
    private Context context;

    public CategoriasAdapter(Context context, ArrayList<SubCategory> objetoSubCategories, ItemClickListener listener) {
        this.context = context;
        this.objetoSubCategories = objetoSubCategories;
        this.listener = listener;
    }

    @NonNull
    @Override
    public CategoriasAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_servicios_cat, parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoriasAdapter.ViewHolder holder, int position) {

        holder.name_ser.setText(objetoSubCategories.get(position).getNombre_sub_categoria());
        holder.text_cantidad.setText(objetoSubCategories.get(position).getCantidad());

        // The id becomes a drawable name suffix: for id "12" and count "0" the lookup is
        // eq_icon_gray_12, otherwise eq_icon_12.
        String idcat = objetoSubCategories.get(position).getIdsub_categoria();

        Drawable imgdraw;
        // getIdentifier returns 0 when no drawable has that name, and ContextCompat.getDrawable
        // then throws Resources.NotFoundException, which selects the logo fallback.
        try {
            if (objetoSubCategories.get(position).getCantidad().equalsIgnoreCase("0")) {
                imgdraw = ContextCompat.getDrawable(context, context.getResources()
                        .getIdentifier("eq_icon_gray_" + idcat, "drawable", context.getPackageName()));
            }else{
                imgdraw = ContextCompat.getDrawable(context, context.getResources()
                        .getIdentifier("eq_icon_" + idcat, "drawable", context.getPackageName()));
            }
        }catch (Resources.NotFoundException e){
            imgdraw = ContextCompat.getDrawable(context, R.drawable.logo_equidad);
        }

        holder.img_view.setImageDrawable(imgdraw);


        // Only the exact text "0" marks the subcategory as unavailable. Any other text, including
        // "00", keeps the normal look, which is restored first because holders are recycled.
        holder.parent.setBackgroundResource(R.color.cardAvailable);
        holder.name_ser.setTextColor(ContextCompat.getColor(context, R.color.textDark));
        holder.text_cantidad.setVisibility(View.VISIBLE);
        holder.disponibilidad.setVisibility(View.VISIBLE);
        holder.linearLayout2.setVisibility(View.VISIBLE);
        if(objetoSubCategories.get(position).getCantidad().equalsIgnoreCase("0")){
            holder.parent.setBackgroundResource(R.drawable.ic_icon_menu_bg_gris);
            holder.name_ser.setTextColor(ContextCompat.getColor(context, R.color.grayDark));

        }else if(objetoSubCategories.get(position).getCantidad().equalsIgnoreCase("99") ){

            // A count of "99" hides the count, the availability label and linearLayout2, leaving
            // only the icon and the name.
            holder.text_cantidad.setVisibility(View.GONE);
            holder.disponibilidad.setVisibility(View.GONE);
            holder.linearLayout2.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return objetoSubCategories != null ? objetoSubCategories.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ImageView img_view;
        TextView name_ser, text_cantidad, disponibilidad;
        ImageView parent;
        LinearLayout linearLayout2;


        ViewHolder(@NonNull View itemView) {
            super(itemView);
            img_view =  itemView.findViewById(R.id.imgCat);
            name_ser = itemView.findViewById(R.id.nameSer);
            text_cantidad =  itemView.findViewById(R.id.text_cantidad);
            // parent is an ImageView behind the card, so its background carries the grey or
            // available look.
            parent =  itemView.findViewById(R.id.parent);
            disponibilidad = itemView.findViewById(R.id.disponibilidad);
            linearLayout2 = itemView.findViewById(R.id.linearLayout2);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Without a listener taps are ignored. A count of "0" reports no service whatever the
            // id is; otherwise the id picks the callback.
            if(listener!=null) {

                if(objetoSubCategories.get(getAdapterPosition()).getCantidad().equalsIgnoreCase("0")){
                    listener.onItemClickNotService();
                }else{
                    // Ids in this case list go to the specials callback and all other ids to the
                    // map callback, each with the tapped subcategory.
                    switch (objetoSubCategories.get(getAdapterPosition()).getIdsub_categoria()){
                        case "894":
                        case "895":
                        case "896":
                        case "898":
                        case "899":
                        case "900":
                        case "901":
                            listener.onItemClickSpecials(objetoSubCategories.get(getAdapterPosition()));
                            break;

                        default:
                            listener.onItemClickMap(objetoSubCategories.get(getAdapterPosition()));
                            break;
                    }

                }
            }
        }
    }
}
