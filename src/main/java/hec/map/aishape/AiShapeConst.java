/*
 * Declares a package interface with no constants or methods.
 */
package hec.map.aishape;

public interface AiShapeConst {
}
