/*
 * Checks that Line.ConcatWords appends each Word's text followed by a space, which leaves a
 * trailing space: the words "Visitor" and "pass" give "Visitor pass ".
 */
package OCR;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;

public class LineTest {

    @Test
    public void concatWordsJoinsEachWordFollowedByASpace() {
        ArrayList<Word> words = new ArrayList<>();
        for (String text : new String[]{"Visitor", "pass"}) {
            Word word = new Word();
            word.setWordText(text);
            words.add(word);
        }
        assertEquals("Visitor pass ", new Line().ConcatWords(words));
    }
}
