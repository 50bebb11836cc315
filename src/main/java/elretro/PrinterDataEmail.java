/*
 * Holds the e-mail part of a report request exactly as given (subject, body text and recipient
 * list) with no checks of its own. Printing rejects a blank subject or an empty list.
 */
package elretro;

import java.util.List;

/**
 * Dados do envio automático do relatório por e-mail.
 *
 */
public class PrinterDataEmail {

	private String assunto;
	private String descricao;
	private List<String> emails;

	public String getAssunto() {
		return assunto;
	}

	public void setAssunto(String assunto) {
		this.assunto = assunto;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public List<String> getEmails() {
		return emails;
	}

	public void setEmails(List<String> emails) {
		this.emails = emails;
	}

}
