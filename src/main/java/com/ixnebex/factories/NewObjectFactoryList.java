package com.ixnebex.factories;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Keeps the list of known new object factories. This list acts like a singleton.
 *  All instances will have access to the list of factories, if a factory
 *  has been added.
 */
public class NewObjectFactoryList {

    /** List of the known new object factories. This list has order.
     */
    private static Map factories = new LinkedHashMap();

    /**  returns the set of currently known new object factories.
     *
     * @return the list of the known factories.
     */
    public static List getNewObjectFactoryList(){
        // Unavailable factories are left out, and the rest keep registration order. Each call
        // builds a new list.
        Collection col = NewObjectFactoryList.factories.values();
        List out = new ArrayList(col.size());
        Iterator iter = col.iterator();
        while( iter.hasNext() ){
            NewObjectFactory nof = (NewObjectFactory)iter.next();
            
            if( nof.isAvailable() == false )
                continue;
            
            out.add( nof );
        }
        return out;
    }

    /** Add a new object factory to the list. The factory is keyed by its
     *  toString() output, so a factory with the same name replaces the
     *  earlier one.
     *
     *  @param nof the new object factory to be added to the list.
     *
     */
    public static void addNewObjectFactory(NewObjectFactory nof){
        if( nof == null )
            return;
        // The key is toString() at the time of adding. Replacing a factory keeps the first one's
        // position in the order.
        NewObjectFactoryList.factories.put(nof.toString(),nof );
    }

    /**
     * Retrieves a new object factory based on the string passed into the method.
     *
     * @param type the toString() output of the NewObjectFactory
     *
     * @return the NewObjectFactory or null if none was found.
     *
     */
    public static NewObjectFactory getFactoryFor( String type ){
        if( type == null )
            return null;
        // Returns the factory even when it is not available.
        return (NewObjectFactory)factories.get(type);
    }
}
