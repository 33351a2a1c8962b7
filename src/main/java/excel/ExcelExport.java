package excel;

/**
 * Base class of the Excel exports; each export is built from one XML export file.
 */
public abstract class ExcelExport {

	/**
	 * Kept as given; nothing here checks that the file exists.
	 */
	protected final String dateiName;

	public ExcelExport(String dateiName) {
		this.dateiName = dateiName;
	}
}
