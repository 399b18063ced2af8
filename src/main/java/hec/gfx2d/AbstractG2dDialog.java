/*
 * Declares an abstract G2dDialog subtype with no members of its own.
 */
package hec.gfx2d;

public abstract class AbstractG2dDialog extends G2dDialog{
	
}
