package app.download.task;

import java.util.List;

/**
 * Pool of download ids, filled in bulk through addAll and emptied by clear.
 */
public interface FileIdPool {
    int size();

    boolean contains(int id);

    void clear();

    void addAll(List<Integer> ids);
}
