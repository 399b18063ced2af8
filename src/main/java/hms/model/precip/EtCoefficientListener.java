package hms.model.precip;

import hms.ParamValue;

/**
 * The base coefficientChanged ignores its argument; subclasses override it to react.
 */
public class EtCoefficientListener extends ElementBase
{
	/** Builds the listener for the given element. */
	public EtCoefficientListener (TranspositionElement element){
		super(element);
	}
    /** Called when the coefficient changes; does nothing by default. */
	public void coefficientChanged(ParamValue replacement){
	}
}
