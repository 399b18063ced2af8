package hec.gfx2d;

public class G2dBackgroundPropertiesPanel extends javax.swing.JPanel {
}
