package hec.dataTable;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.intArrayContainer;
import hec.io.PairedDataContainer;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Table model for paired data tables. This class also maps the rows from the
 * individual paired data curves to the single table of ordinates.
 */

public class PairedDataModel extends AbstractDataTableModel {
	/**
	 * Union of all curves' x values in ascending order, one per data row; orderData fills it and
	 * trims the unused tail.
	 */
	protected HecDoubleArray _xArray = null;
	/**
	 * One PairedDataCurve per container, in the order the list passed to setData gave them.
	 */
	protected Vector _pairedModels = null;
	/**
	 * Parallel to _dataColumns: entry i is the curve that owns table data column i.
	 */
	protected Vector _pairedModelColumns = null; // contains the paired curve
													// for each column
	protected String _units = "";
	protected String _type = "";
	protected StringBuffer _compareMessage = null;

	/**
	 * Three header rows: labels, units, type. Data rows start at index 3.
	 */
	public PairedDataModel() {
		_numberHeaderRows = 3;
	}

	/**
	 * Initialise the model to a set of data sets.
	 * 
	 * @param pairedDataContainerL
	 *            list of PairedDataContainer
	 * @param showCommasB
	 *            whether to show commas
	 * @return -1 if all data sets are empty or 0 if not
	 */
	public int setData(List pairedDataContainerL, boolean showCommasB) { 
																		
		// Columns are rebuilt from scratch, so a repeated call replaces the previous set of
		// curves.
		_showCommas = showCommasB;

		_dataColumns = new Vector();
		_xArray = new HecDoubleArray();
		_pairedModels = new Vector();
		_pairedModelColumns = new Vector();
		PairedDataCurve pm;
		PairedDataContainer pdc;
		boolean valuesB = false;
		int columnI = 0;

		for (int model = 0; model < pairedDataContainerL.size(); model++) {
			pdc = (PairedDataContainer) pairedDataContainerL.get(model);
			pm = new PairedDataCurve(pdc);
			// Every container overwrites these, so the x units and type shown are those of the
			// last container.
			_units = pdc.xunits;
			_type = pdc.xtype;
			_pairedModels.addElement(pm);
			for (int cc = 0; cc < pm.getColumnCount(); cc++) {
				// Stores the column number inside the curve, not a table index; columnCurveNumber
				// reads it back.
				_dataColumns.add(new Integer(cc));
				_pairedModelColumns.add(pm);
			}
			if (pm.getNumberValues() > 0) {
				valuesB = true;
			}
			columnI += pm.getColumnCount();
		}

		orderData();

		// Returns 0 if any curve has at least one value, even when others are empty.
		if (valuesB)
			return 0;
		return -1;

	}

	protected void resetTable() {
		_dataColumns = new Vector();
		_pairedModelColumns = new Vector();
		PairedDataCurve pm;
		for (int model = 0; model < _pairedModels.size(); model++) {
			pm = (PairedDataCurve) _pairedModels.get(model);
			// for each paired curve in pairedmodel
			for (int cc = 0; cc < pm.getColumnCount(); cc++) {
				_dataColumns.add(new Integer(cc));
				_pairedModelColumns.add(pm);
			}
		}
		orderData();
	}

	/**
	 * Returns the data containers of the paired curves.
	 * 
	 * @return Vector of data containers
	 */
	@Override
	public Vector getDataSets() {
		// Before setData runs there are no columns, so an empty vector is returned.
		Vector ret = new Vector();
		if (_dataColumns == null)
			return ret;
		for (int model = 0; model < _pairedModels.size(); model++) {
			ret.add(((PairedDataCurve) _pairedModels.elementAt(model))
					.getDataContainer());
		}
		return ret;
	}

	/**
	 * Returns the number of columns plus ordinate and x columns.
	 */
	@Override
	public int getColumnCount() {
		// Two leading columns: the ordinate (row number) and the shared x value.
		return _map.length + 2;
	}
	
	/**
	 * Returns the number of columns (i.e., what is mapped).
	 */
	@Override
	public int getDataColumnCount() {
		return _map.length ;
	}

	/**
	 * Returns the maximum number of rows.
	 */
	@Override
	public int getRowCount() {
		return _xArray.numberElements() + _numberHeaderRows;
	}

