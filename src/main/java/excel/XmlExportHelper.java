package excel;

/**
 * Helpers shared by the Excel exports.
 */
public class XmlExportHelper {

	private static XmlExportHelper instance;

	public static XmlExportHelper getInstance() {
		if (instance == null) {
			instance = new XmlExportHelper();
		}
		return instance;
	}

	/**
	 * The workbook goes next to the export: same name, ".xml" replaced by ".xls".
	 */
	public String convertXmlFilenameToExcelFilename(String xmlDateiname) {
		// The match ignores case and only applies at the end: "a.XML" gives "a.xls", "a.txt" gives
		// "a.txt.xls".
		return xmlDateiname.replaceFirst("(?i)\\.xml$", "") + ".xls";
	}
}
