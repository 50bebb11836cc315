/*
 * Serves a text-layout report as a zip download. The report is either passed in ready-made or
 * named: getReport instantiates the class named by the package path plus report name through
 * reflection on first use. onPrepare renders the report to a string and records its page height,
 * and addFile zips both, so onPrepare has to come first.
 */
package elretro.filereportdownload;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import novelty.downloadflex.FileDownload;
import novelty.function.TextFunc;

import elretro.Printer;
import elretro.textgenerator.TReport;

/**
 * Relatório layout texto para download
 */
public class FRDText extends FileDownload
{
    private String reportName;
    private String typeReport;
    private String textReport;

    private TReport report;

    private String pathPackgeReportRT;
    private String nameReportRT;

    public FRDText(String reportName, Printer printer)
    {
        super();
        this.reportName = reportName;
        this.pathPackgeReportRT = printer.getPathPackge();
        // The class looked up is the printer's report name with RT appended, joined directly to
        // the package path, so that path has to end with a dot; for example, path "a.b." and
        // report "Sales" load a.b.SalesRT.
        this.nameReportRT = printer.getReport() + "RT";
    }

    public FRDText(String reportName, String pathPackgeReportRT, String nameReportRT)
    {
        this.reportName = reportName;
        this.pathPackgeReportRT = pathPackgeReportRT;
        this.nameReportRT = nameReportRT;
    }

    public FRDText(String reportName, TReport report)
    {
        super();
        this.reportName = reportName;
        this.report = report;
    }

    @Override
    protected String getContentType()
    {
        return "application/x-foobar;charset=UTF-8";
    }

    @Override
    protected String getHeaderContentDisposition()
    {
        return "attachment; filename=\"" + getName() + ".rprj\";";
    }

    @Override
    protected void addFile(OutputStream outputStream)
    {
        try
        {
            makeZip(outputStream);
        }
        catch(IOException ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onPrepare()
    {
        try
        {
            textReport = getReport().generateToString();
            // The page height is stored as a key=value line that goes into the .tp entry.
            typeReport = "report_size=" + getReport().getReport().getSize().getHeight();
        }
        catch(Exception ex)
        {
            throw new RuntimeException(ex);
        }
    }

    @Override
    protected String getName()
    {
        // Slashes become underscores and accents are removed, because the same name is used in the
        // attachment header and for both zip entry names.
        String name = reportName.replace('/', '_');
        return TextFunc.removeAccents(name);
    }

    public TReport getReport() throws InstantiationException, IllegalAccessException, ClassNotFoundException
    {
        if (report == null)
            report = (TReport) Class.forName(pathPackgeReportRT + nameReportRT).newInstance();
        return report;
    }

    private void makeZip(OutputStream outputStream) throws IOException
    {
        ZipOutputStream zip = new ZipOutputStream(outputStream); // Cria a Stream

        // putNextEntry closes the previous entry, so the .tp and .rl entries follow one another;
        // getBytes() encodes with the platform default charset.
        zip.putNextEntry(new ZipEntry(getName() + ".tp")); // Informa o nome
        zip.write(typeReport.getBytes());

        zip.putNextEntry(new ZipEntry(getName() + ".rl")); // Informa o nome
        zip.write(textReport.getBytes()); // Escreve o texto do relatório dentro do zip

        zip.closeEntry(); // Fecha a entrada

        // Closing the zip also closes the output stream that it wraps.
        zip.close();
    }

}
