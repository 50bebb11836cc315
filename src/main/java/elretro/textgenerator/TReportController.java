/*
 * Arranges text bands into fixed-size pages of text lines, by default 66 lines by 136 columns with
 * margins of 2 left, 2 right and 3 bottom. startReport opens the first page. showBand appends each
 * line of a band and starts a new page when automatic page control finds the page full. endReport
 * pads the last page and adds the footer and bottom margin. The pages list, the running page
 * number and the cached footer height are shared by all these steps. The owning TReport supplies
 * the header, the footer, the filler band and the hooks.
 */
package elretro.textgenerator;

import java.util.ArrayList;
import java.util.List;

public class TReportController{

    private TMargin margin;
    private TSize size;
    private TReport report;
    private boolean autoPageControl;
    private boolean removeAccents;
    private Integer pageFooterSize;
    private List<TPage> pages;
    private int initialPageSize;
    private int initialPageNumber;

    /**
     * initializeVariables replaces pages with an empty list and resets numbering to 1, so setPages
     * must run after it to keep the given pages.
     */
    public TReportController(TReport report, List<TPage> pages) {
        this.report = report;
        initializeVariables();
        this.setPages(pages);
    }

    public TReportController(TReport report) {
        this.report = report;
        this.pages = new ArrayList();
        initializeVariables();
        this.setInitialPageNumber(1);
    }

    /**
     * Continues numbering after the last page given. For three pages whose last is number 4, the
     * next page is number 5 and initialPageSize becomes 3. The first newPage then sees three
     * pages, equal to initialPageSize, and does not close the last given page.
     */
    public void setPages(List<TPage> pages) {
        this.pages=pages;
        if(pages!=null && pages.size()>0){
            this.pages = pages;
            TPage page = pages.get(pages.size()-1);
            this.setInitialPageNumber(page.getPageNumber()+1);
            this.initialPageSize=pages.size();
        }
    }

    private void initializeVariables() {
        this.margin = new TMargin();
        this.margin.setBottom(3);
        this.margin.setLeft(2);
        this.margin.setRight(2);
        this.margin.setTop(0);
        this.size = new TSize();
        this.size.setHeight(66);
        this.size.setWidth(136);
        this.setAutoPageControl(true);
        this.pages = new ArrayList();
        this.setInitialPageNumber(1);
        this.initialPageSize=0;
        this.removeAccents=true;
    }

    /**
     * Switches to a single-line page with no margins and no automatic page breaks. An existing
     * width is kept, and a width of 200 is used only when no size is set.
     */
    public void initializeToExportFile() {
        TSize size = this.getSize();
        if(size==null){
            size = new TSize();
            size.setWidth(200);
        }
        size.setHeight(1);

        TMargin margin = new TMargin();
        margin.setBottom(0);
        margin.setLeft(0);
        margin.setRight(0);
        margin.setTop(0);

        this.setSize(size);
        this.setMargin(margin);
        this.setAutoPageControl(false);
    }

    private void prepareReport() throws Exception {
        this.newPage();
    }

    private void addLines(int lines) throws Exception {
        addLines(lines, false);
    }

    /**
     * Each added line is either the whole complete-page band, which may span several lines, or a
     * bare line break.
     */
    private void addLines(int lines, boolean addTextOnCompletePage) throws Exception {
        for (int i=1; i<= lines; i++) {
            if (addTextOnCompletePage && report.getTextOnCompletePage() != null) {
                this.showBand(report.getTextOnCompletePage());
            } else {
                this.getCurrentPage().addText("\r\n", false);
            }
        }
    }

    /**
     * With the defaults this is 136 - 2 - 2 = 132 usable columns.
     */
    public int getSizeLineClient(){
        return this.getSize().getWidth() - this.getMargin().getLeft() - this.getMargin().getRight();
    }

    public char[] listChar(char caracter, int size) {
        char[] listChar = new char[size];
        for (int i = 0; i < size; i++) {
            listChar[i] = caracter;
        }
        return listChar;
    }

    public void startReport() throws Exception {
        this.prepareReport();
    }

    public void endReport() throws Exception {
        this.endPage();
    }

    /**
     * A page is full once its line count reaches height minus footer minus bottom margin. With the
     * defaults and no footer that is 66 - 0 - 3 = 63 lines. It is never full while automatic page
     * control is off.
     */
    private boolean isNeedNewPage(TPage page) throws Exception{
    	if (this.isAutoPageControl()
                && page.getTotalLines() >= this.getSize().getHeight() - this.getPageFooterSize() - this.getMargin().getBottom())
            return true;
    	return false;
    }

    private void validNewPage() throws Exception {
        validNewPage(this.getCurrentPage());
    }

    private void validNewPage(TPage page) throws Exception {
        if (this.isNeedNewPage(page)) {
            this.newPage();
        }
    }

    public void showBand(TBand band) throws Exception {
        showBand(band, true);
    }

