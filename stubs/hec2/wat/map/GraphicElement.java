package hec2.wat.map;

import hec.lang.NamedType;

/**
 * Stand-in for the WAT host program's map elements: a named, described element of a model
 * program's network drawn on the host's map.
 */
public abstract class GraphicElement extends NamedType
{
}
