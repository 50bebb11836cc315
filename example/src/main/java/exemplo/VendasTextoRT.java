/*
 * Inherits VendasRT's header, period line and numbered rows unchanged.
 */
package exemplo;

public class VendasTextoRT extends VendasRT {
}
