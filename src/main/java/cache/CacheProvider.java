package cache;

/** The process-wide caches of app icons and app info. */
public final class CacheProvider {
    private static final AppIconCache ICONS = new AppIconCache();
    private static final AppInfoCache INFOS = new AppInfoCache();

    private CacheProvider() {
    }

    public static AppIconCache iconCache() {
        return ICONS;
    }

    public static AppInfoCache infoCache() {
        return INFOS;
    }
}
