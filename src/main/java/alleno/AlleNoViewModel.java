package alleno;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.x_2;

import q4.l_2;

/**
 * Holds the enabled flag, title and snooze text for the daily alert screen. Snooze has no setter
 * in this class.
 */
public final class AlleNoViewModel extends AndroidViewModel {
    private final x_2<Boolean> enabled;
    private final x_2<String> snooze;
    private final x_2<String> title;

    public final x_2<Boolean> getEnabled() {
        return this.enabled;
    }

    public final x_2<String> getSnooze() {
        return this.snooze;
    }

    public final x_2<String> getTitle() {
        return this.title;
    }

    /**
     * All three holders are created without an initial value and stay that way until a setter
     * runs.
     */
    public AlleNoViewModel(Application mApplication) {
        super(mApplication);
        l_2.h(mApplication, "mApplication");
        this.enabled = new x_2<>();
        this.title = new x_2<>();
        this.snooze = new x_2<>();
    }

    public final void setEnabled(boolean isEnabled) {
        this.enabled.n(Boolean.valueOf(isEnabled));
    }

    public final void setTitle(String title) {
        l_2.h(title, "title");
        this.title.n(title);
    }
}
