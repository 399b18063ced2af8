/*
 * Wraps one copied script for Swing data transfer. A target asking for SCRIPTID_FLAVOR gets the
 * ScriptIdentifierData object itself, and a text target gets the identifier's label, or its name
 * when the label is empty.
 */
package hec.script;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * Puts a copied script (ScriptIdentifierData) on the clipboard; it also gives its label as text.
 */
public class ScriptIdentifierSelection implements Transferable
{
	/**
	 * Built from a class, this flavor carries the object as a serialized Java object.
	 */
	public static final DataFlavor SCRIPTID_FLAVOR = new DataFlavor(ScriptIdentifierData.class, "Script");

	protected final ScriptIdentifierData _data;

	public ScriptIdentifierSelection(ScriptIdentifierData data)
	{
		_data = data;
	}

	public DataFlavor[] getTransferDataFlavors()
	{
		return new DataFlavor[] { SCRIPTID_FLAVOR, DataFlavor.stringFlavor };
	}

	public boolean isDataFlavorSupported(DataFlavor flavor)
	{
		return SCRIPTID_FLAVOR.equals(flavor) || DataFlavor.stringFlavor.equals(flavor);
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
	{
		if (SCRIPTID_FLAVOR.equals(flavor)) return _data;
		if (DataFlavor.stringFlavor.equals(flavor)) return String.valueOf(_data.getScriptIdentifier());
		// Any other flavor is refused, as Transferable requires.
		throw new UnsupportedFlavorException(flavor);
	}
}
