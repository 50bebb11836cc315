/*
 * Stand-in for the maker's own library class, which no registry serves; written from its
 * callers in elretro.
 */
package novelty.util;

public class Format {

	/** A month reference yyyyMM shown as MM/yyyy: "202403" gives "03/2024". */
	public static String refToFormat(String ref) {
		if (ref == null) return null;
		return ref.substring(4) + "/" + ref.substring(0, 4);
	}

}
