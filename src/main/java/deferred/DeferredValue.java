/*
 * Queues handlers under the object's lock until provide sets the value source. The handlers then
 * run outside the lock, so a handler can call back into this object without deadlocking.
 */
package deferred;

import java.util.ArrayList;
import java.util.List;

/*
 * A value that may arrive later. Handlers run at once when it is there, otherwise when it
 * arrives, in the order they were given.
 */
public final class DeferredValue<T> {

  public interface Handler<T> {
    void handle(ValueProvider<T> provider);
  }

  private final List<Handler<T>> waiting = new ArrayList<>();
  private ValueProvider<T> provider;

  public void whenAvailable(Handler<T> handler) {
    ValueProvider<T> current;
    synchronized (this) {
      current = provider;
      if (current == null) {
        waiting.add(handler);
        return;
      }
    }
    handler.handle(current);
  }

  /* Delivers the value and runs the handlers that waited for it. */
  public void provide(ValueProvider<T> provider) {
    List<Handler<T>> queued;
    synchronized (this) {
      this.provider = provider;
      // Copied and cleared under the lock; a handler added while the loop runs sees the provider
      // and runs at once.
      queued = new ArrayList<>(waiting);
      waiting.clear();
    }
    for (Handler<T> handler : queued) {
      handler.handle(provider);
    }
  }
}
