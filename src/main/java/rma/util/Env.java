/*
 * Fills the shared static env with the process environment when the class loads, by running an
 * OS-specific command and reading its output one line per variable. For OS types 0 and 1 a batch
 * file is written that redirects set into a file named environment, and that file is read after
 * the process ends. For type 2 the output of env is read straight from the process stream, and any
 * other type leaves env empty. Each line's parts around = become a key and a value; any exception
 * is printed and stops further loading.
 */
package rma.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class Env extends Properties {

  public static Env env = new Env();

  static {
    loadEnvironment();
  }

  private static void loadEnvironment() {
    String cmd = null;
    try {
      InputStreamReader inr = null;
      int osType = RMAIO.getOSType();
      switch (osType) {
      case 0:
      case 1:
          // write a batch file that dumps the environment to a file
          cmd = "env.bat";
          BufferedWriter bw = new BufferedWriter(new FileWriter(cmd));
          bw.write("set > environment");
          bw.newLine();
          bw.flush();
          bw.close();        
          break;
      case 2:
          cmd = "/usr/bin/sh -c /usr/bin/env";
          break;
      default:
          cmd = null;
      }

      if (cmd == null) return;
      Process p = Runtime.getRuntime().exec(cmd);
      try {
      // Only the batch path waits, because the file it writes must be complete before it is read;
      // the env path reads the output stream instead.
      if (osType == 0 || osType == 1) p.waitFor();
      switch (osType) {
      case 0:
      case 1:
          inr = new FileReader("environment");
          break;
      case 2:
          InputStream is = p.getInputStream();
          inr = new InputStreamReader(is);
          break;
      default:
          inr = null;
      }
    
      if (inr == null) return;
      BufferedReader in = new BufferedReader(inr);
      try {
      String var = null;
      String val = null;
      for (String line = in.readLine(); line != null; line = in.readLine() ) {
          var = RMAIO.getType(line, "=");
          val = RMAIO.getParam(line,"=");
          env.put(var, val);
      }
      } finally {
        in.close();
      }
      } finally {
        p.getOutputStream().close();
        p.getInputStream().close();
        p.getErrorStream().close();
      }
    }
    catch (Exception e) {
      System.out.println("Unable to exec cmd -> " + cmd);
      System.out.println("Exception: " + e.getMessage());
      e.printStackTrace();
    }
    return;
  }

  public static void main(String[] args) {
  }
}
