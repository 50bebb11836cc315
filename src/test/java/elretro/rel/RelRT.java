/*
 * Text layout for the tests' reports: spaced title, reference range and page number over a rule,
 * then each item alone at column 1.
 */
package elretro.rel;

import elretro.TReportNovelty;
import elretro.textgenerator.TBand;

public class RelRT extends TReportNovelty {

	protected TBand getPageHeader() {
		TBand band = createBand();
		addTitle(band);
		band.newLine();
		// The text file writes this without accents, as "Referencia: 01/2024 a 03/2024".
		band.addText(1, "Referência: " + getRefInitialFormat() + " a " + getRefFinalFormat());
		band.addTextRight("Página " + getReport().getCurrentPage().getPageNumber());
		band.newLine();
		band.addHLine();
		return band;
	}

	protected void executeReport() throws Exception {
		for (Object item : getListSource()) {
			TBand band = createBand();
			band.addText(1, item.toString());
			getReport().showBand(band);
		}
	}
}
