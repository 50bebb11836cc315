/*
 * Checks the text toolkit through small in-memory reports. Relatorio is a TReportNovelty whose
 * bands are listed line by line, with switches for footer, filler and page-break rules, and
 * linhas() returns its trimmed output. Simples drives TReportDaniel through its callbacks, with
 * six details and a one-line footer. Expected lines are traced index by index, so changing margins
 * or header height shifts them all.
 */
package elretro.textgenerator;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import elretro.PageControl;
import elretro.TReportNovelty;

/**
 * The text layout toolkit and the simpler header/detail/footer generator.
 */
public class TextGeneratorTest {

	/** A report whose bands are given as lines, with an optional footer and filler text. */
	static class Relatorio extends TReportNovelty {
		/**
		 * Each entry becomes one band, and each string in it becomes one line.
		 */
		List<String[]> detalhes = new ArrayList<String[]>();
		/**
		 * Null means no footer and no filler band.
		 */
		String rodape;
		/**
		 * Passed to setPrintBandIfPageBreak; false drops a band that would cross a page break.
		 */
		boolean quebra = true;
		/**
		 * Passed to setPrintAllLinesInNewPageIfPageBreak; true moves the whole band to the next
		 * page, while false splits it.
		 */
		boolean inteira = true;

		Relatorio(int largura, int altura, TMargin margem) {
			getReport().getSize().setWidth(largura);
			getReport().getSize().setHeight(altura);
			getReport().setMargin(margem);
			setPageControl(new PageControl());
		}

		TBand banda(String... linhas) {
			TBand band = createBand();
			for (int i = 0; i < linhas.length; i++) {
				if (i > 0) band.newLine();
				band.addText(1, linhas[i]);
			}
			return band;
		}

		protected TBand getPageHeader() {
			return banda("cab " + getReport().getCurrentPage().getPageNumber());
		}

		protected TBand getPageFooter() {
			return rodape == null ? null : banda(rodape);
		}

		/**
		 * Filler repeated in the free lines of the last page, above the footer.
		 */
		public TBand getTextOnCompletePage() {
			return rodape == null ? null : banda("~");
		}

		protected void executeReport() throws Exception {
			for (String[] linhas : detalhes) {
				TBand band = banda(linhas);
				band.setPrintBandIfPageBreak(quebra);
				band.setPrintAllLinesInNewPageIfPageBreak(inteira);
				getReport().showBand(band);
			}
		}

		String[] linhas() throws Exception {
			// The -1 keeps empty strings so that blank margin lines are counted, and trimming lets
			// the assertions ignore padding to the page width.
			String[] linhas = generateToString().split("\r\n", -1);
			for (int i = 0; i < linhas.length; i++) linhas[i] = linhas[i].trim();
			return linhas;
		}
	}

	private static Relatorio relatorio(int altura, TMargin margem, int detalhes) {
		Relatorio r = new Relatorio(40, altura, margem);
		for (int i = 1; i <= detalhes; i++) r.detalhes.add(new String[] { "d" + i });
		return r;
	}

	/**
	 * TControlLine sets columns of the given widths with two blank columns between them: ab fills
	 * columns 1 to 4, cd is right-aligned in 7 to 10, and ef is centred in 13 to 17. On the band,
	 * addText(column, width, …) cuts "longo" to "lon" in 10 to 12, and the repeater writes four
	 * '=' from column 3.
	 */
	@Test
	public void colunasAlinhadas() throws Exception {
		Relatorio r = new Relatorio(20, 10, new TMargin(0, 0, 1, 1));
		TBand band = r.createBand();
		TControlLine linha = new TControlLine(band);
		linha.addText(4, "ab");
		linha.addTextAlignRight(4, "cd");
		linha.addText(5, EnumTAlignText.center, "ef");
		band.newLine();
		band.addText(1, 12, EnumTAlignText.justified, "ab cd ef");
		band.addTextRight("fim");
		band.newLine();
		band.addRepeater('=', 3, 4);
		band.addText(10, 3, "longo");
		band.generate();
		assertEquals(" ab      cd   ef    ", band.getTextList().get(0));
		assertEquals(" ab   cd   ef   fim ", band.getTextList().get(1));
		assertEquals("   ====   lon       ", band.getTextList().get(2));
	}

