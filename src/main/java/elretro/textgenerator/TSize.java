package elretro.textgenerator;

/**
 * Tamanho da página: largura em colunas e altura em linhas.
 */
public class TSize
{
    private int width;
    private int height;

    public int getWidth()
    {
        return width;
    }

    public void setWidth(int width)
    {
        this.width = width;
    }

    public int getHeight()
    {
        return height;
    }

    public void setHeight(int height)
    {
        this.height = height;
    }
}
