package elretro;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import novelty.downloadflex.FileDownload;

/**
 * Serves a report that Printer stored in the session under "_FileDownload". GET and POST do the
 * same thing.
 */
public class Download extends HttpServlet {

	private static final long serialVersionUID = 3500159967083058290L;

	protected void doGet(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		download(req, resp);
	}

	protected void doPost(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		download(req, resp);
	}

	private void download(HttpServletRequest req, HttpServletResponse resp)
			throws IOException {
		FileDownload frd =
			(FileDownload) req.getSession().getAttribute("_FileDownload");
		// The attribute is cleared before writing, so each stored report is served once. A repeat
		// request, with nothing stored, answers 404 until a report is prepared again.
		req.getSession().removeAttribute("_FileDownload");
		if (frd == null) {
			resp.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		frd.download(resp);
	}

}
