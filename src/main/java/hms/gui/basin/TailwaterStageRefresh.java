/*
 * Resets the reservoir panel's fixed stage field to the given text.
 */
package hms.gui.basin;

final class TailwaterStageRefresh extends PanelTask {
    TailwaterStageRefresh(ReservoirElementPanel owner, String value) {
        super(owner, () -> owner.fixedStageField.resetText(value));
    }
}
