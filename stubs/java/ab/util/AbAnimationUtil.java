/* Stand-in for AndBase's AbAnimationUtil (no registry serves AndBase): only the members this app calls. */
package ab.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;

/**
 * Scale animations played as feedback on like and collect buttons.
 */
public class AbAnimationUtil {

	/**
	 * Swells the view to 1.3 times its size and back, about its centre, in the given time (ms).
	 */
	public static void playScafeAnimation(View view, long durationMillis) {
		if (view == null) {
			return;
		}
		ScaleAnimation animation = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(durationMillis / 2);
		animation.setRepeatCount(1);
		animation.setRepeatMode(Animation.REVERSE);
		view.startAnimation(animation);
	}

	/**
	 * Grows the view from nothing to its full size about its centre, slightly overshooting, in
	 * the given time (ms).
	 */
	public static void playScafeAnimation2(View view, long durationMillis) {
		if (view == null) {
			return;
		}
		ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(durationMillis);
		animation.setInterpolator(new OvershootInterpolator());
		view.startAnimation(animation);
	}
}