	/**
	 * Returns the paired curve of a data column.
	 * 
	 * @param column
	 * @return the paired curve, or null if the column is out of range
	 */
	private PairedDataCurve getPairedCurve(int column) {
		// Indexes data columns without the two leading table columns.
		if (column >= 0 && column < _pairedModelColumns.size())
			return (PairedDataCurve) _pairedModelColumns.get(column);
		else
			return null;
	}

	/**
	 * Fills the x values and the map of each column.
	 * 
	 * @return the number of rows
	 */

	protected int orderData() {

		int row = 0;
		int maxRows = 0;

		// index[column] is the next unmerged value of that column's curve.
		int index[] = new int[_dataColumns.size()];
		for (int column = 0; column < _dataColumns.size(); column++) {
			// Columns of the same curve each add their count, so maxRows is only an upper bound,
			// trimmed at the end.
			maxRows += getPairedCurve(column).getNumberValues();
			index[column] = 0;
		}

		_xArray.setSize(maxRows);

		_map = new intArrayContainer[_dataColumns.size()];
		for (int column = 0; column < _dataColumns.size(); column++) // for each
																			// column
			_map[column] = new intArrayContainer(maxRows, -2);

		boolean empty;
		HecDouble lowest = new HecDouble();

		// Merge step. Each pass emits one row holding the smallest remaining x. Example: x {1,3}
		// and {2,3} give rows 1, 2, 3. The first column maps to 0, -1, 1 and the second to -1, 0,
		// 1.
		while (true) {

			// find lowest remaining x value
			empty = true;
			// for each column
			for (int column = 0; column < _dataColumns.size(); column++) {
				if (index[column] < getPairedCurve(column).getNumberValues()) {
					// still at least 1 value
					lowest = getPairedCurve(column).getXValue(index[column]);
					empty = false;
					break;
				}
			}
			// Every column is consumed, so row is the final row count.
			if (empty) { // no value at all
				// resize _xArray for excess (empty) Rows
				if (row < maxRows)
					_xArray.resize(row);
				return row;
			} // no more values

			// now: lowest = first value (exists for sure)
			for (int column = 0; column < _dataColumns.size(); column++) {
				if (index[column] < getPairedCurve(column).getNumberValues())
					if (getPairedCurve(column).getXValue(index[column])
							.lessThan(lowest))
						lowest = getPairedCurve(column).getXValue(index[column]);
			}

			_xArray.element(row).set(lowest);


			// map columns for current x value
			for (int column = 0; column < _dataColumns.size(); column++) {
				// Equal x values in several columns share one row, and each of those columns
				// advances.
				if (index[column] < getPairedCurve(column).getNumberValues()) {
					// still at least 1 value
					if (getPairedCurve(column).getXValue(index[column]).equals(
							lowest)) {
						// value found
						map(column, row, index[column]);
						// Only a column that matched moves on; the rest get -1 for this row.
						index[column]++;
						continue;
					}
				} else {
					// no values left in this column
					// just adjust map
					increaseMap(column, getPairedCurve(column)
							.getNumberValues() - index[column] + 1);
					// A consumed column gets no entry at this row.
					continue;
				}
				map(column, row, -1);
			}
			row++;
		} // while true
	}

	protected void reMap(int column) {
		reMap(column, 0);
	}

	/**
	 * Rebuilds the map of a column from the given row on.
	 * 
	 * @param column
	 * @param row
	 */
	protected void reMap(int column, int row) {
		HecDoubleArray array = getPairedCurve(column).getXArray();
		// Last defined x of this curve, used to stop the scan once the table runs past the curve.
		HecDouble y = array.element(array.lastDefined()); // get
															// xValue
															// /
															// last
															// row
															// of
															// model
		for (; row < _xArray.numberElements(); row++) {
			HecDouble x = _xArray.element(row);
			if (x.isDefined()) {
				// Row of the curve whose x equals the table x.
				int index = array.index(x, false);
				_map[column].array[row] = index;
			} else {
				// Rows with no defined x map to nothing.
				_map[column].array[row] = -1;
			}
			if (row > array.numberElements() && x.greaterThan(y))
				break;
		} // for each column start row
		// Map entries past the end of _xArray are reset to -2.
		if (_xArray.numberElements() < _map[column].array.length) {
			for (int newRow = _xArray.numberElements(); newRow < _map[column].array.length; newRow++)
				_map[column].array[newRow] = -2;
		}
		return;
	}

