/*
 * Builds a stage-to-flow rating on top of a SimpleRating. It is read from an XML file, a DOM
 * element or a StreamRatingContainer, and written back to a container, XML text or paired plot
 * data. Each reader first creates the base table. It then fills in the datum, the offsets and the
 * shifts; each shift is a small SimpleRating of stage to shift, kept in a RatingTimeSeries with
 * its effective and activated times. Each reader ends with checkValid, so an invalid rating
 * becomes a RatingException. Rating a stage adds the time-weighted shifts, picks the offset at the
 * shifted stage, and hands both to the base rate(double, Double).
 */
package hec.data.rating;

import hec.io.PairedDataContainer;
import hec.io.RatingValuesContainer;
import hec.io.StreamRatingContainer;

import java.io.File;
import java.util.GregorianCalendar;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A stream rating: a stage (measured) to flow (rated) table with a gage datum, an offset (constant,
 * or variable by stage breakpoints) subtracted from the stage before logarithmic interpolation, and
 * shifts added to the stage, each constant (one row) or variable by stage, in force from their
 * effective times. The XML form is the simple rating's with the root streamRating and these further
 * elements:
 * <pre>
 * &lt;datumElevation&gt;100.0&lt;/datumElevation&gt;                  (optional)
 * &lt;measuredIsElevation&gt;false&lt;/measuredIsElevation&gt;          (optional)
 * &lt;constantOffset&gt;0.5&lt;/constantOffset&gt;                     (optional)
 * &lt;variableOffsets&gt;&lt;breakpoints ...&gt;..&lt;/breakpoints&gt;&lt;offsets ...&gt;..&lt;/offsets&gt;&lt;/variableOffsets&gt;   (optional)
 * &lt;shiftArray interpolate="PREVIOUS" underflow="NULL" overflow="PREVIOUS"&gt;
 *   &lt;shift&gt;&lt;effectiveTime&gt;..&lt;/effectiveTime&gt;&lt;activatedTime&gt;..&lt;/activatedTime&gt;&lt;constantShift&gt;0.1&lt;/constantShift&gt;&lt;/shift&gt;
 *   &lt;shift&gt;&lt;effectiveTime&gt;..&lt;/effectiveTime&gt;&lt;breakpoints ...&gt;..&lt;/breakpoints&gt;&lt;shifts ...&gt;..&lt;/shifts&gt;&lt;/shift&gt;
 * &lt;/shiftArray&gt;
 * </pre>
 */
public class StreamRating extends SimpleRating
{
	/**
	 * UNDEFINED means no datum: toXMLString then leaves the element out, and toString prints
	 * "UNDEFINED".
	 */
	private double datumElevation = UNDEFINED;
	private boolean measuredIsElevation = false;
	/**
	 * Used only while no variable offsets are in use (see usesVariableOffsets), both in rate and
	 * in usesConstantOffset.
	 */
	private double constantOffset = UNDEFINED;
	/**
	 * Table of breakpoint stage to offset, built by newTable. A non-null table with no rows counts
	 * the same as null.
	 */
	private SimpleRating variableOffsets = null;
	/**
	 * Index i of this series is the shift returned by getShift(i). The rate weights and the
	 * container and XML arrays are all indexed the same way.
	 */
	private RatingTimeSeries shifts = new RatingTimeSeries();

	/** Container behavior codes of values (interpolate 1-5, underflow and overflow 11-15) and ours. */
	private static final int[] CONTAINER_CODES = {1, 2, 3, 4, 5, 11, 12, 13, 14, 15};
	/**
	 * Parallel to CONTAINER_CODES: entry i is the behavior of code i. The first five are
	 * interpolate codes and the last five are underflow and overflow codes, so LINEAR, NULL and
	 * LOGARITHMIC appear in both halves. For example, code 13 is index 7, which gives NULL, while
	 * NULL as an interpolate behavior is index 3, which gives code 4.
	 */
	private static final byte[] BEHAVIORS = {PREVIOUS, LINEAR, LOGARITHMIC, NULL, NEXT, LINEAR, ERROR, NULL, NEAREST, LOGARITHMIC};

	public StreamRating(SimpleRating base) throws RatingException
	{
		super(base);
		// These are the same defaults the XML reader uses when a shiftArray attribute is absent.
		// The container reader keeps them when there are no shifts.
		shifts.setBehaviors(PREVIOUS, NULL, PREVIOUS);
	}

