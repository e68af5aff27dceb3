/*
 * Static helpers that prepare text for display. trimSentence cuts out the sentence around a
 * keyword, using isChinesePunctuation plus an exact check for 。 and ？. highlightKeyword wraps the
 * first keyword hit and the text around it in HTML font tags. The size and typeface helpers read
 * the current choice from ReaderSettings and apply it to any number of views.
 */
package com.bradelor.nanshan;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.widget.TextView;

import com.bradelor.nanshan.settings.ReaderSettings;
import com.bradelor.nanshan.view.VerticalTextView;

public class TextUtil {
  public static int dp2px(Context context, float dp) {
    final float scale = context.getResources().getDisplayMetrics().density;
    // Adding 0.5 rounds to the nearest value for positive input: 3dp at density 1.5 gives 4.5 +
    // 0.5 = 5px.
    return (int) (dp * scale + 0.5f);
  }

  public static Spanned highlightKeyword(int highLightColor, int normalColor, String sentence,
      String keyword) {
    String htmlText;
    // Only the first occurrence is coloured. An empty keyword gives index 0, so the whole sentence
    // falls into the normal colour. Colours go into the tag as decimal ints.
    int index = sentence.indexOf(keyword);
    if (index == -1) {//no hit
      htmlText = "<font color='" + normalColor + "'>" + sentence + "</font>";
    } else if (index == 0) {//hit begin with
      String keywordText = sentence.substring(index, keyword.length() + index);
      String sentenceText = sentence.substring(keyword.length(), sentence.length());
      String highlightKeyword;
      highlightKeyword = "<font color='" + highLightColor + "'>" + keywordText + "</font>";
      String normalSentence = "<font color='" + normalColor + "'>" + sentenceText + "</font>";
      htmlText = highlightKeyword + normalSentence;
    } else if (index + keyword.length() == sentence.length()) {//hit end with
      String keywordText = sentence.substring(index, keyword.length() + index);
      String sentenceText = sentence.substring(0, index);
      String highlightKeyword =
          "<font color='" + highLightColor + "'>" + keywordText + "</font>";
      String normalSentence = "<font color='" + normalColor + "'>" + sentenceText + "</font>";
      htmlText = normalSentence + highlightKeyword;
    } else {//normal hit
      // Example: sentence abcde with keyword cd gives index 2 and the parts ab, cd and e.
      String sentenceTextBegin = sentence.substring(0, index);
      String keywordText = sentence.substring(index, keyword.length() + index);
      String sentenceTextEnd = sentence.substring(index + keyword.length(), sentence.length());
      String normalSentenceBegin =
          "<font color='" + normalColor + "'>" + sentenceTextBegin + "</font>";
      String highlightKeyword;
      highlightKeyword = "<font color='" + highLightColor + "'>" + keywordText + "</font>";
      String normalSentenceEnd =
          "<font color='" + normalColor + "'>" + sentenceTextEnd + "</font>";
      htmlText = normalSentenceBegin + highlightKeyword + normalSentenceEnd;
    }
    return Html.fromHtml(htmlText);
  }

  public static String indentParagraphs(String content) {
    String prefix = "     ";
    String indented = prefix + content;
    // Example: the text a, newline, b becomes five spaces and a, then a newline, then five spaces
    // and b; a trailing newline also gets a prefix.
    return indented.replaceAll("\n", "\n" + prefix);
  }

  /**
   * Returns the sentence around keyword, bounded by 。 or ？. The keyword must be non-empty. The
   * search starts at the first full match of the keyword.
   */
  public static String trimSentence(String content, String keyword) {
    int start = 0;
    int end = content.length();
    // Without a match, the content comes back unchanged, newlines included.
    if (content.contains(keyword)) {
      int index = content.indexOf(keyword);
      // The backward scan starts at the keyword's first character; if no stop mark comes before
      // it, the i == 0 branch sets start to the beginning.
      for (int i = index; i >= 0; i--) {
        // Only the fullwidth 。 and ？ end a sentence; an ASCII ? is not in the checked Unicode
        // blocks and is skipped.
        if (isChinesePunctuation(content.charAt(i)) && (String.valueOf(content.charAt(i)).equals("。") || String.valueOf(content.charAt(i)).equals("？"))) {
          start = i + 1;
          break;
        } else if (i == 0) {
          start = i;
        }
      }
      // The end mark is excluded. If none follows, or the keyword ends the text so the loop never
      // runs, end stays at the text length. Example: 甲。乙丙？丁 with keyword 丙 gives start 2 and end
      // 4, so the result is 乙丙.
      for (int i = index + keyword.length(); i < content.length(); i++) {
        if (isChinesePunctuation(content.charAt(i)) && (String.valueOf(content.charAt(i)).equals("。") || String.valueOf(content.charAt(i)).equals("？"))) {
          end = i;
          break;
        } else if (i == content.length() - 1) {
          end = i + 1;
        }
      }
      content = content.substring(start, end).replaceAll("\n", "");
    }
    return content;
  }

  public static void setTextSizeByScale(Context context, int defaultSizeResId, int smallResId,
      int middleResId, int largeResId, TextView... tvs) {
    // The default is a rounded pixel size, while the three scaled choices are float dimensions.
    // Any other font size value, null included, keeps the default.
    float textDefaultSize = context.getResources().getDimensionPixelSize(defaultSizeResId);
    String fontSize = ReaderSettings.getInstance(context).getFontSize();
    if ("small".equals(fontSize)) {
      textDefaultSize = context.getResources().getDimension(smallResId);
    } else if ("middle".equals(fontSize)) {
      textDefaultSize = context.getResources().getDimension(middleResId);
    } else if ("large".equals(fontSize)) {
      textDefaultSize = context.getResources().getDimension(largeResId);
    }
    for (TextView tv : tvs) {
      // The unit is given as pixels because the value was already resolved from a dimension
      // resource.
      tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textDefaultSize);
    }
  }

  public static void setTextSizeByScale(Context context, int defaultSizeResId, int smallResId,
      int middleResId, int largeResId, VerticalTextView... tvs) {
    float textDefaultSize = context.getResources().getDimensionPixelSize(defaultSizeResId);
    String fontSize = ReaderSettings.getInstance(context).getFontSize();
    if ("small".equals(fontSize)) {
      textDefaultSize = context.getResources().getDimension(smallResId);
    } else if ("middle".equals(fontSize)) {
      textDefaultSize = context.getResources().getDimension(middleResId);
    } else if ("large".equals(fontSize)) {
      textDefaultSize = context.getResources().getDimension(largeResId);
    }
    for (VerticalTextView tv : tvs) {
      // Receives the same pixel value, with no unit argument.
      tv.setTextSize(textDefaultSize);
    }
  }

  public static void setTypeface(Context context, TextView... tvs) {
    Typeface typeface = ReaderSettings.getInstance(context).getTypeface();
    for (TextView tv : tvs) {
      tv.setTypeface(typeface);
    }
  }
  public static  boolean isChinesePunctuation(char c) {
    Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
    // Curly quotes and dashes from General Punctuation count, as well as CJK and fullwidth marks;
    // ASCII punctuation returns false.
    if (ub == Character.UnicodeBlock.GENERAL_PUNCTUATION
            || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
            || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
            || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_FORMS
            || ub == Character.UnicodeBlock.VERTICAL_FORMS) {
      return true;
    }
    return false;
  }

}
