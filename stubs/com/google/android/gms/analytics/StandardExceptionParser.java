// Stand-in for Google Analytics for Android (play-services-analytics, not served): describes an
// exception for an exception hit as "Type (@Class:method:line) {thread}", taking the top frame of the
// root cause.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.Collection;

public class StandardExceptionParser {

    /**
     * Context and packages are ignored here; the real parser prefers a frame from those packages
     * over the top frame.
     */
    public StandardExceptionParser(Context context, Collection<String> additionalPackages) {
    }

    public String getDescription(String threadName, Throwable t) {
        Throwable cause = t;
        while (cause.getCause() != null && cause.getCause() != cause) cause = cause.getCause();
        StringBuilder sb = new StringBuilder(cause.getClass().getSimpleName());
        StackTraceElement[] trace = cause.getStackTrace();
        if (trace != null && trace.length > 0) {
            StackTraceElement top = trace[0];
            String cls = top.getClassName();
            sb.append(" (@").append(cls.substring(cls.lastIndexOf('.') + 1)).append(':')
                    .append(top.getMethodName()).append(':').append(top.getLineNumber()).append(')');
        }
        if (threadName != null) sb.append(" {").append(threadName).append('}');
        return sb.toString();
    }
}
