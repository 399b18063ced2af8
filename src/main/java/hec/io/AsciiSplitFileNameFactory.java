/*
 * Maps a class name to a relative .adl file path. Two specific class names have fixed paths;
 * classes under hec.watershed.model map to study/<simple name>.adl, so hec.watershed.model.Foo
 * gives study/Foo.adl. Any other name gives null and prints a warning.
 */
package hec.io;

public class AsciiSplitFileNameFactory {
  public static String getFileNameforClass(String className) {
    if (className.equals("hec.rss.model.ReservoirOp")) {
      return "rss/resop.adl";
    }
    else if (className.equals("hec.rss.model.ReservoirSysOp")) {
      return "rss/ressysop.adl";
    }
    else if (className.startsWith("hec.watershed.model")) {
      int index = className.lastIndexOf('.');
      String base = className.substring(index+1);
      return "study/"+base+".adl";
    }
    else {
      System.out.println("AsciiSplitFileNameFactory: WARNING unknown class "+className);
    }

    return null;
  }
}
