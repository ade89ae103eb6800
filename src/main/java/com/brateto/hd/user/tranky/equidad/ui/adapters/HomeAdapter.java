/*
 * Shows the home menu tiles from a list submitted through ListAdapter, which diffs old and new
 * lists with DIFF_CALLBACK. Binding sizes each tile from the screen width and picks a label and
 * background from the item's subtype. A tap sends the item to one of two listener callbacks, again
 * chosen by subtype. addListener must be called before any tap, since the click handler calls the
 * listener without a null check.
 */
package com.brateto.hd.user.tranky.equidad.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.brateto.hd.user.tranky.equidad.R;
import com.brateto.hd.user.tranky.equidad.model.InfoServiceCategory;

public class HomeAdapter extends ListAdapter<InfoServiceCategory, HomeAdapter.ViewHolder> {

    public interface IHomeAdapter{

        void OnClickHomeMapAdapterListener(InfoServiceCategory item);
        void OnClickHomeCategoryAdapterListener(InfoServiceCategory item);
    }
    /**
     * Set only through addListener; stays null until then.
     */
    private IHomeAdapter mListener;

    public HomeAdapter() {
        super(DIFF_CALLBACK);
    }

    /**
     * Replaces any earlier listener; only one is held.
     */
    public void addListener(IHomeAdapter listener){
        mListener = listener;
    }

    /**
     * Items are matched by subtype alone, and contents are compared by subtype as well. Two items
     * with the same subtype therefore count as unchanged and are not rebound, even if their other
     * fields differ.
     */
    private static final DiffUtil.ItemCallback<InfoServiceCategory> DIFF_CALLBACK = new DiffUtil.ItemCallback<InfoServiceCategory>() {
        @Override
        public boolean areItemsTheSame(InfoServiceCategory oldItem, InfoServiceCategory newItem) {
            return oldItem.getSub_tipo_app().equals(newItem.getSub_tipo_app());
        }

        @Override
        public boolean areContentsTheSame(InfoServiceCategory oldItem, InfoServiceCategory newItem) {
            return oldItem.getSub_tipo_app().equals(newItem.getSub_tipo_app());
        }
    };

    @NonNull
    @Override
    public HomeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_small, parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeAdapter.ViewHolder holder, int position) {


        // the first two tiles take half the screen width, the rest a third
        int screenWidth = holder.context.getResources().getDisplayMetrics().widthPixels;
        // For example, a 1080 px wide screen with density 2.0 makes 16 dp equal 32 px. Then the
        // first two tiles are 540 − 32 = 508 px high, and the rest 360 − 32 = 328 px.
        if(position < 2){
            // Width is left to the layout; only the image height changes, and the position, not
            // the subtype, decides which size a tile gets.
            holder.imgCat.getLayoutParams().height = (screenWidth / 2 ) - dpToPx(holder.context, 16) ;
        }else{
            holder.imgCat.getLayoutParams().height = (screenWidth / 3 ) - dpToPx(holder.context, 16) ;
        }

        // Each listed subtype sets a fixed label and background; any other subtype matches no case
        // and leaves the holder showing whatever it last bound.
        switch (getItem(position).getSub_tipo_app()){
            case "213": {
                holder.textCat.setText("Conductor Elegido");
                holder.imgCat.setBackgroundResource(R.drawable.ic_home_menu_conductor_elegido);
                break;
            }

            case "0": {
                holder.textCat.setText("Autos");
                holder.imgCat.setBackgroundResource(R.drawable.ic_home_menu_autos);
                break;
            }

            case "1": {
                holder.textCat.setText("Hogar");
                holder.imgCat.setBackgroundResource(R.drawable.ic_home_menu_hogar);
                break;
            }

            case "211": {
                holder.textCat.setText("Grúa");
                holder.imgCat.setBackgroundResource(R.drawable.ic_home_menu_grua);
                break;
            }

            case "212": {
                holder.textCat.setText("Carro Taller");
                holder.imgCat.setBackgroundResource(R.drawable.ic_home_menu_carro_taller);
                break;
            }

            case "214": {
                holder.textCat.setText("Ambulancia");
                holder.imgCat.setBackgroundResource(R.drawable.ic_home_menu_ambulancia);
                break;
            }

            case "894": {
                holder.textCat.setText("Especiales");
                holder.imgCat.setBackgroundResource(R.drawable.ic_home_menu_serviciosespeciales);
                break;
            }
        }





    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView textCat;
        private ImageView imgCat;
        /**
         * Kept from the item view so that binding can read display metrics and convert dp without
         * the adapter holding a context.
         */
        private Context context;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            textCat = itemView.findViewById(R.id.textCat);
            imgCat = itemView.findViewById(R.id.imgCat);
            context = itemView.getContext();
        }

        @Override
        public void onClick(View v) {
            // Subtypes "0", "1" and "894" open a category list; every other subtype goes to the
            // map listener. A tap while the list is being updated has no position and is ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // getItem here is the adapter's ListAdapter.getItem, reached from the inner class, so
            // it reads the currently submitted list.
            switch (getItem(getAdapterPosition()).getSub_tipo_app()) {
                case "0":
                case "1":
                case "894": {
                    mListener.OnClickHomeCategoryAdapterListener(getItem(getAdapterPosition()) );
                    break;
                }
                default: {
                    mListener.OnClickHomeMapAdapterListener( getItem(getAdapterPosition()) );
                    break;
                }
            }
        }
    }

    /**
     * Rounds to the nearest pixel: 16 dp at density 1.33 gives 21.28, which rounds to 21 px.
     */
    public int dpToPx(Context context, int dp) {
        // Density here is the display's logical density, the scale over the 160 dpi baseline. For
        // example, 2.0 makes 16 dp 32 px.
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round((float) dp * density);
    }
}
