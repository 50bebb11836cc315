/*
 * Carries what one report request needs: output type, period, title, page number, email data and
 * an extra object, all read by Printer. Each period bound is held twice, as a Date and as a
 * reference string, and the setters and getters fill whichever half is missing from the other, so
 * callers may supply either form.
 */
package elretro;

import br.com.projetusinformatica.novelty2.commons.utility.DateTimeUtil;

import java.util.Date;

import novelty.function.UtilFunc;

/**
 * Estrutura básica para impressão dos relatórios.
 *
 */

public class PrinterDataBasic { 

	private PrinterTypeEnum printerTypeEnum;
	private Date dtInicial; 
	private Date dtFinal; 
	private String refInicial; 
	private String refFinal; 
	private boolean reportSequence;
	/**
	 * Não chamar diretamente. Utilize o PageControl.java através
	 * do Printer.java.
	 * 
	 */
	private Integer pageNumber;
	private String title;
	private PrinterDataEmail printerDataEmail;
	/**
	 * Objeto genérico.
	 * Usado para passar algum objeto a mais para impressão no
	 * relatório 
	 */
	private Object passObj;
	/**
	 * Tipo de Parâmetro do relatório.
	 */
	private PrinterConfigTypeEnum printerConfigTypeEnum;

	
	public PrinterDataBasic() {
	}


	public PrinterTypeEnum getPrinterTypeEnum() {
		return printerTypeEnum;
	}

	public void setPrinterTypeEnum(PrinterTypeEnum printerTypeEnum) {
		this.printerTypeEnum = printerTypeEnum;
	}
	
	/**
	 * Throws NullPointerException if no output type has been set.
	 */
	public Integer getPrinterTypeEnumInt() {
		return printerTypeEnum.toInt();
	}

	/**
	 * fromInt is an instance method, so it is called through the first constant; an unknown code
	 * leaves the type null.
	 */
	public void setPrinterTypeEnumInt(Integer printerTypeEnumInt) {
		this.printerTypeEnum = 
			PrinterTypeEnum.values()[0].fromInt(printerTypeEnumInt);
	}

	public Date getDtInicial() {
		// Derived from the reference on first read and then cached, so a later setRefInicial will
		// not replace a date already derived.
		if (dtInicial == null && !UtilFunc.isClear(refInicial)) {
			dtInicial = DateTimeUtil.parse(1, refInicial);
		}
		return dtInicial;
	}

	public void setDtInicial(Date dtInicial) {
		this.dtInicial = dtInicial;
		// The reference is filled only while none exists, so a date set later never overwrites an
		// existing reference.
		if (refInicial == null && dtInicial != null) {
			refInicial = DateTimeUtil.formatRef(dtInicial);
		}
		
	}
	
	public String getDtInicialStr(){
		if(dtInicial!=null){
			return DateTimeUtil.format(dtInicial);
		}else
			return null;
	}
	
	public void setDtInicialStr(String dtInicialStr){
		// A null string is ignored rather than clearing the date.
		if(dtInicialStr!=null){
			setDtInicial(DateTimeUtil.parse(dtInicialStr));
		}
	}
	
	public Date getDtFinal() {
		// Same lazy rule as the start date, but the date comes from parseLastDay.
		if (dtFinal == null && !UtilFunc.isClear(refFinal)) {
			dtFinal = DateTimeUtil.parseLastDay(refFinal);
		}
		return dtFinal;
	}

	public void setDtFinal(Date dtFinal) {
		this.dtFinal = dtFinal;
		if (refFinal == null && dtFinal != null) {
			refFinal = DateTimeUtil.formatRef(dtFinal);
		}
	}
	
	
	public String getDtFinalStr(){
		if(dtFinal!=null){
			return DateTimeUtil.format(dtFinal);
		}else
			return null;
	}
	
	public void setDtFinalStr(String dtFinalStr){
		if(dtFinalStr!=null){
			setDtFinal(DateTimeUtil.parse(dtFinalStr));
		}
	}

	public String getRefInicial() {
		// A blank reference is rebuilt from the date when there is one; with no date the blank
		// value is returned unchanged.
		if (UtilFunc.isClear(refInicial)) {
			if (dtInicial != null) {
				refInicial = DateTimeUtil.formatRef(dtInicial);
			}
		}
		return refInicial;
	}
	
	public void setRefInicial(String refInicial) {
		this.refInicial = refInicial;
		// A blank reference keeps the old date; a non-blank one fills the date only when none is
		// set yet.
		if (dtInicial == null && !UtilFunc.isClear(refInicial)) {
			dtInicial = DateTimeUtil.parse(1, refInicial);
		}
	}
	
	public String getRefFinal() {
		if (UtilFunc.isClear(refFinal)) {
			if (dtFinal != null) {
				refFinal = DateTimeUtil.formatRef(dtFinal);
			}
		}
		return refFinal;
	}
	
	public void setRefFinal(String refFinal) {
		this.refFinal = refFinal;
		if (dtFinal == null && !UtilFunc.isClear(refFinal)) {
			dtFinal = DateTimeUtil.parseLastDay(refFinal);
		}
	}


	public boolean isReportSequence() {
		return reportSequence;
	}

	public void setReportSequence(boolean reportSequence) {
		this.reportSequence = reportSequence;
	}

	public Integer getPageNumber() {
		return pageNumber;
	}


	public void setPageNumber(Integer pageNumber) {
		this.pageNumber = pageNumber;
	}


	public String getTitle() {
		return title;
	}


	public void setTitle(String title) {
		this.title = title;
	}

	public PrinterDataEmail getPrinterDataEmail() {
		return printerDataEmail;
	}


	public void setPrinterDataEmail(PrinterDataEmail printerDataEmail) {
		this.printerDataEmail = printerDataEmail;
	}

	public Object getPassObj() {
		return passObj;
	}

	public void setPassObj(Object passObj) {
		this.passObj = passObj;
	}

	public PrinterConfigTypeEnum getPrinterConfigTypeEnum() {
		return printerConfigTypeEnum;
	}

	public void setPrinterConfigTypeEnum(
			PrinterConfigTypeEnum printerConfigTypeEnum) {
		this.printerConfigTypeEnum = printerConfigTypeEnum;
	}
	
	public Integer getPrinterConfigTypeEnumInt() {
		// Throws NullPointerException if no parameter type has been set.
		return printerConfigTypeEnum.toInt();
	}

	public void setPrinterConfigTypeEnumInt(Integer printerConfigTypeEnumInt) {
		this.printerConfigTypeEnum = 
			PrinterConfigTypeEnum.fromInt(printerConfigTypeEnumInt);
	}

}
