package hec.model;

/**
 * The values of a data object, identified by its id; a data list copies them into its objects.
 */
public interface DataStruct
{
	public long getId();
}
