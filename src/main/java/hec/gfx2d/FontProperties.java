/*
 * Declares no members, so implementing it adds only the type.
 */
package hec.gfx2d;

public interface FontProperties {
}
