package hec.dssgui;

import hec.heclib.dss.DSSPathname;
import hec.io.DataContainer;
import hec.io.StreamRatingContainer;
import hec.io.TimeSeriesContainer;

import javax.swing.JOptionPane;

/**
 * Saves a data container to a HEC-DSS file, under the name the user gives in the dialog or,
 * through saveData, under the one it has. Made with a pathname only, the dialog just asks for
 * a pathname.
 */
public class SaveAs extends AbstractSaveAsDialog
{
	protected CombinedDataManager _dataManager;
	protected DataContainer _container;
	protected boolean _checkOverwrite = true;

	/** Asks for a pathname, starting from the one given. */
	public SaveAs(ListSelection listSelection, DSSPathname pathname)
	{
		super(listSelection, "Save As");
		setPathname(pathname);
		if (listSelection.getDataManager() != null)
			_fileField.setText(listSelection.getDataManager().DSSFileName());
	}

	public SaveAs(ListSelection listSelection, CombinedDataManager dataManager, DataContainer container)
	{
		super(listSelection, "Save As");
		_dataManager = dataManager;
		_container = container;
		if (container.fullName != null)
			setPathname(new DSSPathname(container.fullName));
		_fileField.setText(dataManager.DSSFileName());
		if (container instanceof TimeSeriesContainer) {
			disablePart("D");
			disablePart("E");
		}
	}

	/** When false, a record of the same name is replaced without asking. */
	public void setCheckOverwrite(boolean checkOverwrite)
	{
		_checkOverwrite = checkOverwrite;
	}

	@Override
	protected boolean okay()
	{
		if (_container == null)
			return true;
		String path = getPathname().pathname();
		String file = getFileName();
		String oldPath = _container.fullName;
		String oldFile = _container.fileName;
		_container.fullName = path;
		if (file.length() > 0)
			_container.fileName = file;
		if (saveData())
			return true;
		_container.fullName = oldPath;
		_container.fileName = oldFile;
		return false;
	}

	/**
	 * Writes the container under its name to its file (the data manager's unless it names
	 * another). Returns false, and leaves the save canceled, if it was not written.
	 */
	public boolean saveData()
	{
		_canceled = true;
		CombinedDataManager manager = _dataManager;
		String file = _container.fileName;
		if (file != null && file.length() > 0 && !file.replace('\\', '/').equals(_dataManager.DSSFileName().replace('\\', '/'))) {
			manager = new CombinedDataManager(_dataManager.isRemote());
			if (manager.setDSSFileName(file, false) != 0) {
				JOptionPane.showMessageDialog(this, "Cannot access file " + file, "Save As", JOptionPane.WARNING_MESSAGE);
				return false;
			}
		}
		else {
			_container.fileName = _dataManager.DSSFileName();
		}
		if (_checkOverwrite && manager.recordExists(_container.fullName)) {
			if (JOptionPane.showConfirmDialog(this, "Record already exists:\n" + _container.fullName
					+ "\nOverwrite existing record?", "Save As", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
				if (manager != _dataManager)
					manager.close();
				return false;
			}
		}
		int status = (_container instanceof StreamRatingContainer)
				? manager.writeData((StreamRatingContainer) _container) : manager.writeData(_container);
		if (manager != _dataManager)
			manager.close();
		if (status < 0) {
			JOptionPane.showMessageDialog(this, "Error in saving record:  " + _container.fullName
					+ "\nSee Log for details.", "Could Not Save Data", JOptionPane.WARNING_MESSAGE);
			return false;
		}
		_canceled = false;
		return true;
	}
}
