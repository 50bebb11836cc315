/*
 * Stand-in for the maker's own library class, which no registry serves; written from its
 * callers in elretro.
 */
package novelty.email;

/**
 * A file attached to an e-mail.
 */
public class EmailFile {

	private byte[] bytes;
	private String contentType;
	private String name;

	public EmailFile(byte[] bytes, String contentType, String name) {
		this.bytes = bytes;
		this.contentType = contentType;
		this.name = name;
	}

	public byte[] getBytes() {
		return bytes;
	}

	public String getContentType() {
		return contentType;
	}

	public String getName() {
		return name;
	}

}