	@Test
	public void memoQuebraNaLargura() throws Exception {
		TBand band = new Relatorio(24, 10, new TMargin(0, 0, 0, 0)).createBand();
		TControlLine linha = new TControlLine(band);
		linha.addText(2, "1");
		linha.addMemo(12, "o rato roeu a roupa do rei", EnumTAlignText.justified);
		// Six columns wide; given 2, this memo stops after two lines, so "mno" never prints.
		linha.addMemo(6, 2, "abcdefghijklmno", false, EnumTAlignText.right);
		band.generate();
		assertEquals("1   o  rato roeu  abcdef", band.getTextList().get(0));
		assertEquals("    a  roupa  do  ghijkl", band.getTextList().get(1));
		assertEquals("    rei                 ", band.getTextList().get(2));
		assertEquals(3, band.getTextList().size());
	}

	/**
	 * Each 8-line page has a blank margin line at top and bottom, one line before "cab", then the
	 * header, details and footer. Three details fit on page 1, and on page 2 the filler "~" takes
	 * the two free lines between d4 and "rod".
	 */
	@Test
	public void paginasComCabecalhoRodapeEEnchimento() throws Exception {
		Relatorio r = relatorio(8, new TMargin(1, 1, 0, 0), 4);
		r.rodape = "rod";
		String[] linhas = r.linhas();
		assertEquals(16, linhas.length);
		assertEquals("", linhas[0]);
		assertTrue(linhas[1].startsWith("*** EXAMPLE SOFTWARE ***"));
		assertEquals("cab 1", linhas[2]);
		assertEquals("d3", linhas[5]);
		assertEquals("rod", linhas[6]);
		assertEquals("", linhas[7]);
		assertEquals("cab 2", linhas[10]);
		assertEquals("d4", linhas[11]);
		assertEquals("~", linhas[12]);
		assertEquals("~", linhas[13]);
		assertEquals("rod", linhas[14]);
	}

	@Test
	public void regrasDeQuebraDaBanda() throws Exception {
		Relatorio inteira = relatorio(8, new TMargin(0, 0, 0, 0), 5);
		inteira.detalhes.add(new String[] { "a", "b" });
		String[] linhas = inteira.linhas();
		assertEquals("d5", linhas[6]);
		assertEquals("", linhas[7]);
		assertEquals("a", linhas[10]);
		assertEquals("b", linhas[11]);

		// When split, a takes the last line of page 1 and b follows the next header.
		Relatorio dividida = relatorio(8, new TMargin(0, 0, 0, 0), 5);
		dividida.detalhes.add(new String[] { "a", "b" });
		dividida.inteira = false;
		linhas = dividida.linhas();
		assertEquals("a", linhas[7]);
		assertEquals("b", linhas[10]);

		// Six details fill page 1, and a band that may not break is dropped, so the output ends
		// after 8 lines.
		Relatorio descartada = relatorio(8, new TMargin(0, 0, 0, 0), 6);
		descartada.detalhes.add(new String[] { "a", "b" });
		descartada.quebra = false;
		linhas = descartada.linhas();
		assertEquals(8, linhas.length);
		assertEquals("d6", linhas[7]);
	}

	/**
	 * After initializeToExportFile, paging stops: 20 details follow the two leading lines without
	 * a break, even though the height is 8.
	 */
	@Test
	public void arquivoDeExportacaoSemPaginas() throws Exception {
		Relatorio r = relatorio(8, new TMargin(0, 0, 0, 0), 20);
		r.getReport().initializeToExportFile();
		String[] linhas = r.linhas();
		assertEquals(22, linhas.length);
		assertEquals("d20", linhas[21]);
	}

