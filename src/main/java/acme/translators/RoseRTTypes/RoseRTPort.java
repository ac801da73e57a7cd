/*
 * Models a port element of type "Port" with the default name "port", holding a classifier string
 * and a conjugation flag that toString writes out as an indented "(object Port ...)" block.
 */
package acme.translators.RoseRTTypes;

public class RoseRTPort extends RoseRTObject {
	
	private static final String OBJ = "Port";
	private static final String NAM = "port";
	
	private String classifier = null;
	private boolean isConjugated = false;
	
	public RoseRTPort () {
		super();
		setType(OBJ);
		setName(NAM);
	}

	public RoseRTPort (String name) {	
		this();
		setName(name);
	}
	
   public String getClassifier() { 
	   return classifier;
   }
  
   public void setClassifier(String classifier) {
   	   this.classifier = classifier;
   }

   public boolean isConjugated() { 
   	return isConjugated;
   }

   public void setConjugated(boolean isConjugated) {
   	   this.isConjugated =  isConjugated;
   }
     
    public String toString(int tab, int inc) {
   	 
   	String ret = "";
	   
		int tab2 = tab + inc; 
		
		// A classifier that was never set prints as null inside the quotes.
		ret += Util.indent(tab) + "(object " + getType() + " \"" + getName() + "\"\n" + 
				Util.indent(tab2) + "classifier \"" + classifier + "\"\n" +
				Util.indent(tab2) + "isConjugated " + Util.printBool(isConjugated) + ")";	
		return ret;
	}
	
	public String toString() {
		
		return toString(0, 8);
	}

}
