/*
 * Shows a cell value in the renderer's label: an Icon replaces the text, and any other value is
 * shown as its string with the icon cleared.
 */
package rma.awt;

import javax.swing.Icon;
import javax.swing.JLabel;

/*.......................................................................
Label property.
*/
final class RmaCellRendererLabelProperty extends RmaCellRenderer.ValueProperty {
	final RmaCellRenderer renderer;
    RmaCellRendererLabelProperty(RmaCellRenderer renderer) {
	    super(renderer);
	    this.renderer = renderer;
    }

    @Override
	public void setValue(Object value) {
		// Null becomes an empty string before the superclass sees it, so toString below never runs
		// on null.
		if (value == null) value = "";
		super.setValue(value);
		if (value instanceof Icon) {
			((JLabel) renderer.component).setIcon((Icon) value);
			((JLabel) renderer.component).setText("");
		} else {
			((JLabel) renderer.component).setText(value.toString());
			((JLabel) renderer.component).setIcon(null);
		}
	}
}
