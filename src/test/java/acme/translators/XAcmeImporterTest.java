/*
 * Checks that XAcmeImporter turns XAcme DOM documents into Acme designs by comparing each result's
 * Armani text with exact expected output. The private helpers build the XML: xAcme wraps a body in
 * a typedDesign root and parses it, and link, prop and prim build the XLink references, properties
 * and primitive values inside it. One test registers a separately imported family with
 * addImportedDesign before calling importDesign. The last test round-trips a parsed Acme file
 * through XAcmeExporter and back.
 */
package acme.translators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import acmeLib.armaniParser.ArmaniParser;
import acmeLib.core.io.AcmeOutputStream;
import acmeLib.elements.AcmeComponent;
import acmeLib.elements.AcmeDesign;
import acmeLib.elements.AcmeFamily;
import acmeLib.elements.AcmeSystem;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

/**
 * The rules by which XAcmeImporter reads what XAcmeExporter writes.
 */
public class XAcmeImporterTest {
	/**
	 * Gives each test a fresh folder that is deleted after it, used for the Acme file the
	 * round-trip test writes.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Parses the body as the children of a typedDesign root, so each test writes only the elements
	 * it checks.
	 */
	private static Document xAcme(String body) throws Exception {
		// The root binds the families prefix to the importer's namespace and xlink to the XLink
		// namespace. The xsi prefix used by prop is not declared, which parses because the default
		// factory is not namespace-aware.
		String xml = "<typedDesign xmlns:families='" + XAcmeImporter.FAMILY_NS
			+ "' xmlns:xlink='http://www.w3.org/1999/xlink'>" + body + "</typedDesign>";
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
			.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
	}

	/**
	 * Renders a design as Armani text, the form that every expected string is written in.
	 */
	private static String armani(AcmeDesign d) {
		AcmeOutputStream aos = new AcmeOutputStream();
		d.exportArmani(aos);
		return aos.toString();
	}

	/**
	 * A simple XLink whose href is "file#id", or "#id" for the same document; the importer takes
	 * names from the part after '#'.
	 */
	private static String link(String tag, String href) {
		return "<" + tag + " xlink:type='simple' xlink:href='" + href + "'/>";
	}

	private static String prop(String id, String value, String type) {
		return "<property id='" + id + "'><value xsi:type='acmeProperties:PropertyValue'>" + value
			+ "</value><propertyType>" + type + "</propertyType></property>";
	}

	/**
	 * Pads the text with spaces on both sides, so the tests also show that values are trimmed: " 3
	 * " must come out as 3.
	 */
	private static String prim(String kind, String text) {
		return "<propertyPrimitiveValue><" + kind + "Value> " + text + " </" + kind
			+ "Value></propertyPrimitiveValue>";
	}

	/**
	 * Imports become Acme imports; type names come from the last '.' segment after '#'; an
	 * interfaceType is a role type only when a connector's role refers to it; property type
	 * declarations are named, nested types anonymous.
	 */
	@Test
	public void importsAndTypes() throws Exception {
		// Fam.xml#F.BaseT yields BaseT, the last '.' segment. PortT is only the type of a
		// component's interface, so it becomes a Port Type, while RoleT is named by a connector's
		// role and becomes a Role Type.
		AcmeDesign d = new XAcmeImporter(xAcme(
			"<importDesign type='resolve-on-import' name=\"lib/base.acme\"/>"
			+ "<importDesign type='xml' name=\"Fam.xml\"/>"
			+ "<propertyType name='Tags'><propertySetType><propertyType><propertyPrimitiveType type='string'/>"
			+ "</propertyType></propertySetType></propertyType>"
			+ "<propertyType name='Mode'><propertyEnumType><value> on </value><value>off</value></propertyEnumType></propertyType>"
			+ "<propertyType name='Range'><propertyRecordType><propertyFieldDeclaration name='lo'><propertyType>"
			+ "<propertyPrimitiveType type='int'/></propertyType></propertyFieldDeclaration></propertyRecordType></propertyType>"
			+ "<interfaceType id='PortT'><structure id='PortT::1'/></interfaceType>"
			+ "<interfaceType id='RoleT'><structure id='RoleT::2'/></interfaceType>"
			+ "<componentType id='CompT'>" + link("superType", "Fam.xml#F.BaseT")
			+ "<structure id='CompT::3'><interfaceInstance id='CompT.p::4'>" + link("type", "#PortT")
			+ link("instanceOf", "#PortT") + "</interfaceInstance>"
			+ prop("size::5", prim("int", "3"), "<propertyPrimitiveType type='int'/>") + "</structure></componentType>"
			+ "<connectorType id='ConnT'><structure id='ConnT::6'><interfaceInstance id='ConnT.r::7'>"
			+ link("instanceOf", "#RoleT") + "</interfaceInstance></structure></connectorType>")).importDesign();
		// The xml import of Fam.xml comes out as families/Fam.acme, and the enum value " on " is
		// trimmed to on.
		assertEquals("import lib/base.acme;\n"
			+ "import families/Fam.acme;\n\n"
			+ "Property Type Tags = set{string};\n"
			+ "Property Type Mode = enum{on, off};\n"
			+ "Property Type Range = record[lo : int;];\n"
			+ "Port Type PortT;\n"
			+ "Role Type RoleT;\n"
			+ "Component Type CompT extends BaseT with {\n"
			+ "    Port p : PortT;\n"
			+ "    Property size : int = 3;\n"
			+ "};\n"
			+ "Connector Type ConnT = {\n"
			+ "    Role r : RoleT;\n"
			+ "};\n", armani(d));
	}

