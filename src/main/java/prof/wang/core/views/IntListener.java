/*
 * Callback that reports a single changed int value.
 */
package prof.wang.core.views;

@FunctionalInterface
public interface IntListener {
  void onChanged(int i);
}
