/*
 * Stand-in for the maker's own library class, which no registry serves; written from its
 * callers in elretro. It sends through javax.mail to the SMTP server that ConfigEmail names.
 */
package novelty.email;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

import novelty.exception.NoveltyException;

/**
 * One message, sent again to each recipient set with setEmailTo.
 */
public class SendEmail {

	private ConfigEmail config;
	private List<EmailFile> attachments = new ArrayList<EmailFile>();
	private String subject;
	private String textBody;
	private String emailTo;

	private SendEmail(ConfigEmail config) {
		this.config = config;
	}

	public static SendEmail getInstance(ConfigEmail config) {
		return new SendEmail(config);
	}

	public List<EmailFile> getAttachments() {
		return attachments;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setTextBody(String textBody) {
		this.textBody = textBody;
	}

	public void setEmailTo(String emailTo) {
		this.emailTo = emailTo;
	}

	/**
	 * A server that can't be reached or refuses the message gives MessagingException; a
	 * recipient address that is not valid gives NoveltyException.
	 */
	public void send() throws MessagingException, NoveltyException {
		InternetAddress to;
		try {
			to = new InternetAddress(emailTo, true);
		} catch (AddressException e) {
			throw new NoveltyException("E-mail inválido: " + emailTo);
		}
		Properties props = new Properties();
		props.put("mail.smtp.host", config.getHost());
		props.put("mail.smtp.port", String.valueOf(config.getPort()));
		MimeMessage message = new MimeMessage(Session.getInstance(props));
		message.setFrom(new InternetAddress(config.getFrom()));
		message.setRecipient(Message.RecipientType.TO, to);
		message.setSubject(subject, "UTF-8");
		MimeMultipart content = new MimeMultipart();
		MimeBodyPart body = new MimeBodyPart();
		body.setText(textBody, "UTF-8");
		content.addBodyPart(body);
		for (EmailFile file : attachments) {
			MimeBodyPart part = new MimeBodyPart();
			part.setDataHandler(new DataHandler(
					new ByteArrayDataSource(file.getBytes(), file.getContentType())));
			part.setFileName(file.getName());
			content.addBodyPart(part);
		}
		message.setContent(content);
		Transport.send(message);
	}

}
