package hms.gui.basin2;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.SwingUtilities;

import hms.Messages;
import hms.gui.editor.DelegatingCellEditor;
import hms.gui.editor.ModifiableComboBox;
import hms.gui.table.EditableTableModel2;
import hms.model.ModelManager;
import hms.model.basin.ElementComparator;
import hms.model.basin.Subbasin2;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.loss.DeficitConstantLoss;
import hms.model.basin.loss.LossMethod2;
import hms.model.basin.sediment.SedimentMethod2;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataCache;
import hms.model.data.DataItem;
import hms.model.data.DataSet;
import hms.model.data.ModelSettings;
import hms.model.data.ParameterType2;

/**
 * Columns 1 to 4 hold grid names picked from combo boxes. Columns 5 to 8 hold scale factors typed
 * as text. Column 0 is the subbasin name.
 */
public class GriddedDefConEditor extends BasinTableEditor
{
	/**
	 * Created in the constructor and closed in reset; it is null after reset.
	 */
	private GriddedValueEditor valueEditor = null;

	/**
	 * Default Constructor
	 * @param context
	 * @param elements
	 */
	public GriddedDefConEditor(ModelManager context, List elements) {
		super(context, elements);
		setTitle(Messages.getMessage("Global_GriddedDefCon_Title") + " [" + basin.getName() + "] ");

		//load the gridded value editor
		DataSet gridManager = DataCache.getGridManager();
		valueEditor = new GriddedValueEditor(this, gridManager);
	}//end constructor()

	/**
	 * Release the gridded value editor
	 */
	@Override
	protected void reset() {
		super.reset();
		// The null check lets reset run more than once without disposing twice.
		if (valueEditor != null) {
			valueEditor.dispose();
			valueEditor = null;
		}//end if(valueEditor...)
	}//end reset()

	@Override
	public int getMode() {
		return 2;
	}//end getMode()

	/**
	 * @return
	 */
	@Override
	public SedimentMethod2 getSedimentModel() {
		return SedimentMethod2.UNSPECIFIED;
	}//end getSedimentModel()

	@Override
	public BaseflowMethod getBaseflowModel() {
		return BaseflowMethod.UNSPECIFIED;
	}//end getBaseflowModel()

	/**
	 * @return
	 */
	@Override
	public LossMethod2 getLossModel() {
		return LossMethod2.GRIDDED_DEFICIT_CONSTANT;
	}//end getLossModel()

	/**
	 * @return
	 */
	@Override
	public TransformMethod getTransformModel() {
		return TransformMethod.unspecified;
	}//end getTransformModel()

	@Override
	public void showFrame() {
		SwingUtilities.invokeLater(new TableSetup(this, this));
	}//end showFrame()

	/**
	 * All rows are applied even after one fails. Only the four scale setters report codes; the
	 * grid-name setters count toward no failure.
	 */
	@Override
	public boolean save(boolean flush) {
		int invalids = 0;

		//Flush any active cell editor before reading the values
		table.stopEditing(true);
		suspended = true;

		boolean isValid = true;

		int r = table.getRowCount();
		for (int i = 0; i < r; i++) {
			int rc = 0;
			invalids = 0;

			String name = (String)table.getValueAt(i, 0);
			Subbasin2 subbasin = (Subbasin2)basin.getElement(name);

			// Rows come only from subbasins with gridded deficit constant loss, so their loss1 is
			// expected to be a DeficitConstantLoss.
			DeficitConstantLoss loss = (DeficitConstantLoss)subbasin.getLossRate1();

			String initialDeficitName = (String)table.getValueAt(i, 1);
			// The localized no-name placeholder is stored as an empty grid name. The placeholder
			// text must be the same message that getRowData and the combo lists use.
			if (initialDeficitName.compareTo(Messages.getMessage("Global_GriddedDefCon_TableNoName")) == 0) {
				loss.setInitialDeficitGrid("");
			}//end if(initialDeficitName...)
			else {
				loss.setInitialDeficitGrid(initialDeficitName);
			}//end else

			String maximumDeficitName = (String)table.getValueAt(i, 2);
			if (maximumDeficitName.compareTo(Messages.getMessage("Global_GriddedDefCon_TableNoName")) == 0) {
				loss.setMaximumDeficitGrid("");
			}//end if(maximumDeficitName...)
			else {
				loss.setMaximumDeficitGrid(maximumDeficitName);
			}//end else

			String constantRateName = (String)table.getValueAt(i, 3);
			if (constantRateName.compareTo(Messages.getMessage("Global_GriddedDefCon_TableNoName")) == 0) {
				loss.setConstantRateGrid("");
			}//end if(constantRateName...)
			else {
				loss.setConstantRateGrid(constantRateName);
			}//end else

			String imperviousAreaName = (String)table.getValueAt(i, 4);
			if (imperviousAreaName.compareTo(Messages.getMessage("Global_GriddedDefCon_TableNoName")) == 0) {
				loss.setImperviousAreaGrid("");
			}//end if(imperviousAreaName...)
			else {
				loss.setImperviousAreaGrid(imperviousAreaName);
			}//end else

			// A nonzero code from any scale setter marks the row invalid.
			rc = 0;
			rc = loss.setInitialScale((String)table.getValueAt(i, 5));

			invalids += rc;
			rc = 0;
			rc = loss.setMaximumScale((String)table.getValueAt(i, 6));

			invalids += rc;
			rc = 0;
			rc = loss.setConstantScale((String)table.getValueAt(i, 7));

			invalids += rc;
			rc = 0;
			rc = loss.setImperviousScale((String)table.getValueAt(i, 8));

			invalids += rc;
			if (invalids != 0) {
				isValid = false;
			}//end if(invalids...)
		}//end for(int i...)

		suspended = false;

		if (flush) {
			refreshTable();
		}//end if(flush...)

		return isValid;
	}//end save()

