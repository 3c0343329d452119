package android.support.multidex;

import android.content.Context;

/**
 * Stand-in for the support library's MultiDex: on the JVM all classes sit on one class path, so
 * there are no secondary dex files to install.
 */
public final class MultiDex {

	private MultiDex() {
	}

	public static void install(Context context) {
	}
}
