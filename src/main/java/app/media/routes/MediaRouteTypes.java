/*
 * Casts an untyped route to MediaRouter.RouteInfo and returns its device type.
 */
package app.media.routes;

import android.media.MediaRouter;

public abstract class MediaRouteTypes {
    public static int routeDeviceType(Object route) {
        return ((MediaRouter.RouteInfo) route).getDeviceType();
    }
}
