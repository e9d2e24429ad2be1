/*
 * size() and remove(int) are final and forward to the abstract a() and b(int), so subclasses
 * supply those two methods instead.
 */
package c4;

import java.util.AbstractList;
import java.util.List;

public abstract class c_2 extends AbstractList implements List, kotlin.jvm.internal.markers.KMutableList {
    public abstract int a();

    public abstract Object b(int i);

    protected c_2() {
    }

    @Override
    public final int size() {
        return a();
    }

    @Override
    public final Object remove(int i) {
        return b(i);
    }
}
