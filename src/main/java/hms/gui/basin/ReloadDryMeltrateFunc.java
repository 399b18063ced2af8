package hms.gui.basin;

/**
 * Fills the meltrate function list again and selects the stored function.
 */
final class ReloadDryMeltrateFunc extends PanelTask {
    ReloadDryMeltrateFunc(GridTempIndexPanel owner) {
        super(owner, () -> {
            owner.populateDryMeltrateFuncBox();
            owner.loadDryMeltrateFunc(true);
        });
    }
}
