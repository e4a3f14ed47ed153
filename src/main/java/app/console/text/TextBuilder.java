package app.console.text;

import java.util.List;
import java.util.Stack;

/**
 * Interface for building text content with composable styling and structure.
 */
public interface TextBuilder extends ConnectionType {
    
    // Text Content Activities
    
    /**
     * Appends plain text without any styling.
     * @param text the text to append
     * @return this builder for fluent chaining
     */
    TextBuilder appendPlain(CharSequence text);
    
    /**
     * Appends text as a line.
     * @param text the text to append
     * @param newLine whether to add a newline after the text
     * @return this builder for fluent chaining
     */
    TextBuilder appendLine(CharSequence text, boolean newLine);
    
    /**
     * Appends bold text with explicit formatting.
     * @param text the text to make bold
     * @return this builder for fluent chaining
     */
    TextBuilder appendBold(CharSequence text);
    
    /**
     * Appends italic text with explicit formatting.
     * @param text the text to make italic
     * @return this builder for fluent chaining
     */
    TextBuilder appendItalic(CharSequence text);
    
    /**
     * Appends underlined text with explicit formatting.
     * @param text the text to underline
     * @return this builder for fluent chaining
     */
    TextBuilder appendUnderline(CharSequence text);
    
    /**
     * Appends strikethrough text with explicit formatting.
     * @param text the text to strike through
     * @return this builder for fluent chaining
     */
    TextBuilder appendStrikethrough(CharSequence text);
    
    /**
     * Appends colored text with specified color.
     * @param text the text to color
     * @param color the color specification
     * @return this builder for fluent chaining
     */
    TextBuilder appendColored(CharSequence text, CharSequence color);
    
    /**
     * Appends formatted text with multiple style options.
     * @param text the text to format
     * @param bold whether to make the text bold
     * @param italic whether to make the text italic
     * @param action the action attached to the text
     * @return this builder for fluent chaining
     */
    TextBuilder appendFormatted(CharSequence text, boolean bold, boolean italic, Runnable action);
    
    // Structural Elements
    
    /**
     * Appends a heading with appropriate emphasis.
     * @param text the heading text
     * @return this builder for fluent chaining
     */
    TextBuilder appendHeading(CharSequence text);
    
    /**
     * Appends a title/banner style text.
     * @param text the title text
     * @return this builder for fluent chaining
     */
    TextBuilder appendTitle(CharSequence text);
    
    /**
     * Appends a label with optional emphasis.
     * @param text the label text
     * @param emphasized whether to emphasize the label
     * @return this builder for fluent chaining
     */
    TextBuilder appendLabel(CharSequence text, boolean emphasized);
    
    /**
     * Appends styled inline content.
     * @param styles the styles to apply
     * @return this builder for fluent chaining
     */
    TextBuilder appendStyles(AppContext... styles);
    
    // Formatting Control
    
    /**
     * Sets the active formatting attributes.
     * @param attributes the formatting attributes to apply
     * @return this builder for fluent chaining
     */
    TextBuilder setAttributes(CommandType attributes);
    
    /**
     * Gets the currently active formatting attributes.
     * @return the active attributes
     */
    CommandType getAttributes();
    
    /**
     * Clears all formatting attributes.
     * @return this builder for fluent chaining
     */
    TextBuilder clearAll();
    
    /**
     * Resets the builder to initial state.
     * @return this builder for fluent chaining
     */
    TextBuilder reset();
    
    /**
     * Applies formatting attributes to subsequent text.
     * @param attributes the attributes to apply
     * @return this builder for fluent chaining
     */
    TextBuilder applyAttributes(CommandType attributes);
    
    // Layout and Spacing
    
    /**
     * Adds a line break.
     * @return this builder for fluent chaining
     */
    TextBuilder lineBreak();
    
    /**
     * Increases the indentation level.
     * @return this builder for fluent chaining
     */
    TextBuilder indent();
    
    /**
     * Decreases the indentation level.
     * @return this builder for fluent chaining
     */
    TextBuilder outdent();
    
    /**
     * Wraps text into lines.
     * @param text the text to wrap
     * @return the wrapped lines
     */
    List<String> wrapText(CharSequence text);
    
    // Interactive Elements
    
    /**
     * Appends clickable text that triggers an action.
     * @param text the text to display
     * @param action the action to perform when clicked
     * @return this builder for fluent chaining
     */
    TextBuilder appendClickable(CharSequence text, Runnable action);
    
    /**
     * Appends a hyperlink.
     * @param text the link text
     * @param action the action of the link
     * @return this builder for fluent chaining
     */
    TextBuilder appendHyperlink(CharSequence text, Runnable action);
    
    /**
     * Appends an action link that executes a command.
     * @param text the link text
     * @param command the command to execute
     * @return this builder for fluent chaining
     */
    TextBuilder appendAction(CharSequence text, Runnable command);
    
    // Complex Formatting
    
    /**
     * Appends code-formatted text.
     * @param text the code text
     * @return this builder for fluent chaining
     */
    TextBuilder appendCode(CharSequence text);
    
    /**
     * Appends a span of text.
     * @param text the text content
     * @return this builder for fluent chaining
     */
    TextBuilder appendSpan(CharSequence text);
    
    /**
     * Appends repeated characters for decorative separation.
     * @param ch the character to repeat
     * @param count the number of repetitions
     * @return this builder for fluent chaining
     */
    TextBuilder appendRepeated(CharSequence ch, int count);
    
    // Validation and State
    
    /**
     * Checks if the content is properly balanced/nested.
     * @return true if formatting is balanced
     */
    boolean isBalanced();
    
    /**
     * Gets the current tag stack.
     * @return the current stack of opening tags
     */
    Stack<String> getTagStack();
}
