// Stand-in for ActiveAndroid (not served): splits an SQL script into its statements.
package com.activeandroid.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class SqlParser {

    private SqlParser() {
    }

    /**
     * Returns the statements of the script, split at each semicolon that is outside a quoted
     * literal or identifier. Line comments (--) and block comments are dropped.
     */
    public static List<String> parse(InputStream stream) throws IOException {
        Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8);
        List<String> statements = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        char quote = 0;
        boolean lineComment = false;
        boolean blockComment = false;
        int prev = -1;
        int c;
        while ((c = reader.read()) != -1) {
            char ch = (char) c;
            if (lineComment) {
                if (ch == '\n') {
                    lineComment = false;
                    current.append(ch);
                }
            } else if (blockComment) {
                if (prev == '*' && ch == '/') {
                    blockComment = false;
                    ch = 0;
                }
            } else if (quote != 0) {
                current.append(ch);
                if (ch == quote) {
                    quote = 0;
                }
            } else if (ch == '\'' || ch == '"') {
                quote = ch;
                current.append(ch);
            } else if (ch == '-' && prev == '-') {
                current.setLength(current.length() - 1);
                lineComment = true;
            } else if (ch == '*' && prev == '/') {
                current.setLength(current.length() - 1);
                blockComment = true;
                ch = 0;
            } else if (ch == ';') {
                add(statements, current);
            } else {
                current.append(ch);
            }
            prev = ch;
        }
        add(statements, current);
        return statements;
    }

    private static void add(List<String> statements, StringBuilder current) {
        String statement = current.toString().trim();
        if (!statement.isEmpty()) {
            statements.add(statement);
        }
        current.setLength(0);
    }
}
