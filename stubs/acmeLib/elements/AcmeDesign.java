package acmeLib.elements;

import acmeLib.AcmeObject;
import acmeLib.AcmeType;
import acmeLib.core.container.AcmeEnumeration;
import acmeLib.core.exceptions.AcmeIllegalNameException;
import acmeLib.core.io.AcmeOutputStream;
import acmeLib.properties.AcmeProperty;
import acmeLib.properties.AcmePropertyType;
import acmeLib.properties.AcmeRecord;
import acmeLib.properties.AcmeRecordField;
import acmeLib.properties.AcmeUnresolvedPropertyType;
import acmeLib.properties.BooleanType;
import acmeLib.properties.EnumType;
import acmeLib.properties.FloatType;
import acmeLib.properties.IntType;
import acmeLib.properties.RecordType;
import acmeLib.properties.SequenceType;
import acmeLib.properties.SetType;
import acmeLib.properties.StringType;
import acmeLib.representations.AcmeBindingsMap;
import acmeLib.representations.AcmeRepresentation;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * Stand-in for the Acme model library: a design, the contents of one Acme file: its imports,
 * types, families and systems. It writes itself as Acme text (exportArmani) and, once read,
 * replaces the types known only by name by the types of that name (doPostParsingProcessing).
 */
public class AcmeDesign extends AcmeObject {

	/** Element kinds in the order their types are written, property types first. */
	private static final Class[] TYPE_ORDER = { AcmePropertyType.class, AcmePortType.class,
		AcmeRoleType.class, AcmeComponentType.class, AcmeConnectorType.class };

	private Vector imports = new Vector();

	private Vector types = new Vector();

	private Vector families = new Vector();

	private Vector systems = new Vector();

	private String filename;

	public AcmeDesign() {
		super("");
	}

	/** Canonical path of the file the design was read from, or null. */
	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	/** The imports, as AcmeImportedDesignRecords. */
	public AcmeEnumeration getImportedDesigns() {
		return new AcmeEnumeration(imports);
	}

	public void addImportedDesign(AcmeImportedDesignRecord record) {
		imports.add(record);
	}

	/** Imports the design of that name, not read here. */
	public void addDesignToImport(String name) {
		addImportedDesign(new AcmeImportedDesignRecord(name, name, null));
	}

	/** The design-level property and element types. */
	public AcmeEnumeration getTypes() {
		return new AcmeEnumeration(types);
	}

	public void addType(AcmeType t) throws AcmeIllegalNameException {
		types.add(t);
		adopt((AcmeObject) t);
	}

	public AcmeEnumeration getFamilies() {
		return new AcmeEnumeration(families);
	}

	public void addFamily(AcmeFamily f) throws AcmeIllegalNameException {
		families.add(f);
		adopt(f);
	}

	public AcmeEnumeration getSystems() {
		return new AcmeEnumeration(systems);
	}

	public void addSystem(AcmeSystem s) throws AcmeIllegalNameException {
		systems.add(s);
		adopt(s);
	}

	// ---------------------------------------------------------------- resolution of type names

	/**
	 * Replaces each AcmeUnresolvedElementType among declared types and supertypes, and each
	 * AcmeUnresolvedPropertyType among property, set, sequence and record field types, by the
	 * type of that name and kind found in this design, its families or, depth first, the designs
	 * its imports resolved to and their families. A name found nowhere stays a placeholder.
	 * A record value whose field has no type takes the type of that field in the property's
	 * record type.
	 */
	public void doPostParsingProcessing() {
		for (int i = 0; i < types.size(); i++)
			resolveType(types.get(i));
		for (int i = 0; i < families.size(); i++)
			resolveElement((AcmeElement) families.get(i));
		for (int i = 0; i < systems.size(); i++)
			resolveElement((AcmeElement) systems.get(i));
	}

	private void resolveType(Object t) {
		if (t instanceof AcmePropertyType)
			resolveStructure((AcmePropertyType) t);
		else
			resolveElement((AcmeElement) t);
	}

