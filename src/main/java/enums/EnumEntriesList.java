/*
 * Presents an enum constant array as a read-only Kotlin EnumEntries list. Lookups use a constant's
 * ordinal as the array index and then check by identity that the same constant sits there, so
 * contains and indexOf need no scan. Arguments that are not enums give false or -1.
 */
package enums;

import kotlin.collections.AbstractList;
import kotlin.collections.ArraysKt;
import kotlin.enums.EnumEntries;

import java.io.Serializable;

final class EnumEntriesList<T extends Enum<T>> extends AbstractList<T> implements EnumEntries<T>, Serializable {
    /**
     * The array is kept as passed in, and a lookup succeeds only for a constant stored at the
     * index equal to its ordinal.
     */
    private final T[] entries;

    public EnumEntriesList(T[] entries) {
        super();
        this.entries = entries;
    }

    @Override
    public int getSize() {
        return entries.length;
    }

    public boolean containsEnum(T element) {
        // Membership holds only if what ArraysKt.getOrNull returns for the element's ordinal is that same
        // constant.
        return (Enum) ArraysKt.getOrNull(entries, element.ordinal()) == element;
    }

    @Override
    public T get(int index) {
        // Throws IndexOutOfBoundsException for an index below zero or at least the array length.
        java.util.Objects.checkIndex(index, entries.length);
        return entries[index];
    }

    @Override
    public final boolean contains(Object obj) {
        if (!(obj instanceof Enum)) {
            return false;
        }
        return containsEnum((T) obj);
    }

    public int indexOfOrdinal(T element) {
        int ordinal = element.ordinal();
        return (Enum) ArraysKt.getOrNull(entries, ordinal) != element ? -1 : ordinal;
    }

    public int indexOfElement(T element) {
        return indexOf(element);
    }

    @Override
    public final int indexOf(Object obj) {
        if (!(obj instanceof Enum)) {
            return -1;
        }
        return indexOfOrdinal((T) obj);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof Enum)) {
            return -1;
        }
        // Goes through indexOfElement to indexOf, so it gives the same ordinal-based result as
        // indexOf.
        return indexOfElement((T) obj);
    }
}
