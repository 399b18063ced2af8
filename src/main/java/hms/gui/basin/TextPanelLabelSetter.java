/*
 * Sets the owner's label to the stored text when run; there is no disposed check, and a null owner
 * or label just ends the run quietly.
 */
package hms.gui.basin;

final class TextPanelLabelSetter implements Runnable {
    final TextPanel owner;
    private final String text;
    TextPanelLabelSetter(TextPanel owner, String text) {
        this.owner = owner;
        this.text = text;
    }
    public void run() {
        try {
            owner.label.setText(text);
        } catch(NullPointerException e) {
            return;
        }
    }
}
