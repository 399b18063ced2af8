package hec2.wat.model;

/**
 * Stand-in for the WAT host program's data location: where a model alternative gives a parameter
 * (its record path and map location).
 */
public class DataLocation
{
	private final ModelAlternative modelAlternative;
	private final String name;
	private final String parameter;
	private String dssPath;
	private GeoLocation geoLocation;

	public DataLocation(ModelAlternative modelAlternative, String name, String parameter)
	{
		this.modelAlternative = modelAlternative;
		this.name = name;
		this.parameter = parameter;
	}

	public void setDssPath(String dssPath) { this.dssPath = dssPath; }

	public void setGeoLocation(GeoLocation geoLocation) { this.geoLocation = geoLocation; }
}
