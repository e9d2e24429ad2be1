/*
 * Holds three LiveData values for a screen: an enabled flag, a title and a snooze string, all
 * starting with no value.
 */
package alleno;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.Intrinsics;

public final class AlleNoViewModel extends AndroidViewModel {
    private final MutableLiveData<Boolean> enabled;
    private final MutableLiveData<String> snooze;
    private final MutableLiveData<String> title;

    public final MutableLiveData<Boolean> getEnabled() {
        return this.enabled;
    }

    public final MutableLiveData<String> getSnooze() {
        return this.snooze;
    }

    public final MutableLiveData<String> getTitle() {
        return this.title;
    }

    public AlleNoViewModel(Application mApplication) {
        super(mApplication);
        Intrinsics.checkNotNullParameter(mApplication, "mApplication");
        this.enabled = new MutableLiveData<>();
        this.title = new MutableLiveData<>();
        this.snooze = new MutableLiveData<>();
    }

    /**
     * setValue must run on the main thread; from other threads postValue is the LiveData call.
     * snooze has no setter here, so callers write it through getSnooze.
     */
    public final void setEnabled(boolean isEnabled) {
        this.enabled.setValue(Boolean.valueOf(isEnabled));
    }

    public final void setTitle(String title) {
        Intrinsics.checkNotNullParameter(title, "title");
        this.title.setValue(title);
    }
}
