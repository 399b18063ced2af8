/*
 * Shows the proxy's gage datum elevation as a tree label and edits it in place as a number.
 */
package hec.data.rating.awt;

import hec.data.rating.StreamRatingProxy;

import javax.swing.JPopupMenu;

import rma.awt.tree.RmaTreeModel;
import rma.util.RMAIO;

/**
 * The elevation of the gage datum, edited in place; clearing it unsets it.
 */
public class GageDatumNode extends AbstractRatingNode
{
	public GageDatumNode(RmaTreeModel model, StreamRatingProxy proxy)
	{
		super(model, proxy);
		setIsEditable(true);
		setUserObject(getDisplayText());
	}

	private StreamRatingProxy proxy()
	{
		return (StreamRatingProxy)_ratingProxy;
	}

	protected String getEditorText()
	{
		double datum = proxy().getDatumElevation();
		// This is the same value that clearing the field stores, so a cleared datum shows as empty
		// text and as "not set".
		return datum == -3.4028234663852886E38 ? "" : RMAIO.toTable(datum);
	}

	protected boolean storeEditorText(String text)
	{
		try {
			// Empty text stores that value. Text that Double.parseDouble rejects returns false and
			// leaves the datum unchanged.
			proxy().setDatumElevation(text.length() == 0 ? -3.4028234663852886E38 : Double.parseDouble(text));
			return true;
		}
		catch (NumberFormatException e) {
			return false;
		}
	}

	protected Object getDisplayText()
	{
		String text = getEditorText();
		return "Gage Datum: " + (text.length() == 0 ? "not set" : text);
	}

	protected void buildPopupMenu(JPopupMenu popup, IRatingEditorNodeActions actions)
	{
	}
}
