package hec.dssgui;

import hec.heclib.dss.HecDSSUtilities;

import java.awt.BorderLayout;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.BufferedInputStream;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

/**
 * The header of a data file: its statistics and, for each entry of the file, its address (in
 * 4-byte words from 1), status, record type, version, length and pathname. From the popup menu
 * an entry can be examined word by word, or a live entry deleted and a deleted one brought back.
 */
public class DebugFileInfo extends DebugTableFrame
{
	protected static final String[] COLUMNS = {"Address", "Status", "Type", "Version", "Bytes", "Pathname"};
	protected static final String[] STATUS = {"live", "deleted", "dead"};

	protected HecDSSUtilities _dataManager;
	protected JLabel _statsLabel = new JLabel();

	public DebugFileInfo(HecDSSUtilities dataManager)
	{
		super("File Header: " + dataManager.DSSFileName(), COLUMNS);
		_dataManager = dataManager;
		JMenuItem goTo = new JMenuItem("Examine Entry");
		goTo.addActionListener(new GoToPopupListener2(this));
		_popup.add(goTo);
		JMenuItem modify = new JMenuItem("Delete / Undelete");
		modify.addActionListener(new ModifyActionListener(this));
		_popup.add(modify);
		_table.getColumnModel().getColumn(5).setPreferredWidth(300);
		getContentPane().add(_statsLabel, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(_table), BorderLayout.CENTER);
		setSize(700, 450);
		setLocation(40, 40);
		fill();
	}

	/** Reads the entries of the file. */
	protected void fill()
	{
		_statsLabel.setText("<html>Records: " + _dataManager.zinqir("NREC") + "&nbsp;&nbsp; Deleted: "
				+ _dataManager.zinqir("DELE") + "&nbsp;&nbsp; Size: " + _dataManager.zinqir("SIZE")
				+ " KB&nbsp;&nbsp; Unused space: " + _dataManager.zinqir("DEAD") + "%</html>");
		_model.setRowCount(0);
		try {
			DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(_dataManager.DSSFileName())));
			try {
				long offset = in.skip(8);
				while (true) {
					byte status = in.readByte();
					int type = in.readInt();
					in.readLong();
					int version = in.readInt();
					String pathname = in.readUTF();
					int length = in.readInt();
					_model.addRow(new Object[] {Long.valueOf(offset / 4 + 1),
							(status >= 0 && status < 3) ? STATUS[status] : Byte.toString(status),
							Integer.valueOf(type), Integer.valueOf(version), Integer.valueOf(length), pathname});
					in.skipBytes(length);
					offset += 17 + 2 + pathname.getBytes("UTF-8").length + 4 + length;
				}
			}
			catch (EOFException e) {
			}
			finally {
				in.close();
			}
		}
		catch (IOException e) {
			JOptionPane.showMessageDialog(this, "Cannot read " + _dataManager.DSSFileName() + "\n" + e,
					"File Header", JOptionPane.WARNING_MESSAGE);
		}
	}

	/** Shows the words of the selected entry. */
	public void goToPopup()
	{
		int row = _table.getSelectedRow();
		if (row < 0)
			return;
		long address = ((Long) _model.getValueAt(row, 0)).longValue();
		int bytes = ((Integer) _model.getValueAt(row, 4)).intValue();
		String pathname = (String) _model.getValueAt(row, 5);
		int words = (17 + 2 + pathname.length() + 4 + bytes + 3) / 4;
		new DebugExamineFile(_dataManager, address, Math.min(words + 1, 1000)).setVisible(true);
	}

	/** Deletes the selected live entry, or brings the selected deleted one back. */
	public void modify()
	{
		int row = _table.getSelectedRow();
		if (row < 0)
			return;
		String status = (String) _model.getValueAt(row, 1);
		Vector pathnames = new Vector();
		pathnames.add(_model.getValueAt(row, 5));
		int result;
		if (status.equals(STATUS[0]))
			result = _dataManager.delete(pathnames) > 0 ? 0 : -1;
		else if (status.equals(STATUS[1]))
			result = _dataManager.undelete(pathnames);
		else
			return;
		if (result != 0)
			JOptionPane.showMessageDialog(this, "Cannot change " + pathnames.firstElement(), "File Header",
					JOptionPane.WARNING_MESSAGE);
		fill();
	}
}
