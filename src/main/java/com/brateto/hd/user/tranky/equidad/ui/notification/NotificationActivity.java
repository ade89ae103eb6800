/*
 * Shows the user's notifications from the server and lets the user open, rate or delete each one
 * by tap, long press or swipe. Opening a row first fetches the service's state and subtype;
 * getServiceAllData posts them to the view model, and the goService observer either shows a
 * finished or cancelled notice or puts a detail fragment over the whole content area. Deleting
 * goes through a confirmation dialog and then deleteMessage, which removes the row from the list
 * and adapter on success. Alongside, getServiceStateBase polls the user's created services,
 * restarted through the view model's flags and a main-looper handler. The chosen row's index is
 * kept in the view model and read against notificacionesListItems, so that list and the adapter
 * must stay in step.
 */
package com.brateto.hd.user.tranky.equidad.ui.notification;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brateto.hd.user.tranky.equidad.R;
import com.brateto.hd.user.tranky.equidad.ServiceManager.DeleteMessageManager;
import com.brateto.hd.user.tranky.equidad.ServiceManager.MessageManager;
import com.brateto.hd.user.tranky.equidad.ServiceManager.ServiceAllDataManager;
import com.brateto.hd.user.tranky.equidad.ServiceManager.ServiceAssignmentManager;
import com.brateto.hd.user.tranky.equidad.Utils.UserAuth;
import com.brateto.hd.user.tranky.equidad.Utils.UtilsCustomClass;
import com.brateto.hd.user.tranky.equidad.model.NotificationItems;
import com.brateto.hd.user.tranky.equidad.ui.adapters.NotificationAdapter;
import com.brateto.hd.user.tranky.equidad.ui.call.CallActivity;
import com.brateto.hd.user.tranky.equidad.ui.fragments.infoserviceespecialcreated.InfoServiceEspecialCreatedFragment;
import com.brateto.hd.user.tranky.equidad.ui.fragments.servicemapcreated.ServiceMapCreatedFragment;
import com.brateto.hd.user.tranky.equidad.ui.history.HistoryActivity;
import com.brateto.hd.user.tranky.equidad.ui.main.MainActivity;
import com.brateto.hd.user.tranky.equidad.ui.rating.RatingActivity;

import it.xabaras.android.recyclerview.swipedecorator.RecyclerViewSwipeDecorator;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Passed to NotificationAdapter as its listener, so row taps and long presses arrive in
 * onItemClick and onLongItemClick with the row's position.
 */
public class NotificationActivity extends AppCompatActivity implements NotificationAdapter.RecyclerViewListener {

    /**
     * Sent as the first argument of all four server requests in this class.
     */
    private static final String API_KEY = "YOUR_API_KEY";