	/**
	 * Returns the header name of a column.
	 */

	@Override
	public String getColumnName(int column) {
		// ordinate and x columns first
		if (column == 0)
			return "  \nOrdinate";
		else if (column == 1)
			return "  \n" + getPairedCurve(0).getXParameter();

		// Convert the table column to a data column index.
		column -= 2;

		return getPairedCurve(column).getColumnName(columnCurveNumber(column));
	}

	@Override
	public String getNominalName() {
		return getPairedCurve(0).getNominalName();
	}

	/**
	 * Returns the value shown in a table cell.
	 * 
	 * @param row
	 * @param column
	 * @return
	 */
	@Override
	public Object getValueAt(int row, int column) {
		if (column < 0 || column >= getColumnCount() || row < 0
				|| row >= getRowCount())
			return null;

		// Columns 0 and 1 of the header rows hold fixed labels and the x attributes. The other
		// header cells fall through to the curve.
		if (row == 0) { // lables row
			if (column == 0)
				return "Labels";
			if (column == 1)
				return "";
		}
		if (row == 1 && _numberHeaderRows >= 2) { // unit row
			if (column == 0)
				return "Units";
			if (column == 1)
				return _units;
		}
		if (row == 2 && _numberHeaderRows >= 3) { // type row
			if (column == 0)
				return "Type";
			if (column == 1)
				return _type;
		}

		// value rows now
		if (column == 0)
			return new Integer("" + (row - _numberHeaderRows + 1));
		if (column == 1) {
			int realRow = row - _numberHeaderRows;
			return _xArray.element(realRow);
		}
		return getModelValue(row, column);
	}

	/**
	 * 
	 * @param row
	 * @param column
	 * @return
	 */

	public Object getModelValue(int row, int column) {

		if (column == 1) {
			return _xArray.element(row);
		}

		column -= 2;
		PairedDataCurve model = (PairedDataCurve) _pairedModelColumns
				.elementAt(column);
		int pairedColumn = columnCurveNumber(column);

		// Row here still counts the header rows; it is offset before unMap.
		if (row < _numberHeaderRows && _numberHeaderRows >= 3) {
			return model.getValueAt(row, pairedColumn);
		} else {
			int pairedRow = unMap(row - _numberHeaderRows, column);
			// A row this column has no value for shows an empty HecDouble.
			if (pairedRow == -1)
				return new HecDouble();
			return model.getHecDouble(pairedRow, pairedColumn);
		}
	}

	/**
	 * Sets a value in the paired curve of a column.
	 * 
	 * @param val
	 * @param row
	 * @param column
	 */
	public int setModelValue(String val, int row, int column) {
		// Row is a data row (no header offset) and column a table column.
		column -= 2;
		PairedDataCurve model = (PairedDataCurve) _pairedModelColumns
				.elementAt(column);
		int pairedColumn = columnCurveNumber(column);
		int pairedRow = unMap(row, column);
		// The cell has no value in the curve yet, so a curve row must be created before it can be
		// set.
		if (pairedRow == -1) {
			// Clearing an empty cell is a no-op.
			if (val.trim().length() == 0)
				return 0;
			int nextRow = unMapToNextValidRow(row, column);
			if (nextRow != -1) {
				// Insert in the curve just before its next mapped row, carrying this row's x.
				model.insertRowsBefore(nextRow, 1);
				model.setXValue(_xArray.element(row), nextRow);
			}
			// reMap all columns for this model
			for (int modelIndex = 0; modelIndex < _pairedModelColumns.size(); modelIndex++)
				if ((PairedDataCurve) _pairedModelColumns.elementAt(modelIndex) == model) {
					map(modelIndex, row, -1);
					reMap(modelIndex);
				}
			pairedRow = unMap(row, column);
			// Still unmapped after remapping, so nothing is stored.
			if (pairedRow == -1)
				return -1;
		}
		HecDouble orig = getPairedCurve(column).getHecDouble(pairedRow,
				pairedColumn);
		int errorCode = orig.set(val);
		// A parse error on an empty string is not reported.
		if (errorCode != 0 && val.length() > 0) {
			String str = "Invalid number: " + val.toString() + ";  ordinate = "
					+ row;
			System.out.println(str);
			JOptionPane.showMessageDialog(null, str, "", JOptionPane.WARNING_MESSAGE);
			return -1;
		}
		model.setValue(orig, pairedRow, pairedColumn);
		return 0;
	}


