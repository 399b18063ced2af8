package hms.gui.basin;

/**
 * Shows the soil moisture values again after one of them changed.
 */
final class ValueChangedTask extends PanelTask {
    ValueChangedTask(LgmGridPanel owner, String value) {
        super(owner, () -> owner.refreshAllValues());
    }
}
