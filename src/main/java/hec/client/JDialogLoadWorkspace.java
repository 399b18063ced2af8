/*
 * Lets the user pick a workspace from those an application server reports for a watershed
 * location, and hands the choice back through getters instead of opening it. Choosing a location
 * in the combo fetches that location's full list into _workspaces. filterList then copies the
 * entries matching the Find text into the list model, and OK or a double click goes through
 * accept, which records the workspace and its location folder. setAppServer must be called before
 * the list can fill, since workspacesAt returns nothing while no server is set. setChosenWorkspace
 * makes the same choice by path or name without showing the dialog.
 */
package hec.client;

import hec.csinterface.RmiApp;
import hec.io.Identifier;
import hec.model.WatershedLocation;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;

/**
 * Chooses a workspace (watershed) to open: the workspaces the application server finds in the
 * chosen watershed location, narrowed by the text typed, the server host to open it on when there
 * are several, and whether to open it locally. The workspace already open can't be chosen.
 */
public class JDialogLoadWorkspace extends RMAJDialog implements ButtonCmdPanelListener, ActionListener
{
	final JComboBox locationCombo = new JComboBox();
	final DefaultListModel workspaceModel = new DefaultListModel();
	final JList jListAvailableWorkspaces = new JList(workspaceModel);
	final JTextField textField = new JTextField(20);
	final JComboBox hostCombo = new JComboBox();
	final JLabel hostLabel = new JLabel("Server:");
	final JCheckBox localBox = new JCheckBox("Open locally");
	protected RmiApp _app;
	/**
	 * The unfiltered list for the current location; workspaceModel only ever holds the part of it
	 * that matches the Find text.
	 */
	protected Vector _workspaces = new Vector();
	protected String _current = "";
	/**
	 * Set only by accept or setChosenWorkspace, together with _chosenLocation and a false
	 * _canceled.
	 */
	protected Identifier _chosen;
	protected String _chosenLocation;
	/**
	 * Starts true and stays true unless a workspace is actually chosen, so closing the window or
	 * pressing Cancel reports a cancel.
	 */
	protected boolean _canceled = true;

	public JDialogLoadWorkspace(JFrame parent)
	{
		super(parent, "Open Watershed", true);
		JPanel p = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		// The same constraints object is reused for every add, so each setting carries over to the
		// components added after it until it is changed.
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		gbc.anchor = GridBagConstraints.WEST;
		p.add(new JLabel("Location:"), gbc);
		gbc.gridy = 1;
		p.add(new JLabel("Find:"), gbc);
		gbc.gridy = 3;
		p.add(hostLabel, gbc);
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		p.add(locationCombo, gbc);
		gbc.gridy = 1;
		p.add(textField, gbc);
		gbc.gridy = 3;
		p.add(hostCombo, gbc);
		gbc.gridy = 4;
		p.add(localBox, gbc);
		// The workspace list goes in row 2 under both columns and is the only component given
		// vertical weight, so it takes the height the dialog gains when resized.
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 2;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		jListAvailableWorkspaces.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane scroll = new JScrollPane(jListAvailableWorkspaces);
		scroll.setPreferredSize(new java.awt.Dimension(350, 200));
		p.add(scroll, gbc);
		ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.OK | ButtonCmdPanel.CANCEL);
		buttons.addCmdPanelListener(this);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(p, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		jListAvailableWorkspaces.addMouseListener(new WorkspaceListMouseAdapter(this));
		addWindowListener(new WorkspaceWindowAdapter(this));
		// Choosing a location refills the list through actionPerformed; filling the combo in
		// setAppServer selects its first item and so fires this as well.
		locationCombo.addActionListener(this);
		textField.getDocument().addDocumentListener(new DocumentListener()
		{
			public void insertUpdate(DocumentEvent e)
			{
				filterList();
			}

			public void removeUpdate(DocumentEvent e)
			{
				filterList();
			}

			// Attribute changes don't alter the text, so they need no refilter.
			public void changedUpdate(DocumentEvent e)
			{
			}
		});
		// The local box and the server row stay hidden until setStandAlone and
		// setAvailableBindingSites decide to show them.
		localBox.setVisible(false);
		setBindingSitesVisible(false);
		pack();
		setLocationRelativeTo(parent);
	}

	/** The server whose workspaces are listed; the watershed locations are read anew. */
	public void setAppServer(RmiApp app)
	{
		// _app is set before the combo is filled because selecting the first location fetches its
		// workspaces, which needs the server.
		_app = app;
		locationCombo.removeAllItems();
		Vector locs = ClientApp.app().getWatershedLocations(true);
		for (int i = 0; locs != null && i < locs.size(); i++)
			locationCombo.addItem(locs.get(i));
	}

