/*
 * A window that lists every line style of every data type in a table, one row per line, next to
 * tabs for editing line, label and default-axis properties. The constructor sets a look and feel
 * from the OS type code and then builds the controls; buildMenus runs first so later steps can
 * enable its row items. fillForm loads the data types from the DataTypeFactory singleton into the
 * table and clears the modified flag. setModified mirrors that flag into a status field at the
 * bottom. Menu and popup items are bound by method-name strings through one ReflectMultiListener,
 * and a selection listener on the table reacts to the chosen row.
 */
package hec.client;

import hec.gfx2d.DataType;
import hec.gfx2d.DataTypeFactory;
import hec.gfx2d.G2dLineLabelPropertiesPanel;
import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.G2dLinePropertiesPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import rma.awt.RMAInsets;
import rma.awt.RmaJFrame;
import rma.awt.RmaJPopupMenu;
import rma.awt.RmaJRadioButton;
import rma.awt.RmaJTable;
import rma.awt.RmaJTextField;
import rma.awt.event.ReflectMultiListener;
import rma.awt.table.ColumnGroup;
import rma.awt.table.GroupableTableHeader;
import rma.awt.table.MleHeadRenderer;
import rma.awt.wheel.WheelTool;
import rma.util.RMAIO;
import rma.util.RMASort;

