package hms.model.precip;

/**
 * Element whose label and output setters do nothing.
 */
public class OutputSink extends ElementBase {

	public OutputSink(PrecipitationGage owner) {
		super(owner);
	}
	
	public void setLabel(String newLabel) {
		//	not used by this class
	}
	
	public void setOutput(hms.ParamValue newOutput) {
		
	}
}
