/* Stand-in for Realm (io.realm), whose native library cannot load on the JVM that runs the programs here: only the members that galvalix calls. It keeps the configuration that the program sets up; no database is opened. */
package io.realm;

import android.content.Context;

public final class Realm {
    private static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;

    private Realm() {
    }

    public static synchronized void init(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (applicationContext == null) {
            throw new IllegalStateException("Call Realm.init(Context) before setting the default configuration");
        }
        defaultConfiguration = configuration;
    }
}
