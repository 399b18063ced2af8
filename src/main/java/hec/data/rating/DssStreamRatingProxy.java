package hec.data.rating;

import hec.data.DataEditorListener;
import hec.io.StreamRatingContainer;

/**
 * Rating wrapper to support saving in DSS
 * @see StreamRatingContainer
 */
public class DssStreamRatingProxy extends StreamRatingProxy {

	DataEditorListener listener;
	StreamRatingContainer container;

	public DssStreamRatingProxy(StreamRatingContainer container, DataEditorListener listener) throws RatingException {
		super(StreamRating.createStreamRatingFromContainer(container));
		this.listener = listener;
		this.container = container;
	}

	/**
	 * Validate the rating, create a 
	 * {@link StreamRatingContainer} from it based on the container and pass
	 * the result to the listener for saving.
	 */
	@Override
	public void serialize()  {
		((StreamRating)_rating).validate();
		// Building from the stored container keeps the attributes that the rating itself does not
		// carry.
		StreamRatingContainer data = ((StreamRating)_rating).getData(container);
		listener.save(data);	
		container = data;
	}

	/**
	 * Check {@link StreamRatingContainer} if object has been changed
	 */
	@Override
	public boolean hasChanged() {
		StreamRatingContainer data = ((StreamRating)_rating).getData();
		//check attributes not in rating file
		data.fileName = container.fileName;
		data.fullName = container.fullName;
		data.watershed = container.watershed;
		data.location = container.location;
		data.version = container.version;
		// The identifying fields copied above make equals compare only the rating content. Without
		// them, a freshly built container would never match the stored one.
		return !data.equals(container);
	}

}
