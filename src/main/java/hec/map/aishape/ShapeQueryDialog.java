/*
 * Shows query results for map shape glyphs: a combo box lists the glyphs, and a card panel holds
 * one ReportPanel table per glyph, so choosing a glyph switches to its table. Callers first
 * register glyphs with setGlyphs and then pass matching shapes to addShapes, which routes them to
 * that glyph's ShapeTableModel. Choosing a combo item sets selectedGlyph, which the Clear and Set
 * Columns menu actions read. Selecting a table row calls back into valueChanged, which asks the
 * visible table's model to highlight that shape; an empty selection clears the highlights.
 */
package hec.map.aishape;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;
import rma.awt.RMAListModel;
import rma.awt.RmaJTable;
import rma.awt.event.ReflectListener;

public class ShapeQueryDialog extends RMAJDialog implements ListSelectionListener {
	JComboBox glyphCombo = new JComboBox();
	RMAListModel glyphListModel = new RMAListModel(true); // combo's model
	/**
	 * Each card is added under the glyph's getName(), while panelsByGlyph is keyed by the glyph's
	 * toString(), so showing a card and finding its panel rely on two different keys for the same
	 * glyph.
	 */
	JPanel cardPanel = new JPanel(new CardLayout());
	//hold our panels in this map for later retrieval and modification
	Map panelsByGlyph = new HashMap();
	/**
	 * Set only by the combo's item listener; clearForm and chooseColumns read it to find the panel
	 * to act on.
	 */
	AiShapeGlyph selectedGlyph;

