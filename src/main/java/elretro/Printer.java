package elretro;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.mail.MessagingException;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import novelty.email.ConfigEmail;
import novelty.email.EmailFile;
import novelty.email.SendEmail;
import novelty.exception.NoveltyException;
import novelty.function.UtilFunc;
import novelty.util.Format;

import elretro.filereportdownload.FRDPDF;
import elretro.filereportdownload.FRDText;
import elretro.filereportdownload.FRDText2PDF;
import elretro.textgenerator.TMargin;
import elretro.textgenerator.TPage;
import elretro.textgenerator.TReportController;

/**
 * Base class for a report. The subclass's simple name is the report name, and its .jasper or
 * .class file is looked up at getPath() + getReport() under the web application.
 */
@SuppressWarnings("deprecation")
public abstract class Printer {
	private HttpSession session;
	private HttpServletResponse response;
	private String path; // Pegar dinâmico.
	private List listSource;
	private String fileName;
	private Map<String, Object> parameters;

	private PrinterDataBasic printerDataBasic;

	private PageControl pageControl;

	public abstract PrinterConfigTypeEnum getPrinterConfigTypeEnum();

	public abstract List getList() throws Exception;

	protected abstract boolean isAlocateInSession() ;

	protected abstract ConfigEmail getConfigEmail(); 

	
	/**
	 * 
	 * @param printerDataBasic
	 * @param session
	 * @param response
	 */
	public Printer(PrinterDataBasic printerDataBasic,
			HttpSession session, HttpServletResponse response) 
			throws Exception {
		this.session = session;
		this.printerDataBasic = printerDataBasic;
		this.response = response;
		this.parameters = new HashMap<String, Object>();
		// Attributo path dinâmico.
		path = "/WEB-INF/classes/" + getPathPackge().replace('.', '/');
		// getList() runs inside this constructor, before subclass field initializers have run.
		// Overrides can only rely on state that exists by then.
		listSource = getList();
		pageControl = new PageControl();
		// The page number must be non-null here because it is unboxed to int. Values of 1 or less
		// start at page 1.
		pageControl.setCurrentPage(printerDataBasic.getPageNumber());
		
	}

	/**
	 * Obtém o endereço do relatório
	 * @return endereço
	 */
	public String getLocalPath() {
		// For a.b.MyRep this gives "a/b/".
		String path = getClass().getName().replace('.', '/');
		return path.replace(getReport(), "");
	}
	
	public String getReportTitle() {
		return printerDataBasic.getTitle();
	}
	
	public String getPathPackge() { 
		String pathPackge = getClass().getName();
		pathPackge = pathPackge.replace(getReport(), "");
		return pathPackge;
	}
	
	public String getRealPath(String pathReport){
		return session.getServletContext().getRealPath(pathReport);
	}
	
	/**
	 * Valida os dados do email para envio automático.
	 * @return <b>true</b> dados válidos.
	 */
	private boolean validarEmail() {
		
		// Automatic e-mail needs a subject, a body and recipients, and none of them may be blank.
		PrinterDataEmail pde = printerDataBasic.getPrinterDataEmail();
		if (pde == null) return false;
		if (UtilFunc.isClear(pde.getAssunto())) return false;
		if (UtilFunc.isClear(pde.getDescricao())) return false;
		if (UtilFunc.isClear(pde.getEmails())) return false;
		return true;
	}
	
