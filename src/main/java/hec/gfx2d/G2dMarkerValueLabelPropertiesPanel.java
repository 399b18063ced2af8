package hec.gfx2d;

public class G2dMarkerValueLabelPropertiesPanel extends rma.awt.DefaultJPanel {
}
