// Stand-in for OAssist SDK OAssistService: the service through which the assistant finds an app's API by name (matchApi) and calls it (callApi).
package com.oplus.pantanal.oassist.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Future;

import oassist.ApiResponse;

public abstract class OAssistService extends Service {
    public abstract ApiInfo matchApi(String apiName, List<Object> params);

    public abstract Future<ApiResponse> callApi(ApiInfo api);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** A matched API and the parameters its call receives (callApi goes back to the app, so the serving class and method are not kept). */
    public static class ApiInfo {
        private final List<?> params;

        public ApiInfo(Class<?> apiClass, Method method, List<?> params) {
            this.params = params;
        }

        public List<?> getParams() {
            return params;
        }
    }
}
