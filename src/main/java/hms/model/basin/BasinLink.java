package hms.model.basin;

import hms.model.optimization.ElementType;

/**
 * Implements Connection as a direct link between two basin
 * elements.
 */

public class BasinLink extends Connection {

	/**
	 * Create a Link between the specified elements.
	 * 
	 */
	public BasinLink(BasinElement2 upOne, BasinElement2 downOne) {
		super();
		connect(upOne,downOne);
	}
	
	/**
	 * Disassociates the Link from both its elements.
	 */
	@Override
	public void performDisconnect() {
		// Stops re-entry while the two ends release this link. The endpoints are always cleared
		// afterwards, so a second call has no effect.
		if (disconnecting) return;
		disconnecting = true;
		// disconnect self from end
		if (endElement != null) endElement.removeLink(this);
		// disconnect self from start
		if (startElement != null) startElement.removeDiversion(this);
		endElement = null;
		startElement = null;
		disconnecting = false;
	}

	/**
	 * Returns <CODE>true</CODE>.
	 * @return <CODE>true</CODE>
	 */
	@Override
	public boolean isMerged() {
		// A direct link always reports itself as merged.
		return true;
	}

	/**
	 * Establishes a connection between the specified elements.
	 * @return -4 if neither elements can be linked by Link;
	 *  -3 if end element is null; or a return code from associated diversion
	 *    element, or 0 if successful
	 */
	@Override
	protected int connect(BasinElement2 startObj, BasinElement2 endObj) {
		// Only diversion or reach start elements are accepted; any other type returns -4 and
		// leaves the endpoints unset. A null start throws.
		if (startObj.getElementType().equals(ElementType.DIVERSION)) {
			if (endObj != null) {
				endElement = endObj;
				startElement = startObj;
				// notify diversion element
				int ret = ((DiversionElement2)startObj).setDiverter(this);
				if (ret != 0) return ret;
				return endElement.addLink((Connection) this);
			}
			return -3;
		}
		else if (startObj.getElementType().equals(ElementType.RESERVOIR)) {
			if (endObj != null) {
				endElement = endObj;
				startElement = startObj;
				// notify routing reach
				int ret = ((RoutingReach)startObj).setAuxiliaryFlow(this);
				if (ret != 0) return ret;
				return endElement.addLink((Connection) this);
			}
			return -3;
		}
		else return -4;
	}
}
