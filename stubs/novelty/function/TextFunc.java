/*
 * Stand-in for the maker's own library class, which no registry serves; written from its
 * callers in elretro.
 */
package novelty.function;

import java.text.Normalizer;

public class TextFunc {

	/** Accented letters become plain ones: "Ação" gives "Acao". */
	public static String removeAccents(String text) {
		return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
	}

	/** Makes the text printable on a text printer, which has no accented letters. */
	public static String clearCharacters(String text) {
		return removeAccents(text);
	}

}
