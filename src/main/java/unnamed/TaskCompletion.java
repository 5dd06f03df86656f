package unnamed;

import java.util.concurrent.CompletableFuture;

/**
 * Completion source of a task: the task sets its result or its failure once, its caller reads the future.
 */
public class TaskCompletion<T> extends CompletableFuture<T> {
    public void setResult(T result) {
        complete(result);
    }

    public void setException(Exception exception) {
        completeExceptionally(exception);
    }
}