public class DataTypeEditor
    extends RmaJFrame
    {
		/**
		 * The look and feel is set before buildControls so the components pick it up when they are
		 * created. OS type codes 0 and 1 get the Windows look and the wheel tool, code 2 gets
		 * Metal, and any other code keeps the default. A failure only prints a message, and
		 * construction continues.
		 */
		public DataTypeEditor()
		{
			super();
			setTitle("Default Line Style Options");
			try
			{
				switch(RMAIO.getOSType())
				{
					case 0:
					case 1:
					    UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
				        WheelTool.initWheelTool();
				        break;

					case 2:
					    UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
				}
			}
			catch(Exception e)
			{
				System.out.println("Failed to set look and feel");
			}
            buildControls();
		}

		protected void buildControls()
		{
            // The listener must exist before buildMenus and the popup setup, because both register
            // items by method name through it.
            actionListener = new ReflectMultiListener();
            getContentPane().setLayout(new GridBagLayout());

            // Menus are built before setTabsEnabled runs at the end of this method, since that
            // call enables and disables the row menu items created here.
            buildMenus();

	        currentStylesRadio = new RmaJRadioButton("Current Plot Line Styles");
		    currentStylesRadio.setMnemonic('C');
	        GridBagConstraints gbc = new GridBagConstraints();
	        gbc.gridx = 0;
	        gbc.gridy = 0;
	        gbc.gridwidth = 1;
	        gbc.anchor = GridBagConstraints.NORTHWEST;
	        gbc.fill = GridBagConstraints.NONE;
	        gbc.insets = RMAInsets.insets(5, 5, 0, 5);
	        getContentPane().add(currentStylesRadio, gbc);

			defaultStylesRadio = new RmaJRadioButton("Default Line Styles");
			defaultStylesRadio.setMnemonic('D');
	        gbc = new GridBagConstraints();
	        gbc.gridx = 1;
	        gbc.gridy = 0;
	        gbc.gridwidth = 1;
	        gbc.anchor = GridBagConstraints.NORTHWEST;
	        gbc.fill = GridBagConstraints.NONE;
	        gbc.insets = RMAInsets.insets(5, 5, 0, 5);
	        getContentPane().add(defaultStylesRadio, gbc);

			// The popup's Copy item is bound to the same "copyLine" name as the File menu's Copy
			// Row item, so both trigger the same handler.
			RmaJPopupMenu popup = new RmaJPopupMenu();
			JMenuItem mI;
			mI = new JMenuItem("Copy");
			popup.add(mI);
			mI.addActionListener(actionListener.add(this,mI,"copyLine"));
	        // A newline in a column name splits the header into two lines for the multi-line
	        // header renderer. The model starts with no rows.
	        DataTypeTableModel model =
	            new DataTypeTableModel(
	                this,
	                new String[]
	                {
	                    " \nName",
	                    " \nParameter",
	                    " \nType",
	                    "Line\nNumber",
	                    " \nLine/Fill"},
	                new Object[][] {},
	                new boolean[] { });
	        table =
	          new DataTypeTable(this,
	          this, new String[]
                {
                    "Name",
                    "Parameter",
                    "Type",
                    "Line Name",
                    "Line/Fill"}
	          );


			// The grouping header must be installed before column groups are added, because the
			// cast when the group is added depends on it.
			table.setTableHeader(new GroupableTableHeader(table.getColumnModel()));

	        table.setModel(model);
            // Widths apply to the five columns in order: name, parameter, type, line number and
            // line/fill.
            table.setColumnWidths(new int[] {133, 91, 67, 64, 95});
	        table.setCellSelectionEnabled(false);
            table.setColumnSelectionAllowed(false);
	        table.setRowSelectionAllowed(true);
	        table.setHorizontalAlignment(4,3);
	        table.setEditable(false);
            table.setPopupMenu(popup);
            table.setRowHeight(24);

            // The Type column, index 2, offers the DataTypeFactory.DSS_TYPES values in a combo box
            // editor.
            table.setComboBoxEditor(2, DataTypeFactory.DSS_TYPES);
            table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

			TableColumnModel tcm = table.getColumnModel();
		    // Column 4 holds the G2dLineProperties objects appended by loadRows, so it gets a
		    // renderer made for line properties instead of text.
		    TableColumn tc = tcm.getColumn(4);
		    if(tc != null)
		    {
		        tc.setCellRenderer(new LinePropertiesRenderer(this));
		    }

            // one header group spanning all columns
            ColumnGroup g_line = new ColumnGroup(new MleHeadRenderer(), "Line Styles");
            g_line.add(tcm.getColumn(0));
            g_line.add(tcm.getColumn(1));
            g_line.add(tcm.getColumn(2));
            g_line.add(tcm.getColumn(3));
            g_line.add(tcm.getColumn(4));
            ((GroupableTableHeader)table.getTableHeader()).addColumnGroup(g_line);
            table.setMlHeaderRenderer();

	        // The table's scroll pane spans columns 0 and 1 and takes the extra width and height.
	        // The tabs in column 2 have weightx 0, so they keep their preferred width.
	        gbc = new GridBagConstraints();
	        gbc.gridx = 0;
	        gbc.gridy = 1;
	        gbc.gridwidth = 2;
	        gbc.weightx = 1.0;
	        gbc.weighty = 1.0;
	        gbc.anchor = GridBagConstraints.NORTHWEST;
	        gbc.fill = GridBagConstraints.BOTH;
	        gbc.insets = RMAInsets.insets(5, 5, 0, 5);
	        getContentPane().add(table.getScrollPane(), gbc);
		    table.getScrollPane().setHorizontalScrollBarPolicy(
		                  JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		    tabs = new DataTypeTabs(this);
	        gbc = new GridBagConstraints();
	        gbc.gridx = 2;
	        gbc.gridy = 1;
	        gbc.gridwidth = 1;
	        gbc.weightx = 0;
	        gbc.weighty = 1.0;
	        gbc.anchor = GridBagConstraints.NORTHWEST;
	        gbc.fill = GridBagConstraints.BOTH;
	        gbc.insets = RMAInsets.insets(5, 5, 0, 5);
	        getContentPane().add(tabs, gbc);

		    // The bottom strip spans all three columns and holds the file name field and the
		    // modified indicator.
		    JPanel tableAndEntryPanel = new JPanel(new GridBagLayout());
		    gbc = new GridBagConstraints();
		    gbc.gridx = 0;
		    gbc.gridy = 2;
		    gbc.gridwidth = 3;
		    gbc.anchor = GridBagConstraints.SOUTHWEST;
		    gbc.fill = GridBagConstraints.HORIZONTAL;
		    gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		    getContentPane().add(tableAndEntryPanel, gbc);

		    fileNameField = new RmaJTextField();
		    fileNameField.setEditable(false);
		    gbc = new GridBagConstraints();
		    gbc.gridx = 0;
		    gbc.gridy = 0;
		    gbc.weightx=1.0;
		    gbc.gridwidth = 1;
		    gbc.anchor = GridBagConstraints.SOUTHWEST;
		    gbc.fill = GridBagConstraints.HORIZONTAL;
		    gbc.insets = RMAInsets.insets(5, 5, 0, 1);
		    tableAndEntryPanel.add(fileNameField, gbc);

		    // The blank text and the 10-column width reserve room, so showing "Modified" later
		    // does not resize the layout.
		    modifiedField = new RmaJTextField("             ");
    	    modifiedField.setColumns(10);
		    modifiedField.setEditable(false);
		    gbc = new GridBagConstraints();
		    gbc.gridx = 1;
		    gbc.gridy = 0;
		    gbc.gridwidth = 1;
		    gbc.weightx=0;
		    gbc.anchor = GridBagConstraints.SOUTHEAST;
		    gbc.fill = GridBagConstraints.NONE;
		    gbc.insets = RMAInsets.insets(5, 1, 0, 5);
		    tableAndEntryPanel.add(modifiedField, gbc);

		    linePanel          = new G2dLinePropertiesPanel();
		    labelPanel         = new G2dLineLabelPropertiesPanel();
		    // Tabs are addressed by index elsewhere: 0 is Line, 1 is Label and 2 is Defaults.
		    // Changing the order they are added changes which tab each call toggles.
		    defaultsPanel      = new DataTypePanel();

		    tabs.addTab("Line", linePanel);
		    tabs.addTab("Label", labelPanel);
            tabs.addTab("Defaults", defaultsPanel);

            // The tabs and the row menu items start disabled until a table row is selected.
            setTabsEnabled(false);
		    tabs.setEnabledAt(0,false);
		    tabs.setEnabledAt(1,false);

			// The selection listener is attached last, once the tabs and all three panels exist.
			table.getSelectionModel().addListSelectionListener(
            	new DataTypeSelectionListener(this));
		}
        /**
         * Enables or disables the three panels, the three tabs by index, and the Add, Copy and
         * Delete Row menu items together. The menu items must already exist from buildMenus.
         */
        protected void setTabsEnabled(boolean setEnabled)
        {
		    linePanel.setEnabled(setEnabled);
		    labelPanel.setEnabled(setEnabled);
		    defaultsPanel.setEnabled(setEnabled);

            tabs.setEnabledAt(0,setEnabled);
            tabs.setEnabledAt(1,setEnabled);
            tabs.setEnabledAt(2,setEnabled);

            addRowItem.setEnabled(setEnabled);
            copyRowItem.setEnabled(setEnabled);
            deleteRowItem.setEnabled(setEnabled);
        }
		/**
		 * Each item is bound by passing this window and a method-name string to
		 * actionListener.add. The Add, Copy and Delete Row items start disabled, while New, Save
		 * and Close are always enabled.
		 */
		protected void buildMenus()
		{
	        JMenuBar menuBar = new JMenuBar();
			JMenu menu;
			JMenuItem mI;

			menu = new JMenu("File");
			menu.setMnemonic('F');
			mI = new JMenuItem("New Parameter...", 'N');
			mI.addActionListener(actionListener.add(this,mI,"newDataType"));
			menu.add(mI);
			menu.addSeparator();

			addRowItem = new JMenuItem("Add Row(s)", 'A');
			addRowItem.setEnabled(false);
			addRowItem.addActionListener(actionListener.add(this,addRowItem,"addLines"));
			menu.add(addRowItem);

			copyRowItem = new JMenuItem("Copy Row", 'C');
			copyRowItem.setEnabled(false);
			copyRowItem.addActionListener(actionListener.add(this,copyRowItem,"copyLine"));
			menu.add(copyRowItem);

			deleteRowItem = new JMenuItem("Delete Row(s)", 'D');
			deleteRowItem.setEnabled(false);
			deleteRowItem.addActionListener(actionListener.add(this,deleteRowItem,"deleteLines"));
			menu.add(deleteRowItem);
			menu.addSeparator();

			mI = new JMenuItem("Save", 'S');
			mI.addActionListener(
					actionListener.add(this, mI, "saveDataTypes")

					);
			menu.add(mI);


			menu.addSeparator();

			mI = new JMenuItem("Close", 'C');
            mI.addActionListener(actionListener.add(this, mI,"closeWindow"));
			menu.add(mI);

			menuBar.add(menu);
	        setJMenuBar(menuBar);

		}
		/**
		 * The default-styles radio is clicked before both radios are hidden, so the default mode
		 * is still selected. deleteCells clears earlier rows, so calling this again does not
		 * duplicate them. pack and setLocation run after the rows load, so the window size
		 * reflects the content.
		 */
		public void fillForm()
		{
            defaultStylesRadio.doClick();
	        currentStylesRadio.setVisible(false);
    	    defaultStylesRadio.setVisible(false);

			table.deleteCells();

			Vector v = DataTypeFactory.getFactory().getDataTypes();
			fileNameField.setText("Opened "+DataTypeFactory.getFactory().getFileName());
			loadRows(v);

			 pack();
    			 setLocation();
		}

        /**
         * Sorts the given vector in place, then appends one row per G2dLineProperties with five
         * values: the DataType, its parameter, its DSS type, a 1-based line number and the
         * properties object. For example, a type with two lines gives rows numbered "1" and "2"; a
         * type with no lines adds no rows. The form is marked unmodified once all rows are in.
         */
        private void loadRows(Vector data)
        {
	        RMASort.quickSort(data);
		    for(int i=0; i<data.size(); i++)
		    {
			    Vector line = null;
			    DataType type = (DataType) data.get(i);
			    Vector g2dLines = type.getG2dLinesList();
			    for(int j=0; j<g2dLines.size(); j++)
			    {
				    line = new Vector(4);
				    line.add(type);
				    line.add(type.getParameter());
				    line.add(type.getDSSType());
				    G2dLineProperties g2dLineProps
				                   = (G2dLineProperties) g2dLines.get(j);
				    line.add(String.valueOf(j+1));

                    line.add(g2dLineProps);
		    	    table.appendRow(line);
		        }
		    }
            setModified(false);
        }

        /**
         * The window adapter is added only when b is true. Each call with true adds another
         * adapter.
         */
        public void setStartedFromMain(boolean b)
        {
            startedFromMain = b;
            if(startedFromMain)
                addWindowListener(new DataTypeEditorWindowAdapter(this));
        }

		/**
		 * While modified events are being ignored, both the inherited flag and the status text
		 * stay unchanged.
		 */
		@Override
		public void setModified(boolean b)
		{
			if( isIgnoringModifiedEvents())
				return;

			super.setModified(b);
				modifiedField.setText(b ? "Modified" : "        ");
		}

		/**
		 * The editor is flagged as started from main before fillForm, and filled before it is
		 * shown.
		 */
		public static void main(String[] args)
		{
			DataTypeEditor editor = new DataTypeEditor();
			editor.setStartedFromMain(true);
			editor.fillForm();
			editor.setVisible(true);
		}


        private boolean startedFromMain = false;

		private RmaJTextField fileNameField;
		private RmaJTextField modifiedField;
        private JMenuItem addRowItem;
		private JMenuItem deleteRowItem;
		private JMenuItem copyRowItem;

		private RmaJRadioButton currentStylesRadio;
		private RmaJRadioButton defaultStylesRadio;

		RmaJTable table;

		// The line, label, and defaults tabs
		DataTypeTabs tabs;

		// line properties editor
		G2dLinePropertiesPanel linePanel;

		// label properties editor
		G2dLineLabelPropertiesPanel labelPanel;

		// defaults panel.
		DataTypePanel defaultsPanel;


        DataType dataType = null;

		private ReflectMultiListener actionListener;
    }
