/*
 * Keeps a reference to its owning cache and a set that compares elements by identity, not by
 * equals.
 */
package app.store;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

class ObjectTracker {
    final Set identitySet = Collections.newSetFromMap(new IdentityHashMap<>());
    private final ReadWriteCache owner;
    ObjectTracker(ReadWriteCache c) {
        this.owner = c;
    }
}
