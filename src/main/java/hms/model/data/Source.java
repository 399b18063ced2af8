package hms.model.data;

/**
 * Owner of values such as an Angle, told when one of them changes.
 */
public interface Source
{
	void fireChanged();
}
