/*
 * Text layout of the example report: a page header with the spaced title, the period and the page
 * number over a rule, then one numbered row per item.
 */
package exemplo;

import elretro.TReportNovelty;
import elretro.textgenerator.TBand;
import elretro.textgenerator.TControlLine;

/**
 * Text layout of Vendas: spaced title, period and page number, then one numbered row per item.
 */
public class VendasRT extends TReportNovelty {

	protected TBand getPageHeader() {
		TBand band = createBand();
		addTitle(band);
		band.newLine();
		band.addText(1, periodo());
		band.addTextRight("Página " + getReport().getCurrentPage().getPageNumber());
		band.newLine();
		band.addHLine();
		return band;
	}

	private String periodo() {
		// References take precedence over dates, and a range is shown only when its final value is
		// set. With neither, the period is empty and the line carries just the page number.
		if (getRefInitialFormat() != null) {
			return getRefFinalFormat() == null ? "Referência: " + getRefInitialFormat()
					: "Referências: " + getRefInitialFormat() + " a " + getRefFinalFormat();
		}
		if (getDtInitial() != null) {
			return getDtFinal() == null ? "Data: " + getPdb().getDtInicialStr()
					: "Período: " + getPdb().getDtInicialStr() + " a " + getPdb().getDtFinalStr();
		}
		return "";
	}

	protected void executeReport() throws Exception {
		int n = 0;
		for (Object item : getListSource()) {
			TBand band = createBand();
			TControlLine linha = new TControlLine(band);
			linha.addTextAlignRight(5, String.valueOf(++n));
			linha.addText(100, item.toString());
			getReport().showBand(band);
		}
	}
}
