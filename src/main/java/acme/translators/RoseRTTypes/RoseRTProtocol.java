/*
 * Models a protocol element of type "Protocol" that owns two labeled lists, collaborations and
 * protocol roles, both empty at construction. makeBinary adds one plain RoseRTObject entry to each
 * list and sets the binary flag. toString nests both lists and the language string in an "(object
 * Protocol ...)" block.
 */
package acme.translators.RoseRTTypes;

public class RoseRTProtocol extends RoseRTObject {
	
	private static final String OBJ = "Protocol";
	private static final String NAM = "prot";
	
	private RoseRTList collabs = null;
	private RoseRTList protRoles = null;
	/**
	 * No setter exists, so every protocol renders with this language.
	 */
	private String language = "C++";
	
	private boolean isBinary = false;
		
	private String basePortName = null;
	private String conjPortName = null;	
	
	public RoseRTProtocol () {
		super();
		setType(OBJ);
		setName(NAM);
		
		collabs = new RoseRTList();
		collabs.setLabel("collaborations");
		collabs.setType("collaborationsList");
		protRoles = new RoseRTList();
		protRoles.setLabel("protocolRoles");
		protRoles.setType("protocolRolesList");
	}

	public RoseRTProtocol (String name) {	
		this();
		setName(name);
	}
	
    public RoseRTList getCollabs() { 
	   return collabs;
    }
  
   /**
    * Replaces the list itself, so its label and type come from the list that is passed in; a null
    * list makes toString throw.
    */
   public void setCollab(RoseRTList l) {
 	   collabs = l;
    }
   
   public RoseRTList getProtocolRoles() { 
 	   return protRoles;
    }
  
   public void setProtocolRoles(RoseRTList l) {
 	   protRoles = l;
    }
     
     public String getBasePortName() {
  	   return basePortName;
     }
    
     public void setBasePortName(String bpn) {
  	   basePortName = bpn;
     }
     
     public String getConjugatePortName() {
    	   return conjPortName;
       }
      
       public void setConjugatePortName(String cpn) {
    	   conjPortName = cpn;
       }
       
       public boolean isBinary () {
    	  return isBinary;
       }
       
       /**
        * Each call appends another pair of entries, so calling it twice leaves duplicates in both
        * lists.
        */
       public void makeBinary() {
    	  RoseRTObject tmp;
    	   
    	  tmp = new RoseRTObject(null, "Collaboration", "Collaboration1", 0);
    	  collabs.addLast(tmp);
    	  tmp = new RoseRTObject(null, "ProtocolRole", "base", 0);
    	  protRoles.addLast(tmp);
    	  isBinary = true;
       }
          
       public String toString(int tab, int inc) {
    	 
    	String ret = "";
 	   
 		int tab2 = tab + inc; 

 		String collabsRet = collabs.toString(tab2, inc);
 		String protRolesRet = protRoles.toString(tab2, inc);
 		
 		// Each list is left out when it renders as "", which RoseRTList does for an empty list, so
 		// a fresh protocol prints only its name and language.
 		ret += Util.indent(tab) + "(object " + getType() + " \"" + getName() + "\"" + 
 				(collabsRet.equals("") 									? 
 				    ""															:
					"\n" + collabsRet)	+
				(protRolesRet.equals("") 									? 
				    ""															:
					   "\n" + protRolesRet)	+
				"\n" + Util.indent(tab2) + "language \"" + language + "\"" + ")";				
 		return ret;
 	}
 	
 	public String toString() {
 		
 		return toString(0, 8);
 	}

}
