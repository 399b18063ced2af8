package hec2.wat.plugin;

/**
 * Information to resolve connections between reaches and stations.
 */
public class Reach2StreamInfo
{		
	public String streamName;
	/**
	 * Stations are NEGATIVE_INFINITY when the loaded file lacks the attribute.
	 */
	public double upstreamStation;
	public double downstreamStation;
}