	protected int columnCurveNumber(int column) {
		return ((Integer) _dataColumns.elementAt(column)).intValue();
	}

	/**
	 * 
	 * @param val
	 * @param row
	 */
	public void setXAttribute(String val, int row) {
		if (row == 1)
			_units = val;
		else if (row == 2)
			_type = val;

		for (int model = 0; model < _pairedModels.size(); model++) {
			((PairedDataCurve) _pairedModels.elementAt(model)).setXAttribute(
					val, row);
		}
	}

	/**
	 * Row is a data row. Writing past the end grows the x array.
	 */
	public int setXValue(String val, int row) {
		if (row >= _xArray.numberElements())
			_xArray.resize(row + 1);
		HecDouble x = _xArray.element(row);
		int errorCode = x.set(val);
		if (errorCode != 0 && val.length() > 0) {
			String str = "Invalid number: " + val.toString() + ";  ordinate = "
					+ row;
			System.out.println(str);
			JOptionPane.showMessageDialog(null, str, "", JOptionPane.WARNING_MESSAGE);
			return -1;
		}

		// Each curve receives the x at the same row index.
		for (int model = 0; model < _pairedModels.size(); model++)
			((PairedDataCurve) _pairedModels.elementAt(model)).setXValue(x, row);

		if (_isExtendable && _numberBlankRows>0)
		{
			// Keeps _numberBlankRows spare rows below the edited one. Example: 10 rows, edit row 8
			// gives 1 blank; with 3 required, 2 are appended.
			int blanks = _xArray.numberElements()-row-1;
			if (blanks < _numberBlankRows) appendRows(_numberBlankRows-blanks);
		}
		return 0;
	}

	/**
	 * 
	 * @param val
	 * @param row
	 * @param column
	 */
	public void setYAttribute(String val, int row, int column) {
		column -= 2;
		PairedDataCurve model = (PairedDataCurve) _pairedModelColumns
				.elementAt(column);
		int pairedColumn = columnCurveNumber(column);
		// Only header rows reach the curve as y attributes.
		if (row <= 3 && _numberHeaderRows >= 3) {
			model.setYAttribute(val, row, pairedColumn);
		}
	}

	@Override
	public int setValue(String val, int row, int column) {

		// The ordinate column (0) is never written.
		if (column < 1 || column >= getColumnCount() || row < 0
				|| row >= getRowCount())
			return -1;

		if (row < _numberHeaderRows && _numberHeaderRows >= 2) { // header
																	// row
			if (column == 1) {
				setXAttribute(val, row);
				return 0;
			} else {
				// unit/type row
				setYAttribute(val, row, column);
				return 0;
			}
		}

		// row number without the header rows
		int temprow = row - _numberHeaderRows;
		if (column == 1) {
			setXValue(val, temprow);
			return 0;
		} else {
		    return setModelValue(val, temprow, column);
		}

	}

	@Override
	public boolean isCellEditable(int row, int column) {
		if (!_isEditable)
			return false;
		// The ordinate column and the label cell of the x column are fixed.
		if (column == 0)
			return false;
		if (column == 1 && row == 0)
			return false;
		// Of the data columns, only the first one's units row is editable.
		if (column > 2 && row == 1 && _numberHeaderRows >= 2)
			return false;
		return true;
	}

	@Override
	public void setExtendable(boolean extend, int rows) {
		super.setExtendable(extend, rows);
		if (extend && rows > 0) {
			appendRows(rows);
		}
	}


	/**
	 * Insert Rows and shift the row in all paired curves.
	 * 
	 * @param row
	 * @param count
	 */
	public void insertRowsBefore(int row, int count)