	private void resolveElement(AcmeElement e) {
		Class kind = typeKind(e);
		resolveNames(e.declaredTypes, kind);
		resolveNames(e.superTypes, kind);
		for (int i = 0; i < e.properties.size(); i++)
			resolveProperty((AcmeProperty) e.properties.get(i));
		for (int i = 0; i < e.representations.size(); i++)
			resolveElement(((AcmeRepresentation) e.representations.get(i)).getSystem());
		if (e instanceof AcmeFamily) {
			List familyTypes = ((AcmeFamily) e).types;
			for (int i = 0; i < familyTypes.size(); i++)
				resolveType(familyTypes.get(i));
		}
		if (e instanceof AcmeSystem) {
			resolveElements(((AcmeSystem) e).components);
			resolveElements(((AcmeSystem) e).connectors);
			resolveElements(((AcmeSystem) e).attachments);
		}
		if (e instanceof AcmeComponent)
			resolveElements(((AcmeComponent) e).ports);
		if (e instanceof AcmeConnector)
			resolveElements(((AcmeConnector) e).roles);
	}

	private void resolveElements(List elements) {
		for (int i = 0; i < elements.size(); i++)
			resolveElement((AcmeElement) elements.get(i));
	}

	/** The kind of the types that e may declare or, being a type, extend. */
	private static Class typeKind(AcmeElement e) {
		if (e instanceof AcmeSystem)
			return AcmeFamily.class;
		if (e instanceof AcmeComponent)
			return AcmeComponentType.class;
		if (e instanceof AcmeConnector)
			return AcmeConnectorType.class;
		if (e instanceof AcmePort)
			return AcmePortType.class;
		if (e instanceof AcmeRole)
			return AcmeRoleType.class;
		return AcmeElementType.class;
	}

	private void resolveNames(List elementTypes, Class kind) {
		for (int i = 0; i < elementTypes.size(); i++) {
			if (elementTypes.get(i) instanceof AcmeUnresolvedElementType) {
				Object found = findType(((AcmeType) elementTypes.get(i)).getTypeName(), kind, new HashSet());
				if (found != null)
					elementTypes.set(i, found);
			}
		}
	}

	private void resolveProperty(AcmeProperty p) {
		p.setType(resolveUse(p.getType()));
		if (p.getValue() instanceof AcmeRecord && p.getType() instanceof RecordType) {
			AcmeEnumeration values = ((AcmeRecord) p.getValue()).getFields();
			while (values.moreItems()) {
				AcmeRecordField value = (AcmeRecordField) values.getNextItem();
				AcmeEnumeration fields = ((RecordType) p.getType()).getFields();
				while (value.getType() == null && fields.moreItems()) {
					AcmeRecordField field = (AcmeRecordField) fields.getNextItem();
					if (field.getName().equals(value.getName()))
						value.setType(field.getType());
				}
			}
		}
	}

	/** The type a property or a type's part uses: found if it is a placeholder. */
	private AcmePropertyType resolveUse(AcmePropertyType t) {
		if (t instanceof AcmeUnresolvedPropertyType) {
			Object found = findType(t.getTypeName(), AcmePropertyType.class, new HashSet());
			return found != null ? (AcmePropertyType) found : t;
		}
		// A named type's parts are resolved where it is declared.
		if (t != null && t.getTypeName() == null)
			resolveStructure(t);
		return t;
	}

	private void resolveStructure(AcmePropertyType t) {
		if (t instanceof SetType)
			((SetType) t).setSetType(resolveUse(((SetType) t).getSetType()));
		else if (t instanceof SequenceType)
			((SequenceType) t).setSequenceType(resolveUse(((SequenceType) t).getSequenceType()));
		else if (t instanceof RecordType) {
			AcmeEnumeration fields = ((RecordType) t).getFields();
			while (fields.moreItems()) {
				AcmeRecordField f = (AcmeRecordField) fields.getNextItem();
				f.setType(resolveUse(f.getType()));
			}
		}
	}

