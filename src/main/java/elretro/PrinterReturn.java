/*
 * Result of Printer.display: the output type's integer code and the page PageControl was on when
 * rendering ended.
 */
package elretro;

/**
 * Valor de retorno da classe Printer.
 *
 */
public class PrinterReturn {

	private Integer lastPage;
	private Integer printerType;
	
	
	public Integer getLastPage() {
		return lastPage;
	}
	public void setLastPage(Integer lastPage) {
		this.lastPage = lastPage;
	}
	public Integer getPrinterType() {
		return printerType;
	}
	public void setPrinterType(Integer printerType) {
		this.printerType = printerType;
	}
	
	
	
}
