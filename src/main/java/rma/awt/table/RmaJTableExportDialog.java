/*
 * Shows a modal dialog of export choices loaded from the user's preferences; export then asks for
 * a file and writes the table through writeTable. writeTable first turns every chosen column name
 * and cell into a string grid, measuring each column's longest string, then writes the title, an
 * optional header line and one line per row joined by the delimiter, padding cells to the column
 * width when fixed-width columns are asked for. export goes on only when isCancelled is false
 * after the dialog closes.
 */
package rma.awt.table;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;

import rma.awt.ButtonCmdPanel;
import rma.awt.RMAJDialog;
import rma.awt.RmaJTextField;
import rma.util.RMAIO;

/**
 * Asks how to export a table to a text file: the delimiter (tab, comma, space or a custom one),
 * column headers, quotes around text, and the whole table or the selected cells. The choices are
 * kept in the user's preferences.
 */
public class RmaJTableExportDialog extends RMAJDialog
{
	/**
	 * Read by export after the modal dialog returns; it starts true, so only an explicit change
	 * marks the dialog as accepted.
	 */
	boolean cancelled = true;
	final JRadioButton tabButton = new JRadioButton("Tab", true);
	final JRadioButton commaButton = new JRadioButton("Comma");
	final JRadioButton spaceButton = new JRadioButton("Space");
	/**
	 * Not part of the delimiter radio group; when checked and its field has text, its first
	 * character wins over the radio choice (see getOptions).
	 */
	final JCheckBox customBox = new JCheckBox("Other:");
	final RmaJTextField customField = new RmaJTextField(2);
	final JCheckBox headerBox = new JCheckBox("Column headers", true);
	final JCheckBox quoteBox = new JCheckBox("Quote text");
	final JCheckBox useSelectionBox = new JCheckBox("Use the table's selection");
	final JRadioButton entireTableButton = new JRadioButton("Entire table", true);
	final JRadioButton selectedCellsButton = new JRadioButton("Selected cells");

	public RmaJTableExportDialog(Frame parent)
	{
		super(parent, "Export Table", true);
		ButtonGroup delims = new ButtonGroup();
		delims.add(tabButton);
		delims.add(commaButton);
		delims.add(spaceButton);
		ButtonGroup scope = new ButtonGroup();
		scope.add(entireTableButton);
		scope.add(selectedCellsButton);
		JPanel delimPanel = new JPanel(new GridLayout(0, 1));
		delimPanel.setBorder(BorderFactory.createTitledBorder("Delimiter"));
		delimPanel.add(tabButton);
		delimPanel.add(commaButton);
		delimPanel.add(spaceButton);
		JPanel custom = new JPanel(new BorderLayout());
		custom.add(customBox, BorderLayout.WEST);
		custom.add(customField, BorderLayout.CENTER);
		delimPanel.add(custom);
		JPanel optionPanel = new JPanel(new GridLayout(0, 1));
		optionPanel.setBorder(BorderFactory.createTitledBorder("Options"));
		optionPanel.add(headerBox);
		optionPanel.add(quoteBox);
		optionPanel.add(useSelectionBox);
		optionPanel.add(entireTableButton);
		optionPanel.add(selectedCellsButton);
		JPanel center = new JPanel(new GridLayout(1, 2));
		center.add(delimPanel);
		center.add(optionPanel);
		ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.OK | ButtonCmdPanel.CANCEL);
		buttons.addCmdPanelListener(new ExportDialogButtonListener(this));
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(center, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		customBox.addActionListener(new ExportCheckboxListener(this));
		useSelectionBox.addActionListener(new ExportToggleListener(this));
		addWindowListener(new ExportDialogWindowListener(this));
		// Loads saved choices before enabling customField, so the field matches the restored check
		// box.
		doPreferences(false);
		customField.setEnabled(customBox.isSelected());
		registerEnterKey(true);
		registerEscapeKey(true);
		pack();
		setLocation();
	}

	/** Saves the choices to the user's preferences, or loads them from there. */
	void doPreferences(boolean save)
	{
		// Node "export" under this package's user node; the scope buttons and useSelectionBox are
		// not saved.
		Preferences prefs = Preferences.userNodeForPackage(RmaJTableExportDialog.class).node("export");
		if(save)
		{
			// Stores one of three words; tab is the fallback both here and when loading, so an
			// unknown stored word selects Tab.
			prefs.put("delimiter", commaButton.isSelected() ? "comma" : spaceButton.isSelected() ? "space" : "tab");
			prefs.putBoolean("custom", customBox.isSelected());
			prefs.put("customText", customField.getText());
			prefs.putBoolean("header", headerBox.isSelected());
			prefs.putBoolean("quote", quoteBox.isSelected());
		}
		else
		{
			String d = prefs.get("delimiter", "tab");
			(d.equals("comma") ? commaButton : d.equals("space") ? spaceButton : tabButton).setSelected(true);
			customBox.setSelected(prefs.getBoolean("custom", false));
			customField.setText(prefs.get("customText", ""));
			headerBox.setSelected(prefs.getBoolean("header", true));
			quoteBox.setSelected(prefs.getBoolean("quote", false));
		}
	}

