/*
 * Stand-in for the maker's own library class, which no registry serves; written from its
 * callers in elretro.
 */
package novelty.downloadflex;

import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.http.HttpServletResponse;

/**
 * A file that is prepared once and then written to a servlet response as an attachment.
 */
public abstract class FileDownload {

	protected abstract void onPrepare();

	protected abstract void addFile(OutputStream outputStream);

	protected abstract String getContentType();

	protected abstract String getHeaderContentDisposition();

	protected abstract String getName();

	public void prepare() {
		onPrepare();
	}

	public void download(HttpServletResponse response) throws IOException {
		response.setContentType(getContentType());
		response.setHeader("Content-Disposition", getHeaderContentDisposition());
		OutputStream out = response.getOutputStream();
		addFile(out);
		out.flush();
	}

}
