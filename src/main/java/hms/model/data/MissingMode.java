package hms.model.data;

/**
 * What a compute does with missing grid data: stop with an error, or take them as zero.
 */
public enum MissingMode
{
	ERROR,
	ZERO
}
