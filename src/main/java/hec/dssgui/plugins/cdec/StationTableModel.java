package hec.dssgui.plugins.cdec;

import java.util.List;
import java.util.Vector;

import rma.awt.RmaTableModel;
import rma.util.RMAIO;

/**
 * The CDEC station table: one row a station and sensor, in the columns Get Data, station id,
 * A part, B part, sensor number, C part, duration code and F part.
 */
public class StationTableModel extends RmaTableModel
{
	private static final int CHECK = 0, ID = 1, APART = 2, BPART = 3, SENSOR = 4, CPART = 5, DURATION = 6, FPART = 7;
	final CdecControlFrame frame;

	public StationTableModel(CdecControlFrame frame, String[] columnNames, boolean[] editable)
	{
		super(columnNames, new Object[0][0], editable);
		this.frame = frame;
	}

	private String text(int row, int col)
	{
		Object value = getValueAt(row, col);
		return value == null ? "" : value.toString().trim();
	}

	/**
	 * The number of rows whose Get Data box is checked.
	 */
	public int getSelectedRowCount()
	{
		int count = 0;
		for (int row = 0; row < getRowCount(); row++)
			if (Boolean.TRUE.equals(getValueAt(row, CHECK)))
				count++;
		return count;
	}

	/**
	 * A retrieval holding a station for each row that has a station id, a sensor number and a
	 * duration code; null when no row has.
	 */
	public CdecDataRetrieval buildRetrieval()
	{
		CdecDataRetrieval retrieval = new CdecDataRetrieval();
		for (int row = 0; row < getRowCount(); row++)
		{
			int sensorNumber = RMAIO.parseInt(text(row, SENSOR), -1);
			if (text(row, ID).length() == 0 || sensorNumber < 1 || text(row, DURATION).length() == 0)
				continue;
			CdecStation station = new CdecStation(text(row, BPART));
			station._stationId = text(row, ID);
			station._basinName = text(row, APART);
			station._sensorNumber = sensorNumber;
			station._sensorName = text(row, CPART);
			station._durationCode = text(row, DURATION);
			if (text(row, FPART).length() > 0)
				station._versionName = text(row, FPART);
			station._doRetrieveData = Boolean.TRUE.equals(getValueAt(row, CHECK));
			retrieval.addStation(station);
		}
		return retrieval.getStationList().isEmpty() ? null : retrieval;
	}

	/**
	 * Replaces the rows with the stations.
	 */
	public void setStationList(List stations)
	{
		setRowCount(0);
		for (int i = 0; i < stations.size(); i++)
		{
			CdecStation station = (CdecStation)stations.get(i);
			Vector row = new Vector();
			row.add(Boolean.valueOf(station._doRetrieveData));
			row.add(station._stationId);
			row.add(station._basinName);
			row.add(station._stationName);
			row.add(station._sensorNumber > 0 ? String.valueOf(station._sensorNumber) : "");
			row.add(station._sensorName);
			row.add(station._durationCode);
			row.add(station._versionName);
			addRow(row);
		}
	}
}
