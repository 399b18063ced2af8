package hec.dataTable;

import hec.gfx2d.G2dDialog;
import hec.heclib.util.HecTime;
import hec.heclib.util.intArrayContainer;

import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
   AbstractDataTableModel assumes 3 header rows:
   RowHeader
   ColumnHeader
   QualityHeader
 */
abstract class AbstractDataTableModel extends AbstractTableModel
{
	/** _isEditable indicates whether the table model is editable (as opposed to read-only), false by default.
	 */
	protected boolean _isEditable = false;

	/** _isExtendable indicates whether additional blank rows are extendable or not, default false.
	 */
	protected boolean _isExtendable = false;

	/** _showCommas indicates whether to show commas in the table or not, default is off.
	 */
	protected boolean _showCommas = false;

	/** _pasteMode indicates whether the table model is being pasted into or not.
	 */
	protected boolean _pasteMode = false;

	protected boolean _showTimes = true;

	protected boolean _showTimeAsBeginning = false;
	
	protected boolean _showFullDefinition = false;

	/** _firstPasteError stores the first error that occurred when in _pasteMode
	 */
	protected StringBuffer _firstPasteError = null;

	/**
	 * _map holds one intArrayContainer per data column. It maps a table row to a time series row,
	 * or to a negative placeholder.
	 */
	protected Vector _dataColumns;

	protected intArrayContainer[] _map;

	protected final int NULL_MAP_VAL = -1; //placeholder in array initialized but not mapped

	protected final int UNDEFINED_MAP_VAL = -2;  //placeholder representing undefined row

	/** _headerRenderer is used to display the column headers.
	 */
	protected DefaultTableCellRenderer _headerRenderer = null;

	protected DefaultTableCellRenderer _integerRenderer = null;

	protected DefaultTableCellRenderer _doubleRenderer = null;

	/**
	 * @uml.property  name="_numberHeaderRows"
	 */
	protected int _numberHeaderRows = 3;

	/**
	 * @uml.property  name="_numberBlankRows"
	 */
	protected int _numberBlankRows = 0;

	/**
	 * Default constructor: creates the header, integer and double renderers.
	 */
	public AbstractDataTableModel()
	{
		_headerRenderer = new DefaultTableCellRenderer();
		_headerRenderer.setHorizontalAlignment(SwingConstants.CENTER);

		_integerRenderer = new DefaultTableCellRenderer();
		_integerRenderer.setHorizontalAlignment(SwingConstants.RIGHT);

		_doubleRenderer = new DefaultTableCellRenderer();
		_doubleRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
	}


	/**
	 *  This method lengthens the map.
	 *  @param daCol Column in the data table to record the change in the map.
	 *  @param delta Amount to change the map.
	 */
	protected void increaseMap(int daCol, int delta){
		//first, reuse unused rows for unmatched table rows
		int added = 0;
		// Both NULL_MAP_VAL and UNDEFINED_MAP_VAL entries already sit in the array, so converting
		// spare undefined slots to null grows the mapped rows without resizing.
		for (int i = 0; i < _map[daCol].length; i++){
			if (_map[daCol].array[i] == UNDEFINED_MAP_VAL) {
				_map[daCol].array[i] = NULL_MAP_VAL;
				added++;
				if (added >= delta)
					return;
			}
		}

		//if we get here, then increase map, since we couldn't reuse enough undefined values
		if (delta > added){
			//data was pasted in after the end of the time series
			//expand the map to account for the paste
			int np = _map[daCol].length + (delta-added) + 20;
			int s  = _map[daCol].length;

			// Example: length 100, delta 5, 2 slots reused gives np = 100 + 3 + 20 = 123. Rows 100
			// to 102 become NULL_MAP_VAL and rows 103 to 122 stay as spare UNDEFINED_MAP_VAL
			// slots.
			_map[daCol].resize(np);
			int count = 0;
			for (int row = s; row < np; row++) {
				if (count < (delta-added)){
					_map[daCol].array[row] = NULL_MAP_VAL; //map now has null
					count++;
				}
				else {
					_map[daCol].array[row] = UNDEFINED_MAP_VAL;
				}
			}

			return;
		}
	}

