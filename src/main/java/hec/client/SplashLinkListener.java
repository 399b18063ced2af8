package hec.client;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.Arrays;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
* Opens the splash window's link text through "cmd.exe /c start" and
* highlights the link while the mouse is over it.
*/

final class SplashLinkListener extends MouseAdapter {
  final SplashWindow splash;

  SplashLinkListener(SplashWindow splash) {
    this.splash = splash;
  }

  @Override
  public void mouseClicked(MouseEvent evt) {
    // The label text goes to the Windows start command, so a click needs cmd.exe.
    String[] cmds = {"cmd.exe", "/c", "start", splash.linkLabel.getText()};

    try {
      Runtime.getRuntime().exec(cmds);
    } catch (IOException exc) {
      // if there was a problem running cmd.exe
      System.out.println("Exception running " + Arrays.toString(cmds) + " " + exc);
      JOptionPane.showMessageDialog(null, "Could not open " + splash.linkLabel.getText() + ": " + exc.getMessage(),
          "Error", JOptionPane.ERROR_MESSAGE);
    }
  }

  @Override
  public void mouseEntered(MouseEvent evt) {
    splash.linkLabel.setForeground(Color.blue);
  }

  @Override
  public void mouseExited(MouseEvent evt) {
    // Restores the look-and-feel text colour rather than a fixed one.
    splash.linkLabel.setForeground(UIManager.getColor("TextField.foreground"));
  }
}
