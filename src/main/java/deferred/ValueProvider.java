/*
 * Handed to each DeferredValue handler once the value is ready.
 */
package deferred;

/* Gives the value once it is available. */
public interface ValueProvider<T> {
  T get();
}
