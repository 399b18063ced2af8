/*
 * Edits one glyph record's unique-value symbol settings: the field whose values drive colors, the
 * symbol style and size, an optional gradation count, and a two-color contour shown in a table.
 * initLayout builds the controls and wires the listener classes, which keep a back-reference and
 * use the package-private fields directly. setData loads a record and the map's field descriptors
 * into the controls and table model. saveData writes the controls back into the record given to
 * setData, so setData must run first.
 */
package hec.map.aishape.ui;

import hec.map.aishape.AiShapeFieldDescriptor;
import hec.map.aishape.AiShapeGlyphDataRecord;
import hec.map.aishape.AiShapeMap;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.table.TableColumn;

import rma.awt.RMAColorComboBox;
import rma.awt.RMAInsets;
import rma.awt.RMAListModel;
import rma.awt.RmaColorRenderer;
import rma.awt.RmaJComboBox;
import rma.awt.RmaJTable;
import rma.awt.RmaSymbolRenderer;
import rma.util.RMAConst;
import rma.util.RMAIO;
import rma.util.RmaSymbol;
import rma.util.TwoColorColorContour;

public class UniqueSymbolPanel extends AbstractSymbolSubPanel
{
	/**
	 * Selected during construction, so the contour starts blue-to-red before any record is loaded.
	 */
	final static private Color defaultStartColor = Color.blue;
	final static private Color defaultEndColor = Color.red;


	/**
	 * Package-private so the listener classes can read and update these controls.
	 */
	RmaJComboBox fieldCombo = null;
	RmaJComboBox styleCombo = null;
	JSpinner sizeSpinner = null;
	final JSpinner gradationsSpinner = new JSpinner();
	final JCheckBox gradationsCheckBox = new JCheckBox("Use Gradations");
	RMAColorComboBox startColorCombo = null;
	RMAColorComboBox endColorCombo = null;
	RmaJTable table = null;
	FieldColorTableModel tableModel = null;
	/**
	 * The table model renders from this same instance, so after changing it the color listeners
	 * only repaint the table.
	 */
	TwoColorColorContour colorContour =  null;
	/**
	 * Record from the last setData call; saveData writes into it.
	 */
	AiShapeGlyphDataRecord dataRecord = null;

	public UniqueSymbolPanel()
	{
		super();
		initLayout();
	}

