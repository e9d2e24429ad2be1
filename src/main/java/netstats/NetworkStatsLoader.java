/*
 * Loads the per-uid usage summary of one network template between start and end. A Builder sets
 * the context, template and bounds, and each start of the loader runs querySummary in the
 * background. Stopping the loader cancels a query that is still running.
 */
package netstats;

import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.net.NetworkTemplate;

import androidx.loader.content.AsyncTaskLoader;

/** Loads the per-uid usage summary of a template over [start, end). */
public class NetworkStatsLoader extends AsyncTaskLoader<NetworkStats> {
    private final NetworkTemplate template;
    private final long start;
    private final long end;

    private NetworkStatsLoader(Builder builder) {
        super(builder.context);
        this.template = builder.template;
        this.start = builder.start;
        this.end = builder.end;
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();
        // forceLoad on every start means a new query each time, with no cached result.
        forceLoad();
    }

    @Override
    public NetworkStats loadInBackground() {
        // Nothing in this class closes the returned NetworkStats.
        return getContext().getSystemService(NetworkStatsManager.class).querySummary(template, start, end);
    }

    @Override
    protected void onStopLoading() {
        super.onStopLoading();
        // Cancels a query that has not finished when the loader stops.
        cancelLoad();
    }

    public static class Builder {
        private final Context context;
        private NetworkTemplate template;
        /**
         * start and end stay 0 if their setters are not called.
         */
        private long start;
        private long end;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setStartTime(long start) {
            this.start = start;
            return this;
        }

        public Builder setEndTime(long end) {
            this.end = end;
            return this;
        }

        public Builder setNetworkTemplate(NetworkTemplate template) {
            this.template = template;
            return this;
        }

        public NetworkStatsLoader build() {
            return new NetworkStatsLoader(this);
        }
    }
}
