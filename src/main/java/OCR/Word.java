/*
 * Mutable holder for one recognised word: its text and its box as left, top, height and width
 * floats. It does no checks, and the text stays null until set.
 */
package OCR;

public class Word {
	private String WordText;
	private float Left;
	private float Top;
	private float Height;
	private float Width;


	public Word() {
	}

	public String getWordText() {
		return WordText;
	}

	public void setWordText(String wordText) {
		WordText = wordText;
	}

	public float getLeft() {
		return Left;
	}

	public void setLeft(float left) {
		Left = left;
	}

	public float getTop() {
		return Top;
	}

	public void setTop(float top) {
		Top = top;
	}

	public float getHeight() {
		return Height;
	}

	public void setHeight(float height) {
		Height = height;
	}

	public float getWidth() {
		return Width;
	}

	public void setWidth(float width) {
		Width = width;
	}
}
