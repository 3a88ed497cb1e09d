package reader;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a downloaded novel text file page by page. A page is up to PAGE_CHARS characters, ended at
 * the last line break inside it where there is one. The file stays open until close.
 */
public class NovelPageLoader {

    public static final int PAGE_CHARS = 600;

    public BufferedReader reader;
    public final StringBuilder pending = new StringBuilder();
    public boolean endOfFile;

    public NovelPageLoader(String filePath) {
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(filePath), StandardCharsets.UTF_8));
        } catch (IOException e) {
            endOfFile = true;
        }
    }

    /**
     * The next page as a one-item list, or an empty list when the text has ended.
     */
    public List<String> nextPage() {
        List<String> pages = new ArrayList<>();
        fill();
        if (pending.length() == 0) {
            return pages;
        }
        int end = Math.min(PAGE_CHARS, pending.length());
        if (end == PAGE_CHARS) {
            int lineEnd = pending.lastIndexOf("\n", end - 1);
            if (lineEnd > 0) {
                end = lineEnd + 1;
            }
        }
        pages.add(pending.substring(0, end));
        pending.delete(0, end);
        return pages;
    }

    public boolean hasNext() {
        fill();
        return pending.length() > 0;
    }

    public void close() {
        endOfFile = true;
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException ignored) {
            }
            reader = null;
        }
    }

    /**
     * Reads until a full page is buffered or the file ends.
     */
    public final void fill() {
        char[] buffer = new char[PAGE_CHARS];
        while (!endOfFile && pending.length() < PAGE_CHARS) {
            try {
                int read = reader.read(buffer);
                if (read < 0) {
                    endOfFile = true;
                } else {
                    pending.append(buffer, 0, read);
                }
            } catch (IOException e) {
                endOfFile = true;
            }
        }
    }
}
