/*
 * Shows one Work, looked up by the "workId" intent extra. Its title, dynasty, author and content
 * go into the header text views, with fonts and scaled sizes from TextUtil. Below, a
 * WrapContentViewPager holds four fragments for annotation, translation, appreciation and author,
 * all built from the same Work. The four tab views stay in step with the pager whether the user
 * taps a tab or swipes. The query must run before the pager adapter is created, because getItem
 * reads the poem field; onDestroy then releases the ORMLite helper.
 */
package com.bradelor.nanshan.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradelor.nanshan.DatabaseManager;
import com.bradelor.nanshan.R;
import com.bradelor.nanshan.TextUtil;
import com.bradelor.nanshan.fragment.AppreciateFragment;
import com.bradelor.nanshan.fragment.AuthorFragment;
import com.bradelor.nanshan.fragment.PoetryDetailFragment;
import com.bradelor.nanshan.fragment.TranslationFragment;
import com.bradelor.nanshan.model.Work;
import com.bradelor.nanshan.view.WrapContentViewPager;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

/**
 * 诗词详情
 */
public class PoetryDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView, authorView, poetryView;

    private View[] tabViews;
    /**
     * 注释、译文、鉴赏
     */
    private TextView annotationText, translateText, appreciateText;
    /**
     * 底部作者
     */
    private TextView bottomAuthorText;

    private DatabaseManager databaseHelper;

    private WrapContentViewPager viewPager;

    private PoetryDetailFragment annotationFragment;
    private TranslationFragment translateFragment;
    private AppreciateFragment appreciateFragment;
    private AuthorFragment authorFragment;

    private String workId;

    private Work poem;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_back:
                finish();
                break;
            case R.id.layout_annotation:
                selectTab(0);
                break;
            case R.id.layout_translate:
                selectTab(1);
                break;
            case R.id.layout_appreciate:
                selectTab(2);
                break;
            case R.id.layout_author:
                selectTab(3);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poetry_detail);

        // 作品ID
        workId = getIntent().getStringExtra("workId");

        findViewById(R.id.text_back).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.text_poetry_title);
        authorView = (TextView) findViewById(R.id.text_author);
        poetryView = (TextView) findViewById(R.id.text_poetry);
        tabViews = new View[4];
        tabViews[0] = findViewById(R.id.layout_annotation);
        tabViews[1] = findViewById(R.id.layout_translate);
        tabViews[2] = findViewById(R.id.layout_appreciate);
        tabViews[3] = findViewById(R.id.layout_author);
        annotationText = (TextView) findViewById(R.id.text_annotation);
        translateText = (TextView) findViewById(R.id.text_translate);
        appreciateText = (TextView) findViewById(R.id.text_appreciate);
        bottomAuthorText = (TextView) findViewById(R.id.text_bottom_author);
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setOnClickListener(this);
            // The listener and the initial selection are set in one pass; tab 0 starts selected to
            // match the pager's first page.
            tabViews[i].setSelected(i == 0);
        }

        databaseHelper = DatabaseManager.getInstance(this);

        // 读取诗词
        try {
            // The Dao is a raw type, so the queryForId result is cast to Work below.
            Dao dao = databaseHelper.createDao(Work.class);
            // With no workId, or no matching row, the header views keep their layout text and
            // every fragment receives an empty string.
            if (workId != null && dao != null) {

                poem = (Work) dao.queryForId(workId);
                if (poem != null) {
                    // 设置文本
                    titleView.setVisibility(poem.getTitle() == null ? View.GONE : View.VISIBLE);
                    titleView.setText(poem.getTitle() == null ? "" : poem.getTitle());
                    // Dynasty and author fill the two slots of the format string. A null dynasty
                    // becomes empty, while a null author shows as the literal text "Null".
                    authorView.setText(String.format(getString(R.string.format_dynasty_author),
                            poem.getDynasty() == null ? "" : poem.getDynasty(),
                            poem.getAuthor() == null ? "Null" : poem.getAuthor()));
                    String content;
                    // Works whose kind is not "诗", including a null kind, get paragraph
                    // indentation; works of kind "诗" keep their content unchanged.
                    if (!"诗".equals(poem.getKindCn())) {
                        content = TextUtil.indentParagraphs(poem.getContent());
                    } else {
                        content = poem.getContent();
                    }
                    poetryView.setText(content);
                    // 字体字号
                    TextUtil.setTypeface(this,
                            titleView, authorView, poetryView,
                            annotationText, translateText, appreciateText,
                            bottomAuthorText);
                    // 适配字号
                    TextUtil.setTextSizeByScale(this,
                            R.dimen.text_size_h20, R.dimen.text_size_h18, R.dimen.text_size_h20, R.dimen.text_size_h23,
                            titleView);
                    // Each text view gets its own set of four size resources, and the sets step
                    // down from title to author to poem body.
                    TextUtil.setTextSizeByScale(this,
                            R.dimen.text_size_h17, R.dimen.text_size_h15, R.dimen.text_size_h17, R.dimen.text_size_h20,
                            authorView);
                    TextUtil.setTextSizeByScale(this,
                            R.dimen.text_size_h16, R.dimen.text_size_h14, R.dimen.text_size_h16, R.dimen.text_size_h19,
                            poetryView);
                }
            }
        } catch (Exception e) {
            // Query failures are only printed; the pager below is still set up and its fragments
            // fall back to empty content.
            e.printStackTrace();
        }
        // The adapter is created after the query, so getItem reads the loaded poem rather than a
        // null one.
        PoetryPagerAdapter adapter = new PoetryPagerAdapter(getFragmentManager());
        viewPager = (WrapContentViewPager) findViewById(R.id.pager_poetry_detail);
        viewPager.setAdapter(adapter);
        // With four pages, a limit of 4 keeps every detail fragment alive once it has been
        // created.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setCurrentItem(0);
        // 滑动时同步Tab的选中状态
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < tabViews.length; i++) {
                    tabViews[i].setSelected(i == position);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // noop
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // noop
            }
        });
    }

    /**
     * 释放ormlite
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (databaseHelper != null) {
            // The release runs only when onCreate obtained a helper, and the field is cleared
            // afterwards.
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
    }

    /**
     * 选择Tab
     *
     * @param position 位置
     */
    private void selectTab(int position) {
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(position == i);
        }
        viewPager.setCurrentItem(position);
    }

    public class PoetryPagerAdapter extends FragmentPagerAdapter {

        public PoetryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    // Each page falls back to an empty string when no Work was loaded. The author
                    // page is given the author's id, not the name.
                    String annotation = poem == null ? "" : poem.getAnnotation();
                    fragment = PoetryDetailFragment.newInstance(annotation);
                    break;
                case 1:
                    String translation = poem == null ? "" : poem.getTranslation();
                    fragment = TranslationFragment.newInstance(translation);
                    break;
                case 2:
                    String appreciation = poem == null ? "" : poem.getAppreciation();
                    fragment = AppreciateFragment.newInstance(appreciation);
                    break;
                case 3:
                    String authorId = poem == null ? "" : poem.getAuthorId();
                    fragment = AuthorFragment.newInstance(authorId);
                    break;
                default:
                    break;
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Keeps each instance returned by super.instantiateItem in the matching field; position 0 must be a
            // PoetryDetailFragment, and so on, or the cast fails.
            Object o = super.instantiateItem(container, position);
            switch (position) {
                case 0:
                    annotationFragment = (PoetryDetailFragment) o;
                    break;
                case 1:
                    translateFragment = (TranslationFragment) o;
                    break;
                case 2:
                    appreciateFragment = (AppreciateFragment) o;
                    break;
                case 3:
                    authorFragment = (AuthorFragment) o;
                    break;
                default:
                    break;
            }
            return o;
        }

        @Override
        public int getCount() {
            // Four pages, one for each tab view, so a new tab also needs a case in getItem and
            // instantiateItem.
            return tabViews.length;
        }
    }

}
