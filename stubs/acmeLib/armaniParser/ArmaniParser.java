// Stand-in for the Acme library's text parser: a small hand-written tokenizer and recursive-descent
// reader of the Acme subset that AcmeDesign.exportArmani writes, kept in the static style of a
// generated parser (one global input, ReInit, a second constructor call is an Error).
package acmeLib.armaniParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import acmeLib.AcmeType;
import acmeLib.core.container.AcmeEnumeration;
import acmeLib.core.exceptions.AcmeException;
import acmeLib.core.globals.ConstantTypes;
import acmeLib.elements.AcmeComponent;
import acmeLib.elements.AcmeComponentType;
import acmeLib.elements.AcmeConnector;
import acmeLib.elements.AcmeConnectorType;
import acmeLib.elements.AcmeDesign;
import acmeLib.elements.AcmeElement;
import acmeLib.elements.AcmeElementType;
import acmeLib.elements.AcmeFamily;
import acmeLib.elements.AcmeImportedDesignRecord;
import acmeLib.elements.AcmePort;
import acmeLib.elements.AcmePortType;
import acmeLib.elements.AcmeRole;
import acmeLib.elements.AcmeRoleType;
import acmeLib.elements.AcmeSystem;
import acmeLib.elements.AcmeUnresolvedElementType;
import acmeLib.properties.AcmeBoolean;
import acmeLib.properties.AcmeEnum;
import acmeLib.properties.AcmeFloat;
import acmeLib.properties.AcmeInt;
import acmeLib.properties.AcmeProperty;
import acmeLib.properties.AcmePropertyType;
import acmeLib.properties.AcmePropertyValue;
import acmeLib.properties.AcmeRecord;
import acmeLib.properties.AcmeRecordField;
import acmeLib.properties.AcmeSequence;
import acmeLib.properties.AcmeSet;
import acmeLib.properties.AcmeString;
import acmeLib.properties.AcmeUnresolvedPropertyType;
import acmeLib.properties.BooleanType;
import acmeLib.properties.EnumType;
import acmeLib.properties.FloatType;
import acmeLib.properties.IntType;
import acmeLib.properties.RecordType;
import acmeLib.properties.SequenceType;
import acmeLib.properties.SetType;
import acmeLib.properties.StringType;
import acmeLib.representations.AcmeBinding;
import acmeLib.representations.AcmeBindingsMap;
import acmeLib.representations.AcmeRepresentation;

public class ArmaniParser {

	// token kinds
	private static final int EOF = 0, IDENT = 1, INT = 2, FLOAT = 3, STRING = 4, PUNCT = 5;

	/**
	 * Everything one parse reads and builds. parseDesign keeps the caller's state aside while it
	 * reads an imported file and puts it back afterwards.
	 */
	private static class State {
		InputStream stream;		// read on first use when text is null
		String text;
		String where;			// the file, for messages; null for a stream
		File folder;			// the folder import paths are relative to
		int pos, line = 1;
		int kind, tokenLine;	// the current token
		String image;
		AcmeDesign design;
		// Types declared in this file, keyed by kind and name ("Component ServerT"): the design's
		// own, each family's (by family name), and the tables of the families in scope.
		Hashtable types = new Hashtable();
		Hashtable families = new Hashtable();
		Hashtable familyTypes = new Hashtable();
		Vector scope = new Vector();
	}

	private static State st = new State();
	private static boolean created = false;

	/**
	 * Sets the static input of the parser. Like a generated static parser, it may be built once
	 * only; later inputs go through ReInit.
	 */
	public ArmaniParser(InputStream stream) {
		if (created)
			throw new Error("ArmaniParser is static and was built already: use ReInit(InputStream)");
		created = true;
		ReInit(stream);
	}

	public static void ReInit(InputStream stream) {
		st = new State();
		st.stream = stream;
	}

	public static void disable_tracing() {
	}

	/**
	 * Reads one literal, the whole input: an integer gives an AcmeInt, a real an AcmeFloat, a
	 * quoted string an AcmeString. Anything else is a ParseException.
	 */
	public static Object PropertyValueDeclaration() throws ParseException {
		start();
		Object v;
		if (st.kind == INT || st.kind == FLOAT || st.kind == STRING)
			v = literal();
		else
			throw error("a number or a quoted string expected");
		next();
		if (st.kind != EOF)
			throw error("end of the value expected");
		return v;
	}

