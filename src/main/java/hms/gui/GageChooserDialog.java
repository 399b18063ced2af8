/*
 * Shows the choices map as a single-selection table of names and descriptions with OK and Cancel
 * buttons. OK copies the selected row's name into the combo box as both its selected item and its
 * text. Either button hides and disposes the dialog. showDialog hands the dialog to
 * ChooserSetupTask. The protected create methods are the parts a subclass can replace.
 */
package hms.gui;

import hms.Messages;
import hms.gui.editor.ModifiableComboBox;
import hms.gui.table.DataTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;

/**
 * Lists the components of one kind by name and description (gages, paired data, grids, ...); the
 * one chosen is put in the combo box that opened the chooser. The mode only chooses the title.
 */
public class GageChooserDialog extends JDialog implements ActionListener
{
	public static final int MODE_BASIN = 0;
	public static final int MODE_MET = 1;
	public static final int MODE_CONTROL = 2;
	public static final int MODE_RUN = 3;
	public static final int MODE_GAGE = 4;
	public static final int MODE_PD = 5;
	public static final int MODE_GRID = 6;
	public static final int MODE_ELEMENT = 7;
	/**
	 * These aliases have no values of their own: each equals MODE_GAGE, so passing TEMPERATURE or
	 * DIALOG_MODE behaves exactly like GAGE.
	 */
	public static final int GAGE = MODE_GAGE, TEMPERATURE = MODE_GAGE, CHOOSER_MODE = MODE_GAGE, SELECT_MODE = MODE_GAGE, DIALOG_MODE = MODE_GAGE;
	/**
	 * Likewise each of these equals MODE_PD, so CROSS_SECTION and PAIRED_DATA give the same
	 * dialog.
	 */
	public static final int PAIRED_DATA = MODE_PD, PAIRED_MODE = MODE_PD, PAIRED_DATA_MODE = MODE_PD, SINGLE_SELECTION = MODE_PD,
		SELECTION_MODE = MODE_PD, DEFAULT_MODE = MODE_PD, CROSS_SECTION = MODE_PD;
	public static final int GRID_MODE = MODE_GRID;
	public static final int ELEMENT = MODE_ELEMENT;

	int mode;
	/**
	 * Keys are shown as names and values as descriptions, one row per entry in the map's iteration
	 * order.
	 */
	final Map choices;
	final ModifiableComboBox combo;
	DataTable table;
	/**
	 * Set only by createOkButton; actionPerformed compares event sources with it to tell OK from
	 * Cancel.
	 */
	private JButton okButton;

	public GageChooserDialog(Frame owner, int mode, ModifiableComboBox combo, Map choices)
	{
		super(owner);
		this.mode = mode;
		this.combo = combo;
		this.choices = choices;
	}

	/** Shows the chooser and waits until it is closed. */
	public void showDialog()
	{
		// The task's run is called directly rather than queued, so the setup happens on the
		// caller's thread.
		new ChooserSetupTask(this, this).run();
	}

	public void open()
	{
		showDialog();
	}

	public void display()
	{
		showDialog();
	}

	JPanel buildCenterPanel(GageChooserDialog owner)
	{
		return createContentPanel(owner);
	}

	JPanel buildButtonPanel()
	{
		return createButtonPanel();
	}

	protected JPanel createContentPanel(GageChooserDialog owner)
	{
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(createTableScrollPane(owner), BorderLayout.CENTER);
		panel.setBorder(new EmptyBorder(12, 12, 12, 12));
		return panel;
	}

	/** The choices by name and description, one selectable row each. */
	protected JScrollPane createTableScrollPane(Component owner)
	{
		// The rows are sized to the map, so an empty map gives an empty table, where OK finds no
		// selected row and changes nothing.
		Object[][] rows = new Object[choices.size()][2];
		int n = 0;
		for (Iterator i = choices.entrySet().iterator(); i.hasNext(); n++) {
			Map.Entry entry = (Map.Entry) i.next();
			rows[n][0] = entry.getKey();
			rows[n][1] = entry.getValue();
		}
		table = new DataTable(owner, rows, new Object[] {Messages.getMessage("MChooser_Name"), Messages.getMessage("MChooser_Description")});
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		return new JScrollPane(table);
	}

	protected JPanel createButtonPanel()
	{
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		// The negative top inset pulls the button row 4 pixels up toward the table above it.
		panel.setBorder(new EmptyBorder(-4, 0, 8, 7));
		panel.add(createOkButton());
		panel.add(createCancelButton());
		return panel;
	}

	protected JButton createOkButton()
	{
		okButton = new JButton(Messages.getMessage("MChooser_OK"));
		okButton.addActionListener(this);
		return okButton;
	}

	protected JButton createCancelButton()
	{
		JButton cancel = new JButton(Messages.getMessage("MChooser_Cancel"));
		cancel.addActionListener(this);
		return cancel;
	}

	/** Puts the selected name in the combo box. */
	void apply()
	{
		int row = table.getSelectedRow();
		// getSelectedRow is -1 when no row is selected, and the combo box is then left unchanged.
		if (row < 0) return;
		String name = (String) table.getValueAt(row, 0);
		combo.setSelectedItem(name);
		combo.setText(name);
	}

	public void actionPerformed(ActionEvent e)
	{
		// Only the OK button applies the choice; Cancel and any other source just close the
		// dialog.
		if (e.getSource() == okButton) apply();
		setVisible(false);
		dispose();
	}
}
