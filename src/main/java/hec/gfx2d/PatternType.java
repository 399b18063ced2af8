package hec.gfx2d;

/**
 * This abstract class is the parent of all patterns
 */

abstract class PatternType {
}
