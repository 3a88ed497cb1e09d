package app.download.task;

/**
 * Pool of task handles. contains and remove report membership as a boolean.
 */
public interface TaskPool {
    void enqueue(Task.Handle task);

    boolean contains(Task.Handle task);

    boolean remove(Task.Handle task);
}
