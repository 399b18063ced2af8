/*
 * Dialog for importing streams from a polyline shapefile layer into a stream alignment: the user
 * picks the layer, the attribute field that names each stream, flags rows in a table and presses
 * Import. Most state and work sit in ShapeStreamAlignmentTableModel, and the dialog forwards each
 * control change to it: the field combo sets the name field index, the replace box sets the
 * replace flag, table selection calls rowSelected and the Edit menu calls setImportAll. The
 * constructor lays out the controls and sets both glyphs before it attaches listeners. Each time
 * the dialog is shown it refills the model, and closing it hides the dialog and clears highlights.
 */
package hec.map.aishape.stream;

import hec.gui.MoverDialog;
import hec.map.MapGlyph;
import hec.map.aishape.AiShapeFieldDescriptor;
import hec.map.aishape.AiShapeGlyph;
import hec.map.streamAlignment.StreamAlignmentGlyph;

import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rma.awt.RMADecimalField;
import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;
import rma.awt.RmaJCheckBox;
import rma.awt.RmaJComboBox;
import rma.awt.RmaJTable;
import rma.awt.RmaJTextField;
import rma.awt.event.ReflectListener;
import rma.awt.event.ReflectMultiListener;

public class ShapeStreamAlignmentDialog extends RMAJDialog implements ListSelectionListener {
	RmaJTable table;
	ShapeStreamAlignmentTableModel tableModel;
	AiShapeGlyph shapeGlyph;
	StreamAlignmentGlyph streamAlignmentGlyph;
	RmaJComboBox fieldComboBox;
	RmaJCheckBox replaceCheckBox;
	RmaJCheckBox gapCheckBox;
	RMADecimalField gapTolerance;
	/**
	 * One shared listener; each component is added to it with the name of the public method of
	 * this dialog that handles its action.
	 */
	ReflectMultiListener reflectListener = new ReflectMultiListener();
	RmaJTextField shapefileNameField;
	private JButton reverseButton;

	public ShapeStreamAlignmentDialog(Frame parent, boolean modal,
		AiShapeGlyph shapeGlyph, StreamAlignmentGlyph streamAlignmentGlyph) {
		super(parent, modal);

		createMenuBar();
		getContentPane().setLayout(new GridBagLayout());

		JLabel labelA = new JLabel("Shapefile Name:");
		GridBagConstraints gridBagConstraintsA = new GridBagConstraints();
		gridBagConstraintsA.gridx = 0;
		gridBagConstraintsA.gridy = 0;
		gridBagConstraintsA.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraintsA.fill = GridBagConstraints.NONE;
		gridBagConstraintsA.insets = RMAInsets.insets(5, 5, 0, 0);
		getContentPane().add(labelA, gridBagConstraintsA);

		shapefileNameField = new RmaJTextField();
		shapefileNameField.setEditable(false);
		GridBagConstraints gridBagConstraintsS = new GridBagConstraints();
		gridBagConstraintsS.gridx = 1;
		gridBagConstraintsS.gridy = 0;
		gridBagConstraintsS.weightx = 1;
		gridBagConstraintsS.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraintsS.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraintsS.insets = RMAInsets.insets(5, 5, 0, 5);
		getContentPane().add(shapefileNameField, gridBagConstraintsS);

		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createTitledBorder("Shapefile Information:"));

		GridBagConstraints gridBagConstraintsP = new GridBagConstraints();
		gridBagConstraintsP.gridx = 0;
		gridBagConstraintsP.gridy = 1;
		gridBagConstraintsP.gridwidth = 3;
		gridBagConstraintsP.weightx = 1;
		gridBagConstraintsP.weighty = 1;
		gridBagConstraintsP.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraintsP.fill = GridBagConstraints.BOTH;
		gridBagConstraintsP.insets = RMAInsets.insets(5, 5, 0, 5);
		getContentPane().add(panel, gridBagConstraintsP);

		JLabel label0 = new JLabel("Database Field Name:");
		GridBagConstraints gridBagConstraints0 = new GridBagConstraints();
		gridBagConstraints0.gridx = 0;
		gridBagConstraints0.gridy = 0;
		gridBagConstraints0.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints0.fill = GridBagConstraints.NONE;
		gridBagConstraints0.insets = RMAInsets.insets(5, 5, 0, 0);
		panel.add(label0, gridBagConstraints0);

		fieldComboBox = new RmaJComboBox();
		GridBagConstraints gridBagConstraintsFC = new GridBagConstraints();
		gridBagConstraintsFC.gridx = 1;
		gridBagConstraintsFC.gridy = 0;
		gridBagConstraintsFC.weightx = 1;
		gridBagConstraintsFC.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraintsFC.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraintsFC.insets = RMAInsets.insets(5, 5, 0, 5);
		panel.add(fieldComboBox, gridBagConstraintsFC);

