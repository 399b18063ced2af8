package hec.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.WeakHashMap;

/**
 This is a handy class to use to retrieve javadoc from an api.
 */
public class JavaDocParser {

  /**
   * One parser per class, reused by createParser.
   */
  static Map parserCache = new WeakHashMap();


  private Class clazz;
  private List lines = new ArrayList(100);
  private String javaDocPath;
  private File javaDocFile;
  private URL javaDocUrl;

  /**
   * The whole document is read here. If nothing is found, lines stays empty and every lookup
   * misses.
   */
  private JavaDocParser(Class clazz) {
    this.clazz = clazz;
    load();
  }

  /**
   * A null class is an accepted key. Its parser loads nothing, which ends the superclass walk in
   * getJavaDoc.
   */
  public static JavaDocParser createParser(Class cls) {
    JavaDocParser parser = (JavaDocParser) parserCache.get(cls);
    if (parser == null) {
      parser = new JavaDocParser(cls);
      parserCache.put(cls, parser);
    }
    return parser;
  }

  private void load() {
    if (clazz == null) {
      return;
    }
      // get path to java doc file
    String className = clazz.getName();
    // For example, hec.io.Identifier becomes hec/io/Identifier, giving
    // javaDocs/hec/io/Identifier.html with the default home. The prefix test below also skips
    // javax and any other package starting with "java".
    className = className.replace('.', '/');
    // java classes are not looked up
    if (className.startsWith("java") ||
        className.startsWith("javax")) {
      return;
    }

    String javaDocHome = getJavaDocHome();
    javaDocPath = javaDocHome;
    javaDocPath += className;
    javaDocPath += ".html";

    File file = new File(javaDocPath);
    // The resource URL may be a file: or jar: URL. Only a jar URL may go on when no file exists.
    if (!file.exists()) {
        // now look in the jar file if there is one
      ClassLoader classLoader =
          ClassLoader.getSystemClassLoader();
      javaDocUrl = classLoader.getResource(javaDocPath);
      file = null;
    }
    else {
      try {
        javaDocUrl = file.toURL();
      }
      catch (MalformedURLException mue) {
        System.out.println("readJDocFile: " + mue);
      }
      javaDocFile = file;
    }
      // if the URL is still null we can't find it
    if (javaDocUrl == null) {
      System.out.println("readJDocFile: failed to find file " + javaDocPath);
      return;
    }

    javaDocPath = javaDocUrl.toString();
    if (file == null) {
      // Dropping the six characters of "file:/" turns "file:/C:/docs/A.html" into
      // "C:/docs/A.html". Where the separator is "/", only "file:" is dropped, so the
      // leading slash of an absolute path stays.
      if (javaDocPath.startsWith("file:/")) {
        javaDocFile = new File(javaDocPath.substring(File.separatorChar == '/' ? 5 : 6));
      }
      else {
        javaDocFile = new File(javaDocPath);
      }
    }
    if (!javaDocFile.exists()) {
      // we haven't found it yet so look in the jar file
      if (!javaDocPath.startsWith("jar:")) {
        System.out.println("readJDocFile: file " + javaDocPath +
                           " doesn't exist");
        javaDocFile = null;
        return;
      }
    }

      // now try to read the file
    BufferedReader inputFile = null;
    try {
      // Tries this class's loader first, then the system loader. A name without a leading slash is
      // resolved relative to this class's package by getResourceAsStream.
      if (javaDocPath.startsWith("jar:")) {
        InputStream in = getClass().getResourceAsStream(javaDocHome +
            className + ".html");
        if (in == null) {
          ClassLoader classLoader = ClassLoader.getSystemClassLoader();
          in = classLoader.getResourceAsStream(javaDocHome +
                                               className + ".html");
        }
        if (in == null) {
          System.out.println("readJDocFile: failed to find java doc file " + javaDocHome +
                             className + ".html");
          return;
        }
        // Bytes are decoded with the platform default charset.
        inputFile = new BufferedReader(new InputStreamReader(in));
      }
      else {
        inputFile = new BufferedReader(
            new FileReader(javaDocFile)
            );
      }

      String line = null;
      StringBuffer sb = new StringBuffer();

      while ((line = inputFile.readLine()) != null) {
        lines.add(line);
      }
    }
    catch (IOException exp) {
      System.out.println("readJDocFile:IOError reading " + javaDocPath +
                         " Error:" + exp);
    }
    finally {
      try {
        if (inputFile != null) {
          inputFile.close();
        }
      }
      catch (IOException exp) {
        System.out.println("readJDocFile: IOError close file " + javaDocPath +
                           " Error" + exp);
      }
    }
  }

