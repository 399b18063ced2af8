package hec.data;

import java.io.Serializable;

/** The SI and English units of one sub-parameter of a base parameter. */
public class SubParameterUnits implements Serializable {
	public String subParameter;
	public String siUnits;
	public String englishUnits;

	public SubParameterUnits(String subParameter, String siUnits, String englishUnits) {
		this.subParameter = subParameter;
		this.siUnits = siUnits;
		this.englishUnits = englishUnits;
	}
}
