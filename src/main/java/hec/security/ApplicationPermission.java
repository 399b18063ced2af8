/*
 * Represents a permission on a dot-separated application name, which may end in ".*" or be "*",
 * together with an action mask built from "read", "write" and "configure". parseName splits the
 * name into a path and a wildcard flag. getMask turns the action string into the mask, and setMask
 * checks it. Matching grants the name itself, every name below it when it is a wildcard, and every
 * plain name that is its ancestor. impliesPrivate and getAction(String) apply that rule to another
 * permission or to a bare name, and implies(ApplicationPermission) adds the action check.
 */
package hec.security;

import java.io.Serializable;
import java.security.Permission;

public class ApplicationPermission
extends Permission
implements Serializable {
    /**
     * Built with the one-argument constructor, so its actions are null and its mask is 0.
     */
    public static final ApplicationPermission ALL_PERMISSION = new ApplicationPermission("*");
    /**
     * True when the name ends in ".*" or is "*"; path then holds the name with the "*" removed.
     */
    private transient boolean wildcard;
    private transient String path;
    /**
     * Bit 1 is read, write sets bits 1 and 2 together (3), and bit 4 is configure; setMask keeps
     * the value between 1 and 7.
     */
    private int mask;
    private String actions;
    /**
     * Set from the system property hec.security.debug in the static block; when true, the matching
     * methods print their steps to the console.
     */
    private static boolean debug = false;

    /**
     * Only the name is parsed here; the mask stays 0 and actions stays null until setAction is
     * called.
     */
    public ApplicationPermission(String name) {
        super(name);
        this.parseName(name);
    }

    public ApplicationPermission(String name, String actions) {
        super(name);
        // setAction parses the name as well, which is what fills path and wildcard for this
        // constructor.
        this.setAction(actions);
    }

    public void setAction(String actions) {
        this.actions = actions;
        this.parseName(this.getName());
        // A null or empty actions string gives mask 0, which setMask rejects with
        // IllegalArgumentException.
        this.setMask(ApplicationPermission.getMask(actions));
    }

    public String getActions() {
        return this.actions;
    }

    private void parseName(String name) {
        if (name == null)
            throw new NullPointerException("name can't be null");
        if (name.equals(""))
            throw new IllegalArgumentException("name can't be empty");
        if (name.endsWith(".*") || name.equals("*")) {
            this.wildcard = true;
            // "*" gets the empty path, which every name starts with, so it matches everything.
            if (name.length() == 1) {
                this.path = "";
            } else {
                // keep the trailing '.' so prefix matching stops at a name boundary
                this.path = name.substring(0, name.length() - 1);
            }
        } else {
            this.path = name;
        }
    }

    private void setMask(int newMask) {
        // Rejects any bit above the low three (for example 8) and also rejects 0, so a successful
        // call leaves the mask between 1 and 7.
        if ((newMask & 7) != newMask)
            throw new IllegalArgumentException("invalid actions mask");
        if (newMask == 0)
            throw new IllegalArgumentException("invalid actions mask");
        if (this.getName() == null)
            throw new NullPointerException("name can't be null");
        this.mask = newMask;
    }

    /**
     * Compares class names rather than using instanceof, so a subclass instance and this class
     * never imply each other.
     */
    public boolean impliesPrivate(Permission permission) {
        if (permission == null)
            return false;
        if (!permission.getClass().getName().equals(this.getClass().getName()))
            return false;
        ApplicationPermission applicationPermission = (ApplicationPermission)permission;
        // A wildcard covers names beneath it: this "a.*" (path "a.") implies "a.b.*" and "a.b",
        // because both paths start with "a.".
        if (this.wildcard) {
            if (applicationPermission.wildcard)
                return applicationPermission.path.startsWith(this.path);
            if (applicationPermission.path.startsWith(this.path))
                return true;
            // Only ancestors can still match from here, and an ancestor is never longer than this
            // path; this path "a.b." against "a" gives true because "a." is a prefix of "a.b.".
            if (applicationPermission.path.length() > this.path.length())
                return false;
            return this.path.startsWith(applicationPermission.path + ".");
        }
        // A plain name never implies a wildcard, not even the same name with ".*" added.
        if (applicationPermission.wildcard)
            return false;
        if (this.path.equals(applicationPermission.path)) {
            if (debug)
                System.out.println(this.toString() + " paths match");
            return true;
        }
        if (debug)
            System.out.println(this.toString() + " paths not an exact match");
        if (applicationPermission.path.length() > this.path.length())
            return false;
        // Appending "." makes only whole leading components count: this path "hec.a.b" implies
        // "hec.a" and "hec", while path "hec.ab" does not imply "hec.a".
        if (this.path.startsWith(applicationPermission.path + ".")) {
            if (debug)
                System.out.println(this.toString() + " I imply " + applicationPermission);
            return true;
        }
        return false;
    }

    /**
     * Returns the requested mask when the names match and that mask is numerically no larger than
     * this one, and 0 otherwise. The test is numeric, not by bits: with this mask 4 (configure)
     * and a request of 3 (write), 3 <= 4, so 3 is returned. A request built with the one-argument
     * constructor has mask 0 and so always yields 0.
     */
    public int implies(ApplicationPermission applicationPermission) {
        if (debug)
            System.out.println(this.toString() + ".implies " + applicationPermission + "?");
        if (this.impliesPrivate(applicationPermission)) {
            if (debug)
                System.out.println(this.getName() + " paths match");
            if (applicationPermission.getAction() <= this.mask)
                return applicationPermission.getAction();
        }
        return 0;
    }

    /**
     * The java.security.Permission check always answers false; matching goes through the
     * integer-returning methods here and in ApplicationPermissionCollection.
     */
    public boolean implies(Permission permission) {
        if (debug)
            System.out.println(permission + ".implies Permission " + permission);
        return false;
    }

    /**
     * Applies the impliesPrivate rule to a raw name string, returning this mask on a match and 0
     * otherwise. The wildcard name keeps its "*": this "a.*" (path "a.") against "a.b.*" matches
     * because the raw name starts with "a.".
     */
    public int getAction(String name) {
        if (name == null)
            return 0;
        boolean wildcardName = name.endsWith(".*") || name.equals("*");
        if (this.wildcard) {
            if (wildcardName) {
                if (name.startsWith(this.path))
                    return this.getAction();
            } else if (name.startsWith(this.path) || (name.length() <= this.path.length() && this.path.startsWith(name + "."))) {
                return this.getAction();
            }
        } else if (!wildcardName) {
            if (this.path.equals(name)) {
                if (debug)
                    System.out.println(this.toString() + " paths match");
                return this.getAction();
            }
            if (debug)
                System.out.println(this.toString() + " paths not an exact match");
            if (name.length() <= this.path.length() && this.path.startsWith(name + ".")) {
                if (debug)
                    System.out.println(this.toString() + " I imply " + name);
                return this.getAction();
            }
        }
        return 0;
    }

    public int getAction() {
        return this.mask;
    }

    // Parses a comma separated list of "read", "write" and "configure" from the end backwards.
    public static int getMask(String actions) {
        int result = 0;
        // Null or empty input returns 0, which setMask then rejects.
        if (actions == null)
            return result;
        char[] chars = actions.toCharArray();
        // index runs from the last character toward 0, and each pass of the loop consumes one
        // action word and the separator before it.
        int index = chars.length - 1;
        if (index < 0)
            return result;
        int matchLength;
        for (; index != -1; index -= matchLength) {
            char c;
            // Skips whitespace after a word, such as trailing spaces or spaces before a following
            // comma.
            while (index != -1 && ((c = chars[index]) == ' ' || c == '\r' || c == '\n' || c == '\f' || c == '\t')) {
                --index;
            }
            // Each word is matched case-insensitively so that it ends at index, for example
            // "READ"; read sets bit 1.
            if (index >= 3 && (chars[index - 3] == 'r' || chars[index - 3] == 'R') && (chars[index - 2] == 'e' || chars[index - 2] == 'E') && (chars[index - 1] == 'a' || chars[index - 1] == 'A') && (chars[index] == 'd' || chars[index] == 'D')) {
                matchLength = 4;
                result |= 1;
            } else if (index >= 4 && (chars[index - 4] == 'w' || chars[index - 4] == 'W') && (chars[index - 3] == 'r' || chars[index - 3] == 'R') && (chars[index - 2] == 'i' || chars[index - 2] == 'I') && (chars[index - 1] == 't' || chars[index - 1] == 'T') && (chars[index] == 'e' || chars[index] == 'E')) {
                // write sets 3, so it also grants read.
                matchLength = 5;
                result |= 3;
            } else if (index >= 8 && (chars[index - 8] == 'c' || chars[index - 8] == 'C') && (chars[index - 7] == 'o' || chars[index - 7] == 'O') && (chars[index - 6] == 'n' || chars[index - 6] == 'N') && (chars[index - 5] == 'f' || chars[index - 5] == 'F') && (chars[index - 4] == 'i' || chars[index - 4] == 'I') && (chars[index - 3] == 'g' || chars[index - 3] == 'G') && (chars[index - 2] == 'u' || chars[index - 2] == 'U') && (chars[index - 1] == 'r' || chars[index - 1] == 'R') && (chars[index] == 'e' || chars[index] == 'E')) {
                matchLength = 9;
                result |= 4;
            } else {
                // Any other word, and also input made only of whitespace, ends parsing with
                // IllegalArgumentException.
                throw new IllegalArgumentException("invalid permission: " + actions);
            }
            // For "read, write", the word "write" ends at index 10 and sets 3. The scan below
            // checks chars[index-5], finds ' ' and then ',', and leaves index at 8. Then index -=
            // 5 gives 3, the 'd' of "read", which adds 1 for a result of 3.
            boolean seenComma = false;
            while (index >= matchLength && !seenComma) {
                switch (chars[index - matchLength]) {
                    // The comma falls through to the whitespace case, so index is still
                    // decremented once more, and then the loop stops because seenComma is set.
                    case ',': {
                        seenComma = true;
                    } 
                    case '\t': 
                    case '\n': 
                    case '\f': 
                    case '\r': 
                    case ' ': {
                        break;
                    }
                    // Any other character directly before a word, such as the 'x' in "xread", is
                    // an error; a doubled comma also fails, because the second comma matches no
                    // word.
                    default: {
                        throw new IllegalArgumentException("invalid permission: " + actions);
                    }
                }
                --index;
            }
        }
        return result;
    }

    public String toString() {
        return this.getName() + " " + this.actions + "(" + this.mask + ")";
    }

    /**
     * Equality uses the name and the mask only, so permissions with actions "write" and
     * "read,write" are equal, since both have mask 3.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null || obj.getClass() != this.getClass()) {
            return false;
        }
        ApplicationPermission applicationPermission = (ApplicationPermission)obj;
        if (this.getName().equals(applicationPermission.getName()) && this.mask == applicationPermission.mask) {
            return true;
        }
        return false;
    }

    /**
     * Hashes the name alone, which stays consistent with equals because equal permissions share a
     * name.
     */
    public int hashCode() {
        return this.getName().hashCode();
    }

    static {
        // Boolean.getBoolean is true only when the property exists and equals "true", ignoring
        // case.
        debug = Boolean.getBoolean("hec.security.debug");
    }
}
