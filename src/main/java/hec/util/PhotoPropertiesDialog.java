package hec.util;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerNumberModel;
import javax.swing.Timer;
import javax.swing.table.DefaultTableModel;

import rma.awt.ButtonCmdPanel;
import rma.awt.RMAJDialog;

/**
 * The list of images to watch (photos or web cameras): title, URL, refresh interval, user and
 * password. View opens a viewer for each row chosen (side by side); Pause stops and resumes their
 * fetching; the viewers can be closed after a number of minutes. OK keeps the list (without
 * passwords) in the user's preferences.
 */
public class PhotoPropertiesDialog extends RMAJDialog
{
	static final String[] COLUMNS = {"Title", "URL", "Refresh (s)", "User", "Password"};

	final DefaultTableModel model = new DefaultTableModel(COLUMNS, 0);
	final JTable table = new JTable(model);
	final ButtonCmdPanel playbackPanel = new ButtonCmdPanel(ButtonCmdPanel.OK | ButtonCmdPanel.CANCEL);
	final JButton _pauseButton = playbackPanel.getButton(ButtonCmdPanel.CANCEL);
	final JSpinner exitMinutes = new JSpinner(new SpinnerNumberModel(0, 0, 100000, 1));
	final JMenuItem deleteItem = new JMenuItem("Delete Rows");
	final Vector _openedFrames = new Vector();
	final Preferences prefs = Preferences.userNodeForPackage(PhotoPropertiesDialog.class);
	Timer exitTimer;
	boolean paused;

