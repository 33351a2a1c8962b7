/*
 * Builds a three-sheet Excel workbook listing one person's roles from an XML export, then opens it
 * in a running Excel instance for the final layout. The constructor parses the XML into
 * XmlToObjectsUebersichtAllerRollen. It then fills the sheets in a fixed order: team and person
 * roles, the Ordnungsknoten tree, and the project tree with work packages. Each fill writes
 * through the shared XmlExportToExcelMaker, which carries the selected row and cell from one call
 * to the next. openDocument writes the file and uses JACOB COM automation to set widths, filters,
 * borders and zoom on sheets 1 to 3 by index, so that order must match the fill order.
 */
package excel.uebersichtAllerRollen;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

import de.archimedon.base.util.excel.excelExporter.XmlExportToExcelMaker;

import excel.ExcelExport;
import excel.XmlExportHelper;

import java.io.File;
import java.text.DateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFHeader;

import xmlObjekte.XmlArbeitspaket;
import xmlObjekte.XmlFirmenrolle;
import xmlObjekte.XmlOrdnungsknoten;
import xmlObjekte.XmlProject;
import xmlObjekte.XmlTeam;

/**
 * Constructing an instance performs the whole export; no further call is needed.
 */
public class ExcelUebersichtAllerRollen extends ExcelExport {

	/**
	 * Column and row counts of the sheet being formatted; openDocument sets them for each sheet
	 * before drawing borders and filters, and they still hold their default zero when the
	 * constructor passes them on.
	 */
	private int spaltenanzahl;
	private int zeilenanzahl;

	public ExcelUebersichtAllerRollen(String dateiName) throws Exception {
		super(dateiName);
		XmlToObjectsUebersichtAllerRollen xmlObjects = new XmlToObjectsUebersichtAllerRollen(dateiName);
		// The maker holds one workbook and a cursor of selected row and cell, so every fill method
		// below depends on the rows the previous one left behind.
		XmlExportToExcelMaker exportToExcelMaker = new XmlExportToExcelMaker(XmlExportHelper.getInstance().convertXmlFilenameToExcelFilename(dateiName), xmlObjects.getTranslation("Übersicht aller Rollen"), spaltenanzahl, zeilenanzahl, StylesUebersichtAllerRollen.getInstance());

		exportToExcelMaker.setSheetName(xmlObjects.getTranslation("OGM-Rollen"));
		fillDocumentTabOrgarollen(exportToExcelMaker, xmlObjects);
		// Each footer is applied right after its sheet is filled, while that sheet is still the
		// selected one.
		exportToExcelMaker.setStandardFooter(exportToExcelMaker.getSelectedSheet(), xmlObjects.getTranslation("Seite %1s von %2s"));

		exportToExcelMaker.addSheet(xmlObjects.getTranslation("Ordnungsknoten-Rollen"), true);
		fillDocumentTabOrdnungsknoten(exportToExcelMaker, xmlObjects);
		exportToExcelMaker.setStandardFooter(exportToExcelMaker.getSelectedSheet(), xmlObjects.getTranslation("Seite %1s von %2s"));

		exportToExcelMaker.addSheet(xmlObjects.getTranslation("Projekt-Rollen"), true);
		fillDocumentTabProjekte(exportToExcelMaker, xmlObjects);
		exportToExcelMaker.setStandardFooter(exportToExcelMaker.getSelectedSheet(), xmlObjects.getTranslation("Seite %1s von %2s"));

		// Must come last, because it writes the file and reads apCounter, which
		// fillDocumentTabProjekte has just accumulated.
		openDocument(exportToExcelMaker, xmlObjects);
	}

	/**
	 * Start: args[0] is the XML export, relative to the working folder.
	 */
	public static void main(String[] args) throws Exception {
		// With no argument, args[0] throws ArrayIndexOutOfBoundsException before anything is
		// written.
		new ExcelUebersichtAllerRollen(args[0]);
	}

	/**
	 * Total number of work packages written on the project sheet; openDocument adds it to the
	 * project count to get that sheet's row count.
	 */
	private int apCounter = 0;

