/*
 * Lists the locks held on one file in a three-column table and lets the user release the ones held
 * under their own user id. fillForm records the file, shows either the given locks or ones fetched
 * from the remote file manager, and keeps them in lockers. Refresh and Release reuse that stored
 * path and list, and a release pass ends by fetching again so the table shows what remains.
 * setUserId must be called before a release, since only locks whose user id equals it are
 * released.
 */
package hec.client;

import hec.csinterface.RmiFileManager;
import hec.io.FileLock;
import hec.io.Identifier;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import rma.awt.RMAJDialog;
import rma.awt.RmaJTable;

/**
 * Who holds locks on a file: each lock's user, kind and time, asked of the file server. The user's
 * own locks can be released.
 */
public class FileLockInfoJDialog extends RMAJDialog implements ActionListener
{
	final RmaJTable table = new RmaJTable(this, new Object[] {"User", "Lock", "Since"});
	final JLabel fileLabel = new JLabel(" ");
	final JButton refreshButton = new JButton("Refresh");
	final JButton unlockButton = new JButton("Release My Locks");
	/**
	 * Obtained once in the constructor and left null when the application or its file manager is
	 * absent; while it is null, fillForm cannot fetch and Release does nothing.
	 */
	RmiFileManager fileManager;
	Identifier path;
	/**
	 * The locks last shown, in table row order; Release walks this list, not the table.
	 */
	Vector lockers = new Vector();
	String userId;

	public FileLockInfoJDialog(Window parent)
	{
		super(parent, "File Locks", false);
		table.setEditable(false);
		if (ClientApp.app() != null && ClientApp.app().getFileManager() != null)
			fileManager = (RmiFileManager) ClientApp.app().getFileManager().getRemote();
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		refreshButton.addActionListener(this);
		unlockButton.addActionListener(this);
		JButton close = new JButton("Close");
		close.addActionListener(this);
		buttons.add(refreshButton);
		buttons.add(unlockButton);
		buttons.add(close);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(fileLabel, BorderLayout.NORTH);
		getContentPane().add(table.getScrollPane(), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setLocationRelativeTo(parent);
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	/** Shows the locks on the file; null asks the file server for them. */
	public void fillForm(Identifier id, Vector locks)
	{
		path = id;
		fileLabel.setText(id == null ? " " : id.getPath());
		// A fetch happens only when no list was passed, a file manager exists and a file is named;
		// otherwise the given list, possibly null, is shown as it is.
		if (locks == null && fileManager != null && id != null)
		{
			try
			{
				locks = fileManager.getLockers(id);
			}
			catch (RemoteException e)
			{
				// On a remote failure locks stays null, so the table below is emptied rather than
				// keeping the previous rows.
				System.out.println("FileLockInfoJDialog: cannot get the locks of " + id.getPath() + " " + e);
				JOptionPane.showMessageDialog(this, "Cannot get the locks of " + id.getPath() + ": " + e,
						"File Locks", JOptionPane.ERROR_MESSAGE);
			}
		}
		lockers = locks == null ? new Vector() : locks;
		table.deleteCells();
		for (int i = 0; i < lockers.size(); i++)
		{
			FileLock lock = (FileLock) lockers.get(i);
			Vector row = new Vector(3);
			row.add(lock.getUserId());
			row.add(lock.getLockTypeString());
			// getLockedTime is handed to Date, so it is read as milliseconds since the epoch.
			row.add(new Date(lock.getLockedTime()).toString());
			table.appendRow(row);
		}
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		Object src = e.getSource();
		if (src == refreshButton)
			fillForm(path, null);
		else if (src == unlockButton)
		{
			for (int i = 0; fileManager != null && i < lockers.size(); i++)
			{
				FileLock lock = (FileLock) lockers.get(i);
				// Locks with no user id, or with another user's id, are skipped; with userId never
				// set nothing matches and nothing is released.
				if (lock.getUserId() == null || !lock.getUserId().equals(userId))
					continue;
				try
				{
					fileManager.unlockFile(path, FileLock.getUnlockForLock(lock));
				}
				catch (RemoteException ex)
				{
					// A failed release is reported and the loop goes on with the remaining locks.
					JOptionPane.showMessageDialog(this, "Cannot release the lock: " + ex, "File Locks",
							JOptionPane.ERROR_MESSAGE);
				}
			}
			// Fetching again after the pass shows which locks are still held, including any that
			// could not be released.
			fillForm(path, null);
		}
		else
			setVisible(false);
	}
}
