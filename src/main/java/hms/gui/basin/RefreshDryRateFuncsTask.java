package hms.gui.basin;

/**
 * Fills the dry meltrate function list again and selects the stored function.
 */
final class RefreshDryRateFuncsTask extends PanelTask {
    RefreshDryRateFuncsTask(TempIndexPanel2 owner) {
        super(owner, () -> {
            owner.loadDryRateFuncs();
            owner.setDryRateFuncSelection(true);
        });
    }
}
