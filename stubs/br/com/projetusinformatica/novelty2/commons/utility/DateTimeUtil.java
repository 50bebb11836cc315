/*
 * Stand-in for the maker's own library class, which no registry serves; written from its
 * callers in elretro.
 */
package br.com.projetusinformatica.novelty2.commons.utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Dates as dd/MM/yyyy and month references as yyyyMM.
 */
public class DateTimeUtil {

	private static SimpleDateFormat formatter(String pattern) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		sdf.setLenient(false);
		return sdf;
	}

	private static Date parse(String text, String pattern) {
		try {
			return formatter(pattern).parse(text);
		} catch (ParseException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	public static String format(Date date) {
		return formatter("dd/MM/yyyy").format(date);
	}

	public static Date parse(String text) {
		return parse(text, "dd/MM/yyyy");
	}

	public static String formatRef(Date date) {
		return formatter("yyyyMM").format(date);
	}

	/** That day of the reference's month. */
	public static Date parse(int day, String ref) {
		Calendar c = Calendar.getInstance();
		c.setTime(parse(ref, "yyyyMM"));
		c.set(Calendar.DAY_OF_MONTH, day);
		return c.getTime();
	}

	/** The last day of the reference's month. */
	public static Date parseLastDay(String ref) {
		Calendar c = Calendar.getInstance();
		c.setTime(parse(ref, "yyyyMM"));
		c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
		return c.getTime();
	}

}
