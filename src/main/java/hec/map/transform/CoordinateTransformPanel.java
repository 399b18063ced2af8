/*
 * Builds a form with combo boxes for system, units and spheroid above a two-column table that
 * lists the chosen projection's parameter fields by reflection. Picking a system creates a default
 * info for it through newInfo and refills the table. setCoordinateInfo selects an existing info's
 * values and shows its parameters. getCoordinateInfo goes the other way: it builds a fresh info of
 * the selected system and writes each table row back into the field at the same position, so the
 * row order and the fieldsOf order must match.
 */
package hec.map.transform;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import rma.awt.RMAInsets;

/**
 * Shows and edits a coordinate system: the projection (one of SYSTEMS), its units and spheroid,
 * and a table of the projection's own parameters (the numeric and flag fields of its
 * CoordinateInfo class). Type 0 describes a map, 1 a grid set; both show the same fields.
 */
public class CoordinateTransformPanel extends JPanel implements CoordinateTransformConstants
{
	int type;
	boolean editable;
	JComboBox systemCombo = new JComboBox(SYSTEMS);
	JComboBox unitsCombo = new JComboBox(UNITS);
	JComboBox spheroidCombo = new JComboBox(SPHERIODS);
	DefaultTableModel parameters = new DefaultTableModel(new Object[]{"Parameter", "Value"}, 0)
	{
		public boolean isCellEditable(int row, int column)
		{
			return editable && column == 1;
		}
	};
	/**
	 * Holds the fields behind the current table rows, in row order, and is replaced on every
	 * showParameters call.
	 */
	List parameterFields = new ArrayList();

