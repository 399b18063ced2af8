/*
 * Pairs a scale factor with a parameter id for a renderer and returns both through its getters;
 * the constructor always overwrites the 1.0 and -1 field defaults.
 */
package rma.awt;

class CellRendererParameterScale implements IParameterScale {
	double scale = 1.0;
	int paramId = -1;
	final RmaCellRenderer renderer;
	
	public CellRendererParameterScale(RmaCellRenderer renderer, double scale, int paramId) {
		this.renderer = renderer;
		this.scale = scale;
		this.paramId = paramId;
	}
	//==============================================================================
	public int getParamId() {
		return paramId;
	}
	//==============================================================================
	public double getScale() {
		return scale;
	}
}
