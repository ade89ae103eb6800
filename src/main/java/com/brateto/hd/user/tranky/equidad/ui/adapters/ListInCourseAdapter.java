/*
 * Binds a list of service assignments to RecyclerView rows, each showing an icon, request date and
 * time, service name and a three-step progress bar. onCreateViewHolder inflates a row and the
 * holder finds its views once. onBindViewHolder then hands the position to the holder, which reads
 * the adapter's list and context directly because it is an inner class. The item's status id
 * decides which label shows and which dots and lines turn green, and a row tap reports the
 * assignment at the current position to the listener given to the constructor.
 */
package com.brateto.hd.user.tranky.equidad.ui.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brateto.hd.user.tranky.equidad.R;
import com.brateto.hd.user.tranky.equidad.model.ServiceAssignment;

import java.util.List;

public class ListInCourseAdapter extends RecyclerView.Adapter<ListInCourseAdapter.ViewHolder> {

    /**
     * The caller's own list, read at bind and tap time. It may be null, which getItemCount treats
     * as empty.
     */
    private List<ServiceAssignment> list;
    private AdapterListEnCursoListener mListener;
    /**
     * Used both to inflate rows and to resolve the icon and fallback drawables inside the holder.
     */
    private Context context;

    public ListInCourseAdapter(Context context, List<ServiceAssignment> list, AdapterListEnCursoListener mListener) {
        this.context = context;
        this.mListener = mListener;
        this.list = list;
    }

