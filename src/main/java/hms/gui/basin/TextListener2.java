/*
 * Declares a two-method callback that receives text strings through onText and onTextChanged.
 */
package hms.gui.basin;

public interface TextListener2 {
    void onText(String s);

    void onTextChanged(String s);
}
