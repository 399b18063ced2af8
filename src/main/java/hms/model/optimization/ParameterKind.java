package hms.model.optimization;

/** The component of an element that an optimization parameter belongs to. */
public enum ParameterKind
{
	NONE, LOSS, TRANSFORM, BASEFLOW, ROUTE
}
