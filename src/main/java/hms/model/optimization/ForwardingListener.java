/*
 * Keeps a DataFile target in step with an element's visibility: a true flag adds the element's
 * name to the target, and a false flag removes it.
 */
package hms.model.optimization;

import hms.model.basin.BasinElement2;
import hms.model.basin.BasinVisitor;

class ForwardingListener extends BasinVisitor
{
	protected DataFile target;
	final DataFile owner;

	public ForwardingListener(DataFile aModel, BasinElement2 anItem, DataFile target)
	{
		super( anItem );
		owner = aModel;
		this.target = target;
	}
	
	@Override
	public void visitReset()
	{
	    super.visitReset();

	    target = null;
	}

	@Override
	public void visitFlag(boolean aVisibilityFlag)
	{
		if (aVisibilityFlag)
			target.addElement( element.getName() );
		else target.removeElement( element.getName() );
	}

}
