package app.console.text;

import java.io.IOException;

import app.console.Provider;

/**
 * <h2>Writer with auto-wrapping, indenting, and line building.</h2>
 */
public interface IndentWriter extends Appendable {

  /**
   * When set, the indent level will affect output, otherwise indents are ignored.
   */
  int OPT_INDENT = 1;

  /**
   * When set, content will be trimmed of trailing whitespace before line termination.
   */
  int OPT_TRAILING = 2;

  /**
   * When set, content will be wrapped between word boundaries to fit the available width.
   */
  int OPT_WRAP = 4;

  /**
   * When set, content set to whitespace immediately after a line-break will be skipped.
   */
  int OPT_SKIP = 8;

  /**
   * Default set of options for the writer. Use setOptions() to change them.
   */
  public static final int OPT_DEFAULT = OPT_INDENT | OPT_TRAILING | OPT_WRAP;

  /**
   * Add a text segment to the current line. If the segment does not fit within the remaining
   * space, a line break is written and the segment is appended to the new line. In general,
   * `appendText` is preferred over `append` unless this will break semantic sequences that should
   * remain on the same line (especially markup).
   */
  IndentWriter appendText(CharSequence text);

  /**
   * Adjust the level of indentation during the evaluation of a runnable object.
   */
  IndentWriter indented(int levels, Runnable runner);

  /**
   * Return true if the cursor is at the opening index of the line.
   */
  boolean isAtLineStart();

  /**
   * Returns the complete content of the writer, including all lines.
   */
  CharSequence getContent();

  /**
   * Returns true if the current line has content which has not been terminated with a line break.
   */
  boolean hasPendingNewline();

  /**
   * Appends an ANSI escape output prefix to the current line if the style prefix is not null.
   */
  IndentWriter appendStyle(Style style);

  /**
   * Append a literal sequence to the current line. A line break is written if the entire sequence
   * will not fit on the line. The content is appended as-is, bypassing any filters or wrapping.
   * This is useful when writing strings that have been pre-formatted
   */
  IndentWriter appendLiteral(CharSequence text);

  /**
   * Returns the current column index for subsequent writes.
   */
  int getColumn();

  /**
   * Add a filter predicate expression that determining if output will be written. Current
   * implementations support combining filters with an AND conjunction.
   */
  IndentWriter addFilter(Provider<Boolean> filter);

  /**
   * Return true if the writer is accepting character output. Writes to a writer that is not
   * acceping output will be completely ignored until it is enabled again.
   */
  boolean isEnabled();

  /**
   * Flushes the current line and begins a new line. If the current line is blank, this is a no-op.
   */
  IndentWriter newline();

  /**
   * Returns the last line of content at the cursor. This may be an incomplete line of content.
   */
  CharSequence getLastLine();

  /**
   * Repeatedly append a text segment until the cursor reaches at least the specified index.
   */
  IndentWriter appendPadded(CharSequence text, int index);

  /**
   * Set the indentation level of the writer. This changes the amount of padding added to each new
   * line of text.
   */
  IndentWriter setIndent(int index);

  /**
   * Set the fixed width of the output. Lines will be wrapped to fit within this width.
   */
  IndentWriter setWidth(int width);

  /**
   * Sets the active option flags for the writer.
   */
  IndentWriter setOptions(int flags);

  /**
   * Append a span of content to the current line.
   */
  IndentWriter appendSpan(CharSequence text, int index, int remaining, int index1);

  /**
   * When set, lines will be terminated trailing whitespace removed.
   */
  IndentWriter setTrimmed(boolean state);

  /**
   * Returns the current width of the writer.
   */
  int getWidth();

  /**
   * Append a single character to the current line. If the character will not fit, a line break is
   * written and the segment is appended to the new line. A line break will not be
   * written until there is a character or other content on the current line.
   */
  IndentWriter append(char data);

