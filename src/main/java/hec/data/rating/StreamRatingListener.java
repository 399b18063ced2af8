package hec.data.rating;

import java.util.EventListener;

/**
 * Told when a shift was added to or deleted from a stream rating proxy.
 */
public interface StreamRatingListener extends EventListener
{
	public void shiftAdded(StreamRatingProxy proxy);

	public void shiftDeleted(StreamRatingProxy proxy);
}
