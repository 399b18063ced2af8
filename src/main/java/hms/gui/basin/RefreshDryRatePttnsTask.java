package hms.gui.basin;

/**
 * Fills the dry meltrate pattern list again and selects the stored pattern.
 */
final class RefreshDryRatePttnsTask extends PanelTask {
    RefreshDryRatePttnsTask(TempIndexPanel2 owner) {
        super(owner, () -> {
            owner.loadDryRatePttns();
            owner.setDryRatePttnSelection(true);
        });
    }
}
