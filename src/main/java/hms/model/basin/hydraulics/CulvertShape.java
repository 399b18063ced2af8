/*
 * Fixed set of culvert shapes, each an integer code with a display label. Each constant adds
 * itself to a static registry from the private constructor, and fromLabel searches that registry,
 * so the shapes are exactly the constants declared here.
 */
package hms.model.basin.hydraulics;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * This class represents a CulvertShape.
 *
 */
public class CulvertShape {

    /**
     * Must stay declared above the constants, because static initializers run in text order and
     * the constructor adds to this set.
     */
    private static Set registry = new HashSet();

    private int code;
    private String label;

    public static final CulvertShape UNKNOWN = new CulvertShape(0, "Unknown");
    public static final CulvertShape CIRCULAR = new CulvertShape(1, "Circular");
    public static final CulvertShape BOX = new CulvertShape(2, "Box");
    public static final CulvertShape PIPE_ARCH = new CulvertShape(3, "Pipe Arch");
    public static final CulvertShape ELLIPTICAL = new CulvertShape(4, "Elliptical");
    public static final CulvertShape ARCH = new CulvertShape(5, "Arch");
    public static final CulvertShape SEMI_CIRCULAR = new CulvertShape(6, "Semi-Circular");
    public static final CulvertShape LOW_PROFILE_ARCH = new CulvertShape(7, "Low-Profile Arch");
    public static final CulvertShape HIGH_PROFILE_ARCH = new CulvertShape(8, "High-Profile Arch");
    public static final CulvertShape CON_SPAN = new CulvertShape(9, "Con-Span");

    /**
     * Just instantiates this CulvertShape
     */
    private CulvertShape(int code, String label) {
        this.code = code;
        this.label = label;

        registry.add(this);
    }

    /**
     * Equals method compares the codes on the CulvertShapes
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        // Shapes are equal when their codes match. Any other type falls back to identity
        // comparison, which is false for a different object.
        try {
            CulvertShape other = (CulvertShape) o;
            return this.code == other.code ? true : false;
        }
        catch (ClassCastException ex) {
            // not a CulvertShape
        }
        return super.equals(o);
    }

    /**
     * Hashcode returns the code.
     */
    @Override
    public int hashCode() {
        return this.code;
    }

    public int getCode() {
        return this.code;
    }

    /**
     * toString returns the label of this CulvertShape
     */
    @Override
    public String toString() {
        return this.label;
    }


    /**
     * Matches the label regardless of case and returns UNKNOWN when nothing matches. The labels
     * all differ, so the set's iteration order cannot change the result; a null label throws
     * NullPointerException.
     */
    public static CulvertShape fromLabel(String label) {
        for (Iterator iter = registry.iterator(); iter.hasNext(); ) {
            CulvertShape cs = (CulvertShape) iter.next();
            if (label.equalsIgnoreCase(cs.label)) {
                return cs;
            }
        }
        return UNKNOWN;
    }
}
