/*
 * Holds the text of one report page with a running count of its lines, so finished pages can be
 * regrouped and, as in FRDText2PDF, rendered one per PDF page.
 */
package elretro.textgenerator;

import novelty.function.TextFunc;

/**
 * Página de um relatório. Usada para reorganizar o layout final do relatório
 */
public class TPage
{
    private int pageNumber;
    private int totalLines;
    private StringBuilder text;

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Construtores    
    public TPage(int pageNumber)
    {
        text = new StringBuilder();
        totalLines = 0;
        setPageNumber(pageNumber);
    }

    public TPage copy()
    {
        // Copies the text into a new builder so that edits to the copy leave this page unchanged.
        TPage r = new TPage(pageNumber);
        r.setText(new StringBuilder(text.toString()));
        r.setTotalLines(totalLines);
        return r;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Publicos
    public int getPageNumber()
    {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber)
    {
        this.pageNumber = pageNumber;
    }

    public void addText(String text, boolean removeAccents)
    {
        if (removeAccents)
            text = TextFunc.clearCharacters(text); // Corrige os caracteres estranhos

        // Calcula o total de linhas
        int linesCount = 1;
        // Lines are counted from the CRLF separators: "a\r\nb\r\n" adds 3, and text with no
        // separator adds 1; the count is added to totalLines rather than replacing it.
        int indAtual = text.indexOf(TConst.NEW_LINE);
        while(indAtual > 0)
        {
            linesCount++;
            indAtual = text.indexOf(TConst.NEW_LINE, indAtual + 1);
        }
        this.text.append(text);
        this.totalLines += linesCount;
    }

    /**
     * Returns the live builder, so appending to it changes this page without updating totalLines.
     */
    public StringBuilder getText()
    {
        return text;
    }

    protected void setText(StringBuilder text)
    {
        this.text = text;
    }

    public int getTotalLines()
    {
        return totalLines;
    }

    protected void setTotalLines(int totalLines)
    {
        this.totalLines = totalLines;
    }
}
