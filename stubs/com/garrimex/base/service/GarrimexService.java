// Stand-in for the host app's service registry: answers with the stand-in services of
// LocalServices, made anew for each application context that the host sets.
package com.garrimex.base.service;

import android.content.Context;

public class GarrimexService {
    /** Set by the host app at start. */
    public static Context context;

    private static LocalServices services;

    public static <T> T getService(Class<T> type) {
        if (services == null || services.context != context) {
            services = new LocalServices(context);
        }
        return type.isInstance(services) ? type.cast(services) : null;
    }
}
