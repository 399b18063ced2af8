/*
 * Marker interface; it declares no constants or methods.
 */
package hec.gfx2d;

public interface LabelLayoutConstants {
}