	/**
	 * Instance names come from the ids; attachments take their port and role by the class of
	 * the linked element, in either order; a representation's inner system and bindings are
	 * read, under a name made from the owner's; property values of every kind, an empty value
	 * gives none.
	 */
	@Test
	public void systemsAndInstances() throws Exception {
		// The id s.c.inner.h::5 yields h, the last segment before "::". The linkInstance lists the
		// role's point before the port's, yet the attachment still reads c.p to k.r.
		AcmeDesign d = new XAcmeImporter(xAcme(
			"<archInstance id='s::1'><componentInstance id='s.c::2'><description/>"
			+ "<interfaceInstance id='s.c.p::3'/>"
			+ "<subArchitecture><archInstance id='s.c.inner::4'><componentInstance id='s.c.inner.h::5'>"
			+ "<interfaceInstance id='s.c.inner.h.in::6'/></componentInstance></archInstance>"
			+ "<interfaceInstanceMapping>" + link("outerInterfaceInstance", "#s.c.p::3")
			+ link("innerInterfaceInstance", "#s.c.inner.h.in::6") + "</interfaceInstanceMapping></subArchitecture>"
			+ prop("f::7", prim("float", "2.5"), "<propertyPrimitiveType type='float'/>")
			+ prop("b::8", prim("boolean", "true"), "<propertyPrimitiveType type='boolean'/>")
			+ prop("set::9", "<propertySetValue><value>" + prim("string", "a") + "</value><value>" + prim("string", "b")
				+ "</value></propertySetValue>",
				"<propertySetType><propertyType><propertyPrimitiveType type='string'/></propertyType></propertySetType>")
			+ prop("seq::10", "<propertySequenceValue><value>" + prim("int", "1") + "</value></propertySequenceValue>",
				"<propertySequenceType><propertyType><propertyPrimitiveType type='int'/></propertyType></propertySequenceType>")
			+ prop("rec::11", "<propertyRecordValue><propertyFieldValue fieldName='lo'><value>" + prim("int", "1")
				+ "</value></propertyFieldValue></propertyRecordValue>", "<propertyRecordType/>")
			+ "<property id='mode::12'><value/><propertyType><propertyEnumType><value>x</value></propertyEnumType>"
			+ "</propertyType></property>"
			+ link("type", "Fam.xml#F.CompT") + link("instanceOf", "Fam.xml#F.CompT") + "</componentInstance>"
			+ "<connectorInstance id='s.k::13'><interfaceInstance id='s.k.r::14'/>" + link("instanceOf", "#F.ConnT")
			+ "</connectorInstance>"
			+ "<linkInstance id='::15'><point>" + link("anchorInterface", "#s.k.r::14") + "</point><point>"
			+ link("anchorInterface", "#s.c.p::3") + "</point></linkInstance>"
			+ prop("owner::16", prim("string", "me"), "<propertyPrimitiveType type='string'/>")
			+ link("type", "Fam.xml#F") + "</archInstance>")).importDesign();
		// The representation is named cRep, the owner's name c plus "Rep". The mode property has
		// an empty value element, so it is written with its type and no "= value".
		assertEquals("System s : F = {\n"
			+ "    Property owner : string = \"me\";\n"
			+ "    Component c : CompT = {\n"
			+ "        Port p;\n"
			+ "        Property f : float = 2.5;\n"
			+ "        Property b : boolean = true;\n"
			+ "        Property set : set{string} = {\"a\", \"b\"};\n"
			+ "        Property seq : sequence<int> = <1>;\n"
			+ "        Property rec : record[] = [lo = 1;];\n"
			+ "        Property mode : enum{x};\n"
			+ "        Representation cRep = {\n"
			+ "            System inner = {\n"
			+ "                Component h = {\n"
			+ "                    Port in;\n"
			+ "                };\n"
			+ "            };\n"
			+ "            Bindings {\n"
			+ "                p to h.in;\n"
			+ "            };\n"
			+ "        };\n"
			+ "    };\n"
			+ "    Connector k : ConnT = {\n"
			+ "        Role r;\n"
			+ "    };\n"
			+ "    Attachment c.p to k.r;\n"
			+ "};\n", armani(d));
	}