	/** The first type named name of the kind, here, in the families or in the imported designs. */
	private Object findType(String name, Class kind, Set searched) {
		if (name == null || !searched.add(this))
			return null;
		for (int i = 0; i < types.size(); i++) {
			if (isType(types.get(i), name, kind))
				return types.get(i);
		}
		for (int i = 0; i < families.size(); i++) {
			AcmeFamily f = (AcmeFamily) families.get(i);
			if (isType(f, name, kind))
				return f;
			for (int j = 0; j < f.types.size(); j++) {
				if (isType(f.types.get(j), name, kind))
					return f.types.get(j);
			}
		}
		for (int i = 0; i < imports.size(); i++) {
			AcmeDesign d = ((AcmeImportedDesignRecord) imports.get(i)).getResolvedDesign();
			Object found = d == null ? null : d.findType(name, kind, searched);
			if (found != null)
				return found;
		}
		return null;
	}

	private static boolean isType(Object t, String name, Class kind) {
		return kind.isInstance(t) && !(t instanceof AcmeUnresolvedElementType)
			&& !(t instanceof AcmeUnresolvedPropertyType) && name.equals(((AcmeType) t).getTypeName());
	}

	// ---------------------------------------------------------------- Acme text

	/**
	 * Writes the design as Acme text: the imports, then the design's types, families and
	 * systems, a blank line between blocks. Types known only by name are written by name.
	 */
	public void exportArmani(AcmeOutputStream out) {
		for (int i = 0; i < imports.size(); i++)
			out.writeln("import " + ((AcmeImportedDesignRecord) imports.get(i)).getDesignFilename() + ";");
		boolean blank = imports.size() > 0;
		if (types.size() > 0) {
			if (blank)
				out.writeln("");
			writeTypes(out, types);
			blank = true;
		}
		Vector elements = new Vector(families);
		elements.addAll(systems);
		for (int i = 0; i < elements.size(); i++) {
			if (blank)
				out.writeln("");
			writeElement(out, (AcmeElement) elements.get(i));
			blank = true;
		}
	}

	/**
	 * Writes type declarations: property types, then port, role, component and connector types,
	 * each kind in creation order.
	 */
	private static void writeTypes(AcmeOutputStream out, List types) {
		Vector sorted = new Vector(types);
		Collections.sort(sorted);
		for (int k = 0; k < TYPE_ORDER.length; k++) {
			for (int i = 0; i < sorted.size(); i++) {
				Object t = sorted.get(i);
				if (!TYPE_ORDER[k].isInstance(t))
					continue;
				if (t instanceof AcmePropertyType)
					out.writeln("Property Type " + ((AcmePropertyType) t).getName() + " = "
						+ structure((AcmePropertyType) t) + ";");
				else
					writeElement(out, (AcmeElement) t);
			}
		}
	}

	/**
	 * Writes a family, system, component, connector, port or role, or a type of one, with its
	 * body in braces, or with ";" alone when the body is empty.
	 */
	private static void writeElement(AcmeOutputStream out, AcmeElement e) {
		String head = keyword(e) + " ";
		boolean extended = false;
		if (e instanceof AcmeElementType) {
			head = head + (e instanceof AcmeFamily ? "" : "Type ") + e.getName();
			AcmeEnumeration supers = ((AcmeElementType) e).getSuperTypes();
			extended = supers.getSize() > 0;
			if (extended)
				head = head + " extends " + typeNames(supers);
		} else {
			head = head + e.getName();
			if (e.declaredTypes.size() > 0)
				head = head + " : " + typeNames(e.getDeclaredTypes());
		}
		Vector parts = new Vector();
		if (e instanceof AcmeComponent)
			parts.addAll(((AcmeComponent) e).ports);
		if (e instanceof AcmeConnector)
			parts.addAll(((AcmeConnector) e).roles);
		parts.addAll(e.properties);
		if (e instanceof AcmeSystem) {
			parts.addAll(((AcmeSystem) e).components);
			parts.addAll(((AcmeSystem) e).connectors);
			parts.addAll(((AcmeSystem) e).attachments);
		}
		parts.addAll(e.representations);
		List familyTypes = e instanceof AcmeFamily ? ((AcmeFamily) e).types : new Vector();
		if (parts.size() == 0 && familyTypes.size() == 0) {
			out.writeln(head + ";");
			return;
		}
		out.writeln(head + (extended ? " with {" : " = {"));
		out.indent();
		writeTypes(out, familyTypes);
		for (int i = 0; i < parts.size(); i++) {
			Object part = parts.get(i);
			if (part instanceof AcmeProperty)
				writeProperty(out, (AcmeProperty) part);
			else if (part instanceof AcmeAttachment)
				writeAttachment(out, (AcmeAttachment) part);
			else if (part instanceof AcmeRepresentation)
				writeRepresentation(out, (AcmeRepresentation) part);
			else
				writeElement(out, (AcmeElement) part);
		}
		out.unIndent();
		out.writeln("};");
	}

