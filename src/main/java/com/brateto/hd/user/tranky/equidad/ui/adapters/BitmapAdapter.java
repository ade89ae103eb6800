/*
 * Shows a grid of image files in a RecyclerView and reports taps back to the caller. The caller
 * hands over the file list and a listener at construction. At bind time Glide decodes each file
 * into the cell's icon, and a tap passes the file and its current position to the listener. The
 * list is held by reference, so the caller must notify the adapter after changing it.
 */
package com.brateto.hd.user.tranky.equidad.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brateto.hd.user.tranky.equidad.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.List;

public class BitmapAdapter extends RecyclerView.Adapter<BitmapAdapter.ViewHolder> {
    /**
     * Null is allowed here: the item count is then zero.
     */
    private List<File> cList = null;
    private Context mContext;
    private BitmapAdapterListener listener;

    public interface BitmapAdapterListener{
        void BitmapOnClick(File file, int positionBitmapAdapter);
    }

    public BitmapAdapter(Context cn, List<File> list, BitmapAdapterListener listener){
        mContext = cn;
        cList = list;
        this.listener = listener;
    }

    @Override
    public void registerAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
    }

    @NonNull
    @Override
    public BitmapAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_grid_image_bitmap, parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BitmapAdapter.ViewHolder holder, int position) {
        // Glide first shows a pass at half the target size, then the full image; ALL lets Glide
        // keep results in its disk cache, so rebinding after a scroll can skip decoding the file
        // again.
        Glide.with(mContext)
                .load(cList.get(position))
                .thumbnail(0.5f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.icon);
    }

    @Override
    public int getItemCount() {
        return cList != null ? cList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ImageView icon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            icon =  itemView.findViewById(R.id.icon);
            // Only the icon takes clicks, not the whole cell; the listener given to the
            // constructor must be non-null, or a tap throws.
            icon.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            // The position is read at click time, so it matches the current list rather than the
            // one at bind time, and is none while the item is being removed.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            listener.BitmapOnClick(cList.get(getAdapterPosition()),getAdapterPosition());
        }
    }

}
