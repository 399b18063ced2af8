/*
 * Edits the kinematic-wave transform parameters of a basin's subbasins in three tables. The
 * element table has two plane rows per subbasin, the collector table has two channel rows per
 * subbasin, and the main table has one channel-3 row per subbasin. The build*Rows methods read
 * each KinematicWaveReach into Object arrays. save runs the three commit*Rows methods, which parse
 * the edited cells back into the transform, and the refresh and sync methods rewrite cells when
 * the model or the list of subbasins changes. tableChanged keeps shape-dependent and
 * method-dependent cells consistent after an edit. The inherited suspended flag is shared state:
 * it is set around commits and view switches so that tableChanged, the refresh methods, the
 * schedule methods and the sync*RowsFor methods return early while many cells are written.
 */
package hms.gui.basin2;

import hms.model.data.DataCatalog;
import hec.heclib.util.HecDouble;

import hms.Messages;
import hms.model.ModelManager;
import hms.model.basin.BasinElement2;
import hms.model.basin.CrossSectionShape;
import hms.model.basin.ElementComparator;
import hms.model.basin.Subbasin2;
import hms.model.basin.transform.KinematicWaveReach;
import hms.model.basin.transform.ParameterSet;
import hms.model.basin.transform.TransformMethod;
import hms.model.basin.transform.TransformParameters;
import hms.model.data.DataCache;
import hms.model.data.KeyComparator;
import hms.model.data.ModelSettings;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.optimization.ElementType;

import hms.gui.editor.DelegatingCellEditor;
import hms.gui.editor.ModifiableComboBox;
import hms.gui.editor.ModifiableSpinner;
import hms.gui.editor.ModifiableTextField;
import hms.gui.editor.SpinnerCellEditor;
import hms.gui.table.CellRenderer;
import hms.gui.table.DataTable;
import hms.gui.table.EditableTableModel2;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;

/**
 * The editor listens to its own collector and main table models, which are registered in
 * setupCollectorTable and setupMainTable, so that shape and route-method edits reach tableChanged.
 */