	public static StreamRating createStreamRatingFromXML(String filePath) throws RatingException
	{
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// External general entities, external parameter entities and external DTD loading are
			// turned off, so parsing reads only the named file.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			Document doc = factory.newDocumentBuilder().parse(new File(filePath));
			return createStreamRatingFromDOMNode(doc.getDocumentElement());
		}
		catch (RatingException e) {
			// A RatingException from the DOM reader is rethrown unchanged to keep its element
			// context. Any other failure (I/O, parser setup or parse error) is wrapped with the
			// file path.
			throw e;
		}
		catch (Exception e) {
			throw new RatingException("Cannot read stream rating " + filePath + " : " + e.getMessage());
		}
	}

	public static StreamRating createStreamRatingFromDOMNode(Element root) throws RatingException
	{
		if (!root.getTagName().equals("streamRating")) {
			throw new RatingException("Root element type (" + root.getTagName() + ") is not streamRating.");
		}
		// the base elements are those of a simple rating
		Element base = (Element)root.getOwnerDocument().renameNode(root, null, "simpleRating");
		StreamRating sr;
		// The root has just been renamed to simpleRating because the simple rating reader requires
		// that tag. The finally block renames it back even when that reader throws, so the
		// caller's document keeps its tag.
		try {
			sr = new StreamRating(SimpleRating.createSimpleRatingFromDOMNode(base));
		}
		finally {
			root.getOwnerDocument().renameNode(base, null, "streamRating");
		}
		String ctx = "Element streamRating";
		// Absent optional elements come back null and leave the field UNDEFINED. Non-numeric text
		// fails in number with a path such as "Element streamRating/datumElevation".
		String s = getOptionalChildText(base, "datumElevation", ctx);
		sr.datumElevation = s == null ? UNDEFINED : number(s, ctx + "/datumElevation");
		s = getOptionalChildText(base, "measuredIsElevation", ctx);
		// True only when the element is present and its text is "true" in any letter case; any
		// other text gives false.
		sr.measuredIsElevation = s != null && Boolean.valueOf(s).booleanValue();
		s = getOptionalChildText(base, "constantOffset", ctx);
		sr.constantOffset = s == null ? UNDEFINED : number(s, ctx + "/constantOffset");
		NodeList nl = getChildElementsByTagName(base, "variableOffsets");
		// Zero variableOffsets elements leave the field null. Exactly one must hold one
		// breakpoints and one offsets child, which child enforces.
		if (nl.getLength() > 1) throw new RatingException(ctx + " cannot have more than 1 variableOffsets element.");
		if (nl.getLength() == 1) {
			Element e = (Element)nl.item(0);
			sr.variableOffsets = sr.newTable("Offset", RatingValues.createFromDOMNode(child(e, "breakpoints", ctx), null, ctx),
				RatingValues.createFromDOMNode(child(e, "offsets", ctx), null, ctx));
		}
		nl = getChildElementsByTagName(base, "shiftArray");
		if (nl.getLength() > 1) throw new RatingException(ctx + " cannot have more than 1 shiftArray element.");
		if (nl.getLength() == 1) {
			Element array = (Element)nl.item(0);
			// An absent attribute gives the empty string, so the given default applies; any other
			// text goes through getBehaviorFromString.
			sr.shifts.setBehaviors(behavior(array, "interpolate", PREVIOUS), behavior(array, "underflow", NULL),
				behavior(array, "overflow", PREVIOUS));
			NodeList shiftNodes = getChildElementsByTagName(array, "shift");
			for (int i = 0; i < shiftNodes.getLength(); i++) {
				Element e = (Element)shiftNodes.item(i);
				String c = ctx + "/shiftArray/shift";
				String eff = getOptionalChildText(e, "effectiveTime", c);
				// effectiveTime is required. A missing activatedTime becomes Long.MIN_VALUE, the
				// same marker toXMLString tests before writing the element.
				if (eff == null) throw new RatingException(c + " requires an effectiveTime element.");
				String act = getOptionalChildText(e, "activatedTime", c);
				long effective = getCalendarFromDateTimeString(eff).getTimeInMillis();
				long activated = act == null ? Long.MIN_VALUE : getCalendarFromDateTimeString(act).getTimeInMillis();
				String constant = getOptionalChildText(e, "constantShift", c);
				SimpleRating shift;
				// When constantShift is present, any breakpoints or shifts children are ignored.
				// Otherwise both of those children are required.
				if (constant != null) {
					shift = sr.newConstantShift(effective, activated, number(constant, c + "/constantShift"));
				}
				else {
					// newConstantShift sets its own times, so only this branch sets them here;
					// both kinds of shift then carry the same times as their series entry.
					shift = sr.newTable("Shift", RatingValues.createFromDOMNode(child(e, "breakpoints", c), null, c),
						RatingValues.createFromDOMNode(child(e, "shifts", c), null, c));
					shift.setEffectiveTime(effective);
					shift.setActivatedTime(activated);
				}
				sr.shifts.insert(effective, activated, shift);
			}
		}
		// Checks the base table, the offsets and every shift, after all shifts are inserted.
		sr.checkValid();
		return sr;
	}

	/**
	 * Requires exactly one matching child, for example "Element streamRating/variableOffsets
	 * requires exactly 1 offsets element, 0 found."
	 */
	private static Element child(Element parent, String tag, String ctx) throws RatingException
	{
		NodeList nl = getChildElementsByTagName(parent, tag);
		if (nl.getLength() != 1) {
			throw new RatingException(ctx + "/" + parent.getTagName() + " requires exactly 1 " + tag + " element, "
				+ nl.getLength() + " found.");
		}
		return (Element)nl.item(0);
	}

	/**
	 * Double.parseDouble trims surrounding whitespace; any NumberFormatException becomes a
	 * RatingException naming the element path and the text.
	 */
	private static double number(String s, String ctx) throws RatingException
	{
		try {
			return Double.parseDouble(s);
		}
		catch (NumberFormatException e) {
			throw new RatingException(ctx + " is not a number: " + s);
		}
	}

	private static byte behavior(Element element, String attribute, byte def) throws RatingException
	{
		String s = element.getAttribute(attribute);
		return s.length() == 0 ? def : getBehaviorFromString(s);
	}

	/** A table of this rating's location by stage, rating the stage to its offset or shift ("Offset" or "Shift"). */
	private SimpleRating newTable(String kind, RatingValues breakpoints, RatingValues values) throws RatingException
	{
		// The table takes the rating's location and effective time, an activated time of
		// Long.MIN_VALUE, and the stage parameter and units as its measured side. Its rated side
		// is named "<stage parameter>-Offset" or "-Shift" and keeps the stage units, because
		// offsets and shifts are stage amounts.
		return new SimpleRating(getLocation(), getEffectiveTimeLong(), Long.MIN_VALUE, getMeasured1ParameterName(),
			getMeasured1UnitsName(), getMeasured1ParameterName() + "-" + kind, getMeasured1UnitsName(), breakpoints, values);
	}

	/** A constant shift: one row, at the lowest stage of the table, whose value holds for every stage. */
	private SimpleRating newConstantShift(long effectiveTime, long activatedTime, double shift) throws RatingException
	{
		// The single row sits at the first stage of the base table, or at 0 when the table is
		// empty. With NEAREST underflow and overflow, stages on either side of that row take the
		// same shift value. For example, a table from 2.0 to 10.0 with shift 0.3 gives the row
		// (2.0, 0.3), and stage 7.5 overflows to 0.3. getData and toXMLString treat any one-row
		// shift as constant.
		double stage = getValueCount() > 0 ? getMeasuredValue(0) : 0.;
		SimpleRating sr = newTable("Shift", new RatingValues(new double[] {stage}, LINEAR, NEAREST, NEAREST),
			new RatingValues(new double[] {shift}, LINEAR, NEAREST, NEAREST));
		sr.setEffectiveTime(effectiveTime);
		sr.setActivatedTime(activatedTime);
		return sr;
	}

	//----------------------//
	// container exchange   //
	//----------------------//

	private static byte fromContainer(int code, byte def)
	{
		// Linear search over the ten codes. An unknown code returns def, so fromContainer(99,
		// LINEAR) gives LINEAR.
		for (int i = 0; i < CONTAINER_CODES.length; i++) {
			if (CONTAINER_CODES[i] == code) return BEHAVIORS[i];
		}
		return def;
	}

	private static int toContainer(byte behavior, boolean interpolate)
	{
		// Interpolate behaviors are searched in indices 0-4 and underflow or overflow behaviors in
		// 5-9. A behavior not found there gives code 2 or 12, which map back to LINEAR and ERROR.
		int from = interpolate ? 0 : 5;
		for (int i = from; i < from + 5; i++) {
			if (BEHAVIORS[i] == behavior) return CONTAINER_CODES[i];
		}
		return interpolate ? 2 : 12;
	}

	private static RatingValues fromContainer(RatingValuesContainer rvc)
	{
		// Unknown container codes fall back to LINEAR interpolation and to ERROR on underflow and
		// overflow.
		return new RatingValues(rvc.values, fromContainer(rvc.interpolateBehavior, LINEAR),
			fromContainer(rvc.underflowBehavior, ERROR), fromContainer(rvc.overflowBehavior, ERROR));
	}

	private static RatingValuesContainer toContainer(RatingValues rv)
	{
		RatingValuesContainer rvc = new RatingValuesContainer();
		rvc.values = rv.getValues();
		rvc.interpolateBehavior = toContainer(rv.getInterpolateBehavior(), true);
		rvc.underflowBehavior = toContainer(rv.getUnderflowBehavior(), false);
		rvc.overflowBehavior = toContainer(rv.getOverflowBehavior(), false);
		// the values nearest below and above, which the container asks of some behaviors
		rvc.underflowValue = rvc.values.length > 0 ? rvc.values[0] : UNDEFINED;
		rvc.overflowValue = rvc.values.length > 0 ? rvc.values[rvc.values.length - 1] : UNDEFINED;
		return rvc;
	}

	private static String join(String name, String sub)
	{
		// A null or empty sub part gives the name alone; ("Gage", "A") gives "Gage-A". getData
		// undoes this by splitting at the first hyphen.
		return sub == null || sub.length() == 0 ? name : name + "-" + sub;
	}

	public static StreamRating createStreamRatingFromContainer(StreamRatingContainer c) throws RatingException
	{
		if (!c.isValid()) throw new RatingException("Invalid StreamRatingContainer supplied.");
		SimpleRating base = new SimpleRating(join(c.location, c.subLocation), c.effectiveTime, c.activatedTime,
			join(c.measuredParameter, c.measuredSubParameter), c.measuredUnits, join(c.ratedParameter, c.ratedSubParameter),
			c.ratedUnits, fromContainer(c.measuredData), fromContainer(c.ratedData));
		base.setSerialNumber(c.serialNumber);
		base.setComment(c.comment);
		String option = join(c.version, c.subVersion);
		// The option name is set only for a non-empty version; join returns null when both version
		// parts are null.
		if (option != null && option.length() > 0) base.setOptionName(option);
		StreamRating sr = new StreamRating(base);
		sr.datumElevation = c.datumElevation;
		sr.measuredIsElevation = c.measuredIsElevation;
		sr.constantOffset = c.constantOffset;
		if (c.variableOffsetBreakpoints != null) {
			sr.variableOffsets = sr.newTable("Offset", fromContainer(c.variableOffsetBreakpoints), fromContainer(c.variableOffsetValues));
		}
		// Time behaviors are read only when there is at least one shift. fromCode takes the
		// container fields as this class's own byte codes; an out-of-range code gives the default.
		if (c.shiftCount > 0) {
			sr.shifts.setBehaviors(fromCode(c.shiftTimeInterpolateBehavior, PREVIOUS), fromCode(c.shiftTimeUnderflowBehavior, NULL),
				fromCode(c.shiftTimeOverflowBehavior, PREVIOUS));
		}
		for (int i = 0; i < c.shiftCount; i++) {
			// Without an activated-times array, every shift gets Long.MIN_VALUE.
			long act = c.shiftActivatedTimes == null ? Long.MIN_VALUE : c.shiftActivatedTimes[i];
			SimpleRating shift;
			// Shift i is variable when its breakpoints entry is non-null, and constant from
			// constantShifts[i] otherwise, which is how getData writes them.
			if (c.variableShiftBreakpoints != null && c.variableShiftBreakpoints[i] != null) {
				shift = sr.newTable("Shift", fromContainer(c.variableShiftBreakpoints[i]), fromContainer(c.variableShiftValues[i]));
				shift.setEffectiveTime(c.shiftEffectiveTimes[i]);
				shift.setActivatedTime(act);
			}
			else {
				shift = sr.newConstantShift(c.shiftEffectiveTimes[i], act, c.constantShifts[i]);
			}
			sr.shifts.insert(c.shiftEffectiveTimes[i], act, shift);
		}
		sr.checkValid();
		return sr;
	}

	/** Shift time behaviors are kept in the container as our own codes. */
	private static byte fromCode(int code, byte def)
	{
		return code >= LINEAR && code <= ERROR ? (byte)code : def;
	}

	public StreamRatingContainer getData()
	{
		StreamRatingContainer c = new StreamRatingContainer();
		// Each name is split at its first hyphen into main and sub parts, reversing join. For
		// example, "Gage-A-2" gives "Gage" and "A-2", and "Gage" gives "Gage" and "".
		String[] toks = getLocation().split("-", 2);
		c.location = toks[0];
		c.subLocation = toks.length == 2 ? toks[1] : "";
		toks = getMeasured1ParameterName().split("-", 2);
		c.measuredParameter = toks[0];
		c.measuredSubParameter = toks.length == 2 ? toks[1] : "";
		c.measuredUnits = getMeasured1UnitsName();
		toks = getRatedParameterName().split("-", 2);
		c.ratedParameter = toks[0];
		c.ratedSubParameter = toks.length == 2 ? toks[1] : "";
		c.ratedUnits = getRatedUnitsName();
		// A null option name gives an empty version and sub-version.
		toks = getOptionName() == null ? new String[] {""} : getOptionName().split("-", 2);
		c.version = toks[0];
		c.subVersion = toks.length == 2 ? toks[1] : "";
		c.effectiveTime = getEffectiveTimeLong();
		c.activatedTime = getActivatedTimeLong();
		c.serialNumber = getSerialNumber();
		c.comment = getComment() == null ? "" : getComment();
		c.modified = false;
		c.supplementalInfo = null;
		c.datumElevation = datumElevation;
		c.measuredIsElevation = measuredIsElevation;
		// definedValues gives the measured values at index 0 and the rated values at index 1, here
		// and for the offset and shift tables below.
		RatingValues[] t = definedValues();
		c.measuredData = toContainer(t[0]);
		c.ratedData = toContainer(t[1]);
		c.constantOffset = constantOffset;
		// The constant offset is always copied. The offset tables are written only while
		// usesVariableOffsets holds, so an empty table is left out.
		if (usesVariableOffsets()) {
			t = variableOffsets.definedValues();
			c.variableOffsetBreakpoints = toContainer(t[0]);
			c.variableOffsetValues = toContainer(t[1]);
		}
		int n = shifts.getCount();
		c.shiftCount = n;
		if (n > 0) {
			c.shiftEffectiveTimes = new long[n];
			c.shiftActivatedTimes = new long[n];
			c.constantShifts = new double[n];
			c.variableShiftBreakpoints = new RatingValuesContainer[n];
			c.variableShiftValues = new RatingValuesContainer[n];
			// Time behaviors are stored as byte codes, which the container reader turns back with
			// fromCode.
			c.shiftTimeInterpolateBehavior = shifts.getInterpolateBehavior();
			c.shiftTimeUnderflowBehavior = shifts.getUnderflowBehavior();
			c.shiftTimeOverflowBehavior = shifts.getOverflowBehavior();
			for (int i = 0; i < n; i++) {
				c.shiftEffectiveTimes[i] = shifts.getEffectiveTimeLong(i);
				c.shiftActivatedTimes[i] = shifts.getActivatedTimeLong(i);
				t = getShift(i).definedValues();
				// A one-row shift is written as a constant, leaving its variable entries null. A
				// longer shift writes breakpoints and values and sets constantShifts[i] to
				// UNDEFINED. This matches the test the container reader applies.
				if (t[0].size() == 1) {
					c.constantShifts[i] = t[1].getValue(0);
				}
				else {
					c.constantShifts[i] = UNDEFINED;
					c.variableShiftBreakpoints[i] = toContainer(t[0]);
					c.variableShiftValues[i] = toContainer(t[1]);
				}
			}
		}
		else {
			// With no shifts, Integer.MIN_VALUE marks each time behavior as absent.
			c.shiftTimeInterpolateBehavior = Integer.MIN_VALUE;
			c.shiftTimeUnderflowBehavior = Integer.MIN_VALUE;
			c.shiftTimeOverflowBehavior = Integer.MIN_VALUE;
		}
		return c;
	}

	/** The data in a copy of the template, which keeps the template's file, pathname and names. */
	public StreamRatingContainer getData(StreamRatingContainer template)
	{
		StreamRatingContainer c = getData();
		// These template fields replace the ones getData derived from this rating; all other
		// fields come from the rating.
		c.fileName = template.fileName;
		c.fullName = template.fullName;
		c.watershed = template.watershed;
		c.location = template.location;
		c.subLocation = template.subLocation;
		c.version = template.version;
		c.subVersion = template.subVersion;
		c.supplementalInfo = template.supplementalInfo;
		return c;
	}

	//----------------------//
	// validation and XML   //
	//----------------------//

	/** Throws IllegalStateException when the table, offsets or a shift is not valid. */
	public void validate()
	{
		try {
			// A RatingException from the base, the offsets or any shift becomes an
			// IllegalStateException with the same message, so the public method throws no checked
			// exception.
			super.validate();
			if (variableOffsets != null) variableOffsets.validate();
			if (shifts != null) {
				for (int i = 0; i < shifts.getCount(); i++) getShift(i).validate();
			}
		}
		catch (RatingException e) {
			throw new IllegalStateException(e.getMessage());
		}
	}

	/**
	 * Turns validate's IllegalStateException back into a RatingException for the readers.
	 */
	private void checkValid() throws RatingException
	{
		try {
			validate();
		}
		catch (IllegalStateException e) {
			throw new RatingException(e.getMessage());
		}
	}

	protected String rootTag()
	{
		return "streamRating";
	}

	protected String toXMLString(int indent, String indentUnit, int significantDigits) throws RatingException
	{
		String xml = super.toXMLString(indent, indentUnit, significantDigits);
		String ind = "";
		// The extra elements are indented one level below the root, with indent + 1 copies of
		// indentUnit; indent 0 with unit "  " gives "  ".
		for (int i = 0; i <= indent; i++) ind += indentUnit;
		StringBuffer sb = new StringBuffer();
		if (datumElevation != UNDEFINED) sb.append(ind).append("<datumElevation>").append(datumElevation).append("</datumElevation>\n");
		// measuredIsElevation is always written; the datum and constant offset are written only
		// when they are not UNDEFINED.
		sb.append(ind).append("<measuredIsElevation>").append(measuredIsElevation).append("</measuredIsElevation>\n");
		if (constantOffset != UNDEFINED) sb.append(ind).append("<constantOffset>").append(constantOffset).append("</constantOffset>\n");
		if (usesVariableOffsets()) {
			RatingValues[] t = variableOffsets.definedValues();
			sb.append(ind).append("<variableOffsets>\n");
			sb.append(t[0].toXMLString("breakpoints", ind + indentUnit, significantDigits));
			sb.append(t[1].toXMLString("offsets", ind + indentUnit, significantDigits));
			sb.append(ind).append("</variableOffsets>\n");
		}
		if (shifts.getCount() > 0) {
			// Attribute values are written with getBehaviorString, which the reader reverses with
			// getBehaviorFromString.
			sb.append(ind).append("<shiftArray interpolate = \"").append(getBehaviorString(shifts.getInterpolateBehavior()))
				.append("\" underflow = \"").append(getBehaviorString(shifts.getUnderflowBehavior()))
				.append("\" overflow = \"").append(getBehaviorString(shifts.getOverflowBehavior())).append("\">\n");
			String si = ind + indentUnit + indentUnit;
			for (int i = 0; i < shifts.getCount(); i++) {
				sb.append(ind).append(indentUnit).append("<shift>\n");
				sb.append(si).append("<effectiveTime>").append(getDateTimeStringFromLong(shifts.getEffectiveTimeLong(i))).append("</effectiveTime>\n");
				// A Long.MIN_VALUE activated time means none and is left out, matching the
				// reader's default.
				if (shifts.getActivatedTimeLong(i) != Long.MIN_VALUE) {
					sb.append(si).append("<activatedTime>").append(getDateTimeStringFromLong(shifts.getActivatedTimeLong(i))).append("</activatedTime>\n");
				}
				RatingValues[] t = getShift(i).definedValues();
				// A one-row shift is written as constantShift, the form the reader turns back into
				// newConstantShift.
				if (t[0].size() == 1) {
					sb.append(si).append("<constantShift>").append(t[1].getValue(0)).append("</constantShift>\n");
				}
				else {
					sb.append(t[0].toXMLString("breakpoints", si, significantDigits));
					sb.append(t[1].toXMLString("shifts", si, significantDigits));
				}
				sb.append(ind).append(indentUnit).append("</shift>\n");
			}
			sb.append(ind).append("</shiftArray>\n");
		}
		// The extra text is spliced in just before the last closing root tag, so it ends up inside
		// the root after the base elements.
		int end = xml.lastIndexOf("</" + rootTag() + ">");
		return xml.substring(0, end) + sb + xml.substring(end);
	}

	public String toString(int verbosity)
	{
		String s = super.toString(verbosity);
		// Verbosity 2 and above adds the datum, offsets and shift count after the base text.
		if (verbosity > 1) {
			s += "\tDatum Elevation = " + (datumElevation == UNDEFINED ? "UNDEFINED" : "" + datumElevation) + "\n";
			s += "\tConstant Offset = " + (constantOffset == UNDEFINED ? "UNDEFINED" : "" + constantOffset) + "\n";
			if (usesVariableOffsets()) s += "\tVariable Offsets = " + variableOffsets.definedValues()[1] + "\n";
			s += "\tShift Count = " + shifts.getCount() + "\n";
		}
		return s;
	}

	//----------------------//
	// properties           //
	//----------------------//

	public double getDatumElevation()
	{
		return datumElevation;
	}

	public void setDatumElevation(double datumElevation)
	{
		this.datumElevation = datumElevation;
	}

	public boolean heightIsElevation()
	{
		return measuredIsElevation;
	}

	public boolean usesConstantOffset()
	{
		// A constant offset counts only when no variable offsets are in use.
		return !usesVariableOffsets() && constantOffset != UNDEFINED;
	}

	public boolean usesVariableOffsets()
	{
		// A table with zero breakpoints counts as no variable offsets.
		return variableOffsets != null && variableOffsets.definedValues()[0].size() > 0;
	}

	public double getConstantOffset()
	{
		return constantOffset;
	}

	public void setConstantOffset(double constantOffset)
	{
		this.constantOffset = constantOffset;
	}

	/** The variable offsets (breakpoints rated to offsets), null when none were ever set. */
	public SimpleRating getVariableOffsets()
	{
		return variableOffsets;
	}

	public void setVariableOffsets(SimpleRating offsets)
	{
		variableOffsets = offsets;
	}

	/** Sets one offset from the breakpoint up; the pair 0, 0 (no offset at all) removes the variable offsets. */
	public void setVariableOffsets(double breakpoint, double offset)
	{
		// The pair (0, 0) clears the table. Any other pair makes a one-row table whose PREVIOUS
		// and NEAREST behaviors both resolve to its only row.
		if (breakpoint == 0. && offset == 0.) {
			variableOffsets = null;
			return;
		}
		try {
			variableOffsets = newTable("Offset", new RatingValues(new double[] {breakpoint}, PREVIOUS, NEAREST, PREVIOUS),
				new RatingValues(new double[] {offset}, PREVIOUS, NEAREST, PREVIOUS));
		}
		catch (RatingException e) {
			// The checked RatingException from newTable is rethrown unchecked, because this setter
			// declares none.
			throw new IllegalStateException(e.getMessage());
		}
	}

	//----------------------//
	// shifts               //
	//----------------------//

	public int getShiftCount()
	{
		return shifts.getCount();
	}

	public SimpleRating getShift(int index)
	{
		return shifts.rating(index);
	}

	/** The shifts, null when there are none. */
	public RatingTimeSeries getShifts() throws RatingException
	{
		// Returns null rather than an empty series when there are no shifts.
		return shifts.getCount() == 0 ? null : shifts;
	}

	/** Selects the shift used whatever the time; -1 uses none. */
	public void setSelectedShift(int index) throws RatingException
	{
		shifts.setSelectedIndex(index);
	}

	public int getSelectedShift() throws RatingException
	{
		return shifts.getSelectedIndex();
	}

	public void insertConstantShift(long effectiveTime, long activatedTime, double shift) throws RatingException
	{
		// Only a new effective time is accepted. Two shifts with the same effective time raise a
		// RatingException before anything is inserted.
		for (int i = 0; i < shifts.getCount(); i++) {
			if (shifts.getEffectiveTimeLong(i) == effectiveTime) {
				throw new RatingException("A shift effective at " + getDateTimeStringFromLong(effectiveTime) + " exists already.");
			}
		}
		shifts.insert(effectiveTime, activatedTime, newConstantShift(effectiveTime, activatedTime, shift));
	}

	public void removeShift(SimpleRating shift) throws RatingException
	{
		// The shift must be one of this rating's tables, as found by indexOf.
		int index = shifts.indexOf(shift);
		if (index < 0) throw new RatingException("The shift is not one of this rating's.");
		shifts.remove(index);
	}

	public boolean computationTimeIsSet()
	{
		return shifts.computationTimeIsSet();
	}

	public long getComputationTimeLong()
	{
		return shifts.getComputationTimeLong();
	}

	public void setComputationTime(long time) throws RatingException
	{
		shifts.setComputationTime(time);
	}

	public void unsetComputationTime() throws RatingException
	{
		shifts.unsetComputationTime();
	}

	//----------------------//
	// rating               //
	//----------------------//

	/** The flow of a stage with the selected shift, or with the latest one when none is selected. */
	public double rate(double stage) throws RatingException
	{
		return rate(stage, Long.MIN_VALUE);
	}

	/**
	 * The flow of a stage at a time (milliseconds; Long.MIN_VALUE for the latest shift): the shifts in
	 * force are added to the stage, and the offset there is subtracted before logarithms are taken.
	 */
	public double rate(double stage, long time) throws RatingException
	{
		if (stage == UNDEFINED) return UNDEFINED;
		// The weights give one entry per shift index, and zero weights are skipped. Each shift is
		// rated at the unshifted stage, and any used shift that returns UNDEFINED makes the result
		// UNDEFINED. For example, weights [0, 0.25, 0.75] with shifts 0.2 and 0.4 at stage 3.0
		// give 3.0 + 0.05 + 0.3 = 3.35.
		double[] w = shifts.getWeights(time);
		double shifted = stage;
		for (int i = 0; i < w.length; i++) {
			if (w[i] == 0.) continue;
			double s = getShift(i).rate(stage);
			if (s == UNDEFINED) return UNDEFINED;
			shifted += w[i] * s;
		}
		Double offset = null;
		// Variable offsets are rated at the shifted stage; an UNDEFINED offset leaves it null. The
		// constant offset is used only when no variable offsets are in use, and a null offset is
		// passed through to the base rate.
		if (usesVariableOffsets()) {
			double o = variableOffsets.rate(shifted);
			if (o != UNDEFINED) offset = new Double(o);
		}
		else if (constantOffset != UNDEFINED) {
			offset = new Double(constantOffset);
		}
		return rate(shifted, offset);
	}

	public double getRatedValue(double measured_1, double measured_2, GregorianCalendar time) throws RatingException
	{
		// A null calendar gives Long.MIN_VALUE.
		return rate(measured_1, time == null ? Long.MIN_VALUE : time.getTimeInMillis());
	}

	/** Units, parameters, datum, offset and shift of the rating, on paired data of it. */
	public void setPairedDataContainerHeader(PairedDataContainer pdc)
	{
		pdc.location = getLocation();
		pdc.xparameter = getMeasured1ParameterName();
		pdc.yparameter = getRatedParameterName();
		pdc.xunits = getMeasured1UnitsName();
		pdc.yunits = getRatedUnitsName();
		pdc.xtype = "UNT";
		pdc.ytype = "UNT";
		pdc.datum = datumElevation;
		// Only a constant offset fits in the single offset field, so any other case gives
		// UNDEFINED.
		pdc.offset = usesConstantOffset() ? constantOffset : UNDEFINED;
		// Built as "//location/stage-rated///option/", with an empty option part when no option
		// name is set.
		pdc.fullName = "//" + getLocation() + "/" + getMeasured1ParameterName() + "-" + getRatedParameterName()
			+ "///" + (getOptionName() == null ? "" : getOptionName()) + "/";
		pdc.date = getDateTimeStringFromLong(getEffectiveTimeLong());
		pdc.labels = new String[] {getRatedParameterName()};
		pdc.labelsUsed = true;
		int selected = shifts.getSelectedIndex();
		pdc.shift = UNDEFINED;
		// The shift field is filled only when the selected shift has one row, that is a constant
		// shift; otherwise it stays UNDEFINED.
		if (selected >= 0 && getShift(selected).getValueCount() == 1) pdc.shift = getShift(selected).getRatedValue(0);
	}

	/** The rating with its selected shift and offsets, at the stages of its table, for plotting. */
	public PairedDataContainer getPlotData()
	{
		// Each table stage is rated at time Long.MIN_VALUE. Stages that give UNDEFINED, NaN or a
		// RatingException are dropped, and the arrays are cut to the n kept; five stages with two
		// dropped give three ordinates.
		RatingValues stages = definedValues()[0];
		double[] x = new double[stages.size()];
		double[] y = new double[stages.size()];
		int n = 0;
		for (int i = 0; i < stages.size(); i++) {
			try {
				double q = rate(stages.getValue(i));
				if (q == UNDEFINED || Double.isNaN(q)) continue;
				x[n] = stages.getValue(i);
				y[n++] = q;
			}
			catch (RatingException e) {
				// a stage the shifted rating can't rate is left out
			}
		}
		PairedDataContainer pdc = new PairedDataContainer();
		pdc.xOrdinates = new double[n];
		pdc.yOrdinates = new double[1][n];
		System.arraycopy(x, 0, pdc.xOrdinates, 0, n);
		System.arraycopy(y, 0, pdc.yOrdinates[0], 0, n);
		pdc.numberOrdinates = n;
		pdc.numberCurves = 1;
		setPairedDataContainerHeader(pdc);
		// With a shift selected, the label gets that shift's effective time. A formatting failure
		// leaves the label set by setPairedDataContainerHeader.
		int selected = shifts.getSelectedIndex();
		if (selected >= 0) {
			try {
				pdc.labels = new String[] {getRatedParameterName() + " shifted " + shifts.getEffectiveTimeString(selected, "ddMMMyyyy HHmm")};
			}
			catch (RatingException e) {
			}
		}
		return pdc;
	}
}
