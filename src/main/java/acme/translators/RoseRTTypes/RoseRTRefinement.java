/*
 * Represents a refinement object that renders itself as a parenthesised text block, with nested
 * role, port and connector sections and an optional quoted supplier structure.
 */
package acme.translators.RoseRTTypes;

public class RoseRTRefinement extends RoseRTCapsuleCollab
{
	private static final String OBJ = "Refinement" ;
	protected String supplierStructure  = null ;

	public RoseRTRefinement()
	{
		super() ;
		setType( OBJ ) ;
	}

	public String getSupplierStructure()
	{
		return this.supplierStructure ;
	}

	public void setSupplierStructure( String s )
	{
		this.supplierStructure = s ;
	}

	public String toString( int level, int indent )
	{
		String s = "" ;

		// Nested sections are indented one step deeper than the opening line, so with the default
		// toString(0, 8) they start at column 8 while the opening line starts at column 0.
		int calc = level + indent ;

		String col_str = classifierRoles.toString( calc, indent ) ;
		String port_str = ports.toString( calc, indent ) ;
		String conn_str = connectors.toString( calc, indent ) ;

		s = Util.indent( level ) + "(object " + getType()
				+ (col_str.equals( "" ) ? "" : "\n"+col_str)
				+ (port_str.equals( "" ) ? "" : "\n"+port_str)
				+ (conn_str.equals( "" ) ? "" : "\n"+conn_str)
				+ (supplierStructure != null
						? "\n" + Util.indent( calc ) + "supplierStructure \""
				+ supplierStructure + "\""
				: "" )
				+ ")";

		return s;
	}

	public String toString()
	{
		return toString( 0, 8 ) ;
	}
}