	/**
	 * Reads an Acme file into a design: its imports (each read from its path relative to the file's
	 * folder), families, types and systems. Type names not declared in the file become unresolved
	 * placeholders that doPostParsingProcessing replaces.
	 */
	public static AcmeDesign parseDesign(File file) throws ParseException, IOException {
		File canonical = file.getCanonicalFile();
		FileInputStream in = new FileInputStream(canonical);
		String text;
		try {
			text = new String(in.readAllBytes());
		}
		finally {
			in.close();
		}
		State outer = st;
		st = new State();
		st.text = text;
		st.where = canonical.getPath();
		st.folder = canonical.getParentFile();
		try {
			AcmeDesign design = new AcmeDesign();
			st.design = design;
			next();
			Design();
			design.setFilename(canonical.getPath());
			design.doPostParsingProcessing();
			return design;
		}
		catch (AcmeException e) {
			throw errorAt(e.getMessage(), st.tokenLine);
		}
		finally {
			st = outer;
		}
	}

	private static void Design() throws ParseException, AcmeException, IOException {
		while (st.kind != EOF) {
			if (isWord("import"))
				ImportDeclaration();
			else if (isWord("Family"))
				st.design.addFamily(FamilyDeclaration());
			else if (isWord("System"))
				st.design.addSystem(SystemDeclaration());
			else if (isWord("Property")) {
				next();
				st.design.addType(PropertyTypeDeclaration(st.types));
			}
			else if (isWord("Component") || isWord("Connector") || isWord("Port") || isWord("Role")) {
				int line = st.tokenLine;
				AcmeElement e = ElementDeclaration(st.types);
				if (!(e instanceof AcmeElementType))
					throw errorAt("elements belong to a system", line);
				st.design.addType((AcmeType) e);
			}
			else
				throw error("import, Family, System or a type expected");
		}
	}

	/** The path runs from the keyword to the next ';', as written. */
	private static void ImportDeclaration() throws ParseException, AcmeException, IOException {
		int end = st.text.indexOf(';', st.pos);
		if (end < 0)
			throw error("';' expected after the import path");
		String path = st.text.substring(st.pos, end).trim();
		if (path.length() > 1 && path.startsWith("\"") && path.endsWith("\""))
			path = path.substring(1, path.length() - 1);
		if (path.length() == 0)
			throw error("import path expected");
		for (int i = st.pos; i < end; i++)
			if (st.text.charAt(i) == '\n')
				st.line++;
		st.pos = end + 1;
		File f = new File(path);
		if (!f.isAbsolute())
			f = new File(st.folder, path);
		AcmeDesign imported = parseDesign(f);
		st.design.addImportedDesign(new AcmeImportedDesignRecord(path, imported.getFilename(), imported));
		next();
	}

	private static AcmeFamily FamilyDeclaration() throws ParseException, AcmeException {
		next();
		String name = Identifier();
		AcmeFamily fam = new AcmeFamily(name);
		Hashtable table = new Hashtable();
		if (isWord("extends")) {
			next();
			do {
				String sup = Identifier();
				fam.addSuperType(lookupFamily(sup));
				// a family sees the types of the families it extends
				if (st.familyTypes.get(sup) != null)
					table.putAll((Hashtable) st.familyTypes.get(sup));
			} while (accept(","));
			if (isWord("with"))
				next();
		}
		st.families.put(name, fam);
		st.familyTypes.put(name, table);
		accept("=");
		if (accept("{")) {
			st.scope.add(table);
			SystemBody(fam, table);
			st.scope.remove(st.scope.size() - 1);
			expect("}");
			accept(";");
		}
		else
			expect(";");
		return fam;
	}

	private static AcmeSystem SystemDeclaration() throws ParseException, AcmeException {
		next();
		AcmeSystem sys = new AcmeSystem(Identifier());
		int scope = st.scope.size();
		if (accept(":")) {
			do {
				String fam = Identifier();
				sys.addDeclaredType(lookupFamily(fam));
				if (st.familyTypes.get(fam) != null)
					st.scope.add(st.familyTypes.get(fam));
			} while (accept(","));
		}
		accept("=");
		if (accept("{")) {
			SystemBody(sys, null);
			expect("}");
			accept(";");
		}
		else
			expect(";");
		st.scope.setSize(scope);
		return sys;
	}

