package hec.dssgui;

import hec.heclib.util.HecTime;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.Vector;

/**
 * An ordered set of DataReference objects (the selected or dragged records), each of which may
 * stand for several records. Dragged as a local object.
 */
public class DataReferenceSet extends Vector implements Transferable
{
	public static DataFlavor dssPathnameFlavor = null;
	static {
		try {
			dssPathnameFlavor = new DataFlavor(
					"application/x-java-jvm-local-objectref;class=hec.dssgui.DataReferenceSet");
		}
		catch (ClassNotFoundException e) {
		}
	}

	protected String timeWindow = null;

	public DataReferenceSet()
	{
		super();
	}

	/** True if a reference shows this name (its nominal pathname or first pathname). */
	public boolean containsString(String name)
	{
		return indexOfString(name) >= 0;
	}

	public int indexOfString(String name)
	{
		for (int i = 0; i < size(); i++) {
			Object o = elementAt(i);
			if (o.toString().equals(name))
				return i;
			if (o instanceof DataReference && name.equals(((DataReference) o).pathname()))
				return i;
		}
		return -1;
	}

	public void setTimeWindow(HecTime startTime, HecTime endTime)
	{
		for (int i = 0; i < size(); i++) {
			if (elementAt(i) instanceof DataReference)
				((DataReference) elementAt(i)).setTimeWindow(startTime, endTime);
		}
	}

	public void setTimeWindowString(String window)
	{
		timeWindow = window;
		if (window == null || window.length() == 0)
			return;
		for (int i = 0; i < size(); i++) {
			if (elementAt(i) instanceof DataReference)
				((DataReference) elementAt(i)).setTimeWindow(window);
		}
	}

	public String getTimeWindow()
	{
		return timeWindow;
	}

	/** Every record pathname the references stand for, in order. */
	public Vector getPathnameSet()
	{
		Vector pathnames = new Vector();
		for (int i = 0; i < size(); i++) {
			Object o = elementAt(i);
			if (o instanceof DataReference)
				pathnames.addAll(((DataReference) o).getPathnameList());
			else
				pathnames.add(o.toString());
		}
		return pathnames;
	}

	public int numberPathnames()
	{
		int n = 0;
		for (int i = 0; i < size(); i++) {
			Object o = elementAt(i);
			n += (o instanceof DataReference) ? ((DataReference) o).size() : 1;
		}
		return n;
	}

	/**
	 * Fills fileNames with the distinct files and pathnames with, for each of them, the vector
	 * of its record pathnames. Returns the number of pathnames.
	 */
	public int getFilesAndPathnames(Vector fileNames, Vector pathnames)
	{
		int n = 0;
		for (int i = 0; i < size(); i++) {
			if (!(elementAt(i) instanceof DataReference))
				continue;
			DataReference ref = (DataReference) elementAt(i);
			int index = fileNames.indexOf(ref.getFilename());
			if (index < 0) {
				fileNames.add(ref.getFilename());
				pathnames.add(new Vector());
				index = fileNames.size() - 1;
			}
			Vector list = ref.getPathnameList();
			((Vector) pathnames.elementAt(index)).addAll(list);
			n += list.size();
		}
		return n;
	}

	/** A set with one reference per record: each condensed reference is split into its blocks. */
	public DataReferenceSet expand()
	{
		DataReferenceSet set = new DataReferenceSet();
		set.timeWindow = timeWindow;
		HecTime start = new HecTime();
		HecTime end = new HecTime();
		for (int i = 0; i < size(); i++) {
			Object o = elementAt(i);
			if (!(o instanceof DataReference) || ((DataReference) o).size() <= 1
					&& ((DataReference) o).condensedReference == null) {
				set.add(o);
				continue;
			}
			DataReference ref = (DataReference) o;
			ref.getTimeWindow(start, end);
			Vector list = ref.getPathnameList();
			for (int j = 0; j < list.size(); j++) {
				DataReference single = new DataReference((String) list.elementAt(j), ref.getFilename());
				single.setTimeWindow(start, end);
				single.setGmtOffset(ref.getGmtOffset());
				set.add(single);
			}
		}
		return set;
	}

	/** Removes the number-th record pathname (counted as in getPathnameSet). */
	public boolean removePathname(int number)
	{
		for (int i = 0; i < size(); i++) {
			Object o = elementAt(i);
			int n = (o instanceof DataReference) ? ((DataReference) o).size() : 1;
			if (number >= n) {
				number -= n;
				continue;
			}
			if (n <= 1 || !((DataReference) o).removePathname(number) || ((DataReference) o).size() == 0)
				removeElementAt(i);
			return true;
		}
		return false;
	}

	@Override
	public synchronized Object clone()
	{
		DataReferenceSet set = new DataReferenceSet();
		set.timeWindow = timeWindow;
		for (int i = 0; i < size(); i++) {
			Object o = elementAt(i);
			set.add(o instanceof DataReference ? ((DataReference) o).clone() : o);
		}
		return set;
	}

	@Override
	public DataFlavor[] getTransferDataFlavors()
	{
		return new DataFlavor[] {dssPathnameFlavor};
	}

	@Override
	public boolean isDataFlavorSupported(DataFlavor flavor)
	{
		return dssPathnameFlavor != null && dssPathnameFlavor.equals(flavor);
	}

	@Override
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
	{
		if (!isDataFlavorSupported(flavor))
			throw new UnsupportedFlavorException(flavor);
		return this;
	}
}
