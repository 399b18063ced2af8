package hec.script;

import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Caret;
import javax.swing.text.DefaultCaret;
import javax.swing.text.Document;
import javax.swing.text.Element;

/**
 * Class for displaying line numbers for a text area.
 */
@SuppressWarnings("serial")
public class LineNumberPanel extends JPanel implements MouseListener, MouseMotionListener, PropertyChangeListener,
		DocumentListener {

	private JTextArea editorPane;
	@SuppressWarnings("unused")
	private boolean lineNumbersVisible = true;
	private int lastLineCount;

	/**
	 * Create a new line number panel
	 * @param editorPane the editor pane to display line numbers for.
	 */
	public LineNumberPanel(JTextArea editorPane) {
		this.editorPane = editorPane;
		setAutoscrolls(true);
		setFont(editorPane.getFont());
		// Line selection needs the mark and dot of a DefaultCaret, so any other caret is rejected
		// at construction.
		if (!(editorPane.getCaret() instanceof DefaultCaret)) {
			throw new IllegalStateException("editorPane's caret is not a DefaultCaret");
		}
		addMouseListener(this);
		addMouseMotionListener(this);
		// Holds one more than the text area's line count, and paintComponent numbers rows up to
		// it. Example: 3 lines can show 1 to 4.
		lastLineCount = editorPane.getLineCount() + 1;
		editorPane.addPropertyChangeListener(this);
		editorPane.getDocument().addDocumentListener(this);
	}

    /** documentListener Method */
    public void changedUpdate(DocumentEvent e) {
		updateLineCount();
    }

	/**
	 * Get the line count and call repaint of it has changed.
	 */
    private void updateLineCount() {
    	int newLineCount = editorPane.getLineCount() + 1;
    	// Repaints only when the count changes, so edits within a line cost no repaint.
    	if (newLineCount != lastLineCount) {
    		lastLineCount = newLineCount;
    		repaint();
    	}
    }

    /**
     * @return a default caret, or null if the caret is not the correct type.
     */
    private DefaultCaret getDefaultCaretOrNull() {
    	// The caret can be replaced after construction, so its type is checked again here.
    	Caret caret = editorPane.getCaret();
    	if (!(caret instanceof DefaultCaret)) {
    		return null;
    	}
    	return (DefaultCaret) caret;
    }

	/**
	 * @return the preferred (minimum) size of this panel.
	 */
	public Dimension getPreferredSize() {
		return new Dimension(getPreferredWidth(), editorPane.getHeight());
	}

	/**
	 * @return the preferred width (calculated from the current height)
	 */
	public int getPreferredWidth() {
		Font font = getFont();
		FontMetrics metrics = getFontMetrics(font);
		// The width fits the largest number the current height can show, but at least three
		// digits, plus 4 pixels. Example: height 600 with 15-pixel lines gives 40, so "000" sets
		// the width.
		int numLines = getHeight()/metrics.getHeight();
		return Math.max(metrics.stringWidth(Integer.toString(numLines)), metrics
				.stringWidth("000")) + 4;
	}

	/** DocumentListener Method */
    public void insertUpdate(DocumentEvent e) {
		updateLineCount();
    }

	/** MouseListener and MouseMotionListener Methods */
	public void mouseClicked(MouseEvent e) {}

	public void mouseDragged(MouseEvent e) {
		if (SwingUtilities.isLeftMouseButton(e)) {
			selectLinesAt(e.getPoint(), true);
		}
	}

	public void mouseEntered(MouseEvent e) {}

	public void mouseExited(MouseEvent e) {}

	public void mouseMoved(MouseEvent e) {}

	public void mousePressed(MouseEvent e) {
		if (SwingUtilities.isLeftMouseButton(e)) {
			if ((e.getModifiers() & Event.CTRL_MASK) != 0) {
				// select all on control click
				editorPane.selectAll();
			} else {
				// select one or more lines
				selectLinesAt(e.getPoint(), (e.getModifiers() & Event.SHIFT_MASK) != 0);
			}
			if (editorPane.isEnabled()) {
				editorPane.requestFocus();
			}
		}
	}

	public void mouseReleased(MouseEvent e) {}

	/**
	 * Paint the line numbers
	 * @param g the Graphics to draw to.
	 */
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Font font = getFont();
		FontMetrics metrics = getFontMetrics(font);
		int lineHeight = metrics.getHeight();
		Rectangle clipBounds = g.getClipBounds();
		// Only lines meeting the clip are drawn. Example: clip y=45 with 15-pixel lines starts at
		// number 4. y2 adds one line so a partly visible last row still draws.
		int startLineNum = clipBounds.y / lineHeight;
		int y = metrics.getAscent() + startLineNum * lineHeight;
		int y2 = clipBounds.y + clipBounds.height + lineHeight;
		int endX = getWidth() - 2;
		for (int lNum = startLineNum + 1; y < y2 && lNum <= lastLineCount; ++lNum, y += lineHeight) {
			String num = Integer.toString(lNum);
			int strWidth = metrics.stringWidth(num);
			g.drawString(num, endX - strWidth, y);
		}
	}

	/** PropertyChangeListener method */
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getSource() == editorPane) {
			// Follow the text area's font so rows line up; revalidate because the width depends on
			// the font.
			if ("font".equals(evt.getPropertyName())) {
				setFont((Font)evt.getNewValue());
				revalidate();
				repaint();
			}
			else if ("document".equals(evt.getPropertyName())) {
				// Move the document listener to the new document so the count follows document
				// swaps.
				if (evt.getOldValue() != null) {
					((Document)evt.getOldValue()).removeDocumentListener(this);
				}
				if (evt.getNewValue() != null) {
					((Document)evt.getNewValue()).addDocumentListener(this);
					updateLineCount();
				}
			}
		}
	}
    /** documentListener Method */
    public void removeUpdate(DocumentEvent e) {
		updateLineCount();
    }

	/**
	 * Select lines using the mouse point
	 * @param p the point of the mouse click or drag to select lines.
	 * @param extend true to extend the current selection.
	 */
	private void selectLinesAt(Point p, boolean extend) {
		DefaultCaret caret = getDefaultCaretOrNull();
		if (caret == null) {
			return;
		}
		// The model offset under the mouse picks the whole line element to select.
		int end = editorPane.viewToModel(p);
		Element root = editorPane.getDocument().getDefaultRootElement();
		Element entry = root.getElement(root.getElementIndex(end));

		if (!extend) {
			caret.setDot(entry.getStartOffset());
			caret.moveDot(entry.getEndOffset());
		} else {
			int mark = caret.getMark();
			int dot = caret.getDot();
			int markIndex = root.getElementIndex(mark);
			int dotIndex = root.getElementIndex(dot);
			if (end >= mark) {
				// If exactly one line was selected upward, re-anchor the mark at its start so it
				// stays selected as the drag turns downward.
				if (markIndex - 1 == dotIndex) {
					Element prev = root.getElement(dotIndex);
					if (prev.getStartOffset() == dot && prev.getEndOffset() == mark) {
						caret.setDot(dot);
					}
				}
				caret.moveDot(entry.getEndOffset());
			} else {
				// Mirror case for one line selected downward. A dot at a line's end offset can
				// index the next line, hence both index tests.
				if (markIndex == dotIndex - 1 || markIndex == dotIndex) {
					Element next = root.getElement(markIndex);
					if (next.getStartOffset() == mark && next.getEndOffset() == dot) {
						caret.setDot(dot);
					}
				}
				caret.moveDot(entry.getStartOffset());
			}
		}
	}
}
