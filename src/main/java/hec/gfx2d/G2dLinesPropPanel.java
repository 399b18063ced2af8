package hec.gfx2d;

public class G2dLinesPropPanel extends rma.awt.DefaultJPanel {
}
