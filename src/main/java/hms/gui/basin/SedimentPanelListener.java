package hms.gui.basin;

import hms.model.basin.sediment.GradationCurve;
import hms.model.basin.sediment.ParameterListener;

/**
 * Updates the panel that this listener is associated with. The sediment
 * panel listener assumes that the listening panel is an instance of the
 * {@code SedimentErosionPanel} class. A refresh of the panel is accomplished by
 * calling refreshGradeCurve(boolean).
 */
class SedimentPanelListener extends ParameterListener
{
    /**
     * A reference to the {@link SedimentErosionPanel} listening panel
     */
    protected SedimentErosionPanel panel;
    final SedimentErosionPanel owner;

    /**
     * Creates a new listener to SedimentErosionPanel component changes
     */
    public SedimentPanelListener(SedimentErosionPanel owner,
                                 SedimentErosionPanel panel,
                                 GradationCurve where)
    {
        super(where);
        this.owner = owner;
        this.panel = panel;
    }

    /**
     * Detaches the listener, setting the reference to the listening
     * panel to null.
     */
    @Override
    public void detach()
    {
        super.detach();
        // After detach, onNameChanged hits a null panel, and the caught exception makes it a
        // no-op.
        panel = null;
    }

    /**
     * Calls the listening panel's refreshGradeCurve method to
     * refresh the combo box.
     *
     * @param name The new Grade Curve's name
     */
    @Override
    public void onNameChanged(String name)
    {
        try {
            // Uses the deferred path because the notification may arrive off the Swing thread; the
            // name argument is ignored and the panel rereads the model.
            panel.refreshGradeCurve(false);
        }
        catch (NullPointerException npe) {
            // ignore.  The listening panel was nullified
            // this can happen when someone else is updating
            // our parameters.
        }
    }
}
