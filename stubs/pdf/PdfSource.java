// Stand-in for the PDF viewer's DocumentSource.
package pdf;

import android.content.Context;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

public interface PdfSource {
    PdfDocument openPdfDocument(Context context, PdfiumCore core, String password);
}