	{
		// Row arrives as a table row; header positions insert at the first data row.
		int realRow = row - _numberHeaderRows;
		if (realRow < 0)
			realRow = 0;
		int newSize = _xArray.numberElements() + count;
		_xArray.resize(newSize, realRow);
		for (int model = 0; model < _pairedModels.size(); model++)
			((PairedDataCurve) _pairedModels.elementAt(model))
					.insertRowsBefore(realRow, count);
		// shift map up altogether
		for (int column = 0; column < _pairedModelColumns.size(); column++) {
			// The map is grown by count, then rebuilt from the shifted x values.
			increaseMap(column, count);
			// remap
			reMap(column);
		}

		fireTableRowsInserted(realRow, realRow + count);
	}

	@Override
	public void appendRows(int count) {

		int rows = _xArray.numberElements();
		_xArray.resize(rows + count);
		for (int column = 0; column < _pairedModelColumns.size(); column++) {
			increaseMap(column, count);
		}
		for (int i = 0; i < _pairedModels.size(); i++)
			((PairedDataCurve) _pairedModels.elementAt(i)).appendRows(count); 

		// Fires for the last count rows, clamped at 0.
		int i = getRowCount() - 1;
		int j = i - count;
		if (j < 0)
			j = 0;
		fireTableRowsInserted(j, i);

	}

	/**
	 * Delete rows.
	 * 
	 * @param rows -
	 *            the list of rows to delete - may no longer be sorted
	 */

	public void deleteRows(int rows[]) {

		// The caller's array is shifted and later sorted in place.
		for (int ii = 0; ii < rows.length; ii++)
			rows[ii] -= _numberHeaderRows;

		Arrays.sort(rows);

		// Returns without deleting anything when any given entry lies in the header rows.
		if (rows[0] < 0)
			return;

		// Deleting from the highest row down keeps the lower row indices valid.
		int backRows[] = new int[rows.length];
		for (int ii = 0; ii < rows.length; ii++) {
			backRows[ii] = rows[rows.length - ii - 1];
		}

		Object lastFind = null;

		for (int i = 0; i < backRows.length; i++) {
			int size = _xArray.numberElements(); // not the most efficient way
													// (all rows are shifted up
			_xArray.resize(size - 1, backRows[i]);
			for (int j = _pairedModelColumns.size() - 1; j >= 0; j--) {
				PairedDataCurve model = (PairedDataCurve) _pairedModelColumns
						.elementAt(j);
				int column = ((Integer) _dataColumns.elementAt(j)).intValue();
				// Only column 0 of each curve deletes, so each curve loses its row once, not once
				// per column.
				if (column == 0) {
					// The map still holds pre-deletion rows here; it is rebuilt after the loop.
					int row = unMap(backRows[i], j);
					if (row >= 0) {
						model.deleteRows(row, 1);
					}
				}
			}
		} // for i (backRows)

		// shift map up altogether
		for (int column = 0; column < _pairedModelColumns.size(); column++) {
			reMap(column);
		}

	}

	/**
	 * 
	 * @param column
	 */
	@Override
	public boolean canDeleteColumn(int column) {
		// The ordinate and x columns cannot be deleted, and a curve keeps at least one column.
		if (column < 2)
			return false;
		column -= 2;
		int columnsCount = ((PairedDataCurve) _pairedModelColumns
				.elementAt(column)).getColumnCount();
		if (columnsCount < 2)
			return false;
		return true;
	}

	@Override
	public boolean canInsertColumn(int column, boolean left) {
		// No insertion is allowed at the ordinate or x column.
		if (column < 2)
			return false;
		return true;
	}

	/**
	 * Removes this column from its paired curve.
	 * 
	 * @param column
	 * 
	 */
	@Override
	public void deleteColumn(int column) {
		column -= 2;
		PairedDataCurve model = (PairedDataCurve) _pairedModelColumns
				.elementAt(column);

		int columnsCount = model.getColumnCount();
		if (columnsCount < 2)
			return;

		model.deleteColumn(((Integer) _dataColumns.elementAt(column))
				.intValue());
		
		// redisplay
		setData(getDataSets(), _showCommas);
	}

	@Override
	public void addColumn(int column, boolean left) {
		column -= 2;
		PairedDataCurve model = (PairedDataCurve) _pairedModelColumns
				.elementAt(column);
		model.addColumn(((Integer) _dataColumns.elementAt(column)).intValue(),
				left);

		// redisplay
		setData(getDataSets(), _showCommas);
	}

