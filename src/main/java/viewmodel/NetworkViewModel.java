package viewmodel;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.datausage.ReflectionUtils;

/** Whether an app's networking is banned by the device's security policy: -1 not known yet, 1 banned, 0 not. */
public class NetworkViewModel extends ViewModel {
    private final MutableLiveData<Integer> appNetworkState = new MutableLiveData<>(-1);

    public LiveData<Integer> getAppNetworkState() {
        return appNetworkState;
    }

    public void loadAppNetworkState(Context context, int uid, String packageName) {
        appNetworkState.setValue(ReflectionUtils.getAppNetworkState(context, uid) ? 1 : 0);
    }
}
