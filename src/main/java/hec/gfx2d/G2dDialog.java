package hec.gfx2d;

public class G2dDialog extends javax.swing.JDialog {
}
