/*
 * A list and combo box model that holds its items in a Vector and can keep them sorted. A single
 * addElement goes through insertSorted, which skips duplicates and places the item in toString
 * order. Bulk adds append every non-null item, then sort the whole list and report either a full
 * contents change (sorted) or an added interval (unsorted). The combo box selection is held as a
 * reference and is cleared when that same object is removed.
 */
package rma.awt;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.MutableComboBoxModel;

import rma.util.RMASort;

/*********************************************************************************
 * This model for a Jlist, Combo box etc.
 * It can automatically sort elements
 *
 */
public class RMAListModel extends AbstractListModel
                          implements Serializable, MutableComboBoxModel
{
    /**
     * Read only by the RMASort paths in sort(); this class has no setter for it.
     */
    protected boolean _ascendingSort=true;
    protected boolean _enableSort=false;
    protected boolean _caseInsensitiveSort=false;

    /**
     * Removals clear the selection by identity (==), while setSelectedItem compares with equals.
     */
    Object selectedObject;
    protected List delegate = new Vector();

    public RMAListModel(boolean enableSort)
    {
        _enableSort=enableSort;
    }

    public RMAListModel(boolean enableSort, List list)
    {
        this(enableSort);
        addAll(list);
    }

    public RMAListModel(boolean enableSort, Object[] objlist)
    {
        this(enableSort);
        addAll(objlist);
    }

    //
    //  Implementation of the ListModel Interface
    //

    // return the size
    public int getSize() {
        return delegate.size();
    }

    // get the element at index
    public Object getElementAt(int index) {
        return delegate.get(index);
    }

    // get the size
    public int size() {
        return delegate.size();
    }

    // returns true of Object is in list
    public boolean contains(Object obj)
    {
        return delegate.contains(obj);
    }

    // returns index of Object -1 is not in list
    public int indexOf(Object obj)
    {
        return delegate.indexOf(obj);
    }

    public Object get(int i)
    {
        return delegate.get(i);
    }

    // remove the element at index
    public void removeElementAt(int index) {
        // The object is read before removal so the selection can be compared with it afterwards.
        Object obj=delegate.get(index);

        delegate.remove(index);
        fireIntervalRemoved(this, index, index);

        // if selected clear it
        if (selectedObject==obj)
            selectedObject=null;
    }

    // add Object at position index
    public void insertElementAt(Object obj, int index) {
        delegate.add(index, obj);
        fireIntervalAdded(this, index, index);
    }

    /**
     * Returns true for null or empty lists, so an empty model takes the first branch of sort().
     */
    public boolean checkComparable(List list)
    {
        if (list==null)
            return true;

        for (int i=0; i<list.size(); i++) {
            if (!(list.get(i) instanceof Comparable))
                return false;
        }
        return true;
    }

    public void setCaseInsensitiveSort(boolean b)
    {
        _caseInsensitiveSort=b;
    }

    /**
     * Returns false when sorting is disabled; the bulk-add methods use this to choose between a
     * contents-changed and an interval-added event. _ascendingSort and the case-insensitive
     * comparator apply only when some item is not Comparable.
     */
    public boolean sort()
    {
        if (!_enableSort)
            return false;

        if (checkComparable(delegate)) {
	    ListElementComparator listComp=new ListElementComparator(this);
            Collections.sort(delegate , listComp);
        }
        else if (_caseInsensitiveSort) {
            CaseInsensitiveComparator comp = new CaseInsensitiveComparator(this);
            RMASort.quickSort(delegate, _ascendingSort, comp);
        }
        else
            RMASort.quickSort(delegate, _ascendingSort);

        return true;
    }

    /**
     * Unlike addElement, nulls are skipped but duplicates are kept. For example, with 3 items and
     * 2 new non-null objects, max becomes 4 and the unsorted event covers 3 to 4.
     */
    public void addElements(Object[] objects)
    {
        if (objects==null || objects.length<1)
            return;

        int min=0;
        int max=0;
        int oldSize=delegate.size();

        for (int i=0; i<objects.length; i++) {
            if (objects[i]!=null )
                delegate.add(objects[i]);
        }

        max=delegate.size()-1;

        // Once sorted, the new items may be anywhere, so the whole range is reported.
        if (sort())
            fireContentsChanged(this, 0, delegate.size()-1);
        else
            fireIntervalAdded(this, oldSize, max);
    }

    // add Object, in sorted position if sorting is enabled
    // an Object already in the list is not added again
    public void addElement(Object obj) {
        // insertSorted returns -1 when an equal object is already present; then nothing is added
        // and no event fires.
        int index=insertSorted(obj);

        // already in list
        if (index<0 )
            return;

        fireIntervalAdded(this, index, index);
    }

    /**
     * Walks the list and inserts before the first item that compares greater, using compare()
     * rather than the comparators in sort(). For example, with ["b","d"], inserting "c" gives
     * compare("c","b") > 0, then compare("c","d") < 0, so it goes in at 1 and 1 is returned. If no
     * item is greater, the loop ends with i equal to the size, which is the index of the appended
     * item.
     */
    private int insertSorted(Object obj)
    {
        int inserted=0;
        int size=delegate.size();

        //doesn't add if it already in the list
        if (delegate.contains(obj))
            return -1;

	int i=0;
        if (_enableSort && size>0) {
            for (i=0; i<delegate.size(); i++) {
                if (compare(obj, delegate.get(i))<0) {
                    delegate.add(i, obj);
                    inserted=1;
                    break;
                }
            }

            if (inserted==0)
                delegate.add(obj);
        }
        else {
            delegate.add(obj);
            // When the item is appended unsorted, its index is the old size.
            i=size;
        }

        return i;
    }

    /**
     * Compare two objects
     * used for sorting
     */
    protected int compare(Object obj1, Object obj2)
    {
        // Compares toString() text, upper-cased first when case-insensitive, so "apple" and
        // "Apple" compare equal.
        if (_caseInsensitiveSort) {
            String s1=obj1.toString().toUpperCase();
            String s2=obj2.toString().toUpperCase();
            return s1.compareTo(s2);
        }
        else
            return ((obj1.toString()).compareTo(obj2.toString()));
    }

    // remove(Object)
    public void removeElement(Object obj) {
        // The index must be read before removal; afterwards the object is no longer in the list.
        int index = indexOf(obj);
        delegate.remove(obj);

        if (index >= 0) {
            fireIntervalRemoved(this, index, index);
        }

        if (selectedObject==obj)
            selectedObject=null;

    }

    /**
     * One removal event is fired for each element found, at its position. Each position
     * is read after the earlier removals have shrunk the list.
     */
    public void removeElements(Object[] objs) {
        if (objs==null || objs.length<1)
            return;

        for (int i=0; i<objs.length; i++) {
            if (objs[i]!=null) {
                int index=indexOf(objs[i]);
                if (index>=0) {
                    delegate.remove(objs[i]);
                    fireIntervalRemoved(this, index, index);

                    if (selectedObject==objs[i])
                        selectedObject=null;
                }
            }
        }
    }

    public void removeAllElements() {
        // The last index is taken before clearing. An empty list gives -1, and no event fires.
        int size = delegate.size() - 1;

        delegate.clear();

        if (size >= 0)
            fireIntervalRemoved(this, 0, size);

        selectedObject=null;
    }

    public Object elementAt(int index) {
        return delegate.get(index);
    }

    public void add(int i, Object obj) {
        delegate.add(i, obj);
        fireIntervalAdded(this, i, i);
    }

    public Object remove(int index) {
        Object obj=delegate.get(index);
        delegate.remove(index);
        fireIntervalRemoved(this, index, index);

        if (selectedObject==obj)
            selectedObject=null;

        return obj;
    }

    public void clear() {
        int size = delegate.size() - 1;
        delegate.clear();

        if (size >= 0)
            fireIntervalRemoved(this, 0, size);

        selectedObject=null;
    }

    public void setEnableSort(boolean b)
    {
        _enableSort=b;
    }

    public void setSelectedItem(Object obj)
    {
        // Fires only on an actual change, including a change from non-null to null. The object
        // need not be in the list. The -1, -1 range is the usual combo-box signal that the
        // selection changed.
        if ( (selectedObject != null && !selectedObject.equals( obj ) ) ||
             (selectedObject == null && obj != null) ) {
            selectedObject = obj;
            fireContentsChanged(this, -1, -1);
        }
    }

    public Object getSelectedItem()
    {
        return selectedObject;
    }

    // replace the list with the objects in the array
    public void setAll(Object[] objects)
    {
        if (objects==null)
            return;

        delegate.clear();

        int min=0;
        int max=0;

        for (int i=0; i<objects.length; i++)
        {
    	   insertSorted(objects[i]);
        }

       	max=objects.length;
	    fireContentsChanged(this, min, max);
    }


    /**
     * replace the list with the objects in the collection
     */
    public void setAll(Collection col)
    {
        // The old size is kept so a null collection still reports the cleared range.
        int size=delegate.size();

        delegate.clear();

        if (col==null) {
            fireContentsChanged(this, 0, size);
            return;
        }

        // Unlike the array version, duplicates are kept, and ordering comes from sort() after all
        // items are added.
        Iterator iterator=col.iterator();

        while (iterator.hasNext())
            delegate.add(iterator.next());

        sort();
        fireContentsChanged(this, 0, col.size());
    }

    /**
     * add all the objects in the collection
     */
    public void addAll(Collection col)
    {
        // Nulls in the collection are added as they are, unlike addAll(Object[]).
        if (col==null || col.size()==0)
            return;

        Iterator iterator=col.iterator();

        int max=delegate.size();
        int oldSize=delegate.size();

        while (iterator.hasNext())
            delegate.add(iterator.next());

        max=delegate.size()-1;

	if (max<0)
	    max=0;

	if (sort())
	    fireContentsChanged(this, 0, max);
	else
	    fireIntervalAdded(this, oldSize, max);
    }

    /**
     * add all the objects in the array
     */
    public void addAll(Object[] objs)
    {
        if (objs==null || objs.length==0)
            return;

        int max=delegate.size();
        int oldSize=delegate.size();

        for (int i=0; i<objs.length; i++) {
	    if (objs[i]!=null)
		delegate.add(objs[i]);
	}

        max=delegate.size()-1;

	if (sort())
	    fireContentsChanged(this, 0, max);
	else
	    fireIntervalAdded(this, oldSize, max);
    }


    /**
     * return a copy of the list as a vector
     */
    public Vector getVector()
    {
	return new Vector(delegate);
    }

    /**
     * One element per line, each followed by a newline.
     */
    public String toString()
    {
       StringBuffer buf=new StringBuffer();

       for (int i=0; i<delegate.size(); i++) {
           buf.append(delegate.get(i).toString()).append("\n");
       }

       return buf.toString();
    }

    /**
     * Exercises the bulk methods with 1000 random numeric strings. Because addAll(all) follows
     * addElements, the first print shows every value twice.
     */
    public static void main(String[] args)
    {
        System.out.println("Generating test strings");

	Vector all=new Vector();
	Vector v2=new Vector();
	Random random=new Random();

	for (int i=0; i<1000; i++)
	    all.addElement(Double.toString(random.nextDouble()*100000));

	Object[] objs=new Object[all.size()];

	all.copyInto(objs);

	RMAListModel lm=new RMAListModel(true);

        System.out.println("Testing addElements");
	lm.addElements(objs);

        System.out.println("Testing addAll (Collection)");
	lm.addAll(all);
	System.out.println(lm);

        System.out.println("Testing addAll (Object[])");
	lm.removeAllElements();
	lm.addAll(objs);
	System.out.println(lm);

        System.out.println("Testing setAll (Collection)");
	lm.setAll(all);
	System.out.println(lm);

        System.out.println("Testing setAll (Object[])");
	lm.setAll(objs);
	System.out.println(lm);
    }
}
