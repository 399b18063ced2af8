package hms.model.data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * OwnedItemCollection is a Collection of distinct named entries.
 *
 */
public class OwnedItemCollection
    implements Collection {

  /**
   * The internal collection where entries are stored.
   */
  private List items = new ArrayList();

  /**
   * Unconditionally adds obj if it is not already in the collection.
   * @param obj Object - must be a NamedEntry
   * @return boolean - true if obj was added, false otherwise
   */
  public boolean add(Object obj) {
    // Objects that are not NamedEntry are refused with false, and so are duplicates by name and
    // category.
    boolean wasAdded = false;
    try {
      NamedEntry entry = (NamedEntry)obj;
      // Membership is a linear scan, so adding n entries costs O(n²) comparisons.
      if (!contains(entry)) {
        items.add(entry);
        wasAdded = true;
      }
    }
    catch (ClassCastException ex) {
      // not added
    }
    return wasAdded;
  }


  /**
   * Unconditionally adds all items from a collection of named entries
   * that are not already in the collection.
   * @param collection Collection
   * @return boolean - true if at least one item was added
   */
  public boolean addAll(Collection collection) {
    boolean added = false;
    for (Iterator iter = collection.iterator(); iter.hasNext(); ) {
      try {
        // Elements of other types are skipped rather than ending the loop.
        boolean wasAdded = add((NamedEntry)iter.next());
        if (wasAdded) {
          added = true;
        }
      }
      catch (ClassCastException ex) {
        // not added
      }
    }
    return added;
  }


  /**
   * Unconditionally removes all items.
   */
  public void clear() {
    items.clear();
  }


  /**
   * Returns true if the collection contains an object with
   * the same name and category as is specified by obj.
   * @param obj Object - must be a NamedEntry
   * @return boolean
   */
  public boolean contains(Object obj) {
    // Matching uses NamedEntry.equals, meaning name and category, not identity.
    boolean found = false;
    try {
      NamedEntry tgtEntry = (NamedEntry)obj;
      for (Iterator iter = items.iterator(); iter.hasNext(); ) {
        NamedEntry namedEntry = (NamedEntry)iter.next();
        if (namedEntry.equals(tgtEntry)) {
          found = true;
          break;
        }
      }
    }
    catch (ClassCastException ex) {
      // none
    }
    return found;
  }


  /**
   * Returns true if the collection contains all of the
   * specified entries.
   * @param entries Collection - must contain named entries
   * @return boolean
   */
  public boolean containsAll(Collection entries) {
    // One element that is not a NamedEntry makes the result false. An empty argument gives true.
    boolean all = true;
    try {
      for (Iterator iter = entries.iterator(); iter.hasNext(); ) {
        NamedEntry entry = (NamedEntry)iter.next();
        if (!contains(entry)) {
          all = false;
          break;
        }
      }
    }
    catch (ClassCastException ex) {
      all = false;
    }
    return all;
  }


  /**
   * Returns true is the collection currently contains no
   * items.
   * @return boolean
   */
  public boolean isEmpty() {
    return items.isEmpty();
  }


  /**
   * Returns an iterator over the collection's members.
   * @return Iterator
   */
  public Iterator iterator() {
    // This is the backing list's iterator, so removals through it change the collection directly.
    return items.iterator();
  }


  /**
   * Removes obj from the collection if it is a member already.
   * Otherwise, it does nothing.
   * @param obj Object - must be a NamedEntry
   * @return boolean - true if obj was a member
   */
  public boolean remove(Object obj) {
    // Removes at most one match. While only add() fills the list, entries are unique, so one match
    // is all there is.
    boolean removed = false;
    try {
      NamedEntry tgtEntry = (NamedEntry)obj;
      for (Iterator iter = items.iterator(); iter.hasNext(); ) {
        NamedEntry namedEntry = (NamedEntry)iter.next();
        if (namedEntry.equals(tgtEntry)) {
          iter.remove();
          removed = true;
          break;
        }
      }
    }
    catch (ClassCastException ex) {
      // do nothing
    }
    return removed;
  }


  /**
   * Removes all matches found in the collection.
   * @param entries Collection
   * @return boolean - true if at least one removal was successful
   */
  public boolean removeAll(Collection entries) {
    // True when at least one entry was removed.
    boolean allRemoved = false;
    for (Iterator iter = entries.iterator(); iter.hasNext(); ) {
      try {
        boolean wasRemoved = remove((NamedEntry)iter.next());
        if (wasRemoved) {
          allRemoved = true;
        }
      }
      catch (ClassCastException ex) {
        // wasn't removed
      }
    }
    return allRemoved;
  }


  /**
   * Removes all items not found in the collection.
   * @param entries Collection
   * @return boolean - true if at least one item was removed
   */
  public boolean retainAll(Collection entries) {
    // Entries to drop are collected first and removed afterwards, so items is never changed while
    // it is being iterated.
    List disposables = new ArrayList();
    for (Iterator outer = items.iterator(); outer.hasNext(); ) {
      NamedEntry keeper = (NamedEntry)outer.next();
      boolean retain = false;
      for (Iterator iter = entries.iterator(); iter.hasNext(); ) {
        try {
          NamedEntry entry = (NamedEntry)iter.next();
          if (keeper.equals(entry)) {
            retain = true;
            break;
          }
        }
        catch (ClassCastException ex) {
          // doesn't match
        }
      }
      if (!retain) {
        disposables.add(keeper);
      }
    }
    // removeAll matches by equals again, so each collected entry is found.
    return removeAll(disposables);
  }


  /**
   * Returns the number of items in the collection.
   * @return int
   */
  public int size() {
    return items.size();
  }


  /**
   * Returns a new array; changing it does not change the collection.
   */
  public Object[] toArray() {
    Object[] entries = new Object[items.size()];
    for (int j = 0; j < items.size(); j++) {
      entries[j] = items.get(j);
    }
    return entries;
  }


  public Object[] toArray(Object[] entries) {
    return null;
  }

}
