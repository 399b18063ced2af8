/*
 * Wraps a RatingEngine as a generalized rating that carries its own version string, checks that
 * version when built from an engine, and writes it into debug and XML text. Instances come from a
 * DOM node, an existing engine, or another generalized rating; only the engine path runs
 * validateVersion, while the copy path reuses the version the source already holds. toString and
 * toXMLString post-process the engine's text, renaming engine labels and filling the NULLVERSION
 * placeholder with VERSION. The accessor overrides pass straight to RatingEngine.
 */
package hec.data.rating;

import java.util.GregorianCalendar;

import org.w3c.dom.Node;

/**
 * A rating backed by a rating engine, with a version check on the
 * object it is created from.
 */
public class GeneralizedRating
extends RatingEngine
implements SerializableRatingSeries, Cloneable {


	/**
	 * process the Element and create the GeneralizedRating
	 */
	public static GeneralizedRating createGeneralizedRatingFromDOMNode(Node domRoot) throws RatingException {
		// Parses the node into an engine first, then wraps it through the engine constructor, so a
		// node whose engine version is out of range raises RatingException here.
		return new GeneralizedRating(RatingEngine.createRatingEngineFromDOMNode(domRoot));
	}

	/**
	 * Object and version initialization
	 */
	public GeneralizedRating() {
		// VERSION keeps its 1.0.0 default here and is not validated.
		super();
	}

	

	/**
	 * Object instance initialization
	 */
	public GeneralizedRating(GeneralizedRating r) throws RatingException {
		super(r);
		// The source's version is copied as-is and not revalidated.
		VERSION=r.VERSION;
	}

	public GeneralizedRating(RatingEngine re) throws RatingException {
		super(re);
		// Field initializers run after super(re) and before this line, so this assignment replaces
		// the 1.0.0 default with the engine's version before the check.
		VERSION=re.getVersion();
		validateVersion();
	}

	@Override
	public String getVersion() {
		return VERSION;
	}
	
	

	/**
	 * Deep copy method
	 */
	@Override
	public Object clone() {
		// The copy goes through the copy constructor; if that throws, the error is printed and
		// callers receive null, so clone() results must be null-checked.
		Object obj;
		try {
			obj = new GeneralizedRating(this);
		} catch (RatingException e) {
			System.err.println(e);
			e.printStackTrace();
			obj = null;
		}
		return obj;
	}
	/**
	 * This and the following overrides only delegate to RatingEngine, adding no behaviour of their
	 * own.
	 */
	@Override
	public boolean isComposite(){
		return super.isComposite();
	}

	@Override
	public boolean isPeriodic(){
		return super.isPeriodic();
	}

	@Override
	public boolean isCompound(){
		return super.isCompound();
	}

	@Override
	public boolean isSerialNumberSet(){
		return super.isSerialNumberSet();
	}
	@Override
	public String getLocation(){
		return super.getLocation();
	}

	@Override
	public void setLocation(String location){
		super.setLocation(location);
	}

	@Override
	public long getEffectiveTimeLong(){
		return super.getEffectiveTimeLong();
	}
	@Override
	public void setEffectiveTime(long time){
		super.setEffectiveTime(time);
	}

	@Override
	public boolean hasActivatedTime(){
		return super.hasActivatedTime();
	}
	@Override
	public long getActivatedTimeLong(){
		return super.getActivatedTimeLong();
	}
	@Override
	public void setActivatedTime(long time){
		super.setActivatedTime(time);
	}
	@Override
	public void unsetActivatedTime(){
		super.unsetActivatedTime();
	}
	@Override
	public int getSerialNumber(){
		return super.getSerialNumber();
	}

	@Override
	public void setSerialNumber(int sn) {
		super.setSerialNumber(sn);
	}

	@Override
	public String getComment() {
		return super.getComment();
	}

	@Override
	public void setComment(String comment){
		super.setComment(comment);
	}

	@Override
	public String getMeasured1ParameterName(){
		return super.getMeasured1ParameterName();
	}
	@Override
	public void setMeasured1ParameterName(String name) throws RatingException {
		super.setMeasured1ParameterName(name);
	}

	@Override
	public String getMeasured1UnitsName(){
		return super.getMeasured1UnitsName();
	}
	@Override
	public void setMeasured1UnitsName(String name) throws RatingException {
		super.setMeasured1UnitsName(name);
	}
	@Override
	public void convertMeasured1Units(String name) throws RatingException {
		super.convertMeasured1Units(name);
	}
	@Override
	public String getMeasured2ParameterName(){
		return super.getMeasured2ParameterName();
	}
	@Override
	public void setMeasured2ParameterName(String name) throws RatingException{
		super.setMeasured2ParameterName(name);
	}
	@Override
	public String getMeasured2UnitsName(){
		return super.getMeasured2UnitsName();
	}
	@Override
	public void setMeasured2UnitsName(String name) throws RatingException{
		super.setMeasured2UnitsName(name);
	}
	@Override
	public void convertMeasured2Units(String name) throws RatingException{
		super.convertMeasured2Units(name);
	}
	@Override
	public String getRatedParameterName(){
		return super.getRatedParameterName();
	}
	@Override
	public void setRatedParameterName(String name) throws RatingException{
		super.setRatedParameterName(name);
	}
	@Override
	public String getRatedUnitsName(){
		return super.getRatedUnitsName();
	}
	@Override
	public void setRatedUnitsName(String name)throws RatingException {
		super.setRatedUnitsName(name);
	}
	@Override
	public void convertRatedUnits(String name)throws RatingException {
		super.convertRatedUnits(name);
	}
	@Override
	public String getOptionName(){
		return super.getOptionName();
	}
	@Override
	public void setOptionName(String name) throws RatingException {
		super.setOptionName(name);
	}
	
	@Override
	public int getComponentCount(){
		return super.getComponentCount();
	}

	@Override
	public String getComponentLabel(int i) throws RatingException{
		return super.getComponentLabel(i);
	}

	@Override
	public RatingComponent[] getComponents(){
		return super.getComponents();
	}

	@Override
	public double getRatedValue(double measured1Value, double measured2Value, GregorianCalendar calendar) throws RatingException{
		return super.getRatedValue(measured1Value, measured2Value, calendar);
	}

	@Override
	public Object[] getRatedValues(double[] measured1Values, double measured2Value, long[] times) throws RatingException{
		return super.getRatedValues(measured1Values, measured2Value, times);
	}
	@Override
	public double getMeasured1Value(double value) throws RatingException{
		return super.getMeasured1Value(value);
	}
	@Override
	public Object[] getMeasured1Values(double[] values) throws RatingException{
		return super.getMeasured1Values(values);
	}
	/**
	 * Debugging representation - no control over detail
	 */
	@Override
	public String toString() {
		return toString(0);
	}

	/**
	 * Debugging representation - object hierarchy is described with increasing
	 * detail at higher levels
	 */
	@Override
	public String toString(int depth) {
		String o;
    	// At depth below 1, only the first occurrence of the engine class name is renamed and
    	// NULLVERSION is left untouched; deeper levels rename every occurrence and fill in the
    	// version.
    	if (depth < 1){
    		o=super.toString(depth).replaceFirst(RatingEngine.class.getSimpleName(), "RatingGeneral");
        }else{
        	// replaceAll treats its first argument as a regex and VERSION as a replacement string,
        	// so a version containing $ or \ would be interpreted rather than inserted literally.
        	o=super.toString(depth).replaceAll( "RatingEngine", GeneralizedRating.class.getSimpleName()).replaceAll("NULLVERSION", VERSION);
        }
    	return o;
	}

	/**
	 * XML representation of the engine, renamed as a generalized rating and
	 * with the version filled in
	 */
	@Override
	public String toXMLString(int indentAmount, String prefix, int modulus) throws RatingException {
		// Renames every ratingEngine occurrence in the XML, element names included, to
		// generalizedRating, and fills NULLVERSION with VERSION.
		return super.toXMLString(indentAmount, prefix, modulus).replaceAll("ratingEngine", "generalizedRating").replaceAll("NULLVERSION", VERSION);
	}

	/**
	 * Default object version; the engine and copy constructors overwrite it, and validateVersion
	 * compares it with 1.0.0.
	 */
	protected String VERSION = "1.0.0";
	
	/**
	 * Make sure this object was serialized with a compatible version, possibly
	 * permitting backward compatibility code. A newer object version than the
	 * code version is rejected; an older one is only accepted for the
	 * developmental versions 0.9.0 to 0.9.9, with a warning.
	 *
	 * @throws RatingException
	 */
	public void validateVersion() throws RatingException {
		int comparison = VERSION.compareTo("1.0.0");
		if (comparison > 0) { // serialized object version is unknown
			throw new RatingException(
					this.getClass().getName() + " code version "
							+ "1.0.0"
							+ " cannot use unknown object version "
							+ this.VERSION + ".");
		} else if (comparison < 0) {
			// The range check is also lexicographic: 0.9.10 falls between 0.9.0 and 0.9.9 because
			// '1' sorts before '9', so it is accepted with a warning, while 0.10.0 sorts below
			// 0.9.0 and is rejected.
			boolean kludge = VERSION.compareTo("0.9.0") >= 0
					&& VERSION.compareTo("0.9.9") <= 0; // handle bugs in
			// developmental version
			if (!kludge) {
				throw new RatingException(
						this.getClass().getName() + " code version "
								+ "1.0.0"
								+ " cannot use obsolete or unknown object version "
								+ this.VERSION + ".");
			} else {
				// An accepted older version only produces this message on standard output;
				// construction continues.
				System.out
						.println("WARNING : " + this.getClass().getName()
								+ " code version " + "1.0.0"
								+ " is using older object version "
								+ this.VERSION + ".");
			}
		}
	}
}