	/**
	 * formatTitle capitalises, puts a space after each letter (two with the extra argument) and
	 * widens the spaces between words; addTitle centres the result on the line.
	 */
	@Test
	public void tituloEspacado() throws Exception {
		Relatorio r = new Relatorio(30, 10, new TMargin(0, 0, 0, 0));
		assertEquals("A B    C ", r.formatTitle("ab c"));
		assertEquals("V  E  N  D  A  S  ", r.formatTitle("Vendas", 2));
		TBand band = r.createBand();
		r.addTitle(band, "Total");
		r.addTitle(band, "");
		band.generate();
		assertEquals("         T O T A L            ", band.getTextList().get(0));
	}

	/** Header, details and footer written one line each. */
	static class Simples extends TReportDaniel {
		/**
		 * Lines each detail writes; above one, a detail can break across pages.
		 */
		int linhasDetalhe = 1;

		protected void onAddPageHeader() {
			addText(1, "CAB " + getCurrentPage());
			newLine();
		}

		protected void onAddDetail() {
			for(int i=0; i<linhasDetalhe; i++) {
				addText(1, "det " + getCurrentDetailIndex() + (i > 0 ? "." + i : ""));
				newLine();
			}
		}

		protected void onAddPageFooter() {
			addTextRight("ROD");
		}

		protected int getHeightPageFooter() {
			return 1;
		}

		protected int getDetailCount() {
			return 6;
		}
	}

	/**
	 * Lines are 20 columns, and the text sits two columns in from either edge.
	 */
	private String[] gerarSimples(int linhasDetalhe, int altura) {
		Simples s = new Simples();
		s.linhasDetalhe = linhasDetalhe;
		s.getSize().setWidth(20);
		s.getSize().setHeight(altura);
		return s.generate().toString().split("\r\n", -1);
	}

	@Test
	public void geradorSimples() {
		// A 10-line page takes five one-line details between header and footer, and on page 2 the
		// footer follows the last detail directly.
		String[] linhas = gerarSimples(1, 10);
		assertEquals("  CAB 1             ", linhas[0]);
		assertEquals("  det 0             ", linhas[1]);
		assertEquals("  det 4             ", linhas[5]);
		assertEquals("               ROD  ", linhas[6]);
		assertEquals("", linhas[7]);
		assertEquals("  CAB 2             ", linhas[10]);
		assertEquals("  det 5             ", linhas[11]);
		assertEquals("               ROD  ", linhas[12]);
		assertEquals(21, linhas.length);
	}

	/**
	 * With 8 lines, a page holds three detail lines, so six two-line details need four pages.
	 * Detail 1 breaks: "det 1" ends page 1 and "det 1.1" opens page 2 after the header.
	 */
	@Test
	public void geradorSimplesDetalheQuebrado() {
		String[] linhas = gerarSimples(2, 8);
		assertEquals(33, linhas.length);
		for(int p=0; p<4; p++) {
			assertEquals("  CAB " + (p + 1) + "             ", linhas[p * 8]);
			assertEquals("               ROD  ", linhas[p * 8 + 4]);
		}
		assertEquals("  det 1             ", linhas[3]);
		assertEquals("  det 1.1           ", linhas[9]);
	}

	/**
	 * The line comes back 16 wide, four short of the 20 set, so overlong right or centred text
	 * keeps its first 16 characters.
	 */
	@Test
	public void geradorSimplesCentroEDireita() {
		Simples s = new Simples();
		s.getSize().setWidth(20);
		s.addTextCenter("ab");
		assertEquals("       ab       ", new String(s.getTextLine()));
		s.addTextRight("abcdefghijklmnopqrst");
		assertEquals("abcdefghijklmnop", new String(s.getTextLine()));
		s.addTextCenter("ABCDEFGHIJKLMNOPQRST");
		assertEquals("ABCDEFGHIJKLMNOP", new String(s.getTextLine()));
	}

	/**
	 * At 11 lines all six details fit on one page, with the footer right after det 5.
	 */
	@Test
	public void geradorSimplesPaginaCheia() {
		String[] linhas = gerarSimples(1, 11);
		assertEquals("  det 5             ", linhas[6]);
		assertEquals("               ROD  ", linhas[7]);
		assertEquals("", linhas[10]);
		assertEquals(12, linhas.length);
	}
}
