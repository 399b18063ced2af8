package hec.dssgui.options;

import hec.importExport.shef.ShefParamEditor;
import hec.importExport.shef.ShefParameterFileEditor;
import hec.importExport.shef.ShefSensorFileEditor;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.prefs.Preferences;

import javax.swing.JLabel;

import rma.awt.DefaultJPanel;

/**
 * The SHEF tab of the options: the PE code file (SHEFPARM), the sensor file and the parameter
 * file that SHEF import and export read. Each defaults to a file of that name in the program's
 * folder, made from the program's own copy when it is missing.
 */
public class ShefPanel extends DefaultJPanel implements ActionListener
{
	static final String[] KEYS = {"shefParmFile", "shefSensorFile", "shefParameterFile"};
	static final String[] NAMES = {"SHEFPARM", "shefSensors.txt", "shefParameters.txt"};
	static final String[] TITLES = {"PE code file:", "Sensor file:", "Parameter file:"};

	protected Preferences _preferences;
	protected String _appDirectory;
	protected String[] _files = new String[3];
	protected FilePanel[] _filePanels = new FilePanel[3];

	public ShefPanel(Preferences preferences, String appDirectory)
	{
		super(new GridBagLayout());
		_preferences = preferences;
		_appDirectory = appDirectory;
		load();
		for (int i = 0; i < 3; i++) {
			_filePanels[i] = new FilePanel(this, i, TITLES[i], _files[i]);
			_filePanels[i].addActionListener(this);
		}
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = 3;
		gbc.weighty = 1;
		add(new JLabel(" "), gbc);
	}

	/** Reads the file names from the preferences. */
	public void load()
	{
		for (int i = 0; i < 3; i++) {
			String defaultName = new File(_appDirectory, NAMES[i]).getPath();
			_files[i] = _preferences.get(KEYS[i], defaultName);
			if (_files[i].equals(defaultName) && !new File(defaultName).exists())
				copyDefault(NAMES[i], defaultName);
		}
		fillPanel();
	}

	/** Writes the program's copy of a SHEF file. */
	protected static void copyDefault(String name, String fileName)
	{
		InputStream in = ShefPanel.class.getResourceAsStream(name);
		if (in == null)
			return;
		try {
			new File(fileName).getAbsoluteFile().getParentFile().mkdirs();
			OutputStream out = null;
			try {
				out = new FileOutputStream(fileName);
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) > 0)
					out.write(buffer, 0, n);
			}
			finally {
				if (out != null)
					out.close();
				in.close();
			}
		}
		catch (IOException e) {
			System.out.println("Unable to write " + fileName + ": " + e);
		}
	}

	@Override
	public void fillPanel()
	{
		for (int i = 0; i < 3; i++) {
			if (_filePanels[i] != null) {
				_filePanels[i]._textField.setText(_files[i]);
				_filePanels[i]._originalValue = _files[i];
				_filePanels[i]._modified = false;
			}
		}
	}

	@Override
	public boolean savePanel()
	{
		for (int i = 0; i < 3; i++) {
			_files[i] = _filePanels[i].getFileName().trim();
			_preferences.put(KEYS[i], _files[i]);
		}
		fillPanel();
		return true;
	}

	public String getShefParmFile()
	{
		return _files[0];
	}

	public String getShefSensorFile()
	{
		return _files[1];
	}

	public String getShefParameterFile()
	{
		return _files[2];
	}

	/** "Edit..." of a file panel opens the table editor of that file. */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		File file = new File(((FilePanel) e.getSource()).getFileName());
		if (e.getSource() == _filePanels[0])
			new ShefParamEditor(file).setVisible(true);
		else if (e.getSource() == _filePanels[1])
			new ShefSensorFileEditor(file).setVisible(true);
		else
			new ShefParameterFileEditor(file).setVisible(true);
	}
}
