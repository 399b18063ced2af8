package hec.dssgui.plugins.usgs;

import java.util.List;
import java.util.Vector;

import rma.awt.AbstractRmaTableModel;

/**
 * The station table: a row a station, in the columns Import (check box), station id, A part,
 * B part, F part, available start and available end.
 */
public class UsgsTableModel extends AbstractRmaTableModel
{
	static final int CHECK = 0, ID = 1, APART = 2, BPART = 3, FPART = 4, START = 5, END = 6;
	protected Vector<UsgsStation> _stations = new Vector<UsgsStation>();
	protected boolean[] _editable;
	protected int _mode = -1;

	public UsgsTableModel(String[] columnNames, boolean[] editable)
	{
		m_columnNames = columnNames;
		_editable = editable;
	}

	public int getMode()
	{
		return _mode;
	}

	public void setMode(int mode)
	{
		_mode = mode;
	}

	@Override
	public int getRowCount()
	{
		return _stations.size();
	}

	@Override
	public Class getColumnClass(int col)
	{
		return col == CHECK ? Boolean.class : String.class;
	}

	@Override
	public boolean isCellEditable(int row, int col)
	{
		return _editable == null || col >= _editable.length || _editable[col];
	}

	@Override
	public Object getValueAt(int row, int col)
	{
		UsgsStation s = _stations.get(row);
		switch (col)
		{
		case CHECK: return Boolean.valueOf(s._checked);
		case ID: return s._stationId;
		case APART: return s._aPart;
		case BPART: return s._bPart;
		case FPART: return s._fPart;
		case START: return s._availableStart;
		case END: return s._availableEnd;
		}
		return null;
	}

	/**
	 * A changed id or pathname part means the data in the file is no longer this row's.
	 */
	@Override
	public void setValueAt(Object value, int row, int col)
	{
		setValue(_stations.get(row), value, col);
		fireTableRowsUpdated(row, row);
	}

	private static void setValue(UsgsStation s, Object value, int col)
	{
		String text = value == null ? "" : value.toString().trim();
		if (col == CHECK)
			s._checked = value instanceof Boolean ? ((Boolean)value).booleanValue() : "true".equals(text);
		else
		{
			if (col == ID && !text.equals(s._stationId))
			{
				s._availableStart = "";
				s._availableEnd = "";
				s._timeSeriesContainers.clear();
			}
			if (col == ID)
				s.setStationId(text);
			else if (col == APART)
				s._aPart = text;
			else if (col == BPART)
				s._bPart = text;
			else if (col == FPART)
				s.setFPart(text);
			s._dataRetrieved = false;
		}
	}

	/** Adds or removes rows at the end until there are n. */
	public void setNumRows(int n)
	{
		_stations.setSize(Math.min(n, _stations.size()));
		while (_stations.size() < n)
			_stations.add(new UsgsStation());
		fireTableDataChanged();
	}

	@Override
	public void addRow(Vector rowData)
	{
		insertRow(_stations.size(), rowData);
	}

	@Override
	public void insertRow(int index, Vector rowData)
	{
		UsgsStation s = new UsgsStation();
		for (int col = 0; rowData != null && col < rowData.size() && col < START; col++)
			if (rowData.get(col) != null && rowData.get(col).toString().length() > 0)
				setValue(s, rowData.get(col), col);
		_stations.add(index, s);
		fireTableRowsInserted(index, index);
	}

	@Override
	public void deleteRow(int row)
	{
		_stations.remove(row);
		fireTableRowsDeleted(row, row);
	}

	@Override
	public void clearAll()
	{
		_stations.clear();
		fireTableDataChanged();
	}

	/**
	 * Removes the stations of another data type, leaving three empty rows.
	 */
	public void clearList()
	{
		_stations.clear();
		setNumRows(3);
	}

	/**
	 * Marks every station's data as not in the file, so the next retrieval gets it again.
	 */
	public void clearDataRetrieved()
	{
		for (UsgsStation s : _stations)
			s._dataRetrieved = false;
	}

	/**
	 * The stations that have an id.
	 * @param checkedOnly only those checked for import
	 * @param notRetrievedOnly only those whose data for the current request is not yet in the file
	 */
	public UsgsStationList getStationList(boolean checkedOnly, boolean notRetrievedOnly)
	{
		UsgsStationList list = new UsgsStationList();
		for (UsgsStation s : _stations)
		{
			if (s._stationId.length() == 0 || (checkedOnly && !s._checked) || (notRetrievedOnly && s._dataRetrieved))
				continue;
			list.add(s);
		}
		return list;
	}

	public int getCheckedRowCount()
	{
		return getStationList(true, false).size();
	}

	public void setCheckedRow(int row, boolean checked)
	{
		_stations.get(row)._checked = checked;
		fireTableRowsUpdated(row, row);
	}

	public void setUsgsStations(List<UsgsStation> stations)
	{
		_stations.clear();
		addUsgsStations(stations);
	}

	/**
	 * Adds the stations, in place of empty rows and of rows with the same id.
	 */
	public void addUsgsStations(List<UsgsStation> stations)
	{
		for (int i = _stations.size() - 1; i >= 0; i--)
		{
			String id = _stations.get(i)._stationId;
			if (id.length() == 0)
				_stations.remove(i);
			else
				for (UsgsStation s : stations)
					if (s._stationId.equals(id))
					{
						_stations.remove(i);
						break;
					}
		}
		_stations.addAll(stations);
		fireTableDataChanged();
	}

	public void deleteCheckedRows()
	{
		for (int i = _stations.size() - 1; i >= 0; i--)
			if (_stations.get(i)._checked)
				_stations.remove(i);
		fireTableDataChanged();
	}
}
