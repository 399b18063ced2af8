package hms.model.optimization;

import java.util.List;

/**
 * Forwards change events of one element to the owning DataAccessGroup: a routing reach here, and
 * a junction, reach, gage or sink under the names of the subclasses. Detach nulls owner,
 * and every handler catches the resulting NullPointerException, so events that arrive after detach
 * are dropped.
 */
class ElementEventAdapter extends hms.model.basin.BasinAdapter {
    protected DataAccessGroup owner = null;
    final DataAccessGroup initialOwner;

    /**
     *
     * @param topLevelObject DataAccessGroup
     * @param athing BasinElement2
     * @param owner DataAccessGroup
     */
    public ElementEventAdapter(DataAccessGroup topLevelObject,
                               hms.model.basin.BasinElement2 athing,
                               DataAccessGroup owner) {
        super(athing);
        // initialOwner is final and survives detach. Only owner is cleared.
        this.initialOwner = topLevelObject;
        this.owner = owner;
    }

    /**
     * detach
     */
    @Override
    public void detach() {
        super.detach();
        owner = null;
    }

    /**
     * visit
     * @param list List
     */
    @Override
    public void visit(List list) {
        // After detach owner is null, so this call throws and the catch turns the event into a
        // no-op. Any NullPointerException raised inside refresh is swallowed the same way.
        try {
            owner.refresh();
        }
        catch (NullPointerException npe) {
        }
    }

    /**
     * visit
     * @param connection Connection
     */
    @Override
    public void visit(hms.model.basin.Connection connection) {
        try {
            owner.refresh();
        }
        catch (NullPointerException npe) {
        }
    }

    /**
     * visit: a changed link is a change of the network, as a changed connection is.
     * @param link BasinLink
     */
    @Override
    public void visit(hms.model.basin.BasinLink link) {
        visit((hms.model.basin.Connection) null);
    }

    /**
     * visit: a changed value is copied to the group's element, as a changed flag is.
     * @param value ParamValue
     */
    @Override
    public void visit(hms.ParamValue value) {
        visitFlag(true);
    }

    /**
     * visitOption
     * @param newState boolean
     */
    @Override
    public void visitOption(boolean newState) {
        visitFlag(newState);
    }

    /**
     * onElementChanged
     * @param watchForModifications ReservoirRouteBase
     */
    @Override
    public void onElementChanged(hms.model.basin.ReservoirRouteBase watchForModifications) {
        try {
            // The cast requires the watched element to be a BasinElement2. updateElement finds the
            // group's copy by name.
            this.owner.updateElement( (hms.model.basin.BasinElement2) this.element);
        }
        catch (NullPointerException ex) {
        }

    }

    /**
     * onElementRemoved
     * @param watchForModifications ReservoirRouteBase
     */
    @Override
    public void onElementRemoved(hms.model.basin.ReservoirRouteBase watchForModifications) {
        try {
            this.owner.updateElement( (hms.model.basin.BasinElement2) this.element);
        }
        catch (NullPointerException ex) {
        }

    }

    /**
     * onHydraulicsChanged
     * @param event HydraulicElement
     */
    @Override
    public void onHydraulicsChanged(hms.model.basin.hydraulics.HydraulicElement event) {
        try {
            this.owner.updateElement( (hms.model.basin.BasinElement2) this.element);
        }
        catch (NullPointerException ex) {
        }

    }

    /**
     * visitFlag
     * @param newState boolean
     */
    @Override
    public void visitFlag(boolean newState) {
        try {
            this.owner.updateElement( (hms.model.basin.BasinElement2) this.element);
        }
        catch (NullPointerException ex) {
        }

    }

    /**
     * computeStateChanged
     * @param newState boolean
     */
    @Override
    public void computeStateChanged(boolean newState) {
        try {
            this.owner.updateElement( (hms.model.basin.BasinElement2) this.element);
        }
        catch (NullPointerException ex) {
        }
    }

}
