package hec.map.aishape;

import java.io.Serializable;

/** One entry of a shapefile's .shx index: the record's offset and content length, in 16-bit words. */
public class AiShapeIndex implements Serializable
{
	int offset;
	int size;

	public AiShapeIndex(int offset, int size)
	{
		this.offset = offset;
		this.size = size;
	}
}
