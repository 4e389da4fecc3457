/* Stand-in for xUtils' @OnClick (no registry serves xUtils): only the members this app uses. */
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method {@code void m(View)} that ViewUtils.inject sets as the click listener of the
 * views with the given ids.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnClick {

	/** Ids of the views whose clicks call the method. */
	int[] value();
}
