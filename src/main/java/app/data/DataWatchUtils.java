package app.data;

import android.util.Log;

import app.device.DeviceState;
import app.device.PellType;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * All state is static and shared. Results such as pellType, pellValue, weightValue and deviceState
 * carry over from one call into the next.
 */
public abstract class DataWatchUtils {
    public static final DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
    public static final StringBuilder numberBuffer = new StringBuilder();
    // 正则表达式模板（定义在静态代码块中）
    public static final Pattern weightPattern;
    public static float pellValue;
    public static BigDecimal voltageSum;
    public static final String[] history;
    public static int historyIndex;
    public static final Pattern voltagePattern;
    public static double weightValue;
    public static DeviceState deviceState;
    public static PellType pellType;
    public static boolean stable;
    public static boolean zeroLamp;
    public static boolean keepPell;
    public static final Pattern weightPellPattern;
    public static final Pattern digitPellPattern;
    public static final StringBuilder parseBuffer;

    // 静态代码块 - 在类加载时自动执行
    static {
        new DecimalFormat("0.0");
        new DecimalFormat("0.000");
        new DecimalFormat("0.0000");
        weightPattern = Pattern.compile("\\d{5}-?[a,n]W");
        historyIndex = -1;
        history = new String[10];
        voltagePattern = Pattern.compile("\\d{4}B");
        deviceState = DeviceState.STATE_DEVICE__UNKNOWN;
        stable = false;
        zeroLamp = false;
        keepPell = false;
        weightPellPattern = Pattern.compile("\\d{5}P");
        digitPellPattern = Pattern.compile("\\d{5}D");
        parseBuffer = new StringBuilder();
    }

    /**
     * 检测胶囊类型（使用正则表达式匹配状态码）
     * @param state 包含胶囊信息的数据字符串
     * @return 检测到的胶囊类型枚举值
     */
    public static PellType detectPell(String state) {
        // With keepPell set and no match, the earlier type is returned, and the last pellValue is
        // applied to it again.
        if (!keepPell) {
            pellType = null;
        }

        // 创建匹配器
        Matcher pellMatcher = weightPellPattern.matcher(state);      // 匹配一般胶囊模式
        Matcher digitPellMatcher = digitPellPattern.matcher(state);  // 匹配十进制胶囊模式

        // 一般胶囊匹配
        if (pellMatcher.find()) {
            // 提取匹配到的数字并解析
            parsePellValue(pellMatcher.group().substring(0, 5));
            pellType = PellType.WeightPell;
        }
        // 十进制胶囊匹配
        else if (digitPellMatcher.find()) {
            // 提取匹配到的数字并解析
            parsePellValue(digitPellMatcher.group().substring(0, 5));
            pellType = PellType.DigitPell;
        }

        // 将胶囊数值应用到类型
        if (pellType != null) {
            pellType.setValue(pellValue);
        }

        return pellType;
    }

    public static String reverseString(byte[] bytes) {
        return new StringBuffer().append(new String(bytes)).reverse().toString();
    }

    /**
     * Returns 0.0 for null input, input shorter than 5 characters, or input without 5 digits in a
     * row. If the pattern finds no match, the previous weightValue is returned. For example,
     * "01234aW" becomes "012.34", which gives 12.34.
     */
    public static double parseWeight(String dataString) {
        // 输入验证：检查null和长度
        if (dataString == null || dataString.length() < 5) {
            Log.w("DataWatchUtils", "数据长度不足: " + dataString);
            return 0.0; // 返回默认值0
        }

        // 预验证：检查是否包含至少5个连续数字
        if (!dataString.matches(".*\\d{5}.*")) {
            Log.w("DataWatchUtils", "数据格式无效，不包含5位数字: " + dataString);
            return 0.0; // 返回默认值0
        }

        Matcher matcher = weightPattern.matcher(dataString);
        if (matcher.find()) {
            String extractedNumber = matcher.group().substring(0, 5);

            numberBuffer.delete(0, numberBuffer.length()).append(extractedNumber).insert(3, ".");

            // 确保提取的数字有效
            if (!extractedNumber.matches("\\d{5}")) {
                Log.w("DataWatchUtils", "提取的数字格式无效: " + extractedNumber);
                return 0.0;
            }

            // 格式转换
            StringBuilder formatted = new StringBuilder();
            formatted.append(extractedNumber);
            formatted.insert(3, ".");
            float value = Float.parseFloat(formatted.toString());
            weightValue = Double.parseDouble(decimalFormat.format(value));

            // 处理负号情况
            if (dataString.contains("-")) {
                weightValue = -weightValue;
            }
        }

        return weightValue;
    }

    /**
     * The checks run in order and the first hit wins. When nothing matches, the previous
     * deviceState is kept.
     */
    public static DeviceState parseDeviceState(String data) {
        // Check for standby state
        if (data.contains("<B")) {
            deviceState = DeviceState.STATE_DEVICE__STDBY;
        } else if (data.contains("9B")) {
            // Check for overload state
            deviceState = DeviceState.STATE_DEVICE__OVERLOAD;
        } else if (data.contains("aW") || data.contains("nW")) {
            // Check for default state
            deviceState = DeviceState.STATE_DEVICE_DEFAULT;
        }

        return deviceState;
    }

    public static void parsePellValue(String rawData) {
        // The insert at index 3 relies on parseBuffer being empty on entry. The final delete
        // restores that. For example, "01234" becomes "012.34", which gives 12.34.
        parseBuffer.append(rawData).insert(3, ".");
        float value = Float.parseFloat(parseBuffer.toString());
        value = Float.parseFloat(decimalFormat.format(value));
        pellValue = value;
        parseBuffer.delete(0, parseBuffer.length());
    }
}
