/*
 * Prints reports end to end on mocked servlet objects: the session keeps its attributes in a map,
 * the response's output stream fills a byte buffer, and getRealPath resolves paths under a root
 * directory. The Jasper design is compiled once before all tests. Each test then builds a
 * PrinterDataBasic, displays Rel or a subclass, and either reads the bytes back as PDF text, zip
 * entries or received mail, or checks the NoveltyException message.
 */
package elretro;

import static org.junit.Assert.*;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.mail.BodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.servlet.ServletContext;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import net.sf.jasperreports.engine.JasperCompileManager;
import novelty.exception.NoveltyException;

import elretro.filereportdownload.FRDText2PDF;
import elretro.rel.Rel;
import elretro.rel.RelSemDetalhe;
import elretro.rel.RelTexto;
import elretro.textgenerator.TPage;

/**
 * Each way a report prints, through the report of the tests, on the servlet API's objects, against the
 * packaged jar (the font of the text PDF is read from it).
 */
public class ReportIT {

	/**
	 * The build places compiled test classes and resources here. The .jrxml is compiled in place
	 * so that the reports find their .jasper.
	 */
	private static final File CLASSES = new File("target/test-classes");

	/**
	 * Root used by getRealPath. JUnit builds a new instance per test, so only the test that points
	 * this at an empty directory loses the report files.
	 */
	private File raiz = CLASSES;
	/**
	 * Backing store of the mocked session's attributes.
	 */
	private Map<String, Object> atributos = new HashMap<String, Object>();
	private HttpSession session = mock(HttpSession.class);
	private HttpServletResponse response = mock(HttpServletResponse.class);
	/**
	 * Collects everything the reports write to the response.
	 */
	private ByteArrayOutputStream saida = new ByteArrayOutputStream();

	@BeforeClass
	public static void compilarJasper() throws Exception {
		// Compiled once per run. RelSemDetalhe gets a copy of the same design, while RelTexto gets
		// none and so prints through its text layout. REPLACE_EXISTING lets the copy run again
		// over an earlier build.
		File jasper = new File(CLASSES, "elretro/rel/Rel.jasper");
		JasperCompileManager.compileReportToFile(new File(CLASSES, "elretro/rel/Rel.jrxml").getPath(), jasper.getPath());
		Files.copy(jasper.toPath(), new File(CLASSES, "elretro/rel/RelSemDetalhe.jasper").toPath(),
				StandardCopyOption.REPLACE_EXISTING);
	}

	@Before
	public void servlet() throws Exception {
		ServletContext context = mock(ServletContext.class);
		when(session.getServletContext()).thenReturn(context);
		// Drops the webapp prefix, so "/WEB-INF/classes/elretro/rel/Rel.jasper" becomes
		// target/test-classes/elretro/rel/Rel.jasper under the default root.
		when(context.getRealPath(anyString())).thenAnswer(
				i -> new File(raiz, i.<String>getArgument(0).replace("/WEB-INF/classes/", "")).getPath());
		// Set, get and remove all act on atributos, so a report stored by one display() is visible
		// to the Download servlet.
		doAnswer(i -> atributos.put(i.getArgument(0), i.getArgument(1))).when(session).setAttribute(anyString(), any());
		when(session.getAttribute(anyString())).thenAnswer(i -> atributos.get(i.<String>getArgument(0)));
		doAnswer(i -> atributos.remove(i.<String>getArgument(0))).when(session).removeAttribute(anyString());
		// Each byte written goes straight into saida, with no buffering or flushing to reckon
		// with.
		when(response.getOutputStream()).thenReturn(new ServletOutputStream() {
			public void write(int b) {
				saida.write(b);
			}
		});
	}

	/**
	 * Builds a monthYears request for references 202401 to 202403, with title Vendas, page 1 and
	 * rows "Item 1" to "Item n"; n = 0 gives an empty list.
	 */
	static PrinterDataBasic dados(PrinterTypeEnum tipo, int itens) {
		PrinterDataBasic pdb = new PrinterDataBasic();
		pdb.setPrinterTypeEnumInt(tipo.toInt());
		pdb.setPrinterConfigTypeEnumInt(PrinterConfigTypeEnum.monthYears.toInt());
		pdb.setRefInicial("202401");
		pdb.setRefFinal("202403");
		pdb.setTitle("Vendas");
		pdb.setPageNumber(1);
		List<String> lista = new ArrayList<String>();
		for (int i = 1; i <= itens; i++) {
			lista.add("Item " + i);
		}
		pdb.setPassObj(lista);
		return pdb;
	}

	/**
	 * Page numbers are 1-based, as PdfReader counts them.
	 */
	private String textoPdf(byte[] pdf, int pagina) throws Exception {
		return new PdfTextExtractor(new PdfReader(pdf)).getTextFromPage(pagina);
	}

