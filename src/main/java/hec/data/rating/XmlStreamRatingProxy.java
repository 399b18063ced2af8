package hec.data.rating;

import hec.io.StreamRatingContainer;

import java.io.FileWriter;
import java.io.IOException;

public class XmlStreamRatingProxy extends StreamRatingProxy
{
	private String filePath;
	/**
	 * Snapshot of the rating's data as last loaded or saved, used by hasChanged.
	 */
	StreamRatingContainer savedContainer;

	/**
	 * Constructor that takes a full path to a XML file.
	 * 
	 * @param filePath
	 * @throws RatingException
	 */
	public XmlStreamRatingProxy(String filePath) throws RatingException
	{
		// The rating is loaded before filePath is assigned, so a failed load leaves no proxy.
		super(loadRating(filePath));
		this.filePath = filePath;
		savedContainer = ((StreamRating) _rating).getData();
	}

	/**
	 * Loads a StreamRating from XML file
	 * 
	 * @param filePath
	 * @return the loaded rating
	 * @throws RatingException
	 */
	private static StreamRating loadRating(String filePath) throws RatingException
	{
		return StreamRating.createStreamRatingFromXML(filePath);
	}

	@Override
	public void serialize() throws RatingException, IOException
	{
		String xmlString = toXMLString();
		// Overwrites the whole file with the current XML, using the platform default charset.
		FileWriter fw = new FileWriter(filePath);
		try
		{
			fw.write(xmlString);
		}
		finally
		{
			fw.close();
		}
		savedContainer = ((StreamRating) _rating).getData();
	}

	@Override
	public boolean hasChanged()
	{
		// This compares the saved 'container' with current one. This should
		// always work except for the case
		// when one is alerted that current rating is a shift and never saves it
		boolean b = !((StreamRating) _rating).getData().equals(savedContainer);
		return b;
	}
}
