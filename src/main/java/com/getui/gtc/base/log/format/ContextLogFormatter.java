/*
 * Builds one log line per call from a timestamp, the pid, the process name, a priority label, a
 * tag with the caller's class and method, and the message, then hands it to a destination. The
 * process name is looked up once in the constructor and reused on every call. log calls
 * buildMethodTrace and formatMessage, which in turn calls buildLineLocation and
 * getStackTraceString. Caller lookup reads a fixed index into the current thread's stack, so it
 * only finds the intended caller when log is reached through the same number of frames.
 */
package com.getui.gtc.base.log.format;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.log.ILogDestination;
import com.getui.gtc.base.log.ILogFormatter;
import com.getui.gtc.base.log.util.LogDestinationGuard;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 基础日志格式
 */
public final class ContextLogFormatter implements ILogFormatter {

    /**
     * 位于调用链的堆栈深度
     */
    public int stackDepth = 8;

    /**
     * 最终的日志输出
     */
    private ILogDestination destination = null;

    /**
     * 日期格式化器
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder._se_v1("").intern(), Locale.getDefault());

    /**
     * 模块tag
     */
    public String defaultTag = "";

    /**
     * 进程名
     */
    private String processName = "";

    /**
     * The context must be non-null because getApplicationContext is called on it, and the process
     * name is resolved once here rather than on every log call.
     */
    public ContextLogFormatter(Context context, ILogDestination destination) {
        this.destination = LogDestinationGuard.wrap(destination);

        context = context.getApplicationContext();
        processName = getProcessName(context);
    }

    private String buildMethodTrace() {
        try {
            // stackDepth indexes the live stack array, and an index past its end throws. That is
            // caught, so the trace becomes empty instead of failing the log call.
            StackTraceElement stack = Thread.currentThread().getStackTrace()[stackDepth];
            String stackLevel = StringDecoder._se_v1("").intern();
            // The simple class name is the text after the last separator in the fully qualified
            // name. If no separator is found, lastIndexOf gives -1 and the whole name is kept.
            return String.format(stackLevel, stack.getClassName().substring(stack.getClassName().lastIndexOf(StringDecoder._se_v1("").intern()) + 1), stack.getMethodName());
        } catch (Throwable e) {
        }
        return "";
    }

    private static String getProcessName(Context context) {
        // Starts from a decoded default so the method still returns a value when the lookup fails
        // or no running process matches this pid.
        String processName = StringDecoder._se_v1("").intern();
        try {
            int myPid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager)
                    context.getSystemService(StringDecoder._se_v1("").intern());
            // Any failure here, including a null process list, is swallowed and leaves the default
            // in place.
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                if (appProcess.pid == myPid) {
                    processName = appProcess.processName;
                    break;
                }
            }
        } catch (Throwable e) {
        }
        return processName;
    }

    /**
     * 构建日志内容
     */
    private String formatMessage(String message, final Throwable throwable) {

        // With both a message and a throwable, the stack trace is appended after a decoded
        // separator. With only a throwable, the trace replaces the message.
        if (throwable != null && message != null) {
            message = message + StringDecoder._se_v1("").intern() + getStackTraceString(throwable);
        }

        if (throwable != null && message == null) {
            message = getStackTraceString(throwable);
        }

        // Null or empty input is swapped for a decoded fallback before trim, so trim never sees
        // null.
        message = TextUtils.isEmpty(message) ? StringDecoder._se_v1("").intern() : message;
        message = message.trim();
        // 尝试将JSON对象缩进格式化
        if (message.startsWith(StringDecoder._se_v1("").intern()) && message.endsWith(StringDecoder._se_v1("").intern())) {
            // A parse failure is ignored and leaves the trimmed text unchanged. On success the
            // object is re-serialized with two-space indentation.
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

        // The location is computed even when a throwable is present, but it is appended only when
        // there is none.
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

        // printStackTrace writes the throwable and its cause chain into an in-memory buffer, which
        // is returned as a string in the platform default charset.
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
            // Formats the simple class name plus a decoded suffix with the frame's line number. A
            // negative line number from a frame without line info is passed through as is.
            return String.format(line, stack.getClassName().substring(stack.getClassName().lastIndexOf(StringDecoder._se_v1("").intern()) + 1) + StringDecoder._se_v1("").intern(), Integer.valueOf(stack.getLineNumber()));
        } catch (Throwable e) {
        }
        return "";
    }

    @Override
    public void log(int priority, String tag, String message, Throwable throwable) {

        // Fields are appended in fixed order: timestamp, pid, process name, priority label, then
        // the tag and caller trace, then the message.
        StringBuilder rawMessage = new StringBuilder().append(dateFormat.format(new Date()));
        String fieldSeparator = StringDecoder._se_v1("").intern();
        rawMessage.append(fieldSeparator).append(android.os.Process.myPid());
        String sectionSeparator = StringDecoder._se_v1("").intern();
        // Priorities 1 through 5 each get their own decoded label, and any other value, such as 0
        // or 6, falls through to one shared label.
        rawMessage.append(sectionSeparator).append(processName).append(fieldSeparator)
                .append(priority == 1 ? StringDecoder._se_v1("").intern() :
                        priority == 2 ? StringDecoder._se_v1("").intern() :
                                priority == 3 ? StringDecoder._se_v1("").intern() :
                                        priority == 4 ? StringDecoder._se_v1("").intern() :
                                                priority == 5 ? StringDecoder._se_v1("").intern() : StringDecoder._se_v1("").intern())
                .append(sectionSeparator);
        String methodTrace = buildMethodTrace();
        // 加tag
        String displayTag;
        // An empty or null tag falls back to defaultTag. If that is also empty, only the method
        // trace is written.
        if (TextUtils.isEmpty(tag)) {
            displayTag = defaultTag;
        } else {
            displayTag = tag;
        }

        String result = rawMessage
                .append(!TextUtils.isEmpty(displayTag) ? displayTag + StringDecoder._se_v1("").intern() + methodTrace : methodTrace)
                .append(StringDecoder._se_v1("").intern()).append(formatMessage(message, throwable)).toString();
        String lineEnd = StringDecoder._se_v1("").intern();
        // The decoded line ending is added only when missing, so a message that already ends with
        // it is not doubled.
        if (!result.endsWith(lineEnd)) {
            result += lineEnd;
        }

        // The destination receives the caller's original tag, not displayTag, so an empty tag
        // reaches it empty even when defaultTag is set.
        this.destination.log(priority, tag, result);
    }
}
