/*
 * Wraps a Vector of RoseRTObject elements behind list-style add, get, remove and set calls that
 * delegate to the vector. It also offers lookups by exact class name, ID or case-insensitive name,
 * each returning an index or -1, and a nested "(list type ...)" rendering. The find methods cast
 * each element to RoseRTObject, so any other element type throws ClassCastException during the
 * scan.
 */
package acme.translators.RoseRTTypes;

import java.util.Enumeration;
import java.util.Vector;

public class RoseRTList extends RoseRTObject 
{
	protected Vector list = null;
	
	public RoseRTList () {
		list = new Vector();
	}
	
	/**
	 * Runs the default constructor and then replaces its fresh vector with l, so this list shares
	 * l rather than copying it.
	 */
	protected RoseRTList (Vector l) {

		this();
		list = l;	
	}

	/**
	 * Class names must match exactly, so an instance of a subclass of cl is not a match; the
	 * result is indexOf of the first element that does match.
	 */
	public int findClass(Class cl) {
		
		Object listElem = null;
				
		Enumeration le = elements();
		while (le.hasMoreElements()) {
			listElem = le.nextElement();
			if ((((RoseRTObject) listElem).getClass().getName()).equals(cl.getName())) 
				return indexOf((RoseRTObject)listElem);					
		}		
		return -1;
	}
	
	public int findID(int id) {
		
		Object listElem = null;
				
		Enumeration le = elements();
		while (le.hasMoreElements()) {
			listElem = le.nextElement();
			if (((RoseRTObject) listElem).getID() == id) 
				return indexOf((RoseRTObject)listElem);					
		}
		
		return -1;
	}
	
	/**
	 * A null name never matches and gives -1, while an element whose getName() is null throws
	 * NullPointerException.
	 */
	public int findName(String name) {
		
		Object listElem = null;
				
		Enumeration le = elements();
		while (le.hasMoreElements()) {
			listElem = le.nextElement();
			if (((RoseRTObject) listElem).getName().equalsIgnoreCase(name)) 
				return indexOf((RoseRTObject)listElem);					
		}
		
		return -1;
	}
	
	public Vector getList () {
		return list;
	}
	
	/**
	 * An empty list renders as "" with no header, which lets owners such as RoseRTProtocol leave
	 * it out; the header goes at indent tab and each element at tab + inc.
	 */
	public String toString(int tab, int inc) {
		
		if (size() == 0) return "";
		
		String ret = "";

		int tab2 = tab + inc;
		ret += Util.indent(tab) + getLabel() + " " + "(list " + getType();
		Object listElem = null;
				
		Enumeration e = elements();
		while (e.hasMoreElements()) {
			listElem = e.nextElement();
			ret += "\n";
			if(listElem instanceof RoseRTCapsule )
				ret += ((RoseRTCapsule) listElem).toString(tab2, inc);
			else if(listElem instanceof RoseRTCapsuleRole)
				ret += ((RoseRTCapsuleRole) listElem).toString(tab2, inc);
			else if(listElem instanceof RoseRTPort)
				ret += ((RoseRTPort) listElem).toString(tab2, inc);
			else if(listElem instanceof RoseRTConnector)
				ret += ((RoseRTConnector) listElem).toString(tab2, inc);
			else if (listElem instanceof RoseRTPoint) {
				// Points render without their own indentation, so the indent is added here.
				ret += Util.indent(tab2) + ((RoseRTPoint) listElem).toString();
			} else
				ret += ((RoseRTObject) listElem).toString(tab2, inc);				
		}
		// The closing parenthesis ends the last element's line rather than taking a new line.
		ret += ")";
		
		return ret;
	}
	
	public String toString() {
	
		return toString(0, 8);
	}
	
	public void add(int index, RoseRTObject element) {
			
		list.insertElementAt(element, index);	
	}
	
	public void add(RoseRTObject element) {
			
		list.addElement(element);	
	}

	/**
	 * Each element is cast before it is added, so a non-RoseRTObject element throws partway
	 * through and the elements before it stay added.
	 */
	public void addAll(Vector c) {
		
		Object listElem = null;
				
		Enumeration ce = c.elements();
		while (ce.hasMoreElements()) {
			listElem = ce.nextElement();
			list.addElement((RoseRTObject) listElem);					
		}	
	}

	public void addFirst(RoseRTObject element) {
		
		list.insertElementAt(element, 0);
	}

	public void addLast(RoseRTObject element) {
		
		list.addElement(element);
	}

	public void clear() {
		
		list.removeAllElements();
	}

	/**
	 * The copy holds a cloned vector that shares the same element objects, and only the type is
	 * carried over, not the label.
	 */
	public Object clone() {
			
		Vector l = (Vector) list.clone();
		RoseRTList newlist = new RoseRTList(l);
		newlist.setType(getType());
		return newlist;				
	}

	public boolean contains(RoseRTObject o) {
		
		return list.contains(o);
	}

	public Object get(int index) {
		
		return list.elementAt(index);
	}

	/**
	 * Throws ArrayIndexOutOfBoundsException when the list is empty, as do getLast, removeFirst and
	 * removeLast.
	 */
	public Object getFirst() {
		
		return list.elementAt(0);
	}

	public Object getLast() {
		
		return list.elementAt(list.size()-1);
	}

	public int indexOf(RoseRTObject o) {
		
		return list.indexOf(o);
	}
	
	public int lastIndexOf(RoseRTObject o) {
		
		return list.lastIndexOf(o);
	}
	
	public Enumeration elements() {
		
		return list.elements();
	}

	public Object remove(int index) {
		
		Object e = list.elementAt(index);
		list.removeElementAt(index);
		return e;
	}
	
	/**
	 * Removes only the first occurrence and returns false when o is absent.
	 */
	public boolean remove(RoseRTObject o) {
		
		return list.removeElement(o);
	}

	public Object removeFirst() {
		
		Object e = list.elementAt(0);
		list.removeElementAt(0);
		return e;
	}
	
	public Object removeLast() {
		
		Object e = list.elementAt(list.size()-1);
		list.removeElementAt(list.size()-1);
		return e;
	}
	
	/**
	 * Returns the element that was replaced.
	 */
	public Object set(int index, RoseRTObject element) {
		
		Object e = list.elementAt(index);
		list.setElementAt(element, index);
		return e;
	}

	public int size() {

		return list.size();
	}
	
}
