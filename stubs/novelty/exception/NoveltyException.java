/*
 * Stand-in for the maker's own library class, which no registry serves; written from its
 * callers in elretro.
 */
package novelty.exception;

/**
 * A failure whose message is meant for the user.
 */
public class NoveltyException extends Exception {

	private static final long serialVersionUID = 1L;

	public NoveltyException(String message) {
		super(message);
	}

}
