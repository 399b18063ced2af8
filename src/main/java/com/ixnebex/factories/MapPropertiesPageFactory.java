package com.ixnebex.factories;

import java.util.ArrayList;

/**
 * A factory class to hold the map property page
 * factories.
 */
public class MapPropertiesPageFactory {

    /** A list of Map Properties Dialog Page Factories. */
    private static ArrayList pageFactories = new ArrayList();
    
    private MapPropertiesPageFactory() {
        super();
    }

    public static void addPropertyPageFactory(PropertyPageFactory f){
        if( f == null )
            return;
        // Duplicates are found with equals(), so an equal factory is added only once. Null is
        // ignored.
        if( pageFactories.contains(f) )
            return;
        pageFactories.add(f);
    }
}
