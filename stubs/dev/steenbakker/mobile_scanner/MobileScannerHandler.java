// Stand-in for mobile_scanner's MobileScannerHandler.
package dev.steenbakker.mobile_scanner;

import io.flutter.plugin.common.MethodChannel;

public class MobileScannerHandler {
    public MethodChannel.Result pendingResult;
}