	@Override
	protected Object[][] getRows() {
		Object data[][] = null;
		List elements = null;

		if (filtered) {
			// Selects by loss method, unlike the area editor, which selects by element type.
			elements = basin.getSubbasinsByLoss(this.elements, LossMethod2.GRIDDED_DEFICIT_CONSTANT);
		}//end if(filtered...)
		else {
			elements = basin.getSubbasinsByLoss(LossMethod2.GRIDDED_DEFICIT_CONSTANT);
		}//end else

		// No matching subbasins gives null rather than an empty array.
		if (elements == null || elements.size() < 1) {
			return null;
		}//end if(elements...)

		int numElements = elements.size();
		if (numElements < 1) {
			return null;
		}//end if(numElements...)

		//Sort the elements
		Collections.sort(elements, new ElementComparator());
		//Initialize the data array
		data = new Object[numElements][9];

		for (int i = 0; i < numElements; i++) {
			Subbasin2 OMSsubbasin = (Subbasin2)elements.get(i);
			data[i][0] = OMSsubbasin.getName();

			DeficitConstantLoss loss = (DeficitConstantLoss)OMSsubbasin.getLossRate1();
			// A null or empty stored name shows as the placeholder.
			if ((loss.getInitialDeficitGrid() == null) || (loss.getInitialDeficitGrid().length() <= 0)) {
				data[i][1] = Messages.getMessage("Global_GriddedDefCon_TableNoName");
			}//end if((loss.getInitialDeficitGrid()...)
			else {
				data[i][1] = loss.getInitialDeficitGrid();
			}//end else
			// A name not found in the cache for this parameter type also shows as the placeholder.
			// validateRows then stores an empty name for it.
			if (DataCache.getGrid(loss.getInitialDeficitGrid(), ParameterType2.moistureDeficit) == null) {
				data[i][1] = Messages.getMessage("Global_GriddedDefCon_TableNoName");
			}//end if(DataCache.getGrid(...)

			if ((loss.getMaximumDeficitGrid() == null) || (loss.getMaximumDeficitGrid().length() <= 0)) {
				data[i][2] = Messages.getMessage("Global_GriddedDefCon_TableNoName");
			}//end if((loss.getMaximumDeficitGrid()...)
			else {
				data[i][2] = loss.getMaximumDeficitGrid();
			}//end else
			// Both deficit columns look up grids of the moistureDeficit type, as their combo lists
			// do.
			if (DataCache.getGrid(loss.getMaximumDeficitGrid(), ParameterType2.moistureDeficit) == null) {
				data[i][2] = Messages.getMessage("Global_GriddedDefCon_TableNoName");
			}//end if(DataCache.getGrid(...)

			if ((loss.getConstantRateGrid() == null) || (loss.getConstantRateGrid().length() <= 0)) {
				data[i][3] = Messages.getMessage("Global_GriddedDefCon_TableNoName");
			}//end if((loss.getConstantRateGrid()...)
			else {
				data[i][3] = loss.getConstantRateGrid();
			}//end else
			// The parameter types here must match those loaded into each column's combo list.
			if (DataCache.getGrid(loss.getConstantRateGrid(), ParameterType2.percolationRate) == null) {
				data[i][3] = Messages.getMessage("Global_GriddedDefCon_TableNoName");
			}//end if(DataCache.getGrid(...)

			if ((loss.getImperviousAreaGrid() == null) || (loss.getImperviousAreaGrid().length() <= 0)) {
				data[i][4] = Messages.getMessage("Global_GriddedDefCon_TableNoName");
			}//end if((loss.getImperviousAreaGrid()...)
			else {
				data[i][4] = loss.getImperviousAreaGrid();
			}//end else
			if (DataCache.getGrid(loss.getImperviousAreaGrid(), ParameterType2.percentImpervious) == null) {
				data[i][4] = Messages.getMessage("Global_GriddedDefCon_TableNoName");
			}//end if(DataCache.getGrid(...)

			// An invalid scale shows as a blank cell.
			if (loss.getInitialScale().isValid()) {
				data[i][5] = loss.getInitialScale().toString();
			}//end if(loss...)
			else {
				data[i][5] = new String();
			}//end else

			if (loss.getMaximumScale().isValid()) {
				data[i][6] = loss.getMaximumScale().toString();
			}//end if(loss...)
			else {
				data[i][6] = new String();
			}//end else

			if (loss.getConstantScale().isValid()) {
				data[i][7] = loss.getConstantScale().toString();
			}//end if(loss...)
			else {
				data[i][7] = new String();
			}//end else

			if (loss.getImperviousScale().isValid()) {
				data[i][8] = loss.getImperviousScale().toString();
			}//end if(loss...)
			else {
				data[i][8] = new String();
			}//end else
		}//end for(int i...)

		return data;
	}//end getRows()

