/* Stand-in for AndBase's ChoiceDate (no registry serves AndBase): only the members this app calls. */
package ab.util.model;

/**
 * A date and time picked in one of AbDialogUtil's picker popups. Each part is text: the year in
 * four digits, the other parts in two ("2025", "03", "07", "09", "05"); a part that the popup
 * does not show is null.
 */
public class ChoiceDate {

	private final String year;
	private final String month;
	private final String day;
	private final String hour;
	private final String minute;

	public ChoiceDate(String year, String month, String day, String hour, String minute) {
		this.year = year;
		this.month = month;
		this.day = day;
		this.hour = hour;
		this.minute = minute;
	}

	public String getYear() {
		return year;
	}

	public String getMonth() {
		return month;
	}

	public String getDay() {
		return day;
	}

	public String getHour() {
		return hour;
	}

	public String getMinute() {
		return minute;
	}
}
