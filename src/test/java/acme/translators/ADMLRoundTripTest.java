package acme.translators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import acmeLib.armaniParser.ArmaniParser;
import acmeLib.core.io.AcmeOutputStream;
import acmeLib.elements.AcmeComponentType;
import acmeLib.elements.AcmeConnectorType;
import acmeLib.elements.AcmeDesign;
import acmeLib.elements.AcmePort;
import acmeLib.elements.AcmePortType;
import acmeLib.elements.AcmeRole;
import acmeLib.elements.AcmeRoleType;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.apache.xerces.parsers.DOMParser;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.InputSource;

/** ADML round trips: ADMLExporter_noDOM writes a design, ADMLImporter reads it back. */
public class ADMLRoundTripTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static String armani(AcmeDesign d) throws Exception {
		AcmeOutputStream out = new AcmeOutputStream();
		d.exportArmani(out);
		return out.toString();
	}

	static String toADML(AcmeDesign d) throws Exception {
		AcmeOutputStream out = new AcmeOutputStream();
		new ADMLExporter_noDOM(out).exportDesign(d);
		return out.toString();
	}

	/** Reads ADML as the import wizard does, imports it and resolves its type names. */
	static AcmeDesign fromADML(String xml) throws Exception {
		DOMParser parser = new DOMParser();
		parser.parse(new InputSource(new ByteArrayInputStream(xml.getBytes())));
		AcmeDesign d = new ADMLImporter(parser.getDocument()).importDesign();
		d.doPostParsingProcessing();
		return d;
	}

	/** One of the two example files of DESIGN.md, read from src/test/resources/example. */
	public static String example(String name) throws Exception {
		try (InputStream in = ADMLRoundTripTest.class.getResourceAsStream("/example/" + name)) {
			return new String(in.readAllBytes());
		}
	}

	File write(String name, String text) throws Exception {
		File f = new File(tmp.getRoot(), name);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes());
		return f;
	}

	@Test
	public void exampleWithItsFamilyInTheSameFileComesBack() throws Exception {
		AcmeDesign original = ArmaniParser.parseDesign(write("shop.acme",
			example("families/ClientServerFam.acme") + example("shop.acme").replace("import families/ClientServerFam.acme;\n", "")));
		String text = armani(original);
		assertTrue(text, text.contains("Property delay : Latency = 2.5;")
			&& text.contains("Component Type CacheT extends ServerT with {")
			&& text.contains("Attachment db.request to rpc.callee;"));
		assertEquals(text, armani(fromADML(toADML(original))));
	}

	/** The family stays in its own file: its types are referred to by name and come back by name. */
	@Test
	public void exampleWithAnImportedFamilyComesBack() throws Exception {
		write("families/ClientServerFam.acme", example("families/ClientServerFam.acme"));
		AcmeDesign original = ArmaniParser.parseDesign(write("shop.acme", example("shop.acme")));
		String xml = toADML(original);
		assertTrue(xml, xml.contains("#CacheT") && !xml.contains("<Family"));
		assertEquals(armani(original), armani(fromADML(xml)));
	}

	/**
	 * Design-level element types (a component type whose port is typed by a port type written
	 * after it) and sequences, which the example has not.
	 */
	@Test
	public void designLevelTypesAndSequencesComeBack() throws Exception {
		AcmeDesign d = ArmaniParser.parseDesign(write("seq.acme", "System s = {\n"
			+ "    Property hops : sequence<int> = <1, 2>;\n"
			+ "    Property grid : sequence<sequence<float>> = <<1.5>, <>>;\n"
			+ "};\n"));
		AcmePortType p = new AcmePortType("P");
		AcmeRoleType r = new AcmeRoleType("R");
		AcmeComponentType c = new AcmeComponentType("C");
		AcmePort cp = new AcmePort("p");
		cp.addDeclaredType(p);
		c.addPort(cp);
		AcmeComponentType sub = new AcmeComponentType("Sub");
		sub.addSuperType(c);
		AcmeConnectorType k = new AcmeConnectorType("K");
		AcmeRole kr = new AcmeRole("r");
		kr.addDeclaredType(r);
		k.addRole(kr);
		d.addType(p);
		d.addType(r);
		d.addType(c);
		d.addType(sub);
		d.addType(k);
		String text = armani(d);
		assertTrue(text, text.contains("Component Type Sub extends C;") && text.contains("<<1.5>, <>>"));
		assertEquals(text, armani(fromADML(toADML(d))));
	}

	/** A type with several supertypes and an instance with several types, each in one Extended tag. */
	@Test
	public void severalSupertypesAndDeclaredTypesComeBack() throws Exception {
		AcmeDesign d = ArmaniParser.parseDesign(write("multi.acme", "Family F = {\n"
			+ "    Component Type A;\n"
			+ "    Component Type B;\n"
			+ "    Component Type AB extends A, B;\n"
			+ "};\n"
			+ "System s : F = {\n"
			+ "    Component c : A, B;\n"
			+ "};\n"));
		String text = armani(d);
		assertTrue(text, text.contains("Component Type AB extends A, B;") && text.contains("Component c : A, B;"));
		assertEquals(text, armani(fromADML(toADML(d))));
	}
}
