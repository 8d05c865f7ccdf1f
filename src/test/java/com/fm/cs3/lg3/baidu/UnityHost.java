/*
 * A single test that drives the app from system properties and reports what it sees. run points
 * storage at a kept directory, builds the activity, prints the start-up logs and optionally grants
 * the permissions that were asked for. For each call it takes a snapshot of the logs, toasts and
 * clipboard, calls invoke, and then prints only what changed, along with the return value, any
 * started intent and whether the activity is finishing. invoke matches each call to a method by
 * name and argument count, turning the text arguments into values.
 */
package com.fm.cs3.lg3.baidu;

import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.baidu.gamesdk.BDGameSDK;
import com.qiyukf.unicorn.api.Unicorn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

/**
 * The start: Robolectric stands for the phone and this class for Unity. It launches the app as a
 * phone does (manifest, MainApplication, MainActivity), the user allowing the permissions asked for
 * unless -Dgrant=false, then makes the calls in -Dcalls ("method,arg,...;method,...") by name on
 * MainActivity, on one ArchiveSave, or on the entries by which the keyboard (UnityPlayer), the
 * Baidu SDK and the customer-service SDK stand-ins report, and prints what each call sends to
 * Unity, shows, returns or starts. The storage is mounted at target/sdcard and kept between runs.
 * Surefire's default includes leave it out of the tests:
 * mvn -q test -Dtest=UnityHost -Dcalls="login,1;login,1"
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
	/**
	 * Only log lines under these tags are echoed, which keeps other libraries' output out of the
	 * report.
	 */
	private static final List<String> SHOWN_TAGS = Arrays.asList(MainActivity.TAG, "Unity", "BDGameSDK", "Unicorn", "MiPushClient");

	@Test
	public void run() throws Exception {
		// Made absolute and created first, so the directory exists before Robolectric is pointed
		// at it.
		File sdcard = new File("target/sdcard").getAbsoluteFile();
		sdcard.mkdirs();
		ShadowEnvironment.setExternalStorageDirectory(sdcard.toPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Everything logged during start-up is printed, from the first entry on, before any call
		// runs.
		printLogs(0);
		String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
		// Discards one intent started during start-up, so the first call's report shows only its
		// own.
		shadowOf(activity).getNextStartedActivity();
		System.out.println("permissions asked: " + Arrays.toString(asked));
		// grant defaults to true, and any value other than true (case ignored) withholds the
		// permissions.
		if (Boolean.parseBoolean(System.getProperty("grant", "true"))) {
			shadowOf(activity.getApplication()).grantPermissions(asked);
		}
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// invoke tries the targets in this order, so a method name found on MainActivity is used
		// before the same name on ArchiveSave, the player or the SDK classes. The Class entries
		// are there for static methods.
		Object[] targets = {activity, new ArchiveSave(), activity.mUnityPlayer, BDGameSDK.class, Unicorn.class};
		// Calls are separated by ";" and blank entries are skipped. With no calls property, the
		// split of "" gives one blank entry and nothing runs.
		for (String call : System.getProperty("calls", "").split(";")) {
			if (call.trim().isEmpty()) {
				continue;
			}
			// Limit -1 keeps trailing empty strings, so "login," passes one empty argument instead
			// of none.
			String[] parts = call.split(",", -1);
			// These snapshots are taken just before the call, so only what the call itself adds
			// gets printed.
			int logs = ShadowLog.getLogs().size();
			int toasts = ShadowToast.shownToastCount();
			ClipData clip = clipboard.getPrimaryClip();
			System.out.println("> " + call);
			Object result = invoke(targets, parts[0].trim(), Arrays.copyOfRange(parts, 1, parts.length));
			printLogs(logs);
			if (ShadowToast.shownToastCount() > toasts) {
				System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
			}
			// The clip is compared by reference with the one seen before the call.
			if (clipboard.getPrimaryClip() != clip) {
				System.out.println("  clipboard: " + clipboard.getPrimaryClip().getItemAt(0).getText());
			}
			if (result != null) {
				System.out.println("  returned: " + result);
			}
			// At most one started intent is read per call.
			Intent started = shadowOf(activity).getNextStartedActivity();
			if (started != null) {
				System.out.println("  started: " + started.getAction() + " " + started.getData());
			}
			// isFinishing stays true once it is set, so this line is printed again for every later
			// call.
			if (activity.isFinishing()) {
				System.out.println("  activity finishing; process killed: " + ShadowProcess.wasKilled(android.os.Process.myPid()));
			}
		}
	}

	/**
	 * Prints the entries logged since index from; callers pass the log size they recorded earlier.
	 */
	private static void printLogs(int from) {
		for (ShadowLog.LogItem item : ShadowLog.getLogs().subList(from, ShadowLog.getLogs().size())) {
			if (SHOWN_TAGS.contains(item.tag)) {
				System.out.println("  " + item.tag + ": " + item.msg);
			}
		}
	}

	/**
	 * Searches each target's public methods, inherited ones included, and invokes the first one
	 * whose name and argument count match and whose parameters are all int, boolean or String. Any
	 * other overload is passed over.
	 */
	private static Object invoke(Object[] targets, String name, String[] args) throws Exception {
		for (Object target : targets) {
			Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
			for (Method method : type.getMethods()) {
				Class<?>[] params = method.getParameterTypes();
				if (!method.getName().equals(name) || params.length != args.length) {
					continue;
				}
				Object[] values = new Object[args.length];
				// values becomes null when a parameter has another type, which ends this loop and
				// skips the method.
				for (int i = 0; i < args.length && values != null; i++) {
					if (params[i] == int.class) {
						// A non-numeric argument throws NumberFormatException out of run instead
						// of counting as a mismatch.
						values[i] = Integer.parseInt(args[i].trim());
					} else if (params[i] == boolean.class) {
						// Anything other than true (case ignored) becomes false, so a typo
						// silently gives false.
						values[i] = Boolean.parseBoolean(args[i].trim());
					} else if (params[i] == String.class) {
						// Strings are passed exactly as given, with their spaces, while ints and
						// booleans are trimmed first.
						values[i] = args[i];
					} else {
						values = null;
					}
				}
				if (values != null) {
					// Class targets are invoked with a null receiver. A void method returns null,
					// so nothing is printed as returned.
					return method.invoke(target instanceof Class ? null : target, values);
				}
			}
		}
		throw new IllegalArgumentException("no method " + name + " with " + args.length + " arguments");
	}
}
