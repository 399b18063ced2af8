/*
 * Entry-set view of a SoftHashMap built over the map's internalMap, whose keys are
 * SoftKeyReference wrappers. Iteration goes through SoftEntryIterator, and size and isEmpty are
 * computed by iterating, so they count only what that iterator yields.
 */
package rma.util;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

class SoftEntrySet extends AbstractSet {

    final SoftHashMap map;
    Set entries;

    SoftEntrySet(SoftHashMap map) {
        this.map = map;
        entries = map.internalMap.entrySet();
    } // SoftEntrySet() 

    public Iterator iterator() {
        return new SoftEntryIterator(this);
    }

    public boolean isEmpty() {
        return !iterator().hasNext();
    }


    public int size() {
        int c = 0;
        for (Iterator i = iterator(); i.hasNext(); c++)
            i.next();
        return c;
    }

    public boolean remove(Object o) {
        map.purgeClearedEntries();
        if (!(o instanceof Map.Entry))
            return false;
        Map.Entry e = (Map.Entry) o;
        Object ev = e.getValue();
        SoftKeyReference se = SoftKeyReference.create(e.getKey());
        Object sv = map.internalMap.get(se);
        // Removes only when the stored value equals the entry's value; a null value matches only
        // if the key is present with null.
        if (sv == null ? (ev != null || !map.internalMap.containsKey(se))
            : !sv.equals(ev))
            return false;
        map.internalMap.remove(se);
        return true;
    }


    public int hashCode() {
        int h = 0;
        for (Iterator i = entries.iterator(); i.hasNext(); ) {
            Map.Entry e = (Map.Entry) i.next();
            SoftKeyReference k = (SoftKeyReference) e.getKey();
            // Entries with null keys are skipped; each other entry adds its key hash XOR its value
            // hash.
            if (k == null)
                continue;
            Object v;
            h += k.hashCode() ^ ((v = e.getValue()) == null ? 0 : v.hashCode());
        }
        return h;
    } // hashCode()

} // SoftEntrySet
