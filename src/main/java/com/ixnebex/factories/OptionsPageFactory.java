package com.ixnebex.factories;

import java.util.ArrayList;
import java.util.List;

/**
 * A factory class to hold the option property page
 * factories.
 */
public class OptionsPageFactory {

    /** A list of property page factories. */
    private static ArrayList pageFactories = new ArrayList();

    /** The constructor is private */
    private OptionsPageFactory() {
        super();
    }

    /**
     * Adds a property page factory, unless it is null or already added.
     *
     * @param f the property page factory to add
     *
     */
    public static void addPropertyPageFactory(PropertyPageFactory f) {
        if (f == null) return;
        // Duplicates are found with equals(), so an equal factory is kept once, in its first-added
        // position.
        if (pageFactories.contains(f)) return;
        pageFactories.add(f);
    }

    /**
     * The property page factories added, in the order they were added.
     */
    public static List getPropertyPageFactories() {
        return new ArrayList(pageFactories);
    }
}
