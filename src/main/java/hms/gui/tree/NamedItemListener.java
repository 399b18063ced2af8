/*
 * Passes child and item events from a filtered data-set listener on to the tree pane, keyed by the
 * watched item's name. Child additions and renames become a selectNodeTriple call, and item
 * additions and removals refresh the owner's operation entry for that name. After dispose sets
 * owner to null, each handler's call throws NullPointerException, which is caught, so later events
 * are dropped.
 */
package hms.gui.tree;

import hms.model.optimization.AnalysisComponent;
import hms.model.optimization.DataSetListener;
import hms.model.optimization.FilteredListenerBase;

public class NamedItemListener
        extends FilteredListenerBase {

    private ModelTreePane owner;

    public NamedItemListener(DataSetListener target, ModelTreePane owner) {
        super(target);
        this.owner = owner;
    }

    @Override
    public void dispose() {
        super.dispose();
        // Set to null so the pane is no longer referenced; the handlers then do nothing, because
        // their NullPointerException is caught.
        this.owner = null;
    }
    
    public String getName() {
        String name = null;
        if (item != null) {
            name = item.getName();
        }
        return name;
    }

    @Override
    public void addChild(String childName, boolean sel) {
        try {
            // An add passes the child name with an empty string as the third argument, while
            // renameChild passes the old and new names in those two positions.
            owner.selectNodeTriple(item.getName(), childName, "", sel);
        } catch (NullPointerException ex) {
            // ignore
        }
    }

    @Override
    public void renameChild(String oldName, String newName, boolean sel) {
        try {
            owner.selectNodeTriple(item.getName(), oldName, newName, sel);
        } catch (NullPointerException ex) {
            // ignore
        }
    }

    @Override
    public void itemAdded(AnalysisComponent source) {
        try {
            owner.refreshOperationItem(item.getName());
        } catch (NullPointerException ex) {
            // ignore
        }
    }

    @Override
    public void itemRemoved(AnalysisComponent source) {
        try {
            owner.refreshOperationItem(item.getName());
        } catch (NullPointerException ex) {
            // ignore
        }
    }

}
