/*
 * Runs the signed-in user's home screen. It loads the user's policies into a spinner, and when a
 * policy whose end date has not passed is picked, it loads that policy's service categories into a
 * grid. Tapping a category fetches its sub categories and opens a fragment over the screen. Every
 * request goes through a static manager method with a Retrofit callback that writes its result
 * into MainViewModel, and the observers registered in onCreate redraw the views from it. Two polls
 * run on one main-thread Handler, driven by view model flags: one refreshes the notification badge
 * every minute and one refreshes the count of in-course services every ten seconds.
 */
package com.brateto.hd.user.tranky.equidad.ui.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brateto.hd.user.tranky.equidad.R;
import com.brateto.hd.user.tranky.equidad.ServiceManager.BadgeInfoTotalServiceManager;
import com.brateto.hd.user.tranky.equidad.ServiceManager.InfoServiceCategoryManager;
import com.brateto.hd.user.tranky.equidad.ServiceManager.PolicyManager;
import com.brateto.hd.user.tranky.equidad.ServiceManager.ServiceAssignmentManager;
import com.brateto.hd.user.tranky.equidad.ServiceManager.SubCategoryManager;
import com.brateto.hd.user.tranky.equidad.ServiceManager.VersionManager;
import com.brateto.hd.user.tranky.equidad.Utils.UserAuth;
import com.brateto.hd.user.tranky.equidad.Utils.UtilsCustomClass;
import com.brateto.hd.user.tranky.equidad.model.InfoServiceCategory;
import com.brateto.hd.user.tranky.equidad.model.Policy;
import com.brateto.hd.user.tranky.equidad.model.SubCategory;
import com.brateto.hd.user.tranky.equidad.ui.TermsAndConditionsActivity;
import com.brateto.hd.user.tranky.equidad.ui.adapters.HomeAdapter;
import com.brateto.hd.user.tranky.equidad.ui.adapters.SpinnerAdapter;
import com.brateto.hd.user.tranky.equidad.ui.call.CallActivity;
import com.brateto.hd.user.tranky.equidad.ui.fragments.category.CategoryFragment;
import com.brateto.hd.user.tranky.equidad.ui.fragments.listofservicescreated.ListOfServicesCreatedFragment;
import com.brateto.hd.user.tranky.equidad.ui.fragments.requestservice.RequestServiceFragment;
import com.brateto.hd.user.tranky.equidad.ui.history.HistoryActivity;
import com.brateto.hd.user.tranky.equidad.ui.login.LoginActivity;
import com.brateto.hd.user.tranky.equidad.ui.notification.NotificationActivity;
import com.brateto.hd.user.tranky.equidad.ui.sos.SosActivity;
import com.google.android.material.navigation.NavigationView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the drawer's item listener, as the click listener for the category grid's adapter, and
 * as the selection listener for the policy spinner.
 */