		// A cell's tooltip comes from the model, and the table's default is used when the model
		// returns null.
		table = new RmaJTable(this) {
			//Implement table cell tool tips.
			@Override
			public String getToolTipText(MouseEvent e) {
				Point p = e.getPoint();
				int columnIndex = columnAtPoint(p);
				int rowIndex = rowAtPoint(p);
				String tt = tableModel.getToolTip(columnIndex,rowIndex);
				if(tt != null) return tt;
				return super.getToolTipText(e);
			}
		};

		// The model takes the table, so it is built after it; the tooltip override above reads
		// this field, so it must be set before any tooltip is asked for.
		tableModel = new ShapeStreamAlignmentTableModel(table);

		GridBagConstraints gridBagConstraintsSPT = new GridBagConstraints();
		gridBagConstraintsSPT.gridx = 0;
		gridBagConstraintsSPT.gridy = 1;
		gridBagConstraintsSPT.gridwidth = 2;
		gridBagConstraintsSPT.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraintsSPT.fill = GridBagConstraints.BOTH;
		gridBagConstraintsSPT.insets = RMAInsets.insets(5, 5, 5, 5);
		gridBagConstraintsSPT.weightx = 1;
		gridBagConstraintsSPT.weighty = 1;
		panel.add(table.getScrollPane(), gridBagConstraintsSPT);

		gapCheckBox = new RmaJCheckBox("Gap Tolerance:");
		GridBagConstraints gridBagConstraintsGC = new GridBagConstraints();
		gridBagConstraintsGC.gridx = 0;
		gridBagConstraintsGC.gridy = 2;
		gridBagConstraintsGC.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraintsGC.fill = GridBagConstraints.NONE;
		gridBagConstraintsGC.insets = RMAInsets.insets(5, 5, 0, 0);
		getContentPane().add(gapCheckBox, gridBagConstraintsGC);

		// Stays disabled until the gap check box is ticked, and does not accept values below zero.
		gapTolerance = new RMADecimalField(0,3);
		gapTolerance.setEnabled(false);
		gapTolerance.setMinValue(0d);
		GridBagConstraints gridBagConstraintsGT = new GridBagConstraints();
		gridBagConstraintsGT.gridx = 1;
		gridBagConstraintsGT.gridy = 2;
		gridBagConstraintsGT.ipadx = 50;
		gridBagConstraintsGT.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraintsGT.fill = GridBagConstraints.NONE;
		gridBagConstraintsGT.insets = RMAInsets.insets(5, 5, 0, 5);
		getContentPane().add(gapTolerance, gridBagConstraintsGT);

		reverseButton = new JButton("Reverse Direction");
		// The gap field's constraints object is reused for the button; GridBagLayout copies
		// constraints on add, so the field's placement is kept, but the button inherits the ipadx
		// of 50, which is not reset here.
		gridBagConstraintsGT.gridx = 2;
		gridBagConstraintsGT.gridy = 2;
		gridBagConstraintsGT.weightx = 0;
		gridBagConstraintsGT.weighty = 0;
		gridBagConstraintsGT.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraintsGT.fill = GridBagConstraints.NONE;
		gridBagConstraintsGT.insets = RMAInsets.INSETS5505;
		getContentPane().add(reverseButton, gridBagConstraintsGT);

		replaceCheckBox = new RmaJCheckBox("Replace Existing Stream Alignment");
		GridBagConstraints gridBagConstraintsRC = new GridBagConstraints();
		gridBagConstraintsRC.gridx = 0;
		gridBagConstraintsRC.gridy = 3;
		gridBagConstraintsRC.gridwidth = 2;
		gridBagConstraintsRC.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraintsRC.fill = GridBagConstraints.NONE;
		gridBagConstraintsRC.insets = RMAInsets.insets(5, 5, 0, 5);
		getContentPane().add(replaceCheckBox, gridBagConstraintsRC);

		//Panel at bottom to make the Import button float center bottom
		JPanel panelB = new JPanel(new GridBagLayout());
		// The replace box's constraints are reused in the same way for the bottom panel, which
		// spans all three columns in row 5.
		gridBagConstraintsRC.gridx = 0;
		gridBagConstraintsRC.gridy = 5;
		gridBagConstraintsRC.weightx = 1.0;
		gridBagConstraintsRC.weighty = 0.0;
		gridBagConstraintsRC.gridwidth = 3;
		gridBagConstraintsRC.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraintsRC.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraintsRC.insets = RMAInsets.INSETS0000;
		getContentPane().add(panelB, gridBagConstraintsRC);

