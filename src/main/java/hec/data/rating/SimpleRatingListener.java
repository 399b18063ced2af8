package hec.data.rating;

import java.util.EventListener;

/**
 * Told when the table of a rating proxy has changed.
 */
public interface SimpleRatingListener extends EventListener
{
	public void dataChanged(SimpleRatingProxy proxy);
}