  public File getJavaDocFile() {
    return javaDocFile;
  }

  /**
   * Defaults to "javaDocs/", relative to the working directory. It must end with a separator,
   * since the class path is appended directly.
   */
  public static String getJavaDocHome() {
    String s = System.getProperty("javaDocHome", "javaDocs/");
    return s;
  }

  public String getContructorSyntax(Constructor cons) {
    String str =  getJavaDoc(cons);
    if (str == null) {
      return null;
    }
    // Returns only the one line after the first line that is exactly "<PRE>", ignoring case.
    StringTokenizer st = new StringTokenizer(str, "\n");
    StringBuffer sb = new StringBuffer();
    while (true) {
      // without a "<PRE>" line the whole doc is returned
      if (!st.hasMoreTokens()) {
        return str;
      }
      // skip all lines until we find "<PRE>"
      String line = st.nextToken();
      if (line.equalsIgnoreCase("<PRE>")) {
        break;
      }
    }
    sb.append(st.nextToken());
    return sb.toString();
  }

  public String getFieldSyntax(Field field) {
    String str =  getJavaDoc(field);
    if (str == null) {
      return null;
    }
    StringTokenizer st = new StringTokenizer(str, "\n");
    StringBuffer sb = new StringBuffer();
    while (true) {
      // without a "<PRE>" line the whole doc is returned
      if (!st.hasMoreTokens()) {
        return str;
      }
      // skip all lines until we find "<PRE>"
      String line = st.nextToken();
      if (line.equalsIgnoreCase("<PRE>")) {
        break;
      }
    }
    sb.append(st.nextToken());
    return sb.toString();
  }

