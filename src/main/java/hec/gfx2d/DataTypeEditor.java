/*
 * Shows a window for editing the line styles kept by DataTypeFactory: the table lists one row per
 * line of each DataType, and the tabs on the right edit the selected row's line, label and default
 * settings. Selecting a row first copies any tab edits into the previously selected type, then
 * loads the new row into the three panels with modified events suppressed. Add, copy and delete
 * act on the selected type's own line list and either insert one row or rebuild the table from the
 * factory. Save writes through the factory, and closing asks to save while the editor is modified.
 */
package hec.gfx2d;

import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import hec.data.Parameter;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;
import rma.awt.RmaJComboBox;
import rma.awt.RmaJFrame;
import rma.awt.RmaJPopupMenu;
import rma.awt.RmaJRadioButton;
import rma.awt.RmaJTable;
import rma.awt.RmaJTextField;
import rma.awt.RmaTableModel;
import rma.awt.event.ReflectMultiListener;
import rma.awt.table.ColumnGroup;
import rma.awt.table.GroupableTableHeader;
import rma.awt.table.MleHeadRenderer;
import rma.awt.wheel.WheelTool;
import rma.lang.Modifiable;
import rma.util.FillPatternFactory;
import rma.util.RMAIO;
import rma.util.RMASort;
import rma.util.RMAUtil;

/**
 * Frame holding the table, the editing tabs and a status bar; every table row keeps the DataType
 * object itself in column 0, and the other DataType columns are read through it.
 */
public class DataTypeEditor extends RmaJFrame 
{
	RmaJTable table;
	/**
	 * Its modified flag decides whether the panels' contents are copied back into currentDataType
	 * when the selection changes or on save.
	 */
	ModifiableTabbedPane tabbedPane;
	private RmaJRadioButton currentStylesButton;
	private RmaJRadioButton defaultStylesButton;
	/**
	 * Assigned by each NewDataTypeDialog and read by newDataType after the dialog closes; null
	 * until the first dialog is built.
	 */
	RmaJComboBox dssTypeCombo;
	G2dLinePropertiesPanel linePanel;
	G2dLineLabelPropertiesPanel lineLabelPanel;
	DataTypePanel dataTypePanel;
	private ReflectMultiListener listener;
	/**
	 * When true, closeWindow ends the JVM; main sets it.
	 */
	private boolean startedFromMain = false;
	private RmaJTextField statusField;
	/**
	 * Shows "Modified" or blanks, kept in step by setModified.
	 */
	private RmaJTextField modifiedLabel;
	/**
	 * Type of the selected row, or null when nothing is selected; tab edits are saved into it
	 * before another row is loaded.
	 */
	DataType currentDataType = null;

	/**
	 * Enabled only while a row is selected, through setTabsEnabled, because each acts on the
	 * selected row.
	 */
	private JMenuItem addRowItem;
	private JMenuItem deleteRowItem;
	private JMenuItem copyRowItem;		
	
	public DataTypeEditor()
	{
		super();
		setTitle( "Default Line Style Options");
		buildControls();
	}
	protected void buildControls() 
	{
		// Created first because buildMenus and the popup menu register their actions through it.
		listener = new ReflectMultiListener();
		getContentPane().setLayout(new GridBagLayout());
		// Closing goes through the window listener added at the end, so closeWindow can keep the
		// window open when the user cancels or a save fails.
		setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE);

		// Must run before setTabsEnabled below, which enables and disables the menu items built
		// here.
		buildMenus();
		
		// Both radio buttons are hidden again by fillForm, after defaultStylesButton is clicked.
		currentStylesButton = new RmaJRadioButton("Current Plot Line Styles");
		currentStylesButton.setMnemonic('C');
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx		= 0;
		gbc.gridy		= 0;
		gbc.gridwidth	= 1;
		gbc.anchor		= GridBagConstraints.NORTHWEST;
		gbc.fill		= GridBagConstraints.NONE;
		gbc.insets		= RMAInsets.insets(5, 5, 0, 5);
		getContentPane().add(currentStylesButton,gbc);
		
		defaultStylesButton = new RmaJRadioButton("Default Line Styles");
		defaultStylesButton.setMnemonic('D');
		gbc = new GridBagConstraints();
		gbc.gridx		= 1;
		gbc.gridy		= 0;
		gbc.gridwidth	= 1;
		gbc.anchor		= GridBagConstraints.NORTHWEST;
		gbc.fill		= GridBagConstraints.NONE;
		gbc.insets		= RMAInsets.insets(5, 5, 0, 5);
		getContentPane().add(defaultStylesButton,gbc);
		
