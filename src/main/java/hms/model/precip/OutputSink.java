package hms.model.precip;

/**
 * Element whose label and output setters do nothing.
 */
public class OutputSink extends ElementBase {

	public OutputSink() {
		super();
	}
	
	public void setLabel(String newLabel) {
		//	not used by this class
	}
	
	public void setOutput(hms.ParamValue newOutput) {
		
	}
}
