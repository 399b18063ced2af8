package hms.gui.basin;

/**
 * Fills the meltrate pattern list again and selects the stored pattern.
 */
final class ReloadDryMeltratePattern extends PanelTask {
    ReloadDryMeltratePattern(GridTempIndexPanel owner) {
        super(owner, () -> {
            owner.populateDryMeltratePatternBox();
            owner.loadDryMeltratePattern(true);
        });
    }
}
