/*
 * Builds a PDF from report pages already generated as text instead of filling a Jasper report.
 * onPrepare lays out each TPage as one paragraph with iText, starting each on a new A4 page and
 * using the Ming font loaded from the classpath. It stores the bytes through setReportBytes, so
 * the inherited addFile writes them.
 */
package elretro.filereportdownload;

import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;

import net.sf.jasperreports.engine.JRDataSource;

import elretro.textgenerator.TPage;

/**
 * Gerador de PDF a partir do RT.
 */
public class FRDText2PDF extends FRDPDF
{
    private List<TPage> pages;

    public FRDText2PDF(List<TPage> pages, String reportName, ServletContext servletContext, JRDataSource dataSource, Class reportClass, Map<String, Object> parameters)
    {
        super(reportName, servletContext, dataSource, reportClass, parameters);
        this.pages = pages;
    }

    public static String getFontMing()
    {
        return "jar:" + FRDText2PDF.class.getResource("/elretro/font/Ming.ttf").getPath();
    }

    @Override
    protected void onPrepare()
    {
        // With no pages there is no PDF to make.
        if((pages == null) || (pages.size() == 0))
            throw new IllegalStateException("Não há páginas a serem impressas.");

        FontFactory.register(getFontMing(), "Ming");

        try
        {
            // A4 with margins in points: left 22, right 8, top 19, bottom 8.
            Document doc = new Document(PageSize.A4, 22, 8, 19, 8);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            PdfWriter.getInstance(doc, baos);

            doc.open();

            // Embedded font at size 8 with Cp1252 encoding; each paragraph uses a leading of 10.
            Font defaultFont = FontFactory.getFont("Ming", "Cp1252", true, 8);

            boolean newPage = false;

            for(TPage page : pages)
            {
                // A page break comes before every page except the first, so the document does not
                // open with a blank page.
                if(newPage)
                    doc.newPage();
                else
                    newPage = true;

                Paragraph p = new Paragraph(10, page.getText().toString(), defaultFont);
                doc.add(p);
            }

            doc.close();

            baos.close();

            setReportBytes(baos.toByteArray());
        }
        catch(Exception e)
        {
            throw new RuntimeException(e);
        }
    }
}
