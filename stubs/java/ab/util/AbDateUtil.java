/* Stand-in for AndBase's AbDateUtil (no registry serves AndBase): only the members this app calls. */
package ab.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers.
 */
public class AbDateUtil {

	/**
	 * Day of the week of a date written in the given pattern: 0 for Sunday, 1 for Monday, up to
	 * 6 for Saturday. Returns -1 when the text does not parse.
	 */
	public static int getWeekNumber2(String strDate, String format) {
		if (strDate == null || format == null) {
			return -1;
		}
		try {
			Date date = new SimpleDateFormat(format, Locale.US).parse(strDate.trim());
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			return calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		} catch (ParseException e) {
			return -1;
		}
	}
}
