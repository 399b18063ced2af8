package hms.gui.basin;

/**
 * Fills the cold content function list again and selects the stored function.
 */
final class ReloadColdContentFunc extends PanelTask {
    ReloadColdContentFunc(GridTempIndexPanel owner) {
        super(owner, () -> {
            owner.populateColdContentFuncBox();
            owner.loadColdContentFunc(true);
        });
    }
}
