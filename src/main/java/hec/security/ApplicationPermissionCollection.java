/*
 * Holds ApplicationPermission entries in a hashtable and answers access questions with integer
 * action masks, where 0 means no access. Both queries first try the entry stored under the exact
 * name, then scan the entries and return the first positive answer. The allPermissions flag makes
 * both queries return 4 without looking at the table.
 */
package hec.security;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;

public class ApplicationPermissionCollection
implements Serializable {
    private Hashtable permissions;
    private boolean allPermissions;
    private boolean readOnly = false;
    private static boolean debug = false;

    public ApplicationPermissionCollection() {
        this.permissions = new Hashtable(11);
        this.allPermissions = false;
    }

    public int implies(ApplicationPermission applicationPermission) {
        if (this.allPermissions)
            return 4;
        String name = applicationPermission.getName();
        // The table is looked up by permission name, so an entry stored under the requested name
        // is found directly.
        ApplicationPermission exactMatch = (ApplicationPermission)this.permissions.get(name);
        // An exact-name entry decides alone: if its answer is 0, the scan below is skipped and 0
        // is returned.
        if (exactMatch != null)
            return exactMatch.implies(applicationPermission);
        // Hashtable enumeration order is unspecified, so when several entries match, the mask
        // returned can be any of theirs.
        Enumeration enumeration = this.permissions.elements();
        while (enumeration.hasMoreElements()) {
            int implied;
            ApplicationPermission candidate = (ApplicationPermission)enumeration.nextElement();
            if (candidate == null || (implied = candidate.implies(applicationPermission)) <= 0) continue;
            return implied;
        }
        return 0;
    }

    public int getAction(String name) {
        if (this.allPermissions)
            return 4;
        ApplicationPermission applicationPermission = (ApplicationPermission)this.permissions.get(name);
        // An exact-name entry returns its own mask at once, without applying the matching rule.
        if (applicationPermission != null)
            return applicationPermission.getAction();
        Enumeration enumeration = this.permissions.elements();
        while (enumeration.hasMoreElements()) {
            int action;
            ApplicationPermission candidate = (ApplicationPermission)enumeration.nextElement();
            if (candidate == null || (action = candidate.getAction(name)) <= 0) continue;
            return action;
        }
        return 0;
    }

    public Enumeration elements() {
        return this.permissions.elements();
    }

    public String toString() {
        Enumeration enumeration = this.elements();
        StringBuffer stringBuffer = new StringBuffer();
        // super.toString() gives the default class name and hash form, followed by one indented
        // line per permission.
        stringBuffer.append(super.toString() + " (\n");
        while (enumeration.hasMoreElements()) {
            try {
                stringBuffer.append(" ");
                stringBuffer.append(enumeration.nextElement().toString());
                stringBuffer.append("\n");
            }
            catch (NoSuchElementException e) {}
        }
        stringBuffer.append(")\n");
        return stringBuffer.toString();
    }

    static {
        debug = Boolean.getBoolean("hec.security.debug");
    }
}
