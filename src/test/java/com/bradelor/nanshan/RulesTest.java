/*
 * Tests the rules beneath the screens without launching them. These cover how authors are filed by
 * pinyin initial and sorted, how a sentence is cut around a search keyword, how the search adapter
 * replaces its data, and how keyword highlighting assigns colour spans. The Robolectric runner
 * supplies the Android classes these rules use, such as spans and an activity context.
 */
package com.bradelor.nanshan;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.bradelor.nanshan.adapter.SearchAdapter;
import com.bradelor.nanshan.model.Author;
import com.bradelor.nanshan.model.AuthorInfo;
import com.bradelor.nanshan.model.Work;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The rules the screens rest on: the author index letter and order, the search excerpt and results.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Builds an Author carrying only an id and a name, enough for index filing.
     */
    private static Author author(String id, String name) {
        Author author = new Author();
        author.setId(id);
        author.setName(name);
        return author;
    }

    @Test
    public void authorsAreFiledByThePinyinLetterOfTheirNameWithOthersLast() {
        List<Author> authors = Arrays.asList(author("1", "王维"), author("2", "1号"), author("3", "李白"),
                author("4", "杜甫"), author("5", "Ann"), author("6", "欧阳修"));
        // With an empty work list the infos keep input order, so index 0 is the first author,
        // whose alias is its full lowercase pinyin.
        List<AuthorInfo> infos = AuthorInfo.build(authors, new AuthorInfo.Builder(), new ArrayList<Work>());
        assertEquals("wangwei", infos.get(0).getAlias());
        Collections.sort(infos, new AuthorInfo.AuthorComparator());
        List<String> order = new ArrayList<>();
        for (AuthorInfo info : infos) {
            order.add(info.getIndexLetter() + info.getName());
        }
        // Letters sort A to Z. The Latin name files under its own first letter, and the name
        // starting with a digit goes under # after every letter.
        assertEquals(Arrays.asList("AAnn", "D杜甫", "L李白", "O欧阳修", "W王维", "#1号"), order);
    }

    @Test
    public void trimSentenceKeepsTheSentenceAroundTheKeyword() {
        // The result is the clause between the full stop or question mark around the keyword,
        // without the marks. The comma case below shows commas do not split.
        assertEquals("乙丙", TextUtil.trimSentence("甲。乙丙？丁", "乙"));
        assertEquals("孤帆远影碧空尽，唯见长江天际流",
                TextUtil.trimSentence("故人西辞黄鹤楼，烟花三月下扬州。\n孤帆远影碧空尽，唯见长江天际流。", "远影"));
        assertEquals("明月几时有", TextUtil.trimSentence("明月几时有？把酒问青天。", "几时"));
        // When the keyword is absent, the whole input comes back.
        assertEquals("无关", TextUtil.trimSentence("无关", "有"));
        assertEquals("举头望明月，低头思故乡", TextUtil.trimSentence("明日隔山岳。举头望明月，低头思故乡。", "明月"));
        // A sentence with no closing mark runs to the end of the text.
        assertEquals("乙丙丁", TextUtil.trimSentence("甲。乙丙丁", "乙"));
        assertEquals("乙丙", TextUtil.trimSentence("甲。乙丙", "丙"));
    }

    @Test
    public void searchResultsSetAgainFromTheSameListStay() {
        SearchAdapter adapter = new SearchAdapter(Robolectric.buildActivity(Activity.class).get(), null);
        List<Work> works = new ArrayList<>(Arrays.asList(new Work(), new Work()));
        // The same list is passed twice. The adapter must neither double its items nor empty the
        // caller's list.
        adapter.setData(works, Arrays.asList("明月"));
        adapter.setData(works, Arrays.asList("明月"));
        assertEquals(2, adapter.getItemCount());
        assertEquals(2, works.size());
    }

    @Test
    public void highlightKeywordColoursOnlyTheKeyword() {
        for (String sentence : new String[]{"明月松间照", "松间明月照", "松间照明月"}) {
            Spanned text = TextUtil.highlightKeyword(Color.YELLOW, Color.GRAY, sentence, "明月");
            assertEquals(sentence, text.toString());
            int at = sentence.indexOf("明月");
            ForegroundColorSpan[] spans = text.getSpans(at, at + 2, ForegroundColorSpan.class);
            // The test checks the last span over the keyword, the one applied last. ORing with
            // 0xFF000000 forces full alpha, so only the RGB values are compared.
            assertEquals(Color.YELLOW, spans[spans.length - 1].getForegroundColor() | 0xFF000000);
            // This picks a character outside the keyword: index 3 when the keyword fills 0 to 1,
            // otherwise index 0.
            int other = at == 0 ? 3 : 0;
            spans = text.getSpans(other, other + 1, ForegroundColorSpan.class);
            assertEquals(Color.GRAY, spans[0].getForegroundColor() | 0xFF000000);
        }
        Spanned none = TextUtil.highlightKeyword(Color.YELLOW, Color.GRAY, "清泉石上流", "明月");
        // Without the keyword every character keeps the base colour.
        assertEquals(Color.GRAY, none.getSpans(0, 5, ForegroundColorSpan.class)[0].getForegroundColor() | 0xFF000000);
    }
}
