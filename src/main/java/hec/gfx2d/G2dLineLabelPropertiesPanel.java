package hec.gfx2d;

public class G2dLineLabelPropertiesPanel extends rma.awt.DefaultJPanel {
}
