/*
 * Element bound to a composite subbasin whose value setter and gage-weight callbacks do nothing.
 */
package hms.model.precip;

public class ItemOutputSink extends ElementBase {

	public ItemOutputSink(CompositeSubbasin owner) {
		super(owner);
	}

	public void setValue(hms.ParamValue newValue) {
		
	}
	
	public void onItemChanged(GageWeight source, boolean converted) {
	}
	
	public void onItemAdded(GageWeight source) {}
}