	@Override
	public void setDecimalPosition(int decimal) {
		if (_xArray != null)
			_xArray.setPrecision(decimal);
		for (int i = 0; i < _pairedModels.size(); i++) {
			setDecimalPosition(i, decimal);
		}
	}

	/**
	 * The index selects a curve in _pairedModels, not a table column.
	 */
	public void setDecimalPosition(int column, int decimal) {
		((PairedDataCurve) _pairedModels.elementAt(column))
				.setDecimalPosition(decimal);
	}

	@Override
	public int getDecimalPosition() {
		// Largest precision of x and all curves; -1 when none is set.
		int decimal = -1;
		if (_xArray != null)
			decimal = _xArray.precision();
		for (int i = 0; i < _pairedModels.size(); i++) {

			int dp = getDecimalPosition(i);
			if (dp > decimal)
				decimal = dp;
		}
		return decimal;
	}

	public int getDecimalPosition(int column) {
		return ((PairedDataCurve) _pairedModels.elementAt(column))
				.getDecimalPosition();
	}

	/**
	 * Returns true if the data of any paired curve has changed.
	 */
	@Override
	public boolean hasDataChanged() {
		for (int i = 0; i < _pairedModels.size(); i++)
		{
			if (((PairedDataCurve) _pairedModels.elementAt(i)).hasDataChanged())
				return true;
		}
		return false;
	}

	/**
	 * Updates the container(s).
	 * 
	 * @return 0, or the first non-zero error code
	 */
	@Override
	public int updateContainers(int rows[])
	{
		for (int i = 0; i < _pairedModels.size(); i++)
		{
			int err = ((PairedDataCurve) _pairedModels.elementAt(i)).updateContainer(rows);
			// Stops at the first error; curves before it are already updated.
			if (err != 0) return err;
		}
		return 0;
	}
	
	@Override
	public void save(Object appFrame) {
		if (!(appFrame instanceof SavableDataFrame))
			return;
		for (int i = 0; i < _pairedModels.size(); i++)
		{
			PairedDataCurve dc =(PairedDataCurve) _pairedModels.elementAt(i);
			// Only curves with changes are saved, whereas saveAs writes every curve.
			if (dc.hasDataChanged()) {
				dc.save(appFrame);
			}
		}
	}

	/**
	 * Save the data as another data set.
	 * 
	 * @param appFrame
	 */

	@Override
	public void saveAs(Object appFrame) {
		if (!(appFrame instanceof SavableDataFrame))
			return;
		for (int i = 0; i < _pairedModels.size(); i++) {
			((PairedDataCurve) _pairedModels.elementAt(i))
					.saveAs(appFrame);
		}
	}

	public void numberOfPairedCurvesChanged(int number) {
		for (int i = 0; i < _pairedModels.size(); i++)
		{
			((PairedDataCurve) _pairedModels.elementAt(i)).numberOfPairedCurvesChanged(number);
		}
		resetTable();
		fireTableStructureChanged();
	}

	/**
	 * Compares the other data sets with the first one and returns the number of
	 * values not matched.
	 * 
	 * @param decimal
	 *            minus one for comparing with the original precision.
	 * @return number of differences, -1 if the structure differs, -2 if there
	 *         is only one data set
	 */