		//--- Build Table
		RmaJPopupMenu menu = new RmaJPopupMenu();
		JMenuItem item = new JMenuItem("Copy");
		menu.add(item);
		// The last argument matches the name of a method of this class; the File menu's Copy Row
		// item binds the same copyLine, so keep both in step when renaming it.
		item.addActionListener( listener.add( this, item, "copyLine"));
		// Each header holds two lines split by a newline, with a blank first line for the one-word
		// headers.
		String[] cols = new String[]{" \nName",
				                     " \nParameter",
								     " \nType",
									"Line\nNumber",
									" \nLine/Fill"} ;
		// Columns 0-2 are read from the DataType stored in column 0
		RmaTableModel model = new RmaTableModel( cols, new Object[0][0], new boolean[0]){
			public Object getValueAt(int row, int col) {
				// The model starts empty and rows are added later by loadDataTypes and addLine.
				// Every lookup goes through the DataType in column 0, so a row whose column 0 is
				// null shows blanks everywhere.
				DataType dt = (DataType)super.getValueAt(row, 0);
				if (dt == null) return "";
				
				switch(col) {
				case 0 : return dt;
				case 1 : return dt.getParameter();
				case 2 : return dt.getDSSType();
				// Columns 3 and 4 return the stored values: the 1-based line number string and the
				// row's G2dLineProperties.
				case 3 : return super.getValueAt(row, col);
				case 4 : return super.getValueAt(row, col);
				}
				return "";
			}
			// Only the DataType columns are editable; the line style is changed through the tabs
			// and the line number is derived.
			public boolean isCellEditable(int row, int col) {
				return (col == 0 || col == 1 || col== 2);
			}
			public void setValueAt(Object val, int row, int col) {
				// A null edit is ignored. Edits write into the DataType object that every row of
				// the type shares, so renaming in one row changes all that type's rows.
				if (val == null) return;
				switch(col) {
				case 0 : ((DataType)super.getValueAt(row, 0)).setName(val.toString()); break;
				case 1 : ((DataType)super.getValueAt(row, 0)).setParameter(val.toString()); break;
				case 2 : ((DataType)super.getValueAt(row, 0)).setDSSType(val.toString());
				}
			}
		};
		// The RmaJTable is for display
		table = new RmaJTable( this, new String[]{"Name","Parameter","Type","Line Name","Line/Fill"}) {
			 //Implement table cell tool tips.           
			public String getToolTipText(MouseEvent e) {
			    java.awt.Point p = e.getPoint();
			    int col = table.columnAtPoint(p);
			    
			    // Only the Name column gets a custom tip, showing the type's name and file
			    // location for locations 1 to 3; any other location or column falls back to the
			    // default tip.
			    if (col == 0) {
			    	DataType dt = (DataType)getValueAt(table.rowAtPoint(p),col);
			    	if (dt == null) return null;
			   		switch( dt.getFileLocation())
			   		{
			    		case 1 :
			    			return "<html>Name:"+dt.getName()+"<BR>Location:USER ALL</html>";
			    		case 2 :
			    			return "<html>Name:"+dt.getName()+"<BR>Location:CWMS WATERSHED</html>";
			    		case 3 :
			    			return "<html>Name:"+dt.getName()+"<BR>Location:CWMS ALL</html>";
			   		}
			    }
			    return super.getToolTipText(e);
			}
		};
		table.setTableHeader(new GroupableTableHeader(table.getColumnModel()));
		table.setModel(model);
		table.setColumnWidths( new int[]{133, 91, 67, 64, 95} );
		table.setCellSelectionEnabled(false);
		table.setColumnSelectionAllowed(false);
		table.setRowSelectionAllowed(true);
		table.setHorizontalAlignment(4,3);
		table.setEditable(false);
		table.setPopupMenu(menu);
		table.setRowHeight(24);
		table.setComboBoxEditor(2, DataTypeFactory.DSS_TYPES);

		// Single selection makes getSelectedRow the one row that the tabs and the row actions work
		// on.
		table.setSelectionMode( ListSelectionModel.SINGLE_SELECTION);

		TableColumnModel tcm = table.getColumnModel();
		TableColumn tcol = tcm.getColumn(4);
		if (tcol != null) {
			// Column 4 paints a preview of its G2dLineProperties instead of text.
			tcol.setCellRenderer( new LinePropertiesRenderer(this));
		}
		// One group spans all five columns, giving a shared "Line Styles" title above the column
		// headers.
		ColumnGroup g_name = new ColumnGroup(new MleHeadRenderer(),"Line Styles");
		g_name.add(tcm.getColumn(0));
		g_name.add(tcm.getColumn(1));
		g_name.add(tcm.getColumn(2));
		g_name.add(tcm.getColumn(3));
		g_name.add(tcm.getColumn(4));
		GroupableTableHeader header = (GroupableTableHeader)table.getTableHeader();
		header.addColumnGroup(g_name);		
		table.setMlHeaderRenderer();
		
		// The table spans both button columns and has weightx 1, so it takes the spare width while
		// the tabs column, with weightx 0, keeps its preferred width.
		gbc = new GridBagConstraints();
		gbc.gridx		= 0;
		gbc.gridy		= 1;
		gbc.gridwidth	= 2;
		gbc.weightx		= 1.0;
		gbc.weighty		= 1.0;
		gbc.anchor		= GridBagConstraints.NORTHWEST;
		gbc.fill		= GridBagConstraints.BOTH;
		gbc.insets		= RMAInsets.insets(5, 5, 0, 5);
		getContentPane().add(table.getScrollPane(), gbc);
		table.getScrollPane().setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		tabbedPane = new ModifiableTabbedPane(this);
		gbc = new GridBagConstraints();
		gbc.gridx		= 2;
		gbc.gridy		= 1;
		gbc.gridwidth	= 1;
		gbc.weightx		= 0.0;
		gbc.weighty		= 1.0;
		gbc.anchor		= GridBagConstraints.NORTHWEST;
		gbc.fill		= GridBagConstraints.BOTH;
		gbc.insets		= RMAInsets.insets(5, 5, 0, 5);
		getContentPane().add( tabbedPane, gbc);
		