	public CoordinateTransformPanel(int type, boolean editable)
	{
		super(new GridBagLayout());
		this.type = type;
		this.editable = editable;
		String[] labels = {"Coordinate System:", "Units:", "Spheroid:"};
		JComboBox[] combos = {systemCombo, unitsCombo, spheroidCombo};
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = RMAInsets.insets(5, 5, 0, 5);
		for (int i = 0; i < labels.length; i++)
		{
			// Each row has a fixed-width label in column 0 and a combo in column 1 that stretches
			// and takes the extra width.
			c.gridy = i;
			c.gridx = 0;
			c.weightx = 0;
			c.fill = GridBagConstraints.NONE;
			add(new JLabel(labels[i]), c);
			c.gridx = 1;
			c.weightx = 1;
			c.fill = GridBagConstraints.HORIZONTAL;
			add(combos[i], c);
			combos[i].setEnabled(editable);
		}
		// The table spans both columns below the combos and takes the extra height.
		c.gridx = 0;
		c.gridy = labels.length;
		c.gridwidth = 2;
		c.weighty = 1;
		c.fill = GridBagConstraints.BOTH;
		add(new JScrollPane(new JTable(parameters)), c);
		// Changing the system throws away the current values: the table is refilled from a fresh
		// default info, not converted from the old one.
		systemCombo.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				showParameters(newInfo((String) systemCombo.getSelectedItem()));
			}
		});
		// The combo already shows SYSTEMS[0], but the listener was added after that selection, so
		// the table is filled here.
		showParameters(newInfo(SYSTEMS[0]));
	}

	/** A coordinate info of the named system with its default parameters. */
	static CoordinateInfo newInfo(String system)
	{
		// The SHG entry is built as an Albers info with fixed units, spheroid and parameters
		// instead of a class looked up by name.
		if ("Albers Equal-Area Conic(SHG)".equals(system))
			return new AlbersCoordinateInfo("Meters", "GRS 1980(NAD83)", 0.0, 0.0, 2.903E7, 4.503E7, -9.6E7, 2.3E7, 0.0, 0.0);
		try
		{
			// Other systems map to a class name and are built with its no-argument constructor.
			// Any failure, including an unknown name, falls back to XYCoordinateInfo.
			return (CoordinateInfo) Class.forName((String) CoordinateInfo._mapCoordinateInfo.get(system)).newInstance();
		}
		catch (Exception e)
		{
			return new XYCoordinateInfo();
		}
	}

	/** The projection's own parameter fields: numeric and flag fields of its classes below CoordinateInfo. */
	static List fieldsOf(CoordinateInfo info)
	{
		List fields = new ArrayList();
		// Walks up from the concrete class and stops before CoordinateInfo, so fields declared
		// there or above are never listed.
		for (Class k = info.getClass(); k != null && k != CoordinateInfo.class; k = k.getSuperclass())
		{
			Field[] f = k.getDeclaredFields();
			for (int i = 0; i < f.length; i++)
			{
				Class t = f[i].getType();
				if (Modifier.isStatic(f[i].getModifiers())) continue;
				if (t != double.class && t != long.class && t != int.class && t != boolean.class) continue;
				f[i].setAccessible(true);
				// Inserting at the front puts superclass fields ahead of subclass fields.
				// getCoordinateInfo builds its list the same way, which keeps rows and fields
				// lined up.
				fields.add(0, f[i]);
			}
		}
		return fields;
	}

	void showParameters(CoordinateInfo info)
	{
		// Clearing first means a system switch never leaves the previous projection's rows behind.
		parameters.setRowCount(0);
		parameterFields = fieldsOf(info);
		for (int i = 0; i < parameterFields.size(); i++)
		{
			Field f = (Field) parameterFields.get(i);
			Object value;
			try
			{
				value = f.get(info);
			}
			catch (IllegalAccessException e)
			{
				value = null;
			}
			// One leading underscore is dropped from the shown name, so a field named _scale
			// appears as scale.
			parameters.addRow(new Object[]{f.getName().replaceFirst("^_", ""), value});
		}
	}

	public void setCoordinateInfo(CoordinateInfo info)
	{
		if (info == null) return;
		String system = info.getType();
		// An Albers info equal to SHG_DEFAULT selects the SHG entry instead of the system named by
		// getType.
		if (info instanceof AlbersCoordinateInfo && info.equals(SHG_DEFAULT)) system = "Albers Equal-Area Conic(SHG)";
		systemCombo.setSelectedItem(system);
		if (info.getUnits() != null) unitsCombo.setSelectedItem(info.getUnits());
		if (info.getSpheroid() != null) spheroidCombo.setSelectedItem(info.getSpheroid());
		// setSelectedItem fires the combo's action event, which has already refilled the table
		// with defaults; this call replaces them with the info's own values.
		showParameters(info);
	}

	/** A new coordinate info of the chosen system, units and spheroid, with the parameters of the table. */
	public CoordinateInfo getCoordinateInfo()
	{
		CoordinateInfo info = newInfo((String) systemCombo.getSelectedItem());
		info.set((String) unitsCombo.getSelectedItem(), (String) spheroidCombo.getSelectedItem());
		List fields = fieldsOf(info);
		// Row i is written into field i, and the check on both sizes stops a shorter table from
		// throwing.
		for (int i = 0; i < fields.size() && i < parameters.getRowCount(); i++)
		{
			Field f = (Field) fields.get(i);
			// Edited cells may hold text and unedited ones the boxed value, so every value goes
			// through its string form. int and long fields accept decimal text and truncate it, so
			// 3.9 becomes 3; booleans are true only for the text "true", in any case.
			String v = String.valueOf(parameters.getValueAt(i, 1)).trim();
			try
			{
				if (f.getType() == double.class) f.setDouble(info, Double.parseDouble(v));
				else if (f.getType() == long.class) f.setLong(info, (long) Double.parseDouble(v));
				else if (f.getType() == int.class) f.setInt(info, (int) Double.parseDouble(v));
				else f.setBoolean(info, Boolean.parseBoolean(v));
			}
			catch (Exception e)
			{
				// A value that fails to parse leaves that field at its newInfo default and is only
				// reported on standard output.
				System.out.println("CoordinateTransformPanel: bad value for " + f.getName() + ": " + v);
			}
		}
		return info;
	}
}
