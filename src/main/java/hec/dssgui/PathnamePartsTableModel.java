/*
 * In condensed mode, time series blocks that share every part but D are merged into one row. Their
 * blocks are kept sorted by date, and the row's D part shows the first and last block dates. The
 * given list is still returned by getPathnameList, and getDataReference hands a merged row's
 * blocks to a CondensedReference. Rows are drawn from the superclass arrays _pathnameList,
 * _pathnameParts and _pathnamesDisplayed, and _blocks lines up index for index with the rows
 * passed to super.setPathnameList.
 */
package hec.dssgui;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDataManager;
import hec.heclib.util.HecTime;

import java.util.HashMap;
import java.util.Vector;

/**
 * Pathname model that shows the six parts in columns (column 0 is the row number). Condensed,
 * the blocks of each time series make one row whose D part spans the first and last block dates.
 */
public class PathnamePartsTableModel extends AbstractPathnameTableModel
{
	protected static final String[] COLUMNS = {"Number", "Part A", "Part B", "Part C", "Part D", "Part E", "Part F"};
	protected boolean condensed;
	/** The pathnames given; in a condensed model the rows are made from them. */
	protected String[] _allPathnames = new String[0];
	/** For each row of a condensed model, the block pathnames it stands for, or null. */
	protected Vector<Vector<String>> _blocks = new Vector<Vector<String>>();

	public PathnamePartsTableModel(boolean condensed)
	{
		this.condensed = condensed;
	}

	@Override
	public void setPathnameList(String[] pathnames)
	{
		// A null list becomes an empty one; the array given is kept as it stands.
		_allPathnames = (pathnames == null) ? new String[0] : pathnames;
		if (!condensed) {
			super.setPathnameList(_allPathnames);
			return;
		}
		// Rebuilt on every call, _blocks gets one entry for each row added to rows, so the two
		// stay index-aligned.
		_blocks.removeAllElements();
		Vector<String> rows = new Vector<String>();
		HashMap<String, Integer> rowOfSeries = new HashMap<String, Integer>();
		for (int i = 0; i < _allPathnames.length; i++) {
			DSSPathname p = new DSSPathname(_allPathnames[i]);
			int type = HecDataManager.pathnameDataType(_allPathnames[i]);
			// A pathname counts as a block only if its data type is one of these two codes and its
			// nine-character D part parses as a date; any other pathname gets its own row with
			// null blocks.
			boolean timeSeries = (type == 100 || type == 110) && p.dPart().length() == 9
					&& new HecTime(p.dPart(), "0001").isDefined();
			if (!timeSeries) {
				rows.add(_allPathnames[i]);
				_blocks.add(null);
				continue;
			}
			// The key leaves out D and is upper-cased, so blocks whose other parts differ only in
			// case share a row.
			String key = (p.aPart() + "/" + p.bPart() + "/" + p.cPart() + "/" + p.ePart() + "/" + p.fPart()).toUpperCase();
			Integer row = rowOfSeries.get(key);
			if (row == null) {
				// A series takes the row position of its first block, so rows keep the order in
				// which series first appear.
				rowOfSeries.put(key, rows.size());
				rows.add(_allPathnames[i]);
				_blocks.add(new Vector<String>());
				row = rows.size() - 1;
			}
			insertByDate(_blocks.elementAt(row), _allPathnames[i]);
		}
		for (int i = 0; i < rows.size(); i++) {
			Vector<String> blocks = _blocks.elementAt(i);
			if (blocks == null)
				continue;
			// A lone block is shown as itself and gets null blocks, so getDataReference treats it
			// as an ordinary record.
			if (blocks.size() == 1) {
				rows.set(i, blocks.firstElement());
				_blocks.set(i, null);
				continue;
			}
			DSSPathname p = new DSSPathname(blocks.firstElement());
			// For example, blocks dated 01JAN2000 and 01JAN2001 give the D part "01JAN2000 -
			// 01JAN2001".
			p.setDPart(p.dPart() + " - " + new DSSPathname(blocks.lastElement()).dPart());
			rows.set(i, p.pathname());
		}
		super.setPathnameList(rows.toArray(new String[rows.size()]));
	}

	/**
	 * Scans back from the end past blocks with a later date and inserts there, so blocks with
	 * equal dates keep their arrival order and an already sorted input costs one comparison per
	 * block.
	 */
	protected static void insertByDate(Vector<String> blocks, String pathname)
	{
		HecTime t = new HecTime(new DSSPathname(pathname).dPart(), "0001");
		int k = blocks.size();
		while (k > 0 && new HecTime(new DSSPathname(blocks.elementAt(k - 1)).dPart(), "0001").greaterThan(t))
			k--;
		blocks.insertElementAt(pathname, k);
	}

	@Override
	public String[] getPathnameList()
	{
		// In condensed mode this returns every block pathname given, not the merged display rows.
		return condensed ? _allPathnames : super.getPathnameList();
	}

	@Override
	public DataReference getDataReference(int displayRow, String fileName)
	{
		int index = getPathnamesDisplayed(displayRow);
		// In a plain model _blocks is never filled, so the condensed test must come first to avoid
		// indexing it.
		if (!condensed || _blocks.elementAt(index) == null)
			return super.getDataReference(displayRow, fileName);
		String nominal = _pathnameList[index];
		return new DataReference(nominal, fileName, new CondensedReference(nominal, _blocks.elementAt(index)));
	}

	@Override
	public int getColumnCount()
	{
		return COLUMNS.length;
	}

	@Override
	public String getColumnName(int col)
	{
		return COLUMNS[col];
	}

	@Override
	public Object getValueAt(int row, int col)
	{
		if (_pathnameParts == null || row >= _pathnamesDisplayedSize)
			return "";
		if (col == 0)
			return Integer.valueOf(row + 1);
		// The parts are shifted one column because column 0 holds the row number.
		return _pathnameParts[_pathnamesDisplayed[row]][col - 1];
	}
}
