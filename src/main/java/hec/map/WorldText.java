package hec.map;

/**
 * A text placed at a world point.
 */
public class WorldText extends WorldPt3d
{
	public String text;

	public WorldText()
	{
	}

	public boolean isValid()
	{
		return super.isValid() && text != null;
	}
}
