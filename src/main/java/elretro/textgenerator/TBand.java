package elretro.textgenerator;

import java.util.ArrayList;
import java.util.List;

/**
 * Banda é um conjunto de linhas de texto do relatório, montadas por coluna.
 */
public class TBand
{
    private List<String> textList; // Todas as linhas (Já finalizadas)
    private TReportController report;
    /**
     * Each working row is a char array exactly getWidth() long and blank filled; writes past it
     * are dropped. There is always at least one row.
     */
    private List<char[]> textLines; // Linhas Atuais Sendo Trabalhadas

    /**
     * In addMemo, leading blanks are swapped for this char before splitting and swapped back after
     * alignment, so indentation survives trim(). Text already starting with this char comes out
     * with blanks there.
     */
    private static final char CHR_CHANGE_SPACE = (char) 167; // Usado para a mudança temporaria de um espaco inicial que pode ser perdido com o trim()
    private boolean printBandIfPageBreak;
    private boolean printAllLinesInNewPageIfPageBreak;

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    public TBand(TReportController report)
    {
        // Both flags default to true; this class only stores them.
        this.printBandIfPageBreak = true;
        this.printAllLinesInNewPageIfPageBreak = true;

        this.report = report;

        textList = new ArrayList<String>();
        textLines = new ArrayList<char[]>();
        initializeLines();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Privados

    private void addLine()
    {
        textLines.add(report.listChar(' ', getWidth()));
    }

    private void initializeLines()
    {
        //Zera as linhas
        textLines.clear();
        // Adiciona A primeira linha da Banda
        addLine();
    }

    // Largura útil da linha
    public int getWidth()
    {
        return report.getSizeLineClient();
    }

    // Devolve um texto alinhado a partir de um espaço fixo
    // exemplo : 
    // width      = 10
    // alignText  = EnumTAlignText.right
    // text       = "teste"
    // return     = "     teste"
    private String formatAlignText(int width, EnumTAlignText alignText, String text)
    {
        if (text == null) return null;

        String formatText = text;

        // Text as long as the width or longer is cut to width, whatever the alignment. Left
        // alignment returns shorter text unpadded.
        if (formatText.length() >= width)
        {
            formatText = formatText.substring(0, width);
        }
        else
        {
            if (alignText.equals(EnumTAlignText.right))
            {
                int size = width - formatText.length();
                formatText = new String(report.listChar(' ', size)) + formatText;
            }
            else if (alignText.equals(EnumTAlignText.center))
            {
                // Padding goes on the left only and is rounded down: width 10 and "abc" give 3
                // blanks plus "abc".
                int size = (width - formatText.length()) / 2;
                formatText = new String(report.listChar(' ', size)) + formatText;
            }
            else if (alignText.equals(EnumTAlignText.justified))
            {
                formatText = formatText.trim();
                String[] words = formatText.split(" ");

                // The blank total includes the existing single gaps. Width 12 and "ab cd ef" (8
                // chars, 3 words) give 6 blanks, 3 per gap: "ab   cd   ef". Extra blanks go
                // round-robin starting from the left gap.
                if (words.length > 1)
                {
                    // Total de spaces
                    int totalSpacesAdd = width - formatText.length() + (words.length - 1);

                    // Quantidade de marcacoes de espacos a ser distribuida entre as palavras
                    String[] spaces = new String[words.length - 1];
                    for (int i = 0; i < spaces.length; i++)
                        spaces[i] = "";

                    // Distribui marcacoes
                    int indAtual = 0;
                    while (totalSpacesAdd > 0)
                    {
                        String s = spaces[indAtual];
                        spaces[indAtual] = s + " ";

                        totalSpacesAdd--;
                        indAtual++;
                        if (indAtual > (spaces.length - 1))
                            indAtual = 0;
                    }

                    // Formata final
                    formatText = "";
                    for (int i = 0; i < (words.length - 1); i++)
                        formatText = formatText + words[i] + spaces[i];
                    
                    formatText += words[words.length - 1];
                    return formatText;
                }
                // A single word is returned trimmed and unpadded.
                return formatText;
            }
        }
        return formatText;
    }

    // Escreve o texto na linha indicada a partir da coluna left (base 1),
    // descartando o que ultrapassar a largura da banda
    private void putInTextLine(int left, String text, int lineIndex)
    {
        int y = 0;
        // left is 1-based and must be at least 1. lineIndex must already exist, which callers
        // ensure through adjustLinesTo.
        int start = (left - 1);
        int end = start + text.length();

        for (int i = start; i < end; i++)
        {
            if (i < getWidth())
                textLines.get(lineIndex)[i] = text.charAt(y);
            y++;
        }
    }

    // Coloca a linha atual em textList
    private void endLine()
    {
        for (int i = 0; i < textLines.size(); i++)
        {
            // Every finished row is left margin plus width plus right margin long, e.g. 2 + 80 + 1
            // = 83.
            String line = String.valueOf(report.listChar(' ', report.getMargin().getLeft()))
                    + String.valueOf(textLines.get(i))
                    + String.valueOf(report.listChar(' ', report.getMargin().getRight()));
            textList.add(line);
        }
    }

    // Adicionando texto
    // ex.-> addText(5, 3, EnumTAlignText.right, "teste");
    public void addText(int left, int width, String text)
    {
        addText(left, width, EnumTAlignText.left, text);
    }

    public void addText(int left, int width, EnumTAlignText alignText, String text)
    {
        addText(left, width, -1, alignText, text);
    }

    public void addText(int left, int width, int top, EnumTAlignText alignText, String text)
    {
        if (text == null) return;

        // A start column past the band drops the text.
        if (left > getWidth())
        {
            return;
        }

        String formatText = formatAlignText(width, alignText, text);
        // A top of 0 or less writes on the first row. Otherwise top is a 1-based row, and rows are
        // added up to it.
        if (top <= 0)
            putInTextLine(left, formatText, 0);
        else
        {
            adjustLinesTo(top);
            putInTextLine(left, formatText, (top - 1));
        }
    }

    // Adicionando texto
    // ex.-> addText(5, "teste");
    public void addText(int left, String text)
    {
        // Width equals the text length, so nothing is aligned or cut except at the band edge. Null
        // text is not accepted here.
        int width = text.length();
        addText(left, width, EnumTAlignText.left, text);
    }

    // Adicionando texto a Direita
    public int addTextRight(String text)
    {
        int width = text.length();
        // Text longer than getWidth() - 4 is cut to that length: with width 80, 90 chars keep 76.
        if (width > getWidth() - 4)
            text = text.substring(0, width - 4 - (width - getWidth()));

        width = text.length();
        // The text ends on the last column: with width 80, 5 chars start at column 76.
        int left = getWidth() - width + 1;
        addText(left, width, EnumTAlignText.left, text);
        return left;
    }

    // Adicionando texto ao Centro
    public int addTextCenter(String text)
    {
        int width = text.length();
        // Same cut as addTextRight: with width 80, 90 chars keep 76.
        if (width > getWidth() - 4)
            text = text.substring(0, width - 4 - (width - getWidth()));

        width = text.length();
        // Rounded down: with width 80, 10 chars start at column 35.
        int left = (getWidth() - width) / 2;
        addText(left, width, EnumTAlignText.left, text);
        return left;
    }

    // Adicionando um char repetidas vezes
    public void addRepeater(char caracter, int left, int size)
    {
        String text = new String(report.listChar(caracter, size));
        addText(left, text);
    }

    // Troca os caracteres iniciais iguais a fromChr por toChr, passando pelos brancos do alinhamento
    private String changeInitialChars(String text, char fromChr, char toChr)
    {
        if (text == null) return null;

        if (text.length() <= 0) return "";

        char[] charText = text.toCharArray();
        for (int i = 0; i < charText.length; i++)
        {
            if (charText[i] == fromChr)
                charText[i] = toChr;
            else if (charText[i] != ' ')
                break;
        }
        return String.valueOf(charText);
    }

    // Devolve uma lista de strings limitadas ao tamanho informado
    private List<String> split(String text, int size, boolean addSpaceBetweenLines)
    {
        List<String> result = new ArrayList<String>();

        // Null or blank text comes back as a single unchanged element.
        if ((text == null) || (text.trim().equals("")))
        {
            result.add(text);
            return result;
        }

        text = changeInitialChars(text, ' ', CHR_CHANGE_SPACE);

        // Breaks are split as CRLF, then LF, then CR, so all three styles end a line.
        String[] splitLines = text.split(TConst.NEW_LINE);

        List<String> listaStrN = new ArrayList<String>();
        // Verifica quebra de linha também com formato do unix
        for (String str : splitLines)
        {
            String[] aux = str.split("\n");
            for (String strAux : aux)
                listaStrN.add(strAux);
        }

        List<String> listaStr = new ArrayList<String>();
        // Verifica quebra de linha também apenas com retorno de carro
        for (String str : listaStrN)
        {
            String[] aux = str.split("\r");
            for (String strAux : aux)
                listaStr.add(strAux);
        }

        String line = null;

        for (int i = 0; i < listaStr.size(); i++)
        { // Percorre as linhas digitadas pelo usuário

            if (listaStr.get(i).trim().equals(""))
            { // Linha em branco
                result.add("");
                continue;
            }

            // line keeps one leading blank, so its length already counts the gap the next word
            // needs. With size 10, " hello" plus "world" is 11, so "world" starts a new row.
            String[] splitSpaces = listaStr.get(i).split(" ");
            line = "";

            for (int x = 0; x < splitSpaces.length; x++)
            { // Percorre todas as palavras
                // Caso carregue mais do que o limite ele joga para a próxima linha, e deixa atual do jeito que estava
                if ((!line.trim().equals("")) && ((line.length() + splitSpaces[x].length()) > size))
                {
                    result.add(line.trim());
                    line = "";
                }

                // Adiciona a palavra na linha atual
                line = line + " " + splitSpaces[x];
                // A word longer than size is cut into pieces of size characters.
                while (line.trim().length() > size)
                { // Ultrapassa o tamanho da linha ?
                    result.add(line.trim().substring(0, size));
                    line = " " + line.trim().substring(size); // Adiciona espaço para justified funcionar melhor
                }
            }

            if (!line.trim().equals(""))
                result.add(line.trim());
        }

        if (addSpaceBetweenLines)
            return adjustSpaceBetweenLines(result);
        return result;
    }

    private List<String> adjustSpaceBetweenLines(List<String> lines)
    {
        if (lines == null) return lines;

        List<String> r = new ArrayList<String>();
        // Blank rows go between lines, not after the last: [a, b] becomes [a, "", b].
        for (int i = 0; i < lines.size(); i++)
        {
            if (i > 0)
                r.add("");
            r.add(lines.get(i));
        }
        return r;
    }

    // Habilita as linhas até o valor desejado
    private void adjustLinesTo(int totalLines)
    {
        // Only grows the band; existing rows are never removed.
        int i = getTotalCurrentLines() + 1;
        while (i <= totalLines)
        {
            addLine();
            i++;
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Públicos

    // Qtd total de linhas Atuais da Banda
    public int getTotalCurrentLines()
    {
        return textLines.size();
    }

    // Adicionando um TMemo
    public void addMemo(int left, int width, String text)
    {
        addMemo(left, width, -1, text, EnumTAlignText.left);
    }

    // Adicionando um TMemo
    public void addMemo(int left, int width, String text, EnumTAlignText alignText)
    {
        addMemo(left, width, -1, text, alignText);
    }

    public void addMemo(int left, int width, int maxHeight, String text, EnumTAlignText alignText)
    {
        addMemo(left, width, maxHeight, text, false, alignText);
    }

    // Adicionando um TMemo
    public void addMemo(int left, int width, int maxHeight, String text, boolean addSapceBetweenLines, EnumTAlignText alignText)
    {
        if (text == null) return;
        if (left > getWidth())
        {
            return;
        }

        // Memo rows always start at the band's first row, and the band grows as needed for every
        // column.
        List<String> textSplit = split(text, width, addSapceBetweenLines);
        int totalLines = textSplit.size();
        // A maxHeight of 0 or less means no limit; rows beyond it are dropped.
        if ((maxHeight > 0) && (totalLines > maxHeight))
            totalLines = maxHeight;
        adjustLinesTo(totalLines);

        for (int i = 0; i < totalLines; i++)
        {
            String formatText;
            // The last row of a justified memo stays left aligned.
            if (alignText.equals(EnumTAlignText.justified) && (i == (totalLines - 1)))
            {
                formatText = formatAlignText(width, EnumTAlignText.left, textSplit.get(i));
            }
            else
            {
                formatText = formatAlignText(width, alignText, textSplit.get(i));
            }
            formatText = changeInitialChars(formatText, CHR_CHANGE_SPACE, ' ');
            putInTextLine(left, formatText, i);
        }
    }

    /**
     * Adiciona uma linha reta toda a banda. Usado para separar sesssoes por exemplo.
     */
    public void addHLine()
    {
        addHLine('-');
    }

    public void addHLine(char c)
    {
        addRepeater(c, 1, getWidth());
    }

    public List<String> getTextList()
    {
        return textList;
    }

    // Fecha a banda para publicação
    public void generate()
    {
        // textList keeps every flushed row, and the band restarts with one blank row.
        endLine();
        initializeLines();
    }

    // Finaliza as linhas atuais e recomeça a banda, o mesmo que generate()
    public void newLine()
    {
        endLine();
        initializeLines();
    }

    public boolean isPrintBandIfPageBreak()
    {
        return printBandIfPageBreak;
    }

    public void setPrintBandIfPageBreak(boolean printBandIfPageBreak)
    {
        this.printBandIfPageBreak = printBandIfPageBreak;
    }

    public boolean isPrintAllLinesInNewPageIfPageBreak()
    {
        return printAllLinesInNewPageIfPageBreak;
    }

    public void setPrintAllLinesInNewPageIfPageBreak(boolean printAllLinesInNewPageIfPageBreak)
    {
        this.printAllLinesInNewPageIfPageBreak = printAllLinesInNewPageIfPageBreak;
    }

}
