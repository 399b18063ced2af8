/*
 * Relays every change event reported for the observed Gage (element added, named or renamed,
 * refresh, interval or count change) to the target routing element as one structure-changed
 * notice, ignoring the event's arguments. The gage goes to the ElementObserver base.
 */
package hms.model.basin;

import hms.model.data.ElementObserver;
import hms.model.data.Gage;

class ForwardingDataListener extends ElementObserver {

  private RoutingElement target;
  final RoutingElement owner;

  public ForwardingDataListener(RoutingElement element, RoutingElement data,
      Gage meta) {
    super(meta);
    owner = element;
    target = data;
  }

  @Override
  public void detach() {
    // The base detach runs first, then the target reference is dropped.
    super.detach();
    target = null;
  }

  @Override
  public void onElementAdded(String pName) {
    target.notifyStructureChanged();
  }

  @Override
  public void onElementNamedChanged(String pName) {
    target.notifyStructureChanged();
  }

  @Override
  public void onElementRenamed(String pOldName, String pNewName) {
    target.notifyStructureChanged();
  }

  @Override
  public void onRefresh() {
    target.notifyStructureChanged();
  }

  @Override
  public void onIntervalChanged(int interval) {
    target.notifyStructureChanged();
  }

  @Override
  public void onCountChanged(int count) {
    target.notifyStructureChanged();
  }
}
