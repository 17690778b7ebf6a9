package com.nokia.skinapp.gallery;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/** A document that accepts only integer values up to 255 */
public final class IntegerDocument extends PlainDocument {
	/**
	 * Digits are stored by current document length; from length 10 on, the index throws and the
	 * catch beeps.
	 */
	private int[] i = new int[10];
	private static final int con = 256;

	/** Inserts a string, beeping when it would not form a valid value */
	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
		try {
			// Multi-character inserts such as pastes pass only when the whole string parses to
			// 1..255; "300" beeps.
			if (1 != str.length()) {
				int num = Integer.parseInt(str);
				if (num > 0 && num < con) {
					super.insertString(offs, str, a);
				} else {
					Toolkit.getDefaultToolkit().beep();
				}
			} else {

				// single digits are checked by position so that three digits stay within 255
				i[getLength()] = Integer.parseInt(str);
				// A fourth digit matches no case and is dropped without a beep.
				switch (getLength()) {
				case 0:
					if (i[0] < 0 || i[0] >= 10) {
						Toolkit.getDefaultToolkit().beep();
					} else {
						super.insertString(offs, str, a);
					}
					break;
				case 1:
					if (i[1] < 0 || i[1] >= 10) {
						Toolkit.getDefaultToolkit().beep();
					} else {
						super.insertString(offs, str, a);
					}
					break;
				case 2:
					// Keeps three digits within 255: a leading 0 or 1 allows any third digit, a
					// leading 2 caps the second digit at 5, and 25 caps the third at 5.
					if (i[0] > 2) {
						// a third digit is ignored silently
					} else if (i[0] == 1 || i[0] == 0) {
						if (i[2] < 0 || i[2] >= 10) {
							Toolkit.getDefaultToolkit().beep();
						} else {
							super.insertString(offs, str, a);
						}
					} else if (i[1] > 5) {
						Toolkit.getDefaultToolkit().beep();
					} else {
						if (i[2] < 0 || (i[1] == 5 && i[2] >= 6)) {
							Toolkit.getDefaultToolkit().beep();
						} else {
							super.insertString(offs, str, a);
						}
					}
				}
			}
		} catch (Exception e) {
			// Non-numeric or empty input makes parseInt throw, which ends here as a beep.
			Toolkit.getDefaultToolkit().beep();
		}
	}
}
