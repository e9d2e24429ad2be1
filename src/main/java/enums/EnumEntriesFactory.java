/*
 * Wraps an enum constant array in the list-backed EnumEntries implementation.
 */
package enums;

import kotlin.enums.EnumEntries;

/**
 * Enum entry factory
 */
public abstract class EnumEntriesFactory {

    public static <ET extends Enum<ET>> EnumEntries<ET> asEnumEntries(ET[] entries) {
        return new EnumEntriesList<>(entries);
    }

}
