/*
 * Builds a text report directly into a StringBuilder, without TReportController. A subclass
 * supplies header, detail and footer callbacks plus a detail count. generate writes the header,
 * then one detail per index, and breaks pages when the line counter reaches the client height,
 * then writes the footer and pads the page. Text is placed into a pending line buffer, sized to
 * the client width, at 1-based columns. endLine flushes that buffer with its margins. The header
 * and footer flags stop re-entry and suppress page breaks while those sections are written.
 */
package elretro.textgenerator;

public abstract class TReportDaniel {

	private int currentDetailIndex;
	private int currentY = 0;
	private int currentPage = 1;
	private StringBuilder text;

	private char[] textLine;
	private TMargin margin;
	private TSize size;

	private boolean isConfigFooter = false;
	private boolean isConfigHeader = false;

	protected abstract void onAddPageHeader();
	protected abstract void onAddDetail();
	protected abstract void onAddPageFooter();
	protected abstract int getHeightPageFooter();
	protected abstract int getDetailCount();

	/**
	 * Returns at once when already writing the footer, because newPage calls configFooter and
	 * footer code may call newPage or newLine.
	 */
	private void configFooter() {
		if(isConfigFooter) return;
		isConfigFooter = true;
		try {
			this.onAddPageFooter();
			this.endLine();
		} finally {
			isConfigFooter = false;
		}
	}

	private void configHeader() {
		if(isConfigHeader) return;
		isConfigHeader = true;
		try {
			for(int i=0; i<this.getMargin().getTop(); i++) {
				this.newLine();
			}
			this.onAddPageHeader();
			this.endLine();
		} finally {
			isConfigHeader = false;
		}
	}

	/**
	 * With the defaults and a 4-line footer this is 66 - 3 - 0 - 4 = 59 lines.
	 */
	private int getClientHeight() {
		return this.getSize().getHeight() - this.getMargin().getBottom() - this.getMargin().getTop() - this.getHeightPageFooter();
	}

	public StringBuilder generate() {
		this.configHeader();
		for(this.currentDetailIndex=0; this.currentDetailIndex<this.getDetailCount(); this.currentDetailIndex++) {
			this.onAddDetail();
			this.endLine();
			// Only breaks when more details remain, so the last detail never leaves an empty
			// trailing page.
			if((!this.isConfigFooter) && (!this.isConfigHeader) && (this.currentY == this.getClientHeight()) && (this.currentDetailIndex < this.getDetailCount() - 1)) {
				this.newPage(false);
			}
		}
		this.configFooter();
		this.endPage();
		return this.getText();
	}

	/**
	 * Does nothing when no text has been placed since the last flush. It does not add a line break
	 * itself.
	 */
	private void endLine() {
		if(this.textLine!=null){
			this.getText().append(listChar(' ', this.getMargin().getLeft()));
			this.getText().append(this.textLine);
			this.getText().append(listChar(' ', this.getMargin().getRight()));
			textLine=null;
		}
	}

	/**
	 * Appends one line break for each remaining line. With currentY 60 and height 66 that is 6
	 * breaks.
	 */
	private void endPage() {
		for(int i=this.currentY; i<=this.getSize().getHeight()-1; i++) {
			this.getText().append("\r\n");
		}
	}

	public void newLine() {
		// When the page is full, the pending line is parked while the page breaks and is then
		// restored, so it is written on the new page after the header.
		if((!this.isConfigFooter) && (!this.isConfigHeader) && (this.currentY == this.getClientHeight())){
			char[] line = this.textLine;
			this.textLine = null;
			this.newPage(false);
			this.textLine = line;
		}
		this.endLine();
		this.currentY++;
		this.getText().append("\r\n");
	}

	public void newPage() {
		this.newPage(true);
	}

	/**
	 * With addPageJump, the line counter starts at 1 and an extra line break follows the header.
	 * Without it, the counter starts at 0.
	 */
	public void newPage(boolean addPageJump) {
		this.endLine();
		this.configFooter();
		this.endLine();
		this.endPage();
		this.currentPage++;
		if(addPageJump) {
			this.currentY = 1;
		} else {
			this.currentY = 0;
		}
		this.endLine();
		this.configHeader();
		if(addPageJump) {
			this.getText().append("\r\n");
		}
	}

