package hec.io;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Opens an AsciiDBFDataStorage from the command line: asks for the data directory and the class
 * whose objects it keeps, opens (or creates) the dBase file and tells whether that worked.
 */
class DataStorageLauncher implements Runnable {
	public void run() {
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle("Data directory");
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) return;
		String className = JOptionPane.showInputDialog(null, "Class of the stored objects:");
		if (className == null || className.trim().length() == 0) return;
		AsciiDBFDataStorage storage = new AsciiDBFDataStorage(chooser.getSelectedFile().getPath(), className.trim());
		boolean opened = storage.init();
		String path = storage.identifier == null ? className : storage.identifier.getPath();
		JOptionPane.showMessageDialog(null, (opened ? "Opened " : "Could not open ") + path);
	}
}
