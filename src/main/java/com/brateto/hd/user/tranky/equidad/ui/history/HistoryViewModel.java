/*
 * Holds the history list for HistoryActivity across configuration changes and exposes it only as
 * read-only LiveData. It starts with no value, so observers first fire after setList.
 */
package com.brateto.hd.user.tranky.equidad.ui.history;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.brateto.hd.user.tranky.equidad.Utils.UserAuth;
import com.brateto.hd.user.tranky.equidad.model.History;
import com.brateto.hd.user.tranky.equidad.ui.app.MyAppViewModel;

import java.util.List;

public class HistoryViewModel extends MyAppViewModel {

    private final MutableLiveData<List<History>> list;

    public HistoryViewModel(UserAuth auth) {
        super(auth);
        list = new MutableLiveData<>();
    }

    public LiveData<List<History>> getList() {
        return list;
    }

    public void setList(List<History> list) {
        // postValue lets the caller be on any thread. The list reaches observers later on the main
        // thread.
        this.list.postValue(list);
    }
}
