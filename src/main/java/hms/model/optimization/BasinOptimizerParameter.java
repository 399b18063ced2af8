/*
 * Links one optimizer parameter to a hydrologic basin model, aimed either at a single basin
 * element or at every subbasin at once, and moves numbers between the optimizer and that element's
 * loss, transform, baseflow or routing component. loadParameter parses a parameter name and keeps
 * any plane tag in variant. It then calls resolveTypes, which reads the element's component
 * methods, caches them, and rejects a name that does not fit those methods. Finally loadValue
 * reads the current value from the matching component and derives the minimum and maximum bounds.
 * Later, applyValue writes a trial value back into the one element's component, and applyValues
 * spreads a shared multiplier over the loss of each subbasin in a list whose loss method matches.
 * Because the value methods cast components according to the cached method fields and variant,
 * loading must run, with the element bound, before values are applied.
 */
package hms.model.optimization;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDouble;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.Messages;
import hms.ParamValue;
import hms.ParameterType2;

import hms.model.basin.BasinElement2;
import hms.model.basin.RouteType;
import hms.model.basin.SedimentReach;
import hms.model.basin.Subbasin2;
import hms.model.basin.loss.ExponentialLoss2;
import hms.model.basin.loss.DeficitConstantLoss2;
import hms.model.basin.loss.DeficitConstantLoss3;
import hms.model.basin.loss.GreenAmptInfiltration;
import hms.model.basin.loss.GreenAmptLoss;
import hms.model.basin.loss.InitialConstantLoss2;
import hms.model.basin.loss.LossMethod2;
import hms.model.basin.loss.ScsLoss2;
import hms.model.basin.transform.ClarkTransform;
import hms.model.basin.transform.KinematicWaveReach;
import hms.model.basin.transform.ModifiedClarkTransform;
import hms.model.basin.transform.ScsTransform2;
import hms.model.basin.transform.SnyderTransform2;
import hms.model.basin.transform.TransformMethod;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.baseflow.FlowElement;
import hms.model.basin.baseflow.GroundwaterParams;
import hms.model.basin.baseflow.LayerType;
import hms.model.basin.baseflow.RecessionBaseflowMethod;
import hms.model.basin.baseflow.SmaBaseflow;
import hms.model.basin.reach.ChannelShape;
import hms.model.basin.reach.CircularPipe;
import hms.model.basin.reach.EightPointShape;
import hms.model.basin.reach.LagRoute;
import hms.model.basin.reach.MuskingumRoute;
import hms.model.basin.reach.ReachRouting;
import hms.model.basin.reach.ReservoirReach;
import hms.model.basin.reach.TrapezoidalReach;
import hms.model.data.ModelSettings;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

