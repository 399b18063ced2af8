/*
 * Reads the data file directly by name, through a fresh RandomAccessFile on each call, and lists a
 * page of its words in the table. showWords is the only method that sets _address and refills the
 * table; next, previous, goTo, goToPopup and modify all end by calling it. So the page shown
 * always starts at _address and holds at most _numberWords rows. modify writes one word back with
 * the same big-endian layout that showWords reads, so a value typed in shows up unchanged after
 * the refresh.
 */
package hec.dssgui;

import hec.heclib.dss.HecDSSFileAccess;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.io.IOException;
import java.io.RandomAccessFile;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import rma.awt.ButtonCmdPanel;

/**
 * Shows the words of a data file from an address on: each 4-byte word (addresses count words
 * from 1) as an integer, in hex and as characters. The user can step through the file, go to an
 * address or to the address a word holds, and change a word.
 */
public class DebugExamineFile extends DebugTableFrame
{
	/**
	 * goToPopup reads column 1 as an Integer and modify reads column 0 as a Long, so the order of
	 * these columns and the types put in each row must stay in step.
	 */
	protected static final String[] COLUMNS = {"Address", "Integer", "Hex", "Characters"};

	protected HecDSSFileAccess _dataManager;
	protected long _address;
	protected int _numberWords;
	protected JTextField _addressField = new JTextField(10);

