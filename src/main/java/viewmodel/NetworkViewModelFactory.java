/*
 * Supplies NetworkViewModel instances to ViewModelProvider through one factory kept in a static
 * field, which the Companion's getInstance creates on its first call and returns on every later
 * one.
 */
package viewmodel;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/** Builds NetworkViewModel; one shared factory per application. */
public final class NetworkViewModelFactory implements ViewModelProvider.Factory {
    public static final Companion Companion = new Companion();
    private static NetworkViewModelFactory instance;

    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // Each call builds a new NetworkViewModel with no arguments, whichever class is requested.
        return (T) new NetworkViewModel();
    }

    public static final class Companion {
        private Companion() {
        }

        public NetworkViewModelFactory getInstance(Application application) {
            if (instance == null) {
                instance = new NetworkViewModelFactory();
            }
            return instance;
        }
    }
}