	/**
	 * Writes one row per project in list order, indented by level, with one row per work package
	 * below it, and then nests the rows into outline groups. With getMaxLevelProjekte() = 2,
	 * levels use columns 0 to 2, Projekt-Nr. is column 3 and Firmenrolle is column 4.
	 */
	private void fillDocumentTabProjekte(XmlExportToExcelMaker exportToExcelMaker, XmlToObjectsUebersichtAllerRollen xmlObjects) {
		DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);
		HSSFHeader header = exportToExcelMaker.getHeader();
		header.setRight(HSSFHeader.font("Arial", "Bold") + HSSFHeader.fontSize((short) 12) + String.format(xmlObjects.getTranslation("Stand: %1s"), df.format(xmlObjects.getErstellungsDatum())));
		header.setCenter(HSSFHeader.font("Arial", "Bold") + HSSFHeader.fontSize((short) 12) + String.format(xmlObjects.getTranslation("Rollen auf Projekte von %1s %2s"), xmlObjects.getXmlPerson().getVorname(), xmlObjects.getXmlPerson().getNachname()));

		HSSFCellStyle schriftBoldCenter = StylesUebersichtAllerRollen.getInstance().getHeaderBoldNormalCenterTopStyle();
		exportToExcelMaker.insertRow();
		// Levels start at 0, so max level + 1 header columns are needed; i counts from 1 only for
		// the label text.
		for (int i = 1; i <= xmlObjects.getMaxLevelProjekte() + 1; i++) {
			exportToExcelMaker.writeNewCell(String.format(xmlObjects.getTranslation("%1s. Ebene"), i), schriftBoldCenter);
		}
		exportToExcelMaker.writeNewCell(xmlObjects.getTranslation("Projekt-Nr."), schriftBoldCenter);
		exportToExcelMaker.writeNewCell(xmlObjects.getTranslation("Firmenrolle"), schriftBoldCenter);

		StylesUebersichtAllerRollen styles = StylesUebersichtAllerRollen.getInstance();

		// Maps a tree level to the first row of the outline group opened for the children of the
		// last node seen at that level; aktuellesLevel is the previous project's level, or -1
		// before the first.
		Map<Integer, Integer> gruppierungsMap = new HashMap<Integer, Integer>();
		int aktuellesLevel = -1;
		int level;
		// Projekte ins Excel schreiben
		boolean grauerHintergrund = true;