	/**
	 * Nothing is refreshed when the unit system changes.
	 * @param unitSystem the basin's new unit system
	 */
	@Override
	protected void onSelect(int unitSystem) {
	}//end onSelect()

	@Override
	protected void onRowSelected(String name) {
		// Skip refreshes fired while validateRows writes values back.
		if (suspended) {
			return;
		}//end if(suspended...)

		SwingUtilities.invokeLater(new GriddedRowUpdateTask(this, name));
	}//end onRowSelected()

	/**
	 * @return The string array of column names
	 */
	Object[] getColumnNames(int columnCount) {
		// columnCount is ignored. This order must match the indices read in validateRows and
		// written in getRowData.
		String columnData[] = new String[9];
		columnData[0] = Messages.getMessage("Global_GriddedDefCon_Subbasin"); //Subbasin
		columnData[1] = Messages.getMessage("Global_GriddedDefCon_Initial"); //Initial
		columnData[2] = Messages.getMessage("Global_GriddedDefCon_Maximum"); //Maximum
		columnData[3] = Messages.getMessage("Global_GriddedDefCon_Constant"); //Constant
		columnData[4] = Messages.getMessage("Global_GriddedDefCon_Impervious"); //Impervious
		columnData[5] = Messages.getMessage("Global_GriddedDefCon_InitialRatio"); //Initial Ratio
		columnData[6] = Messages.getMessage("Global_GriddedDefCon_MaximumRatio"); //Maximum Ratio
		columnData[7] = Messages.getMessage("Global_GriddedDefCon_ConstantRatio"); //Constant Ratio
		columnData[8] = Messages.getMessage("Global_GriddedDefCon_ImperviousRatio"); //Impervious Ratio
		return columnData;
	}//end getColumnNames()

	/**
	 * Reload the grid choices of the combo boxes in columns 1 and 2.
	 */
	protected void currentSourceList() {
		//Combo box column 1     (column 0 is the name of the row element)
		//Combo box column 2
		Vector values = new Vector();

		// Both deficit columns offer the same moisture deficit grids.
		List sourceGrids = DataCache.getGrids(ParameterType2.moistureDeficit);

		for (int i = 0; i < sourceGrids.size(); i++) {
			DataItem grid = (DataItem)sourceGrids.get(i);
			values.add(grid.getName());
		}//end for(int i...)

		Collections.sort(values, ModelSettings.getNameComparator());
		// The placeholder is inserted after sorting, so it is always the first choice whatever the
		// comparator does.
		values.add(0, Messages.getMessage("Global_GriddedDefCon_TableNoName"));

		//Column 1 (index 1)
		DefaultComboBoxModel comboModel = new DefaultComboBoxModel(values);
		// The column editor must be a DelegatingCellEditor wrapping a ModifiableComboBox, or the
		// casts throw.
		ModifiableComboBox comboBox = (ModifiableComboBox)((DelegatingCellEditor)table.getColumnModel().getColumn(1).getCellEditor()).getComponent();
		comboBox.setModel(comboModel);

		//Column 2 (index 2)
		comboModel = new DefaultComboBoxModel(values);
		comboBox = (ModifiableComboBox)((DelegatingCellEditor)table.getColumnModel().getColumn(2).getCellEditor()).getComponent();
		comboBox.setModel(comboModel);
	}//end currentSourceList()

