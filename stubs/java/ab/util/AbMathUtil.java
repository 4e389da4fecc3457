/* Stand-in for AndBase's AbMathUtil (no registry serves AndBase): only the members this app calls. */
package ab.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number helpers: rounding, and distances between two points on the earth.
 */
public class AbMathUtil {

	/** Mean radius of the earth in kilometres. */
	private static final double EARTH_RADIUS_KM = 6371.0088;

	/**
	 * Rounds the value half up to the given number of decimal places, e.g. round(12.345, 2)
	 * is 12.35. The decimal value of the double is used, as its text shows it.
	 */
	public static Double round(double value, int scale) {
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return Double.valueOf(value);
		}
		BigDecimal decimal = new BigDecimal(Double.toString(value));
		return Double.valueOf(decimal.setScale(scale, RoundingMode.HALF_UP).doubleValue());
	}

	/**
	 * Great-circle distance in kilometres between two points given as latitude and longitude in
	 * degrees, rounded to two decimal places (callers print it followed by "km").
	 */
	public static double getBaiduDistance(double lat1, double lng1, double lat2, double lng2) {
		double phi1 = Math.toRadians(lat1);
		double phi2 = Math.toRadians(lat2);
		double dPhi = Math.toRadians(lat2 - lat1);
		double dLambda = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dPhi / 2) * Math.sin(dPhi / 2)
				+ Math.cos(phi1) * Math.cos(phi2) * Math.sin(dLambda / 2) * Math.sin(dLambda / 2);
		double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
		return round(EARTH_RADIUS_KM * c, 2).doubleValue();
	}
}