		JButton buttonImport = new JButton("Import");
		buttonImport.addActionListener(new ReflectListener(this, "importShapes"));
		GridBagConstraints gridBagConstraintsBI = new GridBagConstraints();
		gridBagConstraintsBI.gridx = 0;
		gridBagConstraintsBI.gridy = 5;
		gridBagConstraintsBI.gridwidth = 2;
		gridBagConstraintsBI.weightx =1;
		gridBagConstraintsBI.anchor = GridBagConstraints.CENTER;
		gridBagConstraintsBI.fill = GridBagConstraints.NONE;
		gridBagConstraintsBI.insets = RMAInsets.insets(5, 5, 5, 5);
		panelB.add(buttonImport, gridBagConstraintsBI);

		// The default size is taken from the packed layout before any shapefile data fills the
		// form.
		pack();
		Dimension d = getPreferredSize();
		setDefaultSize(d.width, d.height);

		// The box starts from the model's own flag, so the two agree before any listener exists.
		replaceCheckBox.setSelected(tableModel.getReplaceExisting());

		// Both glyphs are set before the action listeners below are attached, so streamNameChanged
		// is then called directly to send the first combo index to the model.
		setShapeGlyph(shapeGlyph);
		setStreamAlignmentGlyph(streamAlignmentGlyph);
		streamNameChanged();

		fieldComboBox.addActionListener(reflectListener.add(this, fieldComboBox, "streamNameChanged"));
		replaceCheckBox.addActionListener(reflectListener.add(this, replaceCheckBox, "replaceExistingChanged"));
		reverseButton.addActionListener(reflectListener.add(this, reverseButton, "reverseAllAction"));
		gapCheckBox.addActionListener(reflectListener.add(this, gapCheckBox, "gapSizeCheckBoxAction"));

		// Row selection is forwarded through valueChanged.
		table.getSelectionModel().addListSelectionListener(this);

