/*
 * Base text report that carries the common parameters of a report run for subclasses of TReport to
 * read while building bands: the title, initial and final dates, initial and final references with
 * their formats, a source list, free report objects and printer data. formatTitle spreads a title
 * into widely spaced capitals, and addTitle centres that result in a band. A PageControl links
 * consecutive runs: setPageControl starts this report's numbering at the control's current page,
 * and afterExecute writes the last page number back into it, so a control has to be set before the
 * report executes.
 */
package elretro;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import novelty.function.UtilFunc;

import elretro.textgenerator.TBand;
import elretro.textgenerator.TReport;

// Relatório base a maioria dos relatórios

public abstract class TReportNovelty extends TReport
{
    private Object pojoReport;

    private PageControl pageControl;

    private String title;

    private Date dtInitial;
    private Date dtFinal;

    private String refInitial;
    private String refFinal;

    private String refInitialFormat; // Formatacao Padrao da Referencia Inicial
    private String refFinalFormat; // Formatacao Padrao da Referencia Final

    private List listSource;

    private Object rel;

    private PrinterDataBasic pdb;

    public TReportNovelty()
    {
        super();
    }

    /**
     * Uppercases the title and walks it character by character: each non-blank is followed by
     * space blanks and each blank becomes space*3 blanks, so the result keeps a trailing gap.
     * Example with space 1: "ab c" gives "A"+" "+"B"+" "+"   "+"C"+" " = "A B    C ".
     */
    public String formatTitle(String title, int space)
    { // Utilizado para formatar o espaçamento entre cada letra
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < space; i++)
            sb.append(' ');
        String space1 = sb.toString();

        sb = new StringBuilder();
        for (int i = 0; i < (space * 3); i++)
            sb.append(' ');
        String space2 = sb.toString();

        sb = new StringBuilder();
        String[] ar = title.toUpperCase().split("");
        for (int i = 0; i < ar.length; i++)
        {
            if(ar[i].equals(" "))
                sb.append(space2);
            else
            {
                sb.append(ar[i]);
                sb.append(space1);
            }
        }
        return sb.toString();

    }

    public String formatTitle(String title)
    {
        return formatTitle(title, 1);
    }

    public void addTitle(TBand band)
    {
        addTitle(band, getTitle());
    }

    public void addTitle(TBand band, String title)
    {
        // Nothing is added when UtilFunc.isClear judges the title clear, so a report without a
        // title leaves the band untouched.
        if (UtilFunc.isClear(title))
            return;
        band.addTextCenter(formatTitle(title));
    }

    public Object getPojoReport()
    {
        return pojoReport;
    }

    public void setPojoReport(Object pojoReport)
    {
        this.pojoReport = pojoReport;
    }

    public PageControl getPageControl()
    {
        return pageControl;
    }

    public void setPageControl(PageControl pageControl)
    {
        this.pageControl = pageControl;

        // Needs getReport() to be ready and a non-null control; a null control throws here after
        // the field has already been assigned.
        getReport().setInitialPageNumber(getPageControl().getCurrentPage());
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public Date getDtInitial()
    {
        return dtInitial;
    }

    public void setDtInitial(Date dtInitial)
    {
        this.dtInitial = dtInitial;
    }

    public Date getDtFinal()
    {
        return dtFinal;
    }

    public void setDtFinal(Date dtFinal)
    {
        this.dtFinal = dtFinal;
    }

    public String getRefInitial()
    {
        return refInitial;
    }

    public void setRefInitial(String refInitial)
    {
        this.refInitial = refInitial;
    }

    public String getRefFinal()
    {
        return refFinal;
    }

    public void setRefFinal(String refFinal)
    {
        this.refFinal = refFinal;
    }

    public String getRefInitialFormat()
    {
        return refInitialFormat;
    }

    public void setRefInitialFormat(String refInitialFormat)
    {
        this.refInitialFormat = refInitialFormat;
    }

    public String getRefFinalFormat()
    {
        return refFinalFormat;
    }

    public void setRefFinalFormat(String refFinalFormat)
    {
        this.refFinalFormat = refFinalFormat;
    }

    public List getListSource()
    {
        // Created lazily so callers can add items without setting a list first; a list given to
        // setListSource is returned as it is.
        if (listSource == null)
            listSource = new ArrayList<Object>();
        return listSource;
    }

    public void setListSource(List listSource)
    {
        this.listSource = listSource;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////

    public Date getDate()
    {
        // getDate, getRef and getRefFormat expose only the initial values, for reports that use a
        // single date or reference.
        return getDtInitial();
    }

    public String getRef()
    {
        return getRefInitial();
    }

    public String getRefFormat()
    {
        return getRefInitialFormat();
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    protected void afterExecute() throws Exception
    {
        // Hands the last page number back to the PageControl, so a following report that receives
        // the same control continues the numbering; with no control set this throws
        // NullPointerException after the run.
        getPageControl().setCurrentPage(getReport().getCurrentPage().getPageNumber()); // Informa a paginacao final
    }

    public Object getRel()
    {
        return rel;
    }

    public void setRel(Object rel)
    {
        this.rel = rel;
    }

    public PrinterDataBasic getPdb()
    {
        return pdb;
    }

    public void setPdb(PrinterDataBasic pdb)
    {
        this.pdb = pdb;
    }
}
