// Stand-in for mobile_scanner's MobileScannerHandler.
package scanner;

import io.flutter.plugin.common.MethodChannel;

public class BarcodeScanner {
    public MethodChannel.Result pendingResult;
}
