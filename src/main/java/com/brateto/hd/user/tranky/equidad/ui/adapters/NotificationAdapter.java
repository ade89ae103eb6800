/*
 * Binds notification items to RecyclerView rows, mapping each item's action type to a fixed label
 * and splitting its creation timestamp into separate date and time fields. The holder registers
 * itself for both tap and long press and forwards the adapter position to the single listener
 * passed to the constructor, leaving the item lookup to that listener.
 */
package com.brateto.hd.user.tranky.equidad.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brateto.hd.user.tranky.equidad.R;
import com.brateto.hd.user.tranky.equidad.model.NotificationItems;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

    private List<NotificationItems> cList;
    private RecyclerViewListener mListener;

    /**
     * Both callbacks get a position rather than an item, so the receiver must index the same list
     * it gave the adapter.
     */
    public interface RecyclerViewListener {
        void onItemClick(int position);
        void onLongItemClick(int position);
    }

    public NotificationAdapter(List<NotificationItems> cList, RecyclerViewListener mListener) {
        this.cList = cList;
        this.mListener = mListener;
    }

    @Override
    public NotificationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates from the parent's context, so the adapter keeps no Context of its own.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_notification_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NotificationAdapter.ViewHolder holder, int position) {
        // An unlisted tipo_accion clears the label, so a recycled row does not keep the previous one.
        switch (cList.get(position).getTipo_accion()){
            case "16":
                holder.tipoNotification.setText("Estoy aquí!");
                break;
            case "8":
                holder.tipoNotification.setText("Servicio en curso");
                break;
            case "20":
                holder.tipoNotification.setText("Programado");
                break;
            case "30":
                holder.tipoNotification.setText("Calfica nuestro servicio");
                break;
            default:
                holder.tipoNotification.setText("");
                break;
        }
        // Creation timestamp is "date time"
        String[] arrayFecha = cList.get(position).getFecha_creacion().split(" ");
        holder.textMensaje.setText(cList.get(position).getMensaje());
        holder.fechaSer.setText(arrayFecha[0]);
        holder.HoraSer.setText(arrayFecha[1]);
        holder.nombreSer.setText(cList.get(position).getTitleService());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never called on it.
        if (cList != null){
            return cList.size();
        }else {
            return 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private TextView fechaSer, HoraSer, nombreSer, tipoNotification, textMensaje;

        public ViewHolder(View itemView) {
            super(itemView);
            fechaSer = (TextView)itemView.findViewById(R.id.fecha_ser);
            HoraSer = (TextView)itemView.findViewById(R.id.hora_ser);
            nombreSer = (TextView)itemView.findViewById(R.id.name_service);
            tipoNotification = (TextView)itemView.findViewById(R.id.tipoNotification);
            textMensaje = (TextView)itemView.findViewById(R.id.textMensaje);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Passes the raw adapter position, which is RecyclerView.NO_POSITION (-1) while the
            // row is being removed.
            mListener.onItemClick(getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            mListener.onLongItemClick(getAdapterPosition());
            // Returning true marks the long press as consumed, so no ordinary click follows it.
            return true;
        }
    }
}
