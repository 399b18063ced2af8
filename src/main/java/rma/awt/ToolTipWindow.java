/*
 * Pop-up note window tied to a component. It shows the given text, a separator and an escape hint
 * on the look and feel's tooltip background, and it appears centred over the component, directly
 * above it, as soon as it is constructed. Escape runs a close action, and a mouse listener is
 * added; both are given this window.
 */
package rma.awt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.JWindow;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class ToolTipWindow
    extends JWindow
{

  private JComponent component;

  public ToolTipWindow( JComponent component, String text )
  {
    // The window is owned by the component's window, and getLocationOnScreen later requires the
    // component to be showing on screen.
    super( SwingUtilities.windowForComponent( component ) );

    this.component = component;

    initContent( text );
    initHandlers();

    positionWindow();

    // Construction alone makes the window visible; callers need no separate show call.
    setVisible( true );
  }

  private void initContent( String text )
  {
    Color backgrndColor = UIManager.getColor( "ToolTip.background" );

    getContentPane().setLayout( new GridBagLayout() );

    JLabel textLabel = new JLabel( text );
    textLabel.setBackground( backgrndColor );
    textLabel.setOpaque( true );

    // The text label and separator stretch across the width, while the hint keeps its natural size
    // in the south-east corner.
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    gbc.anchor = gbc.NORTHWEST;
    gbc.fill = gbc.HORIZONTAL;
    gbc.insets = RMAInsets.INSETS5505;
    getContentPane().add( textLabel, gbc );

    JSeparator separator = new JSeparator( SwingConstants.HORIZONTAL );
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    gbc.anchor = gbc.NORTHWEST;
    gbc.fill = gbc.HORIZONTAL;
    gbc.insets = RMAInsets.INSETS5505;
    getContentPane().add( separator, gbc );

    JLabel keyLabel = new JLabel( "(Press escape to close)" );
    keyLabel.setBackground( backgrndColor );
    keyLabel.setOpaque( true );

    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.anchor = gbc.SOUTHEAST;
    gbc.fill = gbc.NONE;
    gbc.insets = RMAInsets.INSETS5505;
    getContentPane().add( keyLabel, gbc );

    getContentPane().setBackground( backgrndColor );
    ( (JComponent)getContentPane() ).setOpaque( true );
    getRootPane().setBorder( BorderFactory.createEtchedBorder() );
  }

  private void initHandlers()
  {
    ToolTipCloseAction closeAction = new ToolTipCloseAction( this );

    // The binding uses the root pane's when-focused input map, so Escape closes the window while
    // the root pane has keyboard focus.
    getRootPane().getInputMap().put(
        KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 ), "closeWindow" );
    getRootPane().getActionMap().put( "closeWindow", closeAction );

    addMouseListener( new ToolTipMouseListener( this ) );
  }

  private void positionWindow()
  {
    // pack runs first, so getSize returns the final size used for the vertical offset.
    pack();

    // translate to screen coordinates
    Point screenLocation = component.getLocationOnScreen();

    // calculate window size and determine vertical displacement
    Dimension windowSize = getSize();
    // Example: a component whose top is at screen y 500 and a window 80 high give y 420, so the
    // window's bottom edge meets the component's top.
    int translateY = screenLocation.y - windowSize.height;

    // center the window on the component, then move it directly above it
    setLocationRelativeTo( component );
    // setLocationRelativeTo only supplies the horizontal position; its vertical result is
    // replaced.
    Point windowLocation = getLocation();
    windowLocation.y = translateY;
    setLocation( windowLocation );
  }
}
