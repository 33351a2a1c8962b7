/*
 * An immutable work package with its tree level, name and number, all set once in the constructor.
 */
package xmlObjekte;

public class XmlArbeitspaket {

	private final int level;
	private final String name;
	private final String arbeitspaketnummer;

	public XmlArbeitspaket(int level, String name, String arbeitspaketnummer) {
		this.level = level;
		this.name = name;
		this.arbeitspaketnummer = arbeitspaketnummer;
	}

	public int getLevel() {
		return level;
	}

	public String getName() {
		return name;
	}

	public String getArbeitspaketnummer() {
		return arbeitspaketnummer;
	}
}
