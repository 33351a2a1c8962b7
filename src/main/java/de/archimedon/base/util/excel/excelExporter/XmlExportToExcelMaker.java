package de.archimedon.base.util.excel.excelExporter;

import com.jacob.com.ComThread;
import com.jacob.com.Dispatch;

import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFooter;
import org.apache.poi.hssf.usermodel.HSSFHeader;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.util.CellRangeAddress;

/**
 * Writes an .xls workbook row by row with POI: insertRow starts the next row of the selected
 * sheet, writeNewCell fills the cell after the one last written. Rows and cells are zero-based,
 * -1 before the first. The set... methods format the opened file in Excel over JACOB.
 */
public class XmlExportToExcelMaker {

	private final String dateiname;
	private final HSSFWorkbook workbook = new HSSFWorkbook();
	private HSSFSheet selectedSheet;
	private int selectedRow = -1;
	private int selectedCell = -1;

	/**
	 * spaltenanzahl and zeilenanzahl are not needed to build the workbook; the title goes into the
	 * document properties.
	 */
	public XmlExportToExcelMaker(String dateiname, String titel, int spaltenanzahl, int zeilenanzahl, AbstractExcelStyles styles) {
		this.dateiname = dateiname;
		// The properties are created first, because a new workbook has no summary information to
		// put the title in.
		workbook.createInformationProperties();
		workbook.getSummaryInformation().setTitle(titel);
		// The styles are rebound to this workbook and their cache is cleared, so no style of an
		// earlier export is reused.
		styles.setWorkbook(workbook);
		// A first sheet always exists, so the row and cell methods work before any addSheet.
		selectedSheet = workbook.createSheet();
	}

	public void setSheetName(String name) {
		workbook.setSheetName(workbook.getSheetIndex(selectedSheet), name);
	}

	public void addSheet(String name, boolean select) {
		HSSFSheet sheet = workbook.createSheet(name);
		if (select) {
			selectedSheet = sheet;
			// Only a selected new sheet restarts the counters; otherwise writing goes on in the
			// sheet selected before.
			selectedRow = -1;
			selectedCell = -1;
		}
	}

	public HSSFSheet getSelectedSheet() {
		return selectedSheet;
	}

	public HSSFHeader getHeader() {
		return selectedSheet.getHeader();
	}

	/**
	 * format takes the page number and the page count, e.g. "Seite %1s von %2s".
	 */
	public void setStandardFooter(HSSFSheet sheet, String format) {
		// HSSFFooter.page() and numPages() give Excel's field codes &P and &N, which Excel fills
		// in when printing.
		sheet.getFooter().setCenter(String.format(format, HSSFFooter.page(), HSSFFooter.numPages()));
	}

	public void insertRow() {
		// Pre-increment: the first call after selecting a sheet creates row 0. The cell counter
		// resets, so the row's first cell is column 0.
		selectedSheet.createRow(++selectedRow);
		selectedCell = -1;
	}

	public void writeNewCell(String text, HSSFCellStyle style) {
		// Writes into the row that insertRow created last on this sheet, so insertRow must come
		// first.
		HSSFCell cell = selectedSheet.getRow(selectedRow).createCell(++selectedCell);
		cell.setCellValue(text);
		cell.setCellStyle(style);
	}

	public int getSelectedRow() {
		return selectedRow;
	}

	public int getSelectedCell() {
		return selectedCell;
	}

	/**
	 * The next writeNewCell goes to selectedCell + 1, e.g. setting 2 makes it write column 3 (D).
	 */
	public void setSelectedCell(int selectedCell) {
		this.selectedCell = selectedCell;
	}

	public void addMergedRegion(int row1, int col1, int row2, int col2) {
		// CellRangeAddress takes first row, last row, first column, last column, so the arguments
		// are reordered here.
		selectedSheet.addMergedRegion(new CellRangeAddress(row1, row2, col1, col2));
	}

	public void gruppiereZeilen(int vonZeile, int bisZeile) {
		selectedSheet.groupRow(vonZeile, bisZeile);
	}

	public void createFreezePane(int spalte, int zeile) {
		selectedSheet.createFreezePane(spalte, zeile);
	}

