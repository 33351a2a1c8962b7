package xmlObjekte;

/**
 * A company role; xmlTeam is null where the role belongs to no team.
 */
public class XmlFirmenrolle {

	private final String name;
	/**
	 * Where the export lists several teams for one role, only the last is kept.
	 */
	private final XmlTeam xmlTeam;

	public XmlFirmenrolle(String name, XmlTeam xmlTeam) {
		this.name = name;
		this.xmlTeam = xmlTeam;
	}

	public String getName() {
		return name;
	}

	public XmlTeam getXmlTeam() {
		return xmlTeam;
	}
}
