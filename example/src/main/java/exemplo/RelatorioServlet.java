/*
 * Serves report requests over GET and POST alike. Request parameters fill a PrinterDataBasic and
 * its PrinterDataEmail, the relatorio parameter picks Vendas or VendasTexto, and display() prints
 * the report. When anterior items are sent, a second report with the same settings is paginated
 * first and its pages are handed to display(), so the page numbering carries on. Only a response
 * that display() left uncommitted gets the plain-text PrinterReturn summary.
 */
package exemplo;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import novelty.exception.NoveltyException;

import elretro.PrinterConfigTypeEnum;
import elretro.PrinterDataBasic;
import elretro.PrinterDataEmail;
import elretro.PrinterReturn;
import elretro.PrinterTypeEnum;
import elretro.textgenerator.TPage;

/**
 * Builds a report request from the request's parameters and prints it with display(). It answers
 * with the file, or with the PrinterReturn figures when nothing was written (kept in the session,
 * sent by e-mail); a NoveltyException comes back as its message.
 */
public class RelatorioServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	protected void doGet(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		doPost(req, resp);
	}

	protected void doPost(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		// This has to come before the first getParameter call, because after that the container
		// has already decoded accented titles and subjects with its own charset.
		req.setCharacterEncoding("UTF-8");
		try {
			List<TPage> pages = null;
			// The items of a report printed before this one: it is paginated ahead, and this
			// report's pages follow its pages.
			if (req.getParameterValues("anterior") != null) {
				// Both reports read the same tipo, dates, titulo and pagina, and only the
				// parameter naming the rows differs. In the tests, 70 text items starting at page
				// 3 fill pages 3 and 4, so the next report starts at 5.
				pages = relatorio(req, resp, "anterior").getPages(null);
			}
			PrinterReturn pr = relatorio(req, resp, "item").display(pages);
			// A download commits the response through getOutputStream, and getWriter would then
			// throw IllegalStateException, so the summary is written only when nothing was sent.
			if (!resp.isCommitted()) {
				resp.setContentType("text/plain;charset=UTF-8");
				resp.getWriter().println("lastPage=" + pr.getLastPage() + " printerType=" + pr.getPrinterType());
			}
		} catch (NoveltyException e) {
			resp.setContentType("text/plain;charset=UTF-8");
			resp.getWriter().println(e.getMessage());
		} catch (Exception e) {
			throw new ServletException(e);
		}
	}

	private Vendas relatorio(HttpServletRequest req, HttpServletResponse resp, String itens)
			throws Exception {
		PrinterDataBasic pdb = new PrinterDataBasic();
		pdb.setPrinterTypeEnumInt(inteiro(req, "tipo", PrinterTypeEnum.grafico.toInt()));
		pdb.setPrinterConfigTypeEnumInt(inteiro(req, "config", PrinterConfigTypeEnum.simple.toInt()));
		pdb.setDtInicialStr(req.getParameter("dtInicial"));
		pdb.setDtFinalStr(req.getParameter("dtFinal"));
		pdb.setRefInicial(req.getParameter("refInicial"));
		pdb.setRefFinal(req.getParameter("refFinal"));
		pdb.setTitle(req.getParameter("titulo"));
		pdb.setPageNumber(inteiro(req, "pagina", 1));
		pdb.setPassObj(lista(req, itens));
		PrinterDataEmail email = new PrinterDataEmail();
		email.setAssunto(req.getParameter("assunto"));
		email.setDescricao(req.getParameter("descricao"));
		email.setEmails(lista(req, "email"));
		pdb.setPrinterDataEmail(email);
		boolean naSessao = "true".equals(req.getParameter("sessao"));
		Vendas rel = "VendasTexto".equals(req.getParameter("relatorio"))
				? new VendasTexto(pdb, req.getSession(), resp, naSessao)
				: new Vendas(pdb, req.getSession(), resp, naSessao);
		rel.setFileName(req.getParameter("arquivo"));
		return rel;
	}

	private static int inteiro(HttpServletRequest req, String nome, int padrao) {
		String valor = req.getParameter(nome);
		// A non-numeric value, including an empty string, throws NumberFormatException, which
		// doPost wraps in a ServletException.
		return valor == null ? padrao : Integer.parseInt(valor);
	}

	private static List<String> lista(HttpServletRequest req, String nome) {
		String[] valores = req.getParameterValues(nome);
		return valores == null ? null : Arrays.asList(valores);
	}
}