    @Override
    public ListInCourseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the row gets the parent's layout params while RecyclerView does
        // the attaching itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_list_sericio_curso,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ListInCourseAdapter.ViewHolder holder, int position) {
        // All binding happens in the holder, and viewType plays no part because every row uses the
        // same layout.
        holder.setImagebyPosition(position);
    }


    @Override
    public int getItemCount() {
        // A null list yields zero rows, so no bind ever reads from it.
        if (list != null){
            return list.size();
        }else{
            return 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageIcon;
        private ImageView lineUno, lineDos, statusUno, statusDos, statusTres;
        private TextView textViewNameService, fecha_ser, hora_ser, tvAprobado, tvAsignado, tvEnCurso;

        public ViewHolder(View itemView) {
            super(itemView);
            imageIcon = (ImageView) itemView.findViewById(R.id.imageView6);
            lineUno = (ImageView) itemView.findViewById(R.id.lineUno);
            lineDos = (ImageView) itemView.findViewById(R.id.lineDos);
            statusUno = (ImageView) itemView.findViewById(R.id.statusUno);
            statusDos = (ImageView) itemView.findViewById(R.id.statusDos);
            statusTres = (ImageView) itemView.findViewById(R.id.statusTres);
            textViewNameService = (TextView) itemView.findViewById(R.id.textView4);
            fecha_ser = (TextView) itemView.findViewById(R.id.fecha_ser);
            hora_ser = (TextView) itemView.findViewById(R.id.hora_ser);
            tvAprobado = (TextView) itemView.findViewById(R.id.tvAprobado);
            tvAsignado = (TextView) itemView.findViewById(R.id.tvAsignado);
            tvEnCurso = (TextView) itemView.findViewById(R.id.tvEnCurso);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // During a pending removal or layout the position is NO_POSITION (-1), and
                    // list.get(-1) would throw, so that tap is dropped.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // The item is looked up at tap time rather than captured at bind time, so it
                    // matches the row's current position after inserts or moves.
                    mListener.OnItemSelected(list.get(getAdapterPosition()));
                }
            });

        }

        private void setImagebyPosition(int position) {
            Drawable drawableIcon;
            try {
                // Icon is looked up by the service sub type; falls back to the logo if missing
                drawableIcon = ContextCompat.getDrawable(context,
                        context.getResources().getIdentifier("eq_icon_" + list.get(position).getSub_tipo_app(),
                                "drawable",context.getPackageName()));
            }catch (Resources.NotFoundException e){
                drawableIcon = ContextCompat.getDrawable(context, R.drawable.logo_equidad);
            }
            imageIcon.setImageDrawable(drawableIcon);
            fecha_ser.setText(list.get(position).getFecha_sol());
            hora_ser.setText(list.get(position).getHora_sol());
            textViewNameService.setText(list.get(position).getNombre_servicio());
            // Runs on every bind so a recycled row takes on the status of its new item.
            setStatus(position);
        }

        // Shows the progress indicators for the service state id
        private void setStatus(int pos) {
            // Each listed id sets all three labels and all five indicator backgrounds, so nothing
            // from the previous binding survives; an id outside 1, 2, 9, 10 and 11 changes none of
            // them.
            switch (list.get(pos).getId_estado()) {
                // State 1 leaves only the first dot green and both lines grey, with the approved
                // label shown.
                case "1":
                    tvAprobado.setVisibility(View.VISIBLE);
                    tvAsignado.setVisibility(View.GONE);
                    tvEnCurso.setVisibility(View.GONE);
                    lineUno.setBackgroundResource(R.drawable.ic_status_line_grey);
                    lineDos.setBackgroundResource(R.drawable.ic_status_line_grey);
                    statusUno.setBackgroundResource(R.drawable.ic_status_green);
                    statusDos.setBackgroundResource(R.drawable.ic_status_gray);
                    statusTres.setBackgroundResource(R.drawable.ic_status_gray);
                    break;

                // States 2, 10 and 9 share the fully green bar and differ only in the text put in
                // tvEnCurso.
                case "2":
                    tvAprobado.setVisibility(View.GONE);
                    tvAsignado.setVisibility(View.GONE);
                    tvEnCurso.setVisibility(View.VISIBLE);
                    tvEnCurso.setText("En curso");
                    lineUno.setBackgroundResource(R.drawable.ic_status_line_green);
                    lineDos.setBackgroundResource(R.drawable.ic_status_line_green);
                    statusUno.setBackgroundResource(R.drawable.ic_status_green);
                    statusDos.setBackgroundResource(R.drawable.ic_status_green);
                    statusTres.setBackgroundResource(R.drawable.ic_status_green);
                    break;

                case "10":
                    tvEnCurso.setText("Programado");
                    tvAprobado.setVisibility(View.GONE);
                    tvAsignado.setVisibility(View.GONE);
                    tvEnCurso.setVisibility(View.VISIBLE);
                    lineUno.setBackgroundResource(R.drawable.ic_status_line_green);
                    lineDos.setBackgroundResource(R.drawable.ic_status_line_green);
                    statusUno.setBackgroundResource(R.drawable.ic_status_green);
                    statusDos.setBackgroundResource(R.drawable.ic_status_green);
                    statusTres.setBackgroundResource(R.drawable.ic_status_green);
                    break;

                // State 11 is the middle step: first line and first two dots green, second line
                // and last dot grey, with the assigned label shown.
                case "11":
                    tvAprobado.setVisibility(View.GONE);
                    tvAsignado.setVisibility(View.VISIBLE);
                    tvEnCurso.setVisibility(View.GONE);
                    lineUno.setBackgroundResource(R.drawable.ic_status_line_green);
                    lineDos.setBackgroundResource(R.drawable.ic_status_line_grey);
                    statusUno.setBackgroundResource(R.drawable.ic_status_green);
                    statusDos.setBackgroundResource(R.drawable.ic_status_green);
                    statusTres.setBackgroundResource(R.drawable.ic_status_gray);
                    break;

                case "9":
                    tvAprobado.setVisibility(View.GONE);
                    tvAsignado.setVisibility(View.GONE);
                    tvEnCurso.setVisibility(View.VISIBLE);
                    tvEnCurso.setText("Reprogramado");
                    lineUno.setBackgroundResource(R.drawable.ic_status_line_green);
                    lineDos.setBackgroundResource(R.drawable.ic_status_line_green);
                    statusUno.setBackgroundResource(R.drawable.ic_status_green);
                    statusDos.setBackgroundResource(R.drawable.ic_status_green);
                    statusTres.setBackgroundResource(R.drawable.ic_status_green);
            }
        }
    }

    /**
     * Implemented by the owner of the list and called only with an item taken from that list at a
     * valid adapter position.
     */
    public interface AdapterListEnCursoListener {
        void OnItemSelected(ServiceAssignment assignment);
    }
}
