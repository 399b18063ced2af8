package hec.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

import rma.awt.RmaJFrame;

/**
 * Editor of a compute configuration file (SimTestConfigFile): which watersheds, simulations and
 * alternatives a test run computes. File: New, Open, Save, Save As, Exit.
 */
public class ComputeConfigFileEditor extends RmaJFrame
{
	final ComputeConfigPanel panel = new ComputeConfigPanel(this);
	final JMenu recentMenu = new JMenu("Recent Files");
	SimTestConfigFile configFile;
	String filePath;

	public ComputeConfigFileEditor()
	{
		super("Compute Configuration");
		getContentPane().add(panel);
		JMenuBar bar = new JMenuBar();
		JMenu file = new JMenu("File");
		file.setMnemonic('F');
		JMenuItem open = new JMenuItem("Open...", 'O');
		open.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				JFileChooser chooser = new JFileChooser(filePath == null ? null : new File(filePath).getParentFile());
				if (chooser.showOpenDialog(ComputeConfigFileEditor.this) == JFileChooser.APPROVE_OPTION)
					loadFile(chooser.getSelectedFile().getAbsolutePath());
			}
		});
		JMenuItem save = new JMenuItem("Save", 'S');
		save.addActionListener(new EditorSaveListener(this));
		JMenuItem saveAs = new JMenuItem("Save As...", 'A');
		saveAs.addActionListener(new EditorSaveAsListener(this));
		JMenuItem exit = new JMenuItem("Exit", 'x');
		exit.addActionListener(new EditorExitListener(this));
		file.add(open);
		file.add(save);
		file.add(saveAs);
		file.add(recentMenu);
		file.addSeparator();
		file.add(exit);
		bar.add(file);
		setJMenuBar(bar);
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new EditorWindowCloseAdapter(this));
		configFile = new SimTestConfigFile(null);
		panel.fillForm(configFile);
		setSize(700, 450);
	}

	/** Shows the configuration in the file, after the current one is saved if the user wants. */
	void loadFile(String path)
	{
		if (!checkSave())
			return;
		SimTestConfigFile f = new SimTestConfigFile(path);
		if (!f.loadFile())
		{
			JOptionPane.showMessageDialog(this, "Cannot read " + path, "Open", JOptionPane.ERROR_MESSAGE);
			return;
		}
		configFile = f;
		filePath = path;
		if (configFile.getBaseDirectory() == null)
			configFile.setBaseDirectory(new File(path).getAbsoluteFile().getParent());
		panel.fillForm(configFile);
		setTitle("Compute Configuration - " + path);
		setModified(false);
		addRecent(path);
	}

	/** Puts the file on top of the recent files (an item named by its path). */
	private void addRecent(String path)
	{
		for (int i = recentMenu.getItemCount() - 1; i >= 0; i--)
		{
			if (path.equals(recentMenu.getItem(i).getName()))
				recentMenu.remove(i);
		}
		JMenuItem item = new JMenuItem(new File(path).getName());
		item.setName(path);
		item.setToolTipText(path);
		item.addActionListener(new EditorLoadFileListener(this));
		recentMenu.insert(item, 0);
	}

	/** Saves to the file it came from (asking for one when there is none). */
	boolean saveForm()
	{
		if (filePath == null)
			return saveFormAs();
		if (!configFile.saveFile(filePath))
		{
			JOptionPane.showMessageDialog(this, "Cannot save " + filePath, "Save", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		setModified(false);
		return true;
	}

	boolean saveFormAs()
	{
		JFileChooser chooser = new JFileChooser(filePath == null ? null : new File(filePath).getParentFile());
		if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
			return false;
		filePath = chooser.getSelectedFile().getAbsolutePath();
		if (configFile.getBaseDirectory() == null)
			configFile.setBaseDirectory(chooser.getSelectedFile().getAbsoluteFile().getParent());
		setTitle("Compute Configuration - " + filePath);
		return saveForm();
	}

	private boolean checkSave()
	{
		if (!isModified())
			return true;
		int answer = JOptionPane.showConfirmDialog(this, "Save the changes?", getTitle(),
				JOptionPane.YES_NO_CANCEL_OPTION);
		return answer == JOptionPane.NO_OPTION || answer == JOptionPane.YES_OPTION && saveForm();
	}

	/** Closes the editor (ending the program) once the changes are saved or dropped. */
	void exitAppAction()
	{
		if (!checkSave())
			return;
		setVisible(false);
		dispose();
	}

	/** Opens the editor, on the file given if any. */
	public static void main(String[] args)
	{
		ComputeConfigFileEditor editor = new ComputeConfigFileEditor();
		editor.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		editor.setVisible(true);
		if (args.length > 0)
			editor.loadFile(args[0]);
	}
}