	/**
This method maps a row in the JTable to the row of the time series that it represents.
@param daCol Column in the data table to record the change in the map.
@param pasteRow Row in the table to record the change in the map.
@param itsRow Row in the time series to place in the map.
*/
	protected void map(int daCol, int pasteRow, int itsRow) {
		// A table row beyond the current map size is silently not recorded, so call increaseMap
		// first when extending.
		if (pasteRow < _map[daCol].size())
			_map[daCol].array[pasteRow] = itsRow;

	}

	/**
This method returns the row of the time series represented by the given table row.
@param daCol Column in the data table that holds the map.
@param pasteRow Row in the table that holds the map.
*/
	protected int unMap(int pasteRow, int daCol) {
		if ((daCol < 0) || (daCol >= _map.length))
			return NULL_MAP_VAL;

		if ((pasteRow < 0) || (pasteRow >= _map[daCol].size()))
			return NULL_MAP_VAL;

		return _map[daCol].array[pasteRow];
	}

	/**
	 * Returns the first non-negative mapping at or after pasteRow, skipping both placeholder
	 * kinds. It gives NULL_MAP_VAL if none is found or the indices are out of range.
	 */
	protected int unMapToNextValidRow(int pasteRow, int daCol) {
		if ((daCol < 0) || (daCol >= _map.length))
			return NULL_MAP_VAL;

		if ((pasteRow < 0) || (pasteRow >= _map[daCol].size()))
			return NULL_MAP_VAL;

		for (int i = pasteRow; i < _map[daCol].array.length; i++) {
			int v = _map[daCol].array[i];
			if (v>-1)
				return v;
		}
		return NULL_MAP_VAL;
	}

	/**
	  * Set the edit status of the table.
	  * @param b The new edit status.
	  */
	public void setEditable(boolean b)
	{
		_isEditable = b;
	}

	public void setExtendable(boolean b, int numberOfBlankRows)
	{
		_isExtendable = b;
		_numberBlankRows = numberOfBlankRows;
	}

	/**
	  * Set the paste mode.
	  * @param b The new paste mode.
	  */
	public void setPasteMode(boolean b)
	{
		_pasteMode = b;
		// Each paste session starts with an empty error buffer, and ending it reports at most one
		// error.
		if (_pasteMode) {
			_firstPasteError = new StringBuffer();
		}
		else {
			// Nothing is shown unless more than 2 characters were recorded. The buffer is
			// discarded either way.
			if ((_firstPasteError != null) && (_firstPasteError.length() > 2)) {
				JOptionPane.showMessageDialog(null, "First Error: " + _firstPasteError, "Error during paste operation", JOptionPane.WARNING_MESSAGE);
			}
			_firstPasteError =null;
		}
	}

	/**
	  * Get the paste mode.
	  * @return The current paste mode.
	  */
	public boolean getPasteMode()
	{
		return _pasteMode;
	}

	/**
	 * Tell the series to get it's ready to be entered.
	 */

	public void initializeEntryStartTime(){
	}

	/**
	  * Add additional rows.
	  * @param nRows The number of additional rows to append.
	  */
	public void appendRows(int nRows)
	{
	}

	/**
	  * Determine if the data has been changed.
	  * @return True if the data has been changed.
	  */
	public boolean hasDataChanged()
	{
		return false;
	}


	public void saveAs(Object context){
	}

	/**
	  * Set the commas status of the table.
	  * @param showCommas The new commas status.
	  */

	public void setCommas(boolean showCommas)
	{
		_showCommas = showCommas;
	}

	/**
	  * Set whether times is displayed for the time series.
	  */

	public void setShowTimes(boolean showTimes){
		_showTimes = showTimes;
	}
 
	/**
	  * Set whether to show the full definition (e.g. including hidden columns)
	  * the time series.
	  */

	public void setShowFullDefinition(boolean b){
		_showFullDefinition = b;
	}

	public void setNumberHeaderRows(int numheads)
	{
		_numberHeaderRows = numheads;
	}

	public int getNumberHeaderRows()
	{
		return _numberHeaderRows;
	}