	/**
	 * The body of a system or, with its table of types, of a family. Attachments are resolved at
	 * the end, so they may name elements declared after them.
	 */
	private static void SystemBody(AcmeSystem sys, Hashtable familyTable) throws ParseException, AcmeException {
		Vector attachments = new Vector();
		while (!isPunct("}")) {
			int line = st.tokenLine;
			if (isWord("Property")) {
				next();
				if (isWord("Type")) {
					if (familyTable == null)
						throw error("property types are declared in a family");
					((AcmeFamily) sys).addType(PropertyTypeDeclaration(familyTable));
				}
				else
					sys.addProperty(PropertyDeclaration());
			}
			else if (isWord("Component") || isWord("Connector") || isWord("Port") || isWord("Role")) {
				AcmeElement e = ElementDeclaration(familyTable);
				if (e instanceof AcmeElementType)
					((AcmeFamily) sys).addType((AcmeType) e);
				else if (e instanceof AcmeComponent)
					sys.addComponent((AcmeComponent) e);
				else if (e instanceof AcmeConnector)
					sys.addConnector((AcmeConnector) e);
				else
					throw errorAt("ports and roles belong to components and connectors", line);
			}
			else if (isWord("Attachment")) {
				next();
				String[] ends = new String[] { Identifier(), null, null, null, Integer.toString(line) };
				expect(".");
				ends[1] = Identifier();
				expectWord("to");
				ends[2] = Identifier();
				expect(".");
				ends[3] = Identifier();
				expect(";");
				attachments.add(ends);
			}
			else if (isWord("Representation"))
				sys.addRepresentation(RepresentationDeclaration(sys, null));
			else
				throw error("a declaration or '}' expected");
		}
		for (int i = 0; i < attachments.size(); i++) {
			String[] ends = (String[]) attachments.get(i);
			int line = Integer.parseInt(ends[4]);
			AcmeComponent c = (AcmeComponent) find(sys.getComponents(), ends[0], "component", line);
			AcmeConnector k = (AcmeConnector) find(sys.getConnectors(), ends[2], "connector", line);
			sys.addAttachment((AcmePort) find(c.getPorts(), ends[1], "port", line),
					(AcmeRole) find(k.getRoles(), ends[3], "role", line));
		}
	}

	/**
	 * Component, Connector, Port or Role, either an instance (`Port p : T1, T2 = { ... };`) or,
	 * with a table to keep it in, a type (`Port Type T extends A, B with { ... };`).
	 */
	private static AcmeElement ElementDeclaration(Hashtable table) throws ParseException, AcmeException {
		String kind = isWord("Component") ? "Component" : isWord("Connector") ? "Connector"
				: isWord("Port") ? "Port" : "Role";
		next();
		AcmeElement e;
		if (isWord("Type")) {
			if (table == null)
				throw error("element types are declared in a family");
			next();
			String name = Identifier();
			e = newElement(kind, true, name);
			if (isWord("extends")) {
				next();
				do
					((AcmeElementType) e).addSuperType(lookupElementType(kind, Identifier()));
				while (accept(","));
				if (isWord("with"))
					next();
			}
			table.put(kind + " " + name, e);
		}
		else {
			e = newElement(kind, false, Identifier());
			if (accept(":")) {
				do
					e.addDeclaredType(lookupElementType(kind, Identifier()));
				while (accept(","));
			}
		}
		accept("=");
		if (accept("{")) {
			ElementBody(e);
			expect("}");
			accept(";");
		}
		else
			expect(";");
		return e;
	}

	/** A new element, or element type, of the kind. */
	private static AcmeElement newElement(String kind, boolean type, String name) throws AcmeException {
		if (kind.equals("Component"))
			return type ? new AcmeComponentType(name) : new AcmeComponent(name);
		if (kind.equals("Connector"))
			return type ? new AcmeConnectorType(name) : new AcmeConnector(name);
		if (kind.equals("Port"))
			return type ? new AcmePortType(name) : new AcmePort(name);
		return type ? new AcmeRoleType(name) : new AcmeRole(name);
	}

