package com.dornevia.javelin.databases;

import android.widget.MultiAutoCompleteTextView;

/**
 * Tokenizer for MultiAutoCompleteTextView that splits the text on spaces.
 */
public class SpaceTokenizer implements MultiAutoCompleteTextView.Tokenizer {

    @Override
    public int findTokenEnd(CharSequence text, int cursor) {
        // A token always runs to the end of the text, wherever the cursor is.
        return text.length();
    }

    @Override
    public int findTokenStart(CharSequence text, int cursor) {
        // Search for the token start
        int i = cursor;
        // Walks back to just after the previous space, then skips spaces up to the cursor. For
        // "foo  ba" with the cursor at 7, this gives 5.
        while (i > 0 && text.charAt(i - 1) != ' ')
            i--;

        while (i < cursor && text.charAt(i) == ' ')
            i++;

        return i;
    }

    @Override
    public CharSequence terminateToken(CharSequence text) {
        // Add a white space to the end of the token unless it already ends with one
        if (text.charAt(text.length() - 1) != ' ') {
            return text + " ";
        } else {
            return text;
        }
    }
}