	/** Save is called with the container of the data
	  * model as the argument.
	  * @param caller The context that calls the save method.
	  */
	public void save(Object caller)
	{
	}

	/**
	  * Produce a plot of the data.
	  * @param parent The owning frame.
	  */
	public void plot(JFrame parent)
	{
		//if table has no data don't launch a dialog, just return
		Vector ds = getDataSets();
		// The base getDataSets is always empty, so plot opens a dialog only when a subclass
		// supplies data sets.
		if (ds.size() ==0)
			return;
		G2dDialog plot = new G2dDialog(parent, "", false, ds);
		plot.setVisible(true);
	}

	public Vector getDataSets(){
		return new Vector();
	}

	/** Gives subclasses the chance to set the precision of the data.
	 * @param value the decimal position
	 */
	public void setDecimalPosition(int value){

	}

	/** Returns -1 unless overridden by subclasses that track their decimal precision.
	 * @return decimal position
	 */
	public int getDecimalPosition(){
		return -1;
	}

	/** Get the nominal name for the data set.
	  * @return The nominal name.
	  */
	public String getNominalName()
	{
		return "";
	}

	public String getName()
	{
		return "";
	}

	public int getDataColumnCount(){
		return 0;
	}

	public void deleteColumn(int column){
		return;
	}
	
	public boolean canDeleteColumn(int column){
		return false;
	}
	
	public boolean canInsertColumn(int column, boolean addedFromDataTable){
		return false;
	}
	
	/**
	 * 
	 * @param column where the column should be inserted
	 * @param addedFromDataTable whether the addition is from DataTable or TableColumnModel
	 */
	public void addColumn(int column, boolean addedFromDataTable){
		return;
	}	

	public int updateContainers(int[] explicitSelectedColumns){
		return 0;
	}

	public Vector getDataContainers(){
		return new Vector();
	}

	/** Set the specified value in the data model.
	 @param valString The string to encode as a value.
	 @param row The row number.
	 @param col The column number.
	 @return The error status, 0 = no error.
	 */
	public int setValue(String valString, int row, int col)
	{
		return 0;
	}

	/** Set the value at the specified location.
	  * @param aValue The value to encode at the location.
	  * @param rowIndex The row location.
	  * @param colIndex The column location.
	  */
	@Override
	public void setValueAt(Object aValue, int rowIndex, int colIndex)
	{
		// Comparison is on trimmed strings, so whitespace-only edits never reach setValue.
		String valString = aValue.toString().trim();
		String orignalValString = getValueAt(rowIndex, colIndex).toString().trim();

		//skip setValue method if value hasn't been modified
    	if (valString.equals(orignalValString))return;

		setValue(valString, rowIndex, colIndex);
	}


	/** Determines if string should be parsed as a paste.
	 * @param value to evaluate
	 * @return boolean for if the string should be pasted 
	 */
	public boolean isPasteString(String value, int col){
		
		// Anything over 50 characters is always a paste, and anything under 5 never is.
		if (value.length() > 50)
			return true;

		if (value.length() <5)
			return false;

		byte b[] = value.getBytes();
		boolean answer = false;
		int nper = 0;
		int spaces = 0;
		for (int i = 0; i < b.length; i++) {
			// A tab (9) or a line feed (10) anywhere marks a paste.
			if (b[i] == 9) {
				answer = true;
				break;
			}

			if (b[i] == 10) {
				answer = true;
				break;
			}

			// Counts runs of spaces, not single spaces. A leading space does not start a run.
			if (b[i] == 32) {
				if (i>0){
					if (b[i-1] != 32)
						spaces++;
				}
			}

			if (b[i] == 46) {
				nper++;

				// Example: "1.5, 2.5" reaches its second period with a comma at index 3, so it is
				// a paste. A comma at index 0 does not count.
				if (nper >=2){
					if (value.indexOf(",") > 0) {
						answer = true;
						break;
					}

				}
			}
		}

		//we know now we have a paste if there is a tab, a line break, or multiple
		//periods and a comma
		if (answer)return answer;

		//checks for groups of spaces between text
		if (spaces > 0){
			// A single space run in a value shorter than 11 bytes is not a paste for quality
			// columns.
			if ((spaces == 1) && (b.length < 11)){
				if (isQualityColumn(col)){
				}
				else
					answer = true;
			}
			else
				answer = true;
			
			if (answer){
				//check if HecTime can parse this; if so then don't consider it a paste
				if ((col < 2) && (spaces < 4)){

					HecTime hectime = new HecTime(value);
					if (hectime.isDefined())
						answer = false;
				}
			}
		}

		return answer;
	}