		// Status row spanning all three grid columns: status text on the left that grows with the
		// window, modified marker on the right.
		JPanel p = new JPanel(new GridBagLayout());
		gbc = new GridBagConstraints();
		gbc.gridx		= 0;
		gbc.gridy		= 2;
		gbc.gridwidth	= 3;
		gbc.anchor		= GridBagConstraints.SOUTHWEST;
		gbc.fill		= GridBagConstraints.HORIZONTAL;
		gbc.insets		= RMAInsets.insets(5, 5, 0, 5);
		getContentPane().add(p,gbc);
		
		statusField = new RmaJTextField();
		statusField.setEditable(false);
		GridBagConstraints g = new GridBagConstraints();
		g.gridx = 0;g.gridy = 0;
		g.weightx = 1.0;
		g.gridwidth = 1;
		g.anchor = GridBagConstraints.SOUTHWEST;
		g.fill = GridBagConstraints.HORIZONTAL;
		g.insets =RMAInsets.insets(5,5,0,1);
		p.add(statusField,g);
		
		// Blank text and ten columns give the marker a fixed width before anything is modified.
		modifiedLabel = new RmaJTextField("             ");
		modifiedLabel.setColumns(10);
		modifiedLabel.setEditable(false);
		g = new GridBagConstraints();
		g.gridx = 1;g.gridy = 0;
		g.gridwidth = 1;
		g.weightx = 0.0;
		g.anchor = GridBagConstraints.SOUTHEAST;
		g.fill = GridBagConstraints.NONE;
		g.insets = RMAInsets.insets(5,1,0,5);
		p.add(modifiedLabel,g);
		
		//==== Build Tabs
		linePanel = new G2dLinePropertiesPanel();
		lineLabelPanel = new G2dLineLabelPropertiesPanel();
		dataTypePanel = new DataTypePanel(); 
		tabbedPane.addTab("Line",linePanel);
		tabbedPane.addTab("Label",lineLabelPanel);
		tabbedPane.addTab("Defaults", dataTypePanel);
		// Nothing is selected yet, so the tabs and the row menu items start disabled.
		setTabsEnabled( false);
		tabbedPane.setEnabledAt( 0, false);
		tabbedPane.setEnabledAt( 1, false);
		
		table.getSelectionModel().addListSelectionListener( new ListSelectionListener() {
			 public void valueChanged(ListSelectionEvent e) {
				 // Skips the events fired while the selection is still moving, so only the final
				 // row is loaded.
				 if ( e.getValueIsAdjusting()) return;
				   int row = table.getSelectedRow();
				   // With no selection the current type is forgotten, so the next selection has no
				   // old type to save tab edits into.
				   if ( row == -1) {
				  	 currentDataType = null;
				  	setTabsEnabled( false);
				  	return;
				  }
				 setTabsEnabled(true);
				 // The tabs still hold edits for the previously selected type, so they are copied
				 // into it before the panels are refilled below; doing it after would write the
				 // old edits into the newly selected row.
				 if (currentDataType!=null)
				 {
					if ( tabbedPane.isModified()) {
						linePanel.savePanel();
						lineLabelPanel.savePanel();
						dataTypePanel.savePanel();
						currentDataType.setProperties( dataTypePanel.getData());
						// Location 1 is the one the Name tooltip shows as USER ALL, so an edited
						// type is shown with that location.
						currentDataType.setFileLocation( 1);
						currentDataType.setModified( true);
						tabbedPane.setModified( false);
					}
				}
				// While events are ignored, setModified calls are dropped, so filling the panels
				// for a new row does not mark the editor modified.
				setIgnoreModifiedEvents( true);
				currentDataType = (DataType)table.getValueAt( row, 0);
			    // The line and label panels are both given this same G2dLineProperties object from
			    // column 4.
			    G2dLineProperties dt_properties= (G2dLineProperties)table.getValueAt( row, 4);
			    linePanel.setData( dt_properties);
			    lineLabelPanel.setData( dt_properties);
			    dataTypePanel.setData( currentDataType.getProperties());
			    linePanel.fillPanel();
			    lineLabelPanel.fillPanel();
			    dataTypePanel.fillPanel();
			    setIgnoreModifiedEvents( false);
				
			}
		});
		