		List<XmlProject> projektList = xmlObjects.getProjekte();
		// The list must be in depth-first order, because a group is closed whenever the level
		// fails to rise.
		for (XmlProject project : projektList) {
			level = project.getLevel();
			// Each level-0 project flips the shade, and its sub-projects and work packages keep
			// it, so whole top-level trees alternate; because the flag starts true, the first tree
			// gets the plain style.
			if (level == 0) {
				grauerHintergrund = !grauerHintergrund;
			}
			HSSFCellStyle normalLeftStyle = styles.getNormalLeftStyle(grauerHintergrund);
			HSSFCellStyle normalLeftWrapStyle = styles.getNormalLeftWrapStyle(grauerHintergrund);
			HSSFCellStyle normalCenterStyle = styles.getNormalCenterStyle(grauerHintergrund);
			// Row before this project's row; it ends any groups this project closes and, plus 2,
			// starts this project's own child group.
			int oldSelectedRow = exportToExcelMaker.getSelectedRow();
			exportToExcelMaker.insertRow();

			// One empty cell per level indents the name, so a level-2 project gets two blanks and
			// its name in column 2.
			while (level != 0) {
				exportToExcelMaker.writeNewCell("", normalLeftStyle);
				level--;
			}
			exportToExcelMaker.writeNewCell(project.getName(), normalLeftStyle);
			// Merges the name cell across to the last level column, then moves the cursor there so
			// the next write lands in the Projekt-Nr. column whatever the indent.
			exportToExcelMaker.addMergedRegion(exportToExcelMaker.getSelectedRow(), exportToExcelMaker.getSelectedCell(), exportToExcelMaker.getSelectedRow(), xmlObjects.getMaxLevelProjekte());
			exportToExcelMaker.setSelectedCell(xmlObjects.getMaxLevelProjekte());
			exportToExcelMaker.writeNewCell(project.getNummer(), normalLeftStyle);

			String firmenrollenString = "";
			List<XmlFirmenrolle> xmlFirmenrollenList = project.getXmlFirmenrollenList();
			for (XmlFirmenrolle xmlFirmenrolle : xmlFirmenrollenList) {
				firmenrollenString += xmlFirmenrolle.getName() + "\n";
			}
			// Names are joined with line breaks and the trailing break is cut, so [A, B] becomes
			// "A\nB", and an empty list writes "-". A single role with an empty name leaves "\n",
			// which is cut to an empty cell.
			if (!firmenrollenString.equals("")) {
				firmenrollenString = firmenrollenString.substring(0, firmenrollenString.lastIndexOf("\n"));
				exportToExcelMaker.writeNewCell(firmenrollenString, normalLeftWrapStyle);
			} else {
				exportToExcelMaker.writeNewCell("-", normalCenterStyle);
			}

			// Row of the project itself; its work-package rows follow directly below it.
			int rowOhneAp = exportToExcelMaker.getSelectedRow();
			List<XmlArbeitspaket> arbeitspaktList = project.getArbeitspaktList();
			for (XmlArbeitspaket arbeitspaket : arbeitspaktList) {
				apCounter++;
				// Work packages are indented by their own level and use the same merge and cursor
				// step as projects; the role column always holds the translated responsibility
				// label.
				level = arbeitspaket.getLevel();
				exportToExcelMaker.insertRow();

				while (level != 0) {
					exportToExcelMaker.writeNewCell("", normalLeftStyle);
					level--;
				}
				exportToExcelMaker.writeNewCell(arbeitspaket.getName(), normalLeftStyle);
				exportToExcelMaker.addMergedRegion(exportToExcelMaker.getSelectedRow(), exportToExcelMaker.getSelectedCell(), exportToExcelMaker.getSelectedRow(), xmlObjects.getMaxLevelProjekte());
				exportToExcelMaker.setSelectedCell(xmlObjects.getMaxLevelProjekte());
				exportToExcelMaker.writeNewCell(arbeitspaket.getArbeitspaketnummer(), normalLeftStyle);
				exportToExcelMaker.writeNewCell(xmlObjects.getTranslation("Arbeitspaketverantwortlicher"), normalLeftStyle);
			}

			// Groups only the work-package rows under the project: a project at selected row 10
			// with 3 packages groups rows 11 to 13.
			if (arbeitspaktList != null && !arbeitspaktList.isEmpty()) {
				exportToExcelMaker.gruppiereZeilen(rowOhneAp + 1, rowOhneAp + arbeitspaktList.size());
			}

			level = project.getLevel();
			// If the level does not rise, every group open at this level or deeper belongs to
			// earlier nodes and ends at the row before this one. For levels 0, 1, 1, 0, the second
			// level-1 node closes the first one's group, and the last node closes the open level-1
			// and level-0 groups.
			if (level <= aktuellesLevel) {
				// im Baum nach oben
				for (int i = aktuellesLevel; i >= level; i--) {
					Integer startRow = gruppierungsMap.get(i);
					exportToExcelMaker.gruppiereZeilen(startRow, oldSelectedRow);
					gruppierungsMap.remove(i);
				}
			}
			aktuellesLevel = level;
			// Registers the start of this project's descendant group, replacing the entry for this
			// level that the step above has already closed.
			gruppierungsMap.put(aktuellesLevel, oldSelectedRow + 2);
		}
		// Closes the groups still open after the last project, deepest first, ending at the last
		// written row; the null check skips levels that were never opened.
		for (int i = xmlObjects.getMaxLevelProjekte(); i >= 0; i--) {
			Integer startRow = gruppierungsMap.get(i);
			if (startRow != null) {
				exportToExcelMaker.gruppiereZeilen(startRow, exportToExcelMaker.getSelectedRow());
				gruppierungsMap.remove(i);
			}
		}
		exportToExcelMaker.createFreezePane(0, 1);

	}

	/**
	 * Uses the same tree layout and grouping as the project sheet, without numbers, work packages
	 * or alternating shade: level columns 0 to max level, then Firmenrolle in column max level +
	 * 1.
	 */
	private void fillDocumentTabOrdnungsknoten(XmlExportToExcelMaker exportToExcelMaker, XmlToObjectsUebersichtAllerRollen xmlObjects) {
		DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);
		HSSFHeader header = exportToExcelMaker.getHeader();
		header.setRight(HSSFHeader.font("Arial", "Bold") + HSSFHeader.fontSize((short) 12) + String.format(xmlObjects.getTranslation("Stand: %1s"), df.format(xmlObjects.getErstellungsDatum())));
		header.setCenter(HSSFHeader.font("Arial", "Bold") + HSSFHeader.fontSize((short) 12) + String.format(xmlObjects.getTranslation("Rollen auf Ordnungsknoten von %1s %2s"), xmlObjects.getXmlPerson().getVorname(), xmlObjects.getXmlPerson().getNachname()));

		HSSFCellStyle schriftBoldCenter = StylesUebersichtAllerRollen.getInstance().getHeaderBoldNormalCenterTopStyle();
		exportToExcelMaker.insertRow();
		for (int i = 1; i <= xmlObjects.getMaxLevelOrdnungsknoten() + 1; i++) {
			exportToExcelMaker.writeNewCell(String.format(xmlObjects.getTranslation("%1s. Ebene"), i), schriftBoldCenter);
		}
		exportToExcelMaker.writeNewCell(xmlObjects.getTranslation("Firmenrolle"), schriftBoldCenter);

		StylesUebersichtAllerRollen styles = StylesUebersichtAllerRollen.getInstance();

		Map<Integer, Integer> gruppierungsMap = new HashMap<Integer, Integer>();
		int aktuellesLevel = -1;
		int level;
		// Ordnungsknoten ins Excel schreiben

		List<XmlOrdnungsknoten> ordnungsknotenList = xmlObjects.getOrdnungsknoten();
		for (XmlOrdnungsknoten ordnungsknoten : ordnungsknotenList) {
			int oldSelectedRow = exportToExcelMaker.getSelectedRow();
			exportToExcelMaker.insertRow();

			level = ordnungsknoten.getLevel();
			while (level != 0) {
				exportToExcelMaker.writeNewCell("", styles.getNormalLeftStyle());
				level--;
			}
			exportToExcelMaker.writeNewCell(ordnungsknoten.getName(), styles.getNormalLeftStyle());

			exportToExcelMaker.addMergedRegion(exportToExcelMaker.getSelectedRow(), exportToExcelMaker.getSelectedCell(), exportToExcelMaker.getSelectedRow(), xmlObjects.getMaxLevelOrdnungsknoten());
			String firmenrollenString = "";

			List<XmlFirmenrolle> xmlFirmenrollenList = ordnungsknoten.getXmlFirmenrollenList();
			for (XmlFirmenrolle xmlFirmenrolle : xmlFirmenrollenList) {
				firmenrollenString += xmlFirmenrolle.getName() + "\n";
			}
			// The cursor moves to the last level column after the merge, so the role text lands in
			// the Firmenrolle column.
			exportToExcelMaker.setSelectedCell(xmlObjects.getMaxLevelOrdnungsknoten());
			if (!firmenrollenString.equals("")) {
				firmenrollenString = firmenrollenString.substring(0, firmenrollenString.lastIndexOf("\n"));
				exportToExcelMaker.writeNewCell(firmenrollenString, styles.getNormalLeftWrapStyle());
			} else {
				exportToExcelMaker.writeNewCell("-", styles.getNormalCenterStyle());
			}

			level = ordnungsknoten.getLevel();
			if (level <= aktuellesLevel) {
				// im Baum nach oben
				for (int i = aktuellesLevel; i >= level; i--) {
					Integer startRow = gruppierungsMap.get(i);
					exportToExcelMaker.gruppiereZeilen(startRow, oldSelectedRow);
					gruppierungsMap.remove(i);
				}
			}
			aktuellesLevel = level;
			// Registers this node's child group; the entry for this level was already closed above
			// when the level did not rise.
			gruppierungsMap.put(aktuellesLevel, oldSelectedRow + 2);

		}

		for (int i = xmlObjects.getMaxLevelOrdnungsknoten(); i >= 0; i--) {
			Integer startRow = gruppierungsMap.get(i);
			if (startRow != null) {
				exportToExcelMaker.gruppiereZeilen(startRow, exportToExcelMaker.getSelectedRow());
				gruppierungsMap.remove(i);
			}
		}
		exportToExcelMaker.createFreezePane(0, 1);

	}

	/**
	 * Writes person roles first, with "-" in both team columns, then team roles with team token
	 * and name, or "-" when a role has no team. There is no tree, so no grouping, and the row
	 * count is the sum of both lists, as openDocument assumes.
	 */
	private void fillDocumentTabOrgarollen(XmlExportToExcelMaker exportToExcelMaker, XmlToObjectsUebersichtAllerRollen xmlObjects) {
		DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);
		HSSFHeader header = exportToExcelMaker.getHeader();
		header.setRight(HSSFHeader.font("Arial", "Bold") + HSSFHeader.fontSize((short) 12) + String.format(xmlObjects.getTranslation("Stand: %1s"), df.format(xmlObjects.getErstellungsDatum())));
		header.setCenter(HSSFHeader.font("Arial", "Bold") + HSSFHeader.fontSize((short) 12) + String.format(xmlObjects.getTranslation("Rollen im OGM von %1s %2s"), xmlObjects.getXmlPerson().getVorname(), xmlObjects.getXmlPerson().getNachname()));

		HSSFCellStyle schriftBoldCenter = StylesUebersichtAllerRollen.getInstance().getHeaderBoldNormalCenterTopStyle();
		exportToExcelMaker.insertRow();
		exportToExcelMaker.writeNewCell(xmlObjects.getTranslation("Kurzzeichen\ndes Teams"), schriftBoldCenter);
		exportToExcelMaker.writeNewCell(xmlObjects.getTranslation("Name des Teams"), schriftBoldCenter);
		exportToExcelMaker.writeNewCell(xmlObjects.getTranslation("Firmenrolle"), schriftBoldCenter);

		StylesUebersichtAllerRollen styles = StylesUebersichtAllerRollen.getInstance();

		List<XmlFirmenrolle> personenrollen = xmlObjects.getPersonenrollen();
		for (XmlFirmenrolle firmenrolle : personenrollen) {
			exportToExcelMaker.insertRow();
			exportToExcelMaker.writeNewCell("-", styles.getNormalCenterStyle());
			exportToExcelMaker.writeNewCell("-", styles.getNormalCenterStyle());
			exportToExcelMaker.writeNewCell(firmenrolle.getName(), styles.getNormalLeftStyle());
		}

		List<XmlFirmenrolle> teamrollen = xmlObjects.getTeamrollen();
		for (XmlFirmenrolle firmenrolle : teamrollen) {
			exportToExcelMaker.insertRow();
			XmlTeam xmlTeam = firmenrolle.getXmlTeam();
			if (xmlTeam == null) {
				exportToExcelMaker.writeNewCell("-", styles.getNormalCenterStyle());
				exportToExcelMaker.writeNewCell("-", styles.getNormalCenterStyle());
			} else {
				exportToExcelMaker.writeNewCell(xmlTeam.getTeamToken(), styles.getNormalLeftStyle());
				exportToExcelMaker.writeNewCell(xmlTeam.getTeamName(), styles.getNormalLeftStyle());
			}
			exportToExcelMaker.writeNewCell(firmenrolle.getName(), styles.getNormalLeftStyle());
		}
		exportToExcelMaker.createFreezePane(0, 1);

	}

	/**
	 * Writes the workbook, reopens it in Excel through COM to apply settings on the live sheets,
	 * saves it, and leaves Excel visible.
	 */
	private void openDocument(XmlExportToExcelMaker exportToExcelMaker, XmlToObjectsUebersichtAllerRollen xmlObjects) throws Exception {
		exportToExcelMaker.writeDocument();

		ActiveXComponent excelApplication = new ActiveXComponent("Excel.Application");
		Dispatch workbooks = excelApplication.getProperty("Workbooks").toDispatch();
		// Excel needs an absolute path, so user.dir is prefixed to the file name, which main takes
		// as relative to the working folder.
		Dispatch work = Dispatch.call(workbooks, "Open", new Object[] { System.getProperty("user.dir") + File.separator + exportToExcelMaker.getDateiname() }).toDispatch();
		Dispatch worksheets;
		Dispatch sheet;
		// COM worksheet indexes are 1-based; 1 to 3 are the role, Ordnungsknoten and project
		// sheets, in the order they were added.
		for (int i = 1; i < 4; i++) {
			if (i == 1) {
				// Row counts add 1 for the header; column counts follow the fill methods: 3 fixed,
				// max level + 2, or max level + 3. For example, max project level 2 with 4
				// projects and 5 packages gives 10 rows and 5 columns.
				zeilenanzahl = xmlObjects.getPersonenrollen().size() + xmlObjects.getTeamrollen().size();
				zeilenanzahl++; // für Überschrift
				spaltenanzahl = 3;
			} else if (i == 2) {
				zeilenanzahl = xmlObjects.getOrdnungsknoten().size();
				zeilenanzahl++; // für Überschrift
				spaltenanzahl = xmlObjects.getMaxLevelOrdnungsknoten() + 2;
			} else if (i == 3) {
				zeilenanzahl = xmlObjects.getProjekte().size() + apCounter;
				zeilenanzahl++; // für Überschrift
				spaltenanzahl = xmlObjects.getMaxLevelProjekte() + 3;
			}
			worksheets = Dispatch.get(work, "Worksheets").toDispatch();
			sheet = Dispatch.call(worksheets, "Item", new Object[] { Integer.valueOf(i) }).toDispatch();
			Dispatch.call(sheet, "Activate");

			if (i == 2) {
				// Widens the columns just after the level columns: Firmenrolle here, and
				// Projekt-Nr. and Firmenrolle on the project sheet, by the zero-based layout
				// written earlier.
				exportToExcelMaker.setCellBreite(sheet, xmlObjects.getMaxLevelOrdnungsknoten() + 1, 100);
			} else if (i == 3) {
				exportToExcelMaker.setCellBreite(sheet, xmlObjects.getMaxLevelProjekte() + 1, 100);
				exportToExcelMaker.setCellBreite(sheet, xmlObjects.getMaxLevelProjekte() + 2, 100);
			}
			exportToExcelMaker.setPrintTitleRows(sheet, 1, 1);
			// The filter spans columns 0 to spaltenanzahl - 1; the borders below cover the same
			// width and every written row.
			exportToExcelMaker.setAutoFilter(sheet, 0, spaltenanzahl - 1, 1);
			exportToExcelMaker.setAutoSizeForColumn(sheet);

			exportToExcelMaker.setBorderOnZellen(sheet, 0, 0, spaltenanzahl - 1, zeilenanzahl - 1, 2);
			exportToExcelMaker.setBorderOnZellenAußen(sheet, 0, 0, spaltenanzahl - 1, zeilenanzahl - 1, 3);
			exportToExcelMaker.zoomWidhtToOnePage(sheet, spaltenanzahl);
		}

		worksheets = Dispatch.get(work, "Worksheets").toDispatch();
		sheet = Dispatch.call(worksheets, "Item", new Object[] { Integer.valueOf(1) }).toDispatch();
		// Activating sheet 1 before Save makes the workbook open on the first sheet.
		Dispatch.call(sheet, "Activate");

		Dispatch.call(work, "Save");

		excelApplication.setProperty("Visible", new Variant(true));
		// Visible is set before the release, so the user is left with the open workbook.
		exportToExcelMaker.releaseExcel();
	}
}
