/*
 * Turns voltage packets into a battery percentage. Each packet string is matched against
 * DataWatchUtils.voltagePattern, and the first match yields a three-digit voltage. That voltage is
 * stored in a history ring, averaged over all slots and mapped onto BatteryDisplay.value. The
 * history, its index and the running sum are static fields of DataWatchUtils, so readings
 * accumulate across calls and across handler instances.
 */
package device.weight;

import android.util.Log;

import app.data.DataWatchUtils;
import app.bridge.BatteryDisplay;

import ble.ReceiveCallback;

import java.math.BigDecimal;
import java.util.regex.Matcher;

public final class VoltageDataHandler implements ReceiveCallback {
    @Override
    public final void onData(final byte[] data) {
        final String reverseString = DataWatchUtils.reverseString(data);
        final Matcher matcher = DataWatchUtils.voltagePattern.matcher(reverseString);
        // A packet with no match leaves the history and BatteryDisplay.value unchanged.
        if (matcher.find()) {
            final String group = matcher.group();
            // The match must be at least four characters long, or charAt(3) throws.
            final String levelDigit = String.valueOf(group.charAt(3));
            if (!levelDigit.endsWith("0") && !levelDigit.endsWith("1")) {
                levelDigit.endsWith("3");
            }
            // The first three digits form the voltage, e.g. "372" -> "3.72".
            final String voltage = new StringBuilder().append(group.substring(0, 3)).insert(1, ".").toString();
            // The sum is rebuilt from the whole history on every reading, so it is reset first.
            DataWatchUtils.voltageSum = new BigDecimal("0");
            Log.i("DataWatchUtils", "临时电压:" + voltage);
            // Ring buffer of recent readings; the first reading fills all slots.
            if (DataWatchUtils.historyIndex == -1) {
                for (int i = 0; i < 10; i++) {
                    DataWatchUtils.history[i] = voltage;
                }
            } else {
                // An index equal to the array length means the last slot was just written, so
                // writing wraps to slot 0. Trace: the first reading fills ten slots and leaves the
                // index at 0, so the second reading overwrites slot 0 and the third slot 1.
                if (DataWatchUtils.historyIndex == DataWatchUtils.history.length) {
                    DataWatchUtils.historyIndex = 0;
                }
                DataWatchUtils.history[DataWatchUtils.historyIndex] = voltage;
            }
            ++DataWatchUtils.historyIndex;
            final String[] history = DataWatchUtils.history;
            for (int length = history.length, j = 0; j < length; ++j) {
                DataWatchUtils.voltageSum = DataWatchUtils.voltageSum.add(new BigDecimal(history[j]));
            }
            // The average is truncated to two decimals. With ten slots, nine of 3.72 and one of
            // 3.80 sum to 37.28, which averages to 3.72.
            final BigDecimal averageVoltage = DataWatchUtils.voltageSum.divide(new BigDecimal("" + history.length), 2, BigDecimal.ROUND_DOWN);
            Log.i("DataWatchUtils", "平均电压:" + averageVoltage);
            // Maps the 3.6 V .. 4.2 V range onto a percentage.
            BatteryDisplay.value = averageVoltage.subtract(new BigDecimal("3.6")).divide(new BigDecimal("0.6"), 1, BigDecimal.ROUND_DOWN).multiply(new BigDecimal("100")).setScale(0, BigDecimal.ROUND_UP).toPlainString();
            // The ratio is truncated to one decimal before scaling, so the percentage moves in
            // steps of 10; an average of 3.72 gives 0.12 / 0.6 = 0.2, then 20. Values outside the
            // range are not clamped: 4.26 gives 110 and 3.50 gives -10.
            Log.i("DataWatchUtils", "百分比:" + BatteryDisplay.value);
            Double.parseDouble(new StringBuilder().append(group.substring(0, 3)).insert(1, ".").toString());
        }
    }

    /**
     * Signal strength is ignored by this handler.
     */
    @Override
    public final void onSignalStrength(final int rssi) {
    }
}
