package com.jalrovik.bibidict;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Builds data.db (the app's database) from the shipped src/main/sql/data.sql. */
public final class SampleData {
    private SampleData() {
    }

    /** Writes a fresh data.db at context.getDatabasePath("data.db") and returns its file. */
    public static File install(Context context) {
        File file = context.getDatabasePath("data.db");
        file.getParentFile().mkdirs();
        file.delete();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        try {
            // One statement ends at a line ending in ';' outside a quoted string.
            StringBuilder statement = new StringBuilder();
            for (String line : Files.readAllLines(Paths.get("src/main/sql/data.sql"), StandardCharsets.UTF_8)) {
                if (statement.length() == 0 && (line.startsWith("--") || line.trim().isEmpty())) {
                    continue;
                }
                statement.append(line).append('\n');
                if (line.endsWith(";") && statement.chars().filter(c -> c == '\'').count() % 2 == 0) {
                    db.execSQL(statement.toString());
                    statement.setLength(0);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } finally {
            db.close();
        }
        return file;
    }
}