	public int compareDataSets(int decimal) {
		int diffCount = 0;
	   _compareMessage= new StringBuffer();
		boolean structureDiffers = false;
		Vector dataSets = getDataSets();
		// The first data set is the reference for all others.
		if (dataSets.size() < 2) {
			_compareMessage.append("\nCannot compare a single data set.");
			return -2;
		}

		PairedDataContainer pdc;
		PairedDataContainer pdcNext;

		pdc = (PairedDataContainer) dataSets.elementAt(0);
		HecDoubleArray myXOrdinates = new HecDoubleArray(pdc.xOrdinates);
		// Each side uses the requested decimal if given, otherwise its own stored precision.
		if (decimal > -1) {
			myXOrdinates.setPrecision(decimal);
		} else {
			if (pdc.xprecision > -1) {
				myXOrdinates.setPrecision(pdc.xprecision);
			}
		}
		HecDoubleArray[] myYOrdinates = new HecDoubleArray[pdc.numberCurves];
		for (int cc = 0; cc < pdc.numberCurves; cc++) {
			myYOrdinates[cc] = new HecDoubleArray(pdc.yOrdinates[cc]);
			if (decimal > -1) {
				myYOrdinates[cc].setPrecision(decimal);
			} else {
				if (pdc.yprecision > -1) {
					myYOrdinates[cc].setPrecision(pdc.yprecision);
				}
			}
		}

		for (int model = 1; model < dataSets.size(); model++) {
			pdcNext = (PairedDataContainer) dataSets.elementAt(model);
			// check dimensions
			if (pdc.numberCurves != pdcNext.numberCurves) {
				_compareMessage.append("\nNumber of Curves differ:");
				_compareMessage.append("\nData set 1: " + pdc.numberCurves
						+ ", data set 2: " + pdcNext.numberCurves);
				structureDiffers = true;
			}
			if (pdc.numberOrdinates != pdcNext.numberOrdinates) {
				_compareMessage.append("\nNumber of Ordinates differ:");
				_compareMessage.append("\nData set 1: " + pdc.numberOrdinates
						+ ", data set 2: " + pdcNext.numberOrdinates);
				structureDiffers = true;
			}
			// Test other features : type, units

			if (!pdc.xtype.equals(pdcNext.xtype)) {
				_compareMessage.append("\nX Axis types differ:");
				_compareMessage.append("\nData set 1: " + pdc.xtype
						+ ", data set 2: " + pdcNext.xtype);
			}
			if (!pdc.ytype.equals(pdcNext.ytype)) {
				_compareMessage.append("\nY Axis types differ:");
				_compareMessage.append("\nData set 1: " + pdc.ytype
						+ ", data set 2: " + pdcNext.ytype);
			}
			if (!pdc.xunits.equals(pdcNext.xunits)) {
				_compareMessage.append("\nX Units differ:");
				_compareMessage.append("\nData set 1: " + pdc.xunits
						+ ", data set 2: " + pdcNext.xunits);
			}
			if (!pdc.yunits.equals(pdcNext.yunits)) {
				_compareMessage.append("\nY Units differ:");
				_compareMessage.append("\nData set 1: " + pdc.yunits
						+ ", data set 2: " + pdcNext.yunits);
			}
			if (pdc.switchXyAxis != pdcNext.switchXyAxis) {
				_compareMessage.append("\nY Axis switched differ:");
				_compareMessage.append("\nData set 1: " + pdc.switchXyAxis
						+ ", data set 2: " + pdcNext.switchXyAxis);
			}
			// Type, unit and axis differences are only reported; a count or ordinate mismatch ends
			// the comparison with -1.
			if (structureDiffers) {
				return -1;
			}

			// check ordinate values
			HecDoubleArray myXOrdinatesNext = new HecDoubleArray(
					pdcNext.xOrdinates);

			if (decimal > -1) {
				myXOrdinatesNext.setPrecision(decimal);
			} else {
				if (pdcNext.xprecision > -1) {
					myXOrdinatesNext.setPrecision(pdcNext.xprecision);
				}
			}

			for (int ii = 0; ii < myXOrdinates.numberElements(); ii++) {
				if (!myXOrdinates.element(ii).equals(
						myXOrdinatesNext.element(ii))) {
					// Differences from every later data set add to one total.
					diffCount++;
				}
			}

			HecDoubleArray myYOrdinatesNext[] = new HecDoubleArray[pdcNext.numberCurves];
			for (int cc = 0; cc < pdcNext.numberCurves; cc++) {
				myYOrdinatesNext[cc] = new HecDoubleArray(pdcNext.yOrdinates[cc]);
				if (decimal > -1) {
					myYOrdinatesNext[cc].setPrecision(decimal);
				} else {
					if (pdcNext.yprecision > -1) {
						myYOrdinatesNext[cc].setPrecision(pdcNext.yprecision);
					}
				}
			}
			for (int cc = 0; cc < pdc.numberCurves; cc++) {
				for (int kk = 0; kk < myYOrdinates[cc].numberElements(); kk++) {
					if (!myYOrdinates[cc].element(kk).equals(
							myYOrdinatesNext[cc].element(kk)))
						diffCount++;
				}
			}

		} // for 

		return diffCount;

	}

	public String getCompareMessage() {
		// Empty until compareDataSets has run.
		if (_compareMessage != null) {
			return _compareMessage.toString();
		} else {
			return "";
		}
	}

}