	/**
	 * Builds rows top to bottom with one shared GridBagConstraints; every field is reset per
	 * component because values persist between add calls.
	 */
	private void initLayout()
	{
		// Created first because the color listeners registered below fire on the default
		// selections and write into it.
		colorContour = new TwoColorColorContour();
		GridBagConstraints ct = new GridBagConstraints();
		JLabel tmpLabel= new JLabel("Field for Values");
		ct.gridx = 0;
		ct.gridy = 0;
		ct.gridwidth = 1;
		ct.gridheight = 1;
		ct.weightx = 0;
		ct.weighty = 0;
		ct.anchor = GridBagConstraints.NORTHWEST;
		ct.fill = GridBagConstraints.NONE;
		ct.insets = RMAInsets.insets(5,5,0,15);
		this.add(tmpLabel,ct);
		fieldCombo = new RmaJComboBox();
		fieldCombo.setModifiable(true);
		fieldCombo.addItemListener(new UniqueSymbolPanel$FieldComboListener(this));
		ct.gridx = 1;
		ct.gridy = 0;
		ct.gridwidth = 1;
		ct.gridheight = 1;
		ct.weightx = 1;
		ct.weighty = 0;
		ct.anchor = GridBagConstraints.NORTHWEST;
		ct.fill = GridBagConstraints.HORIZONTAL;
		ct.insets = RMAInsets.insets(5,5,0,15);
		this.add(fieldCombo,ct);
		tmpLabel= new JLabel("Style");
		ct.gridx = 0;
		ct.gridy = 1;
		ct.gridwidth = 1;
		ct.gridheight = 1;
		ct.weightx = 0;
		ct.weighty = 0;
		ct.anchor = GridBagConstraints.NORTHWEST;
		ct.fill = GridBagConstraints.NONE;
		ct.insets = RMAInsets.insets(5,5,0,15);
		this.add(tmpLabel,ct);
		styleCombo = new RmaJComboBox();
		styleCombo.setModifiable(true);
		// Style items are Integer symbol indices 0 to numSymbols-1; the renderer draws each index
		// as its symbol, and setData selects by an equal Integer.
		Integer[] items = new Integer[RmaSymbol.numSymbols()];
		for (int i=0;i<RmaSymbol.numSymbols();i++)
		{
			items[i] = new Integer(i);
		}
		DefaultComboBoxModel comboModel = new DefaultComboBoxModel(items);
		styleCombo.setModel(comboModel);
		// ipady stays 5 for every later component until the color rows set 3 and the table row
		// resets it to 0.
		ct.ipady = 5;

		styleCombo.setRenderer(new RmaSymbolRenderer(Color.blue,Color.blue));
		
		ct.gridx = 1;
		ct.gridy = 1;
		ct.gridwidth = 1;
		ct.gridheight = 1;
		ct.weightx = 1;
		ct.weighty = 0;
		ct.anchor = GridBagConstraints.NORTHWEST;
		ct.fill = GridBagConstraints.HORIZONTAL;
		ct.insets = RMAInsets.insets(5,5,0,15);
		this.add(styleCombo,ct);
		tmpLabel= new JLabel("Size");
		ct.gridx = 0;
		ct.gridy = 2;
		ct.gridwidth = 1;
		ct.gridheight = 1;
		ct.weightx = 0;
		ct.weighty = 0;
		ct.anchor = GridBagConstraints.NORTHWEST;
		ct.fill = GridBagConstraints.NONE;
		ct.insets = RMAInsets.insets(5,5,0,15);
		this.add(tmpLabel,ct);
		sizeSpinner = new JSpinner();
		// Size defaults to 5, bounded 1 to 64, step 1.
		SpinnerNumberModel sModel = new SpinnerNumberModel(5,1,64,1);
		sizeSpinner.setModel(sModel);
		ct.gridx = 1;
		ct.gridy = 2;
		ct.gridwidth = 1;
		ct.gridheight = 1;
		ct.weightx = 1;
		ct.weighty = 0;
		ct.anchor = GridBagConstraints.NORTHWEST;
		ct.fill = GridBagConstraints.HORIZONTAL;
		ct.insets = RMAInsets.insets(5,5,0,15);
		this.add(sizeSpinner,ct);
		sizeSpinner.addChangeListener(new UniqueSymbolPanel$SizeSpinnerListener(this));

		gradationsCheckBox.setMargin(RMAInsets.INSETS0000);
		ct.gridx = 0;
		// Row 3 is left empty; GridBagLayout gives an empty row no height.
		ct.gridy = 4;
		ct.gridwidth = 1;
		ct.gridheight = 1;
		ct.weightx = 0;
		ct.weighty = 0;
		ct.anchor = GridBagConstraints.WEST;
		ct.fill = GridBagConstraints.HORIZONTAL;
		ct.insets = RMAInsets.INSETS5000;
		this.add(gradationsCheckBox,ct);
		// Gradations start off with the spinner disabled; setData resyncs both from the record.
		gradationsCheckBox.setSelected(false);
		gradationsCheckBox.addActionListener(new UniqueSymbolPanel$GradationsCheckBoxListener(this));

		// Gradation count defaults to 1, bounded 1 to 25.
		SpinnerNumberModel sModel1 = new SpinnerNumberModel(1,1,25,1);
		gradationsSpinner.setModel(sModel1);
		ct.gridx = 1;
		ct.gridy = 4;
		ct.gridwidth = 1;
		ct.gridheight = 1;
		ct.weightx = 1;
		ct.weighty = 0;
		ct.anchor = GridBagConstraints.WEST;
		ct.fill = GridBagConstraints.HORIZONTAL;
		ct.insets = RMAInsets.INSETS5500;
		this.add(gradationsSpinner,ct);
		gradationsSpinner.setEnabled(false);
		gradationsSpinner.addChangeListener(new UniqueSymbolPanel$GradationsSpinnerListener(this));

		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createTitledBorder("Color"));
		ct.gridx = 0;
		ct.gridy = 5;
		ct.gridwidth = 2;
		ct.gridheight = 1;
		ct.weightx = 1;
		ct.weighty = 0;
		ct.anchor = GridBagConstraints.NORTHWEST;
		ct.fill = GridBagConstraints.HORIZONTAL;
		ct.insets = RMAInsets.insets(5,10,0,10);
		this.add(panel,ct);
			// The same constraints object now places components in the inner Color panel's own
			// grid, starting again at row 0.
			JLabel colLabel= new JLabel("Start");
			ct.gridx = 0;
			ct.gridy = 0;
			ct.gridwidth = 1;
			ct.gridheight = 1;
			ct.weightx = 0;
			ct.weighty = 0;
			ct.anchor = GridBagConstraints.NORTHWEST;
			ct.fill = GridBagConstraints.NONE;
			ct.insets = RMAInsets.insets(5,5,0,0);
			ct.ipady = 3;
			panel.add(colLabel,ct);
			startColorCombo = new RMAColorComboBox();
			startColorCombo.setModifiable(true);
			// The listener is added before the default is selected so the default start color
			// reaches the contour.
			startColorCombo.addItemListener(new UniqueSymbolPanel$StartColorListener(this));
			startColorCombo.setSelectedItem(defaultStartColor);
			startColorCombo.setModifiable(true);
			ct.gridx = 1;
			ct.gridy = 0;
			ct.gridwidth = 1;
			ct.gridheight = 1;
			ct.weightx = 1;
			ct.weighty = 0;
			ct.anchor = GridBagConstraints.NORTHWEST;
			ct.fill = GridBagConstraints.HORIZONTAL;
			ct.insets = RMAInsets.insets(5,5,0,5);
			panel.add(startColorCombo,ct);
			colLabel= new JLabel("End");
			ct.gridx = 0;
			ct.gridy = 1;
			ct.gridwidth = 1;
			ct.gridheight = 1;
			ct.weightx = 0;
			ct.weighty = 1;
			ct.anchor = GridBagConstraints.NORTHWEST;
			ct.fill = GridBagConstraints.NONE;
			ct.insets = RMAInsets.insets(5,5,0,0);
			panel.add(colLabel,ct);
			endColorCombo = new RMAColorComboBox();
			endColorCombo.setModifiable(true);
			endColorCombo.addItemListener(new UniqueSymbolPanel$EndColorListener(this));
			endColorCombo.setSelectedItem(defaultEndColor);
			ct.gridx = 1;
			ct.gridy = 1;
			ct.gridwidth = 1;
			ct.gridheight = 1;
			ct.weightx = 1;
			ct.weighty = 1;
			ct.anchor = GridBagConstraints.NORTHWEST;
			ct.fill = GridBagConstraints.HORIZONTAL;
			ct.insets = RMAInsets.insets(5,5,0,5);
			panel.add(endColorCombo,ct);