/**
 * Specialization of a parameter set to apply to one parameter within a basin.
 * The parameter set can apply to one basin element, or all subbasins. The parameter must be
 * either one of the basic flow model parameters or a parameter defined by the
 * flow element, e.g. selecting different parameters depending on the loss method for the
 * subbasin.<p>
*/
public class BasinOptimizerParameter extends ParameterSet {
	/**
	 * Target element, held by reference; both constructors leave it null and setElement binds it.
	 * resolveTypes, loadValue and applyValue cast it to Subbasin2 for loss, transform and baseflow
	 * parameters and to SedimentReach for route parameters, so it must be the matching kind before
	 * loading.
	 */
	protected BasinElement2 element;
	/**
	 * Parameter chosen by loadParameter. It is null until a recognized name is loaded, and
	 * ParameterSelection.NONE after a blank name. Most dispatch in this class compares against
	 * this selection or against its ParameterType2.
	 */
	protected ParameterSelection paramType;
	/**
	 * When true, the parameter stands for every subbasin. getElementName and getDisplayName then
	 * report the shared label, loadValue only seeds scale factors, and applyValues spreads the
	 * value over a list. setElement switches it back off.
	 */
	protected boolean allSubbasins;
	/**
	 * Picks which top-level branch of loadValue, applyValue and applyValues runs. With NONE, none
	 * of the branches match and components are left as they are.
	 */
	protected ParameterKind componentType;	//< Type of (loss, transform) component with this parameter mask
	/**
	 * For loss parameters, 0 and 1 both select loss rate 1, 2 selects loss rate 2, and 3 makes the
	 * loss reads and writes return early. For kinematic-wave transforms, 1 and 2 pick a plane and
	 * 3 picks the channel.
	 */
	protected int variant;	// Plane tag taken from the parameter name: 0 none, 1 "(1)", 2 "(2)", 3 "(main)"
	/**
	 * These four method fields cache what resolveTypes found on the element, or what setTypes
	 * supplied, so the value methods know which component class to cast to without asking again.
	 * The defaults mean no method.
	 */
	protected LossMethod2 lossMethod=LossMethod2.UNSPECIFIED;
	protected TransformMethod transformMethod=TransformMethod.unspecified;
	protected BaseflowMethod baseflowMethod=BaseflowMethod.NONE;
	protected RouteType routeMethod=RouteType.NONE;
/**
 * Call to define an empty parameter type. The object must then be populated with a call to
 * loadParameter to define the types.
 * @param dec_place = passed on to the parameter set
 */
	public BasinOptimizerParameter(int dec_place) {
		  // The decimal places go to ParameterSet. The identity fields then start empty, so
		  // hasParamType and hasElement report false until loadParameter and setElement run.
		  super(dec_place);
		  element=null;
		  paramType=null;
		  allSubbasins=false;
		  componentType=ParameterKind.NONE;
		  variant=0;
	}
/**
 * Copy constructor; the element is not copied.
 * @param other = Parameter Set Object to copy
 */
	public BasinOptimizerParameter(BasinOptimizerParameter other) {
		super(other);
		// Only the parameter identity and the cached methods are copied. The copy has no element,
		// so setElement must be called before any value method that casts it.
		element=null;
		paramType=other.paramType;
		allSubbasins=other.allSubbasins;
		componentType=other.componentType;
		variant=other.variant;
		lossMethod=other.lossMethod;
		transformMethod=other.transformMethod;
		baseflowMethod=other.baseflowMethod;
		routeMethod=other.routeMethod;
	}
/**
 * Set the element that is associated with this parameter set
 * @param ele = Basin element
*/
	public void setElement(BasinElement2 ele) {
		// Binding a concrete element clears the all-subbasins mode, so getElementName reports this
		// element from now on. The cached method fields are not refreshed here; they only change
		// when loadParameter runs again.
		element = ele;
		allSubbasins=false;
	}
/**
 * Test whether the parameter is the same as another parameter. This is colloquially a test
 * for sameness of the parameter, so it is the same as comparing the fields, not the objects,
 * and it is unaffected by the value(s) that may be defined.
*/
	@Override
	public boolean equals(Object obj) {
		// Identity rests on the element name and the parameter name alone, compared through the
		// model's comparator. The value, the bounds and the locked flag play no part.
		if( obj == null) return false;
		try {
			// Look for a match on element name and parameter name.
			BasinOptimizerParameter other = (BasinOptimizerParameter)obj;
			// getElementName itself never produces null, but it passes on whatever the element
			// reports as its name. Once the element names match, the parameter names must also
			// match, or both must be null.
			if((getElementName() != null) && (other.getElementName() != null) && ModelSettings.getComparator().equals(getElementName(), other.getElementName()) ) {
				if((getParamName() != null) && (other.getParamName() != null) && ModelSettings.getComparator().equals(getParamName(), other.getParamName()) )
					return true;
				if((getParamName() == null) && (other.getParamName() == null) )
					return true;
				return false;
			} else {
				// Element names that differ give false. The both-null case only arises when both
				// elements report null names, and then the parameter names are not compared at
				// all.
				if((getElementName() == null) && (other.getElementName() == null) )
					return true;
				return false;
			}
		}
		catch (ClassCastException ex) {
			return super.equals(obj);
		}
	}

/**
 * Read the definition of a parameter from an optimization definition file, either in
 * the model component domain or resource domain. This version of the load method
 * also sets the value, minimum and maximum via the appropriate call to <code>loadValue()</code>
*  @param str = String with the name
*  @param codename = true if the name is in resource format (spaces, capitalization)
*  @return = int value indicating success, 0 = success
*  <ul><li>0 = success</li>
*  <li>-1 = unrecognized parameter.</li></ul>
*/
	public int loadParameter(String str, boolean codename) {

	    // Just in case it is a blank string.
		if(str == null || str.length() < 1 ) {
			//Set the element data
			paramType = ParameterSelection.NONE;
			// A blank name marks the parameter as NONE rather than null. hasParamType then returns
			// true while hasValidParam stays false, and all value slots are emptied.
			componentType=ParameterKind.NONE;
			 lossMethod=LossMethod2.UNSPECIFIED;
			 transformMethod=TransformMethod.unspecified;
			 baseflowMethod=BaseflowMethod.NONE;
			 routeMethod=RouteType.NONE;
			 // The blank parameter is also unlocked, so the report prints Locked: No.
			 disabled=false;
			 // Value and both bounds become undefined, so writeReport prints none of those lines.
			 value.getHecValue().setUndefined();
			 minValue.getHecValue().setUndefined();
			 maxValue.getHecValue().setUndefined();
			 // step and sensitivity are cleared here only when they exist.
			 if(step != null)
				 step.getHecValue().setUndefined();
			 if(sensitivity != null)
				 sensitivity.getHecValue().setUndefined();
			 Object[] objArray = new Object[1];
			 // The warning names the target: the localized all-subbasins label, else the bound
			 // element's name. With neither, the message argument stays null.
			 if( allSubbasins ) objArray[0]= Messages.getMessage("Optparam_ALL_SUBBASINS");
			 else if ( element != null) objArray[0]=element.getName();
			 // Message 10903 goes out at warning level, and the -1 return tells the caller that no
			 // parameter was set.
			 ErrorProcessor.notifyError(10903, objArray,
					 ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			 // Warning message, no parameter given for the element
			 return -1;
		}

		// Handle lower case names, extra text, etc...
		String strName = str.toLowerCase();
		// Save the plane tag from the name before it is stripped.
		this.variant = 0;// 0 = no tag
		// Tags are matched on the lowercased name, so "(MAIN)" and "(Main)" both give 3. "(1)" is
		// tested first, so a name with several tags takes the first tag in this test order, not
		// the first in the text; for example "Name (2) (1)" gives 1.
		if      ( strName.indexOf("(1)") > -1 ) variant = 1;
		else if ( strName.indexOf("(2)") > -1 ) variant = 2;
		else if ( strName.indexOf("(main)") > -1 ) variant = 3;

		// Now we need to process the name to remove parenthesis, if there are some.
		paramType = findParamType(str, codename);
		// Now sort out whether we have been given legitimate types for this component
		// and set the private member variable types for the doer methods.
		// We will die out with a message if there is a conflict.
		if(paramType != null) {
			// resolveTypes reads methods from the element, so the element must already be bound.
			// When the name does not fit those methods, -1 returns before any value is loaded,
			// leaving paramType set but with no value or bounds.
			int error = resolveTypes();
			if(error != 0) return error;
			// loadValue fills value, minValue and maxValue from the element's current component.
			// step and sensitivity are then copied from value and marked undefined, so they hold
			// no number until the optimizer supplies one.
			loadValue(value);
			step.copyFrom(value);
			step.getHecValue().setUndefined();
			sensitivity.copyFrom(value);
			sensitivity.getHecValue().setUndefined();
			return 0;
		} else {
			// An unknown name leaves paramType null and componentType NONE, so hasParamType is
			// false and applyValue later writes nothing. Error 10900 quotes the raw string as
			// given.
			componentType=ParameterKind.NONE;
			Object[] objArray = new Object[1];
			objArray[0]=str;
			ErrorProcessor.notifyError(10900, objArray,
					 ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -1;
		 }
	 }
	/**
	 * Returns the param type for a parameter name.
	 * @param str = String containing codename or displayname for the param
	 * @param device = true if the string is in resource format, else display format
	 * @return = ParamType, null if the string is null
	 */
    protected ParameterSelection findParamType(String str, boolean device){
    	// A null name gives null, which the caller treats as an unrecognized parameter.
    	if(str == null) return null;
    	// Everything from the first "(" on is dropped before the lookup, so no tag reaches the
    	// enum; for example "Name (2)" becomes "Name". Case is passed through unchanged, because
    	// the lowercasing in loadParameter only feeds tag detection.
    	int indexOf = str.indexOf("(");
    	String code = null;
    	String strName = str;
    	// Handle names with parenthesis
    	if(indexOf != -1) {
    		code = strName.substring(0, indexOf);
    	} else code = strName;
    	code = code.trim();
    	ParameterSelection param = null;
    	// device chooses the lookup table: resource names when true, display names otherwise.
    	if(device)
    		param = ParameterSelection.fromResourceName(code);
    	else
    		param = ParameterSelection.fromDisplayName(code);
    	return param;
    }
/**
 * Define whether the parameter applies to all subbasins.
 * @param allBasins = true is all subbasins share the parameter
 */
    public void setAllSubbasins(boolean allBasins){
    	// Unlike setElement, this leaves element untouched, so a previously bound element stays
    	// referenced while allSubbasins is true.
    	allSubbasins=allBasins;
    }
/**
 * Pre-define the loss and transform component types if the parameter will represent ALL
 * subbasins of the type specified to the method(s) that pertain.
 * @param component = parameter of class <code>ParameterKind</code>
 * @param meth = parameter of class <code>LossMethod</code>
 */
    public void setTypes(ParameterKind component, LossMethod2 meth){
    	// Serves the all-subbasins case, where there is no single element for resolveTypes to
    	// read. Only componentType and lossMethod are set, and these are the two fields
    	// applyValues dispatches on.
    	componentType=component;
    	lossMethod=meth;
    }
/**
 * get code for parameter name
 * @return = non-localized name
 */
    public ParameterSelection getParamType(){
    	return paramType;
    }
/**
 * get name of element that this parameter mask supports
 * @return = basin name as used in the component definition
 */
    public String getElementName(){
    	String name="";
    	// The fixed label here, not the localized one from getDisplayName, is what equals compares
    	// and what the report prints, so matching does not depend on the message resources.
    	if(allSubbasins) name="All Subbasins";
    	else if(element != null ) name=element.getName();
    	return name;
    }
/**
 * Get the display name of the element that is the target of the parameter mask.
 *@return = device name for the data element, considers the value of allSubbasins.
*/
    public String getDisplayName() {
    	String name="";
    	// Makes the same choice as getElementName but uses the localized label. With neither mode
    	// nor an element, the result is an empty string.
    	if(allSubbasins) name=Messages.getMessage("Optparam_ALL_SUBBASINS");
    	else if(element != null ) name=element.getName();
    	return name;
    }
/**
 * get codename for parameter name
 * @return = non-localized name
 */
    public String getParamName(){
    	String name=null;
    	// Null when no parameter is loaded. equals relies on this null to treat two unloaded
    	// parameters on the same element as equal.
    	if(paramType != null) name=paramType.getName();
    	return name;
    }
/**
 * Get displayname for parameter including the plane tag.
 * @return = display name
 */
    public String getVariantName(){
    	String name=null;
    	// Adds the plane tag back in a form loadParameter recognizes; for example variant 3 gives
    	// the display name followed by " (main)". resolveTypes uses this text in its error
    	// messages, so a loss parameter whose tag it cleared is reported without the tag.
    	if(paramType != null) {
    		name=paramType.getDisplayName();
    		if ( variant == 1) 		name = name.concat(" (1)");
    		else if ( variant == 2) name = name.concat(" (2)");
    		else if ( variant == 3) name = name.concat(" (main)");
    	}
    	return name;
    }
/**
 * get enumerated type of parameter
 * @return = enumerated type
 */
    public ParameterType2 getParamKind(){
    	// A parameter that is not loaded reports UNDEFINED_PARAMETER rather than null, so callers
    	// can test the kind without a null check.
    	if(paramType != null) return paramType.getParameterType();
    	else return ParameterType2.UNDEFINED_PARAMETER;
    }
/**
 * Is the element in this mask all subbasins?
 * @return = true if superset
 */
    public boolean isAllSubbasins(){
    	// Set only through setAllSubbasins and cleared by setElement.
    	return allSubbasins;
    }
/**
 * get the component type (or element/method class), which identianly describes the
 * super set of parameter masks that apply to the element,
 * @return parameter of class <code>ParameterKind</code>
 */
    public ParameterKind getComponentType(){
    	// NONE until resolveTypes places the parameter in a group, or after a blank or unknown
    	// name.
    	return componentType;
    }
/**
 * get the loss method for the mask, which may constant for all objects in the superset
 * @return parameter of class <code>LossMethod</code>
 */
    public LossMethod2 getLossMethod(){
    	return lossMethod;
    }
/**
 * get the transform method for the mask, which may constant for all objects in the superset
 * @return parameter of class <code>TransformMethod</code>
 */
    public TransformMethod getTransformMethod(){
    	return transformMethod;
    }
/**
 * get the baseflow method for the mask, which may constant for all objects in the superset
 * @return parameter of class <code>BaseflowMethod</code>
 */
    public BaseflowMethod getBaseflowMethod(){
    	return baseflowMethod;
    }
/**
 * get the routing method for the mask, which may constant for all objects in the superset
 * @return parameter of class <code>Route</code>
 */
    public RouteType getRouteMethod(){
    	return routeMethod;
    }
/**
 * Does the parameter mask have a parameter?
 * @return = true if parameter is defined
*/
	public boolean hasParamType(){
    	boolean is=false;
    	// Also true for the NONE placeholder set by a blank name; hasValidParam excludes that
    	// case.
    	if(paramType != null) is = true;
    	return is;
	}
/**
 * Does the parameter mask have an element?
 * @return = true if parameter is defined
*/
    public boolean hasElement(){
    	boolean is=false;
    	// Stays false for an all-subbasins parameter that never had an element bound, and for any
    	// copy made by the copy constructor.
    	if(element != null) is = true;
    	return is;
	}
/**
 * Does the parameter identify a valid element and param?
 * @return = true if a parameter is defined and not of type none
*/
    public boolean hasValidParam(){
    	boolean is=false;
    	// Checks for NONE by selection, so a loaded but blank parameter is told apart from a real
    	// one.
    	if((paramType != null) && !paramType.equals(ParameterSelection.NONE)) is = true;
    	return is;
	}
/**
 * Is the parameter a number of steps, which the optimizer steps through rather than searches?
 */
    public boolean isStepParameter(){
    	// Routing step counts and soil-moisture step counts both qualify. Any other kind, or no
    	// parameter at all, gives false.
    	return paramType != null && (paramType.matches(ParameterType2.NUMBER_STEPS)
    			|| paramType.matches(ParameterType2.SMA_NUMBER_STEPS));
    }
/**
 * Convert the value, constraints and optimized value to another unit system.
 * @param system = 1 for English, 2 for SI
 */
    public void setUnitSystem(int system){
    	// step, which holds the optimized value, is converted along with the value and the bounds.
    	// sensitivity is not in this list.
    	ParamValue[] values = { value, minValue, maxValue, step };
    	for (ParamValue pv : values) {
    		// The converted number is taken first, while pv still carries its old unit system. The
    		// system is then switched, and only after that is the converted number stored.
    		HecDouble converted = new HecDouble(pv.convert(system));
    		pv.setParam(pv.getParam(), system);
    		pv.setHecValue(converted);
    	}
    }
 /**
 * Write an object to a file as a report. This may be human-readable output for logs or console display
 * @param pw PrintWriter to receive the report
 * @return value indicating success/failure (0 is success)
 */
 public int writeReport(PrintWriter pw){
	 int error=0;
	 // Each block starts with a blank line, then the component and parameter names. writeName adds
	 // the plane tag only for kinematic-wave transforms.
	 pw.println();
	 pw.println("     Component: " + this.getElementName());
	 pw.write("     Parameter: ");
	 writeName(pw);
	 pw.println();
	 // Numbers are printed to three decimals and only when defined, so an unloaded parameter shows
	 // just its names and the locked line.
	 if(value.isDefined()){
		 pw.println("     Initial Value: "+ value.format(3));
	 }
	 if(minValue.isDefined()  ){
		 pw.println("     Minimum Constraint: "+ minValue.format(3));
	 }
	 if(maxValue.isDefined()  ){
		 pw.println("     Maximum Constraint: "+ maxValue.format(3));
	 }
	 // The locked line is always written, taken from the inherited disabled flag.
	 if(this.disabled )
		 pw.println("     Locked: Yes");
	 else pw.println("     Locked: No");
	 // step holds the optimizer's result, so "Optimized Value" appears only once something has
	 // defined it.
	 if(step.isDefined()){
		 pw.println("     Optimized Value: "+ step.format(3));
	 }
	 if(sensitivity.isDefined()){
		 pw.println("     Sensitivity: "+ sensitivity.format(3));
	 }
	 // Always returns 0.
	 return error;
 }
 /**
  * Sets the value for the paramater in the subbasin. The value will be processed even if it
  * is undefined.
  * @param pv ParamValue The value to set.
  */
 public int applyValue(ParamValue pv) {
	 // Component is one of loss, transform, baseflow or route
	 if(componentType.equals(ParameterKind.LOSS)) {
		 // Loss
		 if(this.lossMethod.equals(LossMethod2.INITIAL_CONSTANT)) {
			 // Each loss branch picks the loss object by variant, casts it to the class of the
			 // cached method, and passes pv's HecDouble to the one setter whose type matches. A
			 // parameter type with no matching setter falls through and leaves the loss untouched.
			 InitialConstantLoss2 loss = null;
			 switch(variant){
			 // Variants 0 and 1 write loss rate 1 and variant 2 writes loss rate 2. Variant 3 has
			 // no loss object, so it returns 0 without writing.
			 case 0: case 1:	loss = (InitialConstantLoss2)((Subbasin2)element).getLossRate1();break;
			 case 2:			loss = (InitialConstantLoss2)((Subbasin2)element).getLossRate2();break;
			 default: return 0;
			 }
			// resolveTypes accepts LOSS_INITIAL for three loss methods, so the same selection is
			// routed by lossMethod to whichever loss class this subbasin uses.
			if(this.paramType.getParameterType().matches(ParameterType2.LOSS_INITIAL ) ) {
				loss.setInitialLoss(pv.getHecValue());
			} else if(this.paramType.getParameterType().matches(ParameterType2.LOSS_CONSTANT_RATE ) ) {
				loss.setConstantLossRate(pv.getHecValue());
			}
		 } else if(this.lossMethod.equals(LossMethod2.EXPONENTIAL)) {
			 ExponentialLoss2 loss = null;
			 switch(variant){
			 case 0: case 1:	loss = (ExponentialLoss2)((Subbasin2)element).getLossRate1();break;
			 case 2:			loss = (ExponentialLoss2)((Subbasin2)element).getLossRate2();break;
			 default: return 0;
			 }
			// Exponential loss has four writable values, dispatched on the parameter's
			// ParameterType2.
			if(this.paramType.getParameterType().matches(ParameterType2.INITIAL_RANGE ) ) {
				loss.setInitialRange(pv.getHecValue());
			} else if(this.paramType.getParameterType().matches(ParameterType2.PRECIP_EXPONENT ) ) {
				loss.setPrecipExponent(pv.getHecValue());
			} else if(this.paramType.getParameterType().matches(ParameterType2.LOSS_COEFFICIENT_RATIO ) ) {
				loss.setLossCoefficientRatio(pv.getHecValue());
			} else if(this.paramType.getParameterType().matches(ParameterType2.START_LOSS_COEFFICIENT ) ) {
				loss.setStartLossCoefficient(pv.getHecValue());
			}
		 } else if(this.lossMethod.equals(LossMethod2.SMITH_PARLANGE)) {
			 GreenAmptInfiltration loss = null;
			 switch(variant){
			 case 0: case 1:	loss = (GreenAmptInfiltration)((Subbasin2)element).getLossRate1();break;
			 case 2:			loss = (GreenAmptInfiltration)((Subbasin2)element).getLossRate2();break;
			 default: return 0;
			 }
			// Smith Parlange dispatches on the ParameterSelection itself, not on its type, so only
			// these exact selections are written.
			if(this.paramType.equals(ParameterSelection.BETA_ZERO) ) {
				loss.setBetaZero(pv.getHecValue());
			} else if(this.paramType.equals(ParameterSelection.BUBBLING_PRESSURE) ) {
				loss.setBubblingPressure(pv.getHecValue());
			} else if(this.paramType.equals(ParameterSelection.SATURATED_CONDUCTIVITY) ) {
				loss.setSaturatedConductivity(pv.getHecValue());
			} else if(this.paramType.equals(ParameterSelection.INITIAL_CONTENT) ) {
				loss.setInitialContent(pv.getHecValue());
			} else if(this.paramType.equals(ParameterSelection.PORE_DISTRIBUTION) ) {
				loss.setPoreDistribution(pv.getHecValue());
			} else if(this.paramType.equals(ParameterSelection.RESIDUAL_CONTENT) ) {
				loss.setResidualContent(pv.getHecValue());
			} else if(this.paramType.equals(ParameterSelection.SATURATED_CONTENT) ) {
				loss.setSaturatedContent(pv.getHecValue());
			}
		 } else if(this.lossMethod.equals(LossMethod2.GREEN_AND_AMPT)) {
			 GreenAmptLoss loss = null;
			 switch(variant){
			 case 0: case 1:	loss = (GreenAmptLoss)((Subbasin2)element).getLossRate1();break;
			 case 2:			loss = (GreenAmptLoss)((Subbasin2)element).getLossRate2();break;
			 default: return 0;
			 }
			// Green and Ampt shares the LOSS_INITIAL type with initial/constant, but writes it
			// into GreenAmptLoss.
			if(this.paramType.getParameterType().matches(ParameterType2.LOSS_INITIAL ) ) {
				loss.setInitialLoss(pv.getHecValue());
			} else if(this.paramType.getParameterType().matches(ParameterType2.GA_MOISTURE_DEFICIT ) ) {
				loss.setMoistureDeficit(pv.getHecValue());
			} else if(this.paramType.getParameterType().matches(ParameterType2.GA_WETTING_FRONT_SUCTION ) ) {
				loss.setWettingFrontSuction(pv.getHecValue());
			} else if(this.paramType.getParameterType().matches(ParameterType2.GA_HYDRAULIC_CONDUCTIVITY ) ) {
				loss.setHydraulicConductivity(pv.getHecValue());
			}
		 } else if(this.lossMethod.equals(LossMethod2.SCS)) {
			 ScsLoss2 loss = null;
			 switch(variant){
			 case 0: case 1:	loss = (ScsLoss2)((Subbasin2)element).getLossRate1();break;
			 case 2:			loss = (ScsLoss2)((Subbasin2)element).getLossRate2();break;
			 default: return 0;
			 }
			// SCS accepts the initial abstraction and the curve number, the same two values
			// loadValue reads for this method.
			if(this.paramType.getParameterType().matches(ParameterType2.SCS_INITIAL_ABSTRACTION ) ) {
				loss.setInitialAbstraction(pv.getHecValue());
			} else if(this.paramType.getParameterType().matches(ParameterType2.SCS_CURVE_NUMBER ) ) {
				loss.setCurveNumber(pv.getHecValue());
			}
		 } else if(this.lossMethod.equals(LossMethod2.DEFICIT_CONSTANT)) {
			 DeficitConstantLoss2 loss = null;
			 switch(variant){
			 case 0: case 1:	loss = (DeficitConstantLoss2)((Subbasin2)element).getLossRate1();break;
			 case 2:			loss = (DeficitConstantLoss2)((Subbasin2)element).getLossRate2();break;
			 default: return 0;
			 }
			// For deficit constant, DC_PERC_RATE is written through the constant-loss-rate setter.
			if(this.paramType.getParameterType().matches(ParameterType2.DC_PERC_RATE ) ) {
				loss.setConstantLossRate(pv.getHecValue());
			} else if(this.paramType.getParameterType().matches(ParameterType2.DC_INITIAL_DEFICIT ) ) {
				loss.setInitialDeficit(pv.getHecValue());
			} else if(this.paramType.getParameterType().matches(ParameterType2.DC_MAX_DEFICIT ) ) {
				loss.setMaximumDeficit(pv.getHecValue());
			} else if(this.paramType.getParameterType().matches(ParameterType2.DC_RECOVERY_FACTOR ) ) {
				loss.setRecoveryFactor(pv.getHecValue());
			}
		 } else if(this.lossMethod.equals(LossMethod2.GRIDDED_DEFICIT_CONSTANT)) {
			 // Not supported
		 } else if(this.lossMethod.equals(LossMethod2.SOIL_MOISTURE_ACCOUNT)) {
			 DeficitConstantLoss3 loss = null;
			 switch(variant){
			 case 0: case 1:	loss = (DeficitConstantLoss3)((Subbasin2)element).getLossRate1();break;
			 case 2:			loss = (DeficitConstantLoss3)((Subbasin2)element).getLossRate2();break;
			 default: return 0;
			 }
			if(this.paramType.equals(ParameterSelection.INFILTRATION_INDEX ) ) {
				// Both index parameters go through infiltrationIndexOf and percolationIndexOf
				// rather than through set methods, and receive the HecDouble the same way.
				loss.infiltrationIndexOf(pv.getHecValue());
			} else if(this.paramType.equals(ParameterSelection.PERCOLATION_INDEX ) ) {
				loss.percolationIndexOf(pv.getHecValue());
			} else if(this.paramType.equals(ParameterSelection.INITIAL_SOIL_STORAGE)) {
				loss.setInitialSoilStorage(pv.getHecValue());
			} else if(this.paramType.equals(ParameterSelection.INITIAL_GW1_STORAGE)) {
				loss.setInitialGw1Storage(pv.getHecValue());
			} else if(this.paramType.equals(ParameterSelection.INITIAL_GW2_STORAGE)) {
				loss.setInitialGw2Storage(pv.getHecValue());
			} else if(this.paramType.equals(ParameterSelection.INFILTRATION_PARAM ) ) {
				// The two PARAM selections likewise go through index methods rather than set
				// methods.
				loss.infiltrationParamIndexOf(pv.getHecValue());
			} else if(this.paramType.equals(ParameterSelection.PERCOLATION_PARAM ) ) {
				loss.percolationParamIndexOf(pv.getHecValue());
			} else if(this.paramType.equals(ParameterSelection.SOIL_MAX_STORAGE ) ) {
				loss.setSoilMaxStorage(pv.getHecValue());
			} else if(this.paramType.equals(ParameterSelection.SOIL_TENSION_STORAGE ) ) {
				loss.setSoilTensionStorage(pv.getHecValue());
			} else if(this.paramType.equals(ParameterSelection.GW1_MAX_STORAGE ) ) {
				loss.setGw1MaxStorage(pv.getHecValue());
			} else if(this.paramType.equals(ParameterSelection.GW2_MAX_STORAGE ) ) {
				loss.setGw2MaxStorage(pv.getHecValue());
			} else if(this.paramType.equals(ParameterSelection.SOIL_MAX_INFILTRATION ) ) {
				loss.setSoilMaxInfiltration(pv.getHecValue());
			} else if(this.paramType.equals(ParameterSelection.SOIL_MAX_PERCOLATION ) ) {
				loss.setSoilMaxPercolation(pv.getHecValue());
			} else if(this.paramType.equals(ParameterSelection.GW1_MAX_PERCOLATION ) ) {
				loss.setGw1MaxPercolation(pv.getHecValue());
			} else if(this.paramType.equals(ParameterSelection.GW2_MAX_PERCOLATION ) ) {
				loss.setGw2MaxPercolation(pv.getHecValue());
			} else if(this.paramType.equals(ParameterSelection.GW1_STORAGE_COEFFICIENT ) ) {
				loss.setGw1StorageCoefficient(pv.getHecValue());
			} else if(this.paramType.equals(ParameterSelection.GW2_STORAGE_COEFFICIENT ) ) {
				loss.setGw2StorageCoefficient(pv.getHecValue());
			}
		 }else {
			// Any other loss method, including UNSPECIFIED, is reported and returns -1. The
			// gridded method is listed above only so that it returns 0 without changing anything.
			ErrorProcessor.notifyError("Programmer Error: No code for "+ lossMethod + " loss method" +
					 " in BasinOptimizerParameter.setParameterValue(HmsParam)",
					 ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			 return -1;
		 }
	 } else if(this.componentType.equals(ParameterKind.TRANSFORM)) {
		 // Transform
		 if(this.transformMethod.equals(TransformMethod.snyder)) {
			 // The cast relies on transformMethod still matching the element's transform as
			 // resolveTypes found it.
			 SnyderTransform2 tran = (SnyderTransform2)((Subbasin2)element).getTransform();
			if(this.paramType.getParameterType().matches(ParameterType2.SNYDER_TP ) ) {
				tran.setSnyderTp(pv.getHecValue());
			} else if(this.paramType.getParameterType().matches(ParameterType2.SNYDER_CP ) ) {
				tran.setSnyderCp(pv.getHecValue());
			}
		 } else if(this.transformMethod.equals(TransformMethod.clark) ||
				 this.transformMethod.equals(TransformMethod.modifiedClark)) {
			 // Clark and modified Clark share this branch and are both written through the
			 // ClarkTransform setters.
			 ClarkTransform tran = (ClarkTransform)((Subbasin2)element).getTransform();
			if(this.paramType.getParameterType().matches(ParameterType2.CLARK_TC ) ) {
				tran.setTimeOfConcentration(pv.getHecValue());
			} else if(this.paramType.getParameterType().matches(ParameterType2.CLARK_R ) ) {
				tran.setStorageCoefficient(pv.getHecValue());
			}
		} else if(this.transformMethod.equals(TransformMethod.scs)) {
			 ScsTransform2 tran = (ScsTransform2)((Subbasin2)element).getTransform();
				if(this.paramType.getParameterType().matches(ParameterType2.SCS_LAG)) {
					tran.setLag(pv.getHecValue());
				}
		} else if(this.transformMethod.equals(TransformMethod.kinematicWave)) {
			 KinematicWaveReach tran = (KinematicWaveReach)((Subbasin2)element).getTransform();
				if(this.paramType.getParameterType().matches(ParameterType2.MANNINGS_N)) {
					// Manning's n is routed by plane tag: variants 1 and 2 set that plane's
					// roughness, and variant 3 sets the ratio on channel 3. An untagged value
					// (variant 0) writes nothing.
					if(variant == 1) tran.getPlane(1).setRoughness(pv.getHecValue());
					else if(variant == 2) tran.getPlane(2).setRoughness(pv.getHecValue());
					else if(variant == 3) tran.getChannel(3).setRatio(pv.getHecValue());
				} else if(this.paramType.getParameterType().matches(ParameterType2.N_VALUE_RATIO)) {
					// N_VALUE_RATIO scales the whole transform, whatever the variant.
					tran.setScaleFactor(pv.getHecValue());
				}
		 } else {
			// Only a transform method without a branch above reaches this point and returns -1.
			ErrorProcessor.notifyError("Programmer Error: No code for "+ transformMethod + " transform method" +
					 " in BasinOptimizerParameter.setParameterValue(HmsParam)",
					 ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			 return -1;
		 }
	 } else if(this.componentType.equals(ParameterKind.BASEFLOW)) {
		 // Baseflow
		 if(this.baseflowMethod.equals(BaseflowMethod.RECESSION)) {
			 // Recession baseflow is written through FlowElement, whose setters cover the five
			 // recession types. Any other type is ignored.
			 FlowElement flow = (FlowElement)((Subbasin2)element).getBaseflow();
			if(this.paramType.getParameterType().matches(ParameterType2.RECESSION_INITIAL_FLOW ) ) {
				flow.setInitialFlow(pv.getHecValue());
			} else if(this.paramType.getParameterType().matches(ParameterType2.RECESSION_INITIAL_RATE) ) {
				flow.setInitialRate(pv.getHecValue());
			} else if(this.paramType.getParameterType().matches(ParameterType2.RECESSION_FACTOR) ) {
				flow.setRecessionFactor(pv.getHecValue());
			} else if(this.paramType.getParameterType().matches(ParameterType2.RECESSION_FLOW_TO_PEAK) ) {
				flow.setFlowToPeak(pv.getHecValue());
			} else if(this.paramType.getParameterType().matches(ParameterType2.RECESSION_THRESHOLD_FLOW) ) {
				flow.setThresholdFlow(pv.getHecValue());
			}
		 } else if(this.baseflowMethod.equals(BaseflowMethod.BOUSSINESQ)) {
			 // Boussinesq shares initial flow, initial rate, flow-to-peak and threshold with
			 // recession, and adds conductivity and porosity.
			 GroundwaterParams flow = (GroundwaterParams)((Subbasin2)element).getBaseflow();
				if(this.paramType.getParameterType().matches(ParameterType2.RECESSION_INITIAL_FLOW ) ) {
					flow.setInitialFlow(pv.getHecValue());
				} else if(this.paramType.getParameterType().matches(ParameterType2.RECESSION_INITIAL_RATE) ) {
					flow.setInitialRate(pv.getHecValue());
				} else if(this.paramType.getParameterType().matches(ParameterType2.BOUSSINESQ_HYDRAULIC_CONDUCTIVITY) ) {
					flow.setConductivity(pv.getHecValue());
				} else if(this.paramType.getParameterType().matches(ParameterType2.BOUSSINESQ_POROSITY) ) {
					flow.setPorosity(pv.getHecValue());
				} else if(this.paramType.getParameterType().matches(ParameterType2.RECESSION_FLOW_TO_PEAK) ) {
					flow.setFlowToPeak(pv.getHecValue());
				} else if(this.paramType.getParameterType().matches(ParameterType2.RECESSION_THRESHOLD_FLOW) ) {
					flow.setThresholdFlow(pv.getHecValue());
				}
		 } else if(this.baseflowMethod.equals(BaseflowMethod.RECESSION_MONTHLY)) {
			 // Monthly recession only takes initial flow, initial rate and the recession factor.
			 RecessionBaseflowMethod flow = (RecessionBaseflowMethod)((Subbasin2)element).getBaseflow();
				if(this.paramType.getParameterType().matches(ParameterType2.RECESSION_INITIAL_FLOW ) ) {
					flow.setInitialFlow(pv.getHecValue());
				} else if(this.paramType.getParameterType().matches(ParameterType2.RECESSION_INITIAL_RATE) ) {
					flow.setInitialRate(pv.getHecValue());
				} else if(this.paramType.getParameterType().matches(ParameterType2.RECESSION_FACTOR) ) {
					flow.setRecessionFactor(pv.getHecValue());
				}
		 } else if(this.baseflowMethod.equals(BaseflowMethod.SMA)) {
			 SmaBaseflow flow = (SmaBaseflow)((Subbasin2)element).getBaseflow();
			 // Layer values are written only when the baseflow reports LayerType.SMA. Otherwise
			 // nothing changes and 0 is returned.
			 if(flow.getType().equals(LayerType.SMA) ) {
				if(this.paramType.equals(ParameterSelection.LAYER1_VALUE) ) {
					((hms.model.basin.baseflow.ParameterSet)flow.getLayer(1)).setCoefficient(pv.getHecValue());
				} else if(this.paramType.equals(ParameterSelection.LAYER2_VALUE) ) {
					((hms.model.basin.baseflow.ParameterSet)flow.getLayer(2)).setCoefficient(pv.getHecValue());
				} else if(this.paramType.equals(ParameterSelection.LAYER1_LIMIT) ) {
					((hms.model.basin.baseflow.ParameterSet)flow.getLayer(1)).setCount(pv.getHecValue());
				} else if(this.paramType.equals(ParameterSelection.LAYER2_LIMIT) ) {
					((hms.model.basin.baseflow.ParameterSet)flow.getLayer(2)).setCount(pv.getHecValue());
				}
			 }
		 } else {
			// Any other baseflow method, including NONE, is reported here and returns -1.
			ErrorProcessor.notifyError("Programmer Error: No code for "+ baseflowMethod + " baseflow method" +
					 " in BasinOptimizerParameter.setParameterValue(HmsParam)",
					 ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			 return -1;
		 }
	 }else if(this.componentType.equals(ParameterKind.ROUTE)) {
		 // Route
		 if(this.routeMethod.equals(RouteType.MUSKINGUM)) {
			 // Muskingum takes K, X and the step count. The step count is flagged integer-only by
			 // resolveTypes.
			 MuskingumRoute route = (MuskingumRoute)((SedimentReach)element).getRoutingMethod();
				if(this.paramType.getParameterType().matches(ParameterType2.MUSK_K ) ) {
					route.setMuskingumK(pv.getHecValue());
				} else if(this.paramType.getParameterType().matches(ParameterType2.MUSK_X) ) {
					route.setMuskingumX(pv.getHecValue());
				} else if(this.paramType.getParameterType().matches(ParameterType2.NUMBER_STEPS) ) {
					route.setMuskingumSteps(pv.getHecValue());
				}
		 } else if(this.routeMethod.equals(RouteType.MUSKINGUM_CUNGE) && !this.paramType.getParameterType().matches(ParameterType2.N_VALUE_RATIO)) {
			ReachRouting route = (ReachRouting)((SedimentReach)element).getRoutingMethod();
				if(this.paramType.getParameterType().matches(ParameterType2.MANNINGS_N ) ) {
					if(route.getShape().getShapeType().equals(ChannelShape. TRAPEZOID))
						((TrapezoidalReach)route.getShape()).setManningsN(pv.getHecValue());
					else if(route.getShape().getShapeType().equals(ChannelShape. CIRCLE))
						((CircularPipe)route.getShape()).setManningsN(pv.getHecValue());
				}
		 } else if(this.routeMethod.equals(RouteType.MUSKINGUM_CUNGE)) {
				// Reached only for N_VALUE_RATIO, which applies just to an eight-point cross
				// section and goes to that shape's Manning's n setter.
				ReachRouting route = (ReachRouting)((SedimentReach)element).getRoutingMethod();
					if(this.paramType.getParameterType().matches(ParameterType2.N_VALUE_RATIO) ) {
						if(route.getShape().getShapeType().equals(ChannelShape.EIGHT_POINT))
							((EightPointShape)route.getShape()).setManningsN(pv.getHecValue());
					}
		} else if(this.routeMethod.equals(RouteType.MODIFIED_PULS)) {
			 // For modified Puls, the step count becomes the number of reaches in the reservoir
			 // routing.
			 ReservoirReach route = (ReservoirReach)((SedimentReach)element).getRoutingMethod();
			if(this.paramType.getParameterType().matches(ParameterType2.NUMBER_STEPS) ) {
				route.setNumberOfReaches(pv.getHecValue());
			}
		}  else if(this.routeMethod.equals(RouteType.LAG)) {
			 // Lag routing takes only the time lag.
			 LagRoute route = (LagRoute)((SedimentReach)element).getRoutingMethod();
				if(this.paramType.getParameterType().matches(ParameterType2.TIME_LAG ) ) {
				route.setLag(pv.getHecValue());
			}
		} else {
			// MUSKINGUM_CUNGE is always caught by one of the two branches above, so only other
			// route types reach this error.
			ErrorProcessor.notifyError("Programmer Error: No code for "+ routeMethod + " route method " +
					 "in BasinOptimizerParameter.setParameterValue(HmsParam)",
					 ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			 return -1;
		 }
	 }
	 // Also reached when componentType is NONE, so a parameter that never resolved applies nothing
	 // and still returns 0.
	 return 0;
 }
  	/**
  	 *
  	 * @param pv = ParamValue object to distribute
  	 * @param list = List of basin elements (BasinElement2); only subbasins receive values
  	 * @return = error code
  	 */
	public int applyValues(ParamValue pv, List list ) {
	   // A single-element parameter goes through applyValue with the HecDouble. Only the shared
	   // case below uses pv's plain double.
	   if(allSubbasins == false) return applyValue(pv);
	   // Otherwise apply the same value to the loss of every subbasin

	 if(componentType.equals(ParameterKind.LOSS)) {
		 // The shared case only acts on loss parameters. Transform, baseflow and route parameters
		 // marked all-subbasins return 0 without any change.
		 Iterator iter=list.iterator();
		 while(iter.hasNext()) {
			 BasinElement2 basinElement = (BasinElement2)iter.next();
			 // Reaches and other element types are skipped, so the list may hold the whole basin.
			 if(!basinElement.getElementType().equals(ElementType.SUBBASIN) ) continue;
			 // Loss
			 if(this.lossMethod.equals(LossMethod2.INITIAL_CONSTANT)) {
				 InitialConstantLoss2 loss = null;
				// A subbasin is touched only when its own loss method equals the cached one, so a
				// shared parameter for one method leaves subbasins on other methods unchanged.
				// Both loss rates get the same value, and the second is skipped when null.
				if(((Subbasin2)basinElement).getLossRateMethod().equals(LossMethod2.INITIAL_CONSTANT)){
					loss = (InitialConstantLoss2)((Subbasin2)basinElement).getLossRate1();
					if(paramType.equals(ParameterSelection.INITIAL_LOSS) ) {
						// Here the shared double goes to the initial-loss and constant-rate
						// setters, so every matching subbasin receives the same number.
						loss.setInitialLoss(pv.getDoubleValue());
					} else if(paramType.equals(ParameterSelection.LOSS_RATE) ) {
						loss.setConstantLossRate(pv.getDoubleValue());
					}
					loss = (InitialConstantLoss2)((Subbasin2)basinElement).getLossRate2();
					if(loss != null) {
						if(paramType.equals(ParameterSelection.INITIAL_LOSS) ) {
							loss.setInitialLoss(pv.getDoubleValue());
						} else if(paramType.equals(ParameterSelection.LOSS_RATE) ) {
							loss.setConstantLossRate(pv.getDoubleValue());
						}
					}
				}
			 } else if(this.lossMethod.equals(LossMethod2.DEFICIT_CONSTANT)) {
				 DeficitConstantLoss2 loss = null;
				if(((Subbasin2)basinElement).getLossRateMethod().equals(LossMethod2.DEFICIT_CONSTANT)){
					// Deficit constant takes multipliers. LOSS_RATE maps to the loss-rate
					// multiplier, whereas in the initial/constant branch the same selection sets
					// the rate itself.
					loss = (DeficitConstantLoss2)((Subbasin2)basinElement).getLossRate1();
					if(paramType.equals(ParameterSelection.INITIAL_DEFICIT_MULTIPLIER) ) {
							loss.setInitialDeficitMultiplier(pv.getDoubleValue());
					} else if(paramType.equals(ParameterSelection.MAX_DEFICIT_MULTIPLIER)) {
							loss.setMaximumDeficitMultiplier(pv.getDoubleValue());
					} else if(paramType.equals(ParameterSelection.LOSS_RATE) ) {
							loss.setLossRateMultiplier(pv.getDoubleValue());
					} else if(paramType.equals(ParameterSelection.RECOVERY_MULTIPLIER) ) {
							loss.setRecoveryMultiplier(pv.getDoubleValue());
					}
					loss = (DeficitConstantLoss2)((Subbasin2)basinElement).getLossRate2();
					if(loss != null) {
						if(paramType.equals(ParameterSelection.INITIAL_DEFICIT_MULTIPLIER) ) {
							loss.setInitialDeficitMultiplier(pv.getDoubleValue());
						} else if(paramType.equals(ParameterSelection.MAX_DEFICIT_MULTIPLIER)) {
							loss.setMaximumDeficitMultiplier(pv.getDoubleValue());
						} else if(paramType.equals(ParameterSelection.LOSS_RATE) ) {
							loss.setLossRateMultiplier(pv.getDoubleValue());
						} else if(paramType.equals(ParameterSelection.RECOVERY_MULTIPLIER) ) {
							loss.setRecoveryMultiplier(pv.getDoubleValue());
						}
					}
				}
			 } else if(this.lossMethod.equals(LossMethod2.GRIDDED_DEFICIT_CONSTANT)) {
				if(((Subbasin2)basinElement).getLossRateMethod().equals(LossMethod2.GRIDDED_DEFICIT_CONSTANT)){
					 // Not supported
				}
			 } else if(this.lossMethod.equals(LossMethod2.EXPONENTIAL)) {
				 ExponentialLoss2 loss = null;
				if(((Subbasin2)basinElement).getLossRateMethod().equals(LossMethod2.EXPONENTIAL)){
					// Exponential uses its own factor selections, such as PRECIP_EXPONENT_FACTOR,
					// rather than the types applyValue matches.
					loss = (ExponentialLoss2)((Subbasin2)basinElement).getLossRate1();
					if(paramType.equals(ParameterSelection.INITIAL_RANGE) ) {
						loss.setInitialRange(pv.getDoubleValue());
					} else if(paramType.equals(ParameterSelection.LOSS_COEFFICIENT_RATIO) ) {
						loss.setLossCoefficientRatio(pv.getDoubleValue());
					} else if(paramType.equals(ParameterSelection.PRECIP_EXPONENT_FACTOR) ) {
						loss.setPrecipExponent(pv.getDoubleValue());
					} else if(paramType.equals(ParameterSelection.START_COEFFICIENT_FACTOR) ) {
						loss.setStartLossCoefficient(pv.getDoubleValue());
					}
					loss = (ExponentialLoss2)((Subbasin2)basinElement).getLossRate2();
					if(loss != null) {
						if(paramType.equals(ParameterSelection.INITIAL_RANGE) ) {
							loss.setInitialRange(pv.getDoubleValue());
						} else if(paramType.equals(ParameterSelection.LOSS_COEFFICIENT_RATIO) ) {
							loss.setLossCoefficientRatio(pv.getDoubleValue());
						} else if(paramType.equals(ParameterSelection.PRECIP_EXPONENT_FACTOR) ) {
							loss.setPrecipExponent(pv.getDoubleValue());
						} else if(paramType.equals(ParameterSelection.START_COEFFICIENT_FACTOR) ) {
							loss.setStartLossCoefficient(pv.getDoubleValue());
						}
					}
				}
			 } else if(this.lossMethod.equals(LossMethod2.SMITH_PARLANGE)) {
				GreenAmptInfiltration loss = null;
				if(((Subbasin2)basinElement).getLossRateMethod().equals(LossMethod2.SMITH_PARLANGE)){
					// Smith Parlange takes seven factor setters, one per soil property written by
					// applyValue.
					loss = (GreenAmptInfiltration)((Subbasin2)basinElement).getLossRate1();
					if(paramType.equals(ParameterSelection.INITIAL_CONTENT_FACTOR) ) {
						loss.setInitialContentFactor(pv.getDoubleValue());
					} else if(paramType.equals(ParameterSelection.SATURATED_CONTENT_FACTOR) ) {
						loss.setSaturatedContentFactor(pv.getDoubleValue());
					} else if(paramType.equals(ParameterSelection.RESIDUAL_CONTENT_FACTOR) ) {
						loss.setResidualContentFactor(pv.getDoubleValue());
					} else if(paramType.equals(ParameterSelection.PORE_DISTRIBUTION_FACTOR) ) {
						loss.setPoreDistributionFactor(pv.getDoubleValue());
					} else if(paramType.equals(ParameterSelection.BUBBLING_PRESSURE_FACTOR) ) {
						loss.setBubblingPressureFactor(pv.getDoubleValue());
					} else if(paramType.equals(ParameterSelection.SATURATED_CONDUCTIVITY_FACTOR) ) {
						loss.setSaturatedConductivityFactor(pv.getDoubleValue());
					} else if(paramType.equals(ParameterSelection.BETA_ZERO_FACTOR) ) {
						loss.setBetaZeroFactor(pv.getDoubleValue());
					}
					loss = (GreenAmptInfiltration)((Subbasin2)basinElement).getLossRate2();
					if(loss != null) {
						if(paramType.equals(ParameterSelection.INITIAL_CONTENT_FACTOR) ) {
							loss.setInitialContentFactor(pv.getDoubleValue());
						} else if(paramType.equals(ParameterSelection.SATURATED_CONTENT_FACTOR) ) {
							loss.setSaturatedContentFactor(pv.getDoubleValue());
						} else if(paramType.equals(ParameterSelection.RESIDUAL_CONTENT_FACTOR) ) {
							loss.setResidualContentFactor(pv.getDoubleValue());
						} else if(paramType.equals(ParameterSelection.PORE_DISTRIBUTION_FACTOR) ) {
							loss.setPoreDistributionFactor(pv.getDoubleValue());
						} else if(paramType.equals(ParameterSelection.BUBBLING_PRESSURE_FACTOR) ) {
							loss.setBubblingPressureFactor(pv.getDoubleValue());
						} else if(paramType.equals(ParameterSelection.SATURATED_CONDUCTIVITY_FACTOR) ) {
							loss.setSaturatedConductivityFactor(pv.getDoubleValue());
						} else if(paramType.equals(ParameterSelection.BETA_ZERO_FACTOR) ) {
							loss.setBetaZeroFactor(pv.getDoubleValue());
						}
					}
				}
			 } else if(this.lossMethod.equals(LossMethod2.GREEN_AND_AMPT)) {
				GreenAmptLoss loss = null;
				if(((Subbasin2)basinElement).getLossRateMethod().equals(LossMethod2.GREEN_AND_AMPT)){
					loss = (GreenAmptLoss)((Subbasin2)basinElement).getLossRate1();
					if(paramType.equals(ParameterSelection.INITIAL_LOSS) ) {
						// INITIAL_LOSS here feeds setInitialLossFactor, whereas the
						// initial/constant branch sends the same selection to setInitialLoss.
						loss.setInitialLossFactor(pv.getDoubleValue());
					} else if(paramType.equals(ParameterSelection.WETTING_FRONT_FACTOR) ) {
						loss.setWettingFrontFactor(pv.getDoubleValue());
					} else if(paramType.equals(ParameterSelection.MOISTURE_DEFICIT_FACTOR) ) {
						loss.setMoistureDeficitFactor(pv.getDoubleValue());
					} else if(paramType.equals(ParameterSelection.CONDUCTIVITY_FACTOR) ) {
						loss.setConductivityFactor(pv.getDoubleValue());
					}
					loss = (GreenAmptLoss)((Subbasin2)basinElement).getLossRate2();
					if(loss != null) {
						if(paramType.equals(ParameterSelection.INITIAL_LOSS) ) {
							loss.setInitialLossFactor(pv.getDoubleValue());
						} else if(paramType.equals(ParameterSelection.WETTING_FRONT_FACTOR) ) {
							loss.setWettingFrontFactor(pv.getDoubleValue());
						} else if(paramType.equals(ParameterSelection.MOISTURE_DEFICIT_FACTOR) ) {
							loss.setMoistureDeficitFactor(pv.getDoubleValue());
						} else if(paramType.equals(ParameterSelection.CONDUCTIVITY_FACTOR) ) {
							loss.setConductivityFactor(pv.getDoubleValue());
						}
					}
				}
			 } else if(this.lossMethod.equals(LossMethod2.SCS)) {
				ScsLoss2 loss = null;
				if(((Subbasin2)basinElement).getLossRateMethod().equals(LossMethod2.SCS)){
					// SCS shares three scales: abstraction, area and the general scale factor.
					loss = (ScsLoss2)((Subbasin2)basinElement).getLossRate1();
					if(this.paramType.equals(ParameterSelection.ABSTRACTION_SCALE) ) {
						loss.setAbstractionScale(pv.getDoubleValue());
					} else if(this.paramType.equals(ParameterSelection.AREA_SCALE) ) {
						loss.setAreaScale(pv.getDoubleValue());
					} else if(this.paramType.equals(ParameterSelection.SCALE_FACTOR) ) {
						loss.setScaleFactor(pv.getDoubleValue());
					}
					loss = (ScsLoss2)((Subbasin2)basinElement).getLossRate2();
					if(loss != null) {
						if(this.paramType.equals(ParameterSelection.ABSTRACTION_SCALE) ) {
							loss.setAbstractionScale(pv.getDoubleValue());
						} else if(this.paramType.equals(ParameterSelection.AREA_SCALE) ) {
							loss.setAreaScale(pv.getDoubleValue());
						} else if(this.paramType.equals(ParameterSelection.SCALE_FACTOR) ) {
							loss.setScaleFactor(pv.getDoubleValue());
						}
					}
				}
			 }else if(this.lossMethod.equals(LossMethod2.SOIL_MOISTURE_ACCOUNT)) {
				DeficitConstantLoss3 loss = null, loss2=null;
				if(((Subbasin2)basinElement).getLossRateMethod().equals(LossMethod2.SOIL_MOISTURE_ACCOUNT)){
					// Soil moisture accounting fetches both loss rates up front and writes each
					// scale to the second one only when it exists.
					loss = (DeficitConstantLoss3)((Subbasin2)basinElement).getLossRate1();
					loss2 =(DeficitConstantLoss3)((Subbasin2)basinElement).getLossRate2();
					if(this.paramType.equals(ParameterSelection.INFILTRATION_RATE ) ) {
						loss.setInfiltrationRate(pv.getDoubleValue());
						if( loss2 != null)
							loss2.setInfiltrationRate(pv.getDoubleValue());
					} else if(this.paramType.equals(ParameterSelection.PERCOLATION_RATE ) ) {
						loss.setPercolationRate(pv.getDoubleValue());
						if( loss2 != null)
							loss2.setPercolationRate(pv.getDoubleValue());
					} else if(this.paramType.equals(ParameterSelection.SOIL_STORAGE_SCALE ) ) {
						loss.setSoilStorageScale(pv.getDoubleValue());
						if( loss2 != null)
							loss2.setSoilStorageScale(pv.getDoubleValue());
					} else if(this.paramType.equals(ParameterSelection.GW1_STORAGE_SCALE ) ) {
						loss.setGw1StorageScale(pv.getDoubleValue());
						if( loss2 != null)
							loss2.setGw1StorageScale(pv.getDoubleValue());
					} else if(this.paramType.equals(ParameterSelection.GW2_STORAGE_SCALE ) ) {
						loss.setGw2StorageScale(pv.getDoubleValue());
						if( loss2 != null)
							loss2.setGw2StorageScale(pv.getDoubleValue());
					} else if(this.paramType.equals(ParameterSelection.INFILTRATION_LIMIT ) ) {
						loss.setInfiltrationLimit(pv.getDoubleValue());
						if( loss2 != null)
							loss2.setInfiltrationLimit(pv.getDoubleValue());
					} else if(this.paramType.equals(ParameterSelection.PERCOLATION_LIMIT ) ) {
						loss.setPercolationLimit(pv.getDoubleValue());
						if( loss2 != null)
							loss2.setPercolationLimit(pv.getDoubleValue());
					} else if(this.paramType.equals(ParameterSelection.SOIL_MAX_STORAGE_SCALE ) ) {
						loss.setSoilMaxStorageScale(pv.getDoubleValue());
						if( loss2 != null)
							loss2.setSoilMaxStorageScale(pv.getDoubleValue());
					} else if(this.paramType.equals(ParameterSelection.SOIL_TENSION_SCALE ) ) {
						loss.setSoilTensionScale(pv.getDoubleValue());
						if( loss2 != null)
							loss2.setSoilTensionScale(pv.getDoubleValue());
					} else if(this.paramType.equals(ParameterSelection.GW1_MAX_STORAGE_SCALE ) ) {
						loss.setGw1MaxStorageScale(pv.getDoubleValue());
						if( loss2 != null)
							loss2.setGw1MaxStorageScale(pv.getDoubleValue());
					} else if(this.paramType.equals(ParameterSelection.GW2_MAX_STORAGE_SCALE ) ) {
						loss.setGw2MaxStorageScale(pv.getDoubleValue());
						if( loss2 != null)
							loss2.setGw2MaxStorageScale(pv.getDoubleValue());
					} else if(this.paramType.equals(ParameterSelection.SOIL_MAX_INFILTRATION_SCALE ) ) {
						loss.setSoilMaxInfiltrationScale(pv.getDoubleValue());
						if( loss2 != null)
							loss2.setSoilMaxInfiltrationScale(pv.getDoubleValue());
					} else if(this.paramType.equals(ParameterSelection.SOIL_MAX_PERCOLATION_SCALE ) ) {
						loss.setSoilMaxPercolationScale(pv.getDoubleValue());
						if( loss2 != null)
							loss2.setSoilMaxPercolationScale(pv.getDoubleValue());
					} else if(this.paramType.equals(ParameterSelection.GW1_MAX_PERCOLATION_SCALE ) ) {
						loss.setGw1MaxPercolationScale(pv.getDoubleValue());
						if( loss2 != null)
							loss2.setGw1MaxPercolationScale(pv.getDoubleValue());
					} else if(this.paramType.equals(ParameterSelection.GW2_MAX_PERCOLATION_SCALE ) ) {
						loss.setGw2MaxPercolationScale(pv.getDoubleValue());
						if( loss2 != null)
							loss2.setGw2MaxPercolationScale(pv.getDoubleValue());
					} else if(this.paramType.equals(ParameterSelection.GW1_STORAGE_COEFFICIENT_SCALE ) ) {
						loss.setGw1StorageCoefficientScale(pv.getDoubleValue());
						if( loss2 != null)
							loss2.setGw1StorageCoefficientScale(pv.getDoubleValue());
					} else if(this.paramType.equals(ParameterSelection.GW2_STORAGE_COEFFICIENT_SCALE ) ) {
						loss.setGw2StorageCoefficientScale(pv.getDoubleValue());
						if( loss2 != null)
							loss2.setGw2StorageCoefficientScale(pv.getDoubleValue());
					}
				}
			 }else {
				// This error fires on the first subbasin reached, so an empty list, or one without
				// subbasins, returns 0 even for an unsupported method.
				ErrorProcessor.notifyError("Programmer Error: No code for "+ lossMethod + " loss method" +
						 " in BasinOptimizerParameter.setParameterValue(HmsParam, Vector)",
						 ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

				 return -1;
			 }
		 }
	 }
	 // Subbasins skipped because they use a different loss method are not counted as errors.
	 return 0;
 }

     /**
 	 * Work out which type of object and parameters are associated with the object and type,
 	 * then correct the type as appropriate.
 	 * @return int for error condition - 0 = success
 	 */
    protected int resolveTypes() {
    	// problem stays false when a group's checks do not match the parameter's type, so such a
    	// selection is accepted without a method test.
    	boolean problem=false;
    	// This list holds every selection treated as a loss parameter. A selection whose type
    	// matches none of the checks below is accepted for any loss method.
    	if(this.paramType.equals(ParameterSelection.CONSTANT_LOSS) ||
    			this.paramType.equals(ParameterSelection.RECOVERY_RATE) ||
    			this.paramType.equals(ParameterSelection.RECOVERY_FACTOR) ||
    			this.paramType.equals(ParameterSelection.LOSS_FRACTION) ||
    			this.paramType.equals(ParameterSelection.INITIAL_DEFICIT) ||
    			this.paramType.equals(ParameterSelection.MAX_DEFICIT) ||
    		  this.paramType.equals(ParameterSelection.IMPERVIOUS_SCALE) ||
    		  this.paramType.equals(ParameterSelection.IMPERVIOUS_FRACTION) ||
    		  this.paramType.equals(ParameterSelection.DEFICIT_SCALE) ||
    		  this.paramType.equals(ParameterSelection.DEFICIT_RATE) ||
    		  this.paramType.equals(ParameterSelection.CAPACITY_SCALE) ||
    		  this.paramType.equals(ParameterSelection.PERCOLATION_SCALE) ||
    		  this.paramType.equals(ParameterSelection.PERCENT_IMPERVIOUS) ||
    		  this.paramType.equals(ParameterSelection.SUCTION) ||
    		  this.paramType.equals(ParameterSelection.CONDUCTIVITY) ||
    		  this.paramType.equals(ParameterSelection.BETA_ZERO) ||
    		  this.paramType.equals(ParameterSelection.BUBBLING_PRESSURE) ||
    		  this.paramType.equals(ParameterSelection.SATURATED_CONDUCTIVITY) ||
    		  this.paramType.equals(ParameterSelection.INITIAL_CONTENT) ||
    		  this.paramType.equals(ParameterSelection.PORE_DISTRIBUTION) ||
    		  this.paramType.equals(ParameterSelection.RESIDUAL_CONTENT) ||
    		  this.paramType.equals(ParameterSelection.SATURATED_CONTENT) ||
    		  this.paramType.equals(ParameterSelection.INFILTRATION_PARAM) ||
    		  this.paramType.equals(ParameterSelection.PERCOLATION_PARAM) ||
    		  this.paramType.equals(ParameterSelection.SOIL_MAX_STORAGE) ||
    		  this.paramType.equals(ParameterSelection.SOIL_TENSION_STORAGE) ||
    		  this.paramType.equals(ParameterSelection.GW1_MAX_STORAGE) ||
    		  this.paramType.equals(ParameterSelection.GW2_MAX_STORAGE) ||
    		  this.paramType.equals(ParameterSelection.GW1_MAX_PERCOLATION) ||
    		  this.paramType.equals(ParameterSelection.GW2_MAX_PERCOLATION) ||
    		  this.paramType.equals(ParameterSelection.GW1_STORAGE_COEFFICIENT) ||
    		  this.paramType.equals(ParameterSelection.GW2_STORAGE_COEFFICIENT) ||
    		  this.paramType.equals(ParameterSelection.INFILTRATION_INDEX) ||
    		  this.paramType.equals(ParameterSelection.PERCOLATION_INDEX) ||
    		  this.paramType.equals(ParameterSelection.SOIL_MAX_INFILTRATION) ||
    		  this.paramType.equals(ParameterSelection.SOIL_MAX_PERCOLATION) ||
    		  this.paramType.equals(ParameterSelection.INITIAL_SOIL_STORAGE) ||
    		  this.paramType.equals(ParameterSelection.INITIAL_GW1_STORAGE) ||
    		  this.paramType.equals(ParameterSelection.INITIAL_GW2_STORAGE) ) {
    		this.componentType=ParameterKind.LOSS;
    		// Loss parameters also cache the transform method, because the plane tag only applies
    		// to kinematic-wave subbasins.
    		this.lossMethod=((Subbasin2)element).getLossRateMethod();
    		this.transformMethod=((Subbasin2)element).getTransformMethod();
    		// For other transforms the tag is dropped; for example "Name (2)" on a Clark subbasin
    		// then loads and writes loss rate 1, not 2, and getVariantName omits the tag.
    		if(this.transformMethod.equals(TransformMethod.kinematicWave) == false)
    			this.variant = 0;
    		if(this.paramType.getParameterType().matches(ParameterType2.LOSS_INITIAL)){
    			// Initial loss is valid only for initial/constant, exponential and Green and Ampt.
    			problem=!(lossMethod.equals(LossMethod2.INITIAL_CONSTANT) || lossMethod.equals(LossMethod2.EXPONENTIAL) ||
    					lossMethod.equals(LossMethod2.GREEN_AND_AMPT));
    		}
    		else if(this.paramType.getParameterType().matches(ParameterType2.LOSS_CONSTANT_RATE )){
    			// The constant rate is accepted for initial/constant and deficit constant
    			// subbasins.
    			problem=!(lossMethod.equals(LossMethod2.INITIAL_CONSTANT) || lossMethod.equals(LossMethod2.DEFICIT_CONSTANT));
    		}
    		else if(this.paramType.getParameterType().matches(ParameterType2.SCS_INITIAL_ABSTRACTION ) ||
    				this.paramType.getParameterType().matches(ParameterType2.SCS_CURVE_NUMBER) ){
    			problem=!(lossMethod.equals(LossMethod2.SCS));
    		}
    		else if(this.paramType.getParameterType().matches(ParameterType2.PRECIP_EXPONENT) ||
    				this.paramType.getParameterType().matches(ParameterType2.LOSS_COEFFICIENT_RATIO) ||
    				this.paramType.getParameterType().matches(ParameterType2.START_LOSS_COEFFICIENT) ||
    				this.paramType.getParameterType().matches(ParameterType2.INITIAL_RANGE)){
    			problem=!(lossMethod.equals(LossMethod2.EXPONENTIAL));
    		}
    		else if(this.paramType.getParameterType().matches(ParameterType2.DC_INITIAL_DEFICIT ) ||
    				this.paramType.getParameterType().matches(ParameterType2.DC_MAX_DEFICIT ) ||
    				this.paramType.getParameterType().matches(ParameterType2.DC_RECOVERY_FACTOR ) ||
    				this.paramType.getParameterType().matches(ParameterType2.DC_PERC_RATE)){
    			problem=!(lossMethod.equals(LossMethod2.DEFICIT_CONSTANT));
    		}
    		else if(this.paramType.getParameterType().matches(ParameterType2.GA_MOISTURE_DEFICIT) ||
    				this.paramType.getParameterType().matches(ParameterType2.GA_HYDRAULIC_CONDUCTIVITY) ||
    				this.paramType.getParameterType().matches(ParameterType2.GA_WETTING_FRONT_SUCTION) ){
    			problem=!(lossMethod.equals(LossMethod2.GREEN_AND_AMPT));
    		}
    		else if(this.paramType.getParameterType().matches(ParameterType2.SP_BETA_ZERO ) ||
    				this.paramType.getParameterType().matches(ParameterType2.SP_BUBBLING_PRESSURE ) ||
    				this.paramType.getParameterType().matches(ParameterType2.SP_PORE_DISTRIBUTION ) ||
    				this.paramType.getParameterType().matches(ParameterType2.SP_SATURATED_CONDUCTIVITY) ||
    					this.paramType.getParameterType().matches(ParameterType2.SP_INIT_WATER_CONTENT ) ||
    					this.paramType.getParameterType().matches(ParameterType2.SP_RES_WATER_CONTENT ) ||
    					this.paramType.getParameterType().matches(ParameterType2.SP_SAT_WATER_CONTENT ) ){
    			// All seven Smith Parlange types require a Smith Parlange loss.
    			problem=!(lossMethod.equals(LossMethod2.SMITH_PARLANGE));
    		}
    		else if(this.paramType.equals(ParameterSelection.INFILTRATION_PARAM)||
    				this.paramType.equals(ParameterSelection.PERCOLATION_PARAM)||
    				this.paramType.equals(ParameterSelection.SOIL_MAX_STORAGE)||
    				this.paramType.equals(ParameterSelection.SOIL_TENSION_STORAGE)||
    				this.paramType.equals(ParameterSelection.GW1_MAX_STORAGE)||
    				this.paramType.equals(ParameterSelection.INITIAL_GW1_STORAGE)||
    				this.paramType.equals(ParameterSelection.GW1_MAX_PERCOLATION)||
    				this.paramType.equals(ParameterSelection.GW1_STORAGE_COEFFICIENT)||
    				this.paramType.equals(ParameterSelection.GW2_MAX_STORAGE)||
    				this.paramType.equals(ParameterSelection.INITIAL_GW2_STORAGE)||
    				this.paramType.equals(ParameterSelection.GW2_MAX_PERCOLATION)||
    				this.paramType.equals(ParameterSelection.GW2_STORAGE_COEFFICIENT)||
    				this.paramType.equals(ParameterSelection.INFILTRATION_INDEX)||
    				this.paramType.equals(ParameterSelection.PERCOLATION_INDEX)||
    				this.paramType.equals(ParameterSelection.INITIAL_SOIL_STORAGE)||
    				this.paramType.equals(ParameterSelection.SOIL_MAX_INFILTRATION)||
    				this.paramType.equals(ParameterSelection.SOIL_MAX_PERCOLATION)){
    			// Soil-moisture selections are checked here by identity. They only reach this test
    			// when none of the type checks above matched them first.
    			problem=(this.lossMethod.equals(LossMethod2.SOIL_MOISTURE_ACCOUNT)==false);
    		}

    		if(problem) {
    			// Error 10900 quotes the tagged name, the same message loadParameter uses for an
    			// unknown name. The -1 stops loadParameter before loadValue.
    			Object[] objArray = new Object[1];
    			objArray[0]=getVariantName();
    			ErrorProcessor.notifyError(10900, objArray,
    					 ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
    			return -1;
    		}
    		return 0;
    	} else if(this.paramType.equals(ParameterSelection.CLARK_TRANSFORM) ||
    			this.paramType.equals(ParameterSelection.SNYDER_TRANSFORM) ||
    			this.paramType.equals(ParameterSelection.SCS_TRANSFORM) ||
    			this.paramType.equals(ParameterSelection.MODIFIED_CLARK_TRANSFORM)  ||
    			this.paramType.equals(ParameterSelection.KINEMATIC_TRANSFORM) ) {
    		// Transform parameters read only the transform method. A selection whose type is none
    		// of the Clark, SCS or Snyder types passes for any transform.
    		this.componentType=ParameterKind.TRANSFORM;
    		this.transformMethod=((Subbasin2)element).getTransformMethod();
    		if(this.paramType.getParameterType().matches(ParameterType2.CLARK_R)||
    				this.paramType.getParameterType().matches(ParameterType2.CLARK_TC) )
    			problem=!(transformMethod.equals(TransformMethod.clark) || transformMethod.equals(TransformMethod.modifiedClark));
    		else if(this.paramType.getParameterType().matches(ParameterType2.SCS_LAG))
    			problem=!transformMethod.equals(TransformMethod.scs);
    		else if(this.paramType.getParameterType().matches(ParameterType2.SNYDER_CP)||
    				this.paramType.getParameterType().matches(ParameterType2.SNYDER_TP) )
    			problem=!transformMethod.equals(TransformMethod.snyder);

    		if(problem) {
    			Object[] objArray = new Object[1];
    			objArray[0]=getVariantName();
    			ErrorProcessor.notifyError(10900, objArray,
    					 ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
    			return -1;
    		}
       		return 0;
    	} else if(this.paramType.equals(ParameterSelection.BOUSSINESQ_HYDRAULIC) ||
    			this.paramType.equals(ParameterSelection.BOUSSINESQ_POROSITY)  ) {
    		this.componentType=ParameterKind.BASEFLOW;
    		// Boussinesq conductivity and porosity need a Boussinesq baseflow.
    		this.baseflowMethod=((Subbasin2)element).getBaseflowMethod();
    		problem=(baseflowMethod.equals(BaseflowMethod.BOUSSINESQ)==false);
    		if(problem) {
    			Object[] objArray = new Object[1];
    			objArray[0]=getVariantName();
    			ErrorProcessor.notifyError(10900, objArray,
    					 ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
    			return -1;
    		}
       		return 0;
    	} else if(this.paramType.equals(ParameterSelection.RECESSION_INITIAL) ||
    			this.paramType.equals(ParameterSelection.GROUNDWATER_RATE) ) {
    		this.componentType=ParameterKind.BASEFLOW;
    		this.baseflowMethod=((Subbasin2)element).getBaseflowMethod();
    		// Initial flow and rate are accepted for recession, monthly recession and Boussinesq
    		// baseflow.
    		problem=!(baseflowMethod.equals(BaseflowMethod.RECESSION) || baseflowMethod.equals(BaseflowMethod.
    				RECESSION_MONTHLY) || baseflowMethod.equals(BaseflowMethod.BOUSSINESQ));
    		if(problem) {
    			Object[] objArray = new Object[1];
    			objArray[0]=getVariantName();
    			ErrorProcessor.notifyError(10900, objArray,
    					 ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
    			return -1;
    		}
       		return 0;
    	} else if(this.paramType.equals(ParameterSelection.GROUNDWATER_PARAM) ) {
    		this.componentType=ParameterKind.BASEFLOW;
    		this.baseflowMethod=((Subbasin2)element).getBaseflowMethod();
    		// This selection is accepted only for the two recession methods.
    		problem=!(baseflowMethod.equals(BaseflowMethod.RECESSION) || baseflowMethod.equals(BaseflowMethod.
    				RECESSION_MONTHLY));
    		if(problem) {
    			Object[] objArray = new Object[1];
    			objArray[0]=getVariantName();
    			ErrorProcessor.notifyError(10900, objArray,
    					 ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
    			return -1;
    		}
       		return 0;
    	} else if(this.paramType.equals(ParameterSelection.SMA_LAYER) ||
    			this.paramType.equals(ParameterSelection.BOUSSINESQ_PARAM) ) {
    		this.componentType=ParameterKind.BASEFLOW;
    		this.baseflowMethod=((Subbasin2)element).getBaseflowMethod();
    		// These two selections are accepted for recession or Boussinesq baseflow.
    		problem=!(baseflowMethod.equals(BaseflowMethod.RECESSION) || baseflowMethod.equals(BaseflowMethod.BOUSSINESQ));
    		if(problem) {
    			Object[] objArray = new Object[1];
    			objArray[0]=getVariantName();
    			ErrorProcessor.notifyError(10900, objArray,
    					 ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
    			return -1;
    		}
       		return 0;
    	} else if(this.paramType.equals(ParameterSelection.LAYER1_VALUE) ||
    			this.paramType.equals(ParameterSelection.LAYER2_VALUE) ||
    			this.paramType.equals(ParameterSelection.LAYER1_LIMIT) ||
    			this.paramType.equals(ParameterSelection.LAYER2_LIMIT) ) {
    		this.componentType=ParameterKind.BASEFLOW;
    		this.baseflowMethod=((Subbasin2)element).getBaseflowMethod();
    		// Layer coefficients and counts need SMA baseflow; applyValue and loadValue also check
    		// the layer type.
    		problem=!(baseflowMethod.equals(BaseflowMethod.SMA));
    		if(problem) {
    			Object[] objArray = new Object[1];
    			objArray[0]=getVariantName();
    			ErrorProcessor.notifyError(10900, objArray,
    					 ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
    			return -1;
    		}
       		return 0;
    	}
    	else if(this.paramType.equals(ParameterSelection.ROUTING_STEPS)) {
    		// The step count is flagged integer-only before the method check, so the flag stays
    		// set even when -1 is returned.
    		this.integerOnly=true;
    		this.componentType=ParameterKind.ROUTE;
    		// Route parameters read the method from the element as a SedimentReach, so the element
    		// must be a reach.
    		this.routeMethod=((SedimentReach)element).getRoutingMethodType();

    		problem=!(routeMethod.equals(RouteType.MUSKINGUM) || routeMethod.equals(RouteType.MODIFIED_PULS) );
    		if(problem) {
    			Object[] objArray = new Object[1];
    			objArray[0]=getVariantName();
    			ErrorProcessor.notifyError(10900, objArray,
    					 ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
    			return -1;
    		}
    		return 0;
    	} else if(this.paramType.equals(ParameterSelection.ROUTING_PARAM_A) ||
    			this.paramType.equals(ParameterSelection.ROUTING_PARAM_B) ||
    			this.paramType.equals(ParameterSelection.ROUTING_PARAM_C)) {
    		this.componentType=ParameterKind.ROUTE;
    		this.routeMethod=((SedimentReach)element).getRoutingMethodType();
    		// A time lag needs a lag route, and K or X needs a Muskingum route. Any other type
    		// among these three selections passes.
    		if(this.paramType.getParameterType().matches(ParameterType2.TIME_LAG) )
    		problem=
    			!(routeMethod.equals(RouteType.LAG));
    		else if(this.paramType.getParameterType().matches(ParameterType2.MUSK_K)||
    				this.paramType.getParameterType().matches(ParameterType2.MUSK_X))
    		problem=
    			!(routeMethod.equals(RouteType.MUSKINGUM));

    		if(problem) {
    			Object[] objArray = new Object[1];
    			objArray[0]=getVariantName();
    			ErrorProcessor.notifyError(10900, objArray,
    					 ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
    			return -1;
    		}
    		return 0;
    	} else if(this.paramType.equals(ParameterSelection.TRANSFORM_BASIN) ||
    			this.paramType.equals(ParameterSelection.TRANSFORM_REACH)) {
    		// These two selections serve both element kinds: on a subbasin they target a
    		// kinematic-wave transform, on a reach the routing method. An element that is neither
    		// leaves componentType as it was and returns 0.
    		if(element.getElementType().equals(ElementType.SUBBASIN)) {
    			this.componentType=ParameterKind.TRANSFORM;
    			this.transformMethod=((Subbasin2)element).getTransformMethod();
    			if (this.transformMethod.equals(TransformMethod.kinematicWave))
    				problem = false;
    			else problem = true;
    		} else if(element.getElementType().equals(ElementType.REACH)) {
    			this.componentType=ParameterKind.ROUTE;
    			this.routeMethod = ((SedimentReach)element).
    				getRoutingMethodType();
    			// On a reach, Manning's n needs Muskingum-Cunge, while the n-value ratio accepts
    			// kinematic wave or Muskingum-Cunge routing.
    			if(this.paramType.getParameterType().matches(ParameterType2.MANNINGS_N) ){
    				problem = !( (routeMethod.equals(RouteType.MUSKINGUM_CUNGE)) || (routeMethod.equals(RouteType.MUSKINGUM_CUNGE)) );
    			} else if(this.paramType.getParameterType().matches(ParameterType2.N_VALUE_RATIO) ){
    				problem = !( (routeMethod.equals(RouteType.KINEMATIC_WAVE)) || (routeMethod.equals(RouteType.MUSKINGUM_CUNGE)) );
    			}
    		}
    		if(problem) {
    			Object[] objArray = new Object[1];
    			objArray[0]=getVariantName();
    			ErrorProcessor.notifyError(10900, objArray,
    					 ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
    			return -1;
    		}
    	}
       // Selections outside every group also end here with success, leaving componentType
       // unchanged.
       return 0;
    }

    /** Convenience method, breakout up the preparation of min and max for copy to the lower
     * level containers. Both required but repeated code, generally.
     * @param pv
     */
    private void captureBounds(ParamValue pv) {
    	// The bounds are the limits pv itself reports through copyAtMin and copyAtMax.
    	minValue = pv.copyAtMin();
    	maxValue = pv.copyAtMax();
	}

    private void captureBoundsRounded(ParamValue pv, double dif, int precision) {
    	// The maximum comes from pv, but the minimum copied from pv is then overwritten with dif
    	// at the given decimals. For example, the curve-number call passes 35.0 and 0, so minValue
    	// becomes 35 with no decimals whatever pv's own lower limit is.
    	minValue = pv.copyAtMin();
    	minValue.setValueAndPrecision(dif, precision);
    	maxValue = pv.copyAtMax();
	}
    /**
     * Load the value, min and max from the basin element and associated flow element.
     * @param pv value to load.
     */
    protected void loadValue(ParamValue pv) {
		// pv starts out undefined, so a branch that finds no matching component leaves it
		// undefined. The unit system comes from the element, or 0 when none is bound.
		pv.getHecValue().setUndefined();
		if(element != null ) pv.setParam(paramType.getParameterType(), element.getUnitSystem());
		else pv.setParam(paramType.getParameterType(), 0);
		if(componentType.equals(ParameterKind.LOSS)) {
			if(allSubbasins) {
				// With all subbasins there is no single component to read. Only a SCALE_FACTOR
				// type is seeded, at 1.00 with bounds; any other shared loss parameter keeps an
				// undefined value and whatever bounds were already held.
				if(paramType.getParameterType().matches(ParameterType2.SCALE_FACTOR) ) {
					// A factor shared by all subbasins starts at 1
					pv.setValueAndPrecision(1.0, 2 );
					captureBounds(pv);
				}
			}else if(this.lossMethod.equals(LossMethod2.EXPONENTIAL) ) {
				ExponentialLoss2 loss = null;
				switch(variant){
				 // Variant selection mirrors applyValue. Variant 3 returns at once and so also
				 // skips the precision step at the end of this method.
				 case 0: case 1:	loss = (ExponentialLoss2)((Subbasin2)element).getLossRate1();break;
				 case 2:			loss = (ExponentialLoss2)((Subbasin2)element).getLossRate2();break;
				 default: return;
				}
				if(paramType.getParameterType().matches(ParameterType2.PRECIP_EXPONENT) ) {
					pv.setHecValue(loss.getPrecipExponent());
					captureBoundsRounded(pv, 0.001, 3);
				} else if(paramType.getParameterType().matches(ParameterType2.INITIAL_RANGE) ) {
					pv.setHecValue(loss.getInitialRange());
					captureBoundsRounded(pv, 0.001, 3);
				}  else if(paramType.getParameterType().matches(ParameterType2.LOSS_COEFFICIENT_RATIO) ){
					pv.setHecValue(loss.getLossCoefficientRatio());
					// The loss coefficient ratio uses 0.275 as its lower bound, instead of the
					// 0.001 used for the other exponential values.
					captureBoundsRounded(pv, 0.275, 3);
				} else if(paramType.getParameterType().matches(ParameterType2.START_LOSS_COEFFICIENT) ){
					pv.setHecValue(loss.getStartLossCoefficient());
					captureBoundsRounded(pv, 0.001, 3);
				}
		 } else if(lossMethod.equals(LossMethod2.INITIAL_CONSTANT)) {
			 InitialConstantLoss2 loss = null;
			 switch(variant){
			 case 0: case 1:	loss = (InitialConstantLoss2)((Subbasin2)element).getLossRate1();break;
			 case 2:			loss = (InitialConstantLoss2)((Subbasin2)element).getLossRate2();break;
			 default: return;
			 }
			if(paramType.getParameterType().matches(ParameterType2.LOSS_INITIAL) ) {
				pv.setHecValue(loss.getInitialLoss());
				captureBoundsRounded(pv, 0.001, 3);
			} else if(paramType.getParameterType().matches(ParameterType2.LOSS_CONSTANT_RATE) ) {
				pv.setHecValue(loss.getConstantLossRate());
				captureBoundsRounded(pv, 0.001, 3);
			}
		 } else if(lossMethod.equals(LossMethod2.SMITH_PARLANGE)) {
			 GreenAmptInfiltration loss = null;
			 switch(variant){
			 case 0: case 1:	loss = (GreenAmptInfiltration)((Subbasin2)element).getLossRate1();break;
			 case 2:			loss = (GreenAmptInfiltration)((Subbasin2)element).getLossRate2();break;
			 default: return;
			 }
			if(paramType.equals(ParameterSelection.BETA_ZERO) ) {
				pv.setHecValue(loss.getBetaZero());
				// Smith Parlange values keep pv's own lower bound, with no override.
				captureBounds(pv);
			} else if(paramType.equals(ParameterSelection.BUBBLING_PRESSURE) ) {
				pv.setHecValue(loss.getBubblingPressure());
				captureBounds(pv);
			} else if(paramType.equals(ParameterSelection.SATURATED_CONDUCTIVITY) ) {
				pv.setHecValue(loss.getSaturatedConductivity());
				captureBounds(pv);
			} else if(paramType.equals(ParameterSelection.INITIAL_CONTENT) ) {
				pv.setHecValue(loss.getInitialContent());
				captureBounds(pv);
			} else if(paramType.equals(ParameterSelection.PORE_DISTRIBUTION) ) {
				pv.setHecValue(loss.getPoreDistribution());
				captureBounds(pv);
			} else if(paramType.equals(ParameterSelection.RESIDUAL_CONTENT) ) {
				pv.setHecValue(loss.getResidualContent());
				captureBounds(pv);
			} else if(paramType.equals(ParameterSelection.SATURATED_CONTENT) ) {
				pv.setHecValue(loss.getSaturatedContent());
				captureBounds(pv);
			}
		 } else if(lossMethod.equals(LossMethod2.GREEN_AND_AMPT)) {
			GreenAmptLoss loss = null;
			switch(variant){
			 case 0: case 1:	loss = (GreenAmptLoss)((Subbasin2)element).getLossRate1();break;
			 case 2:			loss = (GreenAmptLoss)((Subbasin2)element).getLossRate2();break;
			 default: return;
			}
			if(paramType.getParameterType().matches(ParameterType2.LOSS_INITIAL) ) {
				pv.setHecValue(loss.getInitialLoss());
				captureBoundsRounded(pv, 0.001, 3);
			} else if(paramType.getParameterType().matches(ParameterType2.GA_MOISTURE_DEFICIT) ) {
				pv.setHecValue(loss.getMoistureDeficit());
				captureBoundsRounded(pv, 0.001, 3);
			} else if(paramType.getParameterType().matches(ParameterType2.GA_WETTING_FRONT_SUCTION) ) {
				pv.setHecValue(loss.getWettingFrontSuction());
				// Suction and conductivity keep pv's own lower limit, while initial loss and
				// moisture deficit take 0.001.
				captureBounds(pv);
			} else if(paramType.getParameterType().matches(ParameterType2.GA_HYDRAULIC_CONDUCTIVITY) ) {
				pv.setHecValue(loss.getHydraulicConductivity());
				captureBounds(pv);
			}
		 } else if(lossMethod.equals(LossMethod2.SCS)) {
			 ScsLoss2 loss = null;
			 switch(variant){
			 case 0: case 1:	loss = (ScsLoss2)((Subbasin2)element).getLossRate1();break;
			 case 2:			loss = (ScsLoss2)((Subbasin2)element).getLossRate2();break;
			 default: return;
			 }
			if(paramType.getParameterType().matches(ParameterType2.SCS_INITIAL_ABSTRACTION) ) {
				HecDouble value = new HecDouble(loss.getInitialAbstraction().getHecValue());
				// An undefined abstraction is derived from the curve number as 0.2 × (1000 −
				// 10·CN)/CN at 3 decimals; for example CN 80 gives 0.2 × 200/80 = 0.5.
				if(!value.isDefined()) { // Compute from the curve number
					final double curveNumber = loss.getCurveNumber().getDoubleValue();
					value.set(.2 * ((1000 - 10 * curveNumber) / curveNumber),3);
					// Only for unit system 2 is the result scaled, by HecDataConversion's factor
					// for the two codes shown. Otherwise it is used as computed.
					if (loss.getBasin().getUnitSystem() == 2)
						value.multiply(HecDataConversion.conversionFactor(201, 101));
				}
				pv.setHecValue(value);
				captureBoundsRounded(pv, 0.001, 3);
			} else if(paramType.getParameterType().matches(ParameterType2.SCS_CURVE_NUMBER) ) {
				pv.setHecValue(loss.getCurveNumber());
				// Curve numbers get a lower bound of 35 with no decimals.
				captureBoundsRounded(pv, 35.0, 0);
			}
		 }else if(lossMethod.equals(LossMethod2.DEFICIT_CONSTANT)) {
			 DeficitConstantLoss2 loss = null;
			 switch(variant){
			 case 0: case 1:	loss = (DeficitConstantLoss2)((Subbasin2)element).getLossRate1();break;
			 case 2:			loss = (DeficitConstantLoss2)((Subbasin2)element).getLossRate2();break;
			 default: return;
			 }
			if(paramType.getParameterType().matches(ParameterType2.DC_PERC_RATE) ) {
				pv.setHecValue(loss.getConstantLossRate());
				captureBoundsRounded(pv, 0.001, 3);
			} else if(paramType.getParameterType().matches(ParameterType2.DC_INITIAL_DEFICIT) ) {
				pv.setHecValue(loss.getInitialDeficit());
				captureBoundsRounded(pv, 0.001, 3);
			} else if(paramType.getParameterType().matches(ParameterType2.DC_MAX_DEFICIT) ){
				pv.setHecValue(loss.getMaximumDeficit());
				captureBoundsRounded(pv, 0.001, 3);
			} else if(paramType.getParameterType().matches(ParameterType2.DC_RECOVERY_FACTOR) ) {
				pv.setHecValue(loss.getRecoveryFactor());
				// The recovery factor keeps pv's own bounds, while the three deficit values take
				// 0.001.
				captureBounds(pv);
			}
		 } else if(lossMethod.equals(LossMethod2.GRIDDED_DEFICIT_CONSTANT)) {
			// Not supported
		 }else if(lossMethod.equals(LossMethod2.SOIL_MOISTURE_ACCOUNT)) {
			 DeficitConstantLoss3 loss = null;
			 switch(variant){
			 case 0: case 1:	loss = (DeficitConstantLoss3)((Subbasin2)element).getLossRate1();break;
			 case 2:			loss = (DeficitConstantLoss3)((Subbasin2)element).getLossRate2();break;
			 default: return;
			 }
			if(this.paramType.equals(ParameterSelection.INFILTRATION_INDEX ) ) {
				// The two indices are read from the loss's state getters, not from stored
				// parameters.
				pv.setHecValue(loss.getInfiltrationState());
				captureBoundsRounded(pv, .001, 3);
			} else if(this.paramType.equals(ParameterSelection.PERCOLATION_INDEX ) ) {
				pv.setHecValue(loss.getPercolationState());
				captureBoundsRounded(pv, .001, 3);
			} else if(this.paramType.equals(ParameterSelection.INITIAL_SOIL_STORAGE ) ) {
				pv.setHecValue(loss.getInitialSoilStorage());
				captureBoundsRounded(pv, .001, 3);
			} else if(this.paramType.equals(ParameterSelection.INITIAL_GW1_STORAGE ) ) {
				pv.setHecValue(loss.getInitialGw1Storage());
				captureBoundsRounded(pv, .001, 3);
			}else if(this.paramType.equals(ParameterSelection.INITIAL_GW2_STORAGE ) ) {
				pv.setHecValue(loss.getInitialGw2Storage());
				captureBoundsRounded(pv, .001, 3);
			}  else if(this.paramType.equals(ParameterSelection.INFILTRATION_PARAM ) ) {
				// From here on, the storage and rate values get a 2-decimal lower bound of 0.01.
				// The indices and initial storages above use 0.001 at 3 decimals.
				pv.setHecValue(loss.getInfiltrationCapacity());
				captureBoundsRounded(pv, .01, 2);
			}  else if(this.paramType.equals(ParameterSelection.PERCOLATION_PARAM ) ) {
				// PERCOLATION_PARAM is read from the surface maximum storage getter.
				pv.setHecValue(loss.getSurfaceMaxStorage());
				captureBoundsRounded(pv, .01, 2);
			}  else if(this.paramType.equals(ParameterSelection.SOIL_MAX_STORAGE ) ) {
				pv.setHecValue(loss.getSoilMaxStorage());
				captureBoundsRounded(pv, .01, 2);
			}  else if(this.paramType.equals(ParameterSelection.SOIL_TENSION_STORAGE ) ) {
				pv.setHecValue(loss.getSoilTensionStorage());
				captureBoundsRounded(pv, .01, 2);
			} else if(this.paramType.equals(ParameterSelection.GW1_MAX_STORAGE ) ) {
				pv.setHecValue(loss.getGw1MaxStorage());
				captureBoundsRounded(pv, .01, 2);
			}else if(this.paramType.equals(ParameterSelection.GW2_MAX_STORAGE ) ) {
				pv.setHecValue(loss.getGw2MaxStorage());
				captureBoundsRounded(pv, .01, 2);
			} else if(this.paramType.equals(ParameterSelection.SOIL_MAX_INFILTRATION ) ) {
				pv.setHecValue(loss.getSoilMaxInfiltration());
				captureBoundsRounded(pv, .01, 2);
			} else if(this.paramType.equals(ParameterSelection.SOIL_MAX_PERCOLATION ) ) {
				pv.setHecValue(loss.getSoilMaxPercolation());
				captureBoundsRounded(pv, .01, 2);
			} else if(this.paramType.equals(ParameterSelection.GW1_MAX_PERCOLATION ) ) {
				pv.setHecValue(loss.getGw1MaxPercolation());
				captureBoundsRounded(pv, .01, 2);
			} else if(this.paramType.equals(ParameterSelection.GW2_MAX_PERCOLATION ) ) {
				pv.setHecValue(loss.getGw2MaxPercolation());
				captureBoundsRounded(pv, .01, 2);
			} else if(this.paramType.equals(ParameterSelection.GW1_STORAGE_COEFFICIENT ) ) {
				pv.setHecValue(loss.getGw1StorageCoefficient());
				captureBoundsRounded(pv, .01, 2);
			} else if(this.paramType.equals(ParameterSelection.GW2_STORAGE_COEFFICIENT ) ) {
				pv.setHecValue(loss.getGw2StorageCoefficient());
				captureBoundsRounded(pv, .01, 2);
			}
		}
	} else if(this.componentType.equals(ParameterKind.TRANSFORM)) {
			if(this.transformMethod.equals(TransformMethod.snyder)) {
				// Snyder peak time and coefficient keep pv's own bounds.
				SnyderTransform2 tran = (SnyderTransform2)((Subbasin2)element).getTransform();
				if(paramType.getParameterType().matches(ParameterType2.SNYDER_TP) ) {
					pv.setHecValue(tran.getSnyderTp());
					captureBounds(pv);
				} else if(paramType.getParameterType().matches(ParameterType2.SNYDER_CP) ) {
					pv.setHecValue(tran.getSnyderCp());
					captureBounds(pv);
				}
			}else if(this.transformMethod.equals(TransformMethod.clark)) {
				ClarkTransform tran = (ClarkTransform)((Subbasin2)element).getTransform();
				if(paramType.getParameterType().matches(ParameterType2.CLARK_TC) ) {
					pv.setHecValue(tran.getTimeOfConcentration());
					captureBounds(pv);
				} else if(paramType.getParameterType().matches(ParameterType2.CLARK_R) ) {
					pv.setHecValue(tran.getStorageCoefficient());
					// The Clark storage coefficient gets a 0.01 lower bound, while time of
					// concentration keeps pv's own.
					captureBoundsRounded(pv, 0.01, 2);
				}
			} else if(this.transformMethod.equals(TransformMethod.modifiedClark)) {
				// Modified Clark is read through its own class here, while applyValue writes it
				// through ClarkTransform.
				ModifiedClarkTransform tran = (ModifiedClarkTransform)((Subbasin2)element).getTransform();
				if(paramType.getParameterType().matches(ParameterType2.CLARK_TC) ) {
					pv.setHecValue(tran.getTimeOfConcentration());
					captureBounds(pv);
				} else if(paramType.getParameterType().matches(ParameterType2.CLARK_R) ) {
					pv.setHecValue(tran.getStorageCoefficient());
					captureBoundsRounded(pv, 0.01, 2);
				}
			} else if(this.transformMethod.equals(TransformMethod.scs)) {
				ScsTransform2 tran = (ScsTransform2)((Subbasin2)element).getTransform();
				if(paramType.getParameterType().matches(ParameterType2.SCS_LAG) ) {
					pv.setHecValue(tran.getLag());
					captureBounds(pv);
				}
			} else if(this.transformMethod.equals(TransformMethod.kinematicWave)) {
				KinematicWaveReach tran = (KinematicWaveReach)((Subbasin2)element).getTransform();
				if(paramType.getParameterType().matches(ParameterType2.MANNINGS_N) ) {
					// The variant picks plane 1, plane 2 or the channel ratio, all with a 0.0001
					// lower bound at 4 decimals. Variant 0 reads nothing and leaves pv undefined.
					if(this.variant==1) {
						pv.setHecValue(tran.getPlane(1).getRoughness().getHecValue());
						captureBoundsRounded(pv, 0.0001, 4);
					}
					else if(this.variant==2) {
						pv.setHecValue(tran.getPlane(2).getRoughness().getHecValue());
						captureBoundsRounded(pv, 0.0001, 4);
					}
					else if(this.variant==3) {
						pv.setHecValue(tran.getChannel(3).getRatio().getHecValue());
						captureBoundsRounded(pv, 0.0001, 4);
					}
				} else if(paramType.getParameterType().matches(ParameterType2.N_VALUE_RATIO ) ) {
					pv.setHecValue(tran.getScaleFactor());
					captureBoundsRounded(pv, 0.01, 2);
					// After reading, N_VALUE_RATIO forces variant 3, so getVariantName and
					// writeName then report it with the main tag.
					this.variant = 3; // then manipulate on the channel
				}
		 }
	 } else if(this.componentType.equals(ParameterKind.BASEFLOW)) {
		 if(this.baseflowMethod.equals(BaseflowMethod.RECESSION)) {
			 // Recession baseflow reads through FlowElement, with bounds of 0.001, 0.0001 or
			 // 0.00001 depending on the value.
			 FlowElement flow = (FlowElement)((Subbasin2)element).getBaseflow();
			if(paramType.getParameterType().matches(ParameterType2.RECESSION_INITIAL_FLOW) ) {
				pv.setHecValue(flow.getInitialFlow());
				captureBoundsRounded(pv, 0.001, 3);
			} else if(paramType.getParameterType().matches(ParameterType2.RECESSION_INITIAL_RATE) ) {
				pv.setHecValue(flow.getInitialRate());
				captureBoundsRounded(pv, 0.0001, 4);
			} else if(paramType.getParameterType().matches(ParameterType2.RECESSION_FACTOR) ) {
				pv.setHecValue(flow.getRecessionFactor());
				// The recession factor gets the finest lower bound, 0.00001 at 5 decimals.
				captureBoundsRounded(pv, 0.00001, 5);
			}else if(paramType.getParameterType().matches(ParameterType2.RECESSION_FLOW_TO_PEAK) ) {
				pv.setHecValue(flow.getFlowToPeak());
				captureBoundsRounded(pv, 0.0001, 4);
			}else if(paramType.getParameterType().matches(ParameterType2.RECESSION_THRESHOLD_FLOW) ) {
				pv.setHecValue(flow.getThresholdFlow());
				captureBoundsRounded(pv, 0.001, 3);
			}
		 } else if(this.baseflowMethod.equals(BaseflowMethod.BOUSSINESQ)) {
			 // Boussinesq reads the same shared recession values plus conductivity and porosity,
			 // each at 4 decimals except initial flow and threshold at 3.
			 GroundwaterParams flow = (GroundwaterParams)((Subbasin2)element).getBaseflow();
				if(paramType.getParameterType().matches(ParameterType2.RECESSION_INITIAL_FLOW) ) {
					pv.setHecValue(flow.getInitialFlow());
					captureBoundsRounded(pv, 0.001, 3);
				} else if(paramType.getParameterType().matches(ParameterType2.RECESSION_INITIAL_RATE) ) {
					pv.setHecValue(flow.getInitialRate());
					captureBoundsRounded(pv, 0.0001, 4);
				}  else if(paramType.getParameterType().matches(ParameterType2.BOUSSINESQ_HYDRAULIC_CONDUCTIVITY) ) {
					pv.setHecValue(flow.getConductivity());
					captureBoundsRounded(pv, 0.0001, 4);
				} else if(paramType.getParameterType().matches(ParameterType2.BOUSSINESQ_POROSITY) ) {
					pv.setHecValue(flow.getPorosity());
					captureBoundsRounded(pv, 0.0001, 4);
				} else if(paramType.getParameterType().matches(ParameterType2.RECESSION_FLOW_TO_PEAK) ) {
					pv.setHecValue(flow.getFlowToPeak());
					captureBoundsRounded(pv, 0.0001, 4);
				}else if(paramType.getParameterType().matches(ParameterType2.RECESSION_THRESHOLD_FLOW) ) {
					pv.setHecValue(flow.getThresholdFlow());
					captureBoundsRounded(pv, 0.001, 3);
				}
		 } else if(this.baseflowMethod.equals(BaseflowMethod.RECESSION_MONTHLY)) {
			 RecessionBaseflowMethod flow = (RecessionBaseflowMethod)((Subbasin2)element).getBaseflow();
				if(paramType.getParameterType().matches(ParameterType2.RECESSION_INITIAL_FLOW) ) {
					pv.setHecValue(flow.getInitialFlow());
					captureBoundsRounded(pv, 0.001, 3);
				} else if(paramType.getParameterType().matches(ParameterType2.RECESSION_INITIAL_RATE) ) {
					pv.setHecValue(flow.getInitialRate());
					captureBoundsRounded(pv, 0.0001, 4);
				} else if(paramType.getParameterType().matches(ParameterType2.RECESSION_FACTOR) ) {
					pv.setHecValue(flow.getRecessionFactor());
					captureBoundsRounded(pv, 0.00001, 5);
				}
		 } else if(this.baseflowMethod.equals(BaseflowMethod.SMA)) {
			 SmaBaseflow flow = (SmaBaseflow)((Subbasin2)element).getBaseflow();
			 // Layers are read only when the baseflow reports LayerType.SMA. Otherwise pv stays
			 // undefined and the bounds are not recaptured.
			 if(flow.getType().equals(LayerType.SMA) ) {
					if(this.paramType.equals(ParameterSelection.LAYER1_VALUE) ) {
						pv.setHecValue(((hms.model.basin.baseflow.ParameterSet)flow.getLayer(1)).getCoefficient());
						captureBounds(pv);
					} else if(this.paramType.equals(ParameterSelection.LAYER2_VALUE) ) {
						pv.setHecValue(((hms.model.basin.baseflow.ParameterSet)flow.getLayer(2)).getCoefficient());
						captureBounds(pv);
					} else if(this.paramType.equals(ParameterSelection.LAYER1_LIMIT) ) {
						pv.setHecValue(((hms.model.basin.baseflow.ParameterSet)flow.getLayer(1)).getCount());
						captureBounds(pv);
					} else if(this.paramType.equals(ParameterSelection.LAYER2_LIMIT) ) {
						pv.setHecValue(((hms.model.basin.baseflow.ParameterSet)flow.getLayer(2)).getCount());
						captureBounds(pv);
					}
			 }
		 }
	 }else if(this.componentType.equals(ParameterKind.ROUTE)) {
		 if(this.routeMethod.equals(RouteType.MUSKINGUM)) {
			 MuskingumRoute route = (MuskingumRoute)((SedimentReach)element).getRoutingMethod();
				if(paramType.getParameterType().matches(ParameterType2.MUSK_K) ) {
					pv.setHecValue(route.getMuskingumK());
					captureBoundsRounded(pv, 0.001, 3);
				} else if(paramType.getParameterType().matches(ParameterType2.MUSK_X) ) {
					pv.setHecValue(route.getMuskingumX());
					captureBoundsRounded(pv, 0.001, 3);
				} else if(paramType.getParameterType().matches(ParameterType2.NUMBER_STEPS) ) {
					pv.setHecValue(route.getMuskingumSteps());
					// Muskingum steps get a lower bound of 1 with no decimals, which fits the
					// integer-only flag set in resolveTypes.
					captureBoundsRounded(pv, 1.0, 0);
				}
		 } else if(this.routeMethod.equals(RouteType.LAG)) {
			 LagRoute route = (LagRoute)((SedimentReach)element).getRoutingMethod();
			if(paramType.getParameterType().matches(ParameterType2.TIME_LAG) ) {
				pv.setHecValue(route.getLag());
				captureBoundsRounded(pv, 0.001, 3);
			}
		} else if(this.routeMethod.equals(RouteType.MUSKINGUM_CUNGE) && !paramType.getParameterType().matches(ParameterType2.N_VALUE_RATIO)) {
			 ReachRouting route = (ReachRouting)((SedimentReach)element).getRoutingMethod();
				 if(paramType.getParameterType().matches(ParameterType2.MANNINGS_N) ) {
					if(route.getShape().getShapeType().equals(ChannelShape. TRAPEZOID))
						pv.setHecValue(((TrapezoidalReach)route.getShape()).getManningsN());
					else if(route.getShape().getShapeType().equals(ChannelShape. CIRCLE))
						pv.setHecValue(((CircularPipe)route.getShape()).getManningsN());
					// For shapes other than trapezoid and circle, the value stays undefined from
					// the reset at the top, while the bounds are still captured.
					captureBoundsRounded(pv, 0.0001, 4);
				}
		} else if(this.routeMethod.equals(RouteType.MUSKINGUM_CUNGE)) {
			 ReachRouting route = (ReachRouting)((SedimentReach)element).getRoutingMethod();
			 	if(paramType.getParameterType().matches(ParameterType2.N_VALUE_RATIO ) ) {
			 		if(route.getShape().getShapeType().equals(ChannelShape. EIGHT_POINT)) {
			 			pv.setHecValue(((EightPointShape)route.getShape()).getManningsN());
			 		}
			 		// The bounds are captured even when the shape is not eight-point, in which
			 		// case the value stays undefined.
			 		captureBoundsRounded(pv, 0.01, 2);
			 }
		} else if(this.routeMethod.equals(RouteType.MODIFIED_PULS)) {
			 ReservoirReach route = (ReservoirReach)((SedimentReach)element).getRoutingMethod();
				if(paramType.getParameterType().matches(ParameterType2.NUMBER_STEPS) ) {
					pv.setHecValue(route.getNumberOfReaches());
					// The number of reaches also gets a lower bound of 1 with no decimals.
					captureBoundsRounded(pv, 1.0, 0);
				}
		}
	 }

	  // Bounds are widened to at least the value's decimals, and step gets one decimal more. For
	  // example, a value at 3 decimals with a 2-decimal minimum raises the minimum to 3 and sets
	  // step to 4. A negative precision skips all of this.
	  int precision = pv.getHecValue().precision();
	  if(precision >= 0) {
			// Not NO_VALUE (-1)
			if(precision > minValue.getHecValue().precision())
				minValue.getHecValue().setPrecision(precision);
			if(precision > maxValue.getHecValue().precision())
				maxValue.getHecValue().setPrecision(precision);
			step.getHecValue().setPrecision(precision +1);
		}
	}
	protected void writeName(PrintWriter pw) {
		// The resource name is written, not the display name. The tag is added only for
		// kinematic-wave transforms, with "(Main)" capitalized unlike getVariantName's "(main)";
		// loadParameter reads either form back because it lowercases before matching.
		if(paramType != null){
			pw.write(paramType.getName());
			if(transformMethod.equals(TransformMethod.kinematicWave)){
				if ( variant == 1 ) pw.write(" (1)");
				else if ( variant == 2 ) pw.write(" (2)");
				else if ( variant == 3 ) pw.write(" (Main)");
			}
		}
	}
}
