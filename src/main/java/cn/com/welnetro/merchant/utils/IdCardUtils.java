/*
 * Checks resident ID numbers: 15-digit ones by province code and birth date, 18-digit ones also by
 * the weighted checksum in the last character. Input is trimmed and upper-cased, so a lowercase x
 * is accepted.
 */
package cn.com.welnetro.merchant.utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 居民身份证号码校验(GB 11643)：18 位或 15 位，省份代码、出生日期与 18 位的校验码
 */
public class IdCardUtils {
	private static final String PROVINCES = ",11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,50,51,52,53,54,61,62,63,64,65,71,81,82,91,";
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK_CODES = "10X98765432";

	public static boolean validateCard(String idCard) {
		if (idCard == null) {
			return false;
		}
		String card = idCard.trim().toUpperCase();
		if (card.matches("^\\d{15}$")) {
			// A 15-digit number holds a two-digit birth year, taken here as 19xx.
			return validProvince(card) && validDate("19" + card.substring(6, 12));
		}
		if (!card.matches("^\\d{17}[\\dX]$") || !validProvince(card) || !validDate(card.substring(6, 14))) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (card.charAt(i) - '0') * WEIGHTS[i];
		}
		// The sum mod 11 picks the check character from CHECK_CODES, e.g. a sum of 189 gives 189 %
		// 11 = 2, so the last character must be X.
		return CHECK_CODES.charAt(sum % 11) == card.charAt(17);
	}

	private static boolean validProvince(String card) {
		// Wrapping the code in commas makes it match a whole entry rather than any two adjacent
		// characters.
		return PROVINCES.contains("," + card.substring(0, 2) + ",");
	}

	/** yyyyMMdd 是真实日期，且不晚于今天 */
	private static boolean validDate(String yyyyMMdd) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		format.setLenient(false);
		ParsePosition pos = new ParsePosition(0);
		Date date = format.parse(yyyyMMdd, pos);
		// Non-lenient parsing rejects dates such as 19990230, the index check requires all eight
		// characters to be consumed, and dates after now fail.
		return date != null && pos.getIndex() == 8 && !date.after(new Date());
	}
}
