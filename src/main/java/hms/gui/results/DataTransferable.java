package hms.gui.results;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.List;

/**
 * The data display infos of the result nodes dragged from the results tree; a time-series table
 * panel takes them when they are dropped on it.
 */
public class DataTransferable implements Transferable
{
	private final List infos;

	public DataTransferable(List infos)
	{
		this.infos = infos;
	}

	public DataFlavor[] getTransferDataFlavors()
	{
		return new DataFlavor[] {DataDisplayInfo.getDataFlavor()};
	}

	public boolean isDataFlavorSupported(DataFlavor flavor)
	{
		return DataDisplayInfo.getDataFlavor().equals(flavor);
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
	{
		if (!isDataFlavorSupported(flavor))
		{
			throw new UnsupportedFlavorException(flavor);
		}
		return infos;
	}
}
