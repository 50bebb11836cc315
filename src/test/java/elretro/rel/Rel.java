/*
 * Printer used by the integration tests, taking its rows from passObj and its config type from the
 * request. Its public fields let a test turn on session storage and aim e-mail at its own SMTP
 * port.
 */
package elretro.rel;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import novelty.email.ConfigEmail;

import elretro.Printer;
import elretro.PrinterConfigTypeEnum;
import elretro.PrinterDataBasic;

/**
 * Report of the tests: its rows are the list handed through PrinterDataBasic.setPassObj.
 */
public class Rel extends Printer {

	public boolean naSessao;
	public int portaSmtp = 3025;

	public Rel(PrinterDataBasic pdb, HttpSession session, HttpServletResponse response) throws Exception {
		super(pdb, session, response);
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
		return new ConfigEmail("localhost", portaSmtp, "relatorios@localhost");
	}

	protected void onAddParams(Map<String, Object> parameters) {
		// For title Vendas this gives "Relatório: Vendas", which pdfDoJasper finds in the PDF
		// followed by the period.
		parameters.put("vsTitulo", "Relatório: " + getReportTitle());
	}
}
