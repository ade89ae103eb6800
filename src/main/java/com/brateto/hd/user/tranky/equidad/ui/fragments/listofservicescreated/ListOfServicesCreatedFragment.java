/*
 * Shows the activity's shared list of service assignments in a vertical list and opens a detail
 * screen for the tapped entry. onViewCreated binds a RecyclerView to an adapter that holds this
 * fragment's own list, and it observes MainViewModel scoped to the activity. Each emission refills
 * that list and redraws it, and a null or empty result calls back() to unwind the parent back
 * stack. OnItemSelected replaces android.R.id.content with either an info fragment or a map
 * fragment, chosen by the sub type, and adds it to the back stack under "list_gestion".
 */
package com.brateto.hd.user.tranky.equidad.ui.fragments.listofservicescreated;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brateto.hd.user.tranky.equidad.R;
import com.brateto.hd.user.tranky.equidad.model.ServiceAssignment;
import com.brateto.hd.user.tranky.equidad.ui.adapters.ListInCourseAdapter;
import com.brateto.hd.user.tranky.equidad.ui.fragments.infoserviceespecialcreated.InfoServiceEspecialCreatedFragment;
import com.brateto.hd.user.tranky.equidad.ui.fragments.servicemapcreated.ServiceMapCreatedFragment;
import com.brateto.hd.user.tranky.equidad.ui.main.MainViewModel;

import java.util.ArrayList;
import java.util.List;

public class ListOfServicesCreatedFragment extends Fragment implements ListInCourseAdapter.AdapterListEnCursoListener {

    private ListInCourseAdapter adapter;
    /**
     * Owned by the fragment and handed to the adapter by reference, so the clear and addAll in the
     * observer change what the adapter shows; notifyDataSetChanged is still needed for the
     * RecyclerView to redraw.
     */
    private final List<ServiceAssignment> list;

    public static ListOfServicesCreatedFragment newInstance() {
        return new ListOfServicesCreatedFragment();
    }

    public ListOfServicesCreatedFragment() {
        list = new ArrayList<>();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list_of_services_created, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Scoped to the activity rather than the fragment, so this is the same MainViewModel
        // instance the activity and its other fragments use.
        MainViewModel viewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);

        RecyclerView recycler = view.findViewById(R.id.recycler);
        ImageButton btnBack = view.findViewById(R.id.btnBack);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recycler.setLayoutManager(linearLayoutManager);

        btnBack.setOnClickListener(v -> getParentFragmentManager().popBackStack());

        adapter = new ListInCourseAdapter(getContext(), list, this);
        recycler.setAdapter(adapter);
        recycler.addItemDecoration(new DividerItemDecoration(view.getContext(), DividerItemDecoration.VERTICAL));

        // Observing with the view lifecycle owner drops the observer when the view is destroyed; a
        // recreated view builds a new adapter over the same list and receives the current value
        // again.
        viewModel.getListObjetoServicioAsignacionML().observe(getViewLifecycleOwner(), listServicesEntries -> {
            list.clear();
            if (listServicesEntries != null) {
                list.addAll(listServicesEntries);
                adapter.notifyDataSetChanged();
            } else {
                back();
            }

            // Covers a non-null but empty list as well as the null case, so an empty result also
            // leaves the screen.
            if (list.size() == 0) {
                back();
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void OnItemSelected(ServiceAssignment obj) {
        // Matched as a String, so a null sub type throws NullPointerException. Codes 894 to 896
        // and 898 to 901 open the info screen, and any other value, 897 included, falls to
        // default.
        switch (obj.getSub_tipo_app()) {
            //load fragment info service especial
            case "894":
            case "895":
            case "896":
            case "898":
            case "899":
            case "900":
            case "901":
                getParentFragmentManager().beginTransaction()
                        .replace(android.R.id.content, InfoServiceEspecialCreatedFragment.newInstance(obj.getId_serv_sol_sel()))
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .addToBackStack("list_gestion")
                        .commit();
                break;

            // Every code not listed above opens the map screen, with false as its second argument.
            default:
                //load fragment service map
                getParentFragmentManager().beginTransaction()
                        .replace(android.R.id.content, ServiceMapCreatedFragment.newInstance(obj.getId_serv_sol_sel(), false))
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .addToBackStack("list_gestion")
                        .commit();
                break;
        }
    }

    /**
     * Queues one pop for each back stack entry. popBackStack is asynchronous, so
     * getBackStackEntryCount does not drop while the loop runs: with 3 entries, 3 pops are queued.
     */
    private void back() {
        FragmentManager fm = getParentFragmentManager();
        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
            fm.popBackStack();
        }
    }
}
