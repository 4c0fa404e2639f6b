/*
 * Static helpers for a stored device id, appending lines to files, creating files that start with
 * a BOM, coloring and formatting amount text, and starting count backup and restore with callbacks
 * that ignore the outcome.
 */
package app.util;

import android.text.TextUtils;
import android.widget.TextView;

import app.strings.StringUtils;

import com.talnetor.note.core.utils.syn.SynCount;

import theme.ColorRes;

import resource.ResourceHelper;

import util.DecimalFormatter;
import common.IoUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.UUID;

public class AppUtils {
    public static String getDeviceId() {
        String deviceId = StringUtils.getParam("d");

        // When nothing is stored under "d", a random UUID is created and saved, so later calls
        // return the same id.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            StringUtils.putParam("d", deviceId);
        }
        return deviceId;
    }

    public static boolean appendLine(String path, String content) {
        File file = new File(path);
        FileWriter fileWriter;
        try {
            // The true flag opens the file in append mode, so existing content is kept.
            fileWriter = new FileWriter(file, true);
            BufferedWriter bufferWriter = new BufferedWriter(fileWriter);
            bufferWriter.write(content);

            bufferWriter.newLine();
            bufferWriter.close();

            return true;
        } catch (Exception exception) {
            // Any failure is printed and reported as false rather than thrown.
            exception.printStackTrace();
        }
        return false;
    }

    public static void showAmount(TextView numText, double amount) {
        int amountFont = ColorRes.amountNormal;
        // Negative amounts get the negative color; zero and positive amounts use the normal one.
        if (amount < 0) {
            amountFont = ColorRes.amountNegative;
        }
        numText.setTextColor(ResourceHelper.getColor(amountFont));
        // Read as a DecimalFormat pattern, "0.##" shows at most two decimals and no trailing
        // zeros, so 3.0 shows as "3".
        numText.setText(DecimalFormatter.format(amount, "0.##"));
    }

    public static void backupCounts() {
        // The callbacks are empty, so errors and completion are never reported to the caller.
        SynCount synUtil = new SynCount() {
            @Override
            public void onError(String message) {}

            @Override
            public void onBackupDone() {}

            @Override
            public void onRestoreDone() {}
        };
        synUtil.backupCounts();
    }

    public static void restoreCounts() {
        SynCount synUtil = new SynCount() {
            @Override
            public void onError(String message) {}

            @Override
            public void onBackupDone() {}

            @Override
            public void onRestoreDone() {}
        };
        synUtil.restoreCounts();
    }

    public static boolean createFileWithBom(String path) {
        File file = new File(path);
        FileOutputStream outputStream = null;

        try {
            outputStream = new FileOutputStream(file);
            // These three bytes are the UTF-8 byte order mark; the file is created or truncated so
            // that it holds only them.
            byte[] bom = new byte[]{(byte) 0xEF, (byte) 0xBB, (byte) 0xBF};

            outputStream.write(bom);
            outputStream.close();
            return true;
        } catch (Exception e) {
            IoUtils.closeQuietly(outputStream);
            e.printStackTrace();
        }
        return false;
    }
}
