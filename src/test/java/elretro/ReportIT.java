package elretro;

import static org.junit.Assert.*;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.servlet.ServletContext;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import net.sf.jasperreports.engine.JasperCompileManager;

import elretro.rel.Rel;

/**
 * Jobs 1 to 6 through the report of the tests, on the servlet API's objects, against the
 * packaged jar (the font of the text PDF is read from it).
 */
public class ReportIT {

	private static final File CLASSES = new File("target/test-classes");

	private File raiz = CLASSES;
	private Map<String, Object> atributos = new HashMap<String, Object>();
	private HttpSession session = mock(HttpSession.class);
	private HttpServletResponse response = mock(HttpServletResponse.class);
	private ByteArrayOutputStream saida = new ByteArrayOutputStream();

	@BeforeClass
	public static void compilarJasper() throws Exception {
		File jasper = new File(CLASSES, "elretro/rel/Rel.jasper");
		JasperCompileManager.compileReportToFile(new File(CLASSES, "elretro/rel/Rel.jrxml").getPath(), jasper.getPath());
		Files.copy(jasper.toPath(), new File(CLASSES, "elretro/rel/RelSemDetalhe.jasper").toPath(),
				StandardCopyOption.REPLACE_EXISTING);
	}

	@Before
	public void servlet() throws Exception {
		ServletContext context = mock(ServletContext.class);
		when(session.getServletContext()).thenReturn(context);
		when(context.getRealPath(anyString())).thenAnswer(
				i -> new File(raiz, i.<String>getArgument(0).replace("/WEB-INF/classes/", "")).getPath());
		doAnswer(i -> atributos.put(i.getArgument(0), i.getArgument(1))).when(session).setAttribute(anyString(), any());
		when(session.getAttribute(anyString())).thenAnswer(i -> atributos.get(i.<String>getArgument(0)));
		doAnswer(i -> atributos.remove(i.<String>getArgument(0))).when(session).removeAttribute(anyString());
		when(response.getOutputStream()).thenReturn(new ServletOutputStream() {
			public void write(int b) {
				saida.write(b);
			}
		});
	}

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

	private String textoPdf(byte[] pdf, int pagina) throws Exception {
		return new PdfTextExtractor(new PdfReader(pdf)).getTextFromPage(pagina);
	}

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
	}

	private Map<String, String> zip(byte[] bytes) throws Exception {
		Map<String, String> entradas = new HashMap<String, String>();
		ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(bytes));
		for (ZipEntry e; (e = zip.getNextEntry()) != null;) {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			for (int c; (c = zip.read()) != -1;) {
				b.write(c);
			}
			entradas.put(e.getName(), b.toString());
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
}
