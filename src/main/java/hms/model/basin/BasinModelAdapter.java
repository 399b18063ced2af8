package hms.model.basin;

import hms.model.ModelComponent;
import hms.model.data.DataItem2;

/**
 * <p>Root Adapter for a class through which basin model notification events
 * are directed.  This class extends ModelComponent and provides empty
 * implementations of all notification methods, so that implementing classes
 * only override the events they are interested in.
 * </p>
 */
public class BasinModelAdapter extends ModelComponent
{
    /**
     * Constructor.
     * 
     * @param model   The model to be adapted.
     */
    public BasinModelAdapter(BasinModel model)
    {
        // The model goes straight to ModelComponent. This class adds no fields, so every handler
        // below does nothing until a subclass overrides it, and an override need not call the
        // empty base version.
        super(model);
    }

    /**
     * Detaches this adapter from its model.
     */
    @Override
    public void detach()
    {
        // Only the superclass detach runs, because this adapter holds nothing of its own to
        // release. A subclass that keeps references or listeners should override this, release
        // them, and still call super.detach() so the ModelComponent side is detached too.
        super.detach();
    }

    /**
     * Called when the active element is changed in the model.
     * 
     * @param element   The newly selected element
     */
    public void onElementSelected(BasinElement2  element)
    {}


    /**
     * Called when the basin model is renamed.
     *
     * @param newName  The name after the change
     */
    public void onNameChanged(String newName)
    {}

    /**
     * Called when the model name changes.
     *
     * @param oldName  The name prior to the change
     * @param newName  The name after the change
     */
    public void onNamesChanged(String oldName, String newName)
    {}

    /**
     * Notification method dispatched when an element is removed 
     * from the basin model.
     * 
     * @param element The element that was removed
     */
    public void onElementRemoved(BasinElement2 element)
    {}

    /**
     * Notification method dispatched when an element is moved.
     * 
     * @param element  The element that was moved.
     */
    public void onElementMoved(BasinElement2 element)
    {}

    /**
     * Notification method dispatched when an element is copied 
     * in the basin model.
     *
     * @param element  The element that was copied
     */
    public void onElementCopied(BasinElement2 element)
    {}

    /**
     * Notification method dispatched when an element is renamed.
     * 
     * @param element  The element that was renamed
     */
    public void onElementRenamed(BasinElement2 element)
    {}

    /**
     * Notification method dispatched when an element is validated.
     *
     * @param element  The element that was validated
     */
    public void onElementValidated(BasinElement2 element)
    {}

    /**
     * Notification method dispatched when an element is reset
     * within the basin model.
     * 
     * @param element   The element that was reset
     */
    public void onElementReset(BasinElement2 element)
    {}

    /**
     * Dispatched when an element is enabled.  
     * 
     * @param element  The element that was enabled
     */
    public void onElementEnabled(BasinElement2 element)
    {}

    /**
     * Dispatched when an element is disabled.
     * 
     * @param element  The element that was disabled
     */
    public void onElementDisabled(BasinElement2 element)
    {}

    /**
     * Notification method dispatched when an element is locked.
     * 
     * @param element  The element that was locked
     */
    public void onElementLocked(BasinElement2 element)
    {}

    /**
     * Notification method dispatched when an element is unlocked.
     * 
     * @param element  The element that was unlocked.
     */
    public void onElementUnlocked(BasinElement2 element)
    {}

    /**
     * Indicates that an element is hidden from view.
     * 
     * @param element  The element that was hidden.
     */
    public void onElementHidden(BasinElement2 element)
    {}



    ///////////////////////////////////////////////////////////
    /////////////// METHOD AND PARAMETER LISTENERS ////////////
    ///////////////////////////////////////////////////////////
    /**
     * Called when the method has changed.
     * 
     * @param method   The new data item for the method.
     */
    public void onMethodChanged(DataItem2 method)
    {}

    /**
     * Called when the count has changed.
     * 
     * @param count  The new count.
     */
    public void onCountChanged(int count)
    {}

    /**
     * Called when the state (on or off) is changed.
     * 
     * @param state   The new state for the object
     */
    public void onStateChanged(boolean state)
    {}

    /**
     * Called when the enable state (enabled or disabled) is changed.
     * 
     * @param enabled   The new enable state for the object
     */
    public void onEnabledChanged(boolean enabled)
    {}

    /**
     * Called when the visible (or hidden) attribute is changed.
     * 
     * @param visible   The new visible state for the object
     */
    public void onVisibleChanged(boolean visible)
    {}

    /**
     * Called when the locked state is changed.
     * 
     * @param locked   The new locked state for the object
     */
    public void onLockedChanged(boolean locked)
    {}

    /**
     * Called when a named flag changes.
     * 
     * @param name    The name of the flag.
     * @param flag    The new value for the flag.
     */
    public void onFlagChanged(String name, boolean flag)
    {}

    /**
     * Called when the active state has changed.
     *
     * @param state  The new active state.
     */
    public void onActiveChanged(boolean state)
    {}


    /** An element was added: the adapters that list elements hear it as onElementSelected. */
    public void onElementAdded(BasinElement2 element)
    {
        onElementSelected(element);
    }

    public void onFlowRatioChanged(boolean enabled)
    {
    }

    public void onUnitSystemChanged(int unitSystem)
    {
    }
}
