package hec.data.rating;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Root of the rating classes: the behavior codes used between values and between ratings, the
 * undefined value, and the date/time and DOM helpers of the rating XML form. Times in the XML are
 * ISO 8601 in UTC ("2005-03-01T12:00:00Z"; an offset such as "-08:00" or no zone at all, read as
 * UTC, is accepted on input).
 */
public class RatingInformation implements Serializable
{
	public static final double UNDEFINED = -3.4028234663852886E38;

	/** Interpolate linearly. */
	public static final byte LINEAR = 1;
	/** Interpolate on the logarithms of the values. */
	public static final byte LOGARITHMIC = 2;
	/** Take the value at the lower (earlier) point. */
	public static final byte PREVIOUS = 3;
	/** Take the value at the higher (later) point. */
	public static final byte NEXT = 4;
	/** Take the value at the nearer point. */
	public static final byte NEAREST = 5;
	/** Give no value (undefined). */
	public static final byte NULL = 6;
	/** Refuse with a RatingException. */
	public static final byte ERROR = 7;

	private static final String[] BEHAVIOR_NAMES =
		{"LINEAR", "LOGARITHMIC", "PREVIOUS", "NEXT", "NEAREST", "NULL", "ERROR"};

	public static String getBehaviorString(byte behavior)
	{
		if (behavior < LINEAR || behavior > ERROR) return "UNKNOWN(" + behavior + ")";
		return BEHAVIOR_NAMES[behavior - 1];
	}

	/** The code of a behavior name, ignoring case; throws for an unknown name. */
	public static byte getBehaviorFromString(String name) throws RatingException
	{
		for (int i = 0; i < BEHAVIOR_NAMES.length; i++) {
			if (BEHAVIOR_NAMES[i].equalsIgnoreCase(name.trim())) return (byte)(i + 1);
		}
		throw new RatingException("Unknown behavior \"" + name + "\".");
	}

	public static String getDateTimeStringFromLong(long time)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		return sdf.format(new java.util.Date(time));
	}

	public static String getDateTimeStringFromCalendar(GregorianCalendar cal)
	{
		return cal == null ? "null" : getDateTimeStringFromLong(cal.getTimeInMillis());
	}

	/** Reads an ISO 8601 date/time; no zone means UTC. */
	public static GregorianCalendar getCalendarFromDateTimeString(String dateTime) throws RatingException
	{
		if (dateTime == null) throw new RatingException("Missing date/time text");
		String s = dateTime.trim();
		String zone = "UTC";
		if (s.endsWith("Z")) {
			s = s.substring(0, s.length() - 1);
		}
		else if (s.matches(".*T.*[+-]\\d\\d:?\\d\\d")) {
			int i = Math.max(s.lastIndexOf('+'), s.lastIndexOf('-'));
			zone = "GMT" + s.substring(i);
			s = s.substring(0, i);
		}
		String[] formats = {"yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd'T'HH:mm", "yyyy-MM-dd"};
		for (int i = 0; i < formats.length; i++) {
			SimpleDateFormat sdf = new SimpleDateFormat(formats[i]);
			sdf.setLenient(false);
			sdf.setTimeZone(TimeZone.getTimeZone(zone));
			try {
				java.util.Date d = sdf.parse(s);
				GregorianCalendar cal = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
				cal.setTime(d);
				return cal;
			}
			catch (ParseException e) {
			}
		}
		throw new RatingException("Invalid date/time \"" + dateTime + "\"");
	}

	/** The tag names of the element and of its element ancestors, outermost first. */
	public static String getTagNameLineage(Node node, String separator)
	{
		String lineage = ((Element)node).getTagName();
		for (Node n = node.getParentNode(); n != null && n.getNodeType() == Node.ELEMENT_NODE; n = n.getParentNode()) {
			lineage = ((Element)n).getTagName() + separator + lineage;
		}
		return lineage;
	}

	/** The direct child elements with the tag name, in document order (never null). */
	public static NodeList getChildElementsByTagName(Node node, String tagName)
	{
		NodeListArray list = new NodeListArray();
		for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE && ((Element)n).getTagName().equals(tagName)) {
				list.add(n);
			}
		}
		return list;
	}

	/** The trimmed text of the node's text children, null when there is none. */
	public static String getChildNodeText(Node node)
	{
		StringBuffer sb = new StringBuffer();
		for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
				sb.append(n.getNodeValue());
			}
		}
		String text = sb.toString().trim();
		return text.length() == 0 ? null : text;
	}

	/** The text of the only child element with the tag, null when it is absent. */
	protected static String getOptionalChildText(Node node, String tagName, String context) throws RatingException
	{
		NodeList nl = getChildElementsByTagName(node, tagName);
		if (nl.getLength() > 1) {
			throw new RatingException(context + " cannot have more than 1 " + tagName + " element, "
				+ nl.getLength() + " found.");
		}
		return nl.getLength() == 0 ? null : getChildNodeText(nl.item(0));
	}

	/** The parameterName and unitsName texts of a parameter spec element. */
	public static String[] getParameterSpecFromElement(Element element, String context) throws RatingException
	{
		String[] nameAndUnits = new String[2];
		String[] tags = {"parameterName", "unitsName"};
		for (int i = 0; i < tags.length; i++) {
			NodeList nl = getChildElementsByTagName(element, tags[i]);
			if (nl.getLength() != 1) {
				throw new RatingException(context + " requires exactly 1 " + tags[i] + " element, "
					+ nl.getLength() + " found.");
			}
			nameAndUnits[i] = getChildNodeText(nl.item(0));
			if (nameAndUnits[i] == null) {
				throw new RatingException(context + "/" + tags[i] + " does not contain valid text.");
			}
		}
		return nameAndUnits;
	}
}
