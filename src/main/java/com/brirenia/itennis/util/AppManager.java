/*
 * Keeps a process-wide list of live activities in one lazily created instance, so callers can
 * finish every screen of one class or all of them at once, and a static flag records that an exit
 * is under way. Screens register through addActivity; dropFinished prunes entries that are
 * finishing or destroyed before each add and each per-class finish. All list methods lock the one
 * instance, while the exit flag is a plain static field read without that lock.
 */
package com.brirenia.itennis.util;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the open screens of the app, so that some or all of them can be closed at once (after a
 * change of language, on logout, when leaving the app).
 */
public class AppManager {

	/**
	 * Created on the first call to getAppManager and then kept for the life of the process.
	 */
	private static AppManager instance;

	/** True from {@link #AppExit(Context)} until a screen is opened again. */
	private static boolean appExit;

	/** The open screens, the oldest first. */
	private final List<Activity> activities = new ArrayList<Activity>();

	private AppManager() {
	}

	/**
	 * @return the one AppManager of the app
	 */
	public static synchronized AppManager getAppManager() {
		// The static method is synchronized, so two threads cannot each create an instance here.
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/**
	 * @return whether the app is being left, i.e. {@link #AppExit(Context)} was called and no
	 *         screen has been opened since
	 */
	public static boolean isAppExit() {
		return appExit;
	}

	/**
	 * Records a screen that has just been created. Screens that have finished meanwhile are
	 * forgotten.
	 */
	public synchronized void addActivity(Activity activity) {
		dropFinished();
		// contains compares with equals, so registering the same screen twice keeps one entry, and
		// null is ignored.
		if (activity != null && !activities.contains(activity)) {
			activities.add(activity);
		}
		// Any screen being added cancels an exit in progress, so isAppExit returns false again.
		appExit = false;
	}

	/**
	 * Closes every open screen of the given class.
	 */
	public synchronized void finishActivity(Class<?> cls) {
		dropFinished();
		Iterator<Activity> it = activities.iterator();
		while (it.hasNext()) {
			Activity activity = it.next();
			// The class must match exactly, so subclasses of cls are left open.
			if (activity.getClass().equals(cls)) {
				// Removing through the iterator before finishing changes the list without a
				// ConcurrentModificationException.
				it.remove();
				activity.finish();
			}
		}
	}

	/**
	 * Closes every open screen, the newest first.
	 */
	public synchronized void finishAllActivity() {
		// Walks from the end, so the newest screen finishes first; entries are only read here and
		// the list is emptied in one step afterwards.
		for (int i = activities.size() - 1; i >= 0; i--) {
			Activity activity = activities.get(i);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}

	/**
	 * Leaves the app: closes every open screen, the asking one too, and marks the app as being
	 * left.
	 *
	 * @param context the screen (or other context) asking for it
	 */
	public synchronized void AppExit(Context context) {
		// Set before anything is finished, so isAppExit already reports true while the screens
		// below are closing.
		appExit = true;
		finishAllActivity();
		// The asking screen may not be in the list, for example if it was never added or was
		// already pruned, so it is finished here on its own unless it is already finishing.
		if (context instanceof Activity && !((Activity) context).isFinishing()) {
			((Activity) context).finish();
		}
	}

	/** Forgets the screens that are finishing or gone. */
	private void dropFinished() {
		Iterator<Activity> it = activities.iterator();
		while (it.hasNext()) {
			Activity activity = it.next();
			if (activity.isFinishing() || activity.isDestroyed()) {
				it.remove();
			}
		}
	}
}
