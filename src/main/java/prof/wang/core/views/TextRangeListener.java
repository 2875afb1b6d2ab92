/*
 * Callback that reports a text with its start and end positions.
 */
package prof.wang.core.views;

@FunctionalInterface
public interface TextRangeListener {
  void onRangeChanged(String text, int start, int end);
}
