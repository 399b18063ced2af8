package hms.gui.basin;

/**
 * Fills the cold content function list again and selects the stored function.
 */
final class RefreshCcFuncsTask extends PanelTask {
    RefreshCcFuncsTask(TempIndexPanel2 owner) {
        super(owner, () -> {
            owner.loadCcFuncs();
            owner.setCcFuncSelection(true);
        });
    }
}
