/*
 * Builds a loader that adds up the bytes received and sent by a set of uids on one network
 * template, once per requested cycle. A Builder collects the uids, template and cycle bounds, and
 * build() returns an AsyncTaskLoader. Each time the loader starts, it queries NetworkStatsManager
 * per uid and per cycle in the background.
 */
package cycle;

import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.net.NetworkTemplate;

import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import java.util.ArrayList;
import java.util.List;

/** Loads the usage of some uids on one network, one CycleData per cycle given. */
public final class CycleLoaderFactory {
    /**
     * Only the static builder method is used; the class is never created.
     */
    private CycleLoaderFactory() {
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private final List<Integer> uids = new ArrayList<>();
        private NetworkTemplate template;
        /**
         * A flat list: the end, then the start, of each cycle.
         */
        private ArrayList<Long> cycles = new ArrayList<>();

        Builder(Context context) {
            this.context = context;
        }

        /** The split by foreground/background state is not shown, so only the total is loaded. */
        public Builder setRetrieveDetail(boolean retrieveDetail) {
            // The flag is ignored, so setting it changes nothing.
            return this;
        }

        public Builder setNetworkTemplate(NetworkTemplate template) {
            this.template = template;
            return this;
        }

        public Builder addUid(int uid) {
            uids.add(uid);
            return this;
        }

        /** Pairs of (end, start), one pair per cycle. */
        public Builder setCycles(ArrayList<Long> cycles) {
            // The caller's list is kept as is, not copied, so later changes to it affect loads
            // that have not run yet.
            this.cycles = cycles;
            return this;
        }

        public Loader<List<CycleData>> build() {
            return new AsyncTaskLoader<List<CycleData>>(context) {
                @Override
                protected void onStartLoading() {
                    // Loads again on every start. No earlier result is delivered from a cache.
                    forceLoad();
                }

                @Override
                public List<CycleData> loadInBackground() {
                    NetworkStatsManager manager = getContext().getSystemService(NetworkStatsManager.class);
                    List<CycleData> result = new ArrayList<>();
                    // Reads two values at a time. With [end1, start1, end2, start2, x], it yields
                    // two cycles and the odd trailing value is skipped.
                    for (int i = 0; i + 1 < cycles.size(); i += 2) {
                        long end = cycles.get(i);
                        long start = cycles.get(i + 1);
                        long total = 0;
                        // With no uids, each cycle's total is 0.
                        for (int uid : uids) {
                            NetworkStats stats = manager.queryDetailsForUid(template, start, end, uid);
                            NetworkStats.Bucket bucket = new NetworkStats.Bucket();
                            while (stats.getNextBucket(bucket)) {
                                total += bucket.getRxBytes() + bucket.getTxBytes();
                            }
                            // Each uid's stats are closed once their buckets have been read.
                            stats.close();
                        }
                        result.add(new CycleData(start, end, total));
                    }
                    return result;
                }
            };
        }
    }
}
