/*
 * Serves a JasperReports report as a PDF attachment. onPrepare loads the compiled report stored
 * beside reportClass under /WEB-INF/classes, fills it with the parameters and data source, and
 * keeps the PDF in reportBytes; addFile then writes those bytes to the output stream. onPrepare
 * therefore has to run before addFile, or reportBytes is still null.
 */
package elretro.filereportdownload;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

import javax.servlet.ServletContext;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.JasperRunManager;
import net.sf.jasperreports.engine.util.JRLoader;

import novelty.downloadflex.FileDownload;

/**
 * Arquivo de relatório em PDF para download
*/
public class FRDPDF extends FileDownload
{
    private String reportName;
    private ServletContext servletContext;
    private JRDataSource dataSource;
    private Class reportClass;
    private Map<String, Object> parameters;
    private byte[] reportBytes;

    public FRDPDF(String reportName, ServletContext servletContext, JRDataSource dataSource, Class reportClass, Map<String, Object> parameters)
    {
        super();
        this.reportName = reportName;
        this.servletContext = servletContext;
        this.dataSource = dataSource;
        this.reportClass = reportClass;
        this.parameters = parameters;

        reportBytes = null;
    }

    @Override
    public String getContentType()
    {
        return "application/pdf";
    }

    @Override
    public String getHeaderContentDisposition()
    {
        // The browser saves the file as the report name followed by .pdf.
        return "attachment; filename=\"" + getName() + ".pdf\";";
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void addFile(OutputStream outputStream)
    {
        try
        {
            // Only IOException is caught and printed; a null reportBytes raises
            // NullPointerException to the caller.
            outputStream.write(reportBytes, 0, reportBytes.length);
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPrepare()
    {
        try
        {
            // Example: a reportClass named a.b.SalesRel resolves to
            // /WEB-INF/classes/a/b/SalesRel.jasper, which the servlet context then maps to a file
            // path.
            String path = "/WEB-INF/classes/" + reportClass.getName().replace('.', '/');
            String realPath = servletContext.getRealPath(path + ".jasper");
            JasperReport jasperReport = (JasperReport) JRLoader.loadObject(realPath); // Relatorio compilado

            // Fills and exports in one call, holding the whole PDF in memory until addFile writes
            // it.
            reportBytes = JasperRunManager.runReportToPdf(jasperReport, parameters, dataSource);
        }
        catch(Exception e)
        {
            // A load or fill error is passed on to the caller of prepare.
            throw new RuntimeException(e);
        }
    }

    @Override
    protected String getName()
    {
        return reportName;
    }

    public byte[] getReportBytes()
    {
        return reportBytes;
    }

    public void setReportBytes(byte[] reportBytes)
    {
        this.reportBytes = reportBytes;
    }
}
