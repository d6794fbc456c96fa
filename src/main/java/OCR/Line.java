/*
 * Holds one line of recognised words, together with a maximum height and a minimum top that
 * callers set; nothing here computes them from the words.
 */
package OCR;

import java.util.ArrayList;

public class Line {


    public Line() {
    }



    private ArrayList<Word> words;
    private float MaxHeight;
    private float  MinTop;




    public ArrayList<Word> getWords() {
        return words;
    }

    public void setWords(ArrayList<Word> words) {
        this.words = words;
    }
    public float getMaxHeight() {
        return MaxHeight;
    }

    public void setMaxHeight(float maxHeight) {
        MaxHeight = maxHeight;
    }

    public float getMinTop() {
        return MinTop;
    }

    public void setMinTop(float minTop) {
        MinTop = minTop;
    }
    /**
     * Joins the list it is given rather than the stored words, putting a space after every word:
     * ["a","b"] gives "a b ". An empty list gives "".
     */
    public String ConcatWords(ArrayList<Word> words) {
        StringBuilder sb = new StringBuilder();
        for (Word word: words) {
            sb.append(word.getWordText());
            sb.append(" ");
        }
        return sb.toString();

    }

}
