package hec.map.streamAlignment;

/** The values the stream node dialog shows and edits: node name, its stream, coordinate, station and junction. */
public class StreamNodeData
{
	public String name;
	public String stream;
	public double coordinate;
	public double station;
	public String junction;
}