public class MainActivity extends AppCompatActivity
        implements
        NavigationView.OnNavigationItemSelectedListener,
        HomeAdapter.IHomeAdapter,
        AdapterView.OnItemSelectedListener {

    /**
     * Sent as the first argument of every request this class makes.
     */
    private static final String WS_TOKEN = "YOUR_WS_TOKEN";

    /**
     * Holds every LiveData this screen observes, plus the UserAuth that supplies the user and the
     * saved spinner position.
     */
    private MainViewModel viewModel;
    /**
     * Rebuilt as a new list on each successful category response instead of being cleared, so a
     * list already submitted to the adapter is never changed in place.
     */
    private List<InfoServiceCategory> listInfoServicesCategories = new ArrayList<>();
    private View loading;
    private TextView contNotText, numberServiceCourse;
    private Spinner spinnerPolicy;
    private RecyclerView recycler_view;
    private HomeAdapter homeAdapter;
    private SpinnerAdapter spinnerAdapter;
    private RelativeLayout contServiceCourse;
    /**
     * The last notification count parsed from the badge response.
     */
    private int cant_notify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The factory hands UserAuth to the view model, and the header and requests below read it
        // through getAuth. The provider returns the same view model to this activity across
        // configuration changes.
        ViewModelProvider.Factory factory = new MainViewModelFactory(new UserAuth(this));
        viewModel = new ViewModelProvider(this, factory).get(MainViewModel.class);
        // The layout must be set before any findViewById below, or those lookups find nothing.
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        spinnerPolicy = findViewById(R.id.spinnerPoliza2);
        ImageView sos = findViewById(R.id.btn_sos_emergency);
        ImageButton btnCall = findViewById(R.id.btnCall);
        ImageButton btnHistory = findViewById(R.id.btnHistory);
        ImageButton btnMessage = findViewById(R.id.btnMessage);
        contNotText = findViewById(R.id.contNotText);
        recycler_view = findViewById(R.id.recycler_view);
        ImageButton openServices = findViewById(R.id.btn_open);
        numberServiceCourse = findViewById(R.id.numbreServCurso);
        contServiceCourse = findViewById(R.id.contSerCurso);

        loading = findViewById(R.id.loading);

        // Clicks on grid items come back through the two IHomeAdapter methods of this class.
        homeAdapter = new HomeAdapter();
        homeAdapter.addListener(this);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Links the toolbar's drawer icon to the drawer. syncState makes the icon match the
        // drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Fills the drawer header's name and email from the stored user.
        View header = navigationView.getHeaderView(0);
        TextView nameUser = header.findViewById(R.id.nameUser);
        TextView emailUser = header.findViewById(R.id.emailUser);
        nameUser.setText(viewModel.getAuth().getUser().getFullName());
        emailUser.setText(viewModel.getAuth().getUser().getEmailUser());
        // Each of the four buttons finishes this activity before starting its target, with both
        // transitions set to none. Back from the target therefore does not return to this
        // instance.
        btnCall.setOnClickListener(view -> {
            Intent i = new Intent(MainActivity.this, CallActivity.class);
            finish();
            overridePendingTransition(0, 0);
            startActivity(i);
            overridePendingTransition(0, 0);
        });
        btnHistory.setOnClickListener(view -> {
            Intent i = new Intent(MainActivity.this, HistoryActivity.class);
            finish();
            overridePendingTransition(0, 0);
            startActivity(i);
            overridePendingTransition(0, 0);
        });
        btnMessage.setOnClickListener(view -> {
            Intent i = new Intent(MainActivity.this, NotificationActivity.class);
            finish();
            overridePendingTransition(0, 0);
            startActivity(i);
            overridePendingTransition(0, 0);
        });
        sos.setOnClickListener(view -> {
            Intent i = new Intent(MainActivity.this, SosActivity.class);
            finish();
            overridePendingTransition(0, 0);
            startActivity(i);
            overridePendingTransition(0, 0);
        });
        // The list of created services replaces android.R.id.content and goes on the back stack.
        // Back pops it, and while it is stacked, onKeyDown lets the back key through.
        openServices.setOnClickListener(v -> {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(android.R.id.content, ListOfServicesCreatedFragment.newInstance())
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .addToBackStack(null)
                    .commit();
        });

        // A null list and an empty list are both shown the same way: the in-course box is hidden
        // and the count reads "0". With three services the box is shown and reads "3".
        viewModel.getListObjetoServicioAsignacionML().observe(this,
                list -> {
                    if (list != null) {
                        if (list.size() == 0) {
                            contServiceCourse.setVisibility(View.GONE);
                            numberServiceCourse.setText("0");
                        } else {
                            contServiceCourse.setVisibility(View.VISIBLE);
                            numberServiceCourse.setText(String.valueOf(list.size()));
                        }
                    } else {
                        contServiceCourse.setVisibility(View.GONE);
                        numberServiceCourse.setText("0");
                    }
                });
        // While the flag is true, the drawer is locked closed under the loading overlay.
        // getVersion, getPolicy, getCategories and getCategory all share this one flag, so
        // whichever of them finishes first clears it.
        viewModel.isLoading().observe(
                this,
                isLoading -> {
                    if (isLoading) {
                        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                        loading.setVisibility(View.VISIBLE);
                    } else {
                        loading.setVisibility(View.GONE);
                        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    }
                });
        // Each emission builds a new six-span grid. The first two items take 3 spans each, so they
        // sit two per row, and every later item takes 2, so three fit per row. Seven items give
        // rows of items 0–1, then 2–4, then 5–6.
        viewModel.getInfoServiceCategoriesML().observe(
                this,
                infoServiceCategories -> {
                    if (infoServiceCategories != null) {
                        homeAdapter.submitList(infoServiceCategories);
                        recycler_view.setAdapter(homeAdapter);
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 6, RecyclerView.VERTICAL, false);
                        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int pos) {
                                int spanCount = 0;
                                if (pos <= 1) {
                                    spanCount = 3;
                                } else {
                                    spanCount = 2;
                                }
                                return spanCount;
                            }
                        });
                        recycler_view.setLayoutManager(gridLayoutManager);
                    }
                });
        // The value is set back to null before the dialog opens. An observer that is attached
        // again gets the last value, so without this reset the same dialog would show a second
        // time.
        viewModel.getNewVersion().observe(this,
                s -> {
                    if (s != null) {
                        viewModel.setNewVersion(null);
                        // Pressing OK opens the store listing for this app's package name through
                        // an ACTION_VIEW intent.
                        UtilsCustomClass.OkAlertDialog(
                                this,
                                getString(R.string.update_app),
                                s,
                                () -> startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()))));
                    }
                });
        // Reset to null before showing, for the same reason as the new-version message above.
        viewModel.getErrorMessage().observe(this,
                s -> {
                    if (s != null) {
                        viewModel.setErrorMessage(null);
                        UtilsCustomClass.alertDialogInfoMessage(this, s);
                    }
                });
        // Each new policy list gets a new adapter. The spinner reports what is selected through
        // onItemSelected, which checks the date and loads the categories.
        viewModel.getListPolicyML().observe(this, policies -> {
            if (policies != null) {
                spinnerAdapter = new SpinnerAdapter(getApplicationContext(), policies);
                spinnerPolicy.setAdapter(spinnerAdapter); // Set the custom adapter to the spinner
                // Policy selection is handled by this activity
                spinnerPolicy.setOnItemSelectedListener(this);
                // A saved position of -1 means none was stored, and the spinner keeps its default
                // selection.
                if (viewModel.getAuth().getPositionPolizaSpinner() != -1) {
                    spinnerPolicy.setSelection(viewModel.getAuth().getPositionPolizaSpinner());
                }
            }
        });
        // Second half of the badge loop: the flag set by runnable triggers a new badge request.
        viewModel.getIsRunning().observe(this,
                isRunning->{
                    if (isRunning){
                        getMessage();
                    }
                });
        // Each badge request, whether it succeeds or fails, sets initRunning, which schedules
        // runnable; runnable sets isRunning, whose observer calls getMessage again. This loop
        // polls the badge count about every interval (60000 ms, one minute) while the activity
        // observes. A pending run is replaced, so one loop runs however often initRunning is set.
        viewModel.getInitRunning().observe(this,
                initRunning->{
                    if (initRunning){
                        handler.removeCallbacks(runnable);
                        handler.postDelayed(runnable, interval);
                    }
                });
        // The in-course service poll works the same way as the badge loop. runnableService sets
        // isRunningService, that starts getServiceStateBase, and its callback sets
        // initRunningService, which schedules the next run.
        viewModel.getIsRunningService().observe(this,
                isRunningService->{
                    if (isRunningService){
                        getServiceStateBase();
                    }
                });
        viewModel.getInitRunningService().observe(this,
                initRunningService->{
                    // Removing any pending run before posting keeps only one service poll queued.
                    // The delay is a fixed 10000 ms, not interval.
                    if (initRunningService){
                        handler.removeCallbacks(runnableService);
                        handler.postDelayed(runnableService, 10000);
                    }
                });
        // Starts the version check, the policy load and both polls once the observers are in
        // place. Categories wait until a policy has been selected.
        getVersion();
        getPolicy();
        getMessage();
        getServiceStateBase();
    }

    @Override
    protected void onDestroy() {
        // The polls end with this screen; a new one starts its own in onCreate.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void OnClickHomeCategoryAdapterListener(InfoServiceCategory infoServiceCategory) {
        // A plain category tap opens the full sub category list.
        getCategory(infoServiceCategory, false);
    }

    @Override
    public void OnClickHomeMapAdapterListener(InfoServiceCategory infoServiceCategory) {
        // A map tap opens the request form for the sub category that matches this category's sub
        // type.
        getCategory(infoServiceCategory, true);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Compares dates by day only. Today's date is formatted with the default locale and parsed
        // back without its time, so a policy that ends today is not before today and stays valid.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", getResources().getConfiguration().getLocales().get(0));
        // If either date string fails to parse, the catch leaves the grid and the saved position
        // as they were.
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            // The expiry string comes from the policy at this spinner position. That list is
            // non-null here, because the adapter is only built from a non-null list.
            Date today = sdf.parse(dateFormat.format(new Date()));
            //Fecha de vencimiento.
            Date expirationDate = sdf.parse(Objects.requireNonNull(viewModel.getListPolicyML().getValue()).get(position).getFecFinVigencia());
            //Se compara si la fecha de vencimiento es anterior a hoy
            if (expirationDate != null && expirationDate.before(today)) {
                //Expired policy
                viewModel.setErrorMessage(getString(R.string.alert_policy_end));
                // An expired policy hides the grid and raises the error dialog. Its position is
                // not saved, so getCategories keeps using the last valid selection.
                recycler_view.setVisibility(View.GONE);
            } else {
                //Valid policy
                recycler_view.setVisibility(View.VISIBLE);
                // The position is saved before getCategories runs, because getCategories reads it
                // to pick the policy code.
                viewModel.getAuth().setPositionPolizaSpinner(position);
                getCategories();
            }
        } catch (ParseException e) {
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * When the drawer is open, back closes it instead of leaving the screen.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the toolbar menu. onOptionsItemSelected just hands items to the superclass.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // The last branch is a separate if, but each branch checks a different id, so at most one
        // of them runs.
        int id = item.getItemId();
        //Check to see which item was being clicked and perform appropriate action.
        if (id == R.id.nav_history) {
            Intent i = new Intent(MainActivity.this, HistoryActivity.class);
            finish();
            overridePendingTransition(0, 0);
            startActivity(i);
            overridePendingTransition(0, 0);
        } else if (id == R.id.nav_terminos) {
            // Unlike the other destinations, the terms screen opens without finishing this
            // activity, so back returns here.
            Intent i = new Intent(MainActivity.this, TermsAndConditionsActivity.class);
            overridePendingTransition(0, 0);
            startActivity(i);
            overridePendingTransition(0, 0);
        } else if (id == R.id.nav_send) {
            // The dialog cannot be cancelled, so the user has to press either OK or cancel.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.alert);
            builder.setMessage(R.string.exit_app_question);
            builder.setCancelable(false);
            builder.setPositiveButton(
                    R.string.ok,
                    (dialog, id2) -> {
                        // The user is logged out before the login screen starts, and this activity
                        // is finished so it cannot be reached with back.
                        viewModel.getAuth().logOut();
                        Intent i = new Intent(MainActivity.this, LoginActivity.class);
                        finish();
                        overridePendingTransition(0, 0);
                        startActivity(i);
                        overridePendingTransition(0, 0);
                    });
            builder.setNegativeButton(
                    getString(R.string.str_cancelar),
                    (dialog, id1) -> dialog.dismiss());
            builder.create().show();
        }
        if (id == R.id.nav_call) {
            Intent i = new Intent(MainActivity.this, CallActivity.class);
            finish();
            overridePendingTransition(0, 0);
            startActivity(i);
            overridePendingTransition(0, 0);
        }
        // The drawer closes after every item. Returning true marks the item as selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * A "200" code publishes the policies, which the observer loads into the spinner. Any other
     * response shows the error dialog, while a network failure only clears the loading overlay.
     */
    public void getPolicy() {
        viewModel.setIsLoading(true);
        PolicyManager.getPolizaPost(
                WS_TOKEN,
                "get_group_usu_polizas",
                viewModel.getAuth().getUser().getIdUser(),
                new Callback<PolicyManager>() {
                    @Override
                    public void onResponse(@NonNull Call<PolicyManager> call, @NonNull Response<PolicyManager> response) {
                        viewModel.setIsLoading(false);
                        if (response.isSuccessful() && (response.body() != null) && (response.body().getCode().equalsIgnoreCase("200"))) {
                            viewModel.setListPolicyML(response.body().getPolizas());
                        } else {
                            viewModel.setErrorMessage("Su póliza ha vencido o hubo un iconveniente, intenta nuevamente o comunicate al #555.");
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<PolicyManager> call, @NonNull Throwable throwable) {
                        viewModel.setIsLoading(false);
                    }
                });
    }

    /**
     * Returns early until policies have loaded. The saved spinner position must be a valid index
     * into that list.
     */
    public void getCategories() {
        if (viewModel.getListPolicyML().getValue() == null) {
            return;
        }
        viewModel.setIsLoading(true);
        InfoServiceCategoryManager.getPolizaPost(
                WS_TOKEN,
                "get_group_category_usu_polizas",
                viewModel.getAuth().getUser().getIdUser(),
                viewModel.getListPolicyML().getValue().get(viewModel.getAuth().getPositionPolizaSpinner()).getCod_poliza(),
                new Callback<InfoServiceCategoryManager>() {
                    @Override
                    public void onResponse(@NonNull Call<InfoServiceCategoryManager> call, @NonNull Response<InfoServiceCategoryManager> response) {
                        viewModel.setIsLoading(false);
                        // Categories whose sub type is "213" or "214" are left out of the grid. A
                        // response with any code other than "200" leaves the grid as it was.
                        if (response.isSuccessful() && (response.body() != null) && (response.body().getCode().equalsIgnoreCase("200"))) {
                            listInfoServicesCategories = new ArrayList<>();
                            for (InfoServiceCategory categories : response.body().getCategorias()) {
                                if (!categories.getSub_tipo_app().equalsIgnoreCase("213") &&
                                        !categories.getSub_tipo_app().equalsIgnoreCase("214")) {
                                    listInfoServicesCategories.add(categories);
                                }
                            }
                            viewModel.setInfoServiceCategoriesML(listInfoServicesCategories);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<InfoServiceCategoryManager> call, @NonNull Throwable throwable) {
                        viewModel.setIsLoading(false);
                    }
                });
    }

    /**
     * Needs loaded policies and a valid saved position for the selected policy's code. isService
     * chooses between the request form and the full sub category list.
     */
    public void getCategory(InfoServiceCategory infoServiceCategory, boolean isService) {
        if (viewModel.getListPolicyML().getValue() == null) {
            return;
        }
        viewModel.setIsLoading(true);
        SubCategoryManager.getPolizaPost(
                WS_TOKEN,
                "get_list_subcategory_usu_polizas",
                viewModel.getAuth().getUser().getIdUser(),
                viewModel.getListPolicyML().getValue().get(viewModel.getAuth().getPositionPolizaSpinner()).getCod_poliza(),
                infoServiceCategory.getId_tipo_app(),
                new Callback<SubCategoryManager>() {
                    @Override
                    public void onResponse(@NonNull Call<SubCategoryManager> call, @NonNull Response<SubCategoryManager> response) {
                        viewModel.setIsLoading(false);
                        if (response.isSuccessful() && (response.body() != null) && (response.body().getCode().equalsIgnoreCase("200"))) {
                            // The sub categories are published to the view model whichever screen
                            // then opens.
                            viewModel.setSubCategoryML(response.body().getSub_categorias());
                            if (isService) {
                                for (SubCategory subCategory : response.body().getSub_categorias()) {
                                    // The first sub category whose id matches the category's sub
                                    // type opens the request form, and return stops the search. If
                                    // none matches, nothing opens.
                                    if (infoServiceCategory.getSub_tipo_app().equalsIgnoreCase(subCategory.getIdsub_categoria())) {
                                        getSupportFragmentManager()
                                                .beginTransaction()
                                                .replace(android.R.id.content, RequestServiceFragment.newInstance(
                                                        viewModel.getListPolicyML().getValue().get(viewModel.getAuth().getPositionPolizaSpinner()),
                                                        subCategory))
                                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                                                .addToBackStack(null)
                                                .commit();
                                        return;
                                    }
                                }
                            } else {
                                // For a plain category, the whole sub category list is shown.
                                getSupportFragmentManager()
                                        .beginTransaction()
                                        .replace(android.R.id.content, CategoryFragment.newInstance(viewModel.getListPolicyML().getValue().get(viewModel.getAuth().getPositionPolizaSpinner())
                                                , response.body().getSub_categorias()))
                                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                                        .addToBackStack(null)
                                        .commit();
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<SubCategoryManager> call, @NonNull Throwable t) {
                        viewModel.setIsLoading(false);
                    }
                });
    }

    /*Mensages*/
    public void getMessage() {
        // This request never touches the loading flag, so polling does not raise the overlay or
        // lock the drawer.
        BadgeInfoTotalServiceManager.bagetGet(
                WS_TOKEN,
                "list_count_services_usu",
                viewModel.getAuth().getUser().getIdUser(),
                new Callback<BadgeInfoTotalServiceManager>() {
                    @Override
                    public void onResponse(@NonNull Call<BadgeInfoTotalServiceManager> call, @NonNull Response<BadgeInfoTotalServiceManager> response) {
                        if (response.isSuccessful() && (response.body() != null) && (response.body().getCode().equalsIgnoreCase("200"))) {

                            // getCant_notifi must hold a decimal integer, or parseInt throws
                            // before the timer is re-armed. A negative count leaves the
                            // badge as it was.
                            cant_notify = Integer.parseInt(response.body().getCant_notifi());
                            if (cant_notify > 0) {
                                contNotText.setVisibility(View.VISIBLE);
                                String cant = Integer.toString(cant_notify);
                                contNotText.setText(cant);
                            } else if (cant_notify == 0) {
                                contNotText.setVisibility(View.GONE);
                            }
                        }
                        // Re-arms the one-minute poll after any completed response, including a
                        // non-"200" code.
                        viewModel.setInitRunning(true);
                    }

                    @Override
                    public void onFailure(@NonNull Call<BadgeInfoTotalServiceManager> call, @NonNull Throwable throwable) {
                        viewModel.setInitRunning(true);
                    }
                });
    }

    /**
     * The badge poll delay, 60000 ms. The service poll uses its own literal 10000 ms.
     */
    public final int interval = 60000;
    /*Timer*/
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable runnable = new Runnable() {
        public void run() {
            // Only raises the flag. The observer on isRunning makes the actual request.
            viewModel.setIsRunning(true);
        }
    };

    private final Runnable runnableService = new Runnable() {
        public void run() {
            viewModel.setIsRunningService(true);
        }
    };

    /**
     * Shows the update dialog only when getId_soy is "2" and the reported version differs from
     * "1.6". A network failure instead shows the internet error message.
     */
    public void getVersion() {
        viewModel.setIsLoading(true);
        VersionManager.getversionPost(
                WS_TOKEN,
                "get_version_app_equidad",
                new Callback<VersionManager>() {
                    @Override
                    public void onResponse(@NonNull Call<VersionManager> call, @NonNull Response<VersionManager> response) {
                        viewModel.setIsLoading(false);
                        if (response.isSuccessful() && (response.body() != null) && (response.body().getId_soy().equalsIgnoreCase("2"))
                                && !"1.6".equalsIgnoreCase(response.body().getVersion())) {
                            viewModel.setNewVersion(getString(R.string.str_actualizacion_de_app));
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<VersionManager> call, @NonNull Throwable throwable) {
                        viewModel.setIsLoading(false);
                        viewModel.setErrorMessage(getString(R.string.str_error_internet));
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here, and the home stays, unless the drawer is open or a
        // screen is stacked over the home: then onBackPressed closes or pops it. Every other key
        // keeps the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && !((DrawerLayout) findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START)
                && getSupportFragmentManager().getBackStackEntryCount() == 0) { // ignore the back key
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void getServiceStateBase() {
        // Like getMessage, this poll leaves the loading flag alone.
        ServiceAssignmentManager.getServiciosAsignacionPost(
                WS_TOKEN,
                "check_services_created_or_gestion",
                viewModel.getAuth().getUser().getIdUser(),
                new Callback<ServiceAssignmentManager>() {
                    @Override
                    public void onResponse(@NonNull Call<ServiceAssignmentManager> call, @NonNull Response<ServiceAssignmentManager> response) {
                        // A "200" code publishes the created services. A "201" code publishes
                        // null, which hides the in-course box. Any other code leaves the last list
                        // on screen.
                        if (response.isSuccessful() && response.body() != null && response.body().getCode().equalsIgnoreCase("200")) {
                            viewModel.setListObjetoServicioAsignacionML(response.body().getServicios_creados());
                        } else if (response.isSuccessful() && response.body() != null && response.body().getCode().equalsIgnoreCase("201")) {
                            viewModel.setListObjetoServicioAsignacionML(null);
                        }
                        // Re-arms the ten-second poll whatever the response was. onFailure does
                        // the same, so the loop continues after network errors.
                        viewModel.setInitRunningService(true);
                    }

                    @Override
                    public void onFailure(@NonNull Call<ServiceAssignmentManager> call, @NonNull Throwable throwable) {
                        viewModel.setInitRunningService(true);
                    }
                });
    }
}