  public String getJavaDoc(Field field) {
    if (field == null) {
      return null;
    }

    String fieldName = getField(field);
    String path = javaDocPath + "#" + fieldName;
      // this is our search string
    String fieldAnchor = "<A NAME=\"" +
        fieldName +
        "\">";
    // A field's doc runs from its anchor up to the first "</DL>".
    String endOfMethodMarker =
        "</DL>";
    boolean foundMethodDoc = false;
    String line;
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < lines.size(); ++i) {
      line = (String)lines.get(i);
      if (line.indexOf(fieldAnchor) > -1) {
          // ok we found it
        sb.append("<html>");
        sb.append(line);
        sb.append("\n");
        for (int j = i + 1; j < lines.size(); ++j) {
          line = (String)lines.get(j);
            // we now want to read all lines until this line
            // "</DL>" then bail
          if (line.indexOf(endOfMethodMarker) > -1) {
            foundMethodDoc = true;
            break;
          }
          sb.append(line);
          sb.append("\n");
        }
      }
      if (foundMethodDoc) {
        break;
      }
    }
      // if we didn't find the doc check out the superclass if there is one
    if (sb.length() == 0 && clazz != null) {
      // Walks up the hierarchy. java.* classes load nothing, and a null superclass ends the walk.
      // When no class has the anchor, the result is just "</html>", never null.
      return createParser(clazz.getSuperclass()).getJavaDoc(field);
    }
    sb.append("</html>");
    return sb.toString();
  }

  public String getField(Field field) {
    if (field == null) {
      return null;
    }
    return field.getName();
  }

  public String getMethodSyntax(Method m) {
    String str =  getJavaDoc(m);
    if (str == null) {
      return getMethodCall(m);
    }
    StringTokenizer st = new StringTokenizer(str, "\n");
    StringBuffer sb = new StringBuffer();
    while (true) {
      // without a "<PRE>" line the whole doc is returned
      if (!st.hasMoreTokens()) {
        return str;
      }
      // skip all lines until we find "<PRE>"
      String line = st.nextToken();
      if (line.equalsIgnoreCase("<PRE>")) {
        break;
      }
    }
    String token = st.nextToken();
    sb.append(token);
    // Signature lines are joined without separators until one contains ")", so a multi-line
    // parameter list comes back as one line.
    while (token.indexOf(")") == -1 && st.hasMoreTokens()) {
      token = st.nextToken();
      sb.append(token);
    }
    return sb.toString();
  }

  public String getJavaDoc(Constructor cons) {
    if (cons == null) {
      return null;
    }

    String constructorCall = getConstructorCall(cons);
    String path = javaDocPath + "#" + constructorCall;

    String methodAnchor = "<A NAME=\"" +
        constructorCall +
        "\">";

    // Constructor docs stop at "<HR>" or "</DL>", whichever comes first.
    String endOfMethodMarker =
        "<HR>";
    String endOfFileDoc =
        "</DL>";
    boolean foundMethodDoc = false;
    String line;
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < lines.size(); ++i) {
      line = (String)lines.get(i);
      if (line.indexOf(methodAnchor) > -1) {
          // ok we found it
        sb.append("<html>");
        sb.append(line);
        sb.append("\n");
        for (int j = i + 1; j < lines.size(); ++j) {
          // we now want to read all lines until this line
          // "<HR>" or "</DL>" then bail
          line = (String)lines.get(j);
          if (line.indexOf(endOfMethodMarker) > -1 ||
              line.indexOf(endOfFileDoc) > -1) {
            foundMethodDoc = true;
            break;
          }
          sb.append(line);
          sb.append("\n");
        }
      }
      if (foundMethodDoc) {
        break;
      }
    }
    // Constructors are not inherited, so there is no superclass search and a miss returns null.
    if (sb.length() == 0) {
      return null;
    }
    sb.append("</html>");
    return sb.toString();
  }

  public String getJavaDoc(Method m) {
    if (m == null) {
      return null;
    }

    String methodCall = getMethodCall(m);
    String path = javaDocPath + "#" + methodCall;

    String methodAnchor = "<A NAME=\"" +
        methodCall +
        "\">";

    String endOfMethodMarker =
        "<HR>";
    boolean foundMethodDoc = false;
    String line;
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < lines.size(); ++i) {
      line = (String)lines.get(i);
      if (line.indexOf(methodAnchor) > -1) {
          // ok we found it
        sb.append("<html>");
        sb.append(line);
        sb.append("\n");
        for (int j = i + 1; j < lines.size(); ++j) {
          // we now want to read all lines until this line
          // "<HR>" then bail
          line = (String)lines.get(j);
          if (line.indexOf(endOfMethodMarker) > -1) {
            foundMethodDoc = true;
            break;
          }
          sb.append(line);
          sb.append("\n");
        }
      }
      if (foundMethodDoc) {
        break;
      }
    }
      // if we didn't find the doc check out the superclass if there is one
    if (sb.length() == 0 && clazz != null) {
      return createParser(clazz.getSuperclass()).getJavaDoc(m);
    }
    sb.append("</html>");
    return sb.toString();
  }

  public static String getConstructorCall(Constructor cons) {
    try {
      StringBuffer sb = new StringBuffer();
      String methodName = cons.getName();
      int pos = methodName.lastIndexOf(".");
      if (pos > -1) {
        methodName = methodName.substring(pos + 1);
      }
      // Parameters are separated by "," with no space, while getMethodCall uses ", ". Each form
      // must match the anchor text in the documents.
      sb.append(methodName + "(");

      Class[] params = cons.getParameterTypes();
      for (int i = 0; i < params.length; ++i) {
        sb.append(getTypeName(params[i]));
        if (i < params.length - 1) {
          sb.append(",");
        }
      }
      sb.append(")");
      return sb.toString();
    }
    catch (Exception exp) {
      // Reflection errors become "<...>" text instead of propagating.
      return "<" + exp + ">";
    }
  }

  public static String getMethodCall(Method m) {
    try {
      StringBuffer sb = new StringBuffer();
      String methodName = m.getName();
      sb.append(methodName + "(");

      Class[] params = m.getParameterTypes();
      for (int i = 0; i < params.length; ++i) {
        sb.append(getTypeName(params[i]));
        if (i < params.length - 1) {
          sb.append(", ");
        }
      }
      sb.append(")");
      return sb.toString();
    }
    catch (Exception exp) {
      return "<" + exp + ">";
    }
  }

  public static String getTypeName(Class type) {
    // Builds source-style names, so int[][] gives "int[][]" rather than "[[I". Component names
    // still come from getName, so nested classes keep their "$".
    if (type.isArray()) {
      try {
        Class cl = type;
        int dimensions = 0;
        while (cl.isArray()) {
          dimensions=dimensions+1;
          cl=cl.getComponentType();
        }
        StringBuffer sb = new StringBuffer();
        sb.append(cl.getName());
        for (int i = 0; i < dimensions; i++) {
          sb.append("[]");
        }
        return sb.toString();
      }
      catch (Throwable e) { /* FALLTHRU */
      }
    }
    return type.getName();
  }


}
