/*
 * Turns connect and disconnect events on the observed element group into a station-change notice
 * for the target method; once detach clears the target, no further events may arrive.
 */
package hms.model.precip;

class ForwardingHandler2 extends ElementObserver
{
	private InverseDistanceMethod target;

	public ForwardingHandler2(InverseDistanceMethod owner, ElementGroup element, InverseDistanceMethod target)
	{
		super(element);
		this.target = target;
	}

	@Override
	public void detach()
	{
		super.detach();
		target = null;
	}

	@Override
	public void onConnect(GroupMember gage)
	{
		target.notifyStationChanged((ElementGroup) getComponent());
	}

	@Override
	public void onDisconnect(GroupMember gage)
	{
		target.notifyStationChanged((ElementGroup) getComponent());
	}
}
