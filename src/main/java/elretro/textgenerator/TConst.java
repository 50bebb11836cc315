/*
 * Holds CRLF, the line separator that TBand splits on and TPage counts.
 */
package elretro.textgenerator;

public class TConst
{
    public static final String NEW_LINE = "\r\n";

}
