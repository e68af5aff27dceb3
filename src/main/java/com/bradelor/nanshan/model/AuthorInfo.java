package com.bradelor.nanshan.model;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * An author for the author index: the author's columns, the titles of its works and the pinyin of
 * its name (alias), whose first letter files it under the side bar's letters.
 */
public class AuthorInfo extends Author {

    /**
     * Gives each author the titles of the works whose authorId is its id and the pinyin of its name.
     */
    public static List<AuthorInfo> build(List<Author> authors, Builder builder, List<Work> works) {
        List<AuthorInfo> infos = new ArrayList<>();
        for (Author author : authors) {
            AuthorInfo info = new AuthorInfo();
            info.setId(author.getId());
            info.setName(author.getName());
            info.setDynasty(author.getDynasty());
            info.setBirthYear(author.getBirthYear());
            info.setDeathYear(author.getDeathYear());
            info.setAlias(builder.toPinyin(author.getName()));
            List<String> titles = new ArrayList<>();
            for (Work work : works) {
                if (author.getId() != null && author.getId().equals(work.getAuthorId())) {
                    titles.add(work.getTitle());
                }
            }
            info.setWorks(titles);
            infos.add(info);
        }
        return infos;
    }

    /**
     * The upper-case first letter of the pinyin, or "#" where it is not A-Z.
     */
    public String getIndexLetter() {
        String alias = getAlias();
        String letter = alias == null || alias.isEmpty() ? "#" : alias.substring(0, 1).toUpperCase();
        return letter.matches("[A-Z]") ? letter : "#";
    }

    /**
     * Makes the pinyin of a name through pinyin4j: lower case, no tones; other characters are kept.
     */
    public static class Builder {
        private HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

        public Builder() {
            format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
            format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        }

        public String toPinyin(String name) {
            StringBuilder pinyin = new StringBuilder();
            if (name == null) {
                return "";
            }
            for (char c : name.toCharArray()) {
                String[] readings = null;
                try {
                    readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
                pinyin.append(readings != null && readings.length > 0 ? readings[0] : String.valueOf(c));
            }
            return pinyin.toString();
        }
    }

    /**
     * Orders by index letter, with "#" after A-Z.
     */
    public static class AuthorComparator implements Comparator<AuthorInfo> {
        @Override
        public int compare(AuthorInfo a, AuthorInfo b) {
            String x = a.getIndexLetter();
            String y = b.getIndexLetter();
            if (x.equals(y)) {
                return 0;
            }
            if ("#".equals(x)) {
                return 1;
            }
            if ("#".equals(y)) {
                return -1;
            }
            return x.compareTo(y);
        }
    }
}
