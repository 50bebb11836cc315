/*
 * Inherits RelRT's header and item rows unchanged.
 */
package elretro.rel;

public class RelTextoRT extends RelRT {
}
