package elretro.textgenerator;

public enum EnumTAlignText
{
    left,           // Esquerda
    center,         // Centro
    right,          // Direita
    /**
     * Spreads extra blanks between words; the last row of a memo stays left aligned.
     */
    justified       // Justificado
}
