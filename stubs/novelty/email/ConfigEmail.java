/*
 * Stand-in for the maker's own library class, which no registry serves; written from its
 * callers in elretro.
 */
package novelty.email;

/**
 * The SMTP server that a report is sent through, and the sender's address.
 */
public class ConfigEmail {

	private String host;
	private int port;
	private String from;

	public ConfigEmail(String host, int port, String from) {
		this.host = host;
		this.port = port;
		this.from = from;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public String getFrom() {
		return from;
	}

}