public class KWaveTransformEditor extends hms.gui.basin2.BasinPanelBase
										 implements javax.swing.event.TableModelListener{

	/**
	 * buildLayout adds this pane to the layout, so it must be assigned before buildLayout runs.
	 */
	protected JTabbedPane tabbedPane;

	protected JScrollPane basinScrollPane;
	protected JScrollPane collectorScrollPane;
	protected JScrollPane mainScrollPane;

	/**
	 * Holds two rows per subbasin, plane 1 and then plane 2, with six columns. commitElementRows
	 * reads the rows in pairs, so their order must match buildElementRows.
	 */
	protected DataTable elementTable;
	/**
	 * Holds two rows per subbasin, the sub-collector row (channel 1) and then the collector row
	 * (channel 2), with ten columns. Its model key is collector, which tableChanged checks.
	 */
	protected DataTable collectorTable;
	/**
	 * Holds one row per subbasin for channel 3 and the route settings, with fourteen columns. Its
	 * model key is main, which tableChanged checks.
	 */
	protected DataTable mainTable;

	/**
	 * Apply is also set as the root pane's default button in buildLayout, so pressing Enter in the
	 * window triggers the same RecordExistenceWorker.
	 */
	protected JButton applyButton;
	protected JButton closeButton;

	/**
	 * Used to listen to the paired data manager for changes.
	 */
	private PairedDataListener3 tableEditorHelper;

	/**
	 * List of open editors. 
	 */
	private Vector openEditors = new Vector();


	/**
	 * The title reads model.getName(), so model must be usable as soon as the base constructor
	 * returns. The PairedDataListener3 is built with this editor twice and with the paired data
	 * manager, and it is disposed in reset.
	 */
	public KWaveTransformEditor(ModelManager clientFrame, List elements){
		super(clientFrame, elements);
		// The title is the localized title followed by the model name in square brackets and a
		// trailing space. For example, a model named North gives the title text followed by
		// "[North] ".
		setTitle(Messages.getMessage("Global_KWaveTransform_Title").concat(new StringBuilder("[").append(model.getName()).append("] ").toString()));
		
		DataCatalog manager = DataCache.getPairedDataManager();
		tableEditorHelper = new PairedDataListener3(this, this, manager);
	}

	/**
	 * The base reset runs first, then the row editors and the paired data helper are released.
	 * close calls this after hiding the window and before dispose.
	 */
	@Override
	public void reset() {
		// The helper is set to null after disposal, so a second call to reset skips it.
		super.reset();
		
		// disposeEditors empties openEditors, so calling reset again finds no editors to dispose a
		// second time.
		disposeEditors();

		if(tableEditorHelper != null){
			tableEditorHelper.dispose();
			tableEditorHelper = null;
		}
	}

	/**
	 * The tables are filled by buildElementRows, buildCollectorRows and buildMainRows instead, so
	 * this override always returns null.
	 */
	@Override
	protected Object[][] getRows(){
		return null;
	}

	/**
	 * refreshTables, onElementChanged, onElementAdded and onElementRemoved compare against 3.
	 * Because this always returns 3, those checks always pass in this editor.
	 */
	@Override
	public int getMode(){
		return 3;
	}

	/**
	 * showAll and showInitial pass this to getSubbasinsByTransform to choose which subbasins
	 * appear after a view switch.
	 */
	public TransformMethod getModelType(){
		return TransformMethod.kinematicWave;
	}

	/**
	 * The frame is not shown directly here. A LinearUnitsListener for this editor is queued with
	 * invokeLater, so it runs on the Swing event thread after the current event finishes.
	 */
	@Override
	public void showFrame(){
		SwingUtilities.invokeLater( new LinearUnitsListener(this));
	}

	/**
	 * Builds three stacked rows in a GridBagLayout: the selection combo at gridy 0, the tabbed
	 * pane at gridy 1, and the buttons at gridy 2. Only the tabbed pane has weights, so it takes
	 * all extra space when the window is resized.
	 */
	protected void buildLayout(JPanel mainPanel){

		//Show inventory based upon selection
		JLabel selectionLabel = new JLabel(Messages.getMessage("Global_Element_Inventory_Show_L"));
		// The label is tied to the combo with setLabelFor just below, so a mnemonic or
		// accessibility tool that uses the label reaches the combo.
		selectionLabel.setHorizontalTextPosition(JLabel.RIGHT);
		selectionLabel.setToolTipText(Messages.getMessage("Global_Element_Inventory_Show_TT"));
		// The combo offers two choices, the initial selection and all elements. The action command
		// set below lets this editor's action handler tell this source apart.
		JComboBox selectionCombo = new JComboBox();
		selectionLabel.setLabelFor(selectionCombo);
		// The two choices are sorted with the model collator, so their order in the list follows
		// the locale rules rather than the order they were added.
		Vector allText = new Vector();
		allText.add(Messages.getMessage("Global_Element_Inventory_Show_Initial"));
		allText.add(Messages.getMessage("Global_Element_Inventory_Show_All"));
		//alphabetize
		Collections.sort(allText, ModelSettings.getCollator());
		selectionCombo.setModel(new DefaultComboBoxModel(allText));
		//select the initial entry, otherwise show all and disable
		if(filtered){
			selectionCombo.setSelectedItem(Messages.getMessage("Global_Element_Inventory_Show_Initial"));
		}
		else{
			selectionCombo.setSelectedItem(Messages.getMessage("Global_Element_Inventory_Show_All"));
			selectionCombo.setEnabled(false);
		}
		// Selecting a choice sends an ActionEvent with the command element_selection to this
		// editor, which was added as the listener just below.
		selectionCombo.setActionCommand("element_selection");
		selectionCombo.addActionListener(this);

		// The selection row uses a leading FlowLayout, so the label and combo stay on the left
		// edge at their preferred sizes.
		JPanel radioGrid = new JPanel();
		radioGrid.setLayout( new FlowLayout(FlowLayout.LEADING));
		radioGrid.add(selectionLabel);
		radioGrid.add( selectionCombo);

		//Button section.
		applyButton = new JButton(Messages.getMessage("Global_Apply"));
		// Apply and Close each get their own listener object that holds this editor. Nothing in
		// the button row is tied to the tables directly.
		applyButton.addActionListener( new RecordExistenceWorker( this));
		closeButton = new JButton(Messages.getMessage("Global_Close"));
		closeButton.addActionListener( new CloseButtonListener( this));

		// The button row uses a trailing FlowLayout, so Apply and Close sit on the right edge in
		// that order.
		JPanel buttonGrid = new JPanel();
		FlowLayout flow = new FlowLayout();
		flow.setAlignment(FlowLayout.TRAILING);
		buttonGrid.setLayout(flow);
		buttonGrid.add( applyButton);
		buttonGrid.add( closeButton);

		// row is incremented after each add, so the three panels land on gridy 0, 1 and 2 without
		// gaps.
		int row = 0;

		// layoutHolder receives all three rows and is the single child added to the content pane
		// at the end of this method.
		JPanel layoutHolder = new JPanel();
		layoutHolder.setLayout(new GridBagLayout());

		// The selection row fills horizontally but has no weight, so it keeps its preferred height
		// at the top.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = row;
		gbc.anchor=GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		layoutHolder.add( radioGrid, gbc);
		row++;
		
		// A weight of 1.0 on both axes together with BOTH fill makes the tabbed pane absorb all
		// extra width and height.
		GridBagConstraints gba = new GridBagConstraints();
		gba.gridx = 0;
		gba.gridy = row;
		// Without these weights GridBagLayout would center the whole block and leave the tables at
		// their preferred size.
		gba.weightx = 1.0;
		gba.weighty = 1.0;
		gba.anchor=GridBagConstraints.NORTH;
		gba.fill = GridBagConstraints.BOTH;
		// tabbedPane must already be assigned when this runs; buildLayout only places it.
		layoutHolder.add( tabbedPane, gba);
		row++;

		//buttons
		GridBagConstraints gbb = new GridBagConstraints();
		gbb.gridx = 0;
		gbb.gridy = row;
		gbb.anchor=GridBagConstraints.NORTH;
		gbb.fill = GridBagConstraints.HORIZONTAL;
		// A 5-pixel top inset separates the buttons from the tabbed pane above them.
		gbb.insets = new Insets( 5, 0, 0, 0);
		layoutHolder.add( buttonGrid, gbb);

		// A 10-pixel empty border on every side keeps the content away from the window edges.
		layoutHolder.setBorder(new EmptyBorder(10,10,10,10));
		getContentPane().add( layoutHolder);

		// Enter triggers Apply from anywhere in the window unless the focused component consumes
		// the key first.
		getRootPane().setDefaultButton(applyButton);

		// This starting size is small for the wide tables; the weighted tabbed pane grows with the
		// window when the user enlarges it.
		setSize( 370, 300);

	}

	/**
	 * Creates the plane table from buildElementRows. Columns 1 to 4 get text editors and column 5
	 * gets a spinner. Column 0 holds the row key, the subbasin name plus a plane suffix; it stays
	 * read-only because commitElementRows recovers the subbasin name from it.
	 */
	protected void setupElementTable(){

		// When no kinematic-wave subbasin matches, buildElementRows returns null, and that null is
		// passed to DataTable as the data.
		Object[][] values = buildElementRows();

		// elementColumnNames picks English or SI headers for length and slope from the basin's
		// unit system.
		elementTable = new DataTable(this, values, elementColumnNames(basin.getUnitSystem()));

		//Add editing components to the small table
		ModifiableTextField textComp = new ModifiableTextField();
		// Each text column gets its own ModifiableTextField, so an edit in one column's editor
		// does not share a component with another column.
		TableColumn textColumn = elementTable.getColumnModel().getColumn(1);
		textColumn.setCellEditor(new DelegatingCellEditor(textComp));
		textColumn.setCellRenderer(new CellRenderer());

		textComp = new ModifiableTextField();
		textColumn = elementTable.getColumnModel().getColumn(2);
		textColumn.setCellEditor(new DelegatingCellEditor(textComp));
		textColumn.setCellRenderer(new CellRenderer());

		textComp = new ModifiableTextField();
		textColumn = elementTable.getColumnModel().getColumn(3);
		textColumn.setCellEditor(new DelegatingCellEditor(textComp));
		textColumn.setCellRenderer(new CellRenderer());

		textComp = new ModifiableTextField();
		textColumn = elementTable.getColumnModel().getColumn(4);
		textColumn.setCellEditor(new DelegatingCellEditor(textComp));
		textColumn.setCellRenderer(new CellRenderer());

		
		// The routing-steps spinner starts at 5 and ranges from 5 to 99 in steps of 1. This
		// matches buildElementRows, which shows any stored value below 5, or an undefined one, as
		// 5.
		ModifiableSpinner spinner = new ModifiableSpinner( 
				new SpinnerNumberModel(5, 5, 99, 1));
		// Column 5 holds Integer values. commitElementRows casts the column to Integer, so the
		// spinner editor must keep producing Integers.
		TableColumn intColumn = elementTable.getColumnModel().getColumn(5);
		intColumn.setCellEditor(new SpinnerCellEditor(spinner));
		intColumn.setCellRenderer(new CellRenderer());

		// configureColumns is called after the editors and renderers are set; the editability and
		// width settings that follow come after it.
		elementTable.configureColumns();
		elementTable.setCellSelectionEnabled(true);
		// Column 0 is locked and columns 1 to 5 are opened for the whole column. The element table
		// has no per-cell overrides, unlike the other two tables.
		elementTable.setColumnEditable(false,0);
		elementTable.setColumnEditable(true,1);
		elementTable.setColumnEditable(true,2);
		elementTable.setColumnEditable(true,3);
		elementTable.setColumnEditable(true,4);
		elementTable.setColumnEditable(true,5);

		// Sorting, resizing and reordering are turned off because commit, refresh and sync address
		// cells by fixed row and column index, and the element rows must stay in plane-1/plane-2
		// pairs.
		elementTable.setSortable(false);
		elementTable.setResizable(false);
		elementTable.setReorderable(false);
		elementTable.refresh();
		// The sort column is set to 0 after refresh while sorting is disabled, so the rows keep
		// the order from buildElementRows.
		elementTable.setSortColumn(0);
		elementTable.setRowHeight( 20);

		// Column 0 uses alignment code 10 and every data column uses 11. The key column is kept
		// between 115 and 150 pixels wide so that longer plane keys fit.
		elementTable.setColumnAlignment( 10, 0);
		elementTable.setColumnMinWidth(0, 115);
		elementTable.setColumnPreferredWidth(0, 125);
		elementTable.setColumnMaxWidth(0, 150);

		elementTable.setColumnAlignment( 11,1);
		elementTable.setColumnMinWidth(1, 100);
		elementTable.setColumnPreferredWidth(1, 110);
		elementTable.setColumnMaxWidth(1, 135);

		elementTable.setColumnAlignment( 11,2);
		elementTable.setColumnMinWidth(2, 100);
		elementTable.setColumnPreferredWidth(2, 110);
		elementTable.setColumnMaxWidth(2, 135);

		elementTable.setColumnAlignment( 11,3);
		elementTable.setColumnMinWidth(3, 100);
		elementTable.setColumnPreferredWidth(3, 110);
		elementTable.setColumnMaxWidth(3, 135);

		elementTable.setColumnAlignment( 11,4);
		elementTable.setColumnMinWidth(4, 100);
		elementTable.setColumnPreferredWidth(4, 110);
		elementTable.setColumnMaxWidth(4, 135);

		elementTable.setColumnAlignment( 11,5);
		elementTable.setColumnMinWidth(5, 100);
		elementTable.setColumnPreferredWidth(5, 110);
		elementTable.setColumnMaxWidth(5, 135);
	}

	/**
	 * Builds the channel table and registers this editor on its model under the key collector,
	 * which tableChanged checks before it reacts to an edit.
	 */
	protected void setupCollectorTable(){
		
		// Rows come in pairs per subbasin: channel 1 with the SubCollector suffix, then channel 2
		// with the Collector suffix.
		Object[][] values = buildCollectorRows();

		// collectorColumnNames makes six of the ten headers depend on the unit system.
		collectorTable = new DataTable(this, values, collectorColumnNames(basin.getUnitSystem()));
		((EditableTableModel2)collectorTable.getModel()).setTableKey("collector");
		((EditableTableModel2)collectorTable.getModel()).addTableModelListener(this);

		//Add the editing components to the collector table
		ModifiableTextField textComp = new ModifiableTextField();
		// Columns 1, 2, 3, 5, 7, 8 and 9 get text editors, column 4 gets a spinner, and column 6
		// gets the shape combo.
		TableColumn textColumn = collectorTable.getColumnModel().getColumn(1);
		textColumn.setCellEditor(new DelegatingCellEditor(textComp));
		textColumn.setCellRenderer(new CellRenderer());

		textComp = new ModifiableTextField();
		textColumn = collectorTable.getColumnModel().getColumn(2);
		textColumn.setCellEditor(new DelegatingCellEditor(textComp));
		textColumn.setCellRenderer(new CellRenderer());

		textComp = new ModifiableTextField();
		textColumn = collectorTable.getColumnModel().getColumn(3);
		textColumn.setCellEditor(new DelegatingCellEditor(textComp));
		textColumn.setCellRenderer(new CellRenderer());

		// The subreach spinner starts at 2 and ranges from 2 to 99. buildCollectorRows shows any
		// stored value below 2, or an undefined one, as 2, so the two stay in step.
		ModifiableSpinner spinner = new ModifiableSpinner( 
				new SpinnerNumberModel(2, 2, 99, 1));
		// commitCollectorRows casts column 4 to Integer for both rows of each pair, so this
		// spinner must keep producing Integers.
		TableColumn spinColumn = collectorTable.getColumnModel().getColumn(4);
		spinColumn.setCellEditor(new SpinnerCellEditor(spinner));
		spinColumn.setCellRenderer(new CellRenderer());

		textComp = new ModifiableTextField();
		textColumn = collectorTable.getColumnModel().getColumn(5);
		textColumn.setCellEditor(new DelegatingCellEditor(textComp));
		textColumn.setCellRenderer(new CellRenderer());

		// The collector table offers five shapes. The eight-point shape exists only in the main
		// table, so a collector row can never reach the eight-point code in tableChanged.
		Vector shapes = new Vector();
		shapes.add(Messages.getMessage("Global_KWaveTransform_Circle"));
		shapes.add(Messages.getMessage("Global_KWaveTransform_Deep"));
		shapes.add(Messages.getMessage("Global_KWaveTransform_Rectangle"));
		shapes.add(Messages.getMessage("Global_KWaveTransform_Trapezoid"));
		shapes.add(Messages.getMessage("Global_KWaveTransform_Triangle"));
		//alphabetize
		Collections.sort(shapes, ModelSettings.getCollator());
		textColumn.setCellRenderer(new CellRenderer());
		// The shape combo is a ModifiableComboBox wrapped in a DelegatingCellEditor, like the text
		// columns, so all cells share the same commit path.
		ModifiableComboBox combo = new ModifiableComboBox();
		combo.setModel(new DefaultComboBoxModel(shapes));
		DelegatingCellEditor editor = new DelegatingCellEditor(combo);
		// Column 6 gets the shape editor. When a shape is committed here, the column-6 branch of
		// tableChanged clears and refills columns 7 to 9 for that row.
		collectorTable.getColumnModel().getColumn(6).setCellEditor(editor);

		textComp = new ModifiableTextField();
		textColumn = collectorTable.getColumnModel().getColumn(7);
		textColumn.setCellEditor(new DelegatingCellEditor(textComp));
		textColumn.setCellRenderer(new CellRenderer());

		textComp = new ModifiableTextField();
		textColumn = collectorTable.getColumnModel().getColumn(8);
		textColumn.setCellEditor(new DelegatingCellEditor(textComp));
		textColumn.setCellRenderer(new CellRenderer());

		textComp = new ModifiableTextField();
		textColumn = collectorTable.getColumnModel().getColumn(9);
		textColumn.setCellEditor(new DelegatingCellEditor(textComp));
		textColumn.setCellRenderer(new CellRenderer());

		// Every data column is first opened for the whole column. updateCollectorColumnsEditable
		// then narrows columns 7 to 9 cell by cell.
		collectorTable.configureColumns();
		collectorTable.setCellSelectionEnabled(true);
		// Column 0 holds the key that commitCollectorRows strips to find the subbasin, so it must
		// stay read-only.
		collectorTable.setColumnEditable(false,0);
		collectorTable.setColumnEditable(true,1);
		collectorTable.setColumnEditable(true,2);
		collectorTable.setColumnEditable(true,3);
		collectorTable.setColumnEditable(true,4);
		collectorTable.setColumnEditable(true,5);
		collectorTable.setColumnEditable(true,6);
		collectorTable.setColumnEditable(true,7);
		collectorTable.setColumnEditable(true,8);
		collectorTable.setColumnEditable(true,9);

		// As in the element table, fixed indexing and row pairs rule out sorting, resizing and
		// reordering.
		collectorTable.setSortable(false);
		collectorTable.setResizable(false);
		collectorTable.setReorderable(false);
		collectorTable.refresh();
		collectorTable.setSortColumn(0);
		collectorTable.setRowHeight( 20);

		// This must run after the rows are loaded because it reads each row's shape in column 6 to
		// decide which of columns 7, 8 and 9 can be edited in that row.
		updateCollectorColumnsEditable();

		// The collector key column is 130 to 170 pixels wide, wider than the element table's,
		// because its keys carry the longer collector suffixes.
		collectorTable.setColumnAlignment( 10, 0);
		collectorTable.setColumnMinWidth(0, 130);
		collectorTable.setColumnPreferredWidth(0, 140);
		collectorTable.setColumnMaxWidth(0, 170);

		collectorTable.setColumnAlignment( 11,1);
		collectorTable.setColumnMinWidth(1, 100);
		collectorTable.setColumnPreferredWidth(1, 110);
		collectorTable.setColumnMaxWidth(1, 135);

		collectorTable.setColumnAlignment( 11,2);
		collectorTable.setColumnMinWidth(2, 100);
		collectorTable.setColumnPreferredWidth(2, 110);
		collectorTable.setColumnMaxWidth(2, 135);

		collectorTable.setColumnAlignment( 11,3);
		collectorTable.setColumnMinWidth(3, 100);
		collectorTable.setColumnPreferredWidth(3, 110);
		collectorTable.setColumnMaxWidth(3, 135);

		collectorTable.setColumnAlignment( 11,4);
		collectorTable.setColumnMinWidth(4, 100);
		collectorTable.setColumnPreferredWidth(4, 110);
		collectorTable.setColumnMaxWidth(4, 135);

		collectorTable.setColumnAlignment( 11,5);
		collectorTable.setColumnMinWidth(5, 100);
		collectorTable.setColumnPreferredWidth(5, 110);
		collectorTable.setColumnMaxWidth(5, 135);

		collectorTable.setColumnAlignment( 11,6);
		collectorTable.setColumnMinWidth(6, 100);
		collectorTable.setColumnPreferredWidth(6, 110);
		collectorTable.setColumnMaxWidth(6, 135);

		collectorTable.setColumnAlignment( 11,7);
		collectorTable.setColumnMinWidth(7, 100);
		collectorTable.setColumnPreferredWidth(7, 110);
		collectorTable.setColumnMaxWidth(7, 135);

		collectorTable.setColumnAlignment( 11,8);
		collectorTable.setColumnMinWidth(8, 100);
		collectorTable.setColumnPreferredWidth(8, 110);
		collectorTable.setColumnMaxWidth(8, 135);

		collectorTable.setColumnAlignment( 11,9);
		collectorTable.setColumnMinWidth(9, 100);
		collectorTable.setColumnPreferredWidth(9, 110);
		collectorTable.setColumnMaxWidth(9, 135);
	}

	/**
	 * Builds the channel-3 table. Column 1 is route upstream (Yes or No), column 2 is the route
	 * method, columns 3 and 4 are text, column 5 is the steps spinner, column 6 is the shape with
	 * six choices, columns 7 to 12 are text, and column 13 is the cross-section table choice.
	 */
	protected void setupMainTable(){
		
		Object[][] values = buildMainRows();

		// mainColumnNames makes columns 3, 4, 8, 9 and 10 depend on the unit system.
		mainTable = new DataTable(this, values, mainColumnNames(basin.getUnitSystem()));
		((EditableTableModel2)mainTable.getModel()).setTableKey("main");
		((EditableTableModel2)mainTable.getModel()).addTableModelListener(this);

		//Add the editing components to the main table
		Vector yesNo = new Vector();
		// The Yes and No choices are sorted with the collator. commitMainRows compares the cell
		// text with the Yes message, so the sorted order does not affect what gets committed.
		yesNo.add(Messages.getMessage("Global_KWaveTransform_Yes"));
		yesNo.add(Messages.getMessage("Global_KWaveTransform_No"));
		//alphabetize
		Collections.sort(yesNo, ModelSettings.getCollator());
		// Column 1 gets a renderer and a combo editor with the Yes and No choices.
		TableColumn combColumn = mainTable.getColumnModel().getColumn(1);
		combColumn.setCellRenderer(new CellRenderer());
		ModifiableComboBox combo = new ModifiableComboBox();
		combo.setModel(new DefaultComboBoxModel(yesNo));
		DelegatingCellEditor editor = new DelegatingCellEditor(combo);
		combColumn.setCellEditor(editor);


		// Route method choices. commitMainRows treats any text other than the Kinematic message as
		// Muskingum-Cunge.
		Vector routeMethods = new Vector();
		routeMethods.add(Messages.getMessage("Global_KWaveTransform_Kinematic"));
		routeMethods.add(Messages.getMessage("Global_KWaveTransform_MuskingumCunge"));
		//alphabetize
		Collections.sort(routeMethods, ModelSettings.getCollator());
		// Changing column 2 triggers the column-2 branch of tableChanged, which opens or locks
		// column 5 and may convert the shape.
		combColumn = mainTable.getColumnModel().getColumn(2);
		combColumn.setCellRenderer(new CellRenderer());
		combo = new ModifiableComboBox();
		combo.setModel(new DefaultComboBoxModel(routeMethods));
		editor = new DelegatingCellEditor(combo);
		combColumn.setCellEditor(editor);

		ModifiableTextField textComp = new ModifiableTextField();
		TableColumn textColumn = mainTable.getColumnModel().getColumn(3);
		textColumn.setCellEditor(new DelegatingCellEditor(textComp));
		textColumn.setCellRenderer(new CellRenderer());

		textComp = new ModifiableTextField();
		textColumn = mainTable.getColumnModel().getColumn(4);
		textColumn.setCellEditor(new DelegatingCellEditor(textComp));
		textColumn.setCellRenderer(new CellRenderer());

		// The main steps spinner uses the same 5 to 99 range as the element table, and
		// tableChanged puts back 5 when the method returns to kinematic.
		ModifiableSpinner spinner = new ModifiableSpinner(
				new SpinnerNumberModel(5, 5, 99, 1));
		TableColumn spinColumn = mainTable.getColumnModel().getColumn(5);
		spinColumn.setCellEditor(new SpinnerCellEditor(spinner));
		spinColumn.setCellRenderer(new CellRenderer());

		// The main table adds the eight-point shape to the five collector shapes. commitMainRows
		// and updateMainColumnsEditable accept it only with Muskingum-Cunge.
		Vector shapes = new Vector();
		shapes.add(Messages.getMessage("Global_KWaveTransform_Circle"));
		shapes.add(Messages.getMessage("Global_KWaveTransform_Deep"));
		shapes.add(Messages.getMessage("Global_KWaveTransform_Rectangle"));
		shapes.add(Messages.getMessage("Global_KWaveTransform_Trapezoid"));
		shapes.add(Messages.getMessage("Global_KWaveTransform_Triangle"));
		shapes.add(Messages.getMessage("Global_KWaveTransform_Eight"));
		//alphabetize
		Collections.sort(shapes, ModelSettings.getCollator());
		// A shape committed in column 6 triggers the column-6 branch of tableChanged for the main
		// table.
		combColumn = mainTable.getColumnModel().getColumn(6);
		combColumn.setCellRenderer(new CellRenderer());
		combo = new ModifiableComboBox();
		combo.setModel(new DefaultComboBoxModel(shapes));
		editor = new DelegatingCellEditor(combo);
		combColumn.setCellEditor(editor);

		textComp = new ModifiableTextField();
		textColumn = mainTable.getColumnModel().getColumn(7);
		textColumn.setCellEditor(new DelegatingCellEditor(textComp));
		textColumn.setCellRenderer(new CellRenderer());

		textComp = new ModifiableTextField();
		textColumn = mainTable.getColumnModel().getColumn(8);
		textColumn.setCellEditor(new DelegatingCellEditor(textComp));
		textColumn.setCellRenderer(new CellRenderer());

		textComp = new ModifiableTextField();
		textColumn = mainTable.getColumnModel().getColumn(9);
		textColumn.setCellEditor(new DelegatingCellEditor(textComp));
		textColumn.setCellRenderer(new CellRenderer());

		textComp = new ModifiableTextField();
		textColumn = mainTable.getColumnModel().getColumn(10);
		textColumn.setCellEditor(new DelegatingCellEditor(textComp));
		textColumn.setCellRenderer(new CellRenderer());

		textComp = new ModifiableTextField();
		textColumn = mainTable.getColumnModel().getColumn(11);
		textColumn.setCellEditor(new DelegatingCellEditor(textComp));
		textColumn.setCellRenderer(new CellRenderer());

		textComp = new ModifiableTextField();
		textColumn = mainTable.getColumnModel().getColumn(12);
		textColumn.setCellEditor(new DelegatingCellEditor(textComp));
		textColumn.setCellRenderer(new CellRenderer());

		// Column 13 choices are a no-name entry first, then the path label of every
		// distance-elevation paired data table, in KeyComparator order. refreshShapeChoices
		// rebuilds the same list later.
		Vector xsections = new Vector();
		// The list comes from DataCache and is sorted right after with KeyComparator, so the combo
		// order does not depend on the cache order.
		List table = DataCache.getPairedDataTables(PairedDataType.DISTANCE_ELEVATION);
		Collections.sort( table, new KeyComparator());

		//add a no name shape
		xsections.add(Messages.getMessage("Global_KWaveTransform_TableNoName"));

		// Path labels are what buildMainRows and commitMainRows use as cross-section names, so a
		// choice made here is stored exactly as shown.
		for( int t=0; t < table.size(); t++){
			xsections.add( ((PairedDataTable)table.get(t)).getPathLabel());
		}

		// The combo model is built once here. refreshShapeChoices replaces it when the set of
		// paired data tables changes.
		ModifiableComboBox comboModel = new ModifiableComboBox();
		comboModel.setModel(new DefaultComboBoxModel(xsections));
		// Column 13 is editable per cell only for eight-point rows with Muskingum-Cunge, as set by
		// updateMainColumnsEditable.
		TableColumn colEditColumn = mainTable.getColumnModel().getColumn(13);
		colEditColumn.setCellEditor(new DelegatingCellEditor( comboModel));
		colEditColumn.setCellRenderer(new CellRenderer());

		// Every column except the key is opened first, then updateMainColumnsEditable narrows
		// columns 5 and 8 to 13 row by row.
		mainTable.configureColumns();
		mainTable.setCellSelectionEnabled(true);
		mainTable.setColumnEditable(false,0);
		mainTable.setColumnEditable(true,1);
		mainTable.setColumnEditable(true,2);
		mainTable.setColumnEditable(true,3);
		mainTable.setColumnEditable(true,4);
		mainTable.setColumnEditable(true,5);
		mainTable.setColumnEditable(true,6);
		mainTable.setColumnEditable(true,7);
		mainTable.setColumnEditable(true,8);
		mainTable.setColumnEditable(true,9);
		mainTable.setColumnEditable(true,10);
		mainTable.setColumnEditable(true,11);
		mainTable.setColumnEditable(true,12);
		mainTable.setColumnEditable(true,13);

		mainTable.setSortable(false);
		mainTable.setResizable(false);
		mainTable.setReorderable(false);
		mainTable.refresh();
		mainTable.setSortColumn(0);
		mainTable.setRowHeight( 20);

		// This runs after the rows are loaded because it reads each row's method in column 2 and
		// shape in column 6.
		updateMainColumnsEditable();

		mainTable.setColumnAlignment( 10, 0);
		mainTable.setColumnMinWidth(0, 100);
		mainTable.setColumnPreferredWidth(0, 110);
		mainTable.setColumnMaxWidth(0, 135);

		mainTable.setColumnAlignment( 11,1);
		mainTable.setColumnMinWidth(1, 100);
		mainTable.setColumnPreferredWidth(1, 110);
		mainTable.setColumnMaxWidth(1, 135);

		mainTable.setColumnAlignment( 11,2);
		mainTable.setColumnMinWidth(2, 100);
		mainTable.setColumnPreferredWidth(2, 110);
		mainTable.setColumnMaxWidth(2, 135);

		mainTable.setColumnAlignment( 11,3);
		mainTable.setColumnMinWidth(3, 100);
		mainTable.setColumnPreferredWidth(3, 110);
		mainTable.setColumnMaxWidth(3, 135);

		mainTable.setColumnAlignment( 11,4);
		mainTable.setColumnMinWidth(4, 100);
		mainTable.setColumnPreferredWidth(4, 110);
		mainTable.setColumnMaxWidth(4, 135);

		mainTable.setColumnAlignment( 11,5);
		mainTable.setColumnMinWidth(5, 100);
		mainTable.setColumnPreferredWidth(5, 110);
		mainTable.setColumnMaxWidth(5, 135);

		mainTable.setColumnAlignment( 11,6);
		mainTable.setColumnMinWidth(6, 100);
		mainTable.setColumnPreferredWidth(6, 110);
		mainTable.setColumnMaxWidth(6, 135);

		mainTable.setColumnAlignment( 11,7);
		mainTable.setColumnMinWidth(7, 100);
		mainTable.setColumnPreferredWidth(7, 110);
		mainTable.setColumnMaxWidth(7, 135);

		mainTable.setColumnAlignment( 11,8);
		mainTable.setColumnMinWidth(8, 100);
		mainTable.setColumnPreferredWidth(8, 110);
		mainTable.setColumnMaxWidth(8, 135);

		mainTable.setColumnAlignment( 11,9);
		mainTable.setColumnMinWidth(9, 100);
		mainTable.setColumnPreferredWidth(9, 110);
		mainTable.setColumnMaxWidth(9, 135);

		mainTable.setColumnAlignment( 11,10);
		mainTable.setColumnMinWidth(10, 100);
		mainTable.setColumnPreferredWidth(10, 110);
		mainTable.setColumnMaxWidth(10, 135);

		mainTable.setColumnAlignment( 11,11);
		mainTable.setColumnMinWidth(11, 100);
		mainTable.setColumnPreferredWidth(11, 110);
		mainTable.setColumnMaxWidth(11, 135);

		mainTable.setColumnAlignment( 11,12);
		mainTable.setColumnMinWidth(12, 100);
		mainTable.setColumnPreferredWidth(12, 110);
		mainTable.setColumnMaxWidth(12, 135);

		mainTable.setColumnAlignment( 11,13);
		mainTable.setColumnMinWidth(13, 100);
		mainTable.setColumnPreferredWidth(13, 110);
		mainTable.setColumnMaxWidth(13, 135);
	}

	/**
	 * Builds the six plane headers. The basin's unit system selects the _En keys for length and
	 * slope when it equals 1, and the _SI keys for any other value. The remaining four headers do
	 * not depend on units.
	 */
	Object[] elementColumnNames(int unitSystem){
		/**
		 * Column names
		 */
		String[] colNames = new String[6];
		// Column 0 holds the subbasin header over keys that carry a plane suffix.
		colNames[0] = Messages.getMessage("Global_KWaveTransform_Subbasin");
		// Only columns 1 and 2 change with the unit system; roughness, area and routing steps
		// share one header each.
		if( basin.getUnitSystem() == 1){
			colNames[1] = Messages.getMessage("Global_KWaveTransform_Length_En") ;
			colNames[2] = Messages.getMessage("Global_KWaveTransform_Slope_En") ;
		}
		else{
			colNames[1] = Messages.getMessage("Global_KWaveTransform_Length_SI") ;
			colNames[2] = Messages.getMessage("Global_KWaveTransform_Slope_SI") ;
		}
		colNames[3] = Messages.getMessage("Global_KWaveTransform_Roughness");
		colNames[4] = Messages.getMessage("Global_KWaveTransform_Area");
		colNames[5] = Messages.getMessage("Global_KWaveTransform_RoutingSteps");

		return colNames;
	}

	/**
	 * Builds ten collector headers. Columns 1, 2, 5, 7, 8 and 9 switch between the _En and _SI
	 * keys, with _En chosen when the unit system equals 1.
	 */
	Object[] collectorColumnNames(int unitSystem){
		/**
		 * Column names
		 */
		String[] colNames = new String[10];
		// Columns 3, 4 and 6 are filled after the branch because their headers do not depend on
		// the unit system.
		colNames[0] = Messages.getMessage("Global_KWaveTransform_Subbasin");
		// The unit system is read from basin, so the headers follow the basin at the time the
		// table is built; later unit changes arrive through onSelect.
		if( basin.getUnitSystem() == 1){
			colNames[1] = Messages.getMessage("Global_KWaveTransform_Length_En");
			colNames[2] = Messages.getMessage("Global_KWaveTransform_Slope_En");
			colNames[5] = Messages.getMessage("Global_KWaveTransform_Area_En");
			colNames[7] = Messages.getMessage("Global_KWaveTransform_Diameter_En");
			colNames[8] = Messages.getMessage("Global_KWaveTransform_Width_En");
			colNames[9] = Messages.getMessage("Global_KWaveTransform_SideSlope_En");
		}
		else{
			colNames[1] = Messages.getMessage("Global_KWaveTransform_Length_SI");
			colNames[2] = Messages.getMessage("Global_KWaveTransform_Slope_SI");
			colNames[5] = Messages.getMessage("Global_KWaveTransform_Area_SI");
			colNames[7] = Messages.getMessage("Global_KWaveTransform_Diameter_SI");
			colNames[8] = Messages.getMessage("Global_KWaveTransform_Width_SI");
			colNames[9] = Messages.getMessage("Global_KWaveTransform_SideSlope_SI");
		}
		// Column 3 is headed Manning and column 4 Subreaches. commitCollectorRows feeds them to
		// setRatio and setStepSize.
		colNames[3] = Messages.getMessage("Global_KWaveTransform_Manning");
		colNames[4] = Messages.getMessage("Global_KWaveTransform_Subreaches");
		colNames[6] = Messages.getMessage("Global_KWaveTransform_Shape");

		return colNames;
	}

	/**
	 * Builds fourteen main headers. Columns 3, 4, 8, 9 and 10 switch between _En and _SI, and the
	 * rest are fixed.
	 */
	Object[] mainColumnNames(int unitSystem){
		/**
		 * Column names
		 */
		String[] colNames = new String[14];
		colNames[0] = Messages.getMessage("Global_KWaveTransform_Subbasin");
		colNames[1] = Messages.getMessage("Global_KWaveTransform_RouteUpstream");
		colNames[2] = Messages.getMessage("Global_KWaveTransform_RouteMethod");
		// A unit system of 1 selects the _En keys; any other value, such as 2, selects the _SI
		// keys.
		if( basin.getUnitSystem() == 1){
			colNames[3] = Messages.getMessage("Global_KWaveTransform_Length_En");	
			colNames[4] = Messages.getMessage("Global_KWaveTransform_Slope_En");
			colNames[8] = Messages.getMessage("Global_KWaveTransform_Diameter_En");
			colNames[9] = Messages.getMessage("Global_KWaveTransform_Width_En");
			colNames[10] = Messages.getMessage("Global_KWaveTransform_SideSlope_En");
		}
		else{
			colNames[3] = Messages.getMessage("Global_KWaveTransform_Length_SI");	
			colNames[4] = Messages.getMessage("Global_KWaveTransform_Slope_SI");
			colNames[8] = Messages.getMessage("Global_KWaveTransform_Diameter_SI");
			colNames[9] = Messages.getMessage("Global_KWaveTransform_Width_SI");
			colNames[10] = Messages.getMessage("Global_KWaveTransform_SideSlope_SI");
		}
		colNames[5] = Messages.getMessage("Global_KWaveTransform_Subreaches");
		colNames[6] = Messages.getMessage("Global_KWaveTransform_Shape");
		colNames[7] = Messages.getMessage("Global_KWaveTransform_Manning");
		colNames[11] = Messages.getMessage("Global_KWaveTransform_ChannelManningL");
		colNames[12] = Messages.getMessage("Global_KWaveTransform_ChannelManningR");
		colNames[13] = Messages.getMessage("Global_KWaveTransform_CrossSection");

		return colNames;
	}

	/**
	 * The close action always asks for confirmation, so unsaved edits can be applied before the
	 * window goes away.
	 */
	@Override
	protected void onClose(ActionEvent e){

		// close(true) may show the save prompt; internal callers such as the sync methods use
		// close(false) to skip it.
		close(true);
	}

	/**
	 * Closes the window, optionally asking whether to apply edits first. With confirm false, as
	 * the sync methods pass when no rows remain, any edits are dropped without a prompt.
	 */
	@Override
	protected void close(boolean confirm){

		//stop any editing that is going on
		elementTable.stopEditing(true);
		// Every table stops editing before its modified flag is read, so a value still sitting in
		// an open cell editor is not missed by the check below.
		collectorTable.stopEditing(true);
		mainTable.stopEditing(true);
	
		// The save prompt depends on the modified flags of the three tables. Answering Yes applies all
		// three tables.
		if( (elementTable.isModified() || collectorTable.isModified() || mainTable.isModified()) && confirm  ){

			// The prompt uses the model name as its title and offers only Yes and No. Closing the
			// dialog gives a result other than Yes, which skips saving.
			int result = JOptionPane.showConfirmDialog( this, Messages.getMessage("Global_ChangeWarning"), 
										model.getName(), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
			// Only Yes saves. The window is hidden and disposed in either case.
			if( result == JOptionPane.YES_OPTION){
				// save(true) commits the three tables and then refreshes each table from the model
				// just before the window is torn down.
				save(true);
			}
		}

		//unhook from listeners
		setVisible(false);
		// reset disposes the row editors and the paired data helper before the window itself is
		// disposed.
		reset();
		// dispose runs after reset, so the row editors and the paired data helper are already
		// released when the window is destroyed.
		dispose();

	}

	/**
	 * Commits the three tables in the order element, collector, main. Each commit clears suspended
	 * when it finishes.
	 */
	@Override
	protected boolean save(boolean refresh){

		// valid is combined with &=, which always evaluates its right side. All three commits
		// therefore run even if an earlier one fails, and the result is false if any table had a
		// value its setters rejected.
		boolean valid = true;
		// Keeping suspended set while a commit writes the transform makes tableChanged, the
		// schedule methods and the sync*RowsFor methods return early if they are called during the
		// write.
		suspended = true;

		valid &= commitElementRows( refresh);
		// Each commit clears suspended when it ends so that its own refresh can run. The flag is
		// set again here so that the next commit is guarded too.
		suspended = true;
		valid &= commitCollectorRows( refresh);
		suspended = true;
		valid &= commitMainRows( refresh);
		// Cleared after the last commit; commitMainRows has already cleared it once before its
		// refresh.
		suspended = false;
		return valid;
	}

	/**
	 * Writes plane 1 and plane 2 of each subbasin from a pair of rows. The loop body increments i
	 * once more, so rows are consumed two at a time and must follow the layout of
	 * buildElementRows. A non-zero return from any setter makes the method return false, but
	 * values that were accepted before it stay written.
	 */
	private boolean commitElementRows(boolean refresh){

		//stop any editing in progess
		elementTable.stopEditing(true);

		// valid starts true and only ever changes to false, so one rejected cell anywhere fails
		// the whole table.
		boolean valid = true;
		// The row count is read once; for n subbasins it is 2n, and the loop makes n passes.
		int rows = elementTable.getRowCount();
		for( int i=0; i < rows; i++){

			// Ten setter results are tracked, five for each plane, and all are reset to 0 for each
			// pair.
			int success1 = 0;
			int success2 = 0;
			int success3 = 0;
			int success4 = 0;
			int success5 = 0;
			int success6 = 0;
			int success7 = 0;
			int success8 = 0;
			int success9 = 0;
			int success10 = 0;
			// dummy receives the Integer from column 5 of each row before it is widened for
			// setRoutingSteps.
			Integer dummy = null;
			
			//Plane 1
			//get the basin name and strip off Plane
			String key = (String)elementTable.getValueAt( i, 0);
			// The key is the subbasin name followed by the Global_Plane1 suffix. Cutting off the
			// suffix's length from the end recovers the name; for example, a 9-character key with
			// a 4-character suffix keeps its first 5 characters.
			String name = key.substring (0, key.length() - Messages.getMessage("Global_Plane1").length());
			// The lookup and casts rely on buildElementRows having listed only subbasins chosen by
			// TransformMethod.kinematicWave, whose transform is used here as a KinematicWaveReach.
			Subbasin2 element = (Subbasin2)basin.getElement( name);
			// One transform object serves both planes, so plane 2 is written to the same
			// KinematicWaveReach a few lines below.
			KinematicWaveReach transform = (KinematicWaveReach)element.getTransform();

			//length, slope, roughness, area and routing steps
			ParameterSet set = transform.getPlane( 1);
			// Columns 1 to 4 are passed to the setters as strings; each setter does its own
			// parsing and reports the outcome in its return value.
			success1 = set.setLength( (String)elementTable.getValueAt( i, 1));
			success2 = set.setSlope( (String)elementTable.getValueAt( i, 2));
			success3 = set.setRoughness( (String)elementTable.getValueAt( i, 3));
			success4 = set.setAreaPercent( (String)elementTable.getValueAt( i, 4));
			// Column 5 holds an Integer from the spinner or from buildElementRows, which is
			// widened to a HecDouble for setRoutingSteps. For example, 7 becomes 7.0.
			dummy = (Integer)elementTable.getValueAt( i, 5);
			// The plane-1 routing steps are stored as entered. The active state of plane 1 is not
			// touched in this method.
			success5 = set.setRoutingSteps( new HecDouble(dummy.doubleValue()));

			//Plane2
			i++;
			
			// This is the second row of the pair. The extra i++ above together with the loop's own
			// increment moves on to the next subbasin's plane-1 row.
			set = transform.getPlane( 2);
			success6 = set.setLength( (String)elementTable.getValueAt( i, 1));
			success7 = set.setSlope( (String)elementTable.getValueAt( i, 2));
			success8 = set.setRoughness( (String)elementTable.getValueAt( i, 3));
			success9 = set.setAreaPercent( (String)elementTable.getValueAt( i, 4));
			// The plane-2 spinner value follows the same Integer-to-HecDouble path as plane 1.
			dummy = (Integer)elementTable.getValueAt( i, 5);
			success10 = set.setRoutingSteps( new HecDouble(dummy.doubleValue()));

			//if an area is set then the plane is active
			if( set.getAreaPercent().isDefined() && set.getAreaPercent().getValue().value() > 0.0){
				// Plane 2 is active only when its area percent is defined and greater than 0.0.
				// For example, an empty cell or 0 deactivates it, and 15 activates it. The check
				// reads the value after setAreaPercent has run.
				transform.setPlaneActive(2, true);
			}
			else{
				transform.setPlaneActive(2, false);
			}

			// Any of the ten results being non-zero marks the table invalid. The loop keeps going,
			// so later subbasins are still written.
			if( (success1 != 0) || (success2 != 0) 
			   || (success3 != 0) || (success4 != 0)
			   || (success5 != 0) || (success6 != 0) 
			   || (success7 != 0) || (success8 != 0)
			   || (success9 != 0) || (success10 != 0)){

				valid = false;
			}

		}

		// Cleared here so that the refresh below is not skipped. save sets the flag again before
		// the next commit.
		suspended = false;

		//send update if required
		if( refresh){
			// With refresh true, the cells are rewritten from the model, so the table shows the
			// values the setters actually stored.
			refreshElementTable();
		}

		// Returns false if any plane value was rejected; the caller decides how to report it.
		return valid;
	}

	/**
	 * Rewrites every cell from the stored model after a commit. It is skipped while suspended is
	 * set, so a refresh cannot run in the middle of a multi-table commit or a view switch.
	 */
	protected void refreshElementTable(){

		// Returning early here also keeps the modified flag as it was, because setModified(false)
		// further down is skipped.
		if( suspended){
			return;
		}

		// Row order matches the table because both come from the same sorted subbasin list, so
		// values[i][j] maps straight onto cell (i, j). This assumes the number of rows has not
		// changed since the table was filled.
		Object[][] values = buildElementRows();

		// The loop bounds come from the model, not from values, so values must have at least as
		// many rows and columns as the model.
		EditableTableModel2 model = (EditableTableModel2)elementTable.getModel();
		int rows = model.getRowCount();
		int cols = model.getColumnCount();
		for( int i=0; i< rows; i++){
			for( int j=0; j < cols; j++){
				// Each cell gets the model value as both its original and its current value, so it
				// counts as unedited. setModified(false) below then clears the table-wide flag to
				// match.
				model.setOriginalValueAt( values[i][j], i, j);
				//set with the event call
				model.setValueAt(values[i][j], i, j);
			}
		}

		// Clearing the flag after the loop makes close and the view switches treat the table as
		// saved until the next edit.
		elementTable.setModified(false);
		//cause a repaint
		elementTable.refresh();
	}

	/**
	 * Writes channel 1 from the sub-collector row and channel 2 from the collector row of each
	 * pair. Columns map to setters as follows: 1 to setTimeOfConcentration, 2 to
	 * setStorageCoefficient, 3 to setRatio, 4 to setStepSize, and 5 to setBaseFlow. Columns 7 to 9
	 * go to setShapeParam or setVolume as the shape in column 6 selects.
	 */
	private boolean commitCollectorRows(boolean refresh){

		//stop any editing in progess
		collectorTable.stopEditing(true);

		boolean valid = true;
		// transParams is reused for channel 1 and then channel 2 within each pass.
		TransformParameters transParams;

		// As with the element table, rows come in pairs and the loop's extra i++ consumes the
		// second row of each pair.
		int rows = collectorTable.getRowCount();
		for( int i=0; i < rows; i++){

			int success1 = 0;
			int success2 = 0;
			int success3 = 0;
			int success4 = 0;
			int success5 = 0;
			int success6 = 0;
			int success7 = 0;
			Integer dummy = null;

			//get the basin name and strip off the sub collector suffix
			String key = (String)collectorTable.getValueAt( i, 0);
			// The first row of each pair must end with the SubCollector suffix; its length is
			// removed from the end of the key to get the subbasin name.
			String name = key.substring(0, key.length() - Messages.getMessage("Global_KWaveTransform_SubCollector").length());
			// Both rows of a pair refer to the same subbasin, so this lookup serves channel 2 as
			// well.
			Subbasin2 element = (Subbasin2)basin.getElement( name);
			// The transform is a KinematicWaveReach because the rows come from subbasins listed
			// under TransformMethod.kinematicWave.
			KinematicWaveReach transform = (KinematicWaveReach)element.getTransform();

			//Channel1
			transParams = transform.getChannel( 1);
			//length, slope, Manning n, subreaches and area
			success1 = transParams.setTimeOfConcentration( (String)collectorTable.getValueAt( i, 1));
			// Column 2 goes to setStorageCoefficient. Each cell is a String, including the empty
			// string that buildCollectorRows uses for undefined values.
			success2 = transParams.setStorageCoefficient( (String)collectorTable.getValueAt( i, 2));
			success3 = transParams.setRatio( (String)collectorTable.getValueAt( i, 3));
			// Column 4 holds an Integer from the spinner or from buildCollectorRows; it is cast
			// before being widened to a HecDouble.
			dummy = (Integer)collectorTable.getValueAt( i, 4);
			success4 = transParams.setStepSize( new HecDouble(dummy.doubleValue()));
			success5 = transParams.setBaseFlow( (String)collectorTable.getValueAt( i, 5));

			//Shape
			String shape = (String)collectorTable.getValueAt( i, 6);
			// Circle reads column 7; deep and rectangle read column 8; trapezoid reads 8 and 9;
			// triangle reads only 9. This matches the cells that updateCollectorColumnsEditable
			// leaves open. A shape text matching none of the five sets no method and leaves
			// success6 and success7 at 0.
			if( shape.compareTo(Messages.getMessage("Global_KWaveTransform_Circle")) == 0){
				transParams.setMethod(CrossSectionShape.circular);
				success6 = transParams.setShapeParam( (String)collectorTable.getValueAt( i, 7));
				if( !transParams.getTimeOfConcentration().isDefined() && !transParams.getRatio().isDefined() && !transParams.getBaseFlow().isDefined()
					&& !transParams.getShapeParam().isDefined()){
					// Channel 1 is marked inactive only when time of concentration, ratio, base
					// flow and the shape parameter are all undefined; storage coefficient and step
					// size do not count. For example, a circle row with only a diameter entered
					// stays active.
					transform.setChannelActive( transParams.getSortKey(), false);
				}
				else{
					transform.setChannelActive( transParams.getSortKey(), true);
				}
			}
			else if( shape.compareTo(Messages.getMessage("Global_KWaveTransform_Deep")) == 0){
				// Deep takes its parameter from column 8, the same cell as rectangle, not from the
				// circle's column 7.
				transParams.setMethod(CrossSectionShape.deep);
				success6 = transParams.setShapeParam( (String)collectorTable.getValueAt( i, 8));
				if( !transParams.getTimeOfConcentration().isDefined() && !transParams.getRatio().isDefined() && !transParams.getBaseFlow().isDefined()
					&& !transParams.getShapeParam().isDefined()){
					transform.setChannelActive( transParams.getSortKey(), false);
				}
				else{
					transform.setChannelActive( transParams.getSortKey(), true);
				}
			}
			else if( shape.compareTo(Messages.getMessage("Global_KWaveTransform_Rectangle")) == 0){
				// Rectangle uses the same activity rule as circle and deep: the shape parameter
				// counts, the volume does not.
				transParams.setMethod(CrossSectionShape.rectangle);
				success6 = transParams.setShapeParam( (String)collectorTable.getValueAt( i, 8));
				if( !transParams.getTimeOfConcentration().isDefined() && !transParams.getRatio().isDefined() && !transParams.getBaseFlow().isDefined()
					&& !transParams.getShapeParam().isDefined()){
					transform.setChannelActive( transParams.getSortKey(), false);
				}
				else{
					transform.setChannelActive( transParams.getSortKey(), true);
				}
			}
			else if( shape.compareTo(Messages.getMessage("Global_KWaveTransform_Trapezoid")) == 0){
				// Trapezoid is the only shape that fills both the shape parameter and the volume,
				// so both take part in its activity test.
				transParams.setMethod(CrossSectionShape.trapezoid);
				success6 = transParams.setShapeParam( (String)collectorTable.getValueAt( i, 8));
				// The trapezoid volume comes from column 9, the same cell that triangle uses.
				success7 = transParams.setVolume( (String)collectorTable.getValueAt( i, 9));
				if( !transParams.getTimeOfConcentration().isDefined() && !transParams.getRatio().isDefined() && !transParams.getBaseFlow().isDefined()
					&& !transParams.getShapeParam().isDefined() && !transParams.getVolume().isDefined()){
					transform.setChannelActive( transParams.getSortKey(), false);
				}
				else{
					transform.setChannelActive( transParams.getSortKey(), true);
				}
			}
			else if( shape.compareTo(Messages.getMessage("Global_KWaveTransform_Triangle")) == 0){
				// Triangle never calls setShapeParam, so any shape parameter stored earlier stays
				// on the channel while the method is triangle.
				transParams.setMethod(CrossSectionShape.triangle);
				// Only the volume counts for triangle activity, together with time of
				// concentration, ratio and base flow.
				success7 = transParams.setVolume( (String)collectorTable.getValueAt( i, 9));
				if( !transParams.getTimeOfConcentration().isDefined() && !transParams.getRatio().isDefined() && !transParams.getBaseFlow().isDefined()
					&& !transParams.getVolume().isDefined()){
					transform.setChannelActive( transParams.getSortKey(), false);
				}
				else{
					transform.setChannelActive( transParams.getSortKey(), true);
				}
			}

			//test if need to mark invalid
			if( (success1 != 0) || (success2 != 0) 
			   || (success3 != 0) || (success4 != 0)
			   || (success5 != 0) || (success6 != 0) 
			   || (success7 != 0)){
				// Channel 1 failures are counted here, before the results are reset for channel 2.
				valid = false;
			}

			//Channel2;
			i++;

			// Channel 2 comes from the collector row that follows. The keys of these rows end with
			// the Collector suffix, but no name is parsed from them here because the subbasin is
			// already known.
			transParams = transform.getChannel( 2);

			// The results are reset so that a channel 1 success6 or success7 is not counted again
			// when channel 2's shape branch does not assign them.
			success1 = 0;
			success2 = 0;
			success3 = 0;
			success4 = 0;
			success5 = 0;
			success6 = 0;
			success7 = 0;
			//length, slope, Manning n, subreaches and area
			success1 = transParams.setTimeOfConcentration( (String)collectorTable.getValueAt( i, 1));
			success2 = transParams.setStorageCoefficient( (String)collectorTable.getValueAt( i, 2));
			success3 = transParams.setRatio( (String)collectorTable.getValueAt( i, 3));
			dummy = (Integer)collectorTable.getValueAt( i, 4);
			// Channel 2 builds its step value with a second constructor argument, unlike channel
			// 1; the spinner value itself is widened the same way.
			success4 = transParams.setStepSize( new HecDouble(dummy.doubleValue(),-1));
			success5 = transParams.setBaseFlow( (String)collectorTable.getValueAt( i, 5));

			//Shape
			shape = (String)collectorTable.getValueAt( i, 6);
	
			// The shape branches for channel 2 mirror channel 1's column choices but set no active
			// flag, so they only store the method and values.
			if( shape.compareTo(Messages.getMessage("Global_KWaveTransform_Circle")) == 0){
				transParams.setMethod(CrossSectionShape.circular);
				success6 = transParams.setShapeParam( (String)collectorTable.getValueAt( i, 7));
			}
			else if( shape.compareTo(Messages.getMessage("Global_KWaveTransform_Deep")) == 0){
				transParams.setMethod(CrossSectionShape.deep);
				success6 = transParams.setShapeParam( (String)collectorTable.getValueAt( i, 8));
			}
			else if( shape.compareTo(Messages.getMessage("Global_KWaveTransform_Rectangle")) == 0){
				transParams.setMethod(CrossSectionShape.rectangle);
				success6 = transParams.setShapeParam( (String)collectorTable.getValueAt( i, 8));
			}
			else if( shape.compareTo(Messages.getMessage("Global_KWaveTransform_Trapezoid")) == 0){
				transParams.setMethod(CrossSectionShape.trapezoid);
				success6 = transParams.setShapeParam( (String)collectorTable.getValueAt( i, 8));
				success7 = transParams.setVolume( (String)collectorTable.getValueAt( i, 9));
			}
			else if( shape.compareTo(Messages.getMessage("Global_KWaveTransform_Triangle")) == 0){
				transParams.setMethod(CrossSectionShape.triangle);
				success7 = transParams.setVolume( (String)collectorTable.getValueAt( i, 9));
			}

			//test if need to mark invalid
			if( (success1 != 0) || (success2 != 0) 
			   || (success3 != 0) || (success4 != 0)
			   || (success5 != 0) || (success6 != 0) 
			   || (success7 != 0)){
				valid = false;
			}
		}

		// Cleared so that refreshCollectorTable below can run; save sets it again before
		// commitMainRows.
		suspended = false;

		//send update if required
		if( refresh){
			// The refresh rewrites every collector cell from the model, including column 6, with
			// suspended already cleared.
			refreshCollectorTable();
		}

		return valid;
	}

	/**
	 * Rewrites the collector cells from the model, as refreshElementTable does for planes. It
	 * returns without changes while suspended is set.
	 */
	protected void refreshCollectorTable(){

		if( suspended){
			return;
		}

		// buildCollectorRows must return the same number of rows the table holds, or the indexing
		// below goes past the end of values.
		Object[][] values = buildCollectorRows();

		EditableTableModel2 model = (EditableTableModel2)collectorTable.getModel();
		int rows = model.getRowCount();
		int cols = model.getColumnCount();
		for( int i=0; i< rows; i++){
			for( int j=0; j < cols; j++){
				model.setOriginalValueAt( values[i][j], i, j);
				//set with the event call
				model.setValueAt(values[i][j], i, j);
			}
		}

		collectorTable.setModified(false);
		//cause a repaint
		collectorTable.refresh();
	}

	/**
	 * Writes the route flags and channel 3 from one row per subbasin. Only the eight-point branch
	 * keeps setter results, so only a rejected eight-point value makes this return false; the
	 * other setters' results are not checked.
	 */
	private boolean commitMainRows(boolean refresh){

		//stop any editing in progess
		mainTable.stopEditing(true);

		// dummy is declared outside the loop because the step cell is read only on kinematic rows.
		Integer dummy = null;
		boolean valid = true;

		// The main table has one row per subbasin, so this loop has no extra increment.
		int rows = mainTable.getRowCount();
		for( int i=0; i < rows; i++){

			int success1 = 0;
			int success2 = 0;
			int success3 = 0;
			int success4 = 0;
			int success5 = 0;
			
			//get the element 
			String key = (String)mainTable.getValueAt( i, 0);
			// Main keys are plain subbasin names, so no suffix is removed before the lookup.
			Subbasin2 element = (Subbasin2)basin.getElement( key);
			KinematicWaveReach transform = (KinematicWaveReach)element.getTransform();

			//route upstream
			String text;
			// Column 1 decides route upstream by exact comparison with the Yes message; any other
			// text, including an empty cell, turns it off.
			text = (String)mainTable.getValueAt( i, 1);
			// compareTo is exact and case-sensitive, unlike the collator matches used elsewhere in
			// this editor.
			if( text.compareTo(Messages.getMessage("Global_KWaveTransform_Yes")) == 0){
				transform.setRouteUpstream(true);
			}
			else{
				transform.setRouteUpstream(false);
			}

			//Route method
			text = (String)mainTable.getValueAt( i, 2);
			// text keeps the route method from here on. The step check and the deep and
			// eight-point branches below depend on it until the eight-point branch reuses text for
			// the cross-section name.
			if( text.compareTo(Messages.getMessage("Global_KWaveTransform_Kinematic")) == 0){
				transform.setMuskingumCunge(false);
			}
			else{
				transform.setMuskingumCunge(true);
			}

			// Channel 3 holds the main channel. Columns 3 and 4 go to setTimeOfConcentration and
			// setStorageCoefficient, and their results are not checked.
			TransformParameters transParams = transform.getChannel( 3);

			//Length and slope
			transParams.setTimeOfConcentration( (String)mainTable.getValueAt( i, 3));
			// Storage coefficient comes from column 4, whatever the shape.
			transParams.setStorageCoefficient( (String)mainTable.getValueAt( i, 4));

			//routing steps only for Kinematic
			if( text.compareTo(Messages.getMessage("Global_KWaveTransform_Kinematic")) == 0){
				// Column 5 is read only with the kinematic method, because with Muskingum-Cunge it
				// holds an empty string instead of an Integer, and the cast would fail.
				dummy = (Integer)mainTable.getValueAt( i, 5);
				// The step value is widened to a HecDouble the same way as in the other tables.
				// For example, 8 becomes 8.0.
				transParams.setStepSize( new HecDouble(dummy.doubleValue()));
			}

			//Shape
			String shape = (String)mainTable.getValueAt( i, 6);
			// Circle takes the Manning value from column 7 through setRatio and the diameter from
			// column 8 through setShapeParam, then applies the same activity rule as the collector
			// rows.
			if( shape.compareTo(Messages.getMessage("Global_KWaveTransform_Circle")) == 0){
				transParams.setMethod(CrossSectionShape.circular);
				transParams.setRatio( (String)mainTable.getValueAt( i, 7));
				transParams.setShapeParam( (String)mainTable.getValueAt( i, 8));

				if( !transParams.getTimeOfConcentration().isDefined() && !transParams.getRatio().isDefined() && !transParams.getBaseFlow().isDefined()
					&& !transParams.getShapeParam().isDefined()){
					// Inactive only when time of concentration, ratio, base flow and the shape
					// parameter are all undefined. Base flow is never set from the main table, so
					// its stored value alone can keep the channel active.
					transform.setChannelActive( transParams.getSortKey(), false);
				}
				else{
					transform.setChannelActive( transParams.getSortKey(), true);
				}
			}
			else if( shape.compareTo(Messages.getMessage("Global_KWaveTransform_Rectangle")) == 0){
				// Rectangle reads its width from column 9, not from the diameter column 8.
				transParams.setMethod(CrossSectionShape.rectangle);
				transParams.setRatio( (String)mainTable.getValueAt( i, 7));
				transParams.setShapeParam( (String)mainTable.getValueAt( i, 9));
				if( !transParams.getTimeOfConcentration().isDefined() && !transParams.getRatio().isDefined() && !transParams.getBaseFlow().isDefined()
					&& !transParams.getShapeParam().isDefined()){
					transform.setChannelActive( transParams.getSortKey(), false);
				}
				else{
					transform.setChannelActive( transParams.getSortKey(), true);
				}
			}
			else if( shape.compareTo(Messages.getMessage("Global_KWaveTransform_Trapezoid")) == 0){
				// Trapezoid reads the width from column 9 and the side slope from column 10, and
				// both count toward activity.
				transParams.setMethod(CrossSectionShape.trapezoid);
				transParams.setRatio( (String)mainTable.getValueAt( i, 7));
				transParams.setShapeParam( (String)mainTable.getValueAt( i, 9));
				transParams.setVolume( (String)mainTable.getValueAt( i, 10));
				if( !transParams.getTimeOfConcentration().isDefined() && !transParams.getRatio().isDefined() && !transParams.getBaseFlow().isDefined()
					&& !transParams.getShapeParam().isDefined() && !transParams.getVolume().isDefined()){
					transform.setChannelActive( transParams.getSortKey(), false);
				}
				else{
					transform.setChannelActive( transParams.getSortKey(), true);
				}
			}
			else if( shape.compareTo(Messages.getMessage("Global_KWaveTransform_Triangle")) == 0){
				// Triangle reads only the Manning value and the side slope, from columns 7 and 10.
				transParams.setMethod(CrossSectionShape.triangle);
				transParams.setRatio( (String)mainTable.getValueAt( i, 7));
				transParams.setVolume( (String)mainTable.getValueAt( i, 10));
				if( !transParams.getTimeOfConcentration().isDefined() && !transParams.getRatio().isDefined()&& !transParams.getBaseFlow().isDefined()
					&& !transParams.getVolume().isDefined()){
					transform.setChannelActive( transParams.getSortKey(), false);
				}
				else{
					transform.setChannelActive( transParams.getSortKey(), true);
				}
			}
			else if( shape.compareTo(Messages.getMessage("Global_KWaveTransform_Deep")) == 0){
				//deep shape only for kinematic method
				if( text.compareTo(Messages.getMessage("Global_KWaveTransform_Kinematic")) == 0){
					// Deep is committed only with the kinematic method. tableChanged turns a deep
					// row into a circle when the method changes to Muskingum-Cunge, so this branch
					// normally sees kinematic rows only.
					transParams.setMethod(CrossSectionShape.deep);
					transParams.setRatio( (String)mainTable.getValueAt( i, 7));
					transParams.setShapeParam( (String)mainTable.getValueAt( i, 9));

					if( !transParams.getTimeOfConcentration().isDefined() && !transParams.getRatio().isDefined() && !transParams.getBaseFlow().isDefined()
						&& !transParams.getShapeParam().isDefined()){
						transform.setChannelActive( transParams.getSortKey(), false);
					}
					else{
						transform.setChannelActive( transParams.getSortKey(), true);
					}
				}
			}
			else if( shape.compareTo(Messages.getMessage("Global_KWaveTransform_Eight")) == 0){
				//8 point shape only for Muskingum Cunge method
				if( text.compareTo(Messages.getMessage("Global_KWaveTransform_MuskingumCunge")) == 0){
					// Eight-point is committed only with Muskingum-Cunge. Column 7 here feeds the
					// transform's main channel n instead of channel 3's ratio, and columns 11 to
					// 13 feed the overbank n values and the cross-section name.
					transParams.setMethod(CrossSectionShape.eightPoint);
					// These results are checked right after, so a rejected n value or
					// cross-section name makes the whole table invalid.
					success1 = transform.setMainChannelN( (String)mainTable.getValueAt( i, 7));
					success2 = transform.setLeftOverbankN( (String)mainTable.getValueAt( i, 11));
					success3 = transform.setRightOverbankN( (String)mainTable.getValueAt( i, 12));

					text = (String)mainTable.getValueAt( i, 13);
					// The no-name choice is stored as an empty cross-section name; any other text
					// is stored as the path label chosen in column 13.
					if( text.compareTo( Messages.getMessage("Global_KWaveTransform_TableNoName") ) == 0){
						success4 = transform.setCrossSectionName("");
					}
					else{
						success4 = transform.setCrossSectionName( text);
					}

					// Channel 3 is always marked active for an eight-point row, whatever the cells
					// contain.
					transform.setChannelActive( transParams.getSortKey(), true);	
					if( (success1 != 0) || (success2 != 0) 
						   || (success3 != 0) || (success4 != 0)){
							valid = false;
					}
				}
			}

			// success5 is never assigned in this loop, so this test is always false.
			if( success5 != 0) {
				valid = false;
			}		

		}

		// Cleared so that refreshMainTable below can run; save clears it once more after this
		// returns.
		suspended = false;

		//send update if required
		if( refresh){
			refreshMainTable();
		}

		return valid;
	}

	/**
	 * Rewrites the main cells from the model after a commit, as the other refresh methods do. It
	 * is skipped while suspended is set.
	 */
	protected void refreshMainTable(){

		if( suspended){
			return;
		}

		// The row count must not have changed since the table was filled, because values is
		// indexed by the model's own row count.
		Object[][] values = buildMainRows();

		EditableTableModel2 model = (EditableTableModel2)mainTable.getModel();
		int rows = model.getRowCount();
		int cols = model.getColumnCount();
		for( int i=0; i< rows; i++){
			for( int j=0; j < cols; j++){
				model.setOriginalValueAt( values[i][j], i, j);
				//set with the event call
				model.setValueAt(values[i][j], i, j);
			}
		}

		mainTable.setModified(false);
		//cause a repaint
		mainTable.refresh();
	}

	/**
	 * Returns two rows per kinematic-wave subbasin in ElementComparator order, or null when there
	 * are none. The sync methods close the editor on null, and setupElementTable passes the null
	 * on to DataTable.
	 */
	protected Object[][] buildElementRows(){

		Object[][] values = null;

		List basinList = null;
		// filtered chooses between the names passed to the constructor and all subbasins, as the
		// comment below explains; both paths select by TransformMethod.kinematicWave.
		if( filtered){
			// With filtered set, only the names passed to the constructor are considered.
			// Otherwise every subbasin in the basin manager that uses the kinematic-wave transform
			// is included.
			basinList = basin.getSubbasinsByTransform(elements, TransformMethod.kinematicWave);
		}
		else{
			basinList = basin.getSubbasinsByTransform(TransformMethod.kinematicWave);
		}
		// A null list and an empty list both return null, so a caller never receives a zero-row
		// array from here.
		if( basinList == null){
			return null;
		}
		if( basinList.size() < 1){
			return null;
		}

		//table needs 2 rows for each element
		int lastRow = basinList.size();
		if( lastRow < 1){
			return null;
		}

		//sort names
		Collections.sort(basinList, new ElementComparator());

		//each subbasin offers 2 planes
		values = new Object[(2*lastRow)][6];
		
		// tableRow advances twice per subbasin, once in the body and once in the for header. For
		// example, the third subbasin (i = 2) fills rows 4 and 5.
		int tableRow = 0;
		// Each pass adds two rows, so values is sized to twice the subbasin count with six
		// columns.
		for( int i=0; i < lastRow; i++,tableRow++){
			Subbasin2 bsb = (Subbasin2)basinList.get(i);
			// The key is the name plus the Global_Plane1 suffix, which commitElementRows strips by
			// length. The plane-2 row uses the Global_Plane2 suffix.
			values[tableRow][0] = bsb.getName() + Messages.getMessage("Global_Plane1");
			//length
			KinematicWaveReach transform = (KinematicWaveReach)bsb.getTransform();
			if( transform.getPlane(1).getLength().isDefined()){
				// Undefined values are shown as empty strings so the text editors start blank;
				// commit passes the empty string back to the setter.
				values[tableRow][1] = transform.getPlane(1).getLength().toString();
			}
			else{
				values[tableRow][1] = "";
			}

			//slope
			if( transform.getPlane(1).getSlope().isDefined()){
				values[tableRow][2] = transform.getPlane(1).getSlope().toString();
			}
			else{
				values[tableRow][2] = "";
			}

			//roughness
			if( transform.getPlane(1).getRoughness().isDefined()){
				values[tableRow][3] = transform.getPlane(1).getRoughness().toString();
			}
			else{
				values[tableRow][3] = "";
			}

			//area
			if( transform.getPlane(1).getAreaPercent().isDefined()){
				values[tableRow][4] = transform.getPlane(1).getAreaPercent().toString();
			}
			else{
				values[tableRow][4] = "";
			}
			
			//routing steps
			int rowSteps = 5;
			// Routing steps below 5, or undefined, show as 5, the spinner minimum. For example, a
			// stored 3 shows as 5 and 12 shows as 12. A later commit stores the shown value, so a
			// 3 becomes 5 once applied.
			if( transform.getPlane(1).getRoutingSteps().isDefined() && transform.getPlane(1).getRoutingSteps().intValue() > 4){
				rowSteps = transform.getPlane(1).getRoutingSteps().intValue();
			}				
			// Column 5 always holds an Integer here, which commitElementRows casts without
			// checking.
			values[tableRow][5] = new Integer(rowSteps);
			
			// Moves to the plane-2 row. The for header's increment then moves past it to the next
			// subbasin's first row.
			tableRow++;
			//Plane2
			values[tableRow][0] = bsb.getName() + Messages.getMessage("Global_Plane2");
			//length
			transform = (KinematicWaveReach)bsb.getTransform();
			if( transform.getPlane(2).getLength().isDefined()){
				values[tableRow][1] = transform.getPlane(2).getLength().toString();
			}
			else{
				values[tableRow][1] = "";
			}

			//slope
			if( transform.getPlane(2).getSlope().isDefined()){
				values[tableRow][2] = transform.getPlane(2).getSlope().toString();
			}
			else{
				values[tableRow][2] = "";
			}

			//roughness
			if( transform.getPlane(2).getRoughness().isDefined()){
				values[tableRow][3] = transform.getPlane(2).getRoughness().toString();
			}
			else{
				values[tableRow][3] = "";
			}

			//area
			if( transform.getPlane(2).getAreaPercent().isDefined()){
				values[tableRow][4] = transform.getPlane(2).getAreaPercent().toString();
			}
			else{
				values[tableRow][4] = "";
			}
			
			//routing steps
			rowSteps = 5;
			if( transform.getPlane(2).getRoutingSteps().isDefined() && transform.getPlane(2).getRoutingSteps().intValue() > 4){
				rowSteps = transform.getPlane(2).getRoutingSteps().intValue();
			}				
			values[tableRow][5] = new Integer(rowSteps);
		}

		return values;
	}

	/**
	 * Two rows per subbasin: first the channel 1 row keyed with the SubCollector suffix, then the
	 * channel 2 row keyed with the Collector suffix. Returns null when no kinematic-wave subbasin
	 * matches.
	 */
	protected Object[][] buildCollectorRows(){

		Object[][] values = null;

		List basinList = null;
		if( filtered){
			basinList = basin.getSubbasinsByTransform(elements, TransformMethod.kinematicWave);
		}
		else{
			basinList = basin.getSubbasinsByTransform(TransformMethod.kinematicWave);
		}
		if( basinList == null){
			return null;
		}
		if( basinList.size() < 1){
			return null;
		}

		//table needs 2 rows for each element
		int lastRow = basinList.size();
		if( lastRow < 1){
			return null;
		}

		//sort names
		Collections.sort(basinList, new ElementComparator());

		//each subbasin offers 2 channels
		values = new Object[(2*lastRow)][10];
		
		int tableRow = 0;
		for( int i=0; i < lastRow; i++,tableRow++){
			Subbasin2 bsb = (Subbasin2)basinList.get(i);
			//Channel1 first
			//get the right transform
			KinematicWaveReach transform = (KinematicWaveReach)bsb.getTransform();

			// commitCollectorRows strips this suffix from the first row of each pair, and
			// tableChanged looks for it with indexOf to choose channel 1.
			values[tableRow][0] = bsb.getName() + Messages.getMessage("Global_KWaveTransform_SubCollector");
			//length
			if( transform.getChannel(1).getTimeOfConcentration().isDefined()){
				values[tableRow][1] = transform.getChannel(1).getTimeOfConcentration().toString();
			}
			else{
				// new String() gives an empty string, the same as the "" used in the shape cells.
				values[tableRow][1] = new String();
			}

			//slope
			if( transform.getChannel(1).getStorageCoefficient().isDefined()){
				values[tableRow][2] = transform.getChannel(1).getStorageCoefficient().toString();
			}
			else{
				values[tableRow][2] = new String();
			}

			//n
			if( transform.getChannel(1).getRatio().isDefined()){
				values[tableRow][3] = transform.getChannel(1).getRatio().toString();
			}
			else{
				values[tableRow][3] = new String();
			}

			//subreaches
			int rowSteps = 2;
			// Subreaches below 2, or undefined, show as 2, the spinner minimum. For example, 1
			// shows as 2 and 4 shows as 4.
			if( transform.getChannel(1).getStepSize().isDefined() && transform.getChannel(1).getStepSize().intValue() > 1){
				rowSteps = transform.getChannel(1).getStepSize().intValue();
			}				
			values[tableRow][4] = new Integer(rowSteps);

			//area
			if( transform.getChannel(1).getBaseFlow().isDefined()){
				values[tableRow][5] = transform.getChannel(1).getBaseFlow().toString();
			}
			else{
				values[tableRow][5] = new String();
			}

			//shape
			if( transform.getChannel(1).getMethod().equals(CrossSectionShape.circular)){
				// Shape decides which of columns 7, 8 and 9 carry stored values, and the others
				// get empty strings. Circle puts the shape parameter in 7; deep and rectangle put
				// it in 8; trapezoid puts it in 8 and the volume in 9; triangle puts the volume in
				// 9. A method matching none of the five leaves columns 6 to 9 null.
				values[tableRow][6] = Messages.getMessage("Global_KWaveTransform_Circle");
				if( transform.getChannel(1).getShapeParam().isDefined()){
					values[tableRow][7] = transform.getChannel(1).getShapeParam().toString();
				}
				else{
					values[tableRow][7] = "";
				}
				values[tableRow][8] = "";
				values[tableRow][9] = "";
			}
			else if( transform.getChannel(1).getMethod().equals(CrossSectionShape.deep)){
				values[tableRow][6] = Messages.getMessage("Global_KWaveTransform_Deep");
				if( transform.getChannel(1).getShapeParam().isDefined()){
					values[tableRow][8] = transform.getChannel(1).getShapeParam().toString();
				}
				else{
					values[tableRow][8] = "";
				}
				values[tableRow][7] = "";
				values[tableRow][9] = "";
			}
			else if( transform.getChannel(1).getMethod().equals(CrossSectionShape.rectangle)){
				values[tableRow][6] = Messages.getMessage("Global_KWaveTransform_Rectangle");
				if( transform.getChannel(1).getShapeParam().isDefined()){
					values[tableRow][8] = transform.getChannel(1).getShapeParam().toString();
				}
				else{
					values[tableRow][8] = "";
				}
				values[tableRow][7] = "";
				values[tableRow][9] = "";
			}
			else if( transform.getChannel(1).getMethod().equals(CrossSectionShape.trapezoid)){
				values[tableRow][6] = Messages.getMessage("Global_KWaveTransform_Trapezoid");
				if( transform.getChannel(1).getShapeParam().isDefined()){
					values[tableRow][8] = transform.getChannel(1).getShapeParam().toString();
				}
				else{
					values[tableRow][8] = "";
				}
				if( transform.getChannel(1).getVolume().isDefined()){
					values[tableRow][9] = transform.getChannel(1).getVolume().toString();
				}
				else{
					values[tableRow][9] = "";
				}
				values[tableRow][7] = "";
			}
			else if( transform.getChannel(1).getMethod().equals(CrossSectionShape.triangle)){
				values[tableRow][6] = Messages.getMessage("Global_KWaveTransform_Triangle");
				if( transform.getChannel(1).getVolume().isDefined()){
					values[tableRow][9] = transform.getChannel(1).getVolume().toString();
				}
				else{
					values[tableRow][9] = "";
				}
				values[tableRow][7] = "";
				values[tableRow][8] = "";
			}		
			

			// Moves to the channel 2 row. Its key uses the Collector suffix, which tableChanged
			// treats as any key without the SubCollector suffix.
			tableRow++;

			//Channel2
			values[tableRow][0] = bsb.getName() + Messages.getMessage("Global_KWaveTransform_Collector");
			//get the right transform
			transform = (KinematicWaveReach)bsb.getTransform();

			//length
			if( transform.getChannel(2).getTimeOfConcentration().isDefined()){
				values[tableRow][1] = transform.getChannel(2).getTimeOfConcentration().toString();
			}
			else{
				values[tableRow][1] = new String();
			}

			//slope
			if( transform.getChannel(2).getStorageCoefficient().isDefined()){
				values[tableRow][2] = transform.getChannel(2).getStorageCoefficient().toString();
			}
			else{
				values[tableRow][2] = new String();
			}

			//n
			if( transform.getChannel(2).getRatio().isDefined()){
				values[tableRow][3] = transform.getChannel(2).getRatio().toString();
			}
			else{
				values[tableRow][3] = new String();
			}

			//subreaches
			rowSteps = 2;
			if( transform.getChannel(2).getStepSize().isDefined() && transform.getChannel(2).getStepSize().intValue() > 1){
				rowSteps = transform.getChannel(2).getStepSize().intValue();
			}				
			values[tableRow][4] = new Integer(rowSteps);

			//area
			if( transform.getChannel(2).getBaseFlow().isDefined()){
				values[tableRow][5] = transform.getChannel(2).getBaseFlow().toString();
			}
			else{
				values[tableRow][5] = new String();
			}

			//shape
			if( transform.getChannel(2).getMethod().equals(CrossSectionShape.circular)){
				values[tableRow][6] = Messages.getMessage("Global_KWaveTransform_Circle");
				if( transform.getChannel(2).getShapeParam().isDefined()){
					values[tableRow][7] = transform.getChannel(2).getShapeParam().toString();
				}
				else{
					values[tableRow][7] = "";
				}
				values[tableRow][8] = "";
				values[tableRow][9] = "";
			}
			else if( transform.getChannel(2).getMethod().equals(CrossSectionShape.deep)){
				values[tableRow][6] = Messages.getMessage("Global_KWaveTransform_Deep");
				if( transform.getChannel(2).getShapeParam().isDefined()){
					values[tableRow][8] = transform.getChannel(2).getShapeParam().toString();
				}
				else{
					values[tableRow][8] = "";
				}
				values[tableRow][7] = "";
				values[tableRow][9] = "";
			}
			else if( transform.getChannel(2).getMethod().equals(CrossSectionShape.rectangle)){
				values[tableRow][6] = Messages.getMessage("Global_KWaveTransform_Rectangle");
				if( transform.getChannel(2).getShapeParam().isDefined()){
					values[tableRow][8] = transform.getChannel(2).getShapeParam().toString();
				}
				else{
					values[tableRow][8] = "";
				}
				values[tableRow][7] = "";
				values[tableRow][9] = "";
			}
			else if( transform.getChannel(2).getMethod().equals(CrossSectionShape.trapezoid)){
				values[tableRow][6] = Messages.getMessage("Global_KWaveTransform_Trapezoid");
				if( transform.getChannel(2).getShapeParam().isDefined()){
					values[tableRow][8] = transform.getChannel(2).getShapeParam().toString();
				}
				else{
					values[tableRow][8] = "";
				}
				if( transform.getChannel(2).getVolume().isDefined()){
					values[tableRow][9] = transform.getChannel(2).getVolume().toString();
				}
				else{
					values[tableRow][9] = "";
				}
				values[tableRow][7] = "";
			}
			else if( transform.getChannel(2).getMethod().equals(CrossSectionShape.triangle)){
				values[tableRow][6] = Messages.getMessage("Global_KWaveTransform_Triangle");
				if( transform.getChannel(2).getVolume().isDefined()){
					values[tableRow][9] = transform.getChannel(2).getVolume().toString();
				}
				else{
					values[tableRow][9] = "";
				}
				values[tableRow][7] = "";
				values[tableRow][8] = "";
			}		
		}

		return values;
	}

	/**
	 * One row per subbasin with fourteen columns, built from channel 3 and the transform's route,
	 * n and cross-section values. Returns null when no kinematic-wave subbasin matches.
	 */
	protected Object[][] buildMainRows(){

		Object[][] values = null;

		List basinList = null;
		if( filtered){
			basinList = basin.getSubbasinsByTransform(elements, TransformMethod.kinematicWave);
		}
		else{
			basinList = basin.getSubbasinsByTransform(TransformMethod.kinematicWave);
		}
		if( basinList == null){
			return null;
		}
		if( basinList.size() < 1){
			return null;
		}

		//table needs just one row for each element
		int lastRow = basinList.size();
		if( lastRow < 1){
			return null;
		}

		//sort names
		Collections.sort(basinList, new ElementComparator());

		// One row per subbasin, unlike the paired rows of the other two tables.
		values = new Object[lastRow][14];
		
		for( int i=0; i < lastRow; i++){
			Subbasin2 bsb = (Subbasin2)basinList.get(i);
			KinematicWaveReach transform = (KinematicWaveReach)bsb.getTransform();
			// The key is the plain name, which commitMainRows and tableChanged look up directly
			// and the collector scan in tableChanged extends with suffixes.
			values[i][0] = bsb.getName();
			//route upstream
			if( transform.isRouteUpstream()){
				values[i][1] = Messages.getMessage("Global_KWaveTransform_Yes");
			}
			else{
				values[i][1] = Messages.getMessage("Global_KWaveTransform_No");
			}
			
			// Column 2 shows Kinematic unless isMuskingumCunge is true, and commitMainRows turns
			// the text back into the same flag.
			if( !transform.isMuskingumCunge()){
				values[i][2] = Messages.getMessage("Global_KWaveTransform_Kinematic");
			}
			else{
				values[i][2] = Messages.getMessage("Global_KWaveTransform_MuskingumCunge");
			}
			
			//length
			if( transform.getChannel(3).getTimeOfConcentration().isDefined()){
				values[i][3] = transform.getChannel(3).getTimeOfConcentration().toString();
			}
			else{
				values[i][3] = new String();
			}
			
			//slope
			if( transform.getChannel(3).getStorageCoefficient().isDefined()){
				values[i][4] = transform.getChannel(3).getStorageCoefficient().toString();
			}
			else{
				values[i][4] = new String();
			}

			//subreaches
			if( !transform.isMuskingumCunge()){
				// With the kinematic method, steps below 5 show as 5. With Muskingum-Cunge the
				// cell gets an empty string instead of an Integer, which is why commitMainRows
				// casts column 5 only for the kinematic method.
				int rowSteps = 5;
				if( transform.getChannel(3).getStepSize().isDefined() && transform.getChannel(3).getStepSize().intValue() > 4){
					rowSteps = transform.getChannel(3).getStepSize().intValue();
				}	
				values[i][5] = new Integer(rowSteps);
			}
			else{
				//Muskingum Cunge doesn't use this
				values[i][5] = "";
			}
			
			//shape
			if( transform.getChannel(3).getMethod().equals(CrossSectionShape.circular)){
				// For a circle, column 7 shows channel 3's ratio and column 8 its shape parameter;
				// columns 9 to 13 are blank.
				values[i][6] = Messages.getMessage("Global_KWaveTransform_Circle");
				//Manning n
				if( transform.getChannel(3).getRatio().isDefined()){
					values[i][7] = transform.getChannel(3).getRatio().toString();
				}
				else{
					values[i][7] = new String();
				}
				//diameter
				if( transform.getChannel(3).getShapeParam().isDefined()){
					values[i][8] = transform.getChannel(3).getShapeParam().toString();
				}
				else{
					values[i][8]="";
				}
				//width
				values[i][9] = "";
				//side slope
				values[i][10] = "";
				//left overbank n
				values[i][11] = "";
				//right overbank n
				values[i][12] = "";
				//crosssection only for the 8 point shape
				values[i][13] = "";
			}
			else if( transform.getChannel(3).getMethod().equals(CrossSectionShape.deep)){
				// Deep, rectangle and trapezoid put the shape parameter in column 9. Trapezoid and
				// triangle put the volume in column 10.
				values[i][6] = Messages.getMessage("Global_KWaveTransform_Deep");
				//Manning n
				if( transform.getChannel(3).getRatio().isDefined()){
					values[i][7] = transform.getChannel(3).getRatio().toString();
				}
				else{
					values[i][7] = new String();
				}
				//diameter
				values[i][8] = "";
				//width
				if( transform.getChannel(3).getShapeParam().isDefined()){
					values[i][9] = transform.getChannel(3).getShapeParam().toString();
				}
				else{
					values[i][9]="";
				}
				//side slope
				values[i][10] = "";
				//left overbank n
				values[i][11] = "";
				//right overbank n
				values[i][12] = "";
				//crosssection only for the 8 point shape
				values[i][13] = "";
			}
			else if( transform.getChannel(3).getMethod().equals(CrossSectionShape.rectangle)){
				values[i][6] = Messages.getMessage("Global_KWaveTransform_Rectangle");
				//Manning n
				if( transform.getChannel(3).getRatio().isDefined()){
					values[i][7] = transform.getChannel(3).getRatio().toString();
				}
				else{
					values[i][7] = new String();
				}
				//diameter
				values[i][8] = "";
				//width
				if( transform.getChannel(3).getShapeParam().isDefined()){
					values[i][9] = transform.getChannel(3).getShapeParam().toString();
				}
				else{
					values[i][9]="";
				}
				//side slope
				values[i][10] ="";
				//left overbank n
				values[i][11] = "";
				//right overbank n
				values[i][12] = "";
				//crosssection only for the 8 point shape
				values[i][13] = "";
			}
			else if( transform.getChannel(3).getMethod().equals(CrossSectionShape.trapezoid)){
				values[i][6] = Messages.getMessage("Global_KWaveTransform_Trapezoid");
				//Manning n
				if( transform.getChannel(3).getRatio().isDefined()){
					values[i][7] = transform.getChannel(3).getRatio().toString();
				}
				else{
					values[i][7] = new String();
				}
				//diameter
				values[i][8] = "";
				//width
				if( transform.getChannel(3).getShapeParam().isDefined()){
					values[i][9] = transform.getChannel(3).getShapeParam().toString();
				}
				else{
					values[i][9]="";
				}
				//side slope
				if( transform.getChannel(3).getVolume().isDefined()){
					values[i][10] = transform.getChannel(3).getVolume().toString();
				}
				else{
					values[i][10] = "";
				}
				//left overbank n
				values[i][11] = "";
				//right overbank n
				values[i][12] = "";				
				//crosssection only for the 8 point shape
				values[i][13] = "";
			}
			else if( transform.getChannel(3).getMethod().equals(CrossSectionShape.triangle)){
				values[i][6] = Messages.getMessage("Global_KWaveTransform_Triangle");
				//Manning n
				if( transform.getChannel(3).getRatio().isDefined()){
					values[i][7] = transform.getChannel(3).getRatio().toString();
				}
				else{
					values[i][7] = new String();
				}
				//side slope
				if( transform.getChannel(3).getVolume().isDefined()){
					values[i][10] = transform.getChannel(3).getVolume().toString();
				}
				else{
					values[i][10] = "";
				}
				//diameter
				values[i][8] = "";
				//left overbank n
				values[i][11] = "";
				//right overbank n
				values[i][12] = "";		
				//crosssection only for the 8 point shape
				values[i][13] = "";

			}
			else if( transform.getChannel(3).getMethod().equals(CrossSectionShape.eightPoint)){
				// Eight-point shows the transform's main channel n in column 7 instead of channel
				// 3's ratio, and the overbank n values in columns 11 and 12.
				values[i][6] = Messages.getMessage("Global_KWaveTransform_Eight");
				//main channel n
				if( transform.getMainChannelN().isDefined()){
					// The n values are read from the transform itself, not from channel 3, so an
					// edit of another shape's column 7 does not change them.
					values[i][7] = transform.getMainChannelN().toString();
				}
				else{
					values[i][7] = new String();
				}
				//diameter
				values[i][8] = "";
				//width
				values[i][9] = "";
				//left overbank n
				if( transform.getLeftOverbankN().isDefined()){
					values[i][11] = transform.getLeftOverbankN().toString();
				}
				else{
					values[i][11] = new String();
				}
				//right overbank n
				if( transform.getRightOverbankN().isDefined()){
					values[i][12] = transform.getRightOverbankN().toString();
				}
				else{
					values[i][12] = new String();
				}
				//cross section name
				if( transform.getCrossSectionName() != null && transform.getCrossSectionName().length() > 0){
					// A stored name is shown as is; a null or empty name shows as the no-name
					// choice.
					values[i][13] = transform.getCrossSectionName();
				}
				else{
					values[i][13] = Messages.getMessage("Global_KWaveTransform_TableNoName");
				}

				//check that the cross section component still exists
				//if not then reset the table
				if( DataCache.getPairedDataTable( transform.getCrossSectionName(), PairedDataType.DISTANCE_ELEVATION) == null){
					// The stored name is looked up among the distance-elevation tables. If no
					// table is found, the cell falls back to the no-name choice, so the combo does
					// not show a table that no longer exists.
					values[i][13] = Messages.getMessage("Global_KWaveTransform_TableNoName");
				}

				//side slope
				values[i][10] = "";
			}			
		}

		return values;
	}


	/**
	 * Starts a row editor for the named subbasin.
	 *@param  name  the subbasin name
	 */
	@Override
	protected void addElement( String name){

		// In filtered mode an editor is made only when the name matches an entry of the initial
		// element list under the collator; other names get no editor.
		if( filtered){
			boolean found = false;
			int size = elements.size();
			for( int i=0; i < size; i ++){
				String element = (String)elements.get(i);
				// Equality uses the model collator, so names that the collator treats as equal
				// count as a match even when the strings differ.
				if( ModelSettings.getCollator().equals( element, name)){
					found = true;
					
					//see if its in our project at all which is is should be
					Subbasin2 bsb = (Subbasin2)basin.getElement(name);
					// A null lookup means the basin has no element by that name, so no editor is
					// made.
					if( bsb != null){
						ElementRowEditor editor = new ElementRowEditor(this, this, bsb);
						// The editor is kept in openEditors so that removeElement and
						// disposeEditors can release it later.
						openEditors.add( editor);
						editor = null;
					}
					break;
				}
			}
			//only elements of the initial selection are handled
			if( found){
				return;
			}
		}
		else{
			//see if its in our project at all which is is should be
			Subbasin2 bsb = (Subbasin2)basin.getElement(name);
			// In unfiltered mode any basin element found by name gets an editor, with no check of
			// its transform method.
			if( bsb != null){
				ElementRowEditor editor = new ElementRowEditor(this, this, bsb);
				openEditors.add( editor);
				editor = null;
			}
		}
	}

	/**
	 * Drops the row editor of the named subbasin.
	 *@param  name  the subbasin name
	 */
	@Override
	protected void removeElement( String name){

		// The size is read once, but the break right after the removal stops the loop before the
		// shrunken Vector could be indexed past its end.
		int count = openEditors.size();
		for( int i=0; i < count; i ++){
			// At most one editor is removed, the first whose subbasin name equals the given name
			// exactly.
			ElementRowEditor editor = (ElementRowEditor)openEditors.get(i);
			//found it so get rid of the editor
			if( editor.getSubbasin().getName().compareTo( name) == 0){
				//remove editor
				openEditors.remove( editor);
				//get rid of it
				editor.dispose();
				editor = null;
				// Stopping after the first match leaves any later editor for the same name in
				// place.
				break;
			}
		}		
	}

	/**
	 * Disposes all open row editors.
	 */
	protected void disposeEditors(){
		
		// Always takes the first element because each removal shifts the rest down. The count is
		// read once, so exactly that many editors are disposed.
		if( openEditors.size() > 0){
			int size = openEditors.size();
			for( int i=0; i < size; i ++){
				// firstElement is safe in this loop because it runs size times and removes one
				// editor each time, so the Vector never becomes empty while the loop is still
				// reading from it.
				ElementRowEditor editor = (ElementRowEditor)openEditors.firstElement();
				//remove from list
				openEditors.remove( editor);
				//get rid of tracking information
				editor.dispose();
				editor = null;
			}	
		}

		//clean the vector list
		openEditors.clear();
	}
	
	@Override
	protected void onSelect( int unitSystem){
		
		// The unit-system change is handed to an ErosionMethod task on the event thread instead of
		// rebuilding the headers here.
		SwingUtilities.invokeLater( new ErosionMethod(this, unitSystem));		
		
	}
	
	
	
	/**
	 * Each table is scheduled separately on the event thread, and each request is skipped while
	 * suspended is set.
	 */
	protected void refreshSubbasinRows(String basinName){
		
		//all tables may change so update them all
		scheduleElementRefresh(basinName);
		// The collector and main refreshes are queued separately, so each one sees the suspended
		// flag as it is at the moment it is scheduled.
		scheduleCollectorRefresh(basinName);
		scheduleMainRefresh( basinName);
		
	}
	
	/**
	 * Queues a HydraulicState task for the named subbasin. Nothing is queued while suspended is
	 * set, and the task runs later on the event thread, after the current handler returns.
	 */
	protected void scheduleElementRefresh(String basinName){
		
		if( suspended){
			return;
		}
		// The task receives this editor and the basin name; the work itself happens in
		// HydraulicState.
		SwingUtilities.invokeLater( new HydraulicState(this, basinName));
	}
	
	/**
	 * Same guard as scheduleElementRefresh, with a CollectorRefreshTask doing the work.
	 */
	protected void scheduleCollectorRefresh(String basinName){
		
		if( suspended){
			return;
		}
		// The task is queued, not run, so a commit in progress finishes before it starts.
		SwingUtilities.invokeLater( new CollectorRefreshTask(this, basinName));
	}
	
	/**
	 * Same guard as scheduleElementRefresh, with a BasinRowUpdater2 doing the work.
	 */
	protected void scheduleMainRefresh(String basinName){
		
		if( suspended){
			return;
		}
		// The task is queued on the event thread and runs after the current handler returns.
		SwingUtilities.invokeLater( new BasinRowUpdater2(this, basinName));
	}
	
	/**
	 * Creates one ElementRowEditor per kinematic-wave subbasin in the current view and adds it to
	 * openEditors. showAll and showInitial call disposeEditors first, so a subbasin does not end
	 * up with two editors.
	 */
	protected void loadEditors(){
			
		Subbasin2 element;
		ElementRowEditor editor;
		
		// Filtered mode walks the initial names and skips any that are not found or that use
		// another transform method.
		if( filtered){
			int count = elements.size();
			for( int i=0; i < count; i++){
				String basinName = (String)elements.get(i);
				element = (Subbasin2)basin.getElement(basinName);
				
				//only subbasins using the kinematic wave transform
				if( element != null && element.getTransformMethod().equals(TransformMethod.kinematicWave)){
					// The editor is given this editor twice, along with the subbasin, in the same
					// way as addElement.
					editor = new ElementRowEditor( this, this, element);
					openEditors.add( editor);
				}
			}
		}
		else{
			// Unfiltered mode takes the basin's full list for TransformMethod.kinematicWave,
			// without the null check used by the build methods.
			List elementList = basin.getSubbasinsByTransform(TransformMethod.kinematicWave);
			int count = elementList.size();
			for( int i=0; i < count; i++){
				element = (Subbasin2)elementList.get(i);

				editor = new ElementRowEditor( this, this, element);
				openEditors.add( editor);
			}
		}
		
	}
	
	/**
	 * Enable the table columns that are editable on a per cell basis.
	 */
	private void updateCollectorColumnsEditable(){

		// Works on the collector model directly because setCellEditable is a model method; the
		// values are read through the table.
		EditableTableModel2 model = (EditableTableModel2)collectorTable.getModel();
		int rows = model.getRowCount();
		String shape;

		// Each row's editability follows its shape in column 6: circle opens 7, deep and rectangle
		// open 8, trapezoid opens 8 and 9, and triangle opens 9. A shape matching none leaves that
		// row's settings as they were.
		for( int row = 0; row < rows; row++){
			shape = (String)collectorTable.getValueAt( row, 6);
			// The matching uses exact compareTo on the localized shape text that
			// buildCollectorRows wrote.
			if( shape.compareTo(Messages.getMessage("Global_KWaveTransform_Circle")) == 0){
				model.setCellEditable( true, row, 7);
				model.setCellEditable( false, row, 8);
				model.setCellEditable( false, row, 9);
			}
			else if( shape.compareTo(Messages.getMessage("Global_KWaveTransform_Deep")) == 0){
				model.setCellEditable( false, row, 7);
				model.setCellEditable( true, row, 8);
				model.setCellEditable( false, row, 9);
			}
			else if( shape.compareTo(Messages.getMessage("Global_KWaveTransform_Rectangle")) == 0){
				model.setCellEditable( false, row, 7);
				model.setCellEditable( true, row, 8);
				model.setCellEditable( false, row, 9);
			}
			else if( shape.compareTo(Messages.getMessage("Global_KWaveTransform_Trapezoid")) == 0){
				model.setCellEditable( false, row, 7);
				model.setCellEditable( true, row, 8);
				model.setCellEditable( true, row, 9);
			}
			else if( shape.compareTo(Messages.getMessage("Global_KWaveTransform_Triangle")) == 0){
				model.setCellEditable( false, row, 7);
				model.setCellEditable( false, row, 8);
				model.setCellEditable( true, row, 9);
			}
		}
	}

	/**
	 * Enable/disable the table columns that are editable on a per cell basis.
	 */
	private void updateMainColumnsEditable(){

		// Runs in two passes over the rows, first for the step column and then for the shape
		// columns; column 7 is not touched and stays open for the whole column.
		EditableTableModel2 model = (EditableTableModel2)mainTable.getModel();
		int rows = model.getRowCount();
		String shape;
		String type;

		// First pass: column 5 can be edited only when the route method is not Muskingum-Cunge,
		// matching commitMainRows, which reads steps only for the kinematic method.
		for( int row = 0; row < rows; row++){

			//disable steps if Muskingum Cunge is selected
			if( ((String)mainTable.getValueAt(row, 2)).compareTo(Messages.getMessage("Global_KWaveTransform_MuskingumCunge")) == 0){
				// A locked step cell holds the empty string that buildMainRows writes for
				// Muskingum-Cunge.
				model.setCellEditable( false, row, 5);
			}
			else{
				model.setCellEditable( true, row, 5);
			}

		}
		
		// Second pass: columns 8 to 13 are set by shape. Deep with Muskingum-Cunge and eight-point
		// with the kinematic method lock all six, matching the shape and method pairs that
		// commitMainRows does not store.
		for( int row = 0; row < rows; row++){

			// type is the route method text, read again here because the first pass kept no
			// per-row state.
			type = (String)mainTable.getValueAt(row, 2);

			shape = (String)mainTable.getValueAt(row, 6);
			if( shape.compareTo(Messages.getMessage("Global_KWaveTransform_Circle")) == 0){
				//diameter
				model.setCellEditable( true, row, 8);
				//width
				model.setCellEditable( false, row, 9);
				//side slope
				model.setCellEditable( false, row, 10);
				//left overbank n
				model.setCellEditable( false, row, 11);
				//right overbank n
				model.setCellEditable( false, row, 12);
				//cross section table
				model.setCellEditable( false, row, 13);
			}
			else if( shape.compareTo(Messages.getMessage("Global_KWaveTransform_Deep")) == 0){
				// Deep opens only the width column 9, and only with the kinematic method.
				if( type.compareTo(Messages.getMessage("Global_KWaveTransform_MuskingumCunge")) == 0){
					model.setCellEditable( false, row, 8);
					model.setCellEditable( false, row, 9);
					model.setCellEditable( false, row, 10);
					model.setCellEditable( false, row, 11);
					model.setCellEditable( false, row, 12);
					model.setCellEditable( false, row, 13);
				}
				else{
					model.setCellEditable( false, row, 8);
					model.setCellEditable( true, row, 9);
					model.setCellEditable( false, row, 10);
					model.setCellEditable( false, row, 11);
					model.setCellEditable( false, row, 12);
					model.setCellEditable( false, row, 13);
				}
			}
			else if( shape.compareTo(Messages.getMessage("Global_KWaveTransform_Rectangle")) == 0){
				model.setCellEditable( false, row, 8);
				model.setCellEditable( true, row, 9);
				model.setCellEditable( false, row, 10);
				model.setCellEditable( false, row, 11);
				model.setCellEditable( false, row, 12);
				model.setCellEditable( false, row, 13);
			}
			else if( shape.compareTo(Messages.getMessage("Global_KWaveTransform_Trapezoid")) == 0){
				model.setCellEditable( false, row, 8);
				model.setCellEditable( true, row, 9);
				model.setCellEditable( true, row, 10);
				model.setCellEditable( false, row, 11);
				model.setCellEditable( false, row, 12);
				model.setCellEditable( false, row, 13);
			}
			else if( shape.compareTo(Messages.getMessage("Global_KWaveTransform_Triangle")) == 0){
				model.setCellEditable( false, row, 8);
				model.setCellEditable( false, row, 9);
				model.setCellEditable( true, row, 10);
				model.setCellEditable( false, row, 11);
				model.setCellEditable( false, row, 12);
				model.setCellEditable( false, row, 13);
			}
			else if( shape.compareTo(Messages.getMessage("Global_KWaveTransform_Eight")) == 0){
				// Eight-point opens the overbank n columns and the cross-section choice only with
				// Muskingum-Cunge.
				if( type.compareTo(Messages.getMessage("Global_KWaveTransform_MuskingumCunge")) == 0){
					model.setCellEditable( false, row, 8);
					model.setCellEditable( false, row, 9);
					model.setCellEditable( false, row, 10);
					model.setCellEditable( true, row, 11);
					model.setCellEditable( true, row, 12);
					model.setCellEditable( true, row, 13);
				}
				else{
					model.setCellEditable( false, row, 8);
					model.setCellEditable( false, row, 9);
					model.setCellEditable( false, row, 10);
					model.setCellEditable( false, row, 11);
					model.setCellEditable( false, row, 12);
					model.setCellEditable( false, row, 13);
				}
			}

		}
		
	}
	
	
    /**
     * Keeps dependent cells consistent when a shape (column 6) changes in either table or the
     * route method (column 2) changes in the main table. Refilled cells come from the stored
     * transform, not from other edited cells, so switching shapes brings back the last committed
     * values for the new shape's columns.
     */
    @Override
    public void tableChanged(TableModelEvent e){

		// Ignored while suspended is set, so table loads and commits do not trigger shape or method
		// conversions.
		if( suspended){
			return;
		}
		//get the table name
		boolean handle = false;
		// The source is cast to EditableTableModel2, and its key was set in setupCollectorTable or
		// setupMainTable.
		String tableName = ((EditableTableModel2)e.getSource()).getTableKey();
		// Only the collector and main tables are handled; for any other key, handle stays false
		// and no branch runs.
		if( tableName.equals("collector") || tableName.equals("main")){
			handle = true;
		}

		// if there are modifications it is normal within the editable tables
		if( e.getType() == TableModelEvent.UPDATE){

			// Only UPDATE events on column 6 or column 2 are handled. e.getFirstRow() gives the
			// edited row, so one event handles one row.
			if( e.getColumn() == 6 && handle == true){
				if( tableName.equals("collector")){

					EditableTableModel2 model = (EditableTableModel2)collectorTable.getModel();
					// The row index from the event is used directly in the model, which is valid
					// because sorting is turned off for these tables.
					int row = e.getFirstRow();
					String shape = (String)model.getValueAt(row, 6);
					String key = (String)model.getValueAt( row, 0);
					String sub = Messages.getMessage("Global_KWaveTransform_SubCollector");
					String col = Messages.getMessage("Global_KWaveTransform_Collector");
					// A key containing the SubCollector suffix at a position above 0 is a channel
					// 1 row; any other key is taken as a channel 2 row and has the Collector
					// suffix removed.
					if( key.indexOf(sub) > 0){
						// For example, a 14-character key with a 10-character suffix keeps its
						// first 4 characters as the subbasin name.
						String name = key.substring(0, key.length() - sub.length());
						Subbasin2 element = (Subbasin2)basin.getElement( name);
						KinematicWaveReach transform = (KinematicWaveReach)element.getTransform();
						// Circle clears and locks columns 8 and 9, then opens 7 and fills it from
						// channel 1's stored shape parameter, or leaves it blank if that is
						// undefined.
						if( shape.compareTo(Messages.getMessage("Global_KWaveTransform_Circle")) == 0){
							//clear and lock width and side slope
							model.setValueAt("", row, 8);
							// A cell is cleared before it is locked, so a locked cell never keeps
							// a stale value that a later commit could read.
							model.setCellEditable( false, row, 8);
							model.setValueAt("", row, 9);
							model.setCellEditable( false, row, 9);
							model.setCellEditable( true, row, 7);
							//get the saved value
							if( transform.getChannel(1).getShapeParam().isDefined()){
								model.setValueAt( transform.getChannel(1).getShapeParam().toString(), row, 7);
							}
							else{
								model.setValueAt("", row, 7);
							}
						}
						else if( shape.compareTo(Messages.getMessage("Global_KWaveTransform_Deep")) == 0){
							model.setValueAt("", row, 7);
							model.setCellEditable( false, row, 7);
							model.setValueAt("", row, 9);
							model.setCellEditable( false, row, 9);
							model.setCellEditable( true, row, 8);
							if( transform.getChannel(1).getShapeParam().isDefined()){
								model.setValueAt( transform.getChannel(1).getShapeParam().toString(), row, 8);
							}
							else{
								model.setValueAt("", row, 8);
							}
						}
						else if( shape.compareTo(Messages.getMessage("Global_KWaveTransform_Rectangle")) == 0){
							model.setValueAt("", row, 7);
							model.setCellEditable( false, row, 7);
							model.setValueAt("", row, 9);
							model.setCellEditable( false, row, 9);
							model.setCellEditable( true, row, 8);
							if( transform.getChannel(1).getShapeParam().isDefined()){
								model.setValueAt( transform.getChannel(1).getShapeParam().toString(), row, 8);
							}
							else{
								model.setValueAt("", row, 8);
							}
							
						}
						else if( shape.compareTo(Messages.getMessage("Global_KWaveTransform_Trapezoid")) == 0){
							// Trapezoid opens both 8 and 9 and refills them from the stored shape
							// parameter and volume. Only column 7 is cleared.
							model.setValueAt("", row, 7);
							model.setCellEditable( false, row, 7);
							model.setCellEditable( true, row, 8);
							model.setCellEditable( true, row, 9);
							if( transform.getChannel(1).getShapeParam().isDefined()){
								model.setValueAt( transform.getChannel(1).getShapeParam().toString(), row, 8);
							}
							else{
								model.setValueAt("", row, 8);
							}
							if( transform.getChannel(1).getVolume().isDefined()){
								model.setValueAt( transform.getChannel(1).getVolume().toString(), row, 9);
							}
							else{
								model.setValueAt("", row, 9);
							}
						}
						else if( shape.compareTo(Messages.getMessage("Global_KWaveTransform_Triangle")) == 0){
							// Triangle keeps only the volume column open, matching the cell that
							// commitCollectorRows reads for a triangle.
							model.setValueAt("", row, 7);
							model.setCellEditable( false, row, 7);
							model.setValueAt("", row, 8);
							model.setCellEditable( false, row, 8);
							model.setCellEditable( true, row, 9);
							if( transform.getChannel(1).getVolume().isDefined()){
								model.setValueAt( transform.getChannel(1).getVolume().toString(), row, 9);
							}
							else{
								model.setValueAt("", row, 9);
							}
						}
					}
					else{
						// The collector row is handled with channel 2, using the same column rules
						// as the sub-collector branch above.
						String name = key.substring( 0, key.length() - col.length());
						Subbasin2 element = (Subbasin2)basin.getElement( name);
						KinematicWaveReach transform = (KinematicWaveReach)element.getTransform();
						if( shape.compareTo(Messages.getMessage("Global_KWaveTransform_Circle")) == 0){
							//clear and lock width and side slope
							model.setValueAt("", row, 8);
							model.setCellEditable( false, row, 8);
							model.setValueAt("", row, 9);
							model.setCellEditable( false, row, 9);
							model.setCellEditable( true, row, 7);
							//get the saved value
							if( transform.getChannel(2).getShapeParam().isDefined()){
								model.setValueAt( transform.getChannel(2).getShapeParam().toString(), row, 7);
							}
							else{
								model.setValueAt("", row, 7);
							}
						}
						else if( shape.compareTo(Messages.getMessage("Global_KWaveTransform_Deep")) == 0){
							model.setValueAt("", row, 7);
							model.setCellEditable( false, row, 7);
							model.setValueAt("", row, 9);
							model.setCellEditable( false, row, 9);
							model.setCellEditable( true, row, 8);
							if( transform.getChannel(2).getShapeParam().isDefined()){
								model.setValueAt( transform.getChannel(2).getShapeParam().toString(), row, 8);
							}
							else{
								model.setValueAt("", row, 8);
							}
						}
						else if( shape.compareTo(Messages.getMessage("Global_KWaveTransform_Rectangle")) == 0){
							model.setValueAt("", row, 7);
							model.setCellEditable( false, row, 7);
							model.setValueAt("", row, 9);
							model.setCellEditable( false, row, 9);
							model.setCellEditable( true, row, 8);
							if( transform.getChannel(2).getShapeParam().isDefined()){
								model.setValueAt( transform.getChannel(2).getShapeParam().toString(), row, 8);
							}
							else{
								model.setValueAt("", row, 8);
							}
							
						}
						else if( shape.compareTo(Messages.getMessage("Global_KWaveTransform_Trapezoid")) == 0){
							model.setValueAt("", row, 7);
							model.setCellEditable( false, row, 7);
							model.setCellEditable( true, row, 8);
							model.setCellEditable( true, row, 9);
							if( transform.getChannel(2).getShapeParam().isDefined()){
								model.setValueAt( transform.getChannel(2).getShapeParam().toString(), row, 8);
							}
							else{
								model.setValueAt("", row, 8);
							}
							if( transform.getChannel(2).getVolume().isDefined()){
								model.setValueAt( transform.getChannel(2).getVolume().toString(), row, 9);
							}
							else{
								model.setValueAt("", row, 9);
							}
						}
						else if( shape.compareTo(Messages.getMessage("Global_KWaveTransform_Triangle")) == 0){
							model.setValueAt("", row, 7);
							model.setCellEditable( false, row, 7);
							model.setValueAt("", row, 8);
							model.setCellEditable( false, row, 8);
							model.setCellEditable( true, row, 9);
							if( transform.getChannel(2).getVolume().isDefined()){
								model.setValueAt( transform.getChannel(2).getVolume().toString(), row, 9);
							}
							else{
								model.setValueAt("", row, 9);
							}
						}
					}
				}
				else if( tableName.equals("main")){
					// For a main-table shape change, the shape's own columns are opened and
					// refilled from the stored values, and the rest are cleared and locked. Column
					// 7 is opened in every branch.
					EditableTableModel2 model = (EditableTableModel2)mainTable.getModel();
					int row = e.getFirstRow();
					String shape = (String)model.getValueAt(row, 6);
					String key = (String)model.getValueAt( row, 0);
					// Main keys are plain names, so the lookup needs no suffix handling.
					Subbasin2 element = (Subbasin2)basin.getElement( key);
					KinematicWaveReach transform = (KinematicWaveReach)element.getTransform();
					// Circle opens 7 and 8 and fills them from channel 3's ratio and shape
					// parameter; columns 9 to 13 are cleared and locked.
					if( shape.compareTo(Messages.getMessage("Global_KWaveTransform_Circle")) == 0){
						//clear and lock the unused columns
						model.setValueAt("", row, 9);
						model.setCellEditable( false, row, 9);
						model.setValueAt("", row, 10);
						model.setCellEditable( false, row, 10);
						model.setValueAt("", row, 11);
						model.setCellEditable( false, row, 11);
						model.setValueAt("", row, 12);
						model.setCellEditable( false, row, 12);
						model.setValueAt("", row, 13);
						model.setCellEditable( false, row, 13);
						//enable the shape's columns
						model.setCellEditable( true, row, 7);
						model.setCellEditable( true, row, 8);
						//set any previous values
						if( transform.getChannel(3).getRatio().isDefined()){
							model.setValueAt( transform.getChannel(3).getRatio().toString(), row, 7);
						}
						else{
							model.setValueAt("", row, 7);
						}
						if( transform.getChannel(3).getShapeParam().isDefined()){
							model.setValueAt( transform.getChannel(3).getShapeParam().toString(), row, 8);
						}
						else{
							model.setValueAt("", row, 8);
						}
					}
					else if( shape.compareTo(Messages.getMessage("Global_KWaveTransform_Rectangle")) == 0){
						//clear and lock the unused columns
						model.setValueAt("", row, 8);
						model.setCellEditable( false, row, 8);
						model.setValueAt("", row, 10);
						model.setCellEditable( false, row, 10);
						model.setValueAt("", row, 11);
						model.setCellEditable( false, row, 11);
						model.setValueAt("", row, 12);
						model.setCellEditable( false, row, 12);
						model.setValueAt("", row, 13);
						model.setCellEditable( false, row, 13);
						//enable the shape's columns
						model.setCellEditable( true, row, 7);
						model.setCellEditable( true, row, 9);
						//set any previous values
						if( transform.getChannel(3).getRatio().isDefined()){
							model.setValueAt( transform.getChannel(3).getRatio().toString(), row, 7);
						}
						else{
							model.setValueAt("", row, 7);
						}
						if( transform.getChannel(3).getShapeParam().isDefined()){
							model.setValueAt( transform.getChannel(3).getShapeParam().toString(), row, 9);
						}
						else{
							model.setValueAt("", row, 9);
						}
					}
					else if( shape.compareTo(Messages.getMessage("Global_KWaveTransform_Trapezoid")) == 0){
						// Trapezoid keeps columns 9 and 10 open for width and side slope and
						// refills both from channel 3.
						model.setValueAt("", row, 8);
						model.setCellEditable( false, row, 8);
						model.setValueAt("", row, 11);
						model.setCellEditable( false, row, 11);
						model.setValueAt("", row, 12);
						model.setCellEditable( false, row, 12);
						model.setValueAt("", row, 13);
						model.setCellEditable( false, row, 13);
						//enable the shape's columns
						model.setCellEditable( true, row, 7);
						model.setCellEditable( true, row, 9);
						model.setCellEditable( true, row, 10);
						//set any previous values
						if( transform.getChannel(3).getRatio().isDefined()){
							model.setValueAt( transform.getChannel(3).getRatio().toString(), row, 7);
						}
						else{
							model.setValueAt("", row, 7);
						}
						if( transform.getChannel(3).getShapeParam().isDefined()){
							model.setValueAt( transform.getChannel(3).getShapeParam().toString(), row, 9);
						}
						else{
							model.setValueAt("", row, 9);
						}
						if( transform.getChannel(3).getVolume().isDefined()){
							model.setValueAt( transform.getChannel(3).getVolume().toString(), row, 10);
						}
						else{
							model.setValueAt("", row, 10);
						}
					}
					else if( shape.compareTo(Messages.getMessage("Global_KWaveTransform_Triangle")) == 0){
						//clear and lock the unused columns
						model.setValueAt("", row, 8);
						model.setCellEditable( false, row, 8);
						model.setValueAt("", row, 9);
						model.setCellEditable( false, row, 9);
						model.setValueAt("", row, 11);
						model.setCellEditable( false, row, 11);
						model.setValueAt("", row, 12);
						model.setCellEditable( false, row, 12);
						model.setValueAt("", row, 13);
						model.setCellEditable( false, row, 13);
						//enable the shape's columns
						model.setCellEditable( true, row, 7);
						model.setCellEditable( true, row, 10);
						//set any previous values
						if( transform.getChannel(3).getRatio().isDefined()){
							model.setValueAt( transform.getChannel(3).getRatio().toString(), row, 7);
						}
						else{
							model.setValueAt("", row, 7);
						}
						if( transform.getChannel(3).getVolume().isDefined()){
							model.setValueAt( transform.getChannel(3).getVolume().toString(), row, 10);
						}
						else{
							model.setValueAt("", row, 10);
						}
					}
					else if( shape.compareTo(Messages.getMessage("Global_KWaveTransform_Eight")) == 0){
						// Eight-point clears and locks columns 8 to 10 and opens 7 and 11 to 13.
						// Column 7 is filled from the transform's main channel n rather than
						// channel 3's ratio.
						model.setValueAt("", row, 8);
						model.setCellEditable( false, row, 8);
						model.setValueAt("", row, 9);
						model.setCellEditable( false, row, 9);
						model.setValueAt("", row, 10);
						model.setCellEditable( false, row, 10);
						model.setCellEditable( true, row, 7);
						model.setCellEditable( true, row, 11);
						model.setCellEditable( true, row, 12);
						model.setCellEditable( true, row, 13);
		
						// Undefined n values show blank, the same way buildMainRows shows them.
						if( transform.getMainChannelN().isDefined()){
							model.setValueAt( transform.getMainChannelN().toString(), row, 7);
						}
						else{
							model.setValueAt("", row , 7);
						}
						if( transform.getLeftOverbankN().isDefined()){
							model.setValueAt( transform.getLeftOverbankN().toString(), row , 11);
						}
						else{
							model.setValueAt("", row, 11);
						}
						if( transform.getRightOverbankN().isDefined()){
							model.setValueAt( transform.getRightOverbankN().toString(), row , 12);
						}
						else{
							model.setValueAt("", row, 12);
						}
						// A stored empty or null name shows as the no-name choice, matching the
						// convention in buildMainRows and commitMainRows.
						if( transform.getCrossSectionName() != null && transform.getCrossSectionName().length() > 0){
							model.setValueAt( transform.getCrossSectionName().toString(), row , 13);
						}
						else{
							model.setValueAt( Messages.getMessage("Global_KWaveTransform_TableNoName"), row, 13);
						}
					}
				}
			}
			else if( e.getColumn() == 2 && handle == true){
				// Route method changes are handled only for the main table; the collector table
				// has no column-2 combo.
				if( tableName.equals("main")){
					EditableTableModel2 model = (EditableTableModel2)mainTable.getModel();
					int row = e.getFirstRow();
					String key = (String)model.getValueAt( row, 0);
					Subbasin2 element = (Subbasin2)basin.getElement( key);
					KinematicWaveReach transform = (KinematicWaveReach)element.getTransform();

					//disable steps if Muskingum Cunge is selected
					if( ((String)mainTable.getValueAt(row, 2)).compareTo(Messages.getMessage("Global_KWaveTransform_MuskingumCunge")) == 0){
						// Switching to Muskingum-Cunge locks column 5 and stores an empty string
						// there, which is the value commitMainRows leaves uncast for that method.
						model.setCellEditable( false, row, 5);
						//no value
						model.setValueAt("", row, 5);
						//check for shape conversions
						if( ((String)model.getValueAt(row, 6)).compareTo(Messages.getMessage("Global_KWaveTransform_Deep")) == 0){
							//deep becomes circular
							model.setValueAt( Messages.getMessage("Global_KWaveTransform_Circle"), row, 6);
							//clear and lock the unused columns
							model.setValueAt( "", row, 9);
							model.setCellEditable( false, row, 9);
							model.setValueAt("", row, 10);
							model.setCellEditable( false, row, 10);
							model.setValueAt("", row, 11);
							model.setCellEditable( false, row, 11);
							model.setValueAt("", row, 12);
							model.setCellEditable( false, row, 12);
							model.setValueAt("", row, 13);
							model.setCellEditable( false, row, 13);

							//enable the shape's columns
							model.setCellEditable( true, row, 7);
							model.setCellEditable( true, row, 8);
							//set any previous values
							if( transform.getChannel(3).getRatio().isDefined()){
								// Values come from channel 3 as committed, so a diameter typed but
								// not yet applied is not carried into the converted circle.
								model.setValueAt( transform.getChannel(3).getRatio().toString(), row, 7);
							}
							else{
								model.setValueAt("", row, 7);
							}
							if( transform.getChannel(3).getShapeParam().isDefined()){
								model.setValueAt( transform.getChannel(3).getShapeParam().toString(), row, 8);
							}
							else{
								model.setValueAt("", row, 8);
							}
							
						}
						
						//now check if a collector was linked to Deep also
						EditableTableModel2 model2;
						// The same subbasin's collector rows that are set to deep are also
						// converted to rectangle. Deep and rectangle both use column 8, so that
						// cell stays open while 7 and 9 are cleared and locked.
						String subName;
						String colName;
						
						//adjust the collector table on its own
						model2 = (EditableTableModel2)collectorTable.getModel();
						//collector name
						subName = key.concat(Messages.getMessage("Global_KWaveTransform_SubCollector"));
						// The names are rebuilt the same way buildCollectorRows builds its keys;
						// for example, the key North gives North plus the SubCollector suffix and
						// North plus the Collector suffix.
						colName = key.concat(Messages.getMessage("Global_KWaveTransform_Collector"));
						// The transform is fetched again from the same element; channel 1 and
						// channel 2 values below come from it.
						transform = (KinematicWaveReach)element.getTransform();
						//scan for the collector and subcollector associated with this element
						int rows = model2.getRowCount();
						// Every collector row is scanned, with matches by collator. A subbasin's
						// two rows are converted independently, using channel 1 for the
						// sub-collector row and channel 2 for the collector row.
						for( int i=0; i < rows; i++){
							String name = (String)model2.getValueAt( i, 0);
							// A collector row is changed only when its shape is deep; other shapes
							// are left as they are.
							if( ModelSettings.getCollator().equals( name, subName)){
								if( ((String)model2.getValueAt(i, 6)).compareTo(Messages.getMessage("Global_KWaveTransform_Deep")) == 0){
									// The shape text is replaced with the rectangle message, and
									// the width is refilled from the stored channel value.
									model2.setValueAt( Messages.getMessage("Global_KWaveTransform_Rectangle"), i, 6);
									model2.setValueAt("", i, 7);
									model2.setCellEditable( false, i, 7);
									model2.setValueAt("",i, 9);
									model2.setCellEditable( false, i, 9);
									model2.setCellEditable( true, i, 8);
									if( transform.getChannel(1).getShapeParam().isDefined()){
										model2.setValueAt( transform.getChannel(1).getShapeParam().toString(), i, 8);
									}
									else{
										model2.setValueAt("", i, 8);
									}
								}
								
							}
							else if( ModelSettings.getCollator().equals( name, colName)){
								if( ((String)model2.getValueAt(i, 6)).compareTo(Messages.getMessage("Global_KWaveTransform_Deep")) == 0){
									model2.setValueAt( Messages.getMessage("Global_KWaveTransform_Rectangle"), i, 6);
									model2.setValueAt("", i, 7);
									model2.setCellEditable( false, i, 7);
									model2.setValueAt("",i, 9);
									model2.setCellEditable( false, i, 9);
									model2.setCellEditable( true, i, 8);
									if( transform.getChannel(2).getShapeParam().isDefined()){
										model2.setValueAt( transform.getChannel(2).getShapeParam().toString(), i, 8);
									}
									else{
										model2.setValueAt("", i, 8);
									}
								}
								
							}							
						}

					}
					else{
						// Switching to the kinematic method reopens column 5 and puts back 5 as an
						// Integer, the spinner minimum, so commitMainRows can cast it.
						model.setCellEditable( true, row, 5);
						//set the default in place
						model.setValueAt( new Integer( 5), row, 5);
						//check for conversion linked to the 8 point shape
						if( ((String)model.getValueAt(row, 6)).compareTo(Messages.getMessage("Global_KWaveTransform_Eight")) == 0){
							//8 point becomes circular
							model.setValueAt( Messages.getMessage("Global_KWaveTransform_Circle"), row, 6);
							//clear and lock the unused columns
							model.setValueAt( "", row, 9);
							// An eight-point row becomes a circle: columns 9 to 13 are cleared and
							// locked, and 7 and 8 are opened and refilled from channel 3.
							model.setCellEditable( false, row, 9);
							model.setValueAt("", row, 10);
							model.setCellEditable( false, row, 10);
							model.setValueAt("", row, 11);
							model.setCellEditable( false, row, 11);
							model.setValueAt("", row, 12);
							model.setCellEditable( false, row, 12);
							model.setValueAt("", row, 13);
							model.setCellEditable( false, row, 13);

							//enable the shape's columns
							model.setCellEditable( true, row, 7);
							model.setCellEditable( true, row, 8);
							//set any previous values
							if( transform.getChannel(3).getRatio().isDefined()){
								// Channel 3's ratio replaces the main channel n that column 7
								// showed under eight-point.
								model.setValueAt( transform.getChannel(3).getRatio().toString(), row, 7);
							}
							else{
								model.setValueAt("", row, 7);
							}
							if( transform.getChannel(3).getShapeParam().isDefined()){
								model.setValueAt( transform.getChannel(3).getShapeParam().toString(), row, 8);
							}
							else{
								model.setValueAt("", row, 8);
							}
						}						
					}
				}
			}
		}
    } 

		
	/**
	 * Rebuilds the column 13 choices from the current distance-elevation tables and puts the new
	 * list into the existing combo. The editor must still be the DelegatingCellEditor with a
	 * ModifiableComboBox that setupMainTable installed.
	 */
	protected void refreshShapeChoices(){

		Vector xsections = new Vector();

		List table = DataCache.getPairedDataTables(PairedDataType.DISTANCE_ELEVATION);
		// The table list is sorted before the no-name choice is added, so the no-name choice stays
		// first, as in setupMainTable.
		Collections.sort( table, new KeyComparator());
		for( int t=0; t < table.size(); t++){
			xsections.add( ((PairedDataTable)table.get(t)).getPathLabel());
		}

		//add a no name shape
		xsections.add( 0, Messages.getMessage("Global_KWaveTransform_TableNoName"));

		// A new DefaultComboBoxModel replaces the old one, so any editor session already open
		// keeps its previous choices until it ends.
		DefaultComboBoxModel listModel = new DefaultComboBoxModel( xsections);
		// The casts depend on setupMainTable having installed a DelegatingCellEditor whose
		// component is a ModifiableComboBox.
		DelegatingCellEditor editor = (DelegatingCellEditor)mainTable.getColumnModel().getColumn(13).getCellEditor();
		ModifiableComboBox combo = (ModifiableComboBox)editor.getComponent();
		combo.setModel(listModel);
	}

	/**
	 * Replaces every column 13 cell equal under the collator to oldName with newName. Only the
	 * displayed cell changes; the transform is written when commitMainRows runs.
	 */
	protected void renameSubbasinReference(String oldName, String newName){

		//point cross section references at the new name
		EditableTableModel2 model = (EditableTableModel2)mainTable.getModel();
		int rows = model.getRowCount();
		for( int row = 0; row < rows; row++){

			String text = (String)model.getValueAt( row, 13);
			// Cells are compared by collator equality, so a no-name cell changes only if it equals
			// oldName.
			if( ModelSettings.getCollator().equals( text, oldName)){
				model.setValueAt( newName, row, 13);
			}
		}
	}
	
	/**
	 * Resyncs all three tables against the current subbasin list. getMode always returns 3, so the
	 * check always passes.
	 */
	protected void refreshTables( Subbasin2 element){
	
		// Each table is synced separately, and any of them may call close(false) when its build
		// method returns null.
		if( getMode() == 3){
			
			syncElementRows((EditableTableModel2)elementTable.getModel());
			syncCollectorRows((EditableTableModel2)collectorTable.getModel());
			syncMainRows((EditableTableModel2)mainTable.getModel());
		}					
	}

	/**
	 * Updates the table model when elements are added or removed.  The current model contents are
	 * recorded, the new row information is built and the initial values are set to
	 * be the new values. 
	 */
	protected void syncElementRows( EditableTableModel2 model){
	
		//keep current row contents
		int oldLength = model.getRowCount();
		// Takes a snapshot of every cell before the rebuild, used afterwards to restore edits for
		// subbasins that are still listed.
		int oldCols = model.getColumnCount();
		Object[][] oldRows = new Object[oldLength][oldCols];
		for( int i=0; i < oldLength; i++){
			for( int j=0; j < oldCols; j++){
				oldRows[i][j] = model.getValueAt(i,j);
			}
		}
		
		//add or insert rows as needed
		Object[][] newRows = buildElementRows();
		// No matching subbasins remain, so the editor closes without a prompt and any edits are
		// dropped.
		if( newRows == null){
			close(false);
			return;
		}
				
		int currentRows = model.getRowCount();
		int lastRow = newRows.length;
		// The row count is brought to the new length with repeated addRow or removeRow calls.
		if( currentRows < lastRow){
		
			int change = lastRow - currentRows;
			for( int i=0; i < change; i++){
				elementTable.addRow();
			}
		}
		else if( currentRows > lastRow){
			int change = currentRows - lastRow;
			for( int i=0; i < change; i++){
				elementTable.removeRow();
			}			
		}

		//update the value and current value of the rows
		for( int i=0; i < lastRow; i++){		
			// Each cell first gets the model value as both current and original, so rows for
			// subbasins that were not shown before start out unedited.
			for( int j=0; j < oldCols; j++){
				model.setValueAt( newRows[i][j], i, j);
				model.setOriginalValueAt( newRows[i][j], i, j);
			}
		}
		
		//reset the current contents to the old contents if the subbasins match
		for( int n = 0; n < lastRow; n++){
		
			//look for the basin name
			String key = (String)model.getValueAt( n, 0);
			// Rows are matched by key under the collator. On a match, columns 1 onward get their
			// old current values back, so unsaved edits survive while the original stays the model
			// value. For example, with A and C shown and B added, B gets model values and A and C
			// keep their edits.
			for( int i = 0; i < oldLength; i++){
			
				String oldKey = (String)oldRows[i][0];
				if( ModelSettings.getCollator().compare( key, oldKey) == 0){
				
					for( int j=1; j < oldCols; j++){
						model.setValueAt( oldRows[i][j], n, j);		
					}
					break;
				}	
			}			
		}
		
		//cause a repaint
		elementTable.refresh();
	}
	

	/**
	 * Updates the table model when elements are added or removed.  The current model contents are
	 * recorded, the new row information is built and the initial values are set to
	 * be the new values. 
	 */
	protected void syncCollectorRows( EditableTableModel2 model){
	
		//keep current row contents
		int oldLength = model.getRowCount();
		// Same steps as syncElementRows for the collector table. The keys carry channel suffixes,
		// so each channel row matches only its own earlier row.
		int oldCols = model.getColumnCount();
		Object[][] oldRows = new Object[oldLength][oldCols];
		for( int i=0; i < oldLength; i++){
			for( int j=0; j < oldCols; j++){
				oldRows[i][j] = model.getValueAt(i,j);
			}
		}
		
		//add or insert rows as needed
		Object[][] newRows = buildCollectorRows();
		// close(false) runs before any rows are changed, so the table keeps its old contents while
		// the window goes away.
		if( newRows == null){
			close(false);
			return;
		}
				
		int currentRows = model.getRowCount();
		int lastRow = newRows.length;
		if( currentRows < lastRow){
		
			int change = lastRow - currentRows;
			for( int i=0; i < change; i++){
				collectorTable.addRow();
			}
		}
		else if( currentRows > lastRow){
			int change = currentRows - lastRow;
			for( int i=0; i < change; i++){
				collectorTable.removeRow();
			}			
		}
			
		//update the value and current value of the rows
		for( int i=0; i < lastRow; i++){		
			for( int j=0; j < oldCols; j++){
				model.setValueAt( newRows[i][j], i, j);
				model.setOriginalValueAt( newRows[i][j], i, j);
			}
		}
		
		//reset the current contents to the old contents if the subbasins match
		for( int n = 0; n < lastRow; n++){
		
			//look for the basin name
			String key = (String)model.getValueAt( n, 0);
			for( int i = 0; i < oldLength; i++){
			
				String oldKey = (String)oldRows[i][0];
				// An old row restores only the row with the identical key, so a sub-collector row
				// never takes a collector row's cells.
				if( ModelSettings.getCollator().compare( key, oldKey) == 0){
				
					for( int j=1; j < oldCols; j++){
						model.setValueAt( oldRows[i][j], n, j);		
					}
					break;
				}	
			}			
		}
		
		//cause a repaint
		collectorTable.refresh();
	}
	
	/**
	 * Updates the table model when elements are added or removed.  The current model contents are
	 * recorded, the new row information is built and the initial values are set to
	 * be the new values. 
	 */
	protected void syncMainRows( EditableTableModel2 model){
	
		//keep current row contents
		int oldLength = model.getRowCount();
		// Same steps as syncElementRows; the main keys are plain subbasin names.
		int oldCols = model.getColumnCount();
		Object[][] oldRows = new Object[oldLength][oldCols];
		for( int i=0; i < oldLength; i++){
			for( int j=0; j < oldCols; j++){
				oldRows[i][j] = model.getValueAt(i,j);
			}
		}
		
		//add or insert rows as needed
		Object[][] newRows = buildMainRows();
		if( newRows == null){
			close(false);
			return;
		}
				
		int currentRows = model.getRowCount();
		int lastRow = newRows.length;
		if( currentRows < lastRow){
		
			int change = lastRow - currentRows;
			for( int i=0; i < change; i++){
				mainTable.addRow();
			}
		}
		else if( currentRows > lastRow){
			int change = currentRows - lastRow;
			for( int i=0; i < change; i++){
				mainTable.removeRow();
			}			
		}
				
		//update the value and current value of the rows
		for( int i=0; i < lastRow; i++){		
			for( int j=0; j < oldCols; j++){
				model.setValueAt( newRows[i][j], i, j);
				model.setOriginalValueAt( newRows[i][j], i, j);
			}
		}
		
		//reset the current contents to the old contents if the subbasins match
		for( int n = 0; n < lastRow; n++){
		
			//look for the basin name
			String key = (String)model.getValueAt( n, 0);
			for( int i = 0; i < oldLength; i++){
			
				String oldKey = (String)oldRows[i][0];
				// On a match, columns 1 to 13 are restored, including shape and method, but
				// per-cell editability is not recomputed here.
				if( ModelSettings.getCollator().compare( key, oldKey) == 0){
				
					for( int j=1; j < oldCols; j++){
						model.setValueAt( oldRows[i][j], n, j);		
					}
					break;
				}	
			}			
		}
		
		//cause a repaint
		mainTable.refresh();
	}
	
	
	
	/**
	 * Called on a rename with the old and new names. The new name must resolve to an element
	 * because its type is read directly, and only BASIN elements trigger a resync.
	 */
	@Override
	protected void onElementChanged( String oldname, String newname){
	
		// getElementType is called on the element found under the new name.
		ElementType type = basin.getElement(newname).getElementType();
		
		//only check elements that are on this table
		if( type.equals(ElementType.BASIN) && getMode() == 3){

			// rename true makes the sync methods look up a row whose key equals newname under
			// oldname in the snapshot.
			syncElementRowsFor( true, oldname, newname);
			syncCollectorRowsFor( true, oldname, newname);
			syncMainRowsFor( true, oldname, newname);

		}
		
	}
	
	/**
	 * Starts an editor for an added element and rebuilds the table rows.
	 *@param  element  the added element
	 */
	@Override
	protected void onElementAdded( BasinElement2 element){
	
		// Only BASIN elements are handled; other element types leave the tables as they are.
		ElementType type = element.getElementType();
		
		//only check elements that are on this table
		if( type.equals(ElementType.BASIN) && getMode() == 3){
			
			//start an editor for the element
			addElement( element.getName());
			
			// addElement has already run, so the new subbasin's editor exists before its rows are
			// loaded. The rename arguments are unused when rename is false.
			syncElementRowsFor( false, null, element.getName());
			syncCollectorRowsFor( false, null, element.getName());
			syncMainRowsFor( false, null, element.getName());

		}
	}

	/**
	 * Rebuilds the table rows and drops the editor of a removed element.
	 *@param  element  the removed element
	 */
	@Override
	protected void onElementRemoved( BasinElement2 element){

		// The same BASIN and mode test as onElementAdded guards the removal path.
		ElementType type = element.getElementType();
		
		//only check elements that are on this table
		if( type.equals(ElementType.BASIN) && getMode() == 3){

			// The rows are rebuilt first; the removed subbasin no longer appears in
			// buildElementRows, so its row is dropped and the others keep their edits.
			syncElementRowsFor( false, null, element.getName());
			syncCollectorRowsFor( false, null, element.getName());
			syncMainRowsFor( false, null, element.getName());
			// The editor is dropped after the rows are resynced.
			removeElement( element.getName());
		}
		
	}
	
	/**
	 * Updates the table model when elements are added or removed.  The current model contents are
	 * recorded, the new row information is built and the initial values are set to
	 * be the new values. 
	 */
	protected void syncElementRowsFor( boolean rename, String oldname, String newname){
	
		//don't sync if this is while the table is suspended
		if( suspended){
			// Skipped while suspended is set, so it cannot overwrite rows that a commit or view
			// switch is writing.
			return;
		}
		
		//keep current row contents
		EditableTableModel2 model = (EditableTableModel2)elementTable.getModel();
		// The snapshot is taken after the suspended check, so nothing is read while a commit or a
		// view switch is in progress.
		int oldLength = model.getRowCount();
		int oldCols = model.getColumnCount();
		Object[][] oldRows = new Object[oldLength][oldCols];
		for( int i=0; i < oldLength; i++){
			for( int j=0; j < oldCols; j++){
				oldRows[i][j] = model.getValueAt(i,j);
			}
		}
		
		//add or insert rows as needed
		Object[][] newRows = buildElementRows();
		// As in syncElementRows, having no rows left closes the editor without a prompt.
		if( newRows == null){
			close(false);
			return;
		}
				
		// oldLength is taken from the snapshot, which is the same value the model reported above.
		oldLength = oldRows.length;
		int lastRow = newRows.length;
		if( oldLength < lastRow){
		
			int change = lastRow - oldLength;
			for( int i=0; i < change; i++){
				elementTable.addRow();
			}
		}
		else if( oldLength > lastRow){
			int change = oldLength - lastRow;
			for( int i=0; i < change; i++){
				elementTable.removeRow();
			}			
		}
		
		//update the value and current value of the rows
		for( int i=0; i < lastRow; i++){		
			for( int j=0; j < oldCols; j++){
				model.setValueAt( newRows[i][j], i, j);
				model.setOriginalValueAt( newRows[i][j], i, j);
			}
		}
		
		//reset the current contents to the old contents if the subbasins match
		for( int n = 0; n < lastRow; n++){
		
			//look for the basin name
			String key = (String)model.getValueAt( n, 0);
			//if this is a rename do the replacement manually so we get the old name values back 
			//rather than retrieving from the transform information (which is now empty with the replacement)
			if( rename){
				// When rename is set and a key equals newname under the collator, the lookup uses
				// oldname instead, so the row takes the snapshot cells stored under the old name.
				if( ModelSettings.getCollator().compare( key, newname) == 0){
					key = oldname;
				}
			}
			
			// The first matching snapshot row wins, and break stops the search.
			for( int i = 0; i < oldLength; i++){
			
				String oldKey = (String)oldRows[i][0];
				if( ModelSettings.getCollator().compare( key, oldKey) == 0){
				
					for( int j=1; j < oldCols; j++){
						model.setValueAt( oldRows[i][j], n, j);		
					}
					break;
				}	
			}			
		}
		
		//cause a repaint
		elementTable.refresh();
	}


	/**
	 * Updates the table model when elements are added or removed.  The current model contents are
	 * recorded, the new row information is built and the initial values are set to
	 * be the new values. 
	 */
	protected void syncCollectorRowsFor( boolean rename, String oldname, String newname){
	
		//don't sync if this is while the table is suspended
		if( suspended){
			// Returns without any change while suspended is set, as the element version does.
			return;
		}
		
		//keep current row contents
		EditableTableModel2 model = (EditableTableModel2)collectorTable.getModel();
		int oldLength = model.getRowCount();
		int oldCols = model.getColumnCount();
		Object[][] oldRows = new Object[oldLength][oldCols];
		for( int i=0; i < oldLength; i++){
			for( int j=0; j < oldCols; j++){
				oldRows[i][j] = model.getValueAt(i,j);
			}
		}
		
		//add or insert rows as needed
		Object[][] newRows = buildCollectorRows();
		if( newRows == null){
			close(false);
			return;
		}
				
		oldLength = oldRows.length;
		int lastRow = newRows.length;
		if( oldLength < lastRow){
		
			int change = lastRow - oldLength;
			for( int i=0; i < change; i++){
				collectorTable.addRow();
			}
		}
		else if( oldLength > lastRow){
			int change = oldLength - lastRow;
			for( int i=0; i < change; i++){
				collectorTable.removeRow();
			}			
		}
		
		//update the value and current value of the rows
		for( int i=0; i < lastRow; i++){		
			for( int j=0; j < oldCols; j++){
				model.setValueAt( newRows[i][j], i, j);
				model.setOriginalValueAt( newRows[i][j], i, j);
			}
		}
		
		//reset the current contents to the old contents if the subbasins match		
		for( int n = 0; n < lastRow; n++){
		
			//look for the basin name
			String key = (String)model.getValueAt( n, 0);
			//if this is a rename do the replacement manually so we get the old name values back 
			//rather than retrieving from the transform information (which is now empty with the replacement)
			if( rename){
				// As in the element version, a key equal to newname is replaced by oldname before
				// the snapshot search.
				if( ModelSettings.getCollator().compare( key, newname) == 0){
					key = oldname;
				}
			}
			for( int i = 0; i < oldLength; i++){
			
				String oldKey = (String)oldRows[i][0];
				if( ModelSettings.getCollator().compare( key, oldKey) == 0){
				
					for( int j=1; j < oldCols; j++){
						model.setValueAt( oldRows[i][j], n, j);		
					}
					break;
				}	
			}			
		}
		
		//cause a repaint
		collectorTable.refresh();
	}

	/**
	 * Updates the table model when elements are added or removed.  The current model contents are
	 * recorded, the new row information is built and the initial values are set to
	 * be the new values. 
	 */
	protected void syncMainRowsFor( boolean rename, String oldname, String newname){
	
		//don't sync if this is while the table is suspended
		if( suspended){
			// Same suspended guard as the other sync*RowsFor methods.
			return;
		}
		
		//keep current row contents
		EditableTableModel2 model = (EditableTableModel2)mainTable.getModel();
		int oldLength = model.getRowCount();
		int oldCols = model.getColumnCount();
		Object[][] oldRows = new Object[oldLength][oldCols];
		for( int i=0; i < oldLength; i++){
			for( int j=0; j < oldCols; j++){
				oldRows[i][j] = model.getValueAt(i,j);
			}
		}
		
		//add or insert rows as needed
		Object[][] newRows = buildMainRows();
		if( newRows == null){
			close(false);
			return;
		}
				
		oldLength = oldRows.length;
		int lastRow = newRows.length;
		if( oldLength < lastRow){
		
			int change = lastRow - oldLength;
			for( int i=0; i < change; i++){
				mainTable.addRow();
			}
		}
		else if( oldLength > lastRow){
			int change = oldLength - lastRow;
			for( int i=0; i < change; i++){
				mainTable.removeRow();
			}			
		}
		
		//update the value and current value of the rows
		for( int i=0; i < lastRow; i++){		
			for( int j=0; j < oldCols; j++){
				model.setValueAt( newRows[i][j], i, j);
				model.setOriginalValueAt( newRows[i][j], i, j);
			}
		}
		
		//reset the current contents to the old contents if the subbasins match		
		for( int n = 0; n < lastRow; n++){

			//look for the basin name
			String key = (String)model.getValueAt( n, 0);
			//if this is a rename do the replacement manually so we get the old name values back 
			//rather than retrieving from the transform information (which is now empty with the replacement)
			if( rename){
				// For example, renaming North to Upper makes the Upper row look up the snapshot
				// row keyed North and take its edited cells, instead of the freshly built values.
				if( ModelSettings.getCollator().compare( key, newname) == 0){
					key = oldname;
				}
			}
			for( int i = 0; i < oldLength; i++){
			
				String oldKey = (String)oldRows[i][0];
				if( ModelSettings.getCollator().compare( key, oldKey) == 0){
				
					for( int j=1; j < oldCols; j++){
						model.setValueAt( oldRows[i][j], n, j);		
					}
					break;
				}	
			}			
		}
		
		//cause a repaint
		mainTable.refresh();
	}

	
	/**
	 * Switches to every kinematic-wave subbasin. It may save pending edits first, rebuilds all
	 * three tables, restores matching rows from snapshots, and reloads the row editors.
	 */
	@Override
	protected void showAll(){
				
		// Switches the view to every kinematic-wave subbasin. suspended stays set through the whole
		// rebuild, so tableChanged and the sync methods ignore the many cell writes.
		suspended = true;
		// filtered is cleared before any build method runs, so each of them lists every
		// kinematic-wave subbasin.
		filtered = false;
		
		List basinList = null;
		// The size of this list sets the row targets below: twice it for the element and collector
		// tables, and once for the main table.
		basinList = basin.getSubbasinsByTransform(getModelType());
		
		// Editing is stopped first so that the modified flags and the snapshots include any value
		// still in an editor.
		elementTable.stopEditing(true);
		collectorTable.stopEditing(true);
		mainTable.stopEditing(true);
		//save changes if any made
		int result = JOptionPane.YES_OPTION;
		// result stays YES_OPTION when nothing was modified, so the restore below sets the
		// originals from the current values.
		if( elementTable.isModified() || collectorTable.isModified() || mainTable.isModified()){
			result = JOptionPane.showConfirmDialog( this, Messages.getMessage("Global_SwitchWarning"), 
										model.getName(), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);				
			if( result == JOptionPane.YES_OPTION){
				
				// save(false) commits without refreshing the tables, because the tables are
				// rebuilt below anyway.
				save( false);
			}
		}	
		
		//get the values of the current and initial tables
		EditableTableModel2 elementModel = (EditableTableModel2)elementTable.getModel();
		// Snapshots of the original and current data are taken before the row counts change; the
		// restore below matches them by column 0.
		Object[][] elementInitial = elementModel.getOriginalData();
		Object[][] elementCurrent = elementModel.getCurrentData();

		EditableTableModel2 collectorModel = (EditableTableModel2)collectorTable.getModel();
		Object[][] collectorInitial = collectorModel.getOriginalData();		
		Object[][] collectorCurrent = collectorModel.getCurrentData();
		
		EditableTableModel2 mainModel = (EditableTableModel2)mainTable.getModel();
		Object[][] mainInitial = mainModel.getOriginalData();		
		Object[][] mainCurrent = mainModel.getCurrentData();
		
		//set row sizes
		int rows;
		// rows counts subbasins; the element and collector tables need twice as many table rows.
		rows = basinList.size();
		// Rows are only added here; showInitial is the one that removes rows.
		while( elementTable.getRowCount() < (rows*2)){
			elementTable.addRow();
		}
		while( collectorTable.getRowCount() < (rows*2)){
			collectorTable.addRow();
		}
		while( mainTable.getRowCount() < rows){
			mainTable.addRow();
		}
		
		//drop the old row editors
		disposeEditors();
		
		// Each cell gets the fresh model value as both original and current before the old edits
		// are laid back over it.
		Object[][] elementRows = buildElementRows();
		EditableTableModel2 model = (EditableTableModel2)elementTable.getModel();
		// The loop runs over elementRows, so a table with more rows than elementRows keeps its
		// trailing rows unchanged.
		for( int i=0; i < elementRows.length; i++){
			for( int j=0; j < elementRows[i].length; j++){
				
				model.setOriginalValueAt( elementRows[i][j], i, j);
				model.setValueAt( elementRows[i][j], i, j);

			}
		}

		//add editing components
		loadEditors();
		
		// The collector rows are rebuilt from the model; any edits that were just saved are
		// already in that model.
		Object[][] collectorRows = buildCollectorRows();
		model = (EditableTableModel2)collectorTable.getModel();
		for( int i=0; i < collectorRows.length; i++){
			for( int j=0; j < collectorRows[i].length; j++){
				
				model.setOriginalValueAt( collectorRows[i][j], i, j);
				model.setValueAt( collectorRows[i][j], i, j);
			}
		}
		
		Object[][] mainRows = buildMainRows();
		model = (EditableTableModel2)mainTable.getModel();
		for( int i=0; i < mainRows.length; i++){
			for( int j=0; j < mainRows[i].length; j++){
				
				model.setOriginalValueAt( mainRows[i][j], i, j);
				model.setValueAt( mainRows[i][j], i, j);
			}
		}
		
		//load up initial and current values
		elementModel = (EditableTableModel2)elementTable.getModel();
		// For each new row, the snapshot row with the same key (by collator) supplies columns 1
		// onward, and a row new to the view keeps the model values. If the user declined to save,
		// the old originals are put back so the cell still counts as edited against them.
		for( int i=0; i < elementRows.length; i++){
			String key = (String)elementRows[i][0];
			
			//match table key to subbasin name
			for( int j=0; j < elementInitial.length; j++){
				String name = (String)elementInitial[j][0];
				// Matching is by key, not by position, because the unfiltered list can place a
				// subbasin at a different row than before.
				if( ModelSettings.getCollator().equals( key, name)){
					
					//copy each value over to the current table
					for( int k=1; k < elementInitial[j].length; k++){
						//if the user declined keep the initial values
						if( result == JOptionPane.YES_OPTION){
							// After a save, the original becomes the saved current value, so the
							// cell no longer counts as modified.
							elementModel.setOriginalValueAt( elementCurrent[j][k], i, k);
						}
						else{
							elementModel.setOriginalValueAt( elementInitial[j][k],i,k);	
						}
						
						elementModel.setValueAt( elementCurrent[j][k],i,k);
					}					
					break;
				}
			}			
		}
		
		//load up initial and current values
		collectorModel = (EditableTableModel2)collectorTable.getModel();
		// The collector restore follows the same rule, with keys that include the channel
		// suffixes.
		for( int i=0; i < collectorRows.length; i++){
			String key = (String)collectorRows[i][0];
			
			//match table key to subbasin name
			for( int j=0; j < collectorInitial.length; j++){
				String name = (String)collectorInitial[j][0];
				if( ModelSettings.getCollator().equals( key, name)){
					
					int size = collectorInitial[j].length;
					for( int k=1; k < size; k++){
						if( result == JOptionPane.YES_OPTION){
							collectorModel.setOriginalValueAt( collectorCurrent[j][k], i, k);
						}
						else{
							collectorModel.setOriginalValueAt( collectorInitial[j][k], i, k);
						}
						
						collectorModel.setValueAt( collectorCurrent[j][k],i,k);
						
					}
					break;
				}
			}			
		}
		
		
		//load up initial and current values
		mainModel = (EditableTableModel2)mainTable.getModel();
		// The main restore copies columns 1 to 13, including shape and method, without re-running
		// updateMainColumnsEditable.
		for( int i=0; i < mainRows.length; i++){
			String key = (String)mainRows[i][0];
			
			//match table key to subbasin name
			for( int j=0; j < mainInitial.length; j++){
				String name = (String)mainInitial[j][0];
				if( ModelSettings.getCollator().equals( key, name)){
					
					int size = mainInitial[j].length;
					for( int k=1; k < size; k++){
						if( result == JOptionPane.YES_OPTION){
							mainModel.setOriginalValueAt( mainCurrent[j][k], i, k);
						}
						else{
							mainModel.setOriginalValueAt( mainInitial[j][k], i, k);
						}
						
						mainModel.setValueAt( mainCurrent[j][k],i,k);
					}
					
					break;
				}
			}			
		}
		
		
		
		//cause a repaint
		elementTable.refresh();
		collectorTable.refresh();
		mainTable.refresh();
		
		// Cleared only after all writes are done, so tableChanged and the sync methods ignore the
		// whole rebuild.
		suspended = false;
	
	}
	
	/**
	 * Mirror of showAll for the initial selection: filtered is set, and rows are removed until
	 * each table holds only what the initial elements need, two rows each for the element and
	 * collector tables and one for the main table.
	 */
	@Override
	protected void showInitial(){
		
		//get values	
		suspended = true;
		// filtered is set before the build methods run, so they use the initial element list.
		filtered = true;
		
		List basinList = null;
		// Only the initial names that use this transform are counted.
		basinList = basin.getSubbasinsByTransform(elements, getModelType());
		
		elementTable.stopEditing(true);
		collectorTable.stopEditing(true);
		mainTable.stopEditing(true);
		//save changes if any made
		int result = JOptionPane.YES_OPTION;
		// Same save prompt as showAll; declining keeps the edits shown but leaves the old
		// originals in place.
		if( elementTable.isModified() || collectorTable.isModified() || mainTable.isModified()){
			result = JOptionPane.showConfirmDialog( this, Messages.getMessage("Global_SwitchWarning"), 
										model.getName(), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);				
			if( result == JOptionPane.YES_OPTION){
				
				save( false);
			}
		}
		
		//get the values of the current and initial tables
		EditableTableModel2 elementModel = (EditableTableModel2)elementTable.getModel();
		Object[][] elementInitial = elementModel.getOriginalData();
		Object[][] elementCurrent = elementModel.getCurrentData();

		EditableTableModel2 collectorModel = (EditableTableModel2)collectorTable.getModel();
		Object[][] collectorInitial = collectorModel.getOriginalData();		
		Object[][] collectorCurrent = collectorModel.getCurrentData();
		
		EditableTableModel2 mainModel = (EditableTableModel2)mainTable.getModel();
		Object[][] mainInitial = mainModel.getOriginalData();		
		Object[][] mainCurrent = mainModel.getCurrentData();

		//reduce number of rows to minimal ones
		int rows;
		// rows is the number of initial elements using this transform; the tables shrink to
		// 2*rows, 2*rows and rows.
		rows = basinList.size();
		// Rows are removed until the count is reached; showInitial never adds rows.
		while( elementTable.getRowCount() > (rows*2)){
			elementTable.removeRow();
		}
		while( collectorTable.getRowCount() > (rows*2)){
			collectorTable.removeRow();
		}
		while( mainTable.getRowCount() > rows){
			mainTable.removeRow();
		}
		
		//drop the old row editors
		disposeEditors();
		
		//load the rebuilt rows
		Object[][] elementRows = buildElementRows();
		// Every cell gets fresh model values before the snapshot values are laid back over it.
		EditableTableModel2 model = (EditableTableModel2)elementTable.getModel();
		for( int i=0; i < elementRows.length; i++){
			for( int j=0; j < elementRows[i].length; j++){
				
				model.setOriginalValueAt( elementRows[i][j], i, j);
				model.setValueAt( elementRows[i][j], i, j);
			}
		}

		//add editing components
		loadEditors();
		
		Object[][] collectorRows = buildCollectorRows();
		model = (EditableTableModel2)collectorTable.getModel();
		for( int i=0; i < collectorRows.length; i++){
			for( int j=0; j < collectorRows[i].length; j++){
				
				model.setOriginalValueAt( collectorRows[i][j], i, j);
				model.setValueAt( collectorRows[i][j], i, j);
			}
		}
		
		Object[][] mainRows = buildMainRows();
		model = (EditableTableModel2)mainTable.getModel();
		for( int i=0; i < mainRows.length; i++){
			for( int j=0; j < mainRows[i].length; j++){
				
				model.setOriginalValueAt( mainRows[i][j], i, j);
				model.setValueAt( mainRows[i][j], i, j);

			}
		}
		
		//load up initial and current values
		elementModel = (EditableTableModel2)elementTable.getModel();
		// The initial view usually has fewer rows, so a snapshot row whose subbasin is no longer
		// shown is simply not matched.
		for( int i=0; i < elementRows.length; i++){
			String key = (String)elementRows[i][0];
			
			//match table key to subbasin name
			for( int j=0; j < elementInitial.length; j++){
				String name = (String)elementInitial[j][0];
				if( ModelSettings.getCollator().equals( key, name)){
					
					//copy each value over to the current table
					for( int k=1; k < elementInitial[j].length; k++){
						//if the user declined keep the initial values
						if( result == JOptionPane.YES_OPTION){
							elementModel.setOriginalValueAt( elementCurrent[j][k], i, k);
						}
						else{
							elementModel.setOriginalValueAt( elementInitial[j][k],i,k);	
						}
						
						elementModel.setValueAt( elementCurrent[j][k],i,k);
					}					
					break;
				}
			}			
		}
		
		//load up initial and current values
		collectorModel = (EditableTableModel2)collectorTable.getModel();
		for( int i=0; i < collectorRows.length; i++){
			String key = (String)collectorRows[i][0];
			
			//match table key to subbasin name
			for( int j=0; j < collectorInitial.length; j++){
				String name = (String)collectorInitial[j][0];
				if( ModelSettings.getCollator().equals( key, name)){
					
					int size = collectorInitial[j].length;
					for( int k=1; k < size; k++){
						if( result == JOptionPane.YES_OPTION){
							collectorModel.setOriginalValueAt( collectorCurrent[j][k], i, k);
						}
						else{
							collectorModel.setOriginalValueAt( collectorInitial[j][k], i, k);
						}
						collectorModel.setValueAt( collectorCurrent[j][k],i,k);
					}
					
					break;
				}
			}			
		}
		
		
		//load up initial and current values
		mainModel = (EditableTableModel2)mainTable.getModel();
		for( int i=0; i < mainRows.length; i++){
			String key = (String)mainRows[i][0];
			//match table key to subbasin name
			for( int j=0; j < mainInitial.length; j++){
				String name = (String)mainInitial[j][0];
				if( ModelSettings.getCollator().equals( key, name)){
					
					int size = mainInitial[j].length;
					for( int k=1; k < size; k++){
						if( result == JOptionPane.YES_OPTION){
							mainModel.setOriginalValueAt( mainCurrent[j][k], i, k);
						}
						else{
							mainModel.setOriginalValueAt( mainInitial[j][k], i, k);
						}						
						mainModel.setValueAt( mainCurrent[j][k],i,k);
					}
					
					break;
				}
			}			
		}
		
		//cause a repaint
		elementTable.refresh();
		collectorTable.refresh();
		mainTable.refresh();
		
		// Cleared after the last write, so later edits reach tableChanged again.
		suspended = false;
	
	}
	
}