	public ShapeQueryDialog(Frame frame, boolean modal) {
		super(frame, modal);
		buildMenuBar();
		getContentPane().setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints1;
		gridBagConstraints1= new GridBagConstraints();
		gridBagConstraints1.gridx=0;
		gridBagConstraints1.gridy=0;
		gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = RMAInsets.insets(5, 5, 5, 5);
		gridBagConstraints1.weightx = 1;
		// The combo row gets no vertical weight, while the card row below gets weighty 1, so any
		// extra height goes to the table.
		gridBagConstraints1.weighty = 0;
		getContentPane().add(glyphCombo, gridBagConstraints1);
		glyphCombo.setModel(glyphListModel);
		
		//add the card panel
		gridBagConstraints1= new GridBagConstraints();
		gridBagConstraints1.gridx=0;
		gridBagConstraints1.gridy=1;
		gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.insets = RMAInsets.insets(5, 5, 5, 5);
		gridBagConstraints1.weightx = 1;
		gridBagConstraints1.weighty = 1;
		getContentPane().add(cardPanel, gridBagConstraints1);
		
		
		pack();
		// The packed size is replaced with a fixed 500 by 250.
		Dimension d = new Dimension(500, 250);
		setSize(d);
		setDefaultHeight(d.height);
		addWindowListener(new ShapeQueryDialog$SymWindow(this));
		glyphCombo.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent event) {
				// A selection change fires a DESELECTED event for the old item and a SELECTED
				// event for the new one; only the second is handled, so the card switches once.
				if(event.getStateChange()==ItemEvent.DESELECTED)
					return;//this is a switch
				AiShapeGlyph g = (AiShapeGlyph)glyphCombo.getSelectedItem();
				((CardLayout)cardPanel.getLayout()).show(cardPanel, g.getName());
				selectedGlyph = g;
			}
		});
	}
	private void buildMenuBar() {
		JMenu m;
		JMenuItem mi;
		JMenuBar menuBar = new JMenuBar();
		m = new JMenu("File");
		m.setMnemonic('F');
		menuBar.add(m);
		mi = new JMenuItem("Exit", KeyEvent.VK_E);
		// Menu actions name the dialog's public methods as strings, so renaming closeDialog,
		// clearForm, chooseColumns or removeGlyph means changing these strings too.
		mi.addActionListener(new ReflectListener(this, "closeDialog"));
		KeyStroke kStroke = KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK, false);
		mi.setAccelerator(kStroke);
		m.add(mi);
		m = new JMenu("Edit");
		m.setMnemonic('E');
		menuBar.add(m);
		mi = new JMenuItem("Clear");
		mi.addActionListener(new ReflectListener(this, "clearForm") );
		m.add(mi);
		mi = new JMenuItem("Set Columns");
		mi.addActionListener(new ReflectListener(this, "chooseColumns") );
		m.add(mi);
		mi = new JMenuItem("Remove Glyph");
		mi.addActionListener(new ReflectListener(this, "removeGlyph") );
		m.add(mi);
		
		getRootPane().setMenuBar(menuBar);
	}
	//add these glyphs into the window
	public void setGlyphs(AiShapeGlyph[] g) {
		if(g == null) return;
		// This flag is read before any glyphs are added, so the first entry is auto-selected only
		// when the combo was empty; later calls leave the current choice alone.
		boolean enable = glyphListModel.size()==0;
		for(int i=0; i<g.length; i++) {
			if(g[i] == null) continue;
			// Glyphs already present, matched by toString(), are skipped, so repeated queries on
			// the same glyph reuse its panel and keep its rows.
			if(panelsByGlyph.get(g[i].toString())!=null) continue;
			ReportPanel r = new ReportPanel(g[i]);
			panelsByGlyph.put(g[i].toString(), r);
			glyphListModel.addElement(g[i]);
			cardPanel.add(r, g[i].getName());
		}
		if(enable && glyphListModel.size()>0) {
			// Selecting index 0 lets the item listener show the first card and set selectedGlyph.
			glyphCombo.setSelectedIndex(0);
		}
		setTitle(" Query Window");
	}
		
	public void addShapes(AiShapeGlyph g, List shapeObjects) {
		if(g == null)
			return;
		//get the appropriate report panel for this glyph
		ReportPanel r = (ReportPanel)panelsByGlyph.get(g.toString());
		// Shapes for a glyph that was never passed to setGlyphs are dropped.
		if(r==null)
			return;
		ShapeTableModel tm = r.getTableModel();
		tm.addShapes(shapeObjects);
	}
	public void clearForm() {
		//get the appropriate report panel for this glyph
		ReportPanel r = (ReportPanel)panelsByGlyph.get(selectedGlyph.toString());
		if(r==null)
			return;
		ShapeTableModel tm = r.getTableModel();
		tm.clear();
	}
	public void valueChanged(ListSelectionEvent e) {
		ListSelectionModel lsm = (ListSelectionModel)e.getSource();
		JTable table = null;
		int[] rowIndices = getSelectedRowIndices(lsm);
		//Table should be in current card. Let's find it
		Component[] c = cardPanel.getComponents();
		for(int i=0; i<c.length; i++) {
			Component ci = c[i];
			if(ci.isVisible()) {
				table = ((ReportPanel)ci).getTable();
				break;
			}
		}
		if(table==null) return;
		ShapeTableModel model = (ShapeTableModel)table.getModel();
		// An empty selection removes the highlight instead of drawing one.
		if(rowIndices==null || rowIndices.length<1) {
			model.clearHighlights();
			return;
		}
		for(int i = 0; i<rowIndices.length; i++) {
			int row = rowIndices[i];
			// Indices outside the model's rows are skipped.
			if(row<0 || row>= model.getRowCount())
				continue;
			model.rowSelected(row);
		}
	}
	private int[] getSelectedRowIndices(ListSelectionModel lsm) {
		//get the table rows
		int min = lsm.getMinSelectionIndex();
		int max = lsm.getMaxSelectionIndex();
		if (min == -1 || max == -1) //nothing is selected
			return new int[0];
		// Example: min 2 and max 5, with rows 2, 3 and 5 selected, give a four-slot temporary
		// array, count 3, and the result [2, 3, 5].
		int[] tempRows = new int[max - min + 1];
		int count = 0;
		for (int i = min; i <= max; i++) {
			if (lsm.isSelectedIndex(i)) {
				tempRows[count++] = i;
			}
		}
		int rowIndices[] = new int[count];
		System.arraycopy(tempRows, 0, rowIndices, 0, count);
		return rowIndices;
	}
	public void removeGlyph() {
		AiShapeGlyph g = (AiShapeGlyph)glyphCombo.getSelectedItem();
		if(g == null) return;
		// The glyph is removed from the combo, the map and the card panel, so a later setGlyphs
		// call for it builds a new, empty panel.
		glyphListModel.removeElement(g);
		ReportPanel pan = (ReportPanel)panelsByGlyph.remove(g.toString());
		cardPanel.remove(pan);
		if(glyphListModel.size()>0)
			glyphCombo.setSelectedIndex(0);	
	}
	public void chooseColumns() {
		//get the appropriate report panel for this glyph
		ReportPanel r = (ReportPanel)panelsByGlyph.get(selectedGlyph.toString());
		if(r==null)
			return;
		
		AiShapeGlyphDataRecord dr = (AiShapeGlyphDataRecord)selectedGlyph.getDataRecord();
		boolean changesMade = 
			dr.chooseQueryFields(this, selectedGlyph.getFieldDescriptors()); 
		// Only when the chooser reports changes are the column indices rebuilt and the table
		// structure refreshed.
		if(changesMade)
			r.getTableModel().fireQueryFieldsChanged();
	}
	public void setVisible(boolean b) {
		// Each time the dialog is shown, it is moved to 50,50, and once it is visible the first
		// glyph is selected again.
		if(b) setLocation(50, 50);
		super.setVisible(b);
		if(!b) return;
		if(glyphListModel.size()>0)
			glyphCombo.setSelectedIndex(0);	
	}
	public boolean closeDialog() {
		setVisible(false);
		return true;
	}
	class ReportPanel extends JPanel {
		RmaJTable table = null;
		ShapeTableModel tableModel = null;
		AiShapeGlyph glyph = null;
		public ReportPanel(AiShapeGlyph g) {
			setLayout(new BorderLayout());
			table = new RmaJTable(this) {
				public Dimension getPreferredScrollableViewportSize() {
					Dimension d = super.getPreferredScrollableViewportSize();
					// The table asks for five rows of height plus the header; with a 16 pixel row
					// and a 20 pixel header, that is 100 high and 340 wide.
					d.height = getRowHeight()*5 + getTableHeader().getHeight();
					d.width = getRowHeight()*20 + getTableHeader().getHeight();
					return d;
				}
			};
			// Every panel's selection model reports to the dialog, whose valueChanged then finds
			// the visible table.
			table.getSelectionModel().addListSelectionListener(ShapeQueryDialog.this);
			// The model constructor installs itself as the table's model and sets single row
			// selection, so valueChanged normally sees at most one row.
			tableModel = new ShapeTableModel(table);
			tableModel.setGlyph(g);
			table.setBackground(Color.cyan);
			// Auto-resize is off, so columns keep their widths and the scroll pane scrolls
			// horizontally.
			table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			add(new JScrollPane(table), BorderLayout.CENTER);
			glyph = g;
		}
		public JTable getTable() {
			return table;
		}
		public ShapeTableModel getTableModel() {
			return tableModel;
		}
	}
}
