/*
 * Shows the subcategories of one policy in a two-column grid. newInstance stores the policy and
 * list as arguments, and onViewCreated moves them into a view model that survives recreation. The
 * adapter calls back here when an item is tapped: depending on the callback, the whole content
 * area is replaced by a request-service or a special-service fragment with a back-stack entry, or
 * an alert says no services are available. The back button pops the parent back stack.
 */
package com.brateto.hd.user.tranky.equidad.ui.fragments.category;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brateto.hd.user.tranky.equidad.R;
import com.brateto.hd.user.tranky.equidad.Utils.UserAuth;
import com.brateto.hd.user.tranky.equidad.model.Policy;
import com.brateto.hd.user.tranky.equidad.model.SubCategory;
import com.brateto.hd.user.tranky.equidad.ui.adapters.CategoriasAdapter;
import com.brateto.hd.user.tranky.equidad.ui.fragments.especials.ManageSpecialServiceFragment;
import com.brateto.hd.user.tranky.equidad.ui.fragments.requestservice.RequestServiceFragment;

import java.util.ArrayList;
import java.util.Objects;

public class CategoryFragment extends Fragment implements CategoriasAdapter.ItemClickListener, View.OnClickListener {
  /**
   * These keys must match between newInstance, which writes the arguments, and onViewCreated,
   * which reads them.
   */
  private static final String ARG_POLICY = "policy";
  private static final String ARG_SUB_CATEGORIAS = "sub_categories";
  private CategoriasAdapter categoriasAdapter;
  private int[] img = new int[20];

  private CategoryFragmentViewModel viewModel;

  public CategoryFragment() {
    // Required empty public constructor
  }

  /**
   * Both values go in as Serializable, so Policy and SubCategory objects must be serializable for
   * the arguments to be saved and restored.
   */
  public static CategoryFragment newInstance(Policy objectPolicy, ArrayList<SubCategory> objetoSubCategories) {
    CategoryFragment fragment = new CategoryFragment();
    Bundle args = new Bundle();
    args.putSerializable(ARG_POLICY, objectPolicy);
    args.putSerializable(ARG_SUB_CATEGORIAS, objetoSubCategories);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    return inflater.inflate(R.layout.fragment_category, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    if (CategoryFragment.this.getArguments() == null) {
      getParentFragmentManager().popBackStack();
    }

    // The factory is only used the first time; after recreation the provider returns the stored
    // view model, and the arguments passed to the new factory are ignored.
    viewModel = new ViewModelProvider(this, new CategoryFragmentViewModelFactory(new UserAuth(view.getContext()),
        ((Policy) getArguments().getSerializable(ARG_POLICY)), (ArrayList<SubCategory>) getArguments().getSerializable(ARG_SUB_CATEGORIAS)))
        .get(CategoryFragmentViewModel.class);

    RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
    ImageButton backGrid = view.findViewById(R.id.backGrid);


    backGrid.setOnClickListener(this);
    int numberOfColumns = 2;

    recyclerView.setLayoutManager(new GridLayoutManager(view.getContext(), numberOfColumns));
    // The adapter gets the view model's list itself and this fragment as the listener for the
    // three item callbacks.
    categoriasAdapter = new CategoriasAdapter(view.getContext(), viewModel.getObjetoSubCategories(), this);
    recyclerView.setAdapter(categoriasAdapter);
  }


  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
  }

  @Override
  public void onDetach() {
    super.onDetach();
  }

  /**
   * Replacing android.R.id.content puts the new fragment over the activity's whole content view;
   * addToBackStack lets back return to this grid.
   */
  @Override
  public void onItemClickMap(SubCategory item) {
    getParentFragmentManager().beginTransaction().replace(android.R.id.content, RequestServiceFragment.newInstance(viewModel.getPolicy(), item)).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null).commit();

  }

  @Override
  public void onItemClickNotService() {
    // Builds a one-button alert from the two-button layout by hiding cancel, so OK is the only way
    // out since the dialog is not cancelable.
    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
    LayoutInflater inflater = getActivity().getLayoutInflater();
    View view = inflater.inflate(R.layout.alert_dialog_custom_two_btn, null);
    builder.setView(view);
    builder.create();
    AlertDialog dialog = builder.create();
    TextView textViewTitle = view.findViewById(R.id.uspText);
    textViewTitle.setText("Ups!");
    ImageView imageAlert = view.findViewById(R.id.imageAlert);
    Button ok = view.findViewById(R.id.buttonOk);
    Button cancelar = view.findViewById(R.id.buttonCancelar);
    cancelar.setVisibility(View.GONE);
    TextView textAlert = view.findViewById(R.id.textAlertDialogCustom);
    imageAlert.setImageDrawable(getActivity().getDrawable(R.drawable.ic_icon_alert_info));
    textAlert.setText(R.string.sin_servicios_disponibles);
    ok.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dialog.dismiss();
      }
    });
    // The window exists after create(), and a transparent background lets the custom layout's own
    // shape show instead of the default dialog frame.
    Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    dialog.setCancelable(false);
    dialog.show();
  }

  @Override
  public void onItemClickSpecials(SubCategory item) {
    // Same replacement as onItemClickMap, but opens the special-service screen for the tapped
    // subcategory.
    getParentFragmentManager().beginTransaction().replace(android.R.id.content, ManageSpecialServiceFragment.newInstance(viewModel.getPolicy(), item)).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null).commit();
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.backGrid:
        img = null;
        categoriasAdapter.notifyDataSetChanged();

        // Popping the parent back stack returns to the fragment shown before this grid was added.
        getParentFragmentManager().popBackStack();
        break;
    }
  }
}