		addWindowListener(new SymWindow(this));
	}

	// CREATE MENU BAR
	private void createMenuBar() {

		JMenuItem item;
		JMenu menu;
		JMenuBar menuBar = new JMenuBar();

		menu = new JMenu("File");
		menu.setMnemonic('F');
		menuBar.add(menu);

		item = new JMenuItem("Choose Shapefile", 'S');
		item.addActionListener(new ReflectListener(this, "chooseShapefile"));
		menu.add(item);
		item = new JMenuItem("Import", 'I');
		item.addActionListener(new ReflectListener(this, "importShapes"));
		menu.add(item);
		item = new JMenuItem("Close", 'E');
		item.addActionListener(new ReflectListener(this, "closeDialog"));
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, Event.CTRL_MASK, false));
		menu.add(item);

		menu = new JMenu("Edit");
		menu.setMnemonic('E');
		menuBar.add(menu);

		item = new JMenuItem("Flag All Streams For Importing", 'A');
		item.addActionListener(new ReflectListener(this, "selectAllImport"));
		menu.add(item);
		item = new JMenuItem("Clear All Streams For Importing", 'C');
		item.addActionListener(new ReflectListener(this, "clearAllImport"));
		menu.add(item);

		getRootPane().setJMenuBar(menuBar);
	}

	/**
	 * The tolerance field is editable only while the box is ticked, and importShapes reads it only
	 * then.
	 */
	public void gapSizeCheckBoxAction() {
		if(gapCheckBox.isSelected()) {
			gapTolerance.setEnabled(true);
		} else {
			gapTolerance.setEnabled(false);
		}
	}

	/**
	 * Every row gets TRUE in column 2, then a single update event covers all rows; it never clears
	 * the flag, so pressing it twice changes nothing.
	 */
	public void reverseAllAction() {
		int c = 2; // reverse column
		int rows = table.getNumRows();
		for(int r = 0; r < rows; r++) {
			table.setValueAt(Boolean.TRUE, r, c);
		}
		tableModel.fireTableRowsUpdated(0, rows - 1);
	}

	public void replaceExistingChanged() {
		tableModel.setReplaceExisting(replaceCheckBox.isSelected());
	}

	/**
	 * Offers only shown polyline AiShapeGlyphs from the map panel, with the current one
	 * preselected; cancelling or choosing nothing keeps the current shapefile.
	 */
	public void chooseShapefile() {
		List glyphList = streamAlignmentGlyph.getMapPanel().glyphList();
		Vector glist = new Vector(glyphList.size());
		for(int i = 0; i < glyphList.size(); i++) {
			MapGlyph g = (MapGlyph)glyphList.get(i);
			if(g instanceof AiShapeGlyph) {
				AiShapeGlyph sg = (AiShapeGlyph)g;
				if(!sg.isShown()) continue;
				// only polyline shapefiles
				if(sg.getMapType() != 3) continue;
				glist.add(sg);
			}
		}
		Vector chosenShapes = new Vector(1);
		chosenShapes.add(shapeGlyph);

		MoverDialog moverDialog = new MoverDialog(this, true, "Choose Shapefile");
		// single selection
		moverDialog.setSelectionType(1);
		moverDialog.setData(glist, chosenShapes);
		moverDialog.setVisible(true);
		if(moverDialog.isCanceled()) return;
		Vector selectedShapefiles = moverDialog.getSelectedObjectsVector();
		if(selectedShapefiles.size() < 1) return;
		setShapeGlyph((AiShapeGlyph)selectedShapefiles.get(0));
	}

	/**
	 * The tolerance is passed only when the gap box is ticked. The dialog closes and the success
	 * message appears only when the model returns true; otherwise it stays open.
	 */
	public void importShapes() {
		boolean returnvalue;
		if(gapCheckBox.isSelected()) {
			returnvalue = tableModel.importShapes(gapTolerance.getValue());
		}
		else {
			returnvalue = tableModel.importShapes();
		}

		if(returnvalue) {
			closeDialog();
			JOptionPane.showMessageDialog(null, "Stream Alignment imported successfully.");
		}
	}

	public void selectAllImport() {
		tableModel.setImportAll(true);
	}

	public void clearAllImport() {
		tableModel.setImportAll(false);
	}

	private void setStreamAlignmentGlyph(StreamAlignmentGlyph streamAlignmentGlyph) {
		this.streamAlignmentGlyph =streamAlignmentGlyph;
		tableModel.setStreamAlignmentGlyph(streamAlignmentGlyph);
	}

	/**
	 * Picking the same glyph again returns early and keeps the form and table; the first call goes
	 * on because no glyph is set yet. Otherwise the form is cleared, the model gets the glyph and
	 * the combo is rebuilt from the field descriptors, preselecting the one whose name equals
	 * Stream_ID, case ignored; if several match, the last one wins.
	 */
	private void setShapeGlyph(AiShapeGlyph shapeGlyph) {
		if((this.shapeGlyph != null) && (this.shapeGlyph.equals(shapeGlyph)) ) return; // No change.
		clearForm();
		this.shapeGlyph = shapeGlyph;
		shapefileNameField.setText(this.shapeGlyph.getName());
		setTitle("Import Stream Alignment");
		tableModel.setShapeGlyph(shapeGlyph);
		Vector fieldDescriptors = this.shapeGlyph.getFieldDescriptors();
		AiShapeFieldDescriptor selectedFieldDescriptor = null;
		for(int i = 0; i < fieldDescriptors.size(); i++) {
			AiShapeFieldDescriptor fieldDescriptor = (AiShapeFieldDescriptor)fieldDescriptors.get(i);
			if(fieldDescriptor.toString().equalsIgnoreCase("Stream_ID")) {
				selectedFieldDescriptor = fieldDescriptor;
			}
		}
		// Doing this won't trigger the actionListener
		fieldComboBox.removeActionListener(reflectListener);
		fieldComboBox.setModel(new DefaultComboBoxModel(this.shapeGlyph.getFieldDescriptors()));
		fieldComboBox.addActionListener(reflectListener);
		if (selectedFieldDescriptor != null) {
		  fieldComboBox.setSelectedItem(selectedFieldDescriptor);
		}
	}

	/**
	 * Sends -1 when nothing is selected in the combo.
	 */
	public void streamNameChanged() {
		int streamNameFieldIndex = fieldComboBox.getSelectedIndex();
		tableModel.setNameFieldIndex(streamNameFieldIndex);
	}

	@Override
	public void valueChanged(ListSelectionEvent e){
		int[] selectedRows = table.getSelectedRows();
		tableModel.rowSelected(selectedRows);
	}

	@Override
	public void setVisible (boolean visible) {
		if(visible) {
			tableModel.fillModel();
		}
		super.setVisible(visible);
	}

	/**
	 * Highlights are cleared after hiding; it always returns true.
	 */
	public boolean closeDialog(){
		setVisible(false);
		tableModel.clearHighlights(true);
		return true;
	}

	/**
	 * Closing the window goes through closeDialog, so highlights are cleared just as with the
	 * Close menu item.
	 */
	class SymWindow extends WindowAdapter {

		final ShapeStreamAlignmentDialog dialog;

		SymWindow(ShapeStreamAlignmentDialog d) {
			dialog = d;
		}

		@Override
		public void windowClosing(WindowEvent event) {
			Object source = event.getSource();
			if(source == dialog) dialog.closeDialog();
		}

	}
}
