package hec.gfx2d;

public class G2dNoneCustomPanel extends javax.swing.JPanel {
}
