/*
 * Stand-in for the maker's own library class, which no registry serves; written from its
 * callers in elretro.
 */
package novelty.function;

import java.util.List;

public class UtilFunc {

	/** A null or blank text is clear. */
	public static boolean isClear(String text) {
		return text == null || text.trim().length() == 0;
	}

	/** A null or empty list is clear. */
	public static boolean isClear(List list) {
		return list == null || list.isEmpty();
	}

}
