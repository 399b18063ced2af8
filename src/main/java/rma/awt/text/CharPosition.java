/*
 * Pairs a character with a position so a list of them can be searched with contains(); when the
 * argument to matches has position -1, it matches that character at any position.
 */
package rma.awt.text;

class CharPosition {
    int position;
    char character;
    public boolean equals(Object o){
        if(o instanceof CharPosition){
            return matches((CharPosition)o);
        }
        return false;
    }

    public boolean matches(CharPosition cp){
        if(cp == null)return false;
        if(cp == this)return true;
        if(cp.character == character){
            if(cp.position == -1)return true;
            if(cp.position == position)return true;
        }
        return false;
    }

    public String toString(){
        StringBuilder buf = new StringBuilder();
        buf.append("char=[");
        buf.append(character);
        buf.append("] pos=");
        buf.append(position);
        return buf.toString();
    }
}
