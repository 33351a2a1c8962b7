/*
 * Keeps a first and last name, set once in the constructor and only read back.
 */
package xmlObjekte;

/**
 * The person whose roles are exported.
 */
public class XmlPerson {

	private final String vorname;
	private final String nachname;

	public XmlPerson(String vorname, String nachname) {
		this.vorname = vorname;
		this.nachname = nachname;
	}

	public String getVorname() {
		return vorname;
	}

	public String getNachname() {
		return nachname;
	}
}