	/**
	 * Indica se o report tem obrigatoriedade em ter detalhes.
	 * @return  - <b>true</b> se necessita ter detalhes. <b>false</b> se não necessita ter detalhes.
	 * @throws Exception 
	 */
	protected boolean hasDetail() throws Exception {
		// Returning false makes getPages skip pagination, and display prints even without rows.
		return true;
	}
	
	
	/**
	 * Returns the given pages unchanged when no detail is required or the list is empty. Otherwise
	 * it paginates, provided the text report class exists.
	 */
	public List<TPage> getPages(List<TPage> pages) throws Exception {
		// Indicar que este report necessita de detalhes.
		if (!hasDetail() || listSource == null || listSource.size() == 0) {
			return pages;
		}
		// Verificar se o relatório de texto existe.
		File arqT = new File(getRealPath(getPath() + getReport() + ".class"));
		if (!arqT.exists()) {
			throw new NoveltyException("Relatório texto inexistente: "
					+ getPath() + getReport() + ".class");
		} 
		return doPages(
				pages);
	}
	
	
	/**
	 * Cria as telas do relatório.<br/><br/>
	 * 
	 * <b>Gráficos - PDF</b><br/>
	 * Extensão <b>.jasper</b> na pasta <b>/WEB-INF/classes/</b><br/>
	 * 
	 * <b>Texto - CalimaDesk</b><br/>
	 * Extensão <b>.class</b> na pasta <b>/WEB-INF/classes/</b><br/>
	 * Necessário a lista (propriedade listSource) contendo o objeto.<br/>
	 * 
	 * @return PrinterReturn com o tipo de impressão e a última página.
	 * @throws Exception 
	 * @throws IOException 
	 */
	public PrinterReturn display() throws Exception {
		return display(null);
	}	
	
	
	/**
	 * Cria as telas do relatório.<br/><br/>
	 * 
	 * <b>Gráficos - PDF</b><br/>
	 * Extensão <b>.jasper</b> na pasta <b>/WEB-INF/classes/</b><br/>
	 * 
	 * <b>Texto - CalimaDesk</b><br/>
	 * Extensão <b>.class</b> na pasta <b>/WEB-INF/classes/</b><br/>
	 * Necessário a lista (propriedade listSource) contendo o objeto.<br/>
	 * 
	 * @param pages
	 *   Indica que a paginação já foi realizada e passada como parâmetro.<br/>
	 *   Para não haver uma nova paginação.<br/><br/>
	 * @return 
	 *   Retorna o PrinterReturn.<br/>
	 *   Atributo printerType: Indica se a página foi: 1 / texto, 2 / gráfico ou 3 / e-mail.<br/>
	 *   Atributo lastPage: indica qual foi a útima página do report criado.<br/><br/>
	 * @throws Exception 
	 * @throws IOException 
	 */
	public PrinterReturn display(List<TPage> pages) throws Exception {
	
		// Indicar que este report necessita de detalhes.
		if (!((pages != null && pages.size() != 0) || !hasDetail() || (listSource != null && listSource.size() != 0))) {
			throw new NoveltyException("Não há registros a serem impressos.");
		}
		boolean isEmail = PrinterTypeEnum.email.equals(printerDataBasic.getPrinterTypeEnum());
		// Validar E-mail para envio automático.
		if (isEmail) {
			if (!validarEmail()) {
				throw new NoveltyException("Configuração do email inválida.");
			}
		}
		// E-mail always produces a PDF. The .jasper report is preferred; without it, the text
		// report is paginated and rendered into a PDF.
		if (PrinterTypeEnum.grafico.equals(printerDataBasic.getPrinterTypeEnum()) 
				|| isEmail) {
			// Verificar se o relatório gráfico existe.
			File arqG =	new File(getRealPath(getPath() + getReport() + ".jasper"));
			if (arqG.exists()) {
				imprimirGrafico(isEmail);
			} else {
				// Verificar se o relatório de texto existe para impressão em pdf (via texto).
				File arqT =	new File(getRealPath(getPath() + getReport() + ".class"));
				if (arqT.exists()) {
					imprimirTextoPDF(isEmail, pages);
				} else {
					throw new NoveltyException("Relatório texto inexistente.");
				}
			}
		}
		// This is a separate check from the one above, so texto never reaches the PDF branch.
		if (PrinterTypeEnum.texto.equals(printerDataBasic.getPrinterTypeEnum())) {
			// Verificar se o relatório de texto existe.
			File arqT =	new File(getRealPath(getPath() + getReport() + ".class"));
			if (arqT.exists()) {
				imprimirTexto(pages);
			} else {
				throw new NoveltyException("Relatório texto inexistente: "
						+ getPath() + getReport() + ".class");
			}
		}
		PrinterReturn pr = new PrinterReturn();
		pr.setPrinterType(printerDataBasic.getPrinterTypeEnum().toInt());
		// This is the page the shared PageControl reached while rendering.
		pr.setLastPage(pageControl.getCurrentPage());
		return pr;
	
	}

	
	
