/*
 * Holds the main screen's state as LiveData: lists of service assignments, info service
 * categories, policies and subcategories, plus four Boolean flags. Each field is exposed to
 * observers as read-only LiveData and changed only through its setter, which uses setValue and so
 * must run on the main thread. The only method with logic, deleteObjByIdSss, edits the assignment
 * list in place and then sets it again so observers see the removal. The UserAuth given to the
 * constructor is passed straight to MyAppViewModel.
 */
package com.brateto.hd.user.tranky.equidad.ui.main;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.brateto.hd.user.tranky.equidad.Utils.UserAuth;
import com.brateto.hd.user.tranky.equidad.model.InfoServiceCategory;
import com.brateto.hd.user.tranky.equidad.model.Policy;
import com.brateto.hd.user.tranky.equidad.model.ServiceAssignment;
import com.brateto.hd.user.tranky.equidad.model.SubCategory;
import com.brateto.hd.user.tranky.equidad.ui.app.MyAppViewModel;

import java.util.ArrayList;
import java.util.List;

public class MainViewModel extends MyAppViewModel {
    /**
     * Starts without a value, so getValue returns null until a list is set; deleteObjByIdSss
     * checks for that null.
     */
    private final MutableLiveData<List<ServiceAssignment>> listObjetoServicioAsignacionML = new MutableLiveData<>();
    private final MutableLiveData<List<InfoServiceCategory>> infoServiceCategoriesML = new MutableLiveData<>();
    private final MutableLiveData<List<Policy>> listPolicyML = new MutableLiveData<>();
    private final MutableLiveData<List<SubCategory>> subCategoryML = new MutableLiveData<>();
    /**
     * The four flags also start unset, so their observers get nothing until a setter is called.
     */
    private final MutableLiveData<Boolean> isRunning = new MutableLiveData<>();
    private final MutableLiveData<Boolean> initRunning = new MutableLiveData<>();
    private final MutableLiveData<Boolean> isRunningService = new MutableLiveData<>();
    private final MutableLiveData<Boolean> initRunningService = new MutableLiveData<>();

    public MainViewModel(UserAuth auth) {
        super(auth);
    }

    public LiveData<List<ServiceAssignment>> getListObjetoServicioAsignacionML() {
        return listObjetoServicioAsignacionML;
    }

    public void setListObjetoServicioAsignacionML(List<ServiceAssignment> data) {
        listObjetoServicioAsignacionML.setValue(data);
    }

    /**
     * Removes every assignment whose id matches the argument, ignoring case. Example: ids "A1",
     * "a1", "B2" with argument "A1" leave only "B2". A null or empty list is left alone and
     * observers are not notified.
     */
    public void deleteObjByIdSss(String id_serv_sol_sel) {
        if (listObjetoServicioAsignacionML.getValue() != null
                && listObjetoServicioAsignacionML.getValue().size() > 0) {
            // Matches are gathered first and removed afterwards, because removing from the list
            // while the for-each loop walks it would throw ConcurrentModificationException.
            List<ServiceAssignment> data = new ArrayList<>();

            for (ServiceAssignment item : this.listObjetoServicioAsignacionML.getValue()) {
                if (item.getId_serv_sol_sel().equalsIgnoreCase(id_serv_sol_sel)) {
                    data.add(item);
                }
            }
            // The stored list is changed in place, so it must be a mutable list.
            this.listObjetoServicioAsignacionML.getValue().removeAll(data);
            // Setting the same list again is what tells observers; LiveData dispatches on every
            // setValue even when the object is unchanged.
            listObjetoServicioAsignacionML.setValue(listObjetoServicioAsignacionML.getValue());
        }
    }

    public LiveData<List<InfoServiceCategory>> getInfoServiceCategoriesML() {
        return infoServiceCategoriesML;
    }

    public void setInfoServiceCategoriesML(List<InfoServiceCategory> data) {
        infoServiceCategoriesML.setValue(data);
    }

    public LiveData<List<Policy>> getListPolicyML() {
        return listPolicyML;
    }

    public void setListPolicyML(List<Policy> data) {
        listPolicyML.setValue(data);
    }

    public LiveData<List<SubCategory>> getSubCategoryML() {
        return subCategoryML;
    }

    public void setSubCategoryML(List<SubCategory> data) {
        this.subCategoryML.setValue(data);
    }

    public LiveData<Boolean> getIsRunning() {
        return isRunning;
    }

    public void setIsRunning(Boolean data) {
        isRunning.setValue(data);
    }

    public LiveData<Boolean> getInitRunning() {
        return initRunning;
    }

    public void setInitRunning(Boolean data) {
        initRunning.setValue(data);
    }

    public LiveData<Boolean> getIsRunningService() {
        return isRunningService;
    }

    public void setIsRunningService(Boolean data) {
        isRunningService.setValue(data);
    }

    public LiveData<Boolean> getInitRunningService() {
        return initRunningService;
    }

    public void setInitRunningService(Boolean data) {
        initRunningService.setValue(data);
    }

}
