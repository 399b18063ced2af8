/*
 * Holds an ordered list of toolbar button settings and the index of the button to select by
 * default, and copies, writes and reads them as indented text. Each button is written as a block
 * opened by "ToolbarButton Begin" and closed by "ToolbarButton End"; the button writes and reads
 * its own lines inside that block.
 */
package hec.gfx2d;

import hec.io.AsciiSerializable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Vector;

import rma.util.RMAIO;

public class ViewportToolbarProp implements AsciiSerializable, Cloneable {
        Vector buttonProps = new Vector();
        public int defaultButton = 0;

        public ViewportToolbarProp(){}

        public ViewportToolbarProp(ViewportToolbarProp vp){
                set(vp);
        }

        public Object getClone(){
                try{
                        // Object.clone copies fields only, so this clone shares the buttonProps
                        // vector with its source; the copy constructor instead clones each button.
                        return (ViewportToolbarProp)clone();
                }
                catch(CloneNotSupportedException e){
                        return new ViewportToolbarProp(this);
                }
        }

        /**
         * Appends rather than replaces, so calling it on a non-empty object keeps that object's
         * earlier buttons. Elements that are not ToolbarButtonProp are skipped.
         */
        public void set(ViewportToolbarProp vp){
                if(vp.buttonProps!=null){
                        for(Enumeration enumeration = vp.buttonProps.elements();enumeration.hasMoreElements();){
                                Object element = enumeration.nextElement();
                                if(element instanceof ToolbarButtonProp){
                                        ToolbarButtonProp p = (ToolbarButtonProp)element;
                                        buttonProps.addElement(p.getClone());
                                }
                        }
                }
                defaultButton = vp.defaultButton;
        }

        public void addButtonProp(ToolbarButtonProp prop){
                buttonProps.addElement(prop);
        }

        public int getButtonCount(){
                return buttonProps.size();
        }

        public Enumeration buttonElements(){
                return buttonProps.elements();
        }

        public void writeProperties(BufferedWriter outStream, String ending){
                if(outStream==null)return;
                // The recursion count sets the indent of the lines inside this block. The closing
                // line is written after the count is decremented, so it lines up with the caller's
                // level.
                PropertiesSerializer.incrementRecursion();
                String sPropsIndent = PropertiesSerializer.getIndent();

                // A default of 0 is not written; on a fresh object, readProperties then keeps the
                // field at 0 because no such line appears.
                if(defaultButton != 0)
                        RMAIO.fout(outStream, sPropsIndent+"defaultButton="+defaultButton);
                for(int i=0;i<buttonProps.size();i++){
                        RMAIO.fout(outStream, sPropsIndent+"ToolbarButton Begin");
                        ((ToolbarButtonProp)buttonProps.elementAt(i)).writeProperties(outStream, "ToolbarButton End");
                }

                PropertiesSerializer.decrementRecursion();
                sPropsIndent = PropertiesSerializer.getIndent();
                RMAIO.fout(outStream, sPropsIndent+ending);
        }

        public void readProperties (BufferedReader inStream, String terminatingString) {
                if(inStream==null)return;

                String s = "";
                String key = "";
                String value = "";
                // Any exception, such as a non-numeric defaultButton value, stops reading and
                // prints a message; buttons read before it stay in the list.
                try{

                        for(String inLine;(inLine = inStream.readLine())!=null;){
                                inLine.trim();
                                key = RMAIO.getParam(inLine, "=");
                                s = RMAIO.getType(inLine, "=");
                                // The name part from getType is matched case-insensitively. The
                                // terminating string ends the block, and a "ToolbarButton Begin"
                                // line hands the reader to a new button until that button's End
                                // line. Lines with other names are skipped.
                                if(s.equalsIgnoreCase(terminatingString))break;
                                if(s.equalsIgnoreCase("defaultButton"))defaultButton = Integer.parseInt(key.trim());
                                if(s.equalsIgnoreCase("ToolbarButton Begin")){
                                        ToolbarButtonProp tbp = new ToolbarButtonProp();
                                        tbp.readProperties(inStream, "ToolbarButton End");
                                        buttonProps.addElement(tbp);
                                }
                        }

                }catch(Exception e){System.out.println("Error in readProperties(BufferedReader)");}
        }

/* Implements AsciiSerializable Methods */
        @Override
        public Object getFieldObject(Field fld){
                Object obj;
                try{
                        // Returns the field's value, or null when reflection denies access.
                        obj=fld.get(this);
                }catch(IllegalAccessException e){
                        return null;
                }
                return obj;
        }

        @Override
        public boolean setFieldObject(Field fld, Object obj){
                try{
                        // Reports false when access is denied or when the value does not fit the
                        // field's type.
                        fld.set(this,obj);
                }catch(IllegalAccessException e){
                        return false;
                }catch(IllegalArgumentException ee){
                        return false;
                }
                return true;
        }

}