	/**
	 * Imprime um report gráfico através do jasper.
	 * 
	 * @param email indica se é impresso para envio de email.
	 * @throws IOException
	 * @throws NoveltyException
	 */
	private void imprimirGrafico(boolean email) throws IOException, NoveltyException  {
		//----------------------
		// Parâmetros
		addParamsGraphic();
		//----------------------
		FRDPDF frd;
		// With no list, a one-row empty source still renders the report once. REPORT_MAX_COUNT
		// caps the rows at the list size.
		if (listSource == null) {
			parameters.put("REPORT_MAX_COUNT", 1);
			frd = new FRDPDF(getFileName(), 
							session.getServletContext(), 
							new JREmptyDataSource(1), 
							getClass(), 
							parameters);
		} else {
			parameters.put("REPORT_MAX_COUNT", listSource.size());
			frd = new FRDPDF(getFileName(), 
					session.getServletContext(), 
					new JRBeanCollectionDataSource(listSource), 
					getClass(), 
					parameters);
		}
		// Must run before the bytes are read for e-mail or the object is stored for download.
		frd.prepare();
		if (email) {
			sendByEmail(frd.getReportBytes());
		} else if (isAlocateInSession()) {
			// The Download servlet writes this later, because the response stream must be written
			// by the servlet.
			session.setAttribute("_FileDownload", frd);
			// Não pode criar para download aqui. 
			// O comando write do outputstream deve ser do servlet!
		} else {
			frd.download(response);
		}
		
	}

	
	/**
	 * Imprime um report texto. (CalimaDesk)  
	 * 
	 * @throws Exception
	 */
	private void imprimirTexto(List<TPage> pages) throws Exception {

		FRDText frd =
			new FRDText(getFileName(), this);
		// Parâmetro.
		onAddParamsText((TReportNovelty) frd.getReport());
		// Páginas
		if (pages != null) {
			// Pre-built pages are handed to the report instead of leaving it to paginate.
			frd.getReport().setPages(pages);
		}
		// Gerar o relatório.
		frd.prepare();
		if (isAlocateInSession()) {
			session.setAttribute("_FileDownload", frd);
			// Não pode criar para download aqui. 
			// O comando write do outputstream deve ser do servlet!
		} else {
			frd.download(response);
		}	
		
	}

	/**
	 * Realiza o processo de paginação do report texto.<br/>
	 * Durante o sistema é utilizado paginação somente para texto(CalimaDesk).<br/>
	 * 
	 * @return List<TPage>
	 * @throws Exception
	 */
	private List<TPage> doPages(List<TPage> pages) throws Exception {
		//------------------------------------------------
		// Verifica se o objetivo é para um report gráfico ou caso seja texto.
		// Parâmetro para a criação da página de texto (colunas / margins)
		boolean grafico = !getPrinterDataBasic().getPrinterTypeEnum().equals(PrinterTypeEnum.texto);

		FRDText frd =
			new FRDText(getFileName(), this);
		frd.getReport().setRemoveAccents(!grafico);
		// Parâmetro.
		onAddParamsText((TReportNovelty) frd.getReport());
		// Páginas
		if (pages != null) {
			frd.getReport().setPages(pages);
		}
		//------------------------------------------------
		TReportController controller = frd.getReport().getReport();
		// Caso seja impresso em gráfico.
		if (grafico) {
			// PDF output uses pages 80 lines high with no margins. Text output keeps the size and
			// margin the report already has.
			controller.getSize().setHeight(80);
			controller.setMargin(new TMargin(0, 0, 0, 0));
		} else {
			// Caso seja texto copiar os parâmetros da página de texto cadastrada.
			controller.getSize().setHeight((frd.getReport().getReport().getSize().getHeight()));
			// Margem
			controller.setMargin(frd.getReport().getReport().getMargin());
		}
		return frd.getReport().generate();
		
	}
	
	/**
	 * Imprime um report texto em PDF.<br/>
	 * 
	 * @param email 
	 * 	Indica se é impresso para envio de email.
	 * @param pages
	 * 	Lista de página caso a paginação já foi realizada.
	 * @throws Exception 
	 * @throws IOException
	 * @throws NoveltyException
	 */
	private boolean imprimirTextoPDF(boolean email, List<TPage> pages) throws Exception {
		
		//------------------------------------------------
		// Realiza o processo de paginação.
		List<TPage> pagesInt = doPages(pages);
		//------------------------------------------------
		// Gerar PDF.
		FRDText2PDF frd2 =
			new FRDText2PDF(
					pagesInt, 
					getFileName(), 
					session.getServletContext(), 
					new JREmptyDataSource(1), 
					getClass(), 
					parameters
				);
		frd2.prepare();
		if (email) {
			sendByEmail(frd2.getReportBytes());
		} else if (isAlocateInSession()) {
			session.setAttribute("_FileDownload", frd2);
			// Não pode criar para download aqui. 
			// O comando write do outputstream deve ser do servlet!
		} else {
			frd2.download(response);
		}
		//------------------------------------------------
		return true;
		
	}
	
	
	/**
	 * Enviar o relatório por email.
	 * @param bytes
	 * @throws NoveltyException
	 */
	private void sendByEmail(byte[] bytes) throws NoveltyException {
		
		// One send per recipient, reusing the same message with only the recipient changed. The
		// attachment is named getFileName() + ".pdf".
		SendEmail sendEmail = SendEmail.getInstance(getConfigEmail());
		EmailFile reportFile = new EmailFile(bytes, "application/pdf", getFileName() + ".pdf");
        sendEmail.getAttachments().add(reportFile);
		//---
        sendEmail.setSubject(printerDataBasic.getPrinterDataEmail().getAssunto());
        sendEmail.setTextBody(printerDataBasic.getPrinterDataEmail().getDescricao());
        // Cada email recebe uma cópia do relatório.
        List<String> contactserrors = new ArrayList<String>();
        for (String contact : printerDataBasic.getPrinterDataEmail().getEmails()) {
        	sendEmail.setEmailTo(contact);
			try {
				sendEmail.send();
			} catch (MessagingException e) {
				e.printStackTrace();
				throw new NoveltyException(
						"Erro ao enviar e-mail:\n" +
						"Verifique as configurações de envio.");
			} catch (Exception e) {
				// Other failures are collected so the remaining recipients still get the report.
				// The collected addresses are listed together afterwards.
				contactserrors.add(contact);
			}
        }
        if (contactserrors.size() > 0) {
        	String msg = "Erro ao enviar e-mail para: ";
        	for (String contact : contactserrors) {
				msg += "\n  * " + contact;
			}
        	throw new NoveltyException(msg);
        }
	}
	
