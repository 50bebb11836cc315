/*
 * Places fields left to right on a TBand row. x is the next free column, counted from 1, and each
 * addText or addMemo writes at x and advances x by the field width. Memos always add a spacer
 * after the field, and text does so by default. Example with the default two-blank spacer:
 * addText(10, ...) then addText(5, ...) write at columns 1 and 13 and leave x at 20.
 */
package elretro.textgenerator;

public class TControlLine
{
    private TBand band;
    private String spaceStr;
    private int x;

    public TControlLine(TBand band)
    {
        this.band = band;
        reset();
    }

    public void reset()
    {
        // Call reset to start a new row; it also restores the two-blank spacer.
        x = 1;
        setSpace(2);
    }

    private void incX(int size)
    {
        x += size;
    }

    public void addText(int width, String text)
    {
        addText(width, EnumTAlignText.left, text);
    }

    public void addText(int width, EnumTAlignText alignText, String text)
    {
        addText(width, alignText, text, true);
    }

    public void addText(int width, EnumTAlignText alignText, String text, boolean addSpaceStr)
    {
        band.addText(x, width, alignText, text);
        incX(width);
        if (addSpaceStr)
        {
            band.addText(x, spaceStr);
            incX(spaceStr.length());
        }
    }

    public void addTextAlignRight(int width, String text)
    {
        addText(width, EnumTAlignText.right, text);
    }

    public void addMemo(int width, String text)
    {
        addMemo(width, text, EnumTAlignText.left);
    }

    public void addMemo(int width, String text, EnumTAlignText alignText)
    {
        addMemo(width, text, false, alignText);
    }

    public void addMemo(int width, String text, boolean addSapceBetweenLines, EnumTAlignText alignText)
    {
        addMemo(width, -1, text, addSapceBetweenLines, alignText);
    }

    public void addMemo(int width, int maxHeight, String text, boolean addSapceBetweenLines, EnumTAlignText alignText)
    {
        band.addMemo(x, width, maxHeight, text, addSapceBetweenLines, alignText);
        incX(width);
        band.addText(x, spaceStr);
        incX(spaceStr.length());
    }

    public int getSpace()
    {
        return spaceStr.length();
    }

    public void setSpace(int space)
    {
        // A space of zero or less gives an empty spacer, so the fields touch.
        spaceStr = "";
        int i = 1;
        while (i <= space)
        {
            spaceStr += " ";
            i++;
        }
    }

    public int getX()
    {
        return x;
    }
}
