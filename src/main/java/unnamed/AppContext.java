/*
 * Keeps the application object in instance. It is set first in onCreate, so
 * CallRecordStore.registerObserver() and every later reader of AppContext.instance find it.
 */
package unnamed;

import android.app.Application;

/**
 * The application: holds the contacts store and watches the contacts from the start.
 */
public final class AppContext extends Application {

    public static AppContext instance = null;
    /** Once set, a running load stops indexing records. */
    public static boolean stopping = false;
    public CallRecordStore recordStore = null;

    @Override
    public final void onCreate() {
        super.onCreate();
        instance = this;
        CallRecordStore.registerObserver();
    }
}