	/** Lists the workspaces of the location chosen. */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// A null selection, as when the combo is empty, yields an empty list from workspacesAt.
		_workspaces = workspacesAt((WatershedLocation) locationCombo.getSelectedItem());
		filterList();
	}

	private Vector workspacesAt(WatershedLocation loc)
	{
		Vector v = new Vector();
		if (_app == null || loc == null)
			return v;
		try
		{
			String base = ClientApp.app().getBaseWkspDirectory();
			// The folder asked for is the location's directory with the base workspace directory
			// appended as is, with no separator added; a null base adds nothing.
			Vector found = _app.getWorkspaces(ClientApp.app().getUser(), loc.getDirectory() + (base == null ? "" : base));
			if (found != null)
				v.addAll(found);
		}
		catch (RemoteException e)
		{
			// A server failure is shown and an empty list returned, so the dialog stays usable;
			// setChosenWorkspace, which asks for every location, can show this once per failing
			// location.
			System.out.println("JDialogLoadWorkspace: cannot list the workspaces of " + loc + " " + e);
			JOptionPane.showMessageDialog(this, "Cannot list the workspaces of " + loc + ":\n" + e.getMessage(),
					"Open Watershed", JOptionPane.ERROR_MESSAGE);
		}
		return v;
	}

	/** Shows the workspaces whose name holds the text typed (any case). */
	void filterList()
	{
		// Example: "  RIV" becomes "riv" and keeps an entry whose text is "Russian River"; empty
		// text keeps every entry.
		String text = textField.getText().trim().toLowerCase();
		workspaceModel.clear();
		for (int i = 0; i < _workspaces.size(); i++)
		{
			Object o = _workspaces.get(i);
			if (text.length() == 0 || o.toString().toLowerCase().indexOf(text) >= 0)
				workspaceModel.addElement(o);
		}
		// Selecting the first match lets OK work without a click in the list.
		if (workspaceModel.size() > 0)
			jListAvailableWorkspaces.setSelectedIndex(0);
	}

	void jListAvailableWorkspaces_mouseClicked(MouseEvent e)
	{
		if (e.getClickCount() == 2 && jListAvailableWorkspaces.getSelectedValue() != null)
			accept();
	}

	void this_windowClosing(WindowEvent e)
	{
		_canceled = true;
	}

	@Override
	public void buttonCmdActionPerformed(ActionEvent e)
	{
		// OK may leave the dialog open, as accept returns early when nothing usable is selected or
		// the workspace is already open; any other button cancels.
		if (e.getID() == ButtonCmdPanel.OK)
			accept();
		else
		{
			_canceled = true;
			setVisible(false);
		}
	}

	/** Takes the workspace chosen in the list, unless it is the one already open. */
	private void accept()
	{
		Object o = jListAvailableWorkspaces.getSelectedValue();
		// Only Identifier entries can be chosen; anything else in the list is ignored.
		if (!(o instanceof Identifier))
			return;
		Identifier id = (Identifier) o;
		// The comparison is by exact, case-sensitive name against the name given to
		// setCurrentWorkspace.
		if (id.getName() != null && id.getName().equals(_current))
		{
			JOptionPane.showMessageDialog(this, id.getName() + " is already open.", "Open Watershed",
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		_chosen = id;
		// The folder is read from the location combo now, which is the location whose workspaces
		// fill the list.
		_chosenLocation = ((WatershedLocation) locationCombo.getSelectedItem()).getDirectory();
		_canceled = false;
		setVisible(false);
	}

	/**
	 * Chooses, without showing the dialog, the workspace of that path (or name) in any location;
	 * null when there is none.
	 */
	public Identifier setChosenWorkspace(String name)
	{
		// Separators become forward slashes on both sides, so "C:\ws\a" matches a path stored as
		// "C:/ws/a"; a bare name must match exactly.
		String wanted = name.replace('\\', '/');
		// Locations are searched in combo order and the first match wins; each location's list is
		// fetched from the server again.
		for (int i = 0; i < locationCombo.getItemCount(); i++)
		{
			WatershedLocation loc = (WatershedLocation) locationCombo.getItemAt(i);
			Vector v = workspacesAt(loc);
			for (int j = 0; j < v.size(); j++)
			{
				Identifier id = (Identifier) v.get(j);
				if (wanted.equals(id.getPath() == null ? null : id.getPath().replace('\\', '/')) || wanted.equals(id.getName()))
				{
					_chosen = id;
					_chosenLocation = loc.getDirectory();
					_canceled = false;
					return id;
				}
			}
		}
		return null;
	}

	public Identifier getChosenWorkspace()
	{
		return _chosen;
	}

	public boolean getCanceled()
	{
		return _canceled;
	}

	/** The folder of the location the workspace was chosen in. */
	public String getWatershedLocation()
	{
		return _chosenLocation;
	}

	public void setCurrentWorkspace(String name)
	{
		// Null means no workspace is open.
		_current = name == null ? "" : name;
	}

	/** The hosts the server can open a workspace on; a choice is offered when there are several. */
	public void setAvailableBindingSites(String[] sites)
	{
		hostCombo.removeAllItems();
		for (int i = 0; sites != null && i < sites.length; i++)
			hostCombo.addItem(sites[i]);
		// The host row is shown only for two or more hosts. With one host it stays hidden, but
		// that host is still the combo's selection, so getChosenBindingSite returns it; with none
		// it returns null.
		setBindingSitesVisible(sites != null && sites.length > 1);
	}

	private void setBindingSitesVisible(boolean visible)
	{
		hostLabel.setVisible(visible);
		hostCombo.setVisible(visible);
	}

	public String getChosenBindingSite()
	{
		return (String) hostCombo.getSelectedItem();
	}

	/** Standalone, every workspace opens locally and the choice is not offered. */
	public void setStandAlone(boolean standalone)
	{
		// Standalone forces the box on and hides it; otherwise the box is shown with its selection
		// left as it was.
		if (standalone)
			localBox.setSelected(true);
		localBox.setVisible(!standalone);
	}

	public void setLocal(boolean local)
	{
		localBox.setSelected(local);
	}

	public boolean getLocal()
	{
		return localBox.isSelected();
	}
}