		// The model gets the shared contour so its colors follow the start and end combos.
		tableModel = new FieldColorTableModel();
		tableModel.setColorContour(colorContour);
		table = new RmaJTable();
		UniqueSymbolPanel$TableClickListener tcl = new UniqueSymbolPanel$TableClickListener(this, table);
		table.addMouseListener(tcl);
		table.setModel(tableModel);
		// Only column 0 gets the color renderer.
		TableColumn column = table.getColumnModel().getColumn(0);
		RmaColorRenderer renderer = new RmaColorRenderer();
		column.setCellRenderer(renderer);

		JScrollPane scroller = new JScrollPane(table);

		ct.gridx = 0;
		ct.gridy = 6;
		ct.gridwidth = 2;
		ct.gridheight = 1;
		ct.weightx = 1;
		// In the outer grid only the table row has weighty 1, so it takes all extra height when
		// the panel grows.
		ct.weighty = 1;
		ct.anchor = GridBagConstraints.NORTHWEST;
		ct.fill = GridBagConstraints.BOTH;
		ct.insets = RMAInsets.INSETS5555;
		ct.ipady = 0;
		this.add(scroller,ct);
	}
	/**
	 * Selecting field items here fires the field listener, which updates the table model, so
	 * tableModel.setData runs last with the final field index.
	 */
	@Override
	public void setData(AiShapeGlyphDataRecord dataRecord_, AiShapeMap map_)
	{
		this.dataRecord =  dataRecord_;

		List vec = map_.getFieldDescriptors();
		RMAListModel listModel = new RMAListModel(false,vec);
		fieldCombo.setModel(listModel);
		// Index 0 is selected first so the combo shows a field even when the record's index is out
		// of range.
		fieldCombo.setSelectedIndex(0);
		int fieldIndex = dataRecord.getFieldIndex();
		// 'c' is not a numeric type, so an out-of-range index leaves gradations disabled: with 3
		// fields and a stored index of 7, fieldIndex becomes 0 and the checkbox is greyed out.
		char fieldType ='c';
		if (fieldIndex >=0 && fieldIndex < vec.size())
		{
			fieldCombo.setSelectedIndex(fieldIndex);
			AiShapeFieldDescriptor desc = (AiShapeFieldDescriptor) fieldCombo.getSelectedItem();
			fieldType = desc.getType();
		}
		else
		{
			fieldIndex = 0;
		}
		Color startColor =  dataRecord.getColorContourStart();
		Color endColor = dataRecord.getColorContourEnd();
		// A null stored color keeps whatever the combo already shows, the default or the previous
		// record's color.
		if (startColor != null)
			startColorCombo.setSelectedColor(startColor);
		if (endColor != null)
			endColorCombo.setSelectedColor(endColor);
		int index = dataRecord_.getSymbolIndex();
		styleCombo.setSelectedItem(new Integer(index));
		sizeSpinner.setValue(dataRecord_.getPointSize());
		boolean useGradations = dataRecord_.getUseGradations();
		// Checkbox, spinner and model are set directly because setSelected does not fire the
		// checkbox's action listener.
		gradationsCheckBox.setSelected(useGradations);
		gradationsSpinner.setValue(dataRecord_.getNumGradations());
		gradationsSpinner.setEnabled(useGradations);
		tableModel.setNumGradations(dataRecord_.getNumGradations());
		tableModel.setUseGradations(useGradations);
		// Runs after the checkbox is restored, so a numeric field keeps the stored flag and any
		// other type forces it off in the model.
		setGradationsEnabled(fieldType);
		tableModel.setData(map_, dataRecord_, fieldIndex);
	}
	/**
	 * Undefined parses fall back to size 5 and style 0 before being stored.
	 */
	@Override
	public void saveData()
	{
		int size = RMAIO.parseInt(sizeSpinner.getValue());
		if (RMAConst.isUndefinedValue(size))
			size = 5;
		dataRecord.setPointSize(size);
		int fieldIndex = fieldCombo.getSelectedIndex();
		dataRecord.setFieldIndex(fieldIndex);
		int style = RMAIO.parseInt(styleCombo.getSelectedItem());
		if (RMAConst.isUndefinedValue(style))
			style = 0;
		if (dataRecord != null)
		{
			dataRecord.setSymbolIndex(style);
		}
		Color c1 = startColorCombo.getSelectedColor();
		Color c2 = endColorCombo.getSelectedColor();
		dataRecord.setColorContourEnd(c2);
		dataRecord.setColorContourStart(c1);
		// The table model commits its state after the contour colors are stored.
		tableModel.commitData();
		dataRecord.setDrawUsingDefaultColor(false);
		dataRecord.setUseGradations(gradationsCheckBox.isSelected());
		// Parses the spinner's text form with 5 as the fallback.
		int gradations = RMAIO.parseInt(gradationsSpinner.getValue().toString(),5);
		dataRecord.setNumGradations(gradations);
	}
	// Gradations are only offered for numeric field types ('F' or 'N').
	final void setGradationsEnabled(char type)
	{
		// Lowercase 'f' and 'n' also count as numeric; a disabled checkbox keeps its selection,
		// but the spinner and model are turned off.
		boolean val = true;
		val = val & (type=='F' || type=='f' || type=='N' || type =='n');
		gradationsCheckBox.setEnabled(val);
		if (val)
		{
			// For a numeric field the spinner and model follow the checkbox, restoring gradations
			// the user had turned on.
			gradationsSpinner.setEnabled(gradationsCheckBox.isSelected());
			tableModel.setUseGradations(gradationsCheckBox.isSelected());
		}
		else
		{
			gradationsSpinner.setEnabled(false);
			tableModel.setUseGradations(false);
		}
	}
}