	/**
	 * Properties, representations, and the ports of a component or the roles of a connector.
	 * Bindings are resolved at the end, so they may name ports declared after the representation.
	 */
	private static void ElementBody(AcmeElement e) throws ParseException, AcmeException {
		Vector bindings = new Vector();
		while (!isPunct("}")) {
			if (isWord("Property")) {
				next();
				e.addProperty(PropertyDeclaration());
			}
			else if (isWord("Port") && e instanceof AcmeComponent)
				((AcmeComponent) e).addPort((AcmePort) ElementDeclaration(null));
			else if (isWord("Role") && e instanceof AcmeConnector)
				((AcmeConnector) e).addRole((AcmeRole) ElementDeclaration(null));
			else if (isWord("Representation"))
				e.addRepresentation(RepresentationDeclaration(e, bindings));
			else
				throw error("a declaration or '}' expected");
		}
		for (int i = 0; i < bindings.size(); i++) {
			Object[] b = (Object[]) bindings.get(i);
			int line = ((Integer) b[0]).intValue();
			AcmeSystem sys = (AcmeSystem) b[1];
			AcmeBinding binding;
			if (e instanceof AcmeComponent) {
				AcmeComponent inner = (AcmeComponent) find(sys.getComponents(), (String) b[4], "component", line);
				binding = new AcmeBinding((AcmePort) find(((AcmeComponent) e).getPorts(), (String) b[3], "port", line),
						(AcmePort) find(inner.getPorts(), (String) b[5], "port", line));
			}
			else if (e instanceof AcmeConnector) {
				AcmeConnector inner = (AcmeConnector) find(sys.getConnectors(), (String) b[4], "connector", line);
				binding = new AcmeBinding((AcmeRole) find(((AcmeConnector) e).getRoles(), (String) b[3], "role", line),
						(AcmeRole) find(inner.getRoles(), (String) b[5], "role", line));
			}
			else
				throw errorAt("bindings belong to a component or connector representation", line);
			binding.setExportOuterQualifier(((Boolean) b[6]).booleanValue());
			((AcmeBindingsMap) b[2]).addBinding(binding);
		}
	}

	/**
	 * `Representation name = { System ...; Bindings { outer to element.end; }; };`. The bindings
	 * are left in the owner's list (line, system, map, outer, element, end, qualified) until the
	 * owner's body is read.
	 */
	private static AcmeRepresentation RepresentationDeclaration(AcmeElement owner, Vector bindings)
			throws ParseException, AcmeException {
		next();
		String name = st.kind == IDENT ? Identifier() : "";
		expect("=");
		expect("{");
		if (!isWord("System"))
			throw error("System expected");
		AcmeSystem sys = SystemDeclaration();
		AcmeBindingsMap map = new AcmeBindingsMap();
		if (isWord("Bindings")) {
			next();
			expect("{");
			while (!isPunct("}")) {
				if (bindings == null)
					throw error("bindings belong to a component or connector representation");
				Integer line = Integer.valueOf(st.tokenLine);
				String outer = Identifier();
				boolean qualified = accept(".");
				if (qualified)
					outer = Identifier();
				expectWord("to");
				String element = Identifier();
				expect(".");
				String end = Identifier();
				expect(";");
				bindings.add(new Object[] { line, sys, map, outer, element, end, Boolean.valueOf(qualified) });
			}
			expect("}");
			accept(";");
		}
		expect("}");
		accept(";");
		return new AcmeRepresentation(sys, owner, map, name);
	}

	/** `Property name [: type] [= value];` after the keyword. */
	private static AcmeProperty PropertyDeclaration() throws ParseException, AcmeException {
		AcmeProperty p = new AcmeProperty();
		p.setName(Identifier());
		if (accept(":"))
			p.setType(PropertyType(null));
		if (accept("="))
			p.setValue(PropertyValue());
		expect(";");
		return p;
	}

	/** `Type name = type;` after the keyword Property. */
	private static AcmePropertyType PropertyTypeDeclaration(Hashtable table) throws ParseException, AcmeException {
		expectWord("Type");
		String name = Identifier();
		expect("=");
		AcmePropertyType t = PropertyType(name);
		expect(";");
		table.put("Property " + name, t);
		return t;
	}

