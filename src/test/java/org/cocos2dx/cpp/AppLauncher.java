/*
 * Replays engine messages from a file against the real activity, one after another. After the
 * start and after each message, settle drives the main looper. It then prints the activities
 * started since then and every content view's visibility, so the output shows what each message
 * did.
 */
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.easyndk.classes.AndroidNDKHelper;
import com.velnetix.GameConfig;

import java.nio.file.Files;
import java.time.Duration;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start command, the host's part: Robolectric plays Android, and the engine's messages come
 * from the file named by -Dmessages, one "METHOD JSON" a line (METHOD: sendAdActions or
 * userActions). Prints the log, each activity the app starts and the overlays' visibility.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
	/**
	 * Names for the first seven content children, in order; a later child i is named by
	 * GameConfig.BannerCodes[i - 7], e.g. child 7 by BannerCodes[0].
	 */
	private static final String[] OVERLAYS = {"ExitView", "ExitView2", "NativePause", "NativeMission",
			"NativeStart", "NativeWin", "NativeShop"};

	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class)
				.create().start().resume();
		settle(controller.get());
		// Blank lines are skipped; without -Dmessages, the file examples/messages.txt is read.
		for (String line : Files.readAllLines(Paths.get(System.getProperty("messages", "examples/messages.txt")))) {
			if (line.trim().isEmpty()) {
				continue;
			}
			System.out.println(">>> engine: " + line);
			// Split at the first space only, so the JSON may hold spaces; a line holding only a
			// method passes null as the JSON.
			String[] message = line.trim().split(" ", 2);
			AndroidNDKHelper.ReceiveCppMessage(message[0], message.length > 1 ? message[1] : null);
			settle(controller.get());
		}
		controller.pause().stop().destroy();
	}

	private static void settle(Activity activity) throws InterruptedException {
		// Advancing the clock by a second runs work posted with a delay, such as the 100 ms ad
		// loads. The sleep gives other threads time, and idle then runs what they posted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		Intent started;
		// Drains the queue of started activities, so each started activity is printed once.
		while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			System.out.println("<<< activity started: " + started.toUri(0));
		}
		ViewGroup content = activity.findViewById(android.R.id.content);
		StringBuilder views = new StringBuilder("<<< views:");
		for (int i = 0; i < content.getChildCount(); i++) {
			int visibility = content.getChildAt(i).getVisibility();
			// Any visibility other than VISIBLE and GONE prints as INVISIBLE.
			views.append(' ').append(i < OVERLAYS.length ? OVERLAYS[i] : GameConfig.BannerCodes[i - OVERLAYS.length].getName())
					.append('=').append(visibility == View.VISIBLE ? "VISIBLE" : visibility == View.GONE ? "GONE" : "INVISIBLE");
		}
		System.out.println(views);
	}
}
