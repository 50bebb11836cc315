/*
 * Rel whose hasDetail() is false, so it prints from a null list, where Rel refuses an empty one.
 */
package elretro.rel;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import elretro.PrinterDataBasic;

/** A report that needs no detail rows. */
public class RelSemDetalhe extends Rel {

	public RelSemDetalhe(PrinterDataBasic pdb, HttpSession session, HttpServletResponse response) throws Exception {
		super(pdb, session, response);
	}

	protected boolean hasDetail() {
		return false;
	}
}
