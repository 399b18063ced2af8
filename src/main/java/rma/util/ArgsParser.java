package rma.util;

import java.util.HashMap;
import java.util.StringTokenizer;

/**
 * Parser for command-line arguments. Supports two
 * modes, normal and single-string modes.
 * In normal mode, each argument name is prefixed with a "-"
 * and followed by its value as the next argument:
 * <pre>
 *   prog -mode interactive -active true
 * </pre>
 * <p>
 * In single-string mode, all arguments are passed as one string.
 * The string is split at "-"; a name followed by a space takes the
 * rest as its value, a name alone is set to true. For example,
 * main() prints out the name/value pairs of
 * <pre>
 *   -a foo   -b foo -c -d help
 * </pre>
 */
public class ArgsParser {
    HashMap values = new HashMap();

    public ArgsParser(String[] s) {
        String argname=null;
        Object value=null;
        int valuenext=0;

        if(s==null || s.length<1) {
            return;
        }
        // A single argument holds all names and values in one string.
        else if(s.length == 1) {
            // Every hyphen starts a new name, so a value cannot contain one: "-a x-y" sets a to
            // "x" and y to true.
            StringTokenizer st = new StringTokenizer(s[0], "-");
            while(st.hasMoreTokens()) {
                String token = st.nextToken().trim();
                int spaceIndex = token.indexOf(" ");
                if(spaceIndex == -1) {
                    values.put(token, Boolean.TRUE);
                } else {
                    String key = token.substring(0, spaceIndex);
                    // The value is everything after the first space, so "a foo" gives a=foo;
                    // trailing spaces were already removed by trim.
                    String argValue = token.substring(spaceIndex+1);
                    values.put(key, argValue);
                }
            }
            return;
        } else {
            for(int i=0; i<s.length; i++) {
                // While a name awaits its value, the next argument becomes that value even if it
                // starts with "-". A final name with no value is never stored, and an argument
                // with no pending name is ignored.
                if(s[i].startsWith("-") && valuenext==0) {
                    argname = s[i].substring(1);
                    valuenext = 1;
                }
                else if(valuenext!=0) {
                    valuenext = 0;
                    String val = s[i];
                    System.out.println("got val='" + val + "' for arg '" + argname + "'");
                    values.put(argname, val);
                }
            }
        }
    } // ctor

    public String get(String name) {
        Object val = values.get(name);
        if(val != null) {
            // Flags stored as Boolean.TRUE come back as "true".
            return val.toString();
        }
        return null;
    }

    public static void main(String[] args) {
        String myargs[] = new String[1];
        myargs[0] = "-a foo   -b foo -c -d help";
        ArgsParser ap = new ArgsParser(myargs);
        System.out.println("a=" + ap.get("a"));
        System.out.println("b=" + ap.get("b"));
        System.out.println("c=" + ap.get("c"));
        System.out.println("d=" + ap.get("d"));
    }
} // ArgsParser
