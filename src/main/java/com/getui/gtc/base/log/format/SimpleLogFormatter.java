/*
 * Formats a log call into a tag made of the caller's class and method plus a message body, then
 * passes both to a destination, without timestamp or process fields. log builds the tag through
 * buildMethodTrace. formatMessage adds any stack trace, indents JSON text and appends the caller's
 * line location. Caller frames are read at index stackDepth of the current stack, so the result
 * depends on how many frames sit between the caller and that lookup.
 */
package com.getui.gtc.base.log.format;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.log.ILogDestination;
import com.getui.gtc.base.log.ILogFormatter;
import com.getui.gtc.base.log.file.ConsoleLogDestination;
import com.getui.gtc.base.log.util.LogDestinationGuard;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 基础日志格式
 */
public final class SimpleLogFormatter implements ILogFormatter {

    /**
     * 位于调用链的堆栈深度
     */
    public int stackDepth = 8;

    /**
     * 最终的日志输出
     */
    private ILogDestination destination = null;

    /**
     * 模块tag
     */
    public String defaultTag = "";

    /**
     * The no-argument form sends output to a ConsoleLogDestination.
     */
    public SimpleLogFormatter() {
        this(new ConsoleLogDestination());
    }

    public SimpleLogFormatter(ILogDestination destination) {
        this.destination = LogDestinationGuard.wrap(destination);
    }


    private String buildMethodTrace() {
        try {
            // An out-of-range stackDepth throws inside the try and yields an empty trace.
            StackTraceElement stack = Thread.currentThread().getStackTrace()[stackDepth];
            String stackLevel = StringDecoder._se_v1("").intern();
            return String.format(stackLevel, stack.getClassName().substring(stack.getClassName().lastIndexOf(StringDecoder._se_v1("").intern()) + 1), stack.getMethodName());
        } catch (Throwable e) {
        }
        return "";
    }

    /**
     * 构建日志内容
     */
    private String formatMessage(String message, final Throwable throwable) {

        if (throwable != null && message != null) {
            // A message plus a throwable becomes the message, a decoded separator and the stack
            // trace, while a throwable alone becomes just its trace.
            message = message + StringDecoder._se_v1("").intern() + getStackTraceString(throwable);
        }

        if (throwable != null && message == null) {
            message = getStackTraceString(throwable);
        }

        // Empty or null text is replaced with a decoded fallback and then trimmed before the JSON
        // checks.
        message = TextUtils.isEmpty(message) ? StringDecoder._se_v1("").intern() : message;
        message = message.trim();
        // 尝试将JSON对象缩进格式化
        if (message.startsWith(StringDecoder._se_v1("").intern()) && message.endsWith(StringDecoder._se_v1("").intern())) {
            try {
                message = new JSONObject(message).toString(2);
            } catch (Throwable e) {
            }
        }
        // 尝试将JSON数组缩进格式化
        if (message.startsWith(StringDecoder._se_v1("").intern()) && message.endsWith(StringDecoder._se_v1("").intern())) {
            try {
                message = new JSONArray(message).toString(2);
            } catch (Throwable e) {
            }
        }

        // Location text is appended only for plain messages. When a throwable is given, the
        // computed value is discarded.
        String lineLocation = buildLineLocation();
        if (throwable == null) {
            message += StringDecoder._se_v1("").intern() + lineLocation;
        }

        return message;
    }

    private static String getStackTraceString(Throwable throwable) {
        if (throwable == null) {
            return "";
        }

        // 遍历异常链
        Throwable t = throwable;
        while (t != null) {
            t = t.getCause();
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        PrintWriter pw = new PrintWriter(baos, false);
        throwable.printStackTrace(pw);
        pw.flush();
        return baos.toString();
    }

    private String buildLineLocation() {
        try {
            StackTraceElement stack = Thread.currentThread().getStackTrace()[stackDepth];
            String line = StringDecoder._se_v1("").intern();
            return String.format(line, stack.getClassName().substring(stack.getClassName().lastIndexOf(StringDecoder._se_v1("").intern()) + 1) + StringDecoder._se_v1("").intern(), Integer.valueOf(stack.getLineNumber()));
        } catch (Throwable e) {
        }
        return "";
    }

    @Override
    public void log(int priority, String tag, String message, Throwable throwable) {

        String level = buildMethodTrace();
        // 加tag
        if (TextUtils.isEmpty(tag)) {
            // Unlike ContextLogFormatter, the tag and trace are merged into the tag argument
            // itself. A non-empty tag plus a trace gives the tag, a decoded separator, then the
            // trace.
            tag = defaultTag;
        }

        if (!TextUtils.isEmpty(tag)) {
            level = tag + StringDecoder._se_v1("").intern() + level;
        }

        String rawMessage = formatMessage(message, throwable);

        // Priority is passed through unchanged, and this formatter does not map it to a label.
        this.destination.log(priority, level, rawMessage);
    }
}
