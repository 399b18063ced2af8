/*
 * Listens to an element group. When an element is removed, it removes the link with that element's
 * name from the target subbasin; detach drops the target reference before detaching from the
 * group.
 */
package hms.model.precip;

import hms.model.data.Gage2;
import hms.model.data.ElementGroup;
import hms.model.data.GroupListener;

class SeriesBinding extends GroupListener 
{
    final CompositeSubbasin owner;
	private CompositeSubbasin target;
	public SeriesBinding(CompositeSubbasin owner,ElementGroup source, CompositeSubbasin target){
		super(source);
		this.owner = owner;
		this.target = target;
	}
	@Override
	public void detach(){
		target = null;
		super.detach();
	}
	@Override
    public void onElementRemoved(Gage2 element){
       target.removeLink(element.getName());
    }
}
