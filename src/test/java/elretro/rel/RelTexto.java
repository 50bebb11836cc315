package elretro.rel;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import elretro.PrinterDataBasic;

/** The same report without a .jasper: its PDF comes from the text layout. */
public class RelTexto extends Rel {

	public RelTexto(PrinterDataBasic pdb, HttpSession session, HttpServletResponse response) throws Exception {
		super(pdb, session, response);
	}
}
