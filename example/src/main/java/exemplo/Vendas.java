package exemplo;

import java.util.List;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import novelty.email.ConfigEmail;

import elretro.Printer;
import elretro.PrinterConfigTypeEnum;
import elretro.PrinterDataBasic;

/**
 * The example report: its rows are the request's items, handed through
 * PrinterDataBasic.setPassObj. Its design is Vendas.jasper and its text layout VendasRT.
 */
public class Vendas extends Printer {

	private boolean naSessao;

	public Vendas(PrinterDataBasic pdb, HttpSession session, HttpServletResponse response,
			boolean naSessao) throws Exception {
		super(pdb, session, response);
		this.naSessao = naSessao;
	}

	public PrinterConfigTypeEnum getPrinterConfigTypeEnum() {
		return getPrinterDataBasic().getPrinterConfigTypeEnum();
	}

	public List getList() {
		return (List) getPrinterDataBasic().getPassObj();
	}

	protected boolean isAlocateInSession() {
		return naSessao;
	}

	protected ConfigEmail getConfigEmail() {
		// The SMTP server is a setting (-Dsmtp.host, -Dsmtp.port): this machine unless told otherwise.
		return new ConfigEmail(System.getProperty("smtp.host", "localhost"),
				Integer.getInteger("smtp.port", 3025), "relatorios@localhost");
	}
}