	protected boolean isQualityColumn(int colIndx){
		
		return false;
	}

	/**
	  * Copy the data indicated as selected. This is a tab delimited string.
	  * @param r The selected rows.
	  * @param scol The first selected column.
	  * @param ecol The last selected column.
	  * @return The tab delimited data string.
	  */
	public String getSelectedDataString(int[] r, int scol, int ecol)
	{
		int i, j, rn;
		StringBuffer scb;

		// init the string

		int defaultSize = r.length*(ecol-scol+1)*8;
		// The size is only an initial capacity estimate of 8 characters per cell. The buffer grows
		// as needed.
		scb = new StringBuffer(defaultSize);

		// point to the current row

		for (i=0; i < r.length; i++) {
			// Selecting row 0 also prepends the multi-line column header block.
			rn = r[i];

			if (rn == 0) 
			{
				String colHeaderStr = getColumnHeaderString();
				scb.append(colHeaderStr);
			}

			for (j=scol; j < ecol+1; j++) {

				// append the value and a tab
				scb.append(getValueAt(rn, j));
				if (j < ecol) {
					// Cells are joined by a space plus tab. Rows are joined by newline with no
					// trailing newline.
					scb.append(" \t");
				}
			}

			if (i < r.length-1) {
				scb.append('\n');
			}
		}

		// turn the string buffer into a string and return
		return scb.toString();
	}

	/**
	  * This method creates a string or rows of a column header when a
	  * copy is selected.
	  * @return A String with the column header information.
	  */ 
	protected String getColumnHeaderString()
	{
		StringBuffer stringBuffer = new StringBuffer();
		int colCount = getColumnCount();
		Vector vCols[] = new Vector[colCount];
		int rows = 0;
		for (int irow = 0; irow < colCount; irow++) 
            {
			vCols[irow] = new Vector();
			
			String emptyStr = "";
			String colHeaderStr = getColumnName(irow);
			
			colHeaderStr.trim();
			 
			// A trailing newline guarantees the last header line is captured by the split loop
			// below.
			if (!colHeaderStr.endsWith("\n")){
				colHeaderStr = getColumnName(irow) + "\n";
			}
			
			int next = 0;
			int tPos = 0;
			int tPos0 = 0;
			
			while (next >= 0){
					next = colHeaderStr.indexOf("\n", tPos0);
					// A leading newline is skipped rather than producing an empty first line.
					if (next == 0) tPos0 = 1;
					if (next > 0) {
						if ((next - tPos0) > 0){
							vCols[irow].addElement(colHeaderStr.substring(tPos0, next));
						} else {
							// Consecutive newlines keep an empty entry so lines stay aligned
							// across columns.
							vCols[irow].addElement(emptyStr);
						}
						tPos0 = next + 1;
						tPos++;

					}
			} //end of while loop

			// The block height is the tallest header. Shorter columns get empty cells in the extra
			// rows.
			if (tPos > rows) 
				rows = tPos;
		}
		for (int jrow = 0; jrow < rows; jrow++) 
			{

			for (int icol = 0; icol < colCount; icol++) 
				{
				if (vCols[icol].size() > jrow) {
					stringBuffer.append((String)vCols[icol].elementAt(jrow));
				}
				if (icol < colCount-1) {
					stringBuffer.append("\t");
				}
				else{
					stringBuffer.append("\n");
				}
			}

		}

		return stringBuffer.toString();
	}

	public void setColumnWidths(TableColumnModel tcm){
		// The first column gets 60 pixels and every other column gets 90.
		tcm.getColumn(0).setPreferredWidth(60);
        for (int i = 1; i < tcm.getColumnCount(); i++) {
        	tcm.getColumn(i).setPreferredWidth(90);
        }
	}
}
