package hec.gfx2d;

public class G2dMiscPropertiesPanel extends rma.awt.DefaultJPanel {
}
