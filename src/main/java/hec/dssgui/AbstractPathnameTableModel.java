package hec.dssgui;

import hec.heclib.dss.DSSPathname;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table model over a list of pathnames, of which the rows that pass the current search are
 * shown. Each row's name is split into its six parts for searching by parts.
 */
public abstract class AbstractPathnameTableModel extends AbstractTableModel
{
	/** The name of every row. */
	protected String[] _pathnameList = new String[0];
	/** The six parts of every row's name, or null until a list is set. */
	protected String[][] _pathnameParts = null;
	/** Indices into _pathnameList of the rows shown, in order. */
	protected int[] _pathnamesDisplayed = new int[0];
	protected int _pathnamesDisplayedSize = 0;

	/** Sets the pathnames of the rows and shows them all. */
	public void setPathnameList(String[] pathnames)
	{
		_pathnameList = (pathnames == null) ? new String[0] : pathnames;
		_pathnameParts = new String[_pathnameList.length][];
		for (int i = 0; i < _pathnameList.length; i++) {
			Vector parts = DSSPathname.parseDssPath(_pathnameList[i]);
			_pathnameParts[i] = new String[6];
			for (int j = 0; j < 6; j++)
				_pathnameParts[i][j] = (parts == null) ? "" : (String) parts.elementAt(j);
		}
		showAll();
		fireTableDataChanged();
	}

	protected void showAll()
	{
		_pathnamesDisplayed = new int[_pathnameList.length];
		for (int i = 0; i < _pathnameList.length; i++)
			_pathnamesDisplayed[i] = i;
		_pathnamesDisplayedSize = _pathnameList.length;
	}

	/** The pathnames this model was given. */
	public String[] getPathnameList()
	{
		return _pathnameList;
	}

	public int getPathnameListLength()
	{
		return _pathnameList.length;
	}

	public int getPathnamesDisplayedSize()
	{
		return _pathnamesDisplayedSize;
	}

	/** The index in the full list of the row shown at displayRow. */
	public int getPathnamesDisplayed(int displayRow)
	{
		return _pathnamesDisplayed[displayRow];
	}

	public String getPathnamePart(int index, int part)
	{
		return _pathnameParts[index][part];
	}

	/** Part number part (0 for A ... 5 for F) of every row. */
	public String[] getPathnamePartList(int part)
	{
		String[] list = new String[_pathnameList.length];
		for (int i = 0; i < list.length; i++)
			list[i] = _pathnameParts[i][part];
		return list;
	}

	/** The name of the row shown at displayRow. */
	public String getDisplayedPathname(int displayRow)
	{
		return _pathnameList[_pathnamesDisplayed[displayRow]];
	}

	/** A reference to the records of the row shown at displayRow, in the given file. */
	public DataReference getDataReference(int displayRow, String fileName)
	{
		return new DataReference(getDisplayedPathname(displayRow), fileName);
	}

	/**
	 * Shows the rows whose name holds the (upper case) text; all of them for an empty text.
	 * Returns false, and keeps the rows shown, when none holds it.
	 */
	public boolean searchByString(String text)
	{
		if (text == null || text.length() == 0) {
			showAll();
			return true;
		}
		int[] found = new int[_pathnameList.length];
		int n = 0;
		for (int i = 0; i < _pathnameList.length; i++) {
			if (_pathnameList[i].toUpperCase().indexOf(text) >= 0)
				found[n++] = i;
		}
		if (n == 0)
			return false;
		_pathnamesDisplayed = found;
		_pathnamesDisplayedSize = n;
		return true;
	}

	/**
	 * Shows the rows whose used parts equal the given ones ("(blank)" matches an empty part);
	 * all rows when no part is used.
	 */
	public void searchByParts(boolean anyUsed, boolean[] usedParts, String[] parts)
	{
		if (!anyUsed) {
			showAll();
			return;
		}
		int[] found = new int[_pathnameList.length];
		int n = 0;
		for (int i = 0; i < _pathnameList.length; i++) {
			boolean match = true;
			for (int j = 0; j < 6 && match; j++) {
				if (usedParts[j]) {
					String part = parts[j].equals("(blank)") ? "" : parts[j];
					match = _pathnameParts[i][j].equals(part);
				}
			}
			if (match)
				found[n++] = i;
		}
		_pathnamesDisplayed = found;
		_pathnamesDisplayedSize = n;
	}

	@Override
	public int getRowCount()
	{
		return _pathnamesDisplayedSize;
	}
}
