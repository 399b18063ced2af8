package hec.gfx2d;

public class G2dAxisPropertiesPanel extends rma.awt.DefaultJPanel {
}