    /**
     * Backs the adapter and is indexed by adapter positions. A successful load replaces it with
     * the server's list and a new adapter; a successful delete removes one entry in place.
     */
    private List<NotificationItems> notificacionesListItems = new ArrayList<>();
    private RecyclerView recycler_view;
    private SwipeRefreshLayout swipe_refresh;
    /**
     * Null until the first successful load; the row events that lead to its other uses come from
     * the adapter itself, so it exists by then.
     */
    private NotificationAdapter adapter;
    private ImageView not_notification;
    private View loading;
    private NotificationViewModel viewModel;
    /**
     * Action type of the row last opened; "30" sends the user to RatingActivity instead of loading
     * service data.
     */
    private String tipo_accion;
    /**
     * Tied to the main looper so runnableService runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        // ViewModelProvider keeps the same view model across configuration changes, so the stored
        // row position and flags outlive a rotation; the factory hands it a UserAuth for this
        // context.
        viewModel = new ViewModelProvider(this,
                new NotificationViewModelFactory(new UserAuth(this))).get(NotificationViewModel.class);

        ImageButton btnHistory = this.findViewById(R.id.btnHistory);
        ImageButton btnCall = this.findViewById(R.id.btnCall);
        ImageButton btnHome = this.findViewById(R.id.btnHome);
        swipe_refresh = this.findViewById(R.id.swipe_refresh);
        recycler_view = this.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recycler_view.setLayoutManager(layoutManager);
        not_notification = this.findViewById(R.id.not_notification);
        loading = this.findViewById(R.id.loading);

        // Any extras at all open ServiceMapCreatedFragment at once, with the id_serv_sol_sel extra
        // or an empty string when that key is absent. It covers android.R.id.content and goes on
        // the back stack, so Back pops it and shows the list again.
        if (getIntent().getExtras() != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(android.R.id.content,
                            ServiceMapCreatedFragment.newInstance(getIntent().getExtras().getString("id_serv_sol_sel", ""), true))
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .addToBackStack(null)
                    .commit();
        }

        // Each navigation button finishes this activity before starting the next, with
        // overridePendingTransition(0, 0) around startActivity so neither closing nor opening
        // animates and this screen is not left on the task's stack.
        btnHistory.setOnClickListener(v -> {
            Intent intent = new Intent(this, HistoryActivity.class);
            finish();
            overridePendingTransition(0, 0);
            startActivity(intent);
            overridePendingTransition(0, 0);
        });
        btnCall.setOnClickListener(v -> {
            Intent intent = new Intent(this, CallActivity.class);
            finish();
            overridePendingTransition(0, 0);
            startActivity(intent);
            overridePendingTransition(0, 0);
        });
        btnHome.setOnClickListener(v -> {
            Intent intent = new Intent(this, MainActivity.class);
            finish();
            overridePendingTransition(0, 0);
            startActivity(intent);
            overridePendingTransition(0, 0);
        });

        // Pull to refresh reloads the whole list and rebuilds the adapter.
        swipe_refresh.setOnRefreshListener(this::getNotification);

        // Swipes are handled by simpleCallback below: left asks to delete, right opens the row.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleCallback);
        itemTouchHelper.attachToRecyclerView(recycler_view);

        // The full-screen loading view follows isLoading, which deleteMessage turns on and off.
        viewModel.isLoading().observe(this, aBoolean -> loading.setVisibility(aBoolean ? View.VISIBLE : View.GONE));
        // data is {estado_servicio, sub_tipo_app, id_serv_sol_sel} as built in getServiceAllData.
        // It is reset to null before use because LiveData redelivers its latest value to a new
        // observer, so without the reset a rotation would open the same screen again.
        viewModel.getGoService().observe(this, data -> {
            if (data != null) {
                viewModel.setGoService(null);
                // State "3" shows "finalizado." and "4" or "5" show "cancelado.", then the row at
                // the stored position is redrawn. Example: a state of "5" gives "Este servicio ya
                // se encuentra cancelado."
                switch (data[0]) {
                    case "3":
                    case "4":
                    case "5": {
                        UtilsCustomClass.alertDialogAutoDestroy(this, "Este servicio ya se encuentra " +
                                ((data[0].equalsIgnoreCase("3")) ? "finalizado." : "cancelado."));
                        adapter.notifyItemChanged(viewModel.getPosition());
                        break;
                    }
                    default: {
                        // Any other state picks the fragment by sub_tipo_app: 894 to 896 and 898
                        // to 901 open InfoServiceEspecialCreatedFragment; anything else, 897
                        // included, opens ServiceMapCreatedFragment. Both cover the content area
                        // under the back-stack name "list_gestion".
                        switch (data[1]) {
                            case "894":
                            case "895":
                            case "896":
                            case "898":
                            case "899":
                            case "900":
                            case "901":
                                getSupportFragmentManager()
                                        .beginTransaction()
                                        .replace(android.R.id.content,
                                                InfoServiceEspecialCreatedFragment.newInstance(data[2]))
                                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                                        .addToBackStack("list_gestion")
                                        .commit();
                                break;
                            default:
                                getSupportFragmentManager()
                                        .beginTransaction()
                                        .replace(android.R.id.content, ServiceMapCreatedFragment.newInstance(data[2], true))
                                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                                        .addToBackStack("list_gestion")
                                        .commit();
                                break;
                        }
                    }
                }
            }
        });
        // This is the polling loop. isRunningService triggers a fetch, and each fetch response or
        // failure sets initRunningService. That schedules runnableService 10 s later (1000 * 10
        // ms), which sets isRunningService again. A pending run is dropped first, so only one
        // stays queued.
        viewModel.getIsRunningService().observe(this, aBoolean -> {
            if (aBoolean) getServiceStateBase();
        });
        viewModel.getInitRunningService().observe(this, aBoolean -> {
            if (aBoolean) {
                handler.removeCallbacks(runnableService);
                handler.postDelayed(runnableService, 1000 * 10);
            }
        });
        // Reset before showing, so each message appears once and not again when the observer is
        // re-attached.
        viewModel.getErrorMessage().observe(this, s -> {
            if (s != null) {
                viewModel.setErrorMessage(null);
                UtilsCustomClass.alertDialogInfoMessage(this, s);
            }
        });

        // First load and first poll run directly; later polls come only through the flags and the
        // handler.
        getNotification();
        getServiceStateBase();
    }

    /**
     * A new adapter is made on every successful load, bound to the list just received, so the
     * positions it reports index that list.
     */
    private void setDataAdapter() {
        adapter = new NotificationAdapter(notificacionesListItems, this);
        recycler_view.setAdapter(adapter);
        // The divider is added on the first load only; later loads keep it.
        if (recycler_view.getItemDecorationCount() > 0) return;
        DividerItemDecoration itemDecorator = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        recycler_view.addItemDecoration(itemDecorator);
    }

