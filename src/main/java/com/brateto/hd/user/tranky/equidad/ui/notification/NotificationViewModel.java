/*
 * Holds observable state for a list of service assignments: the list itself, a posted string
 * array, two Boolean flags and a plain int position. The list and flag setters use setValue, so
 * they must run on the main thread, while setGoService uses postValue and may be called from any
 * thread. deleteObjByIdSss edits the held list in place and then republishes the same list so that
 * observers redraw.
 */
package com.brateto.hd.user.tranky.equidad.ui.notification;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.brateto.hd.user.tranky.equidad.Utils.UserAuth;
import com.brateto.hd.user.tranky.equidad.model.ServiceAssignment;
import com.brateto.hd.user.tranky.equidad.ui.app.MyAppViewModel;

import java.util.ArrayList;
import java.util.List;

public class NotificationViewModel extends MyAppViewModel {

    /**
     * Starts as null. With postValue, if several arrays are posted before the main thread runs,
     * observers receive only the last one.
     */
    private final MutableLiveData<String[]> goService = new MutableLiveData<>(null);
    /**
     * Not observable. It starts at 0 and changes only through setPosition.
     */
    private int position = 0;
    private MutableLiveData<List<ServiceAssignment>> listObjetoServicioAsignacionML = new MutableLiveData<>();
    private final MutableLiveData<Boolean> initRunningService = new MutableLiveData<>();
    private final MutableLiveData<Boolean> isRunningService = new MutableLiveData<>();

    public NotificationViewModel(UserAuth auth) {
        super(auth);
    }

    public LiveData<String[]> getGoService() { return goService; }

    public void setGoService(String[] n) {
        goService.postValue(n);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public LiveData<List<ServiceAssignment>> getListObjetoServicioAsignacionML() {
        return listObjetoServicioAsignacionML;
    }

    public void setListObjetoServicioAsignacionML(List<ServiceAssignment> listObjetoServicioAsignacionML) {
        this.listObjetoServicioAsignacionML.setValue(listObjetoServicioAsignacionML);
    }

    public LiveData<Boolean> getInitRunningService() { return initRunningService; }

    public void setInitRunningService(Boolean initRunningService) {
        this.initRunningService.setValue(initRunningService);
    }

    public LiveData<Boolean> getIsRunningService() { return isRunningService; }

    public void setIsRunningService(Boolean isRunningService) {
        this.isRunningService.setValue(isRunningService);
    }

    /**
     * Removes every item whose id equals idServSolSel ignoring case. For example, items with ids
     * "x1", "X1" and "y2" and an argument of "x1" leave only "y2". Matches are gathered first and
     * removed afterwards, because removing while iterating would throw
     * ConcurrentModificationException.
     */
    public void deleteObjByIdSss(String idServSolSel)
    {
        if (listObjetoServicioAsignacionML == null)
            listObjetoServicioAsignacionML = new MutableLiveData<>();
        // An unset or empty list returns early, so observers are not notified.
        if (listObjetoServicioAsignacionML.getValue() == null || listObjetoServicioAsignacionML.getValue().size() <= 0)
            return;
        List<ServiceAssignment> matches = new ArrayList<>();
        for (ServiceAssignment item : listObjetoServicioAsignacionML.getValue())
            if (item.getId_serv_sol_sel().equalsIgnoreCase(idServSolSel))
                matches.add(item);
        // Mutates the list held by the LiveData, so that list must support removal.
        listObjetoServicioAsignacionML.getValue().removeAll(matches);
        // Setting the same reference again is what pushes the removal to observers.
        listObjetoServicioAsignacionML.setValue(listObjetoServicioAsignacionML.getValue());
    }
}
