/*
 * ElementBase bound to an ElementGroup, with empty connect, disconnect, update and remove hooks
 * that each receive the GroupMember raising the event.
 */
package hms.model.precip;

public class ElementObserver extends ElementBase {

    public ElementObserver(ElementGroup owner) {
        super(owner);
    }

    public void onConnect(GroupMember source) {
    }

    public void onDisconnect(GroupMember source) {
    }

    public void onUpdate(GroupMember source) {
    }

    public void onRemove(GroupMember source) {
    }

}
