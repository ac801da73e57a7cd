package acme.translators;

import acmeLib.core.container.AcmeEnumeration;
import acmeLib.core.exceptions.AcmeIllegalNameException;
import acmeLib.elements.AcmeAttachment;
import acmeLib.elements.AcmeComponent;
import acmeLib.elements.AcmeConnector;
import acmeLib.elements.AcmeSystem;
import acmeLib.properties.AcmeProperty;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/*
 * Import DOM structure database.
 */
public class XMLImporter
{
	// Tag used to get all properties
	protected String PROPERTY_TAG;


	// Get first child node of the element that is itself an element.
	protected Element findFirstElement (Element parent)
	{
		// Stays null when the parent has no element children, so callers must check for null; text
		// and comment nodes are skipped.
		Element child = null;
		boolean gotIt = false;

		NodeList nodes = parent.getChildNodes();
		// The gotIt flag stops the loop at the first element in document order, so later elements
		// are never looked at.
		for ( int i=0; i < nodes.getLength() && !gotIt; i++ )
		{
			Node node = nodes.item(i);
			if ( node.getNodeType() == Node.ELEMENT_NODE )
			{
				gotIt = true;
				child = (Element)node;
			}
		}
		return child;
	}


	/**
	 * Returns the first direct text child only, untrimmed, or "" when there is none. Callers
	 * normalize an ancestor first so adjacent text nodes are merged; text split by a child element
	 * still yields just its first piece.
	 */
	protected String getElementText(Element e) {
		Text t = null;

		NodeList nl = e.getChildNodes();
		boolean found = false;

		for (int i = 0; (i < nl.getLength()) && (!found); i++){
			Node n = nl.item(i);

			if (n.getNodeType() == Node.TEXT_NODE) {
				found = true;
				t = (Text) n;
			}
		}

		if (t != null) 
			return t.getNodeValue();
		else 
			return "";
	}
	

	// Internal interface for getting a list of DOM elements in one level.
	protected static class DOMNodeList implements NodeList
	{
		private Vector elements;

		// Empty constructor method
		public DOMNodeList ()
		{
			elements = new Vector ();
		}

		// Gets the number of nodes in the list
		public int getLength ()
		{
			return elements.size();
		}

		// Gets a node from the list
		public Node item (int index)
		{
			// The index must lie in 0 to getLength()-1.
			return ( (Node)elements.elementAt(index) );
		}

		// Adds a node to the internal list
		public void addElement (Node elem)
		{
			elements.addElement (elem);
		}
	}

	// Internal method to get elements at just this level
	public static NodeList getElementsAtThisLevel (
		Node parent,
		String name )
	{
		// The result is a separate list built once, so DOM changes made after this call do not
		// show in it. It is empty when nothing matches.
		DOMNodeList list = new DOMNodeList ();
		NodeList children = parent.getChildNodes();

		// Only direct children are checked, not deeper descendants. The name must match exactly,
		// including case.
		for ( int i=0; i < children.getLength(); i++ )
		{
			Node n = children.item(i);
			if ((n.getNodeType() == Node.ELEMENT_NODE) &&
				(n.getNodeName().equals(name)) )
			{
				list.addElement (n);
			}
		}
		return list;
	}


	// Internal method to transfer the contents of one system to another
	protected void transferSystem (
		AcmeSystem source,
		AcmeSystem target )
		throws  AcmeIllegalNameException
	{
		// Items are added to target in this order: properties, components, connectors,
		// attachments. If any add throws AcmeIllegalNameException, the transfer stops and the
		// items already added stay in target.
		AcmeEnumeration aprops = source.getProperties ();
		while ( aprops.moreItems () )
		{
			AcmeProperty theProp = (AcmeProperty)aprops.getNextItem ();
			target.addProperty ( theProp );
		}
		AcmeEnumeration aComps = source.getComponents ();
		while ( aComps.moreItems () )
		{
			AcmeComponent theComp = (AcmeComponent)aComps.getNextItem ();
			target.addComponent ( theComp );
		}
		AcmeEnumeration aConns = source.getConnectors ();
		while ( aConns.moreItems () )
		{
			AcmeConnector theConn = (AcmeConnector)aConns.getNextItem ();
			target.addConnector ( theConn );
		}
		AcmeEnumeration aAtchs = source.getAttachments ();
		while ( aAtchs.moreItems () )
		{
			AcmeAttachment theAtch = (AcmeAttachment)aAtchs.getNextItem ();
			target.addAttachment ( theAtch );
		}
	}
}
