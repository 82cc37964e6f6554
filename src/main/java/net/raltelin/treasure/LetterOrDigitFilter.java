package net.raltelin.treasure;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Rejects an edit entirely if any inserted character is not a letter or digit.
 */
class LetterOrDigitFilter implements InputFilter {

  /* (non-Javadoc)
   * @see android.text.InputFilter#filter(java.lang.CharSequence, int, int, android.text.Spanned, int, int)
   */
  @Override
  public CharSequence filter(CharSequence source, int start, int end,
      Spanned dest, int dstart, int dend) {
    // only letter or digits allowed
    for (int i = start; i < end; i++) {
      if (!Character.isLetterOrDigit(source.charAt(i))) {
        // Returning "" drops all inserted text. Returning null keeps the input unchanged.
        return "";
      }
    }
    return null;
  }

}
