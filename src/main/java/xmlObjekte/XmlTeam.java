/*
 * A team's token and name, taken from the team element and fixed at construction.
 */
package xmlObjekte;

public class XmlTeam {

	private final String teamToken;
	private final String teamName;

	public XmlTeam(String teamToken, String teamName) {
		this.teamToken = teamToken;
		this.teamName = teamName;
	}

	public String getTeamToken() {
		return teamToken;
	}

	public String getTeamName() {
		return teamName;
	}
}
