/*
 * Passes each element-removal name reported for a gage to a profile tab handler's removeEntry.
 * detach nulls the handler, and afterwards removals hit a caught NullPointerException and are
 * ignored.
 */
package hms.gui.basin;

import hms.model.data.ElementObserver;
import hms.model.data.Gage;

/**
 * Forwards element removal notifications from a {@link Gage} to a
 * {@link ProfileTabHandler}.
 */
class TextChangeForwarder extends ElementObserver {
    private ProfileTabHandler view;
    final ProfileTabHandler outer;

    public TextChangeForwarder(ProfileTabHandler o, ProfileTabHandler v,
                               Gage g) {
        super(g);
        outer=o;
        view=v;
    }

    @Override
    public void detach() {
        super.detach();
        view=null;
    }

    @Override
    public void onElementRemoved(String n) {
        try {
            view.removeEntry(n);
        } catch (NullPointerException np) { }
    }
}
