package hms.gui.basin;

/**
 * Shows the default number of reaches when none is stored.
 */
final class SetDefaultReachesTask extends PanelTask {
    SetDefaultReachesTask(CollectPanel owner, Integer value) {
        super(owner, () -> {
            owner.reachesSpinner.setValue(value);
            owner.reachesSpinner.setInitialValue(value.intValue());
        });
    }
}
