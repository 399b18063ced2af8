/*
 * Shows the proxy's effective time as a tree label and lets the user edit it in place as ddMMMyyyy
 * HHmm text, with US month names, in the rating time zone. Subclasses reuse this editing by
 * overriding getLabel, getTime and setTime. A stored edit also calls fireDataChanged on the proxy.
 */
package hec.data.rating.awt;

import hec.data.rating.StreamRatingProxy;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.JPopupMenu;

import rma.awt.tree.RmaTreeModel;

/**
 * The rating's effective date, edited in place as "ddMMMyyyy HHmm" in the rating time zone.
 */
public class EffectiveDateNode extends AbstractRatingNode
{
	public EffectiveDateNode(RmaTreeModel model, StreamRatingProxy proxy)
	{
		super(model, proxy);
		setIsEditable(true);
		// The label is taken once, from the time as it is at construction.
		setUserObject(getDisplayText());
	}

	protected String getLabel()
	{
		return "Effective Date";
	}

	protected long getTime()
	{
		return _ratingProxy.getEffectiveTime();
	}

	protected void setTime(long time)
	{
		_ratingProxy.setEffectiveTime(time);
	}

	static SimpleDateFormat dateFormat()
	{
		SimpleDateFormat sdf = new SimpleDateFormat("ddMMMyyyy HHmm", Locale.US);
		sdf.setTimeZone(RatingTimeZone.getRatingTimeZone());
		// Non-lenient parsing rejects text whose fields are out of range instead of rolling them
		// over.
		sdf.setLenient(false);
		return sdf;
	}

	protected String getEditorText()
	{
		// Long.MIN_VALUE gives empty text, which getDisplayText shows as "not set".
		return getTime() == Long.MIN_VALUE ? "" : dateFormat().format(new Date(getTime()));
	}

	protected boolean storeEditorText(String text)
	{
		try {
			// Text that fails to parse returns false before setTime, so the proxy is unchanged and
			// getEditorValue keeps the old label.
			setTime(dateFormat().parse(text).getTime());
			_ratingProxy.fireDataChanged();
			return true;
		}
		catch (ParseException e) {
			return false;
		}
	}

	protected Object getDisplayText()
	{
		String text = getEditorText();
		return getLabel() + ": " + (text.length() == 0 ? "not set" : text);
	}

	protected void buildPopupMenu(JPopupMenu popup, IRatingEditorNodeActions actions)
	{
	}
}
