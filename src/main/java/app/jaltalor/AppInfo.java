/*
 * Immutable pairing of a package name with its system-app flag; only the flag has a getter.
 */
package app.jaltalor;

public final class AppInfo {
    private final String pkgName;
    private final Boolean isSystemApp;

    public AppInfo(String pkgName, Boolean isSystemApp) {
        super();
        this.pkgName = pkgName;
        this.isSystemApp = isSystemApp;
    }

    public final Boolean getIsSystemApp() {
        return this.isSystemApp;
    }
}
