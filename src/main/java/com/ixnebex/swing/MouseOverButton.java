/*
 * A button drawn as plain text, with no border, focus mark or fill, whose text changes color on
 * hover.
 */
package com.ixnebex.swing;

import javax.swing.JButton;

public class MouseOverButton extends JButton {

  public MouseOverButton(String name) {
    super(name);
    init();
  }

	protected void init() {
		setBorder(null);
		setFocusPainted(false);
		setBorderPainted(false);
		setContentAreaFilled(false);
		addMouseListener(new HoverColorListener(this));
  }
}
