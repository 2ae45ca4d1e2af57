// Stand-in for pdfium's PdfiumCore (a native renderer): opening keeps the bytes and password.
package com.shockwave.pdfium;

public class PdfiumCore {
    /**
     * No parsing and no IOException here; pdfium's newDocument throws that for unreadable data or
     * a wrong password.
     */
    public PdfDocument newDocument(byte[] data, String password) {
        return new PdfDocument(data, password);
    }
}
