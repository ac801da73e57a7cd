package acme.translators;

import acmeLib.AcmeObject;
import acmeLib.AcmeType;
import acmeLib.elements.AcmeDesign;
import acmeLib.elements.AcmeFamily;

import java.util.Map;

/**
 * Common part of the XML exporters: type ids, type references and the XML file names of designs.
 * A type id is built from the type's names alone, so that a design exported to another file gives
 * its types the same ids that the references of this file use.
 */
public class XMLExporter {
	/** Type to id, so that a type always gets the same id. */
	protected Map tidMap;
	/** Counter of the element and property ids. */
	protected int nextId;
	/** How imported designs are written: 0 = reference by name, 1 = inline, 2 = export as XML. */
	protected int familyAction;

	public void setFamilyAction(int action) {
		this.familyAction = action;
	}

	/**
	 * "<familyName>.<typeName>" for a type of a family, "<typeName>" for a type of the design and
	 * "<familyName>" for a family.
	 */
	protected String generateTypeID(AcmeType t) {
		String id = (String) tidMap.get(t);
		if (id == null) {
			id = t.getTypeName();
			Object owner = t instanceof AcmeObject ? ((AcmeObject) t).getParent() : null;
			if (owner instanceof AcmeFamily)
				id = ((AcmeFamily) owner).getName() + "." + id;
			tidMap.put(t, id);
		}
		return id;
	}

	/**
	 * "#id" for a type written in this document. Under family action 2, a type of an imported
	 * design is written in that design's XML file, so the reference names the file too.
	 */
	protected String getTypeReference(Object from, Object type) {
		if (type == null)
			return "";
		String ref = "#" + generateTypeID((AcmeType) type);
		AcmeDesign typeDesign = getDesign(type);
		if (familyAction == 2 && typeDesign != null && typeDesign != getDesign(from)
				&& typeDesign.getFilename() != null)
			ref = convertFilenameToXML(typeDesign.getFilename()) + ref;
		return ref;
	}

	private AcmeDesign getDesign(Object o) {
		while (o instanceof AcmeObject && !(o instanceof AcmeDesign))
			o = ((AcmeObject) o).getParent();
		return o instanceof AcmeDesign ? (AcmeDesign) o : null;
	}

	/**
	 * The bare file name with a trailing ".acme" replaced by ".xml", e.g. "/p/families/F.acme"
	 * gives "F.xml".
	 */
	public static String convertFilenameToXML(String acmeFileName) {
		String name = acmeFileName.substring(
			Math.max(acmeFileName.lastIndexOf('/'), acmeFileName.lastIndexOf('\\')) + 1);
		if (name.toLowerCase().endsWith(".acme"))
			name = name.substring(0, name.length() - ".acme".length());
		return name + ".xml";
	}
}