	/** Only an importDesign of type xml makes the page offer to import the referenced families. */
	@Test
	public void referencesFamilies() throws Exception {
		// One xml import is enough, even alongside a resolve-on-import import.
		assertTrue(XAcmeImporter.referencesFamilies(xAcme(
			"<importDesign type='resolve-on-import' name=\"a.acme\"/><importDesign type='xml' name=\"F.xml\"/>")
			.getDocumentElement()));
		// With only a resolve-on-import import, there is nothing for the page to offer.
		assertFalse(XAcmeImporter.referencesFamilies(xAcme(
			"<importDesign type='resolve-on-import' name=\"a.acme\"/>").getDocumentElement()));
	}

	/**
	 * A family read from the referenced file and given with addImportedDesign resolves the
	 * types that the design names, as the wizard uses it.
	 */
	@Test
	public void importedDesignResolvesTypes() throws Exception {
		// Builds the family design from a family element alone, as the wizard does with the
		// referenced file.
		AcmeDesign fam = new XAcmeImporter(xAcme("<family id='F'><componentType id='F.CompT'>"
			+ "<structure id='F.CompT::1'/></componentType><structure id='F::2'/></family>")).importDesign();
		XAcmeImporter importer = new XAcmeImporter(xAcme("<importDesign type='xml' name=\"F.xml\"/>"
			+ "<archInstance id='s::3'><componentInstance id='s.c::4'>" + link("type", "F.xml#F.CompT")
			+ "</componentInstance>" + link("type", "F.xml#F") + "</archInstance>"));
		// Registered under F.xml, the same file name that the hrefs use before '#', so that the
		// family resolves the references.
		importer.addImportedDesign("F.xml", fam);
		AcmeDesign d = importer.importDesign();
		// Resolves the imported type references before the identity checks below.
		d.doPostParsingProcessing();
		AcmeFamily f = (AcmeFamily) fam.getFamilies().getNextItem();
		AcmeSystem s = (AcmeSystem) d.getSystems().getNextItem();
		// assertSame requires the very family object from the imported design, not just one with
		// the same name.
		assertSame(f, s.getDeclaredTypes().getNextItem());
		assertSame(f.getTypes().getNextItem(),
			((AcmeComponent) s.getComponents().getNextItem()).getDeclaredTypes().getNextItem());
	}

	/** A string with markup characters and an enum value, written by XAcmeExporter, come back. */
	@Test
	public void exportedStringAndEnumValuesComeBack() throws Exception {
		// The Acme source includes '&' and '<', which the exporter must escape in XML, and an enum
		// value that must come back as a bare literal.
		File f = tmp.newFile("s.acme");
		Files.writeString(f.toPath(), "System s = {\n"
			+ "    Property note : string = \"a & b < c\";\n"
			+ "    Property mode : enum{fast, slow} = slow;\n"
			+ "};\n");
		AcmeDesign d = ArmaniParser.parseDesign(f);
		AcmeOutputStream out = new AcmeOutputStream();
		new XAcmeExporter(out).exportDesign(d);
		// Compares the Armani text before and after the round trip. getBytes() uses the platform
		// charset, which is enough for this ASCII text.
		assertEquals(armani(d), armani(new XAcmeImporter(DocumentBuilderFactory.newInstance()
			.newDocumentBuilder().parse(new ByteArrayInputStream(out.toString().getBytes()))).importDesign()));
	}
}