	/**
	 * A property type: int, float, string, boolean, set{T}, sequence<T>, record[f : T; ...],
	 * enum{a, b} or the name of a type. A declaration gives its name; a type written inside a
	 * property is anonymous.
	 */
	private static AcmePropertyType PropertyType(String name) throws ParseException, AcmeException {
		String anon = name == null ? "" : name;
		if (isWord("int")) {
			next();
			return name == null ? ConstantTypes.INT_TYPE : new IntType(name);
		}
		if (isWord("float")) {
			next();
			return name == null ? ConstantTypes.FLOAT_TYPE : new FloatType(name);
		}
		if (isWord("string")) {
			next();
			return name == null ? ConstantTypes.STRING_TYPE : new StringType(name);
		}
		if (isWord("boolean")) {
			next();
			return name == null ? ConstantTypes.BOOLEAN_TYPE : new BooleanType(name);
		}
		if (isWord("set")) {
			next();
			AcmePropertyType e = null;
			if (accept("{")) {
				if (!isPunct("}"))
					e = PropertyType(null);
				expect("}");
			}
			return new SetType(anon, e);
		}
		if (isWord("sequence")) {
			next();
			AcmePropertyType e = null;
			if (accept("<")) {
				if (!isPunct(">"))
					e = PropertyType(null);
				expect(">");
			}
			return new SequenceType(anon, e);
		}
		if (isWord("record")) {
			next();
			RecordType r = new RecordType(anon);
			expect("[");
			while (!isPunct("]")) {
				String field = Identifier();
				AcmePropertyType ft = null;
				if (accept(":"))
					ft = PropertyType(null);
				expect(";");
				r.addField(field, ft, null);
			}
			expect("]");
			return r;
		}
		if (isWord("enum")) {
			next();
			EnumType en = new EnumType(anon);
			expect("{");
			if (!isPunct("}")) {
				do
					en.addValue(Identifier());
				while (accept(","));
			}
			expect("}");
			return en;
		}
		String ref = Identifier();
		AcmePropertyType t = (AcmePropertyType) lookup("Property", ref);
		return t != null ? t : new AcmeUnresolvedPropertyType(ref);
	}

	/**
	 * A value: a number, a quoted string, true or false, an enum literal, {set}, <sequence> or
	 * [record]. Record fields get their types from the property's type in doPostParsingProcessing.
	 */
	private static AcmePropertyValue PropertyValue() throws ParseException, AcmeException {
		if (st.kind == INT || st.kind == FLOAT || st.kind == STRING) {
			AcmePropertyValue v = literal();
			next();
			return v;
		}
		if (st.kind == IDENT) {
			String word = Identifier();
			if (word.equalsIgnoreCase("true") || word.equalsIgnoreCase("false"))
				return new AcmeBoolean(word.equalsIgnoreCase("true"));
			return new AcmeEnum(word);
		}
		if (accept("{")) {
			AcmeSet set = new AcmeSet();
			if (!isPunct("}")) {
				do
					set.addValue(PropertyValue());
				while (accept(","));
			}
			expect("}");
			return set;
		}
		if (accept("<")) {
			AcmeSequence seq = new AcmeSequence();
			if (!isPunct(">")) {
				do
					seq.addValue(PropertyValue());
				while (accept(","));
			}
			expect(">");
			return seq;
		}
		if (accept("[")) {
			AcmeRecord rec = new AcmeRecord();
			while (!isPunct("]")) {
				String field = Identifier();
				expect("=");
				rec.addField(new AcmeRecordField(field, null, PropertyValue()));
				expect(";");
			}
			expect("]");
			return rec;
		}
		throw error("a property value expected");
	}

	/** The current INT, FLOAT or STRING token as a value. */
	private static AcmePropertyValue literal() throws ParseException {
		try {
			if (st.kind == INT)
				return new AcmeInt(Integer.parseInt(st.image));
			if (st.kind == FLOAT)
				return new AcmeFloat(Float.parseFloat(st.image));
		}
		catch (NumberFormatException e) {
			throw error("number out of range");
		}
		return new AcmeString(st.image);
	}

	private static AcmeElementType lookupFamily(String name) {
		AcmeFamily f = (AcmeFamily) st.families.get(name);
		return f != null ? (AcmeElementType) f : new AcmeUnresolvedElementType(name);
	}

	private static AcmeElementType lookupElementType(String kind, String name) {
		AcmeElementType t = (AcmeElementType) lookup(kind, name);
		return t != null ? t : new AcmeUnresolvedElementType(name);
	}

	/** A type of this file in scope: the innermost family first, then the design's own types. */
	private static Object lookup(String kind, String name) {
		for (int i = st.scope.size() - 1; i >= 0; i--) {
			Object t = ((Hashtable) st.scope.get(i)).get(kind + " " + name);
			if (t != null)
				return t;
		}
		return st.types.get(kind + " " + name);
	}

	private static AcmeElement find(AcmeEnumeration items, String name, String what, int line) throws ParseException {
		while (items.moreItems()) {
			AcmeElement e = (AcmeElement) items.getNextItem();
			if (name.equals(e.getName()))
				return e;
		}
		throw errorAt("no " + what + " named " + name, line);
	}