	private char[] listChar(char caracter, int size){
		char[] listChar = new char[size];
		for(int i=0; i<size; i++) {
			listChar[i] = caracter;
		}
		return listChar;
	}

	/**
	 * Trims the text and cuts it to width. Right alignment pads on the left up to width. Center
	 * alignment adds half the gap on the left, for example width 10 and "abc" gives (10 - 3) / 2 =
	 * 3 spaces. Left alignment adds nothing, so the result may be shorter than width.
	 */
	private String formatAlignText(int width, EnumTAlignText alignText, String text) {
		String formatText = text.trim();
		if(formatText.length()>= width) {
			formatText = formatText.substring(0, width);
		} else {
			if(alignText.equals(EnumTAlignText.right)){
				int size = width - formatText.length();
	        	formatText = new String(listChar(' ',size)) + formatText;
			} else if(alignText.equals(EnumTAlignText.center)) {
				int size = (width - formatText.length()) / 2;
	        	formatText = new String(listChar(' ',size)) + formatText;
			}
		}
		return formatText;
	}

	/**
	 * left is a 1-based column. Characters past the client width are dropped. For example, with
	 * width 132, "abcde" at column 130 writes only "abc".
	 */
	private void putInTextLine(int left, String text){
		int y=0;
		int start = left-1;
		int end = start+text.length();

		for(int i=start; i<end; i++) {
        	if(i < this.getSizeLineClient()) {
        		this.getTextLine()[i] = text.charAt(y);
        	}
			y++;
        }
	}

	public void addText(int left, int width, EnumTAlignText alignText, String text) {
		if(left>this.getSizeLineClient())
			return;

		String formatText = this.formatAlignText(width, alignText, text);

		this.putInTextLine(left, formatText);
	}

	public void addText(int left, String text) {
		int width =  text.length();
		this.addText(left, width, EnumTAlignText.left, text);
	}

	/**
	 * With 132 columns, "Total" gets left = 132 - 5 + 1 = 128, filling columns 128 to 132.
	 */
	public void addTextRight(String text) {
		int width =  Math.min(text.length(), this.getSizeLineClient());
		int left =  (this.getSizeLineClient() - width) + 1;
		this.addText(left, width, EnumTAlignText.left, text);
	}

	public void addTextCenter(String text) {
		int width =  Math.min(text.length(), this.getSizeLineClient());
		// With 132 columns and a 5-character text, this is (127 / 2) + 1 = 64.
		int left =  ((this.getSizeLineClient() - width) / 2) + 1;
		this.addText(left, width, EnumTAlignText.left, text);
	}

	public void addRepeater(char caracter, int left, int size){
		String text = new String(listChar(caracter,size));
		this.addText(left, text);
	}

	public void addHLine() {
		this.addRepeater('-', 1, this.getSizeLineClient());
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getCurrentY() {
		return currentY;
	}

	public void setCurrentY(int currentY) {
		this.currentY = currentY;
	}

	public TMargin getMargin() {
		if(this.margin==null) {
			this.margin = new TMargin();
			this.margin.setBottom(3);
			this.margin.setLeft(2);
			this.margin.setRight(2);
			this.margin.setTop(0);
		}
		return margin;
	}

	public void setMargin(TMargin margin) {
		this.margin = margin;
	}

	public TSize getSize() {
		if(this.size==null) {
			this.size = new TSize();
			this.size.setHeight(66);
			this.size.setWidth(136);
		}
		return size;
	}

	public void setSize(TSize size) {
		this.size = size;
	}

	public StringBuilder getText() {
		if(this.text==null) {
			this.text = new StringBuilder();
		}
		return this.text;
	}

	public void setText(StringBuilder text) {
		this.text = text;
	}

	public int getCurrentDetailIndex() {
		return currentDetailIndex;
	}

	/**
	 * The buffer is created blank at the current client width. Changing size or margins afterwards
	 * does not resize a buffer that already exists.
	 */
	public char[] getTextLine() {
		if(this.textLine==null) {
			textLine = this.listChar(' ', this.getSizeLineClient());
		}
		return textLine;
	}

	public int getSizeLineClient(){
		return this.getSize().getWidth() - this.getMargin().getLeft() - this.getMargin().getRight();
	}

}
