package elretro;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * A report request built from a client's values.
 */
public class PrinterDataBasicTest {

	@Test
	public void valoresDoCliente() {
		PrinterDataBasic pdb = new PrinterDataBasic();
		pdb.setPrinterTypeEnumInt(3);
		pdb.setPrinterConfigTypeEnumInt(2);
		pdb.setDtInicialStr("15/03/2024");
		pdb.setDtFinalStr("10/05/2024");
		assertEquals(PrinterTypeEnum.email, pdb.getPrinterTypeEnum());
		assertEquals(PrinterConfigTypeEnum.dates, pdb.getPrinterConfigTypeEnum());
		assertEquals("15/03/2024", pdb.getDtInicialStr());
		assertEquals("202403", pdb.getRefInicial());
		assertEquals("202405", pdb.getRefFinal());
	}

	@Test
	public void codigosDesconhecidosDaoNulo() {
		PrinterDataBasic pdb = new PrinterDataBasic();
		pdb.setPrinterTypeEnumInt(9);
		pdb.setPrinterConfigTypeEnumInt(null);
		assertNull(pdb.getPrinterTypeEnum());
		assertNull(pdb.getPrinterConfigTypeEnum());
	}

	@Test
	public void referenciasDaoAsDatas() {
		PrinterDataBasic pdb = new PrinterDataBasic();
		pdb.setRefInicial("202402");
		pdb.setRefFinal("202402");
		assertEquals("01/02/2024", pdb.getDtInicialStr());
		assertEquals("29/02/2024", pdb.getDtFinalStr());
		// A date already present is kept when a reference comes after it.
		pdb.setRefInicial("202406");
		assertEquals("01/02/2024", pdb.getDtInicialStr());
		// A blank reference is filled from the date.
		pdb.setRefFinal(" ");
		assertEquals("202402", pdb.getRefFinal());
	}
}
