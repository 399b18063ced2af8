package hec.dataTable;

import hec.io.DataContainer;

import java.util.Vector;

/**
 * interface marker class for frames that can save and saveAs data
 */
public interface SavableDataFrame {

	/**
	 * PairedDataModel only saves through frames that implement this interface.
	 */
	public boolean save(DataContainer container);
	public boolean saveAs(Vector containers);

	public boolean saveAs(DataContainer container);

}