	private static String keyword(AcmeElement e) {
		if (e instanceof AcmeFamily)
			return "Family";
		if (e instanceof AcmeSystem)
			return "System";
		if (e instanceof AcmeComponent)
			return "Component";
		if (e instanceof AcmeConnector)
			return "Connector";
		return e instanceof AcmePort ? "Port" : "Role";
	}

	/** The names of the types, separated by ", ". */
	private static String typeNames(AcmeEnumeration types) {
		String names = "";
		while (types.moreItems())
			names = names + (names.length() > 0 ? ", " : "") + ((AcmeType) types.getNextItem()).getTypeName();
		return names;
	}

	private static void writeProperty(AcmeOutputStream out, AcmeProperty p) {
		String line = "Property " + p.getName();
		if (p.getType() != null)
			line = line + " : " + use(p.getType());
		if (p.getValue() != null)
			line = line + " = " + p.getValue();
		out.writeln(line + ";");
	}

	/** A type where it is used: its name, its structure when it is anonymous, or "" for none. */
	private static String use(AcmePropertyType t) {
		if (t == null)
			return "";
		return t.getTypeName() != null ? t.getTypeName() : structure(t);
	}

	/** A property type's structure, as int or set{string}. */
	private static String structure(AcmePropertyType t) {
		if (t instanceof IntType)
			return "int";
		if (t instanceof FloatType)
			return "float";
		if (t instanceof StringType)
			return "string";
		if (t instanceof BooleanType)
			return "boolean";
		if (t instanceof EnumType)
			return "enum{" + join(((EnumType) t).getValues(), ", ") + "}";
		if (t instanceof SetType)
			return "set{" + use(((SetType) t).getSetType()) + "}";
		if (t instanceof SequenceType)
			return "sequence<" + use(((SequenceType) t).getSequenceType()) + ">";
		if (t instanceof RecordType) {
			String fields = "";
			AcmeEnumeration e = ((RecordType) t).getFields();
			while (e.moreItems()) {
				AcmeRecordField f = (AcmeRecordField) e.getNextItem();
				fields = fields + (fields.length() > 0 ? " " : "") + f.getName()
					+ (f.getType() == null ? "" : " : " + use(f.getType())) + ";";
			}
			return "record[" + fields + "]";
		}
		return "";
	}

	private static String join(AcmeEnumeration items, String separator) {
		String s = "";
		while (items.moreItems())
			s = s + (s.length() > 0 ? separator : "") + items.getNextItem();
		return s;
	}

	private static void writeAttachment(AcmeOutputStream out, AcmeAttachment a) {
		out.writeln("Attachment " + a.getPort().getParent().getName() + "." + a.getPort().getName()
			+ " to " + a.getRole().getParent().getName() + "." + a.getRole().getName() + ";");
	}

	private static void writeRepresentation(AcmeOutputStream out, AcmeRepresentation r) {
		out.writeln("Representation " + r.getName() + " = {");
		out.indent();
		writeElement(out, r.getSystem());
		AcmeBindingsMap map = r.getAbstractionMap();
		if (map.getBindings().getSize() > 0) {
			out.writeln("Bindings {");
			out.indent();
			AcmeEnumeration bindings = map.getBindings();
			while (bindings.moreItems())
				out.writeln(bindings.getNextItem() + ";");
			out.unIndent();
			out.writeln("};");
		}
		out.unIndent();
		out.writeln("};");
	}
}
