/*
 * Holds the state for the service-history screen: a fixed service id plus a LiveData carrying the
 * loaded service details. Loading and error state come from MyAppViewModel, together with the
 * UserAuth passed to it.
 */
package com.brateto.hd.user.tranky.equidad.ui.internalhistory;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.brateto.hd.user.tranky.equidad.Utils.UserAuth;
import com.brateto.hd.user.tranky.equidad.model.ObjServiceAllData;
import com.brateto.hd.user.tranky.equidad.ui.app.MyAppViewModel;

public class InternalHistoryViewModel extends MyAppViewModel {

    private final String idServSolSel;
    private MutableLiveData<ObjServiceAllData> serviceAllData;

    public InternalHistoryViewModel(UserAuth auth, String idServSolSel){
        super(auth);
        this.idServSolSel = idServSolSel;
        this.serviceAllData = new MutableLiveData<>();
    }

    public String getIdServSolSel(){
        return idServSolSel;
    }

    public LiveData<ObjServiceAllData> getServiceAllData(){
        return serviceAllData;
    }

    public void setServiceAllData(ObjServiceAllData serviceAllData){
        // postValue can be called from any thread. If several values are posted before the main
        // thread dispatches them, observers receive only the last one.
        this.serviceAllData.postValue(serviceAllData);
    }
}
