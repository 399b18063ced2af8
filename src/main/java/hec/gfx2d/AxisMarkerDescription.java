package hec.gfx2d;

/**
 * Plain holder of marker settings, mostly as strings. Every public field starts at its DEFAULT_
 * constant and is read directly by callers.
 */
public class AxisMarkerDescription {
	/**
	 * These defaults are instance fields, not static, so each description carries its own copy.
	 */
	final String DEFAULT_AXIS = "Y";		//axis on which marker should be drawn
	/**
	 * value stays a String so it can hold either a number or a variable reference. The default "0"
	 * puts the marker at zero.
	 */
	final String DEFAULT_VALUE = "0";	//value at which marker should be drawn

	//if null, no label is drawn.
	final String DEFAULT_LABEL_TEXT = "";
	//text color for label.
	final String DEFAULT_LABEL_COLOR = "black" ;
	//top, bottom, left, or right.
	final String DEFAULT_LABEL_POSITION = null;
	//center, start, or end.
	final String DEFAULT_LABEL_ALIGNMENT = null;
	//type, style, size
	final String DEFAULT_LABEL_FONT = null;

	//if null, NO LINE is drawn.  transparent line works.
	final String DEFAULT_LINE_COLOR = "black";
	//dashed or solid
	final String DEFAULT_LINE_STYLE = null;
	//width of larger axis in plot pixels.
	final float DEFAULT_LINE_WIDTH = (float) 1.0;

	//if null, no fill or solid fill
	final String DEFAULT_FILL_COLOR = null;
	//fill or outline
	final String DEFAULT_FILL_STYLE = null;
	//hatch or solid
	final String DEFAULT_FILL_PATTERN = null;

	/**
	 * The axis that this marker will measure against. valid values are
	 * "x" or "y".
	 */
	public String axis = DEFAULT_AXIS;

	/**
	 * Value on the axis where this marker will be draw.  value can be a double, or
	 * a reference to a user defined variable that may be updated dynamically.
	 */
	public String value = DEFAULT_VALUE;

//----------------------------------------------------------------
//marker label
	/**
	 * Label for the axis marker.  Label can be composed of both regular text and 
	 * variables, where variables start with "$" - ex: "Discharge for $(pool elevation) is $(discharge value) cfs".
	 */
	public String labelText = DEFAULT_LABEL_TEXT;
	/**
	 * Color for the label, valid values are defined in ColorDescription.
	 */
	public String labelColor = DEFAULT_LABEL_COLOR;
	/**
	 * Position where the labal should be drawn.  Valid values are top, bottom, left, or right.
	 * Default is null which means draw hidden.
	 */
	public String labelPosition = DEFAULT_LABEL_POSITION;
	/**
	 * Alignment of the label.  Valid values are center, start, or end.  Default is null.
	 */
	public String labelAlignment = DEFAULT_LABEL_ALIGNMENT;
	/**
	 * Font used to draw the label.  The default font "type, style, size" is used if this is null
	 */
	public String labelFont = DEFAULT_LABEL_FONT;

//----------------------------------------------------------------
//marker line
	/**
	 * Color of the axis line marker, defined by ColorDescription.  null means hidden,
	 * "transparent" means transparent.
	 */
	public String lineColor = DEFAULT_LINE_COLOR;
	/**
	 * Line style of the marker.  Valid values are "dash" or "solid". Dash means draw
	 * with a dashed line, anything else is solid for now.  default is null which means hidden.
	 */
	public String lineStyle = DEFAULT_LINE_STYLE;
	/**
	 * Line width of the marker in plot pixels.
	 */
	public float lineWidth = DEFAULT_LINE_WIDTH;

//----------------------------------------------------------------
//marker fill
	/**
	 * Color for the area between the marker axis an the interior axis.  Color is a solid color
	 * and can contain a transparency value so that color values beneath this area show 
	 * through. color is specified by ColorDescription.  null means hidden.
	 *
	 *if this color is present, a fill is drawn.  if null, no fill.
	 */
	public String fillColor = DEFAULT_FILL_COLOR;
	/**
	 * Style for the fill.  valid values are outline or fill.  default is null which means hide the fill.
	 */
	public String fillStyle = DEFAULT_FILL_STYLE;
	/**
	 * Pattern for the fill.  valid values are hatch or solid.  default is null, but we should never
	 * reach this if the fillColor is null (ie hidden).
	 */
	 public String fillPattern = DEFAULT_FILL_PATTERN;


}
