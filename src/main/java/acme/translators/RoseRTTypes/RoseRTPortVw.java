/*
 * Models a port view of type "PortVw" whose toString writes a position line and a label block only
 * when they are present, plus the positionBySuperclass flag, which it always writes.
 */
package acme.translators.RoseRTTypes;

public class RoseRTPortVw extends RoseRTView {
	
	private static final String OBJ = "PortVw";
	
	public RoseRTPortVw () {
		super();
		setType(OBJ);
	}

	public RoseRTPortVw (String name) {	
		this();
		setName(name);
	}
	
    public String toString(int tab, int inc) {
   	 
   	String ret = "";
	   
		int tab2 = tab + inc; 
		
		// The pos line appears only when the inherited isSet() holds, and the label only when
		// objLabel is non-null.
		ret += Util.indent(tab) + "(object " + getType() + " \"" + getName() + "\" " + "@" + getID() + 
				(isSet() 							? 
				   "\n" + Util.indent(tab2) + "pos " + getPos().toString()											: "") + 
				(objLabel != null 							? 
						"\n" + objLabel.toString(tab2, inc)											: "") +
				"\n" + Util.indent(tab2) + "positionBySuperclass " + Util.printBool(positionBySuperclass) + ")";		
		return ret;
	}
	
	public String toString() {
		
		return toString(0, 8);
	}

}
