/*
 * Builds an axis-edit panel with a font chooser, X and Y axis color buttons, and Ok, Cancel and
 * Apply buttons at fixed pixel positions. actionPerformed handles every click: Ok and Cancel hide
 * the owning frame, and Apply only logs. Each color button stores the color it returns in _xColor
 * or _yColor, where callers read it.
 */
package hec.gfx2d;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AxisEditPanel extends JPanel implements ActionListener{
	
	public FontChooserPanel _fcp; // Panel for Font selection, must be initialized to work!

	public JButton _ok; // Ok button
	public JButton _cancel; // Cancel button
	public JButton _apply; // Apply button

	public JLabel _xLabel; // Label for x-axis color button
	public JLabel _yLabel; // Label for y-axis color button
	
	public Color _xColor; // The color changed for the x-axis
	public Color _yColor; // The color changed for the y-axis
	public Font _font;

	ColorButton axisXColorButton;
	ColorButton axisYColorButton;

	int margin = 30;
	
	JFrame parentFrame;
	
	boolean fontModified = false;
	boolean xColorModified = false;
	boolean yColorModified = false;
	
	G2dDialog dialog;

	public AxisEditPanel(JFrame jf){
		parentFrame=jf;
		
		// With no layout manager, every child is placed by the setBounds calls below; the color
		// buttons get their positions through their constructors.
		setLayout( null );
		_fcp = new FontChooserPanel();
		_ok = new JButton("Ok");
		_ok.addActionListener(this);
		_cancel = new JButton("Cancel");		
		_cancel.addActionListener(this);
		_apply = new JButton("Apply");
		_apply.addActionListener(this);
		_xLabel = new JLabel("X Axis Color");
		_yLabel = new JLabel("Y Axis Color");
		
		axisXColorButton = new ColorButton(parentFrame, margin, 190);
		axisXColorButton.addActionListener(this);
		axisYColorButton = new ColorButton(parentFrame, margin, 240);
		axisYColorButton.addActionListener(this);

		_fcp.setBounds(margin - 30, 0, 400, 180);
		_xLabel.setBounds(margin + 60, 190, margin + 150, 25);		
		_yLabel.setBounds(margin + 60, 235, margin + 150, 30);		
		_ok.setBounds(margin, 285, 80, 30);		
		_cancel.setBounds(margin + 100, 285, 80, 30);		
		_apply.setBounds(margin + 200, 285, 80, 30);		

		this.add(_fcp);
		this.add(axisXColorButton);
		this.add(axisYColorButton);
		this.add(_xLabel);
		this.add(_yLabel);
		this.add(_ok);
		this.add(_cancel);
		this.add(_apply);		
	}
	
	public void actionPerformed(ActionEvent event){
		Object source = event.getSource();
		// The JButton and ColorButton checks are separate ifs rather than else branches, so one
		// source is tested against both.
		if(source instanceof JButton){
			JButton button = (JButton)event.getSource();
			if(button == _ok){
				System.out.println("OK");
				// Ok and Cancel both only hide the parent frame; neither copies the chosen font or
				// colors anywhere.
				parentFrame.show(false);
			}
			if(button == _cancel){
				System.out.println("Cancel");
				parentFrame.show(false);
			}			
			if(button == _apply){
				System.out.println("Apply");
			}
		}
		if(source instanceof ColorButton){
			ColorButton colorButton = (ColorButton) event.getSource();
			if(colorButton == axisXColorButton){
				System.out.println("X Color Button");
				// The returned color is kept in _xColor for later reading; nothing here redraws
				// the axis.
				_xColor = colorButton.buttonPressed();				
			}
			
			if(colorButton == axisYColorButton){
				System.out.println("Y Color Button");
				_yColor = colorButton.buttonPressed();	
			}
		}		
	}

	public Font getFont(){
		return _font;
	}
	
	public void setDialog(G2dDialog dialog){
		this.dialog = dialog;
	}
}
