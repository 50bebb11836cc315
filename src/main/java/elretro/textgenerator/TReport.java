/*
 * Lays out a text report by handing pages to a TReportController that a subclass fills through
 * hooks. generate and generateToString run a fixed sequence: prepareReport, start the controller
 * (which opens the first page), executeReport, end the controller (which pads and closes the last
 * page), then afterExecute. The controller calls back into getPageHeader, getPageFooter,
 * afterNewPage, getTextOnCompletePage and isGratuito while it breaks pages.
 */
package elretro.textgenerator;

import java.util.List;

public abstract class TReport{

    private TReportController report;
	private boolean gratuito=true;

	public TReport(List<TPage> pages) {
        this.report = new TReportController(this, pages);
    }
    
    public TReport() {
        this.report = new TReportController(this);
    }

	public void setPages(List<TPage> pages){
		this.report.setPages(pages);
	}

    public final TReportController getReport() {
        return report;
    }
    
    /**
     * When non-null, the controller prints this band in place of each blank line it uses to pad a
     * page down to its footer.
     */
    public TBand getTextOnCompletePage(){
        return null;
    }

    protected TBand createBand() {
        return new TBand(getReport());
    }
    
    protected void prepareReport() {
        
    }
    
    protected TBand getPageHeader() throws Exception {
        return null;
    }
    
    protected TBand getPageFooter() throws Exception {
        return null;
    }
    
    protected void afterNewPage() {
        
    }
    
    protected abstract void executeReport() throws Exception;
    /**
     * The order matters because startReport opens the first page and endReport pads and closes the
     * last one, so executeReport must run between them. Calling generate twice runs the whole
     * sequence again on the same controller.
     */
    private void execute() throws Exception{
    	prepareReport();
        
    	getReport().startReport();
        executeReport();
        getReport().endReport();
		afterExecute();
    }
	protected void afterExecute() throws Exception{
	}

	public String generateToString() throws Exception {
		execute();
        return getReport().generateToString();
    }
	
	public List<TPage> generate() throws Exception {
		execute();
        return getReport().generate();
    }
	
	public boolean isRemoveAccents() {
		return report.isRemoveAccents();
	}
	
	public void setRemoveAccents(boolean value) {
		report.setRemoveAccents(value);
	}

	/**
	 * When true, every new page opened by the controller gets a centered banner band before the
	 * page header.
	 */
	public boolean isGratuito() {
		return gratuito;
	}

	public void setGratuito(boolean gratuito) {
		this.gratuito = gratuito;
	}
}