	/**
	 * A graphic report goes out as a PDF attachment named after setFileName, and its PrinterReturn
	 * reports printer type 2 and a single page.
	 */
	@Test
	public void pdfDoJasper() throws Exception {
		Rel rel = new Rel(dados(PrinterTypeEnum.grafico, 3), session, response);
		rel.setFileName("vendas");
		PrinterReturn pr = rel.display();
		verify(response).setHeader("Content-Disposition", "attachment; filename=\"vendas.pdf\";");
		String texto = textoPdf(saida.toByteArray(), 1);
		assertTrue(texto.contains("Relatório: Vendas 01/2024 a 03/2024"));
		assertTrue(texto.contains("Item 3"));
		assertTrue(texto.contains("Folha 1"));
		assertEquals(Integer.valueOf(1), pr.getLastPage());
		assertEquals(Integer.valueOf(2), pr.getPrinterType());
	}

	/**
	 * With session storage, display() writes nothing. The first Download request serves the PDF
	 * and empties the session, so the second one answers 404.
	 */
	@Test
	public void relatorioNaSessaoServidoUmaVez() throws Exception {
		Rel rel = new Rel(dados(PrinterTypeEnum.grafico, 2), session, response);
		rel.naSessao = true;
		rel.display();
		assertEquals(0, saida.size());
		HttpServletRequest request = mock(HttpServletRequest.class);
		when(request.getSession()).thenReturn(session);
		new Download().doGet(request, response);
		assertTrue(textoPdf(saida.toByteArray(), 1).contains("Item 2"));
		assertTrue(atributos.isEmpty());
		new Download().doGet(request, response);
		verify(response).sendError(HttpServletResponse.SC_NOT_FOUND);
	}