		addWindowListener( new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				closeWindow();
			}
		});
	}
	
	/**
	 * Switches the three panels, their tabs and the row menu items together; New Parameter, Save
	 * and Close stay enabled throughout.
	 */
	protected void setTabsEnabled( boolean enabled)
	{
		linePanel.setEnabled( enabled);
		lineLabelPanel.setEnabled( enabled);
		dataTypePanel.setEnabled( enabled);
		tabbedPane.setEnabledAt( 0, enabled);
		tabbedPane.setEnabledAt( 1, enabled);
		tabbedPane.setEnabledAt( 2, enabled);
		addRowItem.setEnabled( enabled);
		copyRowItem.setEnabled( enabled);
		deleteRowItem.setEnabled( enabled);
	}
	protected void buildMenus() 
	{
		JMenuBar mb = new JMenuBar();
		
		JMenu m = new JMenu("File");
		m.setMnemonic('F');
		JMenuItem mi = new JMenuItem("New Parameter...",KeyEvent.VK_N);
		mi.addActionListener(listener.add(this,mi,"newDataType"));
		m.add(mi);
		
		m.addSeparator();
		// Row items start disabled and are turned on by the selection listener through
		// setTabsEnabled.
		addRowItem = new JMenuItem("Add Row(s)",KeyEvent.VK_A);
		addRowItem.setEnabled( false);
		addRowItem.addActionListener(listener.add(this,addRowItem,"addLines"));
		m.add(addRowItem);
		copyRowItem = new JMenuItem("Copy Row",KeyEvent.VK_C);
		copyRowItem.setEnabled( false);
		copyRowItem.addActionListener(listener.add(this,copyRowItem,"copyLine"));
		m.add(copyRowItem);
		
		deleteRowItem = new JMenuItem("Delete Row(s)",KeyEvent.VK_D);
		deleteRowItem.setEnabled( false);
		deleteRowItem.addActionListener(listener.add(this,deleteRowItem,"deleteLines"));
		m.add(deleteRowItem);
		m.addSeparator();
		mi = new JMenuItem("Save",KeyEvent.VK_S);
		mi.addActionListener(listener.add(this,mi,"saveDataTypes"));
		m.add(mi);
		
		m.addSeparator();
		mi = new JMenuItem("Close",KeyEvent.VK_C);
		mi.addActionListener(listener.add(this,mi,"closeWindow"));
		m.add(mi);
		
		mb.add(m);
		setJMenuBar( mb);
	}
	
	/**
	 * Loads every type from DataTypeFactory into an emptied table, then sizes and places the
	 * window; main calls it before showing the frame.
	 */
	public void fillForm()
	{
		
		// Clicked before both buttons are hidden, which leaves defaultStylesButton selected.
		defaultStylesButton.doClick();
		currentStylesButton.setVisible(false);
		defaultStylesButton.setVisible(false);
		// Clears old rows so a second call does not duplicate them.
		table.deleteCells();
	    Vector types = DataTypeFactory.getFactory().getDataTypes();
		statusField.setText("Opened "+DataTypeFactory.getFactory().getFileName());
		loadDataTypes( types);
		pack();
	    setLocation();
	}
	
	/**
	 * Sorts the given vector in place, then appends one row per line of each type; a type with no
	 * lines adds no row. Line k gets number k+1 as a string, which addLine and deleteLines parse
	 * back. Example: type A with 2 lines and B with 1 give rows A/1, A/2, B/1.
	 */
	private void loadDataTypes(Vector types)
	{
		RMASort.quickSort(types);
	    for (int jj = 0;jj<types.size();jj++) 
		{
			DataType type = (DataType)types.get(jj);
			Vector v = type.getG2dLinesList();
			//-- Create an entry for each line property in the g2dProperties
			for (int k = 0;k<v.size();k++) 
			{
				Vector row = new Vector(4);
				row.add(type);
				row.add(type.getParameter());
				row.add(type.getDSSType());

				G2dLineProperties g2dProperties = (G2dLineProperties)v.get(k);
				row.add(String.valueOf(k+1));
				row.add(g2dProperties);
				table.appendRow(row);
			}
		}
		// A fresh load counts as unmodified; reloadDataTypes sets modified again afterwards.
		setModified( false);
	}
	
	/**
	 * Asks for the name, parameter and type of a new DataType and adds it with the shared default
	 * lines. A type with the same name and type replaces the old one, as in DataTypeFactory.
	 */
	protected void newDataType()
	{
		// The dialog is modal, so setVisible returns only once it is hidden, either after valid
		// input is confirmed or after it is dismissed.
		NewDataTypeDialog dialog = new NewDataTypeDialog( this);
		dialog.setVisible( true);
		if ( !dialog.confirmed) return;
		DataType type = new DataType( dialog.nameField.getText());
		type.setParameter( (String)dialog.parameterCombo.getSelectedItem());
		// dssTypeCombo is the combo the dialog just built and the user filled in.
		type.setDSSType( (String)dssTypeCombo.getSelectedItem());
		// Same location as any type edited in the tabs.
		type.setFileLocation( 1);
		type.setModified( true);
		DataTypeFactory.getFactory().add( type);
		// Rebuilding the table rather than inserting rows keeps all types in sorted order.
		reloadDataTypes();
	}
	
	/**
	 * Adds a default line to the selected row's type, as a new row after that type's last row.
	 */
	protected void addLines()
	{
		addLine( new G2dLineProperties());
	}
	
	/**
	 * Adds a copy of the selected row's line to its type, as a new row after that type's last row.
	 */
	protected void copyLine()
	{
		int row = table.getSelectedRow();
		if ( row == -1) return;
		// Cloning keeps the new row from sharing a style object with the row it copies, so later
		// edits to one leave the other alone.
		addLine( (G2dLineProperties)((G2dLineProperties)table.getValueAt( row, 4)).clone());
	}
	
	/**
	 * Appends the line to the selected type's own list and inserts one row right after that type's
	 * rows without a reload, so the other rows keep their numbers.
	 */
	private void addLine( G2dLineProperties line)
	{
		int row = table.getSelectedRow();
		if ( row == -1) return;
		Vector lines = getOwnLines();
		lines.add( line);
		// Rows of a type are numbered from 1, so its last row is found from the selected row's number.
		int last = row - Integer.parseInt( (String)table.getValueAt( row, 3)) + lines.size();
		Vector v = new Vector(5);
		v.add( currentDataType);
		v.add( currentDataType.getParameter());
		v.add( currentDataType.getDSSType());
		// The new line is last in the list, so its number is the new size, 5 in the example above.
		v.add( String.valueOf( lines.size()));
		v.add( line);
		((RmaTableModel)table.getModel()).insertRow( last, v);
		setModified( true);
	}
	
	/**
	 * Deletes the selected row's line from its type. A type left with no lines of its own shows the
	 * shared default lines again.
	 */
	protected void deleteLines()
	{
		int row = table.getSelectedRow();
		if ( row == -1) return;
		// Line number n is list index n-1, so a row numbered 2 removes index 1; the reload then
		// numbers the remaining rows of the type from 1 again.
		getOwnLines().remove( Integer.parseInt( (String)table.getValueAt( row, 3)) - 1);
		reloadDataTypes();
	}
	
	/**
	 * The selected type's own lines. A type still showing the shared default lines takes them as its
	 * own first, so adding or deleting a row changes that type alone.
	 */
	private Vector getOwnLines()
	{
		Vector lines = currentDataType.getG2dLinesList();
		// An identity check: only the factory's shared list object counts as shared, not a list
		// with equal contents.
		if ( lines != DataTypeFactory.SHARED_LINES) return lines;
		for (int i = 0;i<lines.size();i++)
		{
			// The list is fetched again after the loop, because the local lines still refers to
			// the shared list.
			currentDataType.addG2dLineProperties( (G2dLineProperties)lines.get(i));
		}
		return currentDataType.getG2dLinesList();
	}
	
	/**
	 * Rebuilds the rows from DataTypeFactory, numbering each type's lines again, and marks the
	 * editor modified.
	 */
	private void reloadDataTypes()
	{
		table.deleteCells();
		loadDataTypes( DataTypeFactory.getFactory().getDataTypes());
		setModified( true);
	}
	
	/**
	 * Copies pending edits into the data, writes all types through DataTypeFactory, and clears the
	 * modified state only when the write succeeds.
	 */
	protected void saveDataTypes()
	{
		// Ends any open cell edit so its value reaches the DataType before the file is written.
		table.commitEdit(true);
		if (currentDataType!=null)
		{
			// Same panel-to-type copy as in the selection listener, for edits made since the
			// current row was selected.
			if ( tabbedPane.isModified()) 
			{
				linePanel.savePanel();
				lineLabelPanel.savePanel();
				dataTypePanel.savePanel();
				currentDataType.setProperties( dataTypePanel.getData());
				currentDataType.setFileLocation( 1);
				currentDataType.setModified( true);
			}
		}
	    if ( DataTypeFactory.getFactory().writeFile())
		{
			statusField.setText("Data Saved.");
			// On failure the editor stays modified, which closeWindow checks to keep the window
			// open.
			setModified(false);
		}
		else
		{
			statusField.setText("Error saving data.");
		}
	}
	
	protected void closeWindow()
	{
		if (isModified())
		{
			// Yes saves and stays open if the save failed; Cancel stays open; No, or closing the
			// dialog itself, hides the window without saving.
			int ans = JOptionPane.showConfirmDialog(this, "Line Styles have change.\nSave Changes?","Save Changes?",JOptionPane.YES_NO_CANCEL_OPTION);
			if (ans == JOptionPane.YES_OPTION)
			{
				saveDataTypes();
				if (isModified()) return;
			}
			else if (ans == JOptionPane.CANCEL_OPTION)
			{
				return;
			}
		}
		setVisible(false);
		// When run from main, closing the window ends the program.
		if (startedFromMain) System.exit(0);
	}
	
	public void setStartedFromMain( boolean startedFromMain)
	{
		this.startedFromMain = startedFromMain;
	}

	/**
	 * One instance paints every cell of column 4: getTableCellRendererComponent stores the cell's
	 * style in properties and sizes the panel, then paint draws a preview from it, so the fields
	 * always belong to the last cell prepared.
	 */
	static class LinePropertiesRenderer extends JPanel implements TableCellRenderer
	{
		/**
		 * Set at the start of each paint and read by the drawLabel methods.
		 */
		String label;
		boolean drawLine;
		int labelWidth;
		G2dLineProperties properties;
		final DataTypeEditor editor;
		LinePropertiesRenderer( DataTypeEditor e){ super(); editor = e;}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) 
		{
			if ( isSelected)
			{
				setBorder( BorderFactory.createLineBorder ( table.getSelectionBackground()));
			}
			else
			{
				setBorder( null);
			}
		    properties = (G2dLineProperties)table.getValueAt(row,column);
			Rectangle r = table.getCellRect(row,column,false);
			// Sized to the cell so that getSize in paint and the drawLabel methods returns the
			// cell's width and height.
			setSize(r.width,r.height);
			setBackground ( ((RmaJTable)table).getCellBackground( row, column));
			// A null style gets an empty label in its place, so paint never runs with null
			// properties.
			if (properties == null) return new JLabel();
			return this;
		}
    	public void paint( Graphics g)
    	{
    		super.paint( g);
    		Color color = g.getColor();
    		drawLine = properties.drawLine();
    		Dimension size = getSize();
    		// A non-zero fill type backs the preview with the fill pattern in the fill color;
    		// otherwise the backing is white.
    		if (properties.getFillType() != 0)
    		{
    		   	g.setColor( properties.getFillColor());
    			// The previous paint is saved here and restored right after the fill.
    			Paint paint = ((Graphics2D)g).getPaint();
    			((Graphics2D)g).setPaint(  FillPatternFactory.createFillPattern( properties.getFillPattern(), properties.getFillColor()));
    			g.fillRect( 15,20,size.width-2*15,size.height-2*15); 
    			((Graphics2D)g).setPaint(  paint);
    		}
    		else
    		{
    			g.setColor( Color.white);
    			g.fillRect( 15,20,size.width-2*15,size.height-2*15);
   			}
    		g.setColor( properties.getLineColor());
    		// Label text and pixel width are cached for the drawLabel methods; a style without a
    		// label leaves label null, so only the line is drawn.
    		if ( properties.hasLabel())
    		{
    			label = properties.getLabel();
    			labelWidth = g.getFontMetrics().stringWidth(label);
    		}
    		else
    		{
    			label = null;
    			labelWidth= 0;
    		}

    		// label position: 0 top, 1 bottom, 2 middle; alignment: 0 left, 1 right, 2 center
    		if ( properties.getLabelPosition() == 0 &&
    			 properties.getLabelAlignment() == 0)
    		{
    			drawLabelTopLeft( g);
    		}
    		else if ( properties.getLabelPosition() == 0 &&
   			 properties.getLabelAlignment() == 2)
   			{
   				drawLabelTopCenter( g);
   			}
    		else if ( properties.getLabelPosition() == 0 &&
   			 properties.getLabelAlignment() == 1)
   			{
   				drawLabelTopRight( g);
   			}
    		else if ( properties.getLabelPosition() == 1 &&
   			 properties.getLabelAlignment() == 0)
   			{
   				drawLabelBottomLeft( g);
   			}
    		else if ( properties.getLabelPosition() == 1 &&
   			 properties.getLabelAlignment() == 2)
   			{
   				drawLabelBottomCenter( g);
   			}
    		else if ( properties.getLabelPosition() == 1 &&
   			 properties.getLabelAlignment() == 1)
   			{
   				drawLabelBottomRight( g);
   			}
			else if ( properties.getLabelPosition() == 2 &&
	   			 properties.getLabelAlignment() == 2)
	   			{
	   				drawLabelMiddleCenter( g);
	   			}
    		else if ( properties.getLabelPosition() == 2 &&
	   			 properties.getLabelAlignment() == 1)
	   			{
	   				drawLabelMiddleRight( g);
	   			}
    		else if ( properties.getLabelPosition() == 2 &&
	   			 properties.getLabelAlignment() == 0)
	   			{
	   				drawLabelMiddleLeft( g);
	   			}
    		// Restores the caller's color; any position and alignment pair not matched above
    		// arrives here with only the backing drawn.
    		g.setColor( color);
    	}
    	/**
    	 * Top labels sit on the line: the baseline is raised by the font descent so the text ends
    	 * at the line's y of height/2+2, which is 14 for a 24-pixel row.
    	 */
    	private void drawLabelTopLeft( Graphics g)
    	{
    		final int inset = 15;
    		Dimension size = getSize();

    		if ( drawLine) 
    		{
    			drawSegment(g, 5,size.height/2+2,size.width -5,size.height/2+2);
    		}

    		if ( label != null)
    		{
    			g.setColor( Color.black);
    			g.drawString( label,inset,size.height/2+2 - g.getFontMetrics().getDescent()); 
    		}    		
    	}
    	/**
    	 * Centres the label by taking half its cached width off the cell's centre.
    	 */
    	private void drawLabelTopCenter( Graphics g)
    	{
    		Dimension size = getSize();

    		if ( drawLine) 
    		{
    			drawSegment(g, 5,size.height/2+2,size.width-5,size.height/2+2);
    		}

    		if ( label != null)
    		{
    			g.setColor( Color.black);
    			g.drawString( label,size.width/2 - labelWidth/2,size.height/2+2 - g.getFontMetrics().getDescent()); 
    		}    		
    	}
    	/**
    	 * The label's right edge sits inset pixels from the cell's right edge.
    	 */
    	private void drawLabelTopRight( Graphics g)
    	{
    		final int inset = 15;
    		Dimension size = getSize();

    		if ( drawLine) 
    		{
    			drawSegment(g, 5,size.height/2+2,size.width-5,size.height/2+2);
    		}

    		if ( label != null)
    		{
    			g.setColor( Color.black);
    			g.drawString( label,size.width-inset-labelWidth,size.height/2+2 - g.getFontMetrics().getDescent()); 
    		}    		
    	}
    	
    	/**
    	 * Bottom labels hang below the line: adding the ascent to the line's y puts the top of the
    	 * text at the line.
    	 */
    	private void drawLabelBottomLeft( Graphics g)
    	{
    		Dimension size = getSize();

    		if ( drawLine) 
    		{
    			drawSegment(g, 5,size.height/2+2,size.width-5,size.height/2+2);
    		}

    		if ( label != null)
    		{
    			g.setColor( Color.black);
   				g.drawString( label,10,size.height/2+2 + g.getFontMetrics().getAscent()); 
    		}
    	}
    	private void drawLabelBottomCenter( Graphics g)
    	{
    		Dimension size = getSize();

    		if ( drawLine) 
    		{
    			drawSegment(g, 5,size.height/2+2,size.width-5,size.height/2+2);
    		}

    		if ( label != null)
    		{
    			g.setColor( Color.black);
   				g.drawString( label,size.width/2 - labelWidth/2,size.height/2+2 + g.getFontMetrics().getAscent()); 
    		}
    	}
    	private void drawLabelBottomRight( Graphics g)
    	{
    		Dimension size = getSize();

    		if ( drawLine) 
    		{
    			drawSegment(g, 5,size.height/2+2,size.width-5,size.height/2+2);
    		}

    		if ( label != null)
    		{
    			g.setColor( Color.black);
   				g.drawString( label,size.width-10-labelWidth,size.height/2+2 + g.getFontMetrics().getAscent()); 
    		}
    	}
    	/**
    	 * Middle labels sit across the line, with the baseline lowered by about half the ascent,
    	 * and the line is drawn as two segments around the label.
    	 */
    	private void drawLabelMiddleRight( Graphics g)
    	{
    		final int inset = 15;
    		Dimension size = getSize();

    		if ( drawLine) 
    		{
    			drawSegment(g, 5,size.height/2+2,size.width-12-labelWidth,size.height/2+2);
    			drawSegment(g, size.width-10+2,size.height/2+2,size.width-5,size.height/2+2);
    		}

    		if ( label != null)
    		{
    			g.setColor( Color.black);
   				g.drawString( label,size.width-inset-labelWidth,size.height/2+2 + g.getFontMetrics().getAscent()/2-1); 
    		}    		
    	}
     /**
      * Example: with width 95 and label width 30, the segments run from 5 to 30 and from 64 to 90
      * and the label starts at 32, leaving two pixels each side.
      */
     private void drawLabelMiddleCenter( Graphics g)
    	{
    		Dimension size = getSize();

    		if ( drawLine) 
    		{
    			drawSegment(g, 5,size.height/2+2,size.width/2-labelWidth/2-2,size.height/2+2);
    			drawSegment(g, size.width/2+labelWidth/2+2,size.height/2+2,size.width-5,size.height/2+2);
    		}

    		if ( label != null)
    		{
    			g.setColor( Color.black);
   				g.drawString( label,size.width/2-labelWidth/2,size.height/2+2 + g.getFontMetrics().getAscent()/2-1); 
    		}    		
    	}
     /**
      * A short stub from x 5 to 8 comes before the label at x 15, and the line resumes two pixels
      * past 10 plus the label width.
      */
     private void drawLabelMiddleLeft( Graphics g)
	{
		final int inset = 15;
		Dimension size = getSize();

		if ( drawLine) 
		{
			drawSegment(g, 5,size.height/2+2,5+3,size.height/2+2);
			drawSegment(g, 10+labelWidth+2,size.height/2+2,size.width-5,size.height/2+2);
		}

		if ( label != null)
		{
			g.setColor( Color.black);
			g.drawString( label,inset,size.height/2+2 + g.getFontMetrics().getAscent()/2-1); 
		}    		
	}

 
    	/**
    	 * Draws one line segment in the current line style, with the fill
    	 * area and, if enabled, the point symbol.
    	 */
    	private void				drawSegment (
							Graphics		graphic, 
							int				x1, 
							int				y1, 
							int				x2, 
							int				y2
    	)
    	{
    		// Fill type 1 fills the upper part of the cell down to the line and type 2 fills from
    		// the line to the bottom; other non-zero values fill nothing here.
    		int		options = properties.getFillType();
    		Color color = graphic.getColor();
    		Dimension size = getSize();
    	  Graphics2D g2d = (Graphics2D)graphic;
    		if ( options != 0) 
    		{
    			Color	fill = properties.getFillColor();
    			// Pattern 0 is a solid fill; any other pattern is painted at 50% alpha, and the
    			// composite and paint are put back afterwards.
    			if ( properties.getFillPattern() == 0)
    			{
    				g2d.setColor( fill);
    				if ( options == 1)
    				{
    					g2d.fillRect( 5,2,size.width-9, size.height/2);
    				}
    				else if ( options == 2)
    				{
    					g2d.fillRect( 5,size.height/2+2,size.width-9, size.height/2-2);	
    				}
    			}
    			else
    			{
    				Composite composite = ((Graphics2D)graphic).getComposite();
    				AlphaComposite ac = AlphaComposite.getInstance( AlphaComposite.SRC_OVER, 0.5f);
    				Paint paint = g2d.getPaint();	
    				g2d.setPaint( FillPatternFactory.createFillPattern( properties.getFillPattern(),fill));
    				((Graphics2D)graphic).setComposite( ac);
    				if ( options == 1)
    				{
    					g2d.fillRect( 5,2,size.width-9,size.height/2);
    				}
    				else if ( options == 2)
    				{
    					g2d.fillRect( 5,size.height/2+2,size.width-9,size.height/2-2);	
    				}
    				g2d.setComposite( composite);
    				g2d.setPaint( paint);
    			}
    		}
    		// The stroke takes the style's width and dash array with butt caps; the previous
    		// stroke is restored so later drawing is unaffected.
    		float w = this.properties.getLineWidth();
     	
     		float dashArray[] = properties.getLinePattern();
     		graphic.setColor( properties.getLineColor());
     		
     		Stroke stroke = g2d.getStroke();
     		g2d.setStroke( new BasicStroke( w, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, dashArray, 0.0f));
     		graphic.drawLine (x1, y1, x2, y2);
     		g2d.setStroke( stroke);
      	 // The symbol is centred on the cell rather than on the segment, so the split middle
      	 // styles draw it twice at the same spot.
      	 if ( properties.drawPoints()) 
    		{
    			Symbol.draw(graphic, size.width/2, size.height/2+2, properties.getSymbolType(), 
    				properties.getPointLineColor(), properties.getPointFillColor(), properties.getSymbolSize());
    		}
    		graphic.setColor(color);
    	}
 
    	
	}
	/**
	 * Calls are dropped while modified events are ignored during row loading; otherwise the
	 * Modified marker is updated along with the flag.
	 */
	@Override
	public void setModified(boolean mod)
	{
		if ( this.isIgnoringModifiedEvents()) return;
		
		super.setModified(mod);
		modifiedLabel.setText(mod?"Modified":"        ");
	}
	
	/**
	 * Holds the flag that tells whether the tab panels have edits not yet copied into
	 * currentDataType; setting it passes true on to parents through RMAUtil and clearing it passes
	 * false to children.
	 */
	static class ModifiableTabbedPane extends JTabbedPane implements Modifiable
	{
		 private boolean modified = false;
		 final DataTypeEditor editor;
		 public ModifiableTabbedPane(DataTypeEditor e) { super(); editor = e;}

		 public void setModified (boolean status) 
		{
		  modified = status;
		  if (status)
		  {
		 	RMAUtil.setParentModified(this);
		  }
		  else
		  {
		 	RMAUtil.setChildrenUnmodified(this);
		 }
		}
		 public boolean isModified() {return modified;}

	}
	/**
	 * Standalone entry point: picks a look and feel, then opens the editor so that closing it
	 * exits the program.
	 */
	public static void  main(String[] args)
	{
		try {
			// OS types 0 and 1 get the Windows look and feel and the wheel tool, type 2 gets
			// Metal, and any other type keeps the default.
			switch(RMAIO.getOSType())
			{
			   case 0:
			   case 1:
			   {
					UIManager.setLookAndFeel (
			          "com.sun.java.swing.plaf.windows.WindowsLookAndFeel"
					);	
					WheelTool.initWheelTool();
					break;
			   }
			   case 2:
			   {
					UIManager.setLookAndFeel (
					"javax.swing.plaf.metal.MetalLookAndFeel"
					);
					break;
			   }
			}
		}
		catch (Exception f) {
			// A failed look and feel is reported and the editor opens anyway.
			System.out.println ("Failed to set look and feel");

		}
		DataTypeEditor editor = new DataTypeEditor();
		// Set before the frame is shown so closing this frame exits the JVM.
		editor.setStartedFromMain( true);
		editor.fillForm();
		editor.setVisible( true);
	}

    /**
     * Modal dialog asking for a parameter, a name and a DSS type; the caller reads confirmed and
     * the fields after the dialog hides.
     */
    static class NewDataTypeDialog extends RMAJDialog
	{
		
    	private RmaJComboBox parameterCombo;
		private RmaJTextField nameField;
		boolean confirmed;
		DataTypeEditor editor;
		
		public NewDataTypeDialog(DataTypeEditor le)
		{
			super(le,true);
			editor = le;
			setTitle( "New Parameter");
			getContentPane().setLayout( new GridBagLayout());
			parameterCombo = new RmaJComboBox( Parameter.getAvailableParameters());
			nameField = new RmaJTextField();
			nameField.setColumns( 15);
			// The type combo is stored on the editor rather than on the dialog, so each new dialog
			// replaces the editor's combo.
			editor.dssTypeCombo = new RmaJComboBox( DataTypeFactory.DSS_TYPES);
			// labels and fields are parallel arrays laid out one pair per grid row, with the
			// buttons in the row after the last pair.
			String[] labels = { "Parameter:", "Name:", "Type:"};
			Component[] fields = { parameterCombo, nameField, editor.dssTypeCombo};
			GridBagConstraints gbc;
			for (int i = 0;i<labels.length;i++)
			{
				gbc = new GridBagConstraints();
				gbc.gridx		= 0;
				gbc.gridy		= i;
				gbc.anchor		= GridBagConstraints.WEST;
				gbc.insets		= RMAInsets.insets(5, 5, 0, 5);
				getContentPane().add( new JLabel( labels[i]), gbc);
				gbc.gridx		= 1;
				gbc.weightx		= 1.0;
				gbc.fill		= GridBagConstraints.HORIZONTAL;
				getContentPane().add( fields[i], gbc);
			}
			ButtonCmdPanel buttons = new ButtonCmdPanel( ButtonCmdPanel.OK | ButtonCmdPanel.CANCEL);
			ButtonListener buttonListener = new ButtonListener();
			buttonListener.dialog = this;
			buttons.addCmdPanelListener( buttonListener);
			gbc = new GridBagConstraints();
			gbc.gridx		= 0;
			gbc.gridy		= labels.length;
			gbc.gridwidth	= 2;
			gbc.anchor		= GridBagConstraints.EAST;
			gbc.insets		= RMAInsets.insets(5, 5, 5, 5);
			getContentPane().add( buttons, gbc);
			pack();
			setLocationRelativeTo( le);
		}
			/**
			 * Each check shows a message and stops at the first failure; a name made only of
			 * spaces passes, since only length 0 is rejected.
			 */
			final boolean validateInput()
			{
				if (parameterCombo.getSelectedIndex() == -1)
				{
					JOptionPane.showMessageDialog(this,"No Parameter Selected");
					return false;
				}
				if (nameField.getText().length()==0)
				{
					JOptionPane.showMessageDialog(this,"No Name Entered");
					return false;
				}
				if (editor.dssTypeCombo.getSelectedIndex() == -1)
				{
					JOptionPane.showMessageDialog(this,"No Type Selected");
					return false;
				}
				return true;
			}
			final static class ButtonListener implements ButtonCmdPanelListener
			{
				NewDataTypeDialog dialog;
				public void buttonCmdActionPerformed(ActionEvent e)
				{
					// ID 4 hides the dialog without confirming; ID 8 hides it only when the input
					// validates, so a failed check leaves it open for correction. Other IDs are
					// ignored.
					switch (e.getID())
					{
						case 4:
						{
							dialog.confirmed = false;
							dialog.setVisible(false);
							break;
						}
						case 8:
						{
							if ( dialog.validateInput())
							{
								dialog.confirmed = true;
								dialog.setVisible(false);
							}
							break;
						}
					}
				}
			}
	}
}
