/*
 * Groups a LocationClient, a ServiceStore and a Context in final fields, all set once by the
 * constructor.
 */
package app.alarm;

import android.content.Context;

public final class ServiceBundle {

    public final LocationClient handler;

    public final ServiceStore store;

    public final Context context;

    public ServiceBundle(LocationClient handler, ServiceStore store, Context context) {
        this.handler = handler;
        this.store = store;
        this.context = context;
    }

}