	// ---- tokens ----

	/** Reads the stream given to the constructor or ReInit, once, and takes the first token. */
	private static void start() throws ParseException {
		if (st.text != null)
			return;
		if (st.stream == null)
			throw new ParseException("no input: build the parser or call ReInit first");
		try {
			st.text = new String(st.stream.readAllBytes());
		}
		catch (IOException e) {
			throw new ParseException(e.getMessage());
		}
		next();
	}

	private static boolean isWord(String word) {
		return st.kind == IDENT && st.image.equalsIgnoreCase(word);
	}

	private static boolean isPunct(String p) {
		return st.kind == PUNCT && st.image.equals(p);
	}

	private static boolean accept(String p) throws ParseException {
		if (!isPunct(p))
			return false;
		next();
		return true;
	}

	private static void expect(String p) throws ParseException {
		if (!accept(p))
			throw error("'" + p + "' expected");
	}

	private static void expectWord(String word) throws ParseException {
		if (!isWord(word))
			throw error(word + " expected");
		next();
	}

	private static String Identifier() throws ParseException {
		if (st.kind != IDENT)
			throw error("a name expected");
		String name = st.image;
		next();
		return name;
	}

	/** An error at the current token, which the message names. */
	private static ParseException error(String message) {
		String found = st.kind == EOF ? "the end of the input" : "\"" + st.image + "\"";
		return errorAt(message + ", found " + found, st.tokenLine);
	}

	private static ParseException errorAt(String message, int line) {
		return new ParseException((st.where != null ? st.where + ", line " : "Line ") + line + ": " + message);
	}

	/** Skips white space and comments, then reads one token into kind, image and tokenLine. */
	private static void next() throws ParseException {
		String s = st.text;
		int n = s.length();
		int p = st.pos;
		while (p < n) {
			char c = s.charAt(p);
			if (c == '\n') {
				st.line++;
				p++;
			}
			else if (Character.isWhitespace(c))
				p++;
			else if (s.startsWith("//", p)) {
				while (p < n && s.charAt(p) != '\n')
					p++;
			}
			else if (s.startsWith("/*", p)) {
				int end = s.indexOf("*/", p + 2);
				if (end < 0) {
					st.tokenLine = st.line;
					st.kind = EOF;
					throw error("unterminated comment");
				}
				for (; p < end; p++)
					if (s.charAt(p) == '\n')
						st.line++;
				p = end + 2;
			}
			else
				break;
		}
		st.tokenLine = st.line;
		int start = p;
		if (p >= n)
			st.kind = EOF;
		else {
			char c = s.charAt(p);
			if (Character.isLetter(c) || c == '_') {
				while (p < n && (Character.isLetterOrDigit(s.charAt(p)) || s.charAt(p) == '_' || s.charAt(p) == '-'))
					p++;
				st.kind = IDENT;
			}
			else if (Character.isDigit(c) || c == '-' && p + 1 < n && Character.isDigit(s.charAt(p + 1))) {
				p = digits(s, p + 1);
				st.kind = INT;
				if (p + 1 < n && s.charAt(p) == '.' && Character.isDigit(s.charAt(p + 1))) {
					p = digits(s, p + 1);
					st.kind = FLOAT;
				}
				if (p < n && (s.charAt(p) == 'e' || s.charAt(p) == 'E')) {
					int q = p + 1;
					if (q < n && (s.charAt(q) == '+' || s.charAt(q) == '-'))
						q++;
					if (q < n && Character.isDigit(s.charAt(q))) {
						p = digits(s, q);
						st.kind = FLOAT;
					}
				}
			}
			else if (c == '"') {
				p++;
				while (p < n && s.charAt(p) != '"') {
					if (s.charAt(p) == '\\')
						p++;
					if (p < n && s.charAt(p) == '\n')
						st.line++;
					p++;
				}
				if (p >= n) {
					st.kind = EOF;
					throw error("unterminated string");
				}
				p++;
				st.kind = STRING;
			}
			else if ("{}[]<>;:,=.".indexOf(c) >= 0) {
				p++;
				st.kind = PUNCT;
			}
			else {
				st.kind = PUNCT;
				st.image = String.valueOf(c);
				throw error("unexpected character");
			}
		}
		st.image = s.substring(start, p);
		st.pos = p;
	}

	private static int digits(String s, int p) {
		while (p < s.length() && Character.isDigit(s.charAt(p)))
			p++;
		return p;
	}
}
