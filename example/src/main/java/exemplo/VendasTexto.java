package exemplo;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import elretro.PrinterDataBasic;

/** Vendas under a name that has no .jasper: its PDF is the text layout. */
public class VendasTexto extends Vendas {

	public VendasTexto(PrinterDataBasic pdb, HttpSession session, HttpServletResponse response,
			boolean naSessao) throws Exception {
		super(pdb, session, response, naSessao);
	}
}