	protected void onAddParams(Map<String, Object> parameters) {}

	/**
	 * Parameter names depend on the config type. onAddParams runs last, so a subclass can add or
	 * replace any key.
	 */
	protected void addParamsGraphic() {
		parameters.put("vsPageControl", pageControl);
		parameters.put("vsTitulo", getReportTitle());
		if (PrinterConfigTypeEnum.date.equals(getPrinterConfigTypeEnum())) {
			parameters.put("vsData", printerDataBasic.getDtInicial());
		} else if (PrinterConfigTypeEnum.dates.equals(getPrinterConfigTypeEnum())) {
			parameters.put("vsDtInicial", printerDataBasic.getDtInicial());
			parameters.put("vsDtFinal", printerDataBasic.getDtFinal());
		} else if (PrinterConfigTypeEnum.monthYear.equals(getPrinterConfigTypeEnum())) {
			parameters.put("vsReferencia", printerDataBasic.getRefInicial());
			parameters.put("vsReferenciaFormat", Format.refToFormat(
					printerDataBasic.getRefInicial()));
		} else if (PrinterConfigTypeEnum.monthYears.equals(getPrinterConfigTypeEnum())) {
			parameters.put("vsRefInicial", printerDataBasic.getRefInicial());
			parameters.put("vsRefFinal", printerDataBasic.getRefFinal());
			parameters.put("vsRefInicialFormat", Format.refToFormat(
					printerDataBasic.getRefInicial()));
			parameters.put("vsRefFinalFormat", Format.refToFormat(
					printerDataBasic.getRefFinal()));
		} 
		onAddParams(parameters);
	}
	
	
	/**
	 * Text counterpart of addParamsGraphic, filling the same values onto the text report.
	 */
	protected void onAddParamsText(TReportNovelty report) {
		
		report.setPageControl(pageControl);
		report.setTitle(getReportTitle());
		report.setListSource(listSource);
		report.setPdb(printerDataBasic);
		report.setRel(this);
		if (PrinterConfigTypeEnum.date.equals(getPrinterConfigTypeEnum())) {
			report.setDtInitial(printerDataBasic.getDtInicial());
		} else if (PrinterConfigTypeEnum.dates.equals(getPrinterConfigTypeEnum())) {
			report.setDtInitial(printerDataBasic.getDtInicial());
			report.setDtFinal(printerDataBasic.getDtFinal());
		} else if (PrinterConfigTypeEnum.monthYear.equals(getPrinterConfigTypeEnum())) {
			report.setRefInitial(printerDataBasic.getRefInicial());
			report.setRefInitialFormat(Format.refToFormat(
					printerDataBasic.getRefInicial()));
		} else if (PrinterConfigTypeEnum.monthYears.equals(getPrinterConfigTypeEnum())) {
			report.setRefInitial(printerDataBasic.getRefInicial());
			report.setRefInitialFormat(Format.refToFormat(
					printerDataBasic.getRefInicial()));
			report.setRefFinal(printerDataBasic.getRefFinal());
			report.setRefFinalFormat(Format.refToFormat(
					printerDataBasic.getRefFinal()));
		} 

	}
	
	public String getReport() {
		return getClass().getSimpleName();
	}
	
	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public PrinterDataBasic getPrinterDataBasic() {
		return printerDataBasic;
	}

	public void setPrinterDataBasic(PrinterDataBasic printerDataBasic) {
		this.printerDataBasic = printerDataBasic;
	}

	/**
	 * Obtém o nome do arquivo.
	 * Caso o nome não exista obtém o título do relatório.
	 * @return
	 */
	public String getFileName() {
		// A null or blank name falls back to the report title.
		if (fileName == null || fileName.trim().equals("")) {
			return getReportTitle();
		} else {
			return fileName;
		}
	}

	/**
	 * Configura o nome do arquivo.
	 * Opcional - caso o usuário não configure é utilizado o título do relatório.
	 * @param fileName
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	
}