	public void writeDocument() throws IOException {
		// Replaces any file of that name. The stream is closed even when writing fails.
		FileOutputStream out = new FileOutputStream(dateiname);
		try {
			workbook.write(out);
		} finally {
			out.close();
		}
	}

	public String getDateiname() {
		return dateiname;
	}

	/**
	 * Excel's column name of a zero-based column, e.g. 0 is A and 26 is AA.
	 */
	private static String spalte(int spalte) {
		// Bijective base 26: 27 gives spalte(0) + 'B' = "AB", and 701 gives "Z" + "Z" = "ZZ".
		return (spalte >= 26 ? spalte(spalte / 26 - 1) : "") + (char) ('A' + spalte % 26);
	}

	/**
	 * Range of zero-based columns and Excel's row numbers.
	 */
	private static Dispatch bereich(Dispatch sheet, int vonSpalte, int vonZeile, int bisSpalte, int bisZeile) {
		// A1 notation, e.g. columns 0 to 2 in row 1 give "A1:C1".
		return Dispatch.call(sheet, "Range", spalte(vonSpalte) + vonZeile + ":" + spalte(bisSpalte) + bisZeile).toDispatch();
	}

	public void setCellBreite(Dispatch sheet, int spalte, int breite) {
		// Excel's Columns index starts at 1, hence spalte + 1.
		Dispatch.put(Dispatch.call(sheet, "Columns", spalte + 1).toDispatch(), "ColumnWidth", breite);
	}

	/**
	 * vonZeile and bisZeile are Excel's row numbers.
	 */
	public void setPrintTitleRows(Dispatch sheet, int vonZeile, int bisZeile) {
		// Absolute rows, e.g. 1 and 2 give "$1:$2"; Excel repeats these rows on every printed
		// page.
		Dispatch.put(Dispatch.get(sheet, "PageSetup").toDispatch(), "PrintTitleRows", "$" + vonZeile + ":$" + bisZeile);
	}

	public void setAutoFilter(Dispatch sheet, int vonSpalte, int bisSpalte, int zeile) {
		// zeile is passed on unchanged, so it is Excel's row number, unlike the zero-based rows of
		// the border methods.
		Dispatch.call(bereich(sheet, vonSpalte, zeile, bisSpalte, zeile), "AutoFilter");
	}

	public void setAutoSizeForColumn(Dispatch sheet) {
		Dispatch.call(Dispatch.get(sheet, "Columns").toDispatch(), "AutoFit");
	}

	/**
	 * All borders of the range, inner lines included; rows are zero-based.
	 */
	public void setBorderOnZellen(Dispatch sheet, int vonSpalte, int vonZeile, int bisSpalte, int bisZeile, int weight) {
		// The + 1 turns the zero-based rows into Excel's row numbers.
		Dispatch.put(Dispatch.get(bereich(sheet, vonSpalte, vonZeile + 1, bisSpalte, bisZeile + 1), "Borders").toDispatch(), "Weight", weight);
	}

	/**
	 * The outer frame of the range: Excel's edges 7 to 10 (left, top, bottom, right).
	 */
	public void setBorderOnZellenAußen(Dispatch sheet, int vonSpalte, int vonZeile, int bisSpalte, int bisZeile, int weight) {
		Dispatch borders = Dispatch.get(bereich(sheet, vonSpalte, vonZeile + 1, bisSpalte, bisZeile + 1), "Borders").toDispatch();
		for (int rand = 7; rand <= 10; rand++) {
			Dispatch.put(Dispatch.call(borders, "Item", rand).toDispatch(), "Weight", weight);
		}
	}

	/**
	 * Prints the sheet one page wide; Excel works out the width of the spaltenanzahl columns itself.
	 */
	public void zoomWidhtToOnePage(Dispatch sheet, int spaltenanzahl) {
		Dispatch pageSetup = Dispatch.get(sheet, "PageSetup").toDispatch();
		// Zoom must be false, or Excel ignores the FitToPages settings. FitToPagesTall false
		// leaves the number of pages down open.
		Dispatch.put(pageSetup, "Zoom", false);
		Dispatch.put(pageSetup, "FitToPagesWide", 1);
		Dispatch.put(pageSetup, "FitToPagesTall", false);
	}

	public void releaseExcel() {
		ComThread.Release();
	}
}
