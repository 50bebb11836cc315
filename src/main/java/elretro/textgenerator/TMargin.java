/*
 * Mutable page margins with plain getters and setters; the no-argument constructor leaves all four
 * at zero.
 */
package elretro.textgenerator;

/**
 * Margens da página, em linhas (top, bottom) e colunas (left, right).
 */
public class TMargin
{
    private int top;
    private int bottom;
    private int left;
    private int right;

    public TMargin()
    {
    }

    /**
     * Arguments go in the order top, bottom, left, right. For example, TMargin(1, 1, 0, 0) on an
     * 8-line page leaves its first and last line blank in the generator tests.
     */
    public TMargin(int top, int bottom, int left, int right)
    {
        this.top = top;
        this.bottom = bottom;
        this.left = left;
        this.right = right;
    }

    public int getTop()
    {
        return top;
    }

    public void setTop(int top)
    {
        this.top = top;
    }

    public int getBottom()
    {
        return bottom;
    }

    public void setBottom(int bottom)
    {
        this.bottom = bottom;
    }

    public int getLeft()
    {
        return left;
    }

    public void setLeft(int left)
    {
        this.left = left;
    }

    public int getRight()
    {
        return right;
    }

    public void setRight(int right)
    {
        this.right = right;
    }
}