	/**
	 * Reload the grid choices of the combo box in column 3.
	 */
	protected void loadColumn3Choices() {
		//Combo box column 3
		Vector values = new Vector();

		List sourceGrids = DataCache.getGrids(ParameterType2.percolationRate);
		for (int i = 0; i < sourceGrids.size(); i++) {
			DataItem grid = (DataItem)sourceGrids.get(i);
			values.add(grid.getName());
		}//end for(int i...)

		Collections.sort(values, ModelSettings.getNameComparator());
		values.add(0, Messages.getMessage("Global_GriddedDefCon_TableNoName"));

		//Column 3 (index 3)
		DefaultComboBoxModel comboModel = new DefaultComboBoxModel(values);
		ModifiableComboBox comboBox = (ModifiableComboBox)((DelegatingCellEditor)table.getColumnModel().getColumn(3).getCellEditor()).getComponent();
		comboBox.setModel(comboModel);
	}//end loadColumn3Choices()

	/**
	 * Reload the grid choices of the combo box in column 4.
	 */
	protected void loadColumn4Choices() {
		//Combo box column 4
		Vector values = new Vector();

		// The impervious column offers only percentImpervious grids.
		List sourceGrids = DataCache.getGrids(ParameterType2.percentImpervious);
		for (int i = 0; i < sourceGrids.size(); i++) {
			DataItem grid = (DataItem)sourceGrids.get(i);
			values.add(grid.getName());
		}//end for(int i...)

		Collections.sort(values, ModelSettings.getNameComparator());
		values.add(0, Messages.getMessage("Global_GriddedDefCon_TableNoName"));

		//Column 4 (index 4)
		DefaultComboBoxModel comboModel = new DefaultComboBoxModel(values);
		ModifiableComboBox comboBox = (ModifiableComboBox)((DelegatingCellEditor)table.getColumnModel().getColumn(4).getCellEditor()).getComponent();
		comboBox.setModel(comboModel);
	}//end loadColumn4Choices()

	/**
	 * Replace every entry of oldText in column 1 with newText.
	 * @param oldText String text to find.
	 * @param newText String text to put in its place.
	 */
	protected void replaceColumn1Text(String oldText, String newText) {
		// Every matching row is replaced, not only the first. Matching uses the same name
		// comparator that sorts the combo lists.
		EditableTableModel2 model = (EditableTableModel2)table.getModel();
		int sz = model.getRowCount();
		for (int i = 0; i < sz; i++) {
			String text = (String)model.getValueAt(i, 1);
			if (ModelSettings.getNameComparator().equals(text, oldText)) {
				model.setValueAt(newText, i, 1);
			}//end if(...equals(text, oldText))
		}//end for(int i...)
	}//end replaceColumn1Text()

	/**
	 * Replace every entry of oldText in column 2 with newText.
	 * @param oldText String text to find.
	 * @param newText String text to put in its place.
	 */
	protected void replaceColumn2Text(String oldText, String newText) {
		// Same as replaceColumn1Text, for the maximum deficit column.
		EditableTableModel2 model = (EditableTableModel2)table.getModel();
		int sz = model.getRowCount();
		for (int i = 0; i < sz; i++) {
			String text = (String)model.getValueAt(i, 2);
			if (ModelSettings.getNameComparator().equals(text, oldText)) {
				model.setValueAt(newText, i, 2);
			}//end if(...equals(text, oldText))
		}//end for(int i...)
	}//end replaceColumn2Text()

	/**
	 * Replace every entry of oldText in column 3 with newText.
	 * @param oldText String text to find.
	 * @param newText String text to put in its place.
	 */
	protected void replaceColumn3Text(String oldText, String newText) {
		// Same as replaceColumn1Text, for the constant rate column.
		EditableTableModel2 model = (EditableTableModel2)table.getModel();
		int sz = model.getRowCount();
		for (int i = 0; i < sz; i++) {
			String text = (String)model.getValueAt(i, 3);
			if (ModelSettings.getNameComparator().equals(text, oldText)) {
				model.setValueAt(newText, i, 3);
			}//end if(...equals(text, oldText))
		}//end for(int i...)
	}//end replaceColumn3Text()

	/**
	 * Replace every entry of oldText in column 4 with newText.
	 * @param oldText String text to find.
	 * @param newText String text to put in its place.
	 */
	protected void replaceColumn4Text(String oldText, String newText) {
		// Same as replaceColumn1Text, for the impervious area column.
		EditableTableModel2 model = (EditableTableModel2)table.getModel();
		int sz = model.getRowCount();
		for (int i = 0; i < sz; i++) {
			String text = (String)model.getValueAt(i, 4);
			if (ModelSettings.getNameComparator().equals(text, oldText)) {
				model.setValueAt(newText, i, 4);
			}//end if(...equals(text, oldText))
		}//end for(int i...)
	}//end replaceColumn4Text()

}//end GriddedDefConEditor
