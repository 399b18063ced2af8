package hec.gfx2d;

import java.awt.TextField;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

/**
 * limits input in a textfield to an integer less than or equal to 72
 */
public class IntegerTextField extends TextField implements KeyListener,
    TextListener {

  private String lastValidText;

  private int caretPosition;

  public IntegerTextField() {
    super();
    addTextListener(this);
    addKeyListener(this);
  }

  public void keyTyped(KeyEvent keyEvent) {
    // only digits and control characters are accepted
    char keyChar = keyEvent.getKeyChar();
    // Control characters such as backspace and delete must pass, or editing would be blocked.
    if (('0' <= keyChar && keyChar <= '9') || Character.isISOControl(keyChar)) {

      caretPosition = getCaretPosition();

    } else
      keyEvent.consume();
  }

  public void keyPressed(KeyEvent keyEvent) {}

  public void keyReleased(KeyEvent keyEvent) {}

  public void textValueChanged(TextEvent textEvent) {
    checkValue();
  }

  /**
   * checks to make sure the value is valid and resets the last valid value
   */
  public void checkValue() {
    try {
      // Values above 72 become "72" and are selected, so the next keystroke replaces them.
      if (Integer.parseInt(getText().trim()) > 72) {
        lastValidText = "72";
        setText(lastValidText);
        selectAll();
      } else
        lastValidText = getText();

    } catch (java.lang.NumberFormatException e) {
      // Empty text resets to "12". Any other unparsable text, such as a number beyond int range,
      // reverts to the last valid text.
      if (getText().equals("")) {
        setText("12");
        lastValidText = "12";
        selectAll();
      } else
        setText(lastValidText);
    }

  }

}
