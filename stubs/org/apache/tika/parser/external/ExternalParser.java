// Stand-in for Apache Tika's ExternalParser: the body of the thread its sendInput starts.
package org.apache.tika.parser.external;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ExternalParser {
    public static void writeInput(Process process, InputStream in) {
        try (OutputStream stdin = process.getOutputStream()) {
            in.transferTo(stdin);
        } catch (IOException e) {
            // The command may end before reading all of its input.
        }
    }
}
