/*
 * Keeps the user on a tab whose contents fail validation. The pane listens to its own selection
 * changes and walks the component tree of the tab being left. If any RMAValidComponent in that
 * tree reports invalid, it puts the selection back. The modified flag is pushed up to parents when
 * set and cleared down through children, both through RMAUtil.
 */
package rma.awt;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import rma.lang.Modifiable;
import rma.util.RMAUtil;

public class RMAJTabbedPane extends JTabbedPane implements ChangeListener, Modifiable
{
    /**
     * Index of the tab being left on the next change. A negative value makes the next change only
     * record the new index, without validating.
     */
    int lastSelectedIndex=0;

    /**
     * Starts as modified until setModified(false) is called.
     */
    private boolean modified=true;

    public RMAJTabbedPane()
    {
        super();
	addChangeListener(this);
    }

    public void stateChanged(ChangeEvent e)
    {
	if (lastSelectedIndex<0) {
	    lastSelectedIndex=getSelectedIndex();
	    return;
	}

        Component lastSelected=getComponentAt(lastSelectedIndex);

        if (lastSelected instanceof Container) {
            if (!validateComponents((Container)lastSelected)) {
                // The listener is detached while the old tab is reselected, so this programmatic
                // change does not re-enter stateChanged and validate again.
                removeChangeListener(this);
		setSelectedIndex(lastSelectedIndex);
		addChangeListener(this);
		return;
            }
        }

	lastSelectedIndex=getSelectedIndex();
    }

    /**
     * validate the components, recursing into nested containers
     */
    public boolean validateComponents(Container container)
    {
	if (container==null)
            return true;

        Component[] comp=container.getComponents();

        for (int i=0; i<comp.length; i++) {
	    // A component that is an RMAValidComponent is checked itself and its children are not
	    // searched. Plain containers are searched depth-first, and the first failure stops the
	    // walk.
	    if (comp[i] instanceof RMAValidComponent) {
		if (!((RMAValidComponent)comp[i]).isValid(true))
                    return false;
	    }
	    else if (comp[i] instanceof Container) {
		if (!validateComponents((Container)comp[i]))
		    return false;
	    }
	}

	return true;
    }

    public boolean isModified()
    {
        return modified;
    }

    public void setModified(boolean mod)
    {
        modified=mod;

	if (mod)
	    RMAUtil.setParentModified(this);
	else
	    RMAUtil.setChildrenUnmodified(this);
    }
}