  /**
   * Append a text sequence to the current line. If the entire sequence will not fit, a line break
   * is written and the segment appended to the new line. In general, appendText is preferred over
   * this method unless this will break a semantic sequence that should remain on the same line.
   */
  IndentWriter append(CharSequence text);

  /**
   * Append a text sequence to the current line. If the entire sequence will not fit, a line break
   * is written and the segment appended to the new line. In general, appendText is preferred over
   * this method unless this will break a semantic sequence that should remain on the same line.
   */
  IndentWriter append(CharSequence text, int offset, int length);

  /**
   * Reduce the indent level by one for writes.
   */
  IndentWriter outdent();

  /**
   * Increase the indent level by one for writes.
   */
  IndentWriter indent();

  /**
   * Append a line of content. This is a helper for writing content that is terminated with a line
   * break even if the line hasn't reached the right margin.
   */
  IndentWriter appendLine(CharSequence text);

  /**
   * Append a repeating character to fill a line to the end of the specified width.
   */
  IndentWriter appendRepeated(char data, int width);

  /**
   * Returns the active pending position in the output.
   */
  int getPosition();

  /**
   * Resets the writer.
   */
  IndentWriter reset();

  /**
   * Returns the current indent level of the writer. This does not include any label indentation.
   */
  int getDepth();

  /**
   * Set the indent level of the writer to `max(0, level)`.
   */
  IndentWriter indentWith(Provider<Integer> indentCmd);

  /**
   * Add a filter predicate expression that determining if output will be written. Current
   * implementations support combining filters with an AND conjunction.
   */
  IndentWriter filter(Provider<Boolean> filter);

  /**
   * Flush the writer, ensuring that all buffered data required to terminate with a line break
   * is written to the target.
   */
  IndentWriter flush();

  /**
   * Removes any trailing whitespace buffered for output within the current line.
   */
  IndentWriter trimTrailing();

  /**
   * Returns the current indent level of the writer. This does not include any label indentation.
   */
  int getIndent();

  /**
   * Returns the number of lines written to the writer.
   */
  int getLineCount();

  /**
   * Returns the active option flags for the writer.
   */
  int getOptions();

  /**
   * Return the prefix for the current line.
   */
  CharSequence getPrefix();

  /**
   * Returns the content of the writer as text.
   */
  String getText();

  /**
   * Returns the content of the writer as a string.
   */
  String getText(int lineIndex);

  /**
   * Returns the total number of character glyphs written.
   */
  int getCharCount();

  /**
   * Returns the appendable written to the underlying appendable stream.
   */
  Appendable getAppendable();

  /**
   * Indicate the start of a content block. The writer will prefix the output with a blank line
   * if the block is preceded by other content.
   */
  IndentWriter beginBlock();

  /**
   * Indicate the end of a content block. The writer will suffix a blank line if the block is not
   * the last entry in the outer block.
   */
  IndentWriter endBlock();

  /**
   * Clear all lines from the writer. The current line is unaffected.
   */
  IndentWriter clearLines();

  /**
   * Clear all contents from the writer. The current line is reset to blank and the column is
   * set to zero.
   */
  IndentWriter clear();

  /**
   * Sets the level of the writer.
   */
  IndentWriter setLevel(int level);

  /**
   * Returns an IO error that occurred, if one was encountered in the output stream during write.
   */
  IOException getError();

  /**
   * Enables or disables output of characters to the writer.
   */
  IndentWriter setEnabled(boolean state);

  /**
   * Add a render style to the lines that follow.
   */
  IndentWriter addStyle(Style format);

  /**
   * Configure the writer to trim consecutive whitespace following a line-break.
   */
  IndentWriter setSkipBlank(boolean state);

  /**
   * Write pending content buffered within the current line followed by a line.
   * This is useful when performing indented operations in which appending a line
   * to the pending content is needed rather than flushing the remainder of the
   * line first.
   */
  IndentWriter flushLine();
}
