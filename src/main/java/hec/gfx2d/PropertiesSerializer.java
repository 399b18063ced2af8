/*
 * Keeps one static indentation string shared by all callers, growing it by three spaces per
 * increment and trimming it back to depth times three on each matching decrement.
 */
package hec.gfx2d;

public class PropertiesSerializer {
  private static int recursionDepth = 0;
  private static int indentSize = 3;
  private static String indent = "";

  public static String getIndent() {
    return indent;
  }

  public static void incrementRecursion() {
    recursionDepth++;
    for (int i = 0; i < indentSize; i++) {
      indent += " ";
    }
  }

  public static void decrementRecursion() {
    recursionDepth--;
    indent = indent.substring(0, (recursionDepth * indentSize));
  }
}
