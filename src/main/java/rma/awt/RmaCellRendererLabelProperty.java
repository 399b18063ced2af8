package rma.awt;

import javax.swing.Icon;
import javax.swing.JLabel;

/*.......................................................................
Label property.
*/
final class RmaCellRendererLabelProperty extends RmaCellRenderer.ValueProperty {
	/**
	 * Label property that shows either an icon or text, never both.
	 */
	final RmaCellRenderer renderer;
    RmaCellRendererLabelProperty(RmaCellRenderer renderer) {
	    super(renderer);
	    this.renderer = renderer;
    }

    @Override
	public void setValue(Object object) {
		// Null shows as empty text.
		if (object == null) object = "";
		super.setValue(object);
		// The label is reused between cells, so the part not used is cleared each time.
		if (object instanceof Icon) {
			((JLabel) renderer.component).setIcon((Icon) object);
			((JLabel) renderer.component).setText("");
		} else {
			((JLabel) renderer.component).setText(object.toString());
			((JLabel) renderer.component).setIcon(null);
		}
	}
}
