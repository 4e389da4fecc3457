/* Stand-in for xUtils' ViewUtils (no registry serves xUtils): only the members this app calls, done by reflection. */
package com.lidroid.xutils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import android.util.Log;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * Binds views to fields and click methods of an object.
 */
public class ViewUtils {

	private static final String TAG = "ViewUtils";

	private ViewUtils() {
	}

	/**
	 * Fills every {@link ViewInject} field of target with root.findViewById(id) and sets every
	 * {@link OnClick} method as the click listener of the views with its ids. The target's class and
	 * its superclasses are walked up to the first android or java class. Ids that root does not hold
	 * are skipped and leave the field as it was, so one target can be injected from several roots
	 * (page, header, popup).
	 */
	public static void inject(Object target, View root) {
		if (target == null || root == null) {
			return;
		}
		// Only @ViewInject fields and @OnClick methods are bound here. xUtils' ViewUtils also
		// handles its other annotations, such as resource injection and the other view events.
		for (Class<?> cls = target.getClass(); cls != null && !isPlatformClass(cls); cls = cls.getSuperclass()) {
			injectFields(target, root, cls);
			injectClickMethods(target, root, cls);
		}
	}

	private static boolean isPlatformClass(Class<?> cls) {
		String name = cls.getName();
		return name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.")
				|| name.startsWith("javax.") || name.startsWith("dalvik.") || name.startsWith("com.android.");
	}

	private static void injectFields(Object target, View root, Class<?> cls) {
		for (Field field : cls.getDeclaredFields()) {
			ViewInject inject = field.getAnnotation(ViewInject.class);
			if (inject == null || Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			View view = root.findViewById(inject.value());
			if (view == null) {
				continue;
			}
			if (!field.getType().isInstance(view)) {
				Log.e(TAG, cls.getName() + "." + field.getName() + " is declared " + field.getType().getName()
						+ " but view 0x" + Integer.toHexString(inject.value()) + " is " + view.getClass().getName());
				continue;
			}
			try {
				field.setAccessible(true);
				field.set(target, view);
			} catch (IllegalAccessException e) {
				Log.e(TAG, "cannot set " + cls.getName() + "." + field.getName(), e);
			}
		}
	}

	private static void injectClickMethods(final Object target, View root, Class<?> cls) {
		for (final Method method : cls.getDeclaredMethods()) {
			OnClick onClick = method.getAnnotation(OnClick.class);
			if (onClick == null) {
				continue;
			}
			Class<?>[] params = method.getParameterTypes();
			if (params.length != 1 || !params[0].isAssignableFrom(View.class)) {
				Log.e(TAG, cls.getName() + "." + method.getName() + " must take one View");
				continue;
			}
			method.setAccessible(true);
			View.OnClickListener listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					invoke(target, method, v);
				}
			};
			for (int id : onClick.value()) {
				View view = root.findViewById(id);
				if (view != null) {
					view.setOnClickListener(listener);
				}
			}
		}
	}

	/** Calls the click method; an exception thrown by it is passed on as it is. */
	private static void invoke(Object target, Method method, View v) {
		try {
			method.invoke(target, v);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new RuntimeException(cause);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