    @Override
    public void onItemClick(int position) {
        // The position is stored in the view model first so later steps, such as the goService
        // observer, redraw the same row.
        viewModel.setPosition(position);

        tipo_accion = notificacionesListItems.get(viewModel.getPosition()).getTipo_accion();
        // "30" opens RatingActivity with the row's ids and pushNotify false; any other type asks
        // the server for the service, whose answer arrives through goService.
        if (tipo_accion.equalsIgnoreCase("30")) {
            Intent intent = new Intent(this, RatingActivity.class);
            intent.putExtra("id_serv_sol_sel", notificacionesListItems.get(viewModel.getPosition()).getId_serv_sol_sel());
            intent.putExtra("idmensaje_usuario_push", notificacionesListItems.get(viewModel.getPosition()).getIdmensaje_usuario_push());
            intent.putExtra("pushNotify", false);
            startActivity(intent);
            overridePendingTransition(0, 0);
        } else {
            getServiceAllData(notificacionesListItems.get(viewModel.getPosition()).getId_serv_sol_sel());
        }
    }

    @Override
    public void onLongItemClick(int position) {
        // A long press leads to the same confirmation as a left swipe.
        viewModel.setPosition(position);
        alertDeleteMessage(
                getString(R.string.str_confirm_delete_message),
                notificacionesListItems.get(viewModel.getPosition()).getId_serv_sol_sel(),
                viewModel.getPosition()
        );
    }

