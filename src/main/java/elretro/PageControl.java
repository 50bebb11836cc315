package elretro;

public class PageControl {
	
	private int currentPage;
	private boolean firstPage;
	
	public PageControl() {
		reset();
	}
	
	public void reset() {
		currentPage = 1;
		firstPage = true;
	}
	
	/**
	 * The first call returns the current page without advancing, and later calls advance by one.
	 * For example, after setCurrentPage(5) the calls give 5, 6, 7.
	 */
	public int getNextPage() {
		if (firstPage) {
			firstPage = false;
		} else 	{
			newPage();
		}
		return currentPage;
	}
	
	private void newPage() {
		currentPage++;
	}
	
	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		// Values of 1 or less restart at page 1. Either way the first-call flag is re-armed, so the
		// next getNextPage gives the page set here.
		if (currentPage <= 1) {
			reset();
		} else {
			this.currentPage = currentPage;
			firstPage = true;
		}
	}

	public boolean isFirstPage() {
		return firstPage;
	}

	public void setFirstPage(boolean firstPage) {
		this.firstPage = firstPage;
	}
	
	

}