	public boolean isCancelled()
	{
		return cancelled;
	}

	public boolean isSelectedCellsOnly()
	{
		return selectedCellsButton.isSelected();
	}

	/** The choices as export options. */
	public TableExportOptions getOptions()
	{
		TableExportOptions o = new TableExportOptions();
		// Empty custom text falls back to the radio choice; with text "ab" only 'a' is used.
		if(customBox.isSelected() && customField.getText().length() > 0)
			o.delimiter = customField.getText().charAt(0);
		else
			o.delimiter = commaButton.isSelected() ? ',' : spaceButton.isSelected() ? ' ' : '\t';
		o.columnHeader = headerBox.isSelected();
		o.quotedStrings = quoteBox.isSelected();
		return o;
	}

	/** Asks for the export choices and a file, then writes the table to it. */
	public static void export(Frame owner, JTable table)
	{
		RmaJTableExportDialog dlg = new RmaJTableExportDialog(owner);
		// Preselects Selected cells when the table has any selected row, since preferences don't
		// hold the scope.
		if(table.getSelectedRowCount() > 0)
			dlg.selectedCellsButton.setSelected(true);
		dlg.setVisible(true);
		// Disposed as soon as the modal setVisible returns; its buttons and fields are still read
		// below.
		dlg.dispose();
		if(dlg.isCancelled())
			return;
		JFileChooser fc = new JFileChooser();
		if(fc.showSaveDialog(table) != JFileChooser.APPROVE_OPTION)
			return;
		File file = fc.getSelectedFile();
		try
		{
			// FileWriter writes in the platform's default charset.
			PrintWriter w = new PrintWriter(new FileWriter(file));
			try
			{
				writeTable(table, dlg.getOptions(), dlg.isSelectedCellsOnly(), w);
			}
			finally
			{
				w.close();
			}
			// PrintWriter doesn't throw on write errors, so checkError after close turns them into
			// an IOException for the catch below.
			if(w.checkError())
				throw new IOException("error while writing the file");
		}
		catch(IOException e)
		{
			// Both a failure to open the file and a write error end up reported here.
			RMAIO.postError(table, "Can't write " + file + ": " + e.getMessage());
		}
	}

	/**
	 * Writes the table's cells (the selected ones only, when asked) as lines of text: the title,
	 * the column headers and the rows, as the options say.
	 */
	public static void writeTable(JTable table, TableExportOptions o, boolean selectedOnly, Writer writer)
	{
		PrintWriter out = new PrintWriter(writer);
		// With selection off, or an empty selection in one dimension, every index of that
		// dimension is used; e.g. selected rows {2, 5} with no selected column export rows 2 and 5
		// across all columns.
		int[] rows = selectedOnly ? table.getSelectedRows() : null;
		int[] cols = selectedOnly ? table.getSelectedColumns() : null;
		if(rows == null || rows.length == 0)
			rows = indexes(table.getRowCount());
		if(cols == null || cols.length == 0)
			cols = indexes(table.getColumnCount());
		int[] widths = new int[cols.length];
		// Row 0 holds the column names and row r + 1 holds table row rows[r].
		String[][] text = new String[rows.length + 1][cols.length];
		for(int c = 0; c < cols.length; c++)
		{
			// Line breaks in a column name become spaces so the header stays on one line.
			text[0][c] = table.getColumnName(cols[c]).replace('\n', ' ');
			for(int r = 0; r < rows.length; r++)
			{
				Object v = table.getValueAt(rows[r], cols[c]);
				String s = v == null ? "" : v.toString();
				// Every non-number is quoted, so a null cell becomes a pair of quotes; numbers
				// stay bare.
				if(o.quotedStrings && !(v instanceof Number))
					s = "\"" + s + "\"";
				text[r + 1][c] = s;
			}
			// Widths count the added quotes, so padding lines up quoted and bare cells alike.
			for(int r = 0; r <= rows.length; r++)
				widths[c] = Math.max(widths[c], text[r][c].length());
		}
		if(o.title != null && o.title.length() > 0)
			out.println(o.title);
		// Starting at 1 skips the header row of the grid.
		for(int r = o.columnHeader ? 0 : 1; r <= rows.length; r++)
		{
			StringBuilder line = new StringBuilder();
			if(o.rowHeader)
				line.append(r == 0 ? "" : Integer.toString(rows[r - 1] + 1)).append(o.delimiter);
			for(int c = 0; c < cols.length; c++)
			{
				if(c > 0)
					line.append(o.delimiter);
				line.append(text[r][c]);
				if(o.fixedWidthCols)
					for(int k = text[r][c].length(); k < widths[c]; k++)
						line.append(' ');
			}
			out.println(line);
		}
		// Flushes but leaves the writer open; closing it is the caller's job, as export does.
		out.flush();
	}

	/**
	 * Returns 0..n-1, or an empty array when n is 0.
	 */
	private static int[] indexes(int n)
	{
		int[] a = new int[n];
		for(int i = 0; i < n; i++)
			a[i] = i;
		return a;
	}
}
