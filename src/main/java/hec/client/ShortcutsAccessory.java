package hec.client;

import hec.properties.HECGlobalProperties;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.io.File;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ToolTipManager;

import rma.util.RMAIO;

/**
 * Shortcuts beside a file chooser: named folders (or files) the user can jump to. Add makes one of
 * the chooser's selection (or its folder), Set renames the chosen one from the alias field
 * ("color#alias" also sets its colour), Delete removes it. They are kept in the global settings
 * under shortcuts.<set name>, saved when the chooser closes.
 */
public class ShortcutsAccessory extends JPanel
{
	final JFileChooser fileChooser;
	final String setName;
	final DefaultListModel shortcutsModel = new DefaultListModel();
	final ShortcutsList shortcutsList = new ShortcutsList(this, shortcutsModel);
	final JScrollPane listScrollPane = new JScrollPane(shortcutsList);
	final JTextField aliasField = new JTextField(10);
	final JButton deleteButton = new JButton("Delete");
	boolean allowFiles = true;
	boolean modified = false;
	boolean updating = false;
	final int savedDismissDelay;
	final int savedInitialDelay;

	public ShortcutsAccessory(JFileChooser chooser, String setName)
	{
		super(new BorderLayout(0, 3));
		fileChooser = chooser;
		this.setName = setName;
		add(new JLabel("Shortcuts"), BorderLayout.NORTH);
		shortcutsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		add(listScrollPane, BorderLayout.CENTER);
		JPanel south = new JPanel(new BorderLayout(0, 3));
		south.add(aliasField, BorderLayout.NORTH);
		JPanel buttons = new JPanel(new GridLayout(1, 3, 2, 0));
		ShortcutsActionListener l = new ShortcutsActionListener(this);
		String[] names = {"Add", "Set", "Delete"};
		for (int i = 0; i < names.length; i++)
		{
			JButton b = i == 2 ? deleteButton : new JButton(names[i]);
			b.setActionCommand(names[i]);
			b.setMargin(new java.awt.Insets(1, 2, 1, 2));
			b.addActionListener(l);
			buttons.add(b);
		}
		deleteButton.setEnabled(false);
		south.add(buttons, BorderLayout.SOUTH);
		add(south, BorderLayout.SOUTH);
		shortcutsList.addListSelectionListener(new ShortcutsSelectionListener(this));
		aliasField.addKeyListener(new ShortcutsKeyAdapter(this));
		addAncestorListener(new ShortcutsAncestorListener(this));
		chooser.addPropertyChangeListener(new DirectoryChangeListener(this));
		savedDismissDelay = ToolTipManager.sharedInstance().getDismissDelay();
		savedInitialDelay = ToolTipManager.sharedInstance().getInitialDelay();
		ToolTipManager.sharedInstance().setDismissDelay(60000);
		ToolTipManager.sharedInstance().setInitialDelay(200);
		loadShortcuts();
		selectShortCut();
	}

	/** false: only folders become shortcuts (a file chosen gives its folder). */
	public void setFileShortcutAllowed(boolean allowed)
	{
		allowFiles = allowed;
	}

	void addShortcut(NamedWatershedLocation shortcut)
	{
		shortcutsModel.addElement(shortcut);
		shortcutsList.setSelectedIndex(shortcutsModel.size() - 1);
	}

	/** The alias field ("alias" or "color#alias") renames the chosen shortcut. */
	void updateSelectedShortcut()
	{
		int i = shortcutsList.getSelectedIndex();
		if (i < 0)
			return;
		NamedWatershedLocation s = (NamedWatershedLocation) shortcutsModel.get(i);
		String text = aliasField.getText().trim();
		int hash = text.indexOf('#');
		if (hash > 0)
		{
			s.setColor(text.substring(0, hash));
			text = text.substring(hash + 1);
		}
		else
			s.setColor("black");
		s.setStoredName(text);
		shortcutsList.repaint();
	}

	/** The chooser moved to another folder: the list shows which shortcut, if any, is there. */
	void updateForDirectory()
	{
		shortcutsList.repaint();
	}

	/** Selects the shortcut of the chooser's folder, or none. */
	void selectShortCut()
	{
		File dir = fileChooser.getCurrentDirectory();
		updating = true;
		try
		{
			shortcutsList.clearSelection();
			for (int i = 0; dir != null && i < shortcutsModel.size(); i++)
			{
				NamedWatershedLocation s = (NamedWatershedLocation) shortcutsModel.get(i);
				if (new File(s.getDescriptionText()).equals(dir))
				{
					shortcutsList.setSelectedIndex(i);
					break;
				}
			}
		}
		finally
		{
			updating = false;
		}
	}

	private String key()
	{
		return "shortcuts." + setName;
	}

	/** Reads the shortcuts: key.count, then key.i = alias|path|color|isDirectory. */
	void loadShortcuts()
	{
		if (ClientApp.app() == null)
			return;
		HECGlobalProperties gp = ClientApp.app().getGlobalProperties();
		int n = RMAIO.parseInt(gp.getProp(key() + ".count", "0"));
		for (int i = 0; i < n; i++)
		{
			String[] f = gp.getProp(key() + "." + i, "").split("\\|", -1);
			if (f.length == 4)
				shortcutsModel.addElement(new NamedWatershedLocation(f[0], f[1], f[2], Boolean.parseBoolean(f[3])));
		}
	}

	void saveShortcuts()
	{
		if (ClientApp.app() == null)
			return;
		HECGlobalProperties gp = ClientApp.app().getGlobalProperties();
		gp.setProp(key() + ".count", String.valueOf(shortcutsModel.size()));
		for (int i = 0; i < shortcutsModel.size(); i++)
		{
			NamedWatershedLocation s = (NamedWatershedLocation) shortcutsModel.get(i);
			gp.setProp(key() + "." + i, s.getModifiableFields() + "|" + s.getDescriptionText() + "|"
					+ s.getColorString() + "|" + s.isDirectory());
		}
		gp.saveProperties();
		modified = false;
	}
}