	public DebugExamineFile(HecDSSFileAccess dataManager, long address, int numberWords)
	{
		super("Examine " + dataManager.DSSFileName(), COLUMNS);
		_dataManager = dataManager;
		// At least one word is shown. next and previous step by this count, so a zero would leave
		// them stuck on the same page.
		_numberWords = Math.max(1, numberWords);
		_table.setFont(new Font("Monospaced", Font.PLAIN, 12));
		JMenuItem goTo = new JMenuItem("Go To Address");
		goTo.addActionListener(new GoToPopupListener(this));
		_popup.add(goTo);
		JMenuItem modify = new JMenuItem("Modify...");
		modify.addActionListener(new ModifyListener(this));
		_popup.add(modify);

		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		top.add(new JLabel("Address:"));
		top.add(_addressField);
		ButtonCmdPanel goToPanel = new ButtonCmdPanel(ButtonCmdPanel.OK);
		goToPanel.getButton(ButtonCmdPanel.OK).setText("Go To");
		goToPanel.addCmdPanelListener(new GoToButtonListener(this));
		top.add(goToPanel);

		JPanel bottom = new JPanel(new BorderLayout());
		ButtonCmdPanel navigation = new ButtonCmdPanel(ButtonCmdPanel.OK | ButtonCmdPanel.CANCEL);
		navigation.getButton(ButtonCmdPanel.OK).setText("Previous");
		navigation.getButton(ButtonCmdPanel.CANCEL).setText("Next");
		navigation.addCmdPanelListener(new NavigationButtonListener(this));
		bottom.add(navigation, BorderLayout.WEST);
		ButtonCmdPanel closePanel = new ButtonCmdPanel(ButtonCmdPanel.OK);
		closePanel.getButton(ButtonCmdPanel.OK).setText("Close");
		closePanel.addCmdPanelListener(new CloseButtonListener(this));
		bottom.add(closePanel, BorderLayout.EAST);

		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(_table), BorderLayout.CENTER);
		getContentPane().add(bottom, BorderLayout.SOUTH);
		setSize(520, 500);
		setLocation(60, 60);
		showWords(address);
	}

	/** Shows the words from address on. */
	protected void showWords(long address)
	{
		// Addresses start at 1, so anything lower is clamped. For example, previous from address
		// 50 with 100 words per page asks for -50 and shows the page from 1.
		_address = Math.max(1, address);
		_addressField.setText(Long.toString(_address));
		_model.setRowCount(0);
		try {
			// The file is opened read-only and is closed in the finally block even when a read
			// fails partway.
			RandomAccessFile file = new RandomAccessFile(_dataManager.DSSFileName(), "r");
			try {
				for (int i = 0; i < _numberWords; i++) {
					// Converts a word address to a byte offset. Address 1 gives byte 0; address 3
					// with i = 2 gives (3 - 1 + 2) * 4 = 16.
					long offset = (_address - 1 + i) * 4;
					// Stops at the end of the file, so the last page can have fewer rows than
					// _numberWords. A trailing partial word of fewer than 4 bytes is not shown.
					if (offset + 4 > file.length())
						break;
					file.seek(offset);
					byte[] b = new byte[4];
					file.readFully(b);
					// Builds the word big-endian, which is the order writeInt uses in modify. The
					// 0xff masks stop each signed byte from being sign-extended.
					int word = ((b[0] & 0xff) << 24) | ((b[1] & 0xff) << 16) | ((b[2] & 0xff) << 8) | (b[3] & 0xff);
					StringBuilder chars = new StringBuilder();
					// Only bytes in the printable ASCII range 32 to 126 are shown as characters;
					// every other byte shows as '.'.
					for (int k = 0; k < 4; k++)
						chars.append((b[k] >= 32 && b[k] < 127) ? (char) b[k] : '.');
					_model.addRow(new Object[] {Long.valueOf(_address + i), Integer.valueOf(word),
							String.format("%08X", word), chars.toString()});
				}
			}
			finally {
				file.close();
			}
		}
		catch (IOException e) {
			JOptionPane.showMessageDialog(this, "Cannot read " + _dataManager.DSSFileName() + "\n" + e,
					"Examine File", JOptionPane.WARNING_MESSAGE);
		}
	}

	public void next()
	{
		// Steps from the clamped _address, so the pages shown by next and previous stay aligned.
		showWords(_address + _numberWords);
	}

	public void previous()
	{
		showWords(_address - _numberWords);
	}

	/** Goes to the address typed in the address field. */
	public void goTo()
	{
		try {
			// Text that is not a whole number shows a warning and leaves the current page as it
			// is.
			showWords(Long.parseLong(_addressField.getText().trim()));
		}
		catch (NumberFormatException e) {
			JOptionPane.showMessageDialog(this, "Invalid address: " + _addressField.getText(),
					"Examine File", JOptionPane.WARNING_MESSAGE);
		}
	}

	/** Goes to the address the selected word holds. */
	public void goToPopup()
	{
		// The selected word's integer value is used as the address to go to. A zero or negative
		// value is clamped to 1 by showWords.
		int row = _table.getSelectedRow();
		if (row >= 0)
			showWords(((Integer) _model.getValueAt(row, 1)).longValue());
	}

	/** Asks for a new value of the selected word and writes it to the file. */
	public void modify()
	{
		int row = _table.getSelectedRow();
		if (row < 0)
			return;
		long address = ((Long) _model.getValueAt(row, 0)).longValue();
		// Offers the word's current integer value as the default.
		String value = JOptionPane.showInputDialog(this, "New value of word " + address, _model.getValueAt(row, 1));
		// A null result means the dialog was cancelled, so nothing is written.
		if (value == null)
			return;
		try {
			// Accepts decimal text only. Hex text such as the Hex column shows fails here and
			// gives the warning.
			int word = Integer.parseInt(value.trim());
			RandomAccessFile file = new RandomAccessFile(_dataManager.DSSFileName(), "rw");
			try {
				// Seeks to the same byte offset showWords uses, then writeInt stores the word
				// big-endian.
				file.seek((address - 1) * 4);
				file.writeInt(word);
			}
			finally {
				file.close();
			}
		}
		catch (NumberFormatException e) {
			JOptionPane.showMessageDialog(this, "Invalid value: " + value, "Examine File", JOptionPane.WARNING_MESSAGE);
			// A bad value returns without a refresh. After a write error the code still falls
			// through and rereads the page.
			return;
		}
		catch (IOException e) {
			JOptionPane.showMessageDialog(this, "Cannot write " + _dataManager.DSSFileName() + "\n" + e,
					"Examine File", JOptionPane.WARNING_MESSAGE);
		}
		// Rereads the current page so the table shows what the file now holds.
		showWords(_address);
	}

	public void close()
	{
		setVisible(false);
		// Hiding the frame alone would keep its resources, so it is also disposed.
		dispose();
	}
}
