/* Stand-in for AndBase's AbCharacterParser (no registry serves AndBase): only the members this app
 * calls. The readings come from pinyin4j (com.belerweb:pinyin4j:2.5.1, on Maven Central). */
package ab.util;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Turns Chinese text into pinyin, used to give Chinese city names in English.
 */
public class AbCharacterParser {

	private static AbCharacterParser instance;

	private final HanyuPinyinOutputFormat format;

	/**
	 * Characters with several readings whose reading in place names is not the first one that
	 * pinyin4j lists (重庆, 长沙/长春, 厦门, 成都, 蚌埠).
	 */
	private final Map<Character, String> placeReadings = new HashMap<Character, String>();

	private AbCharacterParser() {
		format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		placeReadings.put(Character.valueOf('\u91cd'), "chong");
		placeReadings.put(Character.valueOf('\u957f'), "chang");
		placeReadings.put(Character.valueOf('\u53a6'), "xia");
		placeReadings.put(Character.valueOf('\u90fd'), "du");
		placeReadings.put(Character.valueOf('\u868c'), "beng");
	}

	/**
	 * The one parser.
	 */
	public static synchronized AbCharacterParser getInstance() {
		if (instance == null) {
			instance = new AbCharacterParser();
		}
		return instance;
	}

	/**
	 * The text with each Chinese character replaced by its toneless lower-case pinyin, run
	 * together ("北京" gives "beijing"; ü is written v). Other characters are kept as they are;
	 * null gives null.
	 */
	public String getSelling(String chs) {
		if (chs == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(chs.length() * 4);
		for (int i = 0; i < chs.length(); i++) {
			char c = chs.charAt(i);
			String reading = null;
			if (AbStrUtil.isChineseChar(c)) {
				reading = placeReadings.get(Character.valueOf(c));
				if (reading == null) {
					reading = firstReading(c);
				}
			}
			sb.append(reading != null ? reading : String.valueOf(c));
		}
		return sb.toString();
	}

	private String firstReading(char c) {
		try {
			String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
			if (readings != null && readings.length > 0) {
				return readings[0];
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			// the format above is a valid combination
		}
		return null;
	}
}