	private static byte[] ler(InputStream in) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		// Reads one byte at a time until end of stream; for a ZipInputStream that is the end of
		// the current entry.
		for (int c; (c = in.read()) != -1;) {
			b.write(c);
		}
		return b.toByteArray();
	}

	private Map<String, String> zip(byte[] bytes) throws Exception {
		Map<String, String> entradas = new HashMap<String, String>();
		ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(bytes));
		for (ZipEntry e; (e = zip.getNextEntry()) != null;) {
			entradas.put(e.getName(), new String(ler(zip)));
		}
		return entradas;
	}

	@Test
	public void relatorioTexto() throws Exception {
		Rel rel = new Rel(dados(PrinterTypeEnum.texto, 70), session, response);
		rel.setFileName("Março/2024");
		PrinterReturn pr = rel.display();
		verify(response).setHeader("Content-Disposition", "attachment; filename=\"Marco_2024.rprj\";");
		Map<String, String> zip = zip(saida.toByteArray());
		assertEquals("report_size=66", zip.get("Marco_2024.tp"));
		String[] linhas = zip.get("Marco_2024.rl").split("\r\n", -1);
		assertEquals(132, linhas.length);
		assertTrue(linhas[66].trim().startsWith("*** EXAMPLE SOFTWARE ***"));
		assertTrue(linhas[2].startsWith("  Referencia: 01/2024 a 03/2024"));
		assertTrue(linhas[2].endsWith("Pagina 1  "));
		assertEquals(136, linhas[2].length());
		assertTrue(linhas[68].endsWith("Pagina 2  "));
		assertEquals("Item 59", linhas[62].trim());
		assertEquals("Item 60", linhas[70].trim());
		assertEquals(Integer.valueOf(2), pr.getLastPage());
		assertEquals(Integer.valueOf(1), pr.getPrinterType());
	}

	/**
	 * RelTexto has no .jasper, so a graphic request renders its text layout as a PDF. Here 100
	 * items take two A4-wide pages of 595 points, with page 1 ending at item 76.
	 */
	@Test
	public void textoEmPdf() throws Exception {
		Rel rel = new RelTexto(dados(PrinterTypeEnum.grafico, 100), session, response);
		rel.display();
		PdfReader pdf = new PdfReader(saida.toByteArray());
		assertEquals(2, pdf.getNumberOfPages());
		assertEquals(595, (int) pdf.getPageSize(1).getWidth());
		String pagina1 = textoPdf(saida.toByteArray(), 1);
		assertTrue(pagina1.contains("Item 76"));
		assertFalse(pagina1.contains("Item 77"));
		assertTrue(textoPdf(saida.toByteArray(), 2).contains("Página 2"));
		// FRDText2PDF refuses an empty page list with its own message.
		try {
			new FRDText2PDF(new ArrayList<TPage>(), "vazio", null, null, null, null).prepare();
			fail();
		} catch (IllegalStateException e) {
			assertEquals("Não há páginas a serem impressas.", e.getMessage());
		}
	}

	/**
	 * Builds an e-mail request with two rows; the body text is fixed, while the subject and
	 * recipients vary per case.
	 */
	private PrinterDataBasic dadosEmail(String assunto, String... emails) {
		PrinterDataBasic pdb = dados(PrinterTypeEnum.email, 2);
		PrinterDataEmail email = new PrinterDataEmail();
		email.setAssunto(assunto);
		email.setDescricao("Segue o relatório.");
		email.setEmails(Arrays.asList(emails));
		pdb.setPrinterDataEmail(email);
		return pdb;
	}

	/**
	 * Returns the NoveltyException message, or null when display() succeeds.
	 */
	private String erro(Rel rel) throws Exception {
		try {
			rel.display();
		} catch (NoveltyException e) {
			return e.getMessage();
		}
		return null;
	}

	@Test
	public void relatorioPorEmail() throws Exception {
		// Starts a local SMTP server on a free port, and portaSmtp points the report at it.
		GreenMail smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
		smtp.start();
		Rel rel = new Rel(dadosEmail("Vendas", "ana@localhost", "invalido@@", "rui@localhost"), session, response);
		rel.portaSmtp = smtp.getSmtp().getPort();
		// One bad address does not stop the others: both valid recipients get a message, in the
		// order given, each with the PDF as its second body part, and only the bad address is
		// named in the error.
		assertEquals("Erro ao enviar e-mail para: \n  * invalido@@", erro(rel));
		MimeMessage[] recebidas = smtp.getReceivedMessages();
		assertEquals(2, recebidas.length);
		assertEquals("rui@localhost", recebidas[1].getAllRecipients()[0].toString());
		BodyPart anexo = ((MimeMultipart) recebidas[0].getContent()).getBodyPart(1);
		assertEquals("Vendas.pdf", anexo.getFileName());
		byte[] pdf = ler(anexo.getInputStream());
		assertTrue(textoPdf(pdf, 1).contains("Item 2"));
		smtp.stop();

		// After smtp.stop() nothing listens on that port, so sending fails as a whole with the
		// configuration message.
		Rel semServidor = new RelTexto(dadosEmail("Vendas", "ana@localhost"), session, response);
		semServidor.portaSmtp = rel.portaSmtp;
		assertEquals("Erro ao enviar e-mail:\nVerifique as configurações de envio.", erro(semServidor));
		// A blank subject and an empty recipient list are both rejected as an invalid
		// configuration.
		assertEquals("Configuração do email inválida.", erro(new Rel(dadosEmail(" ", "ana@localhost"), session, response)));
		assertEquals("Configuração do email inválida.", erro(new Rel(dadosEmail("Vendas"), session, response)));
	}

	@Test
	public void relatoriosEmSequencia() throws Exception {
		PrinterDataBasic primeiro = dados(PrinterTypeEnum.texto, 70);
		primeiro.setPageNumber(3);
		List<TPage> pages = new Rel(primeiro, session, response).getPages(null);
		assertEquals(2, pages.size());
		assertEquals(4, pages.get(1).getPageNumber());
		PrinterReturn pr = new Rel(dados(PrinterTypeEnum.texto, 1), session, response).display(pages);
		assertEquals(Integer.valueOf(5), pr.getLastPage());
		String[] linhas = zip(saida.toByteArray()).get("Vendas.rl").split("\r\n", -1);
		assertEquals(3 * 66, linhas.length);
		assertTrue(linhas[2].endsWith("Pagina 3  "));
		assertTrue(linhas[2 * 66 + 2].endsWith("Pagina 5  "));
		assertEquals("Item 1", linhas[2 * 66 + 4].trim());
		// setCurrentPage fixes the number that the next getNextPage returns, even after numbering
		// has begun.
		PageControl pc = new PageControl();
		pc.getNextPage();
		pc.setCurrentPage(5);
		assertEquals(5, pc.getNextPage());
	}

	/**
	 * An empty list fails with its own message. With raiz pointed at an empty directory, both the
	 * graphic and the text path report a missing text report, and the text one names the class
	 * path it looked for.
	 */
	@Test
	public void semRegistrosOuSemArquivo() throws Exception {
		assertEquals("Não há registros a serem impressos.", erro(new Rel(dados(PrinterTypeEnum.grafico, 0), session, response)));
		raiz = Files.createTempDirectory("vazio").toFile();
		assertEquals("Relatório texto inexistente.", erro(new Rel(dados(PrinterTypeEnum.grafico, 1), session, response)));
		assertEquals("Relatório texto inexistente: /WEB-INF/classes/elretro/rel/Rel.class",
				erro(new Rel(dados(PrinterTypeEnum.texto, 1), session, response)));
	}

	/**
	 * With hasDetail() false, a report prints its header from a null list.
	 */
	@Test
	public void semDetalheImprimeSemLista() throws Exception {
		PrinterDataBasic pdb = dados(PrinterTypeEnum.grafico, 0);
		pdb.setPassObj(null);
		new RelSemDetalhe(pdb, session, response).display();
		assertTrue(textoPdf(saida.toByteArray(), 1).contains("Relatório: Vendas 01/2024 a 03/2024"));
	}
}