    /**
     * endPage passes false for the footer so that printing the footer never starts another page.
     */
    private void showBand(TBand band, boolean execValidNewPage) throws Exception {
        band.generate();
        boolean needNewPage = false;

        // dry run on a copy of the page to see whether the band fits before a page break
        if (execValidNewPage &&
                (!band.isPrintBandIfPageBreak()
                        || band.isPrintAllLinesInNewPageIfPageBreak())){
            TPage page = this.getCurrentPage().copy();
            for (int i = 0; i < band.getTextList().size(); i++) {
                if(this.isNeedNewPage(page)) {
                    needNewPage=true;
                    // If the band does not fit and is not allowed to print across a page break, it
                    // is dropped without starting a new page.
                    if (!band.isPrintBandIfPageBreak()){
                        return;
                    }
                    break;
                } else {
                    // The first line after the top margin is written as is, and every later line
                    // is prefixed with a line break so that lines are separated, not terminated.
                    if (page.getTotalLines() > this.getMargin().getTop()) {
                        page.addText("\r\n" + band.getTextList().get(i), this.isRemoveAccents());
                    } else {
                        page.addText(band.getTextList().get(i), this.isRemoveAccents());
                    }
                }
            }
        }
        
        // Moves the whole band to a fresh page when it would have crossed the break.
        if(needNewPage){
            this.newPage();
        }

        for (int i = 0; i < band.getTextList().size(); i++) {
            // Checks before every line, so a band allowed to split continues on the next page
            // partway through.
            if (execValidNewPage) this.validNewPage();
            TPage page = this.getCurrentPage();
            if (page.getTotalLines() > this.getMargin().getTop()) {
                page.addText("\r\n" + band.getTextList().get(i), this.isRemoveAccents());
            } else {
                page.addText(band.getTextList().get(i), this.isRemoveAccents());
            }
        }
    }

    public List<TPage> generate (){
        return this.pages;
    }
    
    /**
     * Pages are joined with a line break between them, with none after the last.
     */
    public String generateToString (){
        StringBuilder result = new StringBuilder();
        for (int i=0; i<pages.size(); i++){
            TPage page = pages.get(i);
            result.append(page.getText());
            if(i<pages.size()-1){
                result.append("\r\n");
            }
        }
        return result.toString();
    }

    /**
     * Pads the page with filler lines up to where the footer starts, then prints the footer and
     * the bottom margin lines. For example, with height 66, bottom 3, a 2-line footer and 50 lines
     * used, 11 filler lines are added.
     */
    private void endPage() throws Exception {
        int linesToAdd = this.getSize().getHeight() - this.getMargin().getBottom()
                - this.getCurrentPage().getTotalLines()
                - this.getPageFooterSize();
        if(linesToAdd>0) {
        	this.addLines(linesToAdd, true);
        }
        
        TBand footer = report.getPageFooter();
        if (this.getPageFooterSize()>0 && footer!=null) {
        	this.showBand(footer,false);
        }
        this.addLines(this.getMargin().getBottom());
    }

    /**
     * Skips closing a page when no page has been added since the pages were set. The steps then
     * run in order: add the page, add the top margin lines, call the afterNewPage hook, print the
     * banner and print the header. Because the banner and header go through showBand, they can
     * themselves start another page if the page is already full.
     */
    public void newPage() throws Exception {
        if(this.initialPageSize!=this.pages.size()){
            this.endPage();
        }
        this.pages.add(new TPage(this.initialPageNumber++));
        this.addLines(this.getMargin().getTop());
        this.report.afterNewPage();
        if(this.report.isGratuito()){
        	TBand banda = new TBand(this.report.getReport());
        	banda.addTextCenter("*** EXAMPLE SOFTWARE ***   (55) 5555-0100");
        	this.showBand(banda);
        }
        TBand header = report.getPageHeader();
        if(header!=null){
            this.showBand(header);
        }
    }

    private int getCurrentPageIndex (){
        return pages.size()-1;
    }

    public TPage getCurrentPage (){
        return pages.get(this.getCurrentPageIndex());
    }

    public TMargin getMargin() {
        return margin;
    }

    public void setMargin(TMargin margin) {
        this.margin = margin;
    }

    public TSize getSize() {
        return size;
    }

    public void setSize(TSize size) {
        this.size = size;
    }

    /**
     * The footer is generated once and its line count is cached. setPageFooterSize can override
     * the cached value. A null footer returns 0 without caching, so the footer is asked for again
     * on each call.
     */
    public Integer getPageFooterSize() throws Exception {
        if(pageFooterSize==null) {
        	TBand footer = report.getPageFooter();
            if(footer==null) {
                return 0;
            } else {
                footer.generate();
                this.pageFooterSize = footer.getTextList().size();
            }
        }
        return pageFooterSize;
    }

    public void setPageFooterSize(Integer pageFooterSize) {
        this.pageFooterSize = pageFooterSize;
    }

    public int getInitialPageNumber() {
        return initialPageNumber;
    }

    public void setInitialPageNumber(int initialPageNumber) {
        this.initialPageNumber = initialPageNumber;
    }

    public boolean isAutoPageControl() {
        return autoPageControl;
    }

    public void setAutoPageControl(boolean autoPageControl) {
        this.autoPageControl = autoPageControl;
    }
    
    public boolean isRemoveAccents() {
        return removeAccents;
    }
		
    public void setRemoveAccents(boolean value) {
    	this.removeAccents =  value;
    }
}
