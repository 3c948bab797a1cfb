// Stand-in for the Android support library's MultiDex: a small working replacement, not the real library.
// From API 21 on the platform loads every dex file of the APK itself, so there is nothing to do.
package android.support.multidex;

import android.content.Context;

public final class MultiDex {

    private MultiDex() {
    }

    /**
     * Empty on every API level; below 21 the library's install loads the secondary dex files.
     */
    public static void install(Context context) {
    }
}