    @Override
    public void onBackPressed() {
        // With a fragment shown, Back pops it back to the list; with none, it goes to MainActivity
        // and finishes, so this screen is not kept.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handed to super and reported handled; any other key returns false without
        // reaching super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            super.onKeyDown(keyCode, event);
            return true;
        }
        return false;
    }

    /**
     * Only sets the flag; the fetch itself runs in the isRunningService observer.
     */
    private final Runnable runnableService = new Runnable() {
        @Override
        public void run() {
            viewModel.setIsRunningService(true);
        }
    };

    /**
     * The spinner is stopped in both callbacks. The list and adapter are replaced only on code
     * "200", so until then rows are looked up in the list they show. An empty result hides the
     * list and shows the empty-state image.
     */
    public void getNotification() {

        // Shown for the first load too, not only for pull to refresh.
        swipe_refresh.setRefreshing(true);
        MessageManager.getListMensajesPost(API_KEY, "list_notifications_usu",
                viewModel.getAuth().getUser().getIdUser(), new Callback<MessageManager>() {
                    @Override
                    public void onResponse(Call<MessageManager> call, Response<MessageManager> response) {
                        swipe_refresh.setRefreshing(false);
                        if (response.isSuccessful() && response.body() != null &&
                                response.body().getCode().equalsIgnoreCase("200")) {
                            // The server's list becomes the backing list and setDataAdapter then
                            // binds a new adapter to it, so list and adapter change together.
                            notificacionesListItems = response.body().getServicios();
                            if (notificacionesListItems.size() > 0) {
                                recycler_view.setVisibility(View.VISIBLE);
                                not_notification.setVisibility(View.GONE);
                            } else {
                                recycler_view.setVisibility(View.GONE);
                                not_notification.setVisibility(View.VISIBLE);
                            }
                            setDataAdapter();
                        }
                    }

                    @Override
                    public void onFailure(Call<MessageManager> call, Throwable t) {
                        swipe_refresh.setRefreshing(false);
                    }
                });
    }

    /**
     * On code "200" only the first service record is read, so the list must be non-empty. A failed
     * call is reported.
     */
    public void getServiceAllData(String id_serv_sol_sel) {
        // The callback keeps id_serv_sol_sel so it can be placed third in the array the observer
        // reads.
        ServiceAllDataManager.getServicioAllDataPost(API_KEY, "servicio_all_data_cliente",
                id_serv_sol_sel, "0", new Callback<ServiceAllDataManager>() {
                    @Override
                    public void onResponse(Call<ServiceAllDataManager> call, Response<ServiceAllDataManager> response) {
                        if (response.isSuccessful() && response.body() != null &&
                                response.body().getCode().equalsIgnoreCase("200")) {
                            // Order matters: [0] state and [1] subtype drive the two switches in
                            // the goService observer, and [2] is the id the fragments load. A
                            // non-200 answer does nothing and shows no message.
                            viewModel.setGoService(new String[]{response.body().getServicios().get(0).getEstado_servicio(),
                                    response.body().getServicios().get(0).getSub_tipo_app(), id_serv_sol_sel});
                        }
                    }

                    @Override
                    public void onFailure(Call<ServiceAllDataManager> call, Throwable t) {
                        viewModel.setErrorMessage(getString(R.string.str_error_internet));
                    }
                });
    }

    /**
     * Shows the loading view for the call. Any answer other than code "200", or a failure, redraws
     * the row, which brings a swiped row back into place.
     */
    public void deleteMessage(String id_serv_sol_sel, int position) {
        viewModel.setIsLoading(true);
        DeleteMessageManager.deleteMessagePost(API_KEY, "update_chat_push",
                viewModel.getAuth().getUser().getIdUser(), id_serv_sol_sel, "0",
                new Callback<DeleteMessageManager>() {
                    @Override
                    public void onResponse(Call<DeleteMessageManager> call, Response<DeleteMessageManager> response) {
                        viewModel.setIsLoading(false);
                        if (response.isSuccessful() && response.body() != null
                                && response.body().getCode().equalsIgnoreCase("200")) {
                            // notifyItemRemoved shifts later rows up: deleting position 2 of 5
                            // leaves 4 rows, with the old rows 3 and 4 now at 2 and 3.
                            notificacionesListItems.remove(position);
                            adapter.notifyItemRemoved(position);
                        } else {
                            adapter.notifyItemChanged(position);
                        }
                    }

                    @Override
                    public void onFailure(Call<DeleteMessageManager> call, Throwable t) {
                        viewModel.setIsLoading(false);
                        adapter.notifyItemChanged(position);
                    }
                });
    }

    /**
     * Asks for confirmation with a custom two-button layout: OK calls deleteMessage, Cancel
     * redraws the row so a left-swiped row returns. The dialog cannot be dismissed by Back or an
     * outside touch, so the row is resolved by one of the two buttons.
     */
    public void alertDeleteMessage(String textAlert, String id_serv_sol_sel, int position) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.alert_dialog_custom_two_btn, null);

        builder.setView(view);
        builder.create();

        AlertDialog alertDialog = builder.create();

        ImageView imageAlert = view.findViewById(R.id.imageAlert);
        Button buttonOk = view.findViewById(R.id.buttonOk);
        Button buttonCancel = view.findViewById(R.id.buttonCancelar);
        TextView textAlertView = view.findViewById(R.id.textAlertDialogCustom);
        TextView uspText = view.findViewById(R.id.uspText);

        uspText.setVisibility(View.GONE);
        // The trash icon is looked up by resource name at run time.
        imageAlert.setImageDrawable(ContextCompat.getDrawable(this, getResources().getIdentifier("drawable/ic_trash", null,
                getPackageName())));
        textAlertView.setText(textAlert);

        buttonOk.setOnClickListener(v -> {
            alertDialog.dismiss();
            deleteMessage(id_serv_sol_sel, position);
        });

        buttonCancel.setOnClickListener(v -> {
            alertDialog.dismiss();
            adapter.notifyItemChanged(position);
        });

        // A transparent window background lets the custom layout's own shape show instead of the
        // default dialog frame.
        if (alertDialog.getWindow() != null)
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Fetches the user's created services for the view model: "200" stores servicios_creados,
     * "201" sets the value to null, and any other code leaves the last value in place.
     */
    public void getServiceStateBase() {
        ServiceAssignmentManager.getServiciosAsignacionPost(API_KEY, "check_services_created_or_gestion"
                , viewModel.getAuth().getUser().getIdUser(), new Callback<ServiceAssignmentManager>() {
                    @Override
                    public void onResponse(Call<ServiceAssignmentManager> call, Response<ServiceAssignmentManager> response) {
                        if (response.isSuccessful() && response.body() != null &&
                                response.body().getCode().equalsIgnoreCase("200")) {
                            viewModel.setListObjetoServicioAsignacionML(response.body().getServicios_creados());
                        } else if (response.isSuccessful() && response.body() != null && response.body().getCode().equalsIgnoreCase("201")) {
                            viewModel.setListObjetoServicioAsignacionML(null);
                        }
                        viewModel.setInitRunningService(true);
                    }

                    @Override
                    public void onFailure(Call<ServiceAssignmentManager> call, Throwable t) {
                        viewModel.setInitRunningService(true);
                    }
                });
    }

    /**
     * No drag directions (0) and swipes to either side; onMove returns false so rows cannot be
     * reordered.
     */
    ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(0,
            ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            // The swiped row's position goes to the view model, as for a tap, so the dialog and
            // the goService observer work on the same row.
            viewModel.setPosition(viewHolder.getAdapterPosition());

            switch (direction) {
                // The row stays swiped away until the dialog ends, when deleteMessage removes it
                // or Cancel redraws it.
                case ItemTouchHelper.LEFT: {
                    alertDeleteMessage(
                            getString(R.string.str_confirm_delete_message),
                            notificacionesListItems.get(viewModel.getPosition()).getId_serv_sol_sel(),
                            viewModel.getPosition()
                    );
                    break;
                }
                // Same as a tap, except the pushNotify extra is not added. The swiped row is
                // redrawn at once so it is back in place.
                case ItemTouchHelper.RIGHT: {
                    adapter.notifyItemChanged(viewModel.getPosition());
                    tipo_accion = notificacionesListItems.get(viewModel.getPosition()).getTipo_accion();
                    if (tipo_accion.equalsIgnoreCase("30")) {
                        Intent intent = new Intent(NotificationActivity.this, RatingActivity.class);
                        intent.putExtra("id_serv_sol_sel", notificacionesListItems.get(viewModel.getPosition()).getId_serv_sol_sel());
                        intent.putExtra("idmensaje_usuario_push", notificacionesListItems.get(viewModel.getPosition()).getIdmensaje_usuario_push());
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                    } else {
                        getServiceAllData(notificacionesListItems.get(viewModel.getPosition()).getId_serv_sol_sel());
                    }
                    break;
                }
            }
        }

        // Paints the swipe background and icon under the row: accent colour and trash when moving
        // left, primary colour and view icon when moving right, icons tinted white. super then
        // moves the row view by dX.
        @Override
        public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            new RecyclerViewSwipeDecorator.Builder(NotificationActivity.this, c, recyclerView, viewHolder, dX, dY,
                    actionState, isCurrentlyActive)
                    .addSwipeLeftBackgroundColor(ContextCompat.getColor(NotificationActivity.this, R.color.colorAccent))
                    .addSwipeLeftActionIcon(R.drawable.ic_trash)
                    .addSwipeRightBackgroundColor(ContextCompat.getColor(NotificationActivity.this,
                            R.color.colorPrimary))
                    .addSwipeRightActionIcon(R.drawable.ic_icon_view)
                    .setActionIconTint(ContextCompat.getColor(recyclerView.getContext(), android.R.color.white))
                    .create()
                    .decorate();

            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    };
}
