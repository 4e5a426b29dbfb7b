// Stand-in for Play Core's AppUpdateManagerFactory: there is no Play Store on this host, so the app
// gets the library's own FakeAppUpdateManager, which answers "no update" until it is told otherwise.
package com.google.android.play.core.appupdate;

import android.content.Context;

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

public class AppUpdateManagerFactory {
    private static Context appContext;
    private static FakeAppUpdateManager manager;

    /** One store per running application, as the real factory's managers share the store. */
    public static synchronized AppUpdateManager create(Context context) {
        if (manager == null || appContext != context.getApplicationContext()) {
            appContext = context.getApplicationContext();
            manager = new FakeAppUpdateManager(appContext);
        }
        return manager;
    }
}