	public PhotoPropertiesDialog(Frame parent)
	{
		super(parent, "Photo Viewer", false);
		JMenuBar bar = new JMenuBar();
		JMenu edit = new JMenu("Edit");
		JMenuItem add = new JMenuItem("Add Row");
		add.addActionListener(new PhotoAddRowListener(this));
		JMenuItem insert = new JMenuItem("Insert Row");
		insert.addActionListener(new PhotoInsertRowListener(this));
		deleteItem.addActionListener(new PhotoDeleteRowsListener(this));
		JMenuItem close = new JMenuItem("Close");
		close.addActionListener(new PhotoPropertiesCloser(this));
		edit.add(add);
		edit.add(insert);
		edit.add(deleteItem);
		edit.addSeparator();
		edit.add(close);
		bar.add(edit);
		setJMenuBar(bar);
		table.getSelectionModel().addListSelectionListener(new PhotoSelectionListener(this));
		playbackPanel.getButton(ButtonCmdPanel.OK).setText("View");
		_pauseButton.setText("Pause");
		_pauseButton.setEnabled(false);
		playbackPanel.addCmdPanelListener(new PhotoPlaybackButtonListener(this));
		ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.OK | ButtonCmdPanel.CANCEL);
		buttons.addCmdPanelListener(new PhotoPropertiesButtonListener(this));
		JPanel south = new JPanel(new BorderLayout());
		JPanel exit = new JPanel(new FlowLayout(FlowLayout.LEFT));
		exit.add(new JLabel("Close the viewers after (minutes, 0 never):"));
		exit.add(exitMinutes);
		south.add(exit, BorderLayout.NORTH);
		south.add(playbackPanel, BorderLayout.CENTER);
		south.add(buttons, BorderLayout.SOUTH);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		getContentPane().add(south, BorderLayout.SOUTH);
		addWindowListener(new PhotoPropertiesCloseAdapter(this));
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		load();
		checkMenuItemsEnabled();
		setSize(600, 350);
	}

	private void load()
	{
		int n = prefs.getInt("photo.count", 0);
		for (int i = 0; i < n; i++)
		{
			String[] f = prefs.get("photo." + i, "").split("\\|", -1);
			if (f.length == 4)
				model.addRow(new Object[] {f[0], f[1], f[2], f[3], ""});
		}
	}

	private void store()
	{
		prefs.putInt("photo.count", model.getRowCount());
		for (int i = 0; i < model.getRowCount(); i++)
			prefs.put("photo." + i, cell(i, 0) + "|" + cell(i, 1) + "|" + cell(i, 2) + "|" + cell(i, 3));
	}

	private String cell(int row, int col)
	{
		Object o = model.getValueAt(row, col);
		return o == null ? "" : o.toString().replace('|', ' ').trim();
	}

	/** The viewer info of a row. */
	PhotoViewerInfo info(int row)
	{
		PhotoViewerInfo info = new PhotoViewerInfo();
		info.title = cell(row, 0).length() > 0 ? cell(row, 0) : null;
		info.url = cell(row, 1);
		info.refreshSeconds = Util.parseInt(cell(row, 2), 0);
		info.username = cell(row, 3).length() > 0 ? cell(row, 3) : null;
		info.password = cell(row, 4);
		return info;
	}

	void addRow()
	{
		model.addRow(new Object[] {"", "", "0", "", ""});
	}

	void insertRow()
	{
		int r = table.getSelectedRow();
		if (r < 0)
			addRow();
		else
			model.insertRow(r, new Object[] {"", "", "0", "", ""});
	}

	void deleteRows()
	{
		int[] rows = table.getSelectedRows();
		for (int i = rows.length - 1; i >= 0; i--)
			model.removeRow(rows[i]);
	}

	void checkMenuItemsEnabled()
	{
		boolean selected = table.getSelectedRowCount() > 0;
		deleteItem.setEnabled(selected);
		playbackPanel.getButton(ButtonCmdPanel.OK).setEnabled(selected);
	}

	/** Opens a viewer for each row chosen, side by side, and starts the closing timer if set. */
	void viewImage()
	{
		if (table.isEditing())
			table.getCellEditor().stopCellEditing();
		int[] rows = table.getSelectedRows();
		int x = getX() + getWidth(), y = getY();
		for (int i = 0; i < rows.length; i++)
		{
			if (cell(rows[i], 1).length() == 0)
				continue;
			new Thread(new PhotoLoadRunnable(this, info(rows[i]), x + 30 * i, y + 30 * i)).start();
		}
		int minutes = ((Integer) exitMinutes.getValue()).intValue();
		if (minutes > 0)
		{
			if (exitTimer != null)
				exitTimer.stop();
			exitTimer = new Timer((int) Math.min(minutes * 60000L, Integer.MAX_VALUE), new PhotoTimedExitListener(this));
			exitTimer.setRepeats(false);
			exitTimer.start();
		}
	}

	/** Stops or resumes fetching in every viewer open. */
	void pause()
	{
		paused = !paused;
		for (int i = 0; i < _openedFrames.size(); i++)
			((PhotoViewerJFrame) _openedFrames.get(i)).setPaused(paused);
		_pauseButton.setText(paused ? "Resume" : "Pause");
	}

	/** The time is up: every viewer closes. */
	void timedExit()
	{
		for (int i = 0; i < _openedFrames.size(); i++)
		{
			PhotoViewerJFrame f = (PhotoViewerJFrame) _openedFrames.get(i);
			if (f.isDisplayable())
				f.done();
		}
		_openedFrames.clear();
		_pauseButton.setEnabled(false);
	}

	void okayButton()
	{
		if (table.isEditing())
			table.getCellEditor().stopCellEditing();
		store();
		close();
	}

	void cancelButton()
	{
		close();
	}

	void close()
	{
		setVisible(false);
	}

	/** Opens the list of images to watch. */
	public static void main(String[] args)
	{
		PhotoPropertiesDialog dlg = new PhotoPropertiesDialog(null);
		dlg.addWindowListener(new java.awt.event.WindowAdapter()
		{
			@Override
			public void windowDeactivated(java.awt.event.WindowEvent e)
			{
				if (!dlg.isVisible())
					System.exit(0);
			}
		});
		dlg.setVisible(true);
	}
}
